/*
 * Each action goes out through a new anonymous CircleRequest, so separate calls share no request
 * object. On success, the matching InteractorCallback method gets the arguments the call was made
 * with, not data from the server. A result that fails ok goes to error. If a request ends in
 * onError instead, CircleRequest's empty override leaves the callback uncalled.
 */
package request;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.core.Observable;

/**
 * A user's actions on circle posts: like / unlike, collect / uncollect, delete one's own post, and
 * follow / unfollow the author. Each answer goes to the matching callback; a caller overrides the
 * ones it shows.
 */
public class CircleInteractor {
    public final Context context;
    public final InteractorCallback callback;

    public CircleInteractor(Context context, InteractorCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void like(String id, String divcol, boolean like) {
        // The reported state is the requested one: like(id, d, false) ends in onLikeChanged(id, d,
        // false) once the server accepts it.
        send(request -> request.circleApi().like(id, divcol, like), () -> callback.onLikeChanged(id, divcol, like));
    }

    public void collect(String id, String divcol, boolean collect) {
        // onCollectChanged gets no divcol, unlike onLikeChanged.
        send(request -> request.circleApi().collect(id, divcol, collect), () -> callback.onCollectChanged(id, collect));
    }

    public void delete(String id, String divcol) {
        send(request -> request.circleApi().delete(id, divcol), () -> callback.onDeleted(id));
    }

    public void follow(String userId, boolean follow) {
        send(request -> request.circleApi().follow(userId, follow), () -> callback.onFollowChanged(userId, follow));
    }

    /**
     * Builds the Observable from the request that will send it, so the API comes from that
     * request's context.
     */
    interface Call {
        Observable make(CircleRequest request);
    }

    private void send(Call call, Runnable onSuccess) {
        // The lifecycle owner is the context itself when it is a LifecycleOwner, otherwise null.
        CircleRequest request = new CircleRequest(context, context instanceof LifecycleOwner ? (LifecycleOwner) context : null) {
            @Override
            public void onResult(Result result) {
                if (ok(result)) {
                    onSuccess.run();
                } else {
                    callback.error(result.getCode(), result.getMsg());
                }
            }
        };
        // call.make needs the request to exist first, so the request is built before its
        // Observable and then subscribes to it.
        request.subscribe(call.make(request));
    }

    /**
     * Only error must be implemented. The no-op defaults let a screen ignore the actions it does
     * not show.
     */
    public interface InteractorCallback {
        void error(int code, String msg);

        default void onLikeChanged(String id, String divcol, boolean like) {
        }

        default void onCollectChanged(String id, boolean collection) {
        }

        default void onFollowChanged(String userId, boolean follow) {
        }

        default void onDeleted(String id) {
        }
    }
}
