/*
 * Tracks how long the current user watches video and grants watch-time awards from type 12
 * configs. getNextMission picks, for each config period, the pending award with the smallest award
 * time and seeds the matching counter from stored view times. startTimer then runs tickWatchTime
 * every 5 seconds. Each tick adds 5 seconds to the counters, saves the day's total, grants any
 * award whose time is reached and resets counters when the day, week or month changes. All of this
 * state lives in one shared instance.
 */
package com.selveno.bdintegral.data;

import android.content.Context;

import app.integral.IntegralHelper;

import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdintegral.entity.IntegralConfig;
import com.selveno.bdintegral.entity.IntegralCustomAward;
import com.selveno.bdintegral.entity.VideoViewTime;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import time.TimeFormatter;

public class IntegralManager {

    public static IntegralManager instance;
    /**
     * Seconds toward onceAward, seeded from the sum of all the user's stored rows.
     */
    public int totalWatchSeconds;
    public final IntegralConfigLoader configLoader;
    /**
     * Seconds watched on the current day. It is the value saved to the database, and it is also
     * the counter tested against monthlyAward.
     */
    public int dailyWatchSeconds;
    /**
     * Seconds since the first of the month. It is counted only while weeklyAward is pending and is
     * zeroed when the month changes.
     */
    public int monthlyAwardSeconds;
    /**
     * Seconds since the week start. It is counted only while dailyAward is pending and is zeroed
     * when the week changes.
     */
    public int dailyAwardSeconds;
    public ScheduledExecutorService timer;
    public final VideoViewTimeRepository viewTimeRepository;
    public final Context appContext;
    /**
     * The current day as yyyy-MM-dd. It forms the row id together with the user id, and it is
     * compared with the clock to detect a day change.
     */
    public String today;
    /**
     * Seconds added per tick. startTimer's schedule uses the literal 5, so the two must be changed
     * together.
     */
    public final int tickSeconds = 5;
    public final String dateFormat = "yyyy-MM-dd";
    public IntegralCustomAward monthlyAward;
    public IntegralCustomAward dailyAward;
    public IntegralCustomAward weeklyAward;
    public IntegralCustomAward onceAward;

    public IntegralManager(Context context) {
        // Only the application context is kept, because this instance outlives the context that
        // created it.
        appContext = context.getApplicationContext();
        today = new TimeFormatter().format(dateFormat);
        viewTimeRepository = new VideoViewTimeRepository(context.getApplicationContext());
        configLoader = new IntegralConfigLoader(context);
        // Loads awards asynchronously, so the counters stay at zero until the callback runs.
        getNextMission();
    }

    public static IntegralManager getInstance(Context context) {
        // The first call creates the instance; later calls return the same object and ignore their
        // context.
        if (instance == null) {
            instance = new IntegralManager(context);
        }
        return instance;
    }

