/*
 * Shared helpers for the feed-backed tests. start launches one MockWebServer per JVM and publishes
 * its /service/ URL; reply and response wrap a body in the XML header and a body element; table
 * reads any provider table back as one flat string. The canned route config and error bodies are
 * reused across test classes.
 */
package com.welvenex.bus;

import android.database.Cursor;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * A local feed: the nextbus.url setting points the app at it before the app starts.
 */
final class Feed {
    static MockWebServer server;

    static synchronized void start() throws IOException {
        // The null check lets several test classes share one server and URL, and synchronized
        // keeps two concurrent starts from making two servers.
        if (server == null) {
            server = new MockWebServer();
            server.start();
            System.setProperty("nextbus.url", server.url("/service/").toString());
        }
    }

    static void reply(String body) {
        server.enqueue(response(body));
    }

    static MockResponse response(String body) {
        // Every reply gets this wrapper, so callers pass only the elements inside the body.
        return new MockResponse().setBody("<?xml version=\"1.0\" encoding=\"utf-8\" ?>\n<body>" + body + "</body>");
    }

    /** The rows of one of the app's tables, in insertion order: columns joined by ",", rows ended by ";". */
    static String table(String name, String columns) {
        BusApp app = (BusApp) RuntimeEnvironment.getApplication();
        Cursor cursor = app.getContentResolver().query(Uri.withAppendedPath(app.getAuthorityUri(), name),
                columns.split(","), null, null, "_id");
        StringBuilder rows = new StringBuilder();
        while (cursor.moveToNext()) {
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                // Two rows of two columns read as "a,b;c,d;"; a null value appends "null".
                rows.append(cursor.getString(i)).append(i + 1 < cursor.getColumnCount() ? "," : ";");
            }
        }
        cursor.close();
        return rows.toString();
    }

    /**
     * Route 5 has stops 101 and 102, which its two directions list in opposite order.
     */
    static final String ROUTE_CONFIG = "<route tag=\"5\" title=\"5-Main St\">"
            + "<stop tag=\"main_1st\" title=\"Main St &amp; 1st Ave\" stopId=\"101\"/>"
            + "<stop tag=\"main_3rd\" title=\"Main St &amp; 3rd Ave\" stopId=\"102\"/>"
            + "<direction tag=\"5_N\" title=\"Northbound\"><stop tag=\"main_1st\"/><stop tag=\"main_3rd\"/></direction>"
            + "<direction tag=\"5_S\" title=\"Southbound\"><stop tag=\"main_3rd\"/><stop tag=\"main_1st\"/></direction>"
            + "</route>";

    static final String ERROR = "<Error shouldRetry=\"false\">Could not get stop for stopId=999.</Error>";
}
