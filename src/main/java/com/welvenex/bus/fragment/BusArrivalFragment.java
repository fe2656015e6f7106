/*
 * Shows arrival predictions for one stop in a pull-to-refresh list. The stop id comes from the
 * host intent and the repository from the host activity; each load is handed to a
 * BusArrivalLoadTask, which reads this fragment's package-visible fields and writes results back
 * into its views. The fields must be set in lifecycle order: the adapter in onAttach, the views in
 * onViewCreated, then stopId and repository in onActivityCreated before the first load.
 */
package com.welvenex.bus.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvenex.bus.R;
import com.welvenex.bus.adapter.ArrivalAdapter;
import com.welvenex.bus.activity.RepositoryHost;
import com.welvenex.bus.query.BusStopQuery;

import java.text.SimpleDateFormat;

public class BusArrivalFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = BusArrivalFragment.class.getSimpleName();
    /**
     * Evaluated once when the class loads, so a later change of log level is not picked up while
     * the process lives.
     */
    private static final boolean logEnabled = Log.isLoggable(TAG, Log.VERBOSE);
    SwipeRefreshLayout swipeRefresh;
    RecyclerView list;
    TextView emptyView;
    BusStopQuery repository;
    ArrivalAdapter adapter;
    private String stopId;
    private BusArrivalLoadTask loadTask;
    /**
     * 12-hour clock with an AM/PM marker, e.g. 03:07:09 PM, for the last-updated label.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a");

    final void showMessage(String msg) {
        // Hides the whole refresh container so the message takes its place.
        swipeRefresh.setVisibility(View.GONE);
        emptyView.setText(msg);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Each refresh starts a new task; only the most recent one is kept for cancellation in
     * onDestroy.
     */
    private void loadPredictions() {
        if (logEnabled) {
            Log.v(TAG, "queryPredictions called");
        }
        loadTask = new BusArrivalLoadTask(this);
        loadTask.execute(stopId);
    }

    @Override
    public void onRefresh() {
        loadPredictions();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Throws if the activity was started without extras; the host must also implement
        // RepositoryHost.
        stopId = getActivity().getIntent().getExtras().getString("extra.bus.stopid");
        repository = ((RepositoryHost) getActivity()).getRepository();
        loadPredictions();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created here so it exists before onViewCreated attaches it to the list.
        adapter = new ArrivalAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycler_view, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            // Cancelling keeps the task from updating views after the fragment is destroyed;
            // results of a cancelled task are not shown.
            loadTask.cancel(true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
        list = (RecyclerView) view.findViewById(android.R.id.list);
        emptyView = (TextView) view.findViewById(android.R.id.empty);
        swipeRefresh.setOnRefreshListener(this);
        list.setHasFixedSize(true);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
    }
}
