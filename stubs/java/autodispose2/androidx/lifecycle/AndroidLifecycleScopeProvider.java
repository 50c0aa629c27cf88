/*
 * Stand-in for autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
 * (com.uber.autodispose2:autodispose-androidx-lifecycle, not served by the registry here).
 * Same contract, short form: the lifecycle's current state is back-filled as an event, later
 * events follow, and the scope ends at the event that corresponds to the last one
 * (CREATE->DESTROY, START->STOP, RESUME->PAUSE, PAUSE->STOP).
 */
package autodispose2.androidx.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import autodispose2.lifecycle.CorrespondingEventsFunction;
import autodispose2.lifecycle.LifecycleEndedException;
import autodispose2.lifecycle.LifecycleScopeProvider;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

public final class AndroidLifecycleScopeProvider implements LifecycleScopeProvider<Lifecycle.Event> {

    private static final CorrespondingEventsFunction<Lifecycle.Event> DEFAULT_CORRESPONDING_EVENTS = last -> {
        switch (last) {
            case ON_CREATE:
                return Lifecycle.Event.ON_DESTROY;
            case ON_START:
                return Lifecycle.Event.ON_STOP;
            case ON_RESUME:
                return Lifecycle.Event.ON_PAUSE;
            case ON_PAUSE:
                return Lifecycle.Event.ON_STOP;
            default:
                throw new LifecycleEndedException("Lifecycle has ended! Last event was " + last);
        }
    };

    private final Lifecycle lifecycle;
    private final BehaviorSubject<Lifecycle.Event> events = BehaviorSubject.create();

    private AndroidLifecycleScopeProvider(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    public static AndroidLifecycleScopeProvider from(LifecycleOwner owner) {
        return from(owner.getLifecycle());
    }

    public static AndroidLifecycleScopeProvider from(Lifecycle lifecycle) {
        return new AndroidLifecycleScopeProvider(lifecycle);
    }

    private void backfill() {
        switch (lifecycle.getCurrentState()) {
            case INITIALIZED:
                events.onNext(Lifecycle.Event.ON_CREATE);
                break;
            case CREATED:
                events.onNext(Lifecycle.Event.ON_START);
                break;
            case STARTED:
            case RESUMED:
                events.onNext(Lifecycle.Event.ON_RESUME);
                break;
            default:
                events.onNext(Lifecycle.Event.ON_DESTROY);
        }
    }

    @Override
    public Observable<Lifecycle.Event> lifecycle() {
        // Unlike AutoDispose's own provider, this stub never checks the calling thread. The
        // library refuses a subscription made off the main thread and reports an
        // IllegalStateException to the observer, but here the observer is added on any thread.
        return Observable.defer(() -> {
            backfill();
            LifecycleEventObserver observer = (source, event) -> {
                if (!(event == Lifecycle.Event.ON_CREATE && events.getValue() == event)) {
                    events.onNext(event);
                }
            };
            return events.doOnSubscribe(d -> lifecycle.addObserver(observer))
                    .doFinally(() -> lifecycle.removeObserver(observer));
        });
    }

    @Override
    public CorrespondingEventsFunction<Lifecycle.Event> correspondingEvents() {
        return DEFAULT_CORRESPONDING_EVENTS;
    }

    @Override
    public Lifecycle.Event peekLifecycle() {
        backfill();
        return events.getValue();
    }
}
