/* Stand-in for the Alibaba QuickTracking analytics SDK (not served): keeps the events, pages and
 * timers in memory instead of uploading them. */
package com.quick.qt.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QtTrackAgent {
    public static final List<String> events = new ArrayList<>();
    private static final Map<String, Object> globals = new HashMap<>();
    private static String profile;
    private static int timers;

    public static void onPageStart(String page) {
        events.add("page_start:" + page);
    }

    public static void onPageEnd(String page) {
        events.add("page_end:" + page);
    }

    public static String eventTimerStart(Context context, String event) {
        return event + "#" + (++timers);
    }

    public static void eventTimerEnd(String timerId) {
        events.add("timer_end:" + timerId);
    }

    /**
     * Timer pause, resume and properties are ignored here, unlike the analytics SDK, which applies
     * them to the timed event.
     */
    public static void eventTimerPause(String timerId) {
    }

    public static void eventTimerResume(String timerId) {
    }

    public static void setTimerProperties(String timerId, Map<String, Object> properties) {
    }

    public static void registerGlobalProperties(Context context, Map<String, Object> properties) {
        globals.putAll(properties);
    }

    /**
     * The properties are dropped and only the event name is recorded, whereas the SDK sends them
     * with the event.
     */
    public static void onEventObject(Context context, String event, Map<String, Object> properties) {
        events.add(event);
    }

    public static void onEventObject(Context context, String event, Map<String, Object> properties, String page) {
        events.add(page + ":" + event);
    }

    public static void onProfileSignIn(String id) {
        profile = id;
    }

    public static void onProfileSignOff() {
        profile = null;
    }

    public static void setPageProperty(Context context, String page, Map<String, Object> properties) {
    }

    public static void onKillProcess(Context context) {
        events.add("kill");
    }
}
