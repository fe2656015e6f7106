/*
 * Exercises the Routes page, the route-stops screen and the content provider against the local
 * feed and the app database. showRoutesPage moves the pager to page 1, checks the title and
 * returns that fragment's view. The route-list tests then wait for the fetched list, a list
 * fetched while the activity was stopped, or the feed's error text. The last two tests open
 * RouteStopsActivity for route 5 and drive the provider's lookup, row, favorite and reorder URIs
 * directly.
 */
package com.welvenex.bus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welvenex.bus.activity.HomeActivity;
import com.welvenex.bus.activity.RouteStopsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RoutesTest {

    @BeforeClass
    public static void startFeed() throws Exception {
        Feed.start();
    }

    static View showRoutesPage() {
        return showRoutesPage(Robolectric.buildActivity(HomeActivity.class).setup().get());
    }

    static View showRoutesPage(HomeActivity activity) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        assertEquals("Routes", activity.getTitle());
        return activity.getSupportFragmentManager().getFragments().get(1).getView();
    }

    @Test
    public void routesPageFetchesTheListWhenEmpty() throws Exception {
        Feed.reply("<route tag=\"5\" title=\"5-Main St\"/><route tag=\"12\" title=\"12-Crosstown\"/>");
        final RecyclerView list = (RecyclerView) showRoutesPage().findViewById(android.R.id.list);
        Screen.await(() -> list.getChildCount() == 2);
        // Each row shows the route tag, then its full title.
        assertEquals("[5 | 5-Main St, 12 | 12-Crosstown]", Screen.rows(list).toString());
        Feed.server.takeRequest();
    }

    @Test
    public void routesFetchedWhileAwayShowOnReturn() throws Exception {
        // Sent 16 bytes per 250 ms, the reply is still arriving when the activity stops.
        Feed.server.enqueue(Feed.response("<route tag=\"5\" title=\"5-Main St\"/>").throttleBody(16, 250, TimeUnit.MILLISECONDS));
        int asked = Feed.server.getRequestCount();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        View page = showRoutesPage(controller.get());
        Screen.await(() -> Feed.server.getRequestCount() > asked);
        Feed.server.takeRequest();
        controller.pause().stop();
        // Polls the provider until the fetch has stored a route, so the fetch is known to finish
        // while the activity is stopped and the rows must appear after the restart.
        Screen.await(() -> !Feed.table("bus_routes", "number").isEmpty());
        controller.restart().resume();
        final RecyclerView list = (RecyclerView) page.findViewById(android.R.id.list);
        Screen.await(() -> list.getChildCount() == 1);
        assertEquals("[5 | 5-Main St]", Screen.rows(list).toString());
    }

    @Test
    public void routesPageShowsTheFeedError() throws Exception {
        Feed.reply("<Error shouldRetry=\"false\">Agency parameter \"a=x\" is not valid.</Error>");
        final TextView empty = (TextView) showRoutesPage().findViewById(android.R.id.empty);
        Screen.await(() -> empty.getVisibility() == View.VISIBLE);
        // The feed's error text is shown verbatim in the empty view.
        assertEquals("Agency parameter \"a=x\" is not valid.", empty.getText().toString());
        Feed.server.takeRequest();
    }

    @Test
    public void routeStopsListByDirectionAndOpenTheStop() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RouteStopsActivity.start(home, "5", "5-Main St");
        // Queued before the activity is set up, so the reply is already waiting when the activity
        // asks for the route config.
        Feed.reply(Feed.ROUTE_CONFIG);
        RouteStopsActivity activity = Robolectric.buildActivity(RouteStopsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("5-Main St", activity.getTitle());
        final ListView list = activity.getListView();
        // Four rows are expected: two stops for each of two directions, grouped by direction in
        // feed order.
        Screen.await(() -> list.getChildCount() == 4);
        assertEquals("[Main St & 1st Ave | Northbound, Main St & 3rd Ave | Northbound, "
                + "Main St & 3rd Ave | Southbound, Main St & 1st Ave | Southbound]", Screen.rows(list).toString());
        Feed.server.takeRequest();

        // Position 1 is 3rd Ave northbound, so the started intent carries stop id 102.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("102", started.getStringExtra("extra.bus.stopid"));
    }

    @Test
    public void providerLooksUpListsFavoritesAndReorders() {
        BusApp app = (BusApp) RuntimeEnvironment.getApplication();
        ContentResolver resolver = app.getContentResolver();
        Uri stops = Uri.withAppendedPath(app.getAuthorityUri(), "bus_stops");
        for (String code : new String[]{"101", "102", "103"}) {
            ContentValues values = new ContentValues();
            values.put("code", code);
            // favorite = code - 100 gives ranks 1, 2, 3, and the fresh table gives _ids 1, 2, 3.
            values.put("favorite", Integer.parseInt(code) - 100);
            resolver.insert(stops, values);
        }
        // lookup/102 filters on the code column, which yields the row with _id 2.
        assertEquals("2,102;", Feed.table("bus_stops/lookup/102", "_id,code"));
        // A numeric last segment filters on _id instead.
        assertEquals("3,103;", Feed.table("bus_stops/3", "_id,code"));
        // Moves zero-based position 2 to 0; the selection names _id 3, the stop holding rank 3.
        resolver.update(Uri.withAppendedPath(stops, "reorder/2/0"), null, "_id=?", new String[]{"3"});
        // The favorite URI sorts by rank: 103 takes rank 1 and the other two shift down one place.
        assertEquals("103,1;101,2;102,3;", Feed.table("bus_stops/favorite", "code,favorite"));
    }
}
