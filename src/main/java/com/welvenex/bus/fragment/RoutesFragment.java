/*
 * Shows all bus routes from the app's content provider through a CursorLoader, and fills the
 * database from the repository when the first load finds it empty. The loader starts only the
 * first time the page is shown, guarded by loadRequested; pull-to-refresh restarts the same loader
 * with id 0. When the first result has no rows, a RoutesLoadTask fetches routes and, on success,
 * restarts the loader so the new rows appear; firstLoad keeps that fetch to at most once per
 * fragment.
 */
package com.welvenex.bus.fragment;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvenex.bus.BusApp;
import com.welvenex.bus.R;
import com.welvenex.bus.adapter.RouteSelectListener;
import com.welvenex.bus.adapter.RoutesAdapter;
import com.welvenex.bus.activity.HomeActivity;
import com.welvenex.bus.activity.RouteStopsActivity;
import com.welvenex.bus.provider.BusRouteColumns;
import com.welvenex.bus.prefs.ColorPreferences;
import com.welvenex.bus.query.BusStopQuery;

public class RoutesFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, SwipeRefreshLayout.OnRefreshListener, RouteSelectListener {
    static final String TAG = RoutesFragment.class.getSimpleName();
    SwipeRefreshLayout swipeRefresh;
    RecyclerView list;
    TextView emptyView;
    private RoutesAdapter adapter;
    BusStopQuery repository;
    /**
     * Keeps initLoader to the first time the page is shown; later shows only notify the activity.
     */
    boolean loadRequested = false;
    private BusApp app;
    /**
     * Cleared by the first empty result, so an empty result after the fetch does not start another
     * fetch.
     */
    private boolean firstLoad = true;
    private Uri routesUri;
    private RoutesLoadTask loadTask;

    final void showMessage(String msg) {
        emptyView.setText(msg);
        emptyView.setVisibility(View.VISIBLE);
    }

    public static RoutesFragment newInstance() {
        return new RoutesFragment();
    }

    @Override
    public void onRefresh() {
        // Re-queries the provider only; it does not start a new RoutesLoadTask.
        getLoaderManager().restartLoader(0, null, this);
    }

    public void onRoutesLoaded(Loader<Cursor> loader, Cursor data) {
        // The cursor goes to the adapter even when empty, so the list is cleared.
        swipeRefresh.setRefreshing(false);
        adapter.setCursor(data);
        // Example: the first load returns 0 rows, so the fetch starts and the message stays; the
        // reload after it, with 40 rows or with 0, takes the else branch and hides the message.
        if (firstLoad && data.getCount() <= 0) {
            firstLoad = false;
            // start loading
            loadTask = new RoutesLoadTask(this);
            loadTask.execute();
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void openRoute(String routeId, String routeName) {
        RouteStopsActivity.start(getActivity(), routeId, routeName);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The repository comes from the application object here, not from a RepositoryHost
        // activity.
        app = (BusApp) getActivity().getApplicationContext();
        repository = app.getRepository();
        routesUri = Uri.withAppendedPath(app.getAuthorityUri(), "bus_routes");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        adapter = new RoutesAdapter(ColorPreferences.getItemColor(context), this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Runs for both initLoader and restartLoader, so swipeRefresh must already exist;
        // onRoutesLoaded turns the spinner off.
        swipeRefresh.setRefreshing(true);
        // we need to return all the routes we have
        return new CursorLoader(getActivity(), routesUri, BusRouteColumns.PROJECTION, null, null, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycler_view, container, false);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        onRoutesLoaded(loader, data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference before the loader closes the old cursor.
        adapter.setCursor(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
        list = (RecyclerView) view.findViewById(android.R.id.list);
        emptyView = (TextView) view.findViewById(android.R.id.empty);
        swipeRefresh.setOnRefreshListener(this);
        list.setHasFixedSize(true);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);

    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            if (getActivity() != null) {
                ((HomeActivity) getActivity()).onPageShown();
                if (!loadRequested) {
                    loadRequested = true;
                    // Called only from here, so the loader is created once; getActivity is checked
                    // first because visibility can change before attachment.
                    getLoaderManager().initLoader(0, null, this);
                }
            }
        }
    }
}
