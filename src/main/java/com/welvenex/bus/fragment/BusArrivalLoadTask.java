/*
 * Fetches a stop with its predictions off the main thread and writes the outcome into the owning
 * BusArrivalFragment: onPreExecute starts the refresh spinner, doInBackground calls the
 * repository, and onPostExecute fills the adapter or shows a message.
 */
package com.welvenex.bus.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.welvenex.bus.activity.BusStopActivity;
import com.welvenex.bus.model.BusStop;
import com.welvenex.bus.model.QueryResult;

class BusArrivalLoadTask extends AsyncTask<String, Void, QueryResult<BusStop>> {

    final BusArrivalFragment fragment;

    BusArrivalLoadTask(BusArrivalFragment busArrivalFragment) {
        super();
        this.fragment = busArrivalFragment;
    }

    protected QueryResult<BusStop> loadArrivals(String... params) {
        // Only the first parameter, the stop id, is used.
        String busStopId = params[0];
        return fragment.repository.getBusStopAndPredictions(busStopId);
    }

    protected void showArrivals(QueryResult<BusStop> queryResult) {
        if (!this.isCancelled()) {
            fragment.swipeRefresh.setRefreshing(false);
            // Set first so every branch below ends with either a message or the list, and the
            // last-updated time is stamped even when the fetch failed.
            fragment.showMessage("No predictions"); // initial error display
            String errorMessage = queryResult.getErrorMessage();
            ((BusStopActivity) fragment.getActivity()).setLastUpdated(fragment.timeFormat.format(System.currentTimeMillis()));
            if (errorMessage != null) {
                fragment.showMessage(errorMessage);
            } else {
                BusStop stop = queryResult.getObject();
                // A null object with no error message is still shown as no predictions.
                if (stop != null) {
                    fragment.swipeRefresh.setVisibility(View.VISIBLE);
                    fragment.emptyView.setVisibility(View.GONE);
                    fragment.adapter.setBusRoutes(stop.getBusRoutes());
                } else {
                    fragment.showMessage("No predictions");
                }
            }
        }
    }

    @Override
    protected QueryResult<BusStop> doInBackground(String... strings) {
        return loadArrivals(strings);
    }

    @Override
    protected void onPostExecute(QueryResult<BusStop> queryResult) {
        showArrivals(queryResult);
    }

    @Override
    protected void onPreExecute() {
        fragment.swipeRefresh.setRefreshing(true);
    }
}
