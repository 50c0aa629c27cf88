/*
 * Tracks activities in the order they were pushed, so callers can get the top one or the one
 * beneath it, test whether a class is open, and finish them all. The list changes only through
 * push and remove, so finishAll and exit request finish without clearing it, and getActivityList
 * hands out the live list itself. exit notifies the analytics agent, finishes every tracked
 * activity, then ends the process.
 */
package app.core;

import android.app.Activity;
import android.content.Context;

import com.quick.qt.analytics.QtTrackAgent;

import java.util.LinkedList;
import java.util.List;

public class ActivityStack {
    public static ActivityStack instance;
    public final List<Activity> activities = new LinkedList<>();
    public boolean disableBack = false;

    public static ActivityStack getInstance() {
        if (null == instance) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void push(Activity a) {
        activities.add(a);
    }

    public boolean containsClass(String className) {
        for (Activity a : activities) {
            // Compares fully qualified class names, so a simple name without its package never
            // matches.
            if (a.getClass().getName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    public void exit(Context context) {
        QtTrackAgent.onKillProcess(context);
        for (Activity activity : activities) {
            activity.finish();
        }
        System.exit(0);
    }

    public void finishAll() {
        for (Activity activity : activities) {
            activity.finish();
        }
    }

    public boolean isDisableBack() {
        return disableBack;
    }

    public boolean hasActivities() {
        return !activities.isEmpty();
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    public List<Activity> getActivityList() {
        return activities;
    }

    /**
     * Returns the second-to-last pushed activity; with fewer than two entries, for example only
     * the top one, it returns null.
     */
    public Activity getPre() {
        if (activities.size() < 2) {
            return null;
        }
        return activities.get(activities.size() - 2);
    }

    public Activity getTop() {
        if (activities.isEmpty()) {
            return null;
        }
        return activities.get(activities.size() - 1);
    }

    public void setDisableBack(boolean disableBack) {
        this.disableBack = disableBack;
    }
}