    public void getNextMission() {
        configLoader.loadConfigs(12, new IntegralConfigLoader.ConfigLoadCallback() {
            @Override
            public void onLoaded(List<IntegralConfig> configs) {
                // For each period keep the pending award with the smallest award time
                for (IntegralConfig config : configs) {
                    IntegralCustomAward nextAward = config.getNextAward();
                    if (nextAward == null) {
                        continue;
                    }
                    // Periods map to fields as 0 to monthlyAward, 1 to dailyAward, 2 to
                    // weeklyAward and -1 to onceAward, and other periods are skipped. Example: two
                    // period 1 configs whose next awards need 600 and 300 seconds leave dailyAward
                    // on the 300 one.
                    if (config.getPeriod() == 0) {
                        if (monthlyAward == null ||
                                monthlyAward.getAwardTime() > nextAward.getAwardTime()) {
                            monthlyAward = nextAward;
                        }
                    } else if (config.getPeriod() == 1) {
                        if (dailyAward == null ||
                                dailyAward.getAwardTime() > nextAward.getAwardTime()) {
                            dailyAward = nextAward;
                        }
                    } else if (config.getPeriod() == 2) {
                        if (weeklyAward == null ||
                                weeklyAward.getAwardTime() > nextAward.getAwardTime()) {
                            weeklyAward = nextAward;
                        }
                    } else if (config.getPeriod() == -1) {
                        if (onceAward == null ||
                                onceAward.getAwardTime() > nextAward.getAwardTime()) {
                            onceAward = nextAward;
                        }
                    }
                }
                // The callback runs on the io thread, so these blocking reads stay off the
                // caller's thread. The lock keeps tickWatchTime from changing the counters in the
                // middle of seeding.
                synchronized (IntegralManager.this) {
                    Integer time = viewTimeRepository.getViewTime(getUserId() + "_" + today);
                    // Math.max keeps an in-memory count that is ahead of the stored one, and a
                    // missing row reads as 0.
                    dailyWatchSeconds = Math.max(dailyWatchSeconds, time == null ? 0 : time);
                    if (dailyAward != null) {
                        TimeFormatter timeFormatter = new TimeFormatter();
                        String date = timeFormatter.toWeekStart().format(dateFormat);
                        // The period 1 counter is seeded with the user's stored total since the
                        // start of the week.
                        time = viewTimeRepository.getTotalTimeByUserSince(getUserId(), date);

                        dailyAwardSeconds = Math.max(dailyAwardSeconds, time == null ? 0 : time);
                    }
                    if (weeklyAward != null) {
                        TimeFormatter timeFormatter = new TimeFormatter();
                        // Day 1 of the current month is the lower bound for the period 2 counter.
                        timeFormatter.setDay(1);
                        String date = timeFormatter.format(dateFormat);
                        time = viewTimeRepository.getTotalTimeByUserSince(getUserId(), date);

                        monthlyAwardSeconds =
                                Math.max(monthlyAwardSeconds, time == null ? 0 : time);
                    }
                    if (onceAward != null) {
                        time = viewTimeRepository.getTotalTimeByUser(getUserId());

                        totalWatchSeconds = Math.max(totalWatchSeconds, time == null ? 0 : time);
                    }
                }
            }

            @Override
            public void error() {

            }
        });
    }

    /**
     * Compares the clock's day with today. On a change it zeroes dailyWatchSeconds, zeroes
     * monthlyAwardSeconds when the yyyyMM month differs, and zeroes dailyAwardSeconds when the
     * week start differs. Example: going from the last day of a month to the next day zeroes the
     * daily and monthly counters, and the week counter only if the two days have different week
     * starts.
     */
    public final void resetDailyCountersIfNeeded() {
        TimeFormatter timeFormatter = new TimeFormatter();
        String currentToday = timeFormatter.format(dateFormat);
        if (!currentToday.equals(today)) {
            dailyWatchSeconds = 0;
            // Built from the old today before it is overwritten, so the old month and week can
            // still be compared.
            TimeFormatter lastTimeFormatter = new TimeFormatter(today, dateFormat);
            today = timeFormatter.format(dateFormat);
            String date = timeFormatter.format("yyyyMM");
            String lastDate = lastTimeFormatter.format("yyyyMM");
            if (!date.equals(lastDate)) {
                monthlyAwardSeconds = 0;
            }
            date = timeFormatter.toWeekStart().format(dateFormat);
            lastDate = lastTimeFormatter.toWeekStart().format(dateFormat);
            if (!date.equals(lastDate)) {
                dailyAwardSeconds = 0;
            }
        }
    }

    public void initOnceMission() {
        configLoader.loadConfigs(12, new IntegralConfigLoader.ConfigLoadCallback() {
            @Override
            public void onLoaded(List<IntegralConfig> configs) {
                // Old view times are only removed when no config has period -1
                boolean clear = true;
                for (IntegralConfig config : configs) {
                    if (config.getPeriod() == -1) {
                        clear = false;
                        break;
                    }
                }
                // Queues a background delete of every row dated on or before the date built by
                // these TimeFormatter steps.
                if (clear) {
                    TimeFormatter timeFormatter = new TimeFormatter();
                    timeFormatter.setDay(1);
                    timeFormatter.toWeekStart();
                    timeFormatter.addDays(-1);
                    String date = timeFormatter.format(dateFormat);
                    viewTimeRepository.deleteViewTimesBeforeAsync(date);
                }
            }

            @Override
            public void error() {

            }
        });
    }

