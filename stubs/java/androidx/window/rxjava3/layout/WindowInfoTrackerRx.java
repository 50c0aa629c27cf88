// Stand-in for androidx.window:window-rxjava3 (not served by the registry here): the one call the
// app makes, WindowInfoTrackerRx.windowLayoutInfoFlowable, collecting the tracker's Kotlin Flow into
// a Flowable as the library does.
package androidx.window.rxjava3.layout;

import android.app.Activity;

import androidx.window.layout.WindowInfoTracker;
import androidx.window.layout.WindowLayoutInfo;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.FlowKt;

public final class WindowInfoTrackerRx {

    private WindowInfoTrackerRx() {
    }

    public static Flowable<WindowLayoutInfo> windowLayoutInfoFlowable(WindowInfoTracker tracker, Activity activity) {
        return Flowable.create(emitter -> {
            Job job = FlowKt.launchIn(
                    FlowKt.onEach(tracker.windowLayoutInfo(activity), (info, continuation) -> {
                        emitter.onNext(info);
                        return Unit.INSTANCE;
                    }),
                    CoroutineScopeKt.CoroutineScope(Dispatchers.getUnconfined()));
            emitter.setCancellable(() -> job.cancel(null));
        }, BackpressureStrategy.LATEST);
    }
}
