/*
 * Hosts a two-page ViewPager: page 0 lists nearby stops and page 1 the routes. The activity title
 * follows the page shown through onPageShown. It is called once here at start; later page changes
 * need a caller to invoke it. Fragments get the app's shared repository through RepositoryHost.
 */
package com.welvenex.bus.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.welvenex.bus.BusApp;
import com.welvenex.bus.R;
import com.welvenex.bus.fragment.NearbyFragment;
import com.welvenex.bus.fragment.RoutesFragment;
import com.welvenex.bus.query.BusStopQuery;

/**
 * The launcher: a pager of the Nearby and Routes pages, titled with the page shown.
 */
public class HomeActivity extends FragmentActivity implements RepositoryHost {
    private static final String[] TITLES = {"Nearby", "Routes"};
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gives the routes page; getCount limits positions to 0
                // and 1.
                return position == 0 ? NearbyFragment.newInstance() : RoutesFragment.newInstance();
            }

            @Override
            public int getCount() {
                // The page count follows TITLES, so adding a page needs both a title and a case in
                // getItem.
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        // Sets the first title only after the adapter exists, because the title is read through
        // it.
        onPageShown();
    }

    public void onPageShown() {
        setTitle(pager.getAdapter().getPageTitle(pager.getCurrentItem()));
    }

    @Override
    public BusStopQuery getRepository() {
        return ((BusApp) getApplication()).getRepository();
    }
}
