/*
 * Drives the app end to end inside Robolectric. It builds whichever activity the package's launch
 * intent names, grants fine location and re-resumes that activity if it asked for any permission,
 * and feeds it one GPS fix. It then waits until the list has rows or the empty view shows, and
 * prints the title, each row and the empty text when that is visible.
 */
package com.welvenex.bus;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start, run only by the README's start command: Robolectric hosts the app. This does the
 * host's part: launches the launcher activity, grants location when asked, delivers the fix given
 * as -Dlocation=LAT,LON and prints the screen once the app's tasks have finished.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the launch intent's component, so the launcher activity can change
        // without this code changing.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        // Any recorded permission request triggers the grant; the pause and resume cycle gives the
        // activity a fresh onResume after the grant.
        if (shadowOf(controller.get()).getLastRequestedPermission() != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            controller.pause().resume();
        }
        // Without -Dlocation the fix defaults to 45.5026,-73.5700; the value must be two
        // comma-separated decimals, or the split or parsing below throws.
        String[] latLon = System.getProperty("location", "45.5026,-73.5700").split(",");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(Double.parseDouble(latLon[0]));
        fix.setLongitude(Double.parseDouble(latLon[1]));
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        final ViewGroup list = (ViewGroup) controller.get().findViewById(android.R.id.list);
        final View empty = controller.get().findViewById(android.R.id.empty);
        // Either a filled list or a visible empty view ends the wait, so a fix with no rows still
        // prints its message.
        Screen.await(() -> list.getChildCount() > 0 || empty.getVisibility() == View.VISIBLE);
        System.out.println("== " + controller.get().getTitle());
        for (String row : Screen.rows(list)) {
            System.out.println(row);
        }
        if (empty.getVisibility() == View.VISIBLE) {
            System.out.println(Screen.text(empty));
        }
    }
}
