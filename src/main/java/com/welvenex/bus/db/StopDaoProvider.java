package com.welvenex.bus.db;

import com.welvenex.bus.query.BusStopQuery;

/**
 * Factory that builds a fresh StopDao on each call, pulling both dependencies from their providers
 * at that moment.
 */
public final class StopDaoProvider implements a.a.a_2 {
    private final b.a.a_2<com.b.a.a_2> dbProvider;
    private final b.a.a_2<BusStopQuery> repositoryProvider;

    public StopDaoProvider(b.a.a_2<com.b.a.a_2> dbProvider, b.a.a_2<BusStopQuery> repositoryProvider) {
        assert dbProvider != null;
        this.dbProvider = dbProvider;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
    }

    public static a.a.a_2<StopDao> create(b.a.a_2<com.b.a.a_2> dbProvider, b.a.a_2<BusStopQuery> repositoryProvider) {
        return new StopDaoProvider(dbProvider, repositoryProvider);
    }

    public StopDao createDao() {
        return new StopDao(dbProvider.b(), repositoryProvider.b());
    }

    /**
     * Generic provider entry point; delegates so each request gets a new instance.
     */
    @Override
    public Object b() {
        return createDao();
    }
}
