/*
 * Calls the app's BusStopQuery repository directly against the local feed. For each call it checks
 * the request path, the rows cached into the provider's tables, and that a feed Error element
 * comes back as a QueryResult with a null object and the element's text as its message.
 */
package com.welvenex.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.welvenex.bus.model.QueryResult;
import com.welvenex.bus.query.BusStopQuery;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeedClientTest {

    @BeforeClass
    public static void startFeed() throws Exception {
        Feed.start();
    }

    @Test
    public void routeListIsCachedAndItsErrorReturned() throws Exception {
        // The application's own repository writes to the same database that Feed.table reads
        // through the provider.
        BusStopQuery repository = ((BusApp) RuntimeEnvironment.getApplication()).getRepository();
        Feed.reply("<route tag=\"5\" title=\"5-Main St\"/><route tag=\"12\" title=\"12-Crosstown\"/>");
        QueryResult<String> result = repository.queryRoutes();
        assertNull(result.getErrorMessage());
        assertNotNull(result.getObject());
        assertEquals("5,5-Main St;12,12-Crosstown;", Feed.table("bus_routes", "number,name"));
        // The path is relative to the /service/ base Feed.start set, and a=demo follows the
        // command's own parameters.
        assertEquals("/service/publicXMLFeed?command=routeList&a=demo", Feed.server.takeRequest().getPath());

        Feed.reply("<Error shouldRetry=\"false\">Agency parameter \"a=x\" is not valid.</Error>");
        result = repository.queryRoutes();
        assertNull(result.getObject());
        // The error text is returned exactly as the feed sent it, with its entities decoded.
        assertEquals("Agency parameter \"a=x\" is not valid.", result.getErrorMessage());
        Feed.server.takeRequest();
    }

    @Test
    public void routeConfigCachesDirectionsAndNamedStops() throws Exception {
        BusStopQuery repository = ((BusApp) RuntimeEnvironment.getApplication()).getRepository();
        Feed.reply(Feed.ROUTE_CONFIG);
        // A null error message is the success signal here; the stored rows are checked instead of
        // the returned object.
        assertNull(repository.queryRouteDirs("5").getErrorMessage());
        assertEquals("/service/publicXMLFeed?command=routeConfig&r=5&a=demo", Feed.server.takeRequest().getPath());
        // Directions are stored in feed order as route, tag and title.
        assertEquals("5,5_N,Northbound;5,5_S,Southbound;", Feed.table("route_dirs", "route,dir_tag,dir_name"));
        // Each route_stops row is one stop per direction, in the direction's stop order, with the
        // tag resolved to the route-level stop's stopId and title; 5_S lists main_3rd first, so
        // 102 precedes 101 there.
        assertEquals("5,Northbound,101,Main St & 1st Ave;5,Northbound,102,Main St & 3rd Ave;"
                        + "5,Southbound,102,Main St & 3rd Ave;5,Southbound,101,Main St & 1st Ave;",
                Feed.table("route_stops", "route,direction,stop_id,stop_name"));

        Feed.reply("<Error shouldRetry=\"false\">Could not get route \"r=9\".</Error>");
        QueryResult<String> result = repository.queryRouteDirs("9");
        assertNull(result.getObject());
        assertEquals("Could not get route \"r=9\".", result.getErrorMessage());
        Feed.server.takeRequest();
    }
}
