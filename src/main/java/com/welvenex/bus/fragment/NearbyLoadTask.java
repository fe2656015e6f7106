/*
 * Queries stops near the owning NearbyFragment's lastLocation on a background thread, with the
 * progress bar shown from onPreExecute until the result arrives; the result either fills the
 * adapter or puts a message in the empty view.
 */
package com.welvenex.bus.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.welvenex.bus.model.IStopLocation;
import com.welvenex.bus.model.QueryResult;

import java.util.List;

class NearbyLoadTask extends AsyncTask<String, Void, QueryResult<List<IStopLocation>>> {

    final NearbyFragment fragment;

    NearbyLoadTask(NearbyFragment nearbyFragment) {
        super();
        this.fragment = nearbyFragment;
    }

    protected QueryResult<List<IStopLocation>> loadNearby(String... params) {
        // The string parameters are ignored; the location is read from the fragment when the task
        // runs.
        return fragment.repository.queryNearby(fragment.lastLocation);
    }

    protected void showNearbyResults(QueryResult<List<IStopLocation>> queryResult) {
        // Hidden before the cancel check so the spinner stops in either case.
        fragment.progressBar.setVisibility(View.GONE);
        if (!this.isCancelled()) {
            String error = queryResult.getErrorMessage();
            if (error != null) {
                fragment.showEmpty(error);
            } else {
                List<IStopLocation> stops = queryResult.getObject();
                if (stops != null) {
                    // The adapter gets the list even when it is empty, clearing older results,
                    // along with lastLocation as it stands when the result arrives.
                    fragment.adapter.setStops(stops, fragment.lastLocation);
                    if (stops.isEmpty()) {
                        fragment.showEmpty("No bus stop found");
                    } else {
                        fragment.emptyView.setVisibility(View.GONE);
                    }
                } else {
                    fragment.showEmpty("No bus stop found");
                }
            }
        }
    }

    @Override
    protected QueryResult<List<IStopLocation>> doInBackground(String... strings) {
        return loadNearby(strings);
    }

    @Override
    protected void onPostExecute(QueryResult<List<IStopLocation>> queryResult) {
        showNearbyResults(queryResult);
    }

    @Override
    protected void onPreExecute() {
        fragment.progressBar.setVisibility(View.VISIBLE);
    }
}
