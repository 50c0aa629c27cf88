/*
 * Loads tab data for a user id and reports it to a TabView2. It is not an RxPresenter and
 * subscribes by itself: the TabApi request runs on the io scheduler, results are observed on the
 * main thread, and AutoDispose binds the subscription to the owner's lifecycle. On a response,
 * code 200 gives onTab with the payload cast to Tab, and other codes give error. Only a network
 * error calls the listener's onFinish, after the base handling runs.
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
import app.service.TabApi;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.selveno.bdarticles.entity.Tab;
import com.selveno.bdconnector.entity.Result;

public class TabPresenter {

    public void loadTab(int userId) {
        // Built with createRetrofitWithLog(false, false) rather than getRetrofit, the same call
        // ReportPresenter uses.
        io.reactivex.rxjava3.core.Observable<Result<Tab>> observable = RetrofitFactory.get(context).createRetrofitWithLog(false, false).create(TabApi.class).getTab(userId);
        // owner goes straight into AndroidLifecycleScopeProvider.from with no null check. This
        // presenter therefore expects a non-null owner, unlike ArticleInteractor, which falls back
        // to an unbound subscription.
        ObservableSubscribeProxy observableSubscriber = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(
                        owner)));
        observableSubscriber.subscribe(new BaseObserver(context) {
            // Left empty, so a normal response never calls listener.onFinish; only the network
            // error path below does.
            @Override
            public void onFinish() {

            }
            @Override
            public void onNetworkError() {
                // The base network-error handling runs first, then the listener is told to finish.
                super.onNetworkError();
                if (listener != null) listener.onFinish();
            }
            @Override
            public void onData(Object data) {
                onResult((Result) data);
            }
            public void onResult(Result data) {
                if (data.getCode() == 200) {
                    if (listener != null) listener.onTab((Tab)data.getData());
                } else {
                    if (listener != null) listener.error(data.getCode(), data.getMsg());
                }
            }
        });
    }

    /**
     * Declared after loadTab, but set in the constructor before any call can read them.
     */
    public final Context context;
    public final TabView2 listener;
    public final LifecycleOwner owner;

    public TabPresenter(Context context, LifecycleOwner owner, TabView2 listener) {
        this.context = context;
        this.listener = listener;
        this.owner = owner;
    }

    public interface TabView2 {
        void onTab(Tab data);

        void onFinish();

        void error(int code, String msg);
    }
}
