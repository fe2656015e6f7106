/*
 * Shows one stop's arrivals in a BusArrivalFragment placed in the content view, and gives that
 * fragment the app's shared repository through RepositoryHost.
 */
package com.welvenex.bus.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.welvenex.bus.BusApp;
import com.welvenex.bus.fragment.BusArrivalFragment;
import com.welvenex.bus.query.BusStopQuery;

/**
 * One stop's arrivals, titled with the stop id.
 */
public class BusStopActivity extends FragmentActivity implements RepositoryHost {

    /**
     * The stop id travels as an extra and later becomes the title.
     */
    public static void start(Activity activity, String stopId) {
        activity.startActivity(new Intent(activity, BusStopActivity.class).putExtra("extra.bus.stopid", stopId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("extra.bus.stopid"));
        // On recreation the fragment manager restores the existing fragment, so adding another one
        // then would stack two.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BusArrivalFragment()).commit();
        }
    }

    /**
     * Shows the time under the title; for example, time "10:42" gives "Last updated 10:42".
     */
    public void setLastUpdated(String time) {
        getActionBar().setSubtitle("Last updated " + time);
    }

    @Override
    public BusStopQuery getRepository() {
        return ((BusApp) getApplication()).getRepository();
    }
}
