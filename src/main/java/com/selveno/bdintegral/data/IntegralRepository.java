/*
 * Access layer over the integral config DAO of the shared IntegralDataBase. Writes are either
 * fire-and-forget jobs on the TaskExecutor pool or direct calls on the caller's thread. Reads
 * return the DAO's RxJava Maybe values, which run only when subscribed.
 */
package com.selveno.bdintegral.data;

import android.content.Context;

import app.executor.TaskExecutor;

import com.selveno.bdintegral.entity.IntegralConfig;

import io.reactivex.rxjava3.core.Maybe;

import java.util.List;

public class IntegralRepository {
    public final IntegralConfigDao dao;

    public IntegralRepository(Context context) {
        dao = IntegralDataBase.getInstance(context)
                .integralConfigDao();
    }

    public void clearConfigsAsync() {
        TaskExecutor.getInstance().getExecutor().execute(dao::deleteAll);
    }

    /**
     * Returns at once and the insert runs later on the executor, so an insert failure never
     * reaches the caller.
     */
    public void insertConfigsAsync(IntegralConfig... configs) {
        TaskExecutor.getInstance().getExecutor().execute(() -> insertConfigsSync(configs));
    }

    /**
     * Runs on the caller's thread, unlike insertConfigsAsync.
     */
    public void insertConfigs(IntegralConfig... configs) {
        dao.insert(configs);
    }

    public final void insertConfigsSync(IntegralConfig[] configs) {
        dao.insert(configs);
    }

    /**
     * Delegates to dao.getById with the given id, so it yields at most one config.
     */
    public Maybe<IntegralConfig> getConfigsAfter(long id) {
        return dao.getById(id);
    }

    public Maybe<List<IntegralConfig>> getAllConfigs() {
        return dao.getAll();
    }

    public Maybe<List<IntegralConfig>> getConfigsByType(int type) {
        return dao.getByType(type);
    }

}
