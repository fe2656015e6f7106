/*
 * Dagger factory that builds a StopDao from a provider of the app BriteDatabase and a provider of
 * the BusStopQuery that supplies the master database; each get() builds a new StopDao.
 */
package com.welvenex.bus.db;

import com.squareup.sqlbrite.BriteDatabase;
import com.welvenex.bus.query.BusStopQuery;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class StopDaoProvider implements Factory<StopDao> {
    private final Provider<BriteDatabase> dbProvider;
    private final Provider<BusStopQuery> repositoryProvider;

    public StopDaoProvider(Provider<BriteDatabase> dbProvider, Provider<BusStopQuery> repositoryProvider) {
        // These null checks run only when JVM assertions are enabled.
        assert dbProvider != null;
        this.dbProvider = dbProvider;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
    }

    public static Factory<StopDao> create(Provider<BriteDatabase> dbProvider, Provider<BusStopQuery> repositoryProvider) {
        return new StopDaoProvider(dbProvider, repositoryProvider);
    }

    public StopDao createDao() {
        return new StopDao(dbProvider.get(), repositoryProvider.get());
    }

    @Override
    public StopDao get() {
        return createDao();
    }
}
