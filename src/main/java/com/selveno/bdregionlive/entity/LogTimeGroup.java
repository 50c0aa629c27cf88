package com.selveno.bdregionlive.entity;

import com.selveno.bdregion.entity.PreLiveItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One day of replays: its date ("yyyy-MM-dd"), day of week (1 = Sunday), total count and the logs
 * loaded so far. The next page to load follows from how many logs are held.
 */
public class LogTimeGroup {
    private String startTime;
    private int weekNum;
    private int count;
    private int size = 4;
    private List<PreLiveItem> logs;

    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public int getWeekNum() { return weekNum; }
    public void setWeekNum(int weekNum) { this.weekNum = weekNum; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public int getSize() { return size; }
    public void setSize(int size) { this.size = size; }
    public List<PreLiveItem> getLogs() { return logs; }
    public void setLogs(List<PreLiveItem> logs) { this.logs = logs; }

    public int getPage() {
        return logs == null ? 1 : logs.size() / size + 1;
    }

    public void addLogs(List<PreLiveItem> more) {
        if (logs == null) {
            logs = new ArrayList<>();
        }
        logs.addAll(more);
    }
}
