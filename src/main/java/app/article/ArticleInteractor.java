/*
 * Sends per-article user actions (approve, collect, uncollect, read) and reports each outcome to
 * an ActionListener with the action type, article id and list position. Each public action builds
 * its ArticleActionApi call and passes it to execute. execute subscribes on the io scheduler and
 * observes on the main thread, and when an owner is given it ties the subscription to that owner's
 * lifecycle through AutoDispose. The two pending flags block a second request of the same kind
 * until the observer's onFinish calls resetStart for that type. Code 200 leads to notifySuccess;
 * any other code goes to reportResult.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import autodispose2.AutoDispose;
import autodispose2.ObservableSubscribeProxy;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.net.BaseObserver;
import app.net.RetrofitFactory;
import app.service.ArticleActionApi;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.selveno.bdconnector.entity.Result;

public class ArticleInteractor {

    public interface ActionListener {
        void onAction(ActionType type, String articleId, int position);

        void error(int repCode, String repMsg);
    }

    public enum ActionType {
        APPROVE,
        COLLECT,
        READ,
        UNAPPROVE,
        UNCOLLECT;
        /**
         * Returns a new array with the five constants in declaration order on every call.
         */
        public static ActionType[] all() {
            return new ActionType[]{APPROVE, COLLECT, READ, UNAPPROVE, UNCOLLECT};
        }
    }

    public final Context context;
    public final ActionListener listener;
    public final LifecycleOwner owner;

    // Guard against repeated requests while one of the same kind is still running.
    public boolean approvePending = false;
    /**
     * Shared by collect and uncollect, so an open collect request also blocks an uncollect, and
     * the reverse.
     */
    public boolean collectPending = false;

    public ArticleInteractor(Context context, LifecycleOwner owner, ActionListener listener) {
        this.context = context;
        this.listener = listener;
        this.owner = owner;
    }

    /**
     * approve must not be null because it is unboxed for the comparison. The reported type is the
     * reverse of the flag: approve == 1 yields UNAPPROVE, and any other value, including 0, yields
     * APPROVE. The flag itself is sent to the server unchanged.
     */
    public void approve(String userId, String articleId, Integer approve, int position) {
        // Returns silently while an approve or unapprove request is still open; the caller gets no
        // callback for the dropped call.
        if (approvePending) return;
        approvePending = true;
        io.reactivex.rxjava3.core.Observable<Result> observable = RetrofitFactory.get(context).getRetrofit().create(ArticleActionApi.class)
                .approve(userId, articleId, approve);
        execute(observable, approve == 1 ? ActionType.UNAPPROVE : ActionType.APPROVE, articleId, position);
    }

    public void toggleCollect(String userId, String articleId, int collectFlag, int position) {
        // A collectFlag of 1 sends an uncollect; any other value sends a collect.
        if (collectFlag == 1) uncollect(userId, articleId, position);
        else collect(userId, articleId, position);
    }


    public final void collect(String userId, String articleId, int position) {
        if (collectPending) {
            return;
        }
        collectPending = true;
        io.reactivex.rxjava3.core.Observable<Result> observable =
                RetrofitFactory.get(context).getRetrofit().create(ArticleActionApi.class)
                        .markCollect(userId, articleId);
        execute(observable, ActionType.COLLECT, articleId, position);
    }
    public final void uncollect(String userId, String articleId, int position) {
        if (collectPending) {
            return;
        }
        collectPending = true;
        io.reactivex.rxjava3.core.Observable<Result> observable =
                RetrofitFactory.get(context).getRetrofit().create(ArticleActionApi.class)
                        .cancelCollect(userId, articleId);
        execute(observable, ActionType.UNCOLLECT, articleId, position);
    }

    /**
     * Reads use no pending flag, so each call sends its own request, and resetStart leaves both
     * flags alone for READ.
     */
    public void read(String userId, String articleId, int position) {
        io.reactivex.rxjava3.core.Observable<Result> observable = RetrofitFactory.get(context).getRetrofit().create(ArticleActionApi.class)
                .markRead(userId, articleId);
        execute(observable, ActionType.READ, articleId, position);
    }

    // Binds the request to the lifecycle when an owner is available.
    public final void execute(io.reactivex.rxjava3.core.Observable<Result> observable, ActionType type, String userId, int position) {
        // Every caller in this class passes the article id as the third argument, despite the
        // parameter name, and it reaches onAction unchanged. With a null owner, the subscription
        // is not bound to any lifecycle.
        if (owner == null) {
            subscribeDirect(observable, type, userId, position);
        } else {
            subscribeWithLifecycle(observable, type, userId, position);
        }
    }

    /**
     * Nothing disposes this subscription, so its callbacks run whenever the response arrives.
     */
    public final void subscribeDirect(io.reactivex.rxjava3.core.Observable<Result> observable, ActionType type, String userId, int position) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onFinish() {
                        // Clears the flag for this type so the next call of that kind is accepted
                        // again.
                        resetStart(type);
                    }
                    @Override
                    public void onData(Object data) {
                        onResult((Result) data);
                    }
                    public void onResult(Result data) {
                        // Code 200 is the only success; every other code is forwarded to the
                        // listener's error with the server message.
                        if (data.getCode() == 200) {
                            notifySuccess(type, userId, position);
                        } else {
                            reportResult(data);
                        }
                    }
                });
    }

    /**
     * AndroidLifecycleScopeProvider.from(owner) chooses the disposal event that matches the
     * owner's current state. For example, a subscription started in onStart is disposed at onStop.
     */
    public final void subscribeWithLifecycle(io.reactivex.rxjava3.core.Observable<Result> observable, ActionType type, String userId, int position) {
        ObservableSubscribeProxy observableSubscriber = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(
                        owner)));
        observableSubscriber.subscribe(new BaseObserver(context) {
            @Override
            public void onFinish() {
                resetStart(type);
            }
            @Override
            public void onData(Object data) {
                onResult((Result) data);
            }
            public void onResult(Result data) {
                if (data.getCode() == 200) {
                    notifySuccess(type, userId, position);
                } else {
                    reportResult(data);
                }
            }
        });
    }

    /**
     * READ matches no case, so it leaves both flags as they are.
     */
    public final void resetStart(ActionType type) {
        switch (type) {
            case APPROVE:
            case UNAPPROVE:
                approvePending = false;
                break;
            case COLLECT:
            case UNCOLLECT:
                collectPending = false;
                break;
        }
    }

    /**
     * Skipped quietly when no listener was given.
     */
    public final void reportResult(Result data) {
        if (this.listener != null) this.listener.error(data.getCode(), data.getMsg());
    }

    public final void notifySuccess(ActionType type, String userId, int position) {
        if (this.listener != null) this.listener.onAction(type, userId, position);
    }
}