    /**
     * Returns the counter that matches a config period. A null period counts as 0 and an unknown
     * period gives 0. Example: period 2 returns monthlyAwardSeconds.
     */
    public int getCountForPeriod(Integer period) {
        if (period == null) {
            period = 0;
        }
        switch (period) {
            case 0:
                return dailyWatchSeconds;
            case 1:
                return dailyAwardSeconds;
            case 2:
                return monthlyAwardSeconds;
            case -1:
                return totalWatchSeconds;
            default:
                return 0;
        }
    }

    // Runs on every timer tick while the timer is active
    public final synchronized void tickWatchTime() {
        // The daily counter grows and is saved on every tick, while the other counters grow only
        // while their award is pending. Example: with dailyAward needing 300 seconds and
        // dailyAwardSeconds at 295, this tick reaches 300 and grants it.
        dailyWatchSeconds += tickSeconds;
        saveWatchTime();
        if (monthlyAward != null) {
            if (dailyWatchSeconds >= monthlyAward.getAwardTime()) {
                giveAward(monthlyAward);
                // Clearing the award means it is granted only once. A new award appears only after
                // getNextMission runs again.
                monthlyAward = null;
            }
        }
        if (dailyAward != null) {
            dailyAwardSeconds += tickSeconds;
            if (dailyAwardSeconds >= dailyAward.getAwardTime()) {
                giveAward(dailyAward);
                dailyAward = null;
            }
        }
        if (weeklyAward != null) {
            monthlyAwardSeconds += tickSeconds;
            if (monthlyAwardSeconds >= weeklyAward.getAwardTime()) {
                giveAward(weeklyAward);
                weeklyAward = null;
            }
        }
        if (onceAward != null) {
            totalWatchSeconds += tickSeconds;
            if (totalWatchSeconds >= onceAward.getAwardTime()) {
                giveAward(onceAward);
                onceAward = null;
            }
        }
        // Runs after saving, so the tick that crosses midnight is written to the previous day's
        // row before the counters reset.
        resetDailyCountersIfNeeded();
    }

    /**
     * Writes one row per user and day, with id userId_date. The REPLACE insert overwrites the
     * earlier row, so the table keeps the day's latest total rather than increments. A null user
     * id becomes the text null inside the id.
     */
    public final void saveWatchTime() {
        String userId = getUserId();

        VideoViewTime view = new VideoViewTime();

        view.setId(userId + "_" + today);
        view.setDate(today);
        view.setUserId(userId);
        view.setTime(dailyWatchSeconds);
        viewTimeRepository.insertViewTimesAsync(view);
    }

    /**
     * Ignores a null award. Otherwise it passes the award's config id and award id to
     * IntegralHelper.
     */
    public final void giveAward(IntegralCustomAward award) {
        if (award == null) {
            return;
        }
        IntegralHelper.completeMissionWithAward(appContext,
                award.getIntegralConfigId(),
                null,
                null, 1,
                award.getId());
    }

    /**
     * Returns early while an executor is running, so ticks never double up. The first tick comes 5
     * seconds after the start, then each next one 5 seconds after the previous tick ends.
     */
    public void startTimer() {
        if (timer != null && !timer.isShutdown()) {
            return;
        }
        timer = Executors.newSingleThreadScheduledExecutor();
        timer.scheduleWithFixedDelay(this::tickWatchTime,
                5,
                5,
                TimeUnit.SECONDS);
    }

    public void stopTimer() {
        if (timer != null) {
            // shutdown stops further scheduled ticks, and clearing the field lets startTimer build
            // a fresh executor.
            timer.shutdown();
            timer = null;
        }
    }

    /**
     * Gives null when no user is saved.
     */
    private String getUserId() {
        User user = UserSave.getUser(appContext);
        if (user == null) {
            return null;
        }
        return user.getId();
    }
}
