/*
 * onCreate builds the repository and a StopDao once per process. The DAO reads through an SqlBrite
 * wrapper around the content provider's DbHelper, with queries on the io scheduler. Activities and
 * fragments reach both objects through the getters.
 */
package com.welvenex.bus;

import android.app.Application;
import android.net.Uri;

import com.evrino.busatbt.provider.BusAppProvider;
import com.evrino.nextbuslib.service.NextBusService;
import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;
import com.welvenex.bus.db.StopDao;
import com.welvenex.bus.db.StopDaoProvider;
import com.welvenex.bus.provider.BusContentProvider;
import com.welvenex.bus.query.BusStopQuery;

import javax.inject.Provider;

import rx.schedulers.Schedulers;

/**
 * Holds the app's one repository and the StopDao over the content provider's database.
 */
public class BusApp extends Application {
    private BusStopQuery repository;
    private StopDao stopDao;

    @Override
    public void onCreate() {
        super.onCreate();
        repository = new NextBusService(this);
        final BriteDatabase db = SqlBrite.create().wrapDatabaseHelper(new BusContentProvider.DbHelper(this), Schedulers.io());
        // Both providers return the same db and repository on every call, so the DAO shares these
        // instances with the rest of the app.
        stopDao = StopDaoProvider.create(new Provider<BriteDatabase>() {
            @Override
            public BriteDatabase get() {
                return db;
            }
        }, new Provider<BusStopQuery>() {
            @Override
            public BusStopQuery get() {
                return repository;
            }
        }).get();
    }

    /**
     * Base uri of the provider; RouteStopsActivity builds its route stops lookup uri from it.
     */
    public Uri getAuthorityUri() {
        return Uri.parse("content://" + BusAppProvider.AUTHORITY);
    }

    public BusStopQuery getRepository() {
        return repository;
    }

    public StopDao getStopDao() {
        return stopDao;
    }
}
