/*
 * Fetches the route list from the repository on a background thread for RoutesFragment, then
 * either shows an error or restarts the fragment's loader so that the rows now in the database are
 * shown.
 */
package com.welvenex.bus.fragment;

import android.os.AsyncTask;
import android.util.Log;

import com.welvenex.bus.model.QueryResult;

class RoutesLoadTask extends AsyncTask<String, Void, QueryResult<String>> {

    final RoutesFragment fragment;

    RoutesLoadTask(RoutesFragment f) {
        super();
        this.fragment = f;
    }

    protected QueryResult<String> loadRoutes(String... params) {
        return fragment.repository.queryRoutes();
    }

    protected void showRoutesResult(QueryResult<String> queryResult) {
        String error = queryResult.getErrorMessage();
        if (error != null) {
            fragment.showMessage(error);
        } else {
            String result = queryResult.getObject();
            // The string is only checked for null; its content is not used.
            if (result != null) {
                Log.d(RoutesFragment.TAG, "restartLoader");
                // refresh list from DB
                fragment.getLoaderManager().restartLoader(0, null, fragment);
            } else {
                // Shown when the fetch returns neither data nor an error message.
                fragment.showMessage("No routes found");
            }
        }
    }

    @Override
    protected QueryResult<String> doInBackground(String... strings) {
        return loadRoutes(strings);
    }

    @Override
    protected void onPostExecute(QueryResult<String> queryResult) {
        showRoutesResult(queryResult);
    }
}
