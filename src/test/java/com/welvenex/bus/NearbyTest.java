/*
 * Drives the Nearby page with simulated GPS fixes. showFix grants fine location before building
 * HomeActivity, so the activity listens from the start, then delivers a fix through the shadow
 * LocationManager. The tests cover near stops listed by distance and the click that opens one, the
 * empty message for a fix far from every stop and its replacement once a nearer fix arrives, and
 * the permission request made while location is not granted.
 */
package com.welvenex.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welvenex.bus.activity.BusStopActivity;
import com.welvenex.bus.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

    static ShadowLocationManager locationManager() {
        return shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
    }

    static Location fixAt(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        return fix;
    }

    static HomeActivity showFix(double latitude, double longitude) {
        // The grant must come before setup; the last test shows that without it no listener is
        // registered until a resume after the grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        locationManager().simulateLocation(fixAt(latitude, longitude));
        return activity;
    }

    @Test
    public void listsNearStopsNearestFirstAndOpensOne() throws Exception {
        HomeActivity activity = showFix(45.5026, -73.5700);
        final RecyclerView list = (RecyclerView) activity.findViewById(android.R.id.list);
        Screen.await(() -> list.getChildCount() == 2);
        // 102 at 44 m comes before 101 at 178 m, so distance, not stop code, orders the rows.
        assertEquals("[Main St & 3rd Ave | 102 - 44 m, Main St & 1st Ave | 101 - 178 m]", Screen.rows(list).toString());

        // Row 0 is stop 102, so the started BusStopActivity carries 102 as its stop id extra.
        list.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BusStopActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("102", started.getStringExtra("extra.bus.stopid"));
    }

    @Test
    public void saysWhenNoStopIsNearUntilOneIs() throws Exception {
        // A fix at 0,0 has no stop near it, so the empty view gets its message.
        HomeActivity activity = showFix(0, 0);
        final TextView empty = (TextView) activity.findViewById(android.R.id.empty);
        Screen.await(() -> empty.getText().length() > 0);
        assertEquals("No bus stop found", empty.getText().toString());

        Location near = fixAt(45.5026, -73.5700);
        // Stamped at 60 s of elapsed realtime, later than the first fix's default of 0, so the
        // second fix is the newer one.
        near.setElapsedRealtimeNanos(60_000_000_000L);
        locationManager().simulateLocation(near);
        final RecyclerView list = (RecyclerView) activity.findViewById(android.R.id.list);
        Screen.await(() -> list.getChildCount() == 2);
        // Once rows exist the empty view is GONE, not merely INVISIBLE.
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void asksForLocationAndListensOnceGranted() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        // The mask keeps the low 16 bits, so any bits added above the request code do not affect
        // the check.
        assertEquals(99, request.requestCode & 0xffff);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        // Until the permission is granted, no location listener is registered.
        assertTrue(locationManager().getLocationUpdateListeners().isEmpty());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        controller.pause().resume();
        // Exactly one listener after the resume shows the grant path registers once, not once per
        // resume.
        assertEquals(1, locationManager().getLocationUpdateListeners().size());
    }
}
