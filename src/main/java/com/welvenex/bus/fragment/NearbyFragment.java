/*
 * Lists bus stops near the device, refreshing whenever the location provider reports a move.
 * Location updates and loads run only while menuVisible is true, which setMenuVisibility tracks;
 * onResume and setMenuVisibility register for updates when fine-location permission is granted,
 * and onPause cancels any load and unregisters. Each fix is stored in lastLocation and starts a
 * NearbyLoadTask, which reads lastLocation and repository directly and writes into the list,
 * progress bar and empty view.
 */
package com.welvenex.bus.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvenex.bus.R;
import com.welvenex.bus.adapter.NearbyAdapter;
import com.welvenex.bus.adapter.StopSelectListener;
import com.welvenex.bus.activity.BusStopActivity;
import com.welvenex.bus.activity.HomeActivity;
import com.welvenex.bus.activity.RepositoryHost;
import com.welvenex.bus.prefs.ColorPreferences;
import com.welvenex.bus.query.BusStopQuery;

public class NearbyFragment extends Fragment implements LocationListener, StopSelectListener {
    protected LocationManager locationManager;
    /**
     * Null until the first fix; NearbyLoadTask reads it both for the query and when handing stops
     * to the adapter.
     */
    protected Location lastLocation;
    protected BusStopQuery repository;
    RecyclerView list;
    TextView emptyView;
    ProgressBar progressBar;
    NearbyAdapter adapter;
    /**
     * Mirrors the last setMenuVisibility value and gates both location requests and nearby loads.
     */
    boolean menuVisible;
    private NearbyLoadTask loadTask;

    public static NearbyFragment newInstance() {
        return new NearbyFragment();
    }

    private String getBestProvider() {
        // GPS when enabled, otherwise the network provider, chosen again on every registration.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ?
                LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
    }

    final void showEmpty(String msg) {
        emptyView.setText(msg);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void refreshNearby() {
        // A fix can still arrive after the page is hidden; then the running load is cancelled
        // instead of a new one starting.
        if (this.menuVisible) {
            double lat = lastLocation.getLatitude();
            double lon = lastLocation.getLongitude();
            Log.d("NearbyFragment", "lat: " + lat + "; lon: " + lon);
            loadTask = new NearbyLoadTask(this);
            // The coordinates are passed as strings, but the task reads lastLocation itself.
            loadTask.execute(String.valueOf(lat), String.valueOf(lon));
        } else {
            if (loadTask != null) {
                loadTask.cancel(true);
            }
            progressBar.setVisibility(View.GONE);
        }
    }

    private void requestLocationPermission() {
        requestPermissions(new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION
        }, 99);
    }

    private void stopLocationUpdates() {
        locationManager.removeUpdates(this);
    }

    private void startLocationUpdates() {
        if (menuVisible) {
            // Asks for updates no more often than about every 10000 ms and after at least 3 metres
            // of movement.
            locationManager.requestLocationUpdates(getBestProvider(), 10000L, 3.0F, this);
        }
    }

    @Override
    public void openStop(String stopId) {
        BusStopActivity.start(getActivity(), stopId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity must implement RepositoryHost.
        repository = ((RepositoryHost) getActivity()).getRepository();

        // Acquire a reference to the system Location Manager
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // check permission
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {
            // With permission granted, listening stops here; updates start again in onResume
            // while the page is shown.
            locationManager.removeUpdates(this);
        } else {
            // When the system says a rationale should be shown, no request is made and the list
            // waits without location.
            if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                requestLocationPermission();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Built here so it exists before onViewCreated attaches it; the item color comes from the
        // saved color preference.
        adapter = new NearbyAdapter(ColorPreferences.getItemColor(context), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nearby_recycler_view, container, false);
    }

    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
        refreshNearby();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (loadTask != null) {
            // Cancelled so a load finishing while paused does not update the views.
            loadTask.cancel(true);
        }
        // stop listening to location
        stopLocationUpdates();
    }

    @Override
    public void onProviderDisabled(String provider) {
        // Re-registering runs getBestProvider again, so turning GPS off or on moves updates to the
        // other provider.
        stopLocationUpdates();
        startLocationUpdates();
    }

    @Override
    public void onProviderEnabled(String provider) {
        stopLocationUpdates();
        startLocationUpdates();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without permission nothing registers, and the list stays empty until permission is
        // granted and the fragment resumes or is shown again.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates();
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // do nothing
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        list = (RecyclerView) view.findViewById(android.R.id.list);
        emptyView = (TextView) view.findViewById(android.R.id.empty);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        list.setHasFixedSize(true);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        this.menuVisible = menuVisible;
        if (menuVisible) {
            // This callback can arrive while getActivity returns null, when there is no activity
            // to notify or check permission against.
            if (getActivity() != null) {
                ((HomeActivity) getActivity()).onPageShown();
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED) {
                    // Permission already granted for use current location. Register for location update...
                    startLocationUpdates();
                }
            }
        }
    }
}
