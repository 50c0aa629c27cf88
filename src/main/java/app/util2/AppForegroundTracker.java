/*
 * Tracks whether the app counts as in use, meaning at least one activity is started or one of two
 * live-playback flags is set. As the registered lifecycle callback, it counts onActivityStarted
 * and onActivityStopped calls, and the setLive methods flip the flags. Every change ends in
 * notifyUseStateChanged, which compares the combined state with lastUseState and calls
 * onAppUseChanged on each listener only when the state differs. Listeners also get
 * onActivityCountChanged when the count moves between zero and one, whatever the live flags say.
 * All state lives in one shared instance in plain, unsynchronized fields.
 */
package app.util2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Set;

/**
 * 描述: 监听当前App是否前台
 *
 */
public class AppForegroundTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * INSTANCE is built when this holder class is first initialized, which happens on the first
     * getInstance call or the first direct read of INSTANCE, and JVM class initialization runs
     * that creation once.
     */
    public abstract static class InstanceHolder {
        /**
         * 实例化
         */
        public static final AppForegroundTracker INSTANCE = new AppForegroundTracker();
    }

    /**
     * 获取实例
     *
     * @return
     */
    public static AppForegroundTracker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Being a HashSet, adding the same listener twice keeps one entry, and callback order is
     * unspecified. Callbacks iterate this set directly, so a listener must not add or remove
     * listeners from inside a callback, or the HashSet iterator throws
     * ConcurrentModificationException.
     */
    public final Set<AppUseListener> listeners = new HashSet<>();
    /**
     * Holds the value last delivered by notifyUseStateChanged; because it starts false, the first
     * activity start counts as a change to true.
     */
    public boolean lastUseState = false;
    public int startedActivityCount = 0;
    public boolean liveNoticePlaying = false;
    public boolean liveFloatPlaying = false;

    /**
     * 注册Application生命周期回调
     *
     * @param app
     */
    public void register(Application app) {
        // Call once, before any activity starts. An activity started earlier is never counted, and
        // its later stop would push startedActivityCount below zero, so the zero and one checks in
        // the callbacks would then fire at the wrong moments.
        app.registerActivityLifecycleCallbacks(this);
    }

    /**
     * 判断app是否在使用中
     *
     * @return true：打开或直播中 false: 后台
     */
    public boolean isAppInUse() {
        // Example: with no started activity but liveFloatPlaying true, this gives true, so going
        // to the background fires no onAppUseChanged while live playback continues.
        return startedActivityCount > 0 || isLiveActive();
    }

    /**
     * 判断直播是否激活
     *
     * @return true：直播激活，false：直播未激活
     */
    public boolean isLiveActive() {
        return liveNoticePlaying || liveFloatPlaying;
    }

    /**
     * 移除app是否打开中的监听事件
     *
     * @param appUseListener
     */
    public void removeAppUseListener(@Nullable AppUseListener appUseListener) {
        if (appUseListener == null) {
            return;
        }
        listeners.remove(appUseListener);
    }

    // 核心：状态变化时通知所有监听器
    public final void notifyUseStateChanged() {
        boolean currentUseState = isAppInUse();
        // The check is edge-triggered, so repeated calls with an unchanged state notify nobody.
        // lastUseState is updated before the loop, so a listener that changes state from inside
        // its callback starts a nested notification that already compares against the new value.
        if (currentUseState != lastUseState) {
            lastUseState = currentUseState;
            // 遍历所有监听器，通知状态变化
            for (AppUseListener listener : listeners) {
                if (listener != null) {
                    listener.onAppUseChanged(currentUseState);
                }
            }
        }
    }

    // ---------------------- 生命周期回调实现 ----------------------
    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        startedActivityCount++;
        // Only the change from zero to one notifies. A second activity starting moves the count
        // from one to two and changes nothing for listeners.
        if (startedActivityCount == 1) {
            // 第一个Activity启动
            for (AppUseListener listener : listeners) {
                if (listener != null) {
                    listener.onActivityCountChanged(true);
                }
            }
            // This runs after onActivityCountChanged, so listeners see the count callback first;
            // if a live flag was already set, the state was already true and no onAppUseChanged
            // follows.
            notifyUseStateChanged();
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        startedActivityCount--;
        // Fires only when the last started activity stops. Example: with A and B started (count
        // 2), A stopping leaves 1 silently, and B stopping reaches 0 and notifies false.
        if (startedActivityCount == 0) {
            // 所有Activity停止
            for (AppUseListener listener : listeners) {
                if (listener != null) {
                    listener.onActivityCountChanged(false);
                }
            }
            notifyUseStateChanged();
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }

    // ---------------------- 监听器管理 ----------------------
    /**
     * 设置App监听器
     *
     * @param listener 监听器
     */
    public void setAppUseListener(@Nullable AppUseListener listener) {
        if (listener == null) {
            return;
        }
        listeners.add(listener);
    }

    /**
     * 设置直播是否在播放发生时的事件
     *
     * @param playing
     */
    public void setLiveFloatPlaying(boolean playing) {
        // An unchanged value returns at once, so only a real flip re-evaluates the combined in-use
        // state.
        if (liveFloatPlaying == playing) {
            return;
        }
        liveFloatPlaying = playing;
        notifyUseStateChanged();
    }

    /**
     * 设置直播是否在播放发生时的事件
     *
     * @param playing
     */
    public void setLiveNoticePlaying(boolean playing) {
        // Same rule as the float flag: an unchanged value does nothing, and a flip may fire
        // onAppUseChanged only if the combined state changes.
        if (liveNoticePlaying == playing) {
            return;
        }
        liveNoticePlaying = playing;
        notifyUseStateChanged();
    }

    // ---------------------- 核心回调接口 ----------------------
    public interface AppUseListener {
        /**
         * App使用状态变化回调
         *
         * @param inUse true=打开中，false=未打开
         */
        void onAppUseChanged(boolean inUse);

        /**
         * 打开页面状态变化回调
         *
         * @param inUse true=有打开，false=后台
         */
        void onActivityCountChanged(boolean inUse);
    }
}
