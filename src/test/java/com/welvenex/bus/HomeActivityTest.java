/*
 * Checks that a freshly built HomeActivity pages between Nearby and Routes, with the activity
 * title taken from the page shown at start.
 */
package com.welvenex.bus;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;

import com.welvenex.bus.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void startsOnNearbyWithRoutesBeside() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Nearby", pager.getAdapter().getPageTitle(0));
        assertEquals("Routes", pager.getAdapter().getPageTitle(1));
        // The title follows the current page, which is page 0 after setup.
        assertEquals("Nearby", activity.getTitle());
    }
}
