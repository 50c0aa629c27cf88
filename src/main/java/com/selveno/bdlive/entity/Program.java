/*
 * Describes one day's schedule as parallel lists: index i of name, time, pullDomain,
 * startTimeStamp and endTimeStamp together form one programme. A programme counts as stopped when
 * its trimmed name ends with "(停播)" in ASCII or full-width brackets. removeStops drops such
 * entries from every list in step, and getLastPlayable searches backwards past them. Only the two
 * timestamp getters replace a null list with an empty one.
 */
package com.selveno.bdlive.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Program implements Serializable {

    private String day;
    private List<String> time;
    private List<String> name;
    private List<String> pullDomain;
    private List<String> startTimeStamp;
    private List<String> endTimeStamp;

    public String getDay() {
        return day;
    }

    public List<String> getEndTimeStamp() {
        if (endTimeStamp == null) {
            endTimeStamp = new ArrayList<>();
        }
        return endTimeStamp;
    }

    /**
     * Reads the field directly rather than through getEndTimeStamp, so the list must be set and
     * non-empty. A null list throws NullPointerException, and an empty one makes get(-1) throw.
     */
    public String getLastEndTime() {
        return endTimeStamp.get(endTimeStamp.size() - 1);
    }

    /**
     * Walks from max down to 0 and returns the first name not marked stopped, or -1 if every name
     * is. Example: for ["A", "B(停播)", "C（停播）"] with max 2, it skips 2 and 1 and returns 0. max
     * must be below name.size().
     */
    public int getLastPlayable(int max) {
        int index = max;
        while (index >= 0) {
            String program = name.get(index);
            if (!program.trim().endsWith("(停播)") && !program.trim().endsWith("（停播）")) {
                return index;
            }
            index--;
        }
        return -1;
    }

    public List<String> getName() {
        return name;
    }

    public List<String> getPullDomain() {
        return pullDomain;
    }

    public List<String> getStartTimeStamp() {
        if (startTimeStamp == null) {
            startTimeStamp = new ArrayList<>();
        }
        return startTimeStamp;
    }

    public List<String> getTime() {
        return time;
    }

    /**
     * Advances all five iterators together and calls remove only after next, which keeps the
     * positions aligned. All five lists must be non-null and as long as name.
     */
    public void removeStops() {
        Iterator<String> iName = name.iterator();
        Iterator<String> iTime = time.iterator();
        Iterator<String> iPullDomain = pullDomain.iterator();
        Iterator<String> iStartTimeStamp = startTimeStamp.iterator();
        Iterator<String> iEndTimeStamp = endTimeStamp.iterator();
        while (iName.hasNext()) {
            String program = iName.next();
            if (iTime.hasNext()) iTime.next();
            if (iPullDomain.hasNext()) iPullDomain.next();
            if (iStartTimeStamp.hasNext()) iStartTimeStamp.next();
            if (iEndTimeStamp.hasNext()) iEndTimeStamp.next();
            if (program.trim().endsWith("(停播)") || program.trim().endsWith("（停播）")) {
                iName.remove();
                iTime.remove();
                iPullDomain.remove();
                iStartTimeStamp.remove();
                iEndTimeStamp.remove();
            }
        }
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setEndTimeStamp(List<String> endTimeStamp) {
        this.endTimeStamp = endTimeStamp;
    }

    public void setName(List<String> name) {
        this.name = name;
    }

    public void setPullDomain(List<String> pullDomain) {
        this.pullDomain = pullDomain;
    }

    public void setStartTimeStamp(List<String> startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    public void setTime(List<String> time) {
        this.time = time;
    }
}
