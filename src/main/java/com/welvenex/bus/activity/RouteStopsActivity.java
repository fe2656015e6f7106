/*
 * Shows a route's stops. It first asks the repository, off the main thread, to fetch and cache the
 * route's directions. It then queries the provider's route stops lookup for that route and binds
 * each stop name and direction into a two-line list. If the fetch fails, the error message is
 * shown in the list's empty view instead. Tapping a row opens BusStopActivity for that row's
 * stop_id.
 */
package com.welvenex.bus.activity;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.welvenex.bus.BusApp;
import com.welvenex.bus.R;
import com.welvenex.bus.model.QueryResult;
import com.welvenex.bus.provider.BusRouteStopColumns;

/**
 * A route's stops with their direction, fetched through queryRouteDirs; a tap opens the stop.
 */
public class RouteStopsActivity extends ListActivity {

    public static void start(Activity activity, String routeId, String routeName) {
        activity.startActivity(new Intent(activity, RouteStopsActivity.class)
                .putExtra("extra.route.id", routeId)
                .putExtra("extra.route.name", routeName));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_stops);
        setTitle(getIntent().getStringExtra("extra.route.name"));
        final BusApp app = (BusApp) getApplication();
        // queryRouteDirs runs in doInBackground, off the main thread; its result comes back to the
        // main thread in onPostExecute.
        new AsyncTask<String, Void, QueryResult<String>>() {
            private String route;

            @Override
            protected QueryResult<String> doInBackground(String... routes) {
                // Kept in a field so onPostExecute builds the lookup uri for the same route.
                route = routes[0];
                return app.getRepository().queryRouteDirs(route);
            }

            @Override
            protected void onPostExecute(QueryResult<String> queryResult) {
                // Expects the layout's empty view to be a TextView. Returning sets no adapter, so
                // the empty view with the message stays shown.
                if (queryResult.getErrorMessage() != null) {
                    ((TextView) getListView().getEmptyView()).setText(queryResult.getErrorMessage());
                    return;
                }
                // The uri is the route stops uri plus lookup and the route id, sorted by _id; for
                // example, route 7 gives .../lookup/7.
                Cursor cursor = getContentResolver().query(BusRouteStopColumns.buildUri(app.getAuthorityUri()).buildUpon()
                        .appendPath("lookup").appendPath(route).build(), BusRouteStopColumns.PROJECTION, null, null, "_id");
                // Flags 0 registers no content observer, so the list does not refresh by itself.
                setListAdapter(new SimpleCursorAdapter(RouteStopsActivity.this, android.R.layout.simple_list_item_2, cursor,
                        new String[]{"stop_name", "direction"}, new int[]{android.R.id.text1, android.R.id.text2}, 0));
            }
        }.execute(getIntent().getStringExtra("extra.route.id"));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        // With a cursor adapter, the item is the cursor moved to that row, so stop_id is read from
        // the tapped row.
        Cursor cursor = (Cursor) list.getItemAtPosition(position);
        BusStopActivity.start(this, cursor.getString(cursor.getColumnIndexOrThrow("stop_id")));
    }
}
