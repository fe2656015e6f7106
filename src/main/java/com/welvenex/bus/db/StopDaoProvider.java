package com.welvenex.bus.db;

import com.welvenex.bus.query.BusStopQuery;

/**
 * Factory that builds a fresh StopDao on each call, pulling both dependencies from their providers
 * at that moment.
 */
public final class StopDaoProvider implements dagger.internal.Factory {
    private final javax.inject.Provider<com.squareup.sqlbrite.BriteDatabase> dbProvider;
    private final javax.inject.Provider<BusStopQuery> repositoryProvider;

    public StopDaoProvider(javax.inject.Provider<com.squareup.sqlbrite.BriteDatabase> dbProvider, javax.inject.Provider<BusStopQuery> repositoryProvider) {
        assert dbProvider != null;
        this.dbProvider = dbProvider;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
    }

    public static dagger.internal.Factory<StopDao> create(javax.inject.Provider<com.squareup.sqlbrite.BriteDatabase> dbProvider, javax.inject.Provider<BusStopQuery> repositoryProvider) {
        return new StopDaoProvider(dbProvider, repositoryProvider);
    }

    public StopDao createDao() {
        return new StopDao(dbProvider.get(), repositoryProvider.get());
    }

    /**
     * Generic provider entry point; delegates so each request gets a new instance.
     */
    @Override
    public Object get() {
        return createDao();
    }
}
