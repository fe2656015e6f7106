/*
 * Tests the stop-arrivals screen against the local feed. Each test queues one canned reply, opens
 * BusStopActivity through the intent its start helper builds, and waits for the list or the empty
 * view. It then takes the recorded request, so a later takeRequest sees only that test's own. The
 * tests cover per-route rows with the stored stop, the feed's error text, and a slow reply that
 * completes while the activity is stopped.
 */
package com.welvenex.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welvenex.bus.activity.BusStopActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BusStopActivityTest {

    @BeforeClass
    public static void startFeed() throws Exception {
        // Feed.start is idempotent, so every test class can call it; the feed URL is set before
        // any activity is built.
        Feed.start();
    }

    static ActivityController<BusStopActivity> open(String stopId) {
        // A plain host activity captures the intent that start sends, so the stop is opened as the
        // app would open it.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        BusStopActivity.start(home, stopId);
        return Robolectric.buildActivity(BusStopActivity.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    @Test
    public void showsNextArrivalOrMessagePerRouteAndStoresTheStop() throws Exception {
        // The expected rows show route 5's first prediction, 1 minute, as arriving, and route 12's
        // direction taken from dirTitleBecauseNoPredictions with its message text.
        Feed.reply("<predictions routeTag=\"5\" routeTitle=\"5-Main St\" stopTitle=\"Main St &amp; 1st Ave\">"
                + "<direction title=\"Northbound\"><prediction minutes=\"1\"/><prediction minutes=\"7\"/></direction>"
                + "</predictions><predictions routeTag=\"12\" routeTitle=\"12-Crosstown\" stopTitle=\"Main St &amp; 1st Ave\""
                + " dirTitleBecauseNoPredictions=\"Eastbound\"><message text=\"No service at this time\"/></predictions>");
        BusStopActivity activity = open("101").get();
        assertEquals("101", activity.getTitle());
        final RecyclerView list = (RecyclerView) activity.findViewById(android.R.id.list);
        Screen.await(() -> list.getChildCount() == 2);
        assertEquals("[5 Main St | Northbound: arriving, 12 Crosstown | Eastbound: No service at this time]",
                Screen.rows(list).toString());
        assertTrue(activity.getActionBar().getSubtitle().toString().startsWith("Last updated "));
        // The stop is stored under its code with the stopTitle, &amp; decoded, and favorite 0.
        assertEquals("101,Main St & 1st Ave,0;", Feed.table("bus_stops", "code,name,favorite"));
        Feed.server.takeRequest();
    }

    @Test
    public void showsTheFeedError() throws Exception {
        Feed.reply(Feed.ERROR);
        final TextView empty = (TextView) open("999").get().findViewById(android.R.id.empty);
        Screen.await(() -> empty.getVisibility() == View.VISIBLE && empty.getText().length() > 0);
        assertEquals("Could not get stop for stopId=999.", empty.getText().toString());
        Feed.server.takeRequest();
    }

    @Test
    public void arrivalsLoadingWhileAwayShowOnReturn() throws Exception {
        // Sent 16 bytes per 250 ms, a body well over 112 bytes needs more than 1.75 s, so it is
        // still arriving when the activity is paused and stopped.
        Feed.server.enqueue(Feed.response("<predictions routeTag=\"5\" routeTitle=\"5-Main St\">"
                + "<direction title=\"Northbound\"><prediction minutes=\"7\"/></direction></predictions>")
                .throttleBody(16, 250, TimeUnit.MILLISECONDS));
        // Counting requests first lets the wait below tell when this test's request has reached
        // the server, so the lifecycle change lands mid-download.
        int asked = Feed.server.getRequestCount();
        ActivityController<BusStopActivity> controller = open("101");
        Screen.await(() -> Feed.server.getRequestCount() > asked);
        controller.pause().stop().restart().resume();
        final RecyclerView list = (RecyclerView) controller.get().findViewById(android.R.id.list);
        Screen.await(() -> list.getChildCount() == 1);
        // A 7-minute prediction shows as "7 min", whereas 1 minute showed as arriving.
        assertEquals("[5 Main St | Northbound: 7 min]", Screen.rows(list).toString());
        Feed.server.takeRequest();
    }
}
