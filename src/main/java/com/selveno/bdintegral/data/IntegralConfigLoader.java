/*
 * Loads integral configs of one type from the local database and hands them to a callback.
 * loadConfigs subscribes to the repository's Maybe on the RxJava io scheduler. Nothing switches
 * threads afterwards, so the callback runs on that background thread. A success calls onLoaded and
 * an error calls error, while an empty completion calls neither.
 */
package com.selveno.bdintegral.data;

import android.content.Context;

import androidx.annotation.NonNull;

import com.selveno.bdintegral.entity.IntegralConfig;

import io.reactivex.rxjava3.core.MaybeObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class IntegralConfigLoader {
    public final IntegralRepository repository;

    public IntegralConfigLoader(Context context) {
        repository = new IntegralRepository(context);
    }

    /**
     * A null callback is allowed: the query still runs and its result is dropped.
     */
    public void loadConfigs(int type, ConfigLoadCallback callback) {
        repository.getConfigsByType(type)
                .subscribeOn(Schedulers.io())
                .subscribe(new MaybeObserver<List<IntegralConfig>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NonNull List<IntegralConfig> integralConfigs) {
                        if (callback != null) {
                            callback.onLoaded(integralConfigs);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (callback != null) {
                            callback.error();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public interface ConfigLoadCallback {
        void onLoaded(List<IntegralConfig> configs);

        void error();
    }
}
