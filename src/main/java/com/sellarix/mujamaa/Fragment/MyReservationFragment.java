/*
 * Shows the user's reservations of one kind as a vertical list loaded from the server. The kind
 * comes from the fragment argument "key_fragment_type". onCreateView only binds views and sets up
 * the list layout. onActivityCreated reads the kind, wires swipe-to-refresh and the retry and book
 * buttons, then starts the first load. getData switches between four panels (loading, failure,
 * data, no data); on a successful response with items it keeps the model in allRequestsModel and
 * builds the adapter. The adapter can later report that it has emptied, which brings up the
 * no-data panel.
 */
package com.sellarix.mujamaa.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarix.mujamaa.Activity.BookApointmentActivity;
import com.sellarix.mujamaa.Adapter.ReservationsAdapter;
import com.sellarix.mujamaa.ApiHandler.DataFeacher;
import com.sellarix.mujamaa.ApiHandler.DataFetcherCallBack;
import com.sellarix.mujamaa.Model.AllRequestsModel;
import com.sellarix.mujamaa.Model.ResultAPIModel;
import com.sellarix.mujamaa.R;

public class MyReservationFragment extends FragmentBase {
    private RecyclerView rv;
    final static int DElAY_TIME = 300;

    /**
     * Cached host activity, taken again in onCreateView, onActivityCreated and onResume because
     * the listeners and the fetcher use it as their context.
     */
    Activity activity;

    String type;
    /**
     * Set in getData's callback whenever the status is neither "error" nor "fail"; initAdapter
     * reads its items, so it is only called once this holds a non-empty list.
     */
    AllRequestsModel allRequestsModel;

    /// ui
    private LinearLayout parent;
    private LinearLayout loadingProgressLY;
    private LinearLayout failGetDataLY;
    private TextView failTxt;
    private LinearLayout refreshBtn;
    private LinearLayout dataLY;
    private SwipeRefreshLayout swipeDataContainer;
    private LinearLayout noDataLY;
    private TextView noDataTxt;
    private TextView noDataDescTxt;
    private LinearLayout bookBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v;
        v = inflater.inflate(R.layout.fragment_reservation, container, false);
        activity = getActivity();
        parent = (LinearLayout) v.findViewById(R.id.parent);
        loadingProgressLY = (LinearLayout)v.findViewById(R.id.loadingProgressLY);
        failGetDataLY = (LinearLayout)v.findViewById(R.id.failGetDataLY);
        failTxt = (TextView)v.findViewById(R.id.failTxt);
        refreshBtn = (LinearLayout)v.findViewById(R.id.refreshBtn);
        dataLY = (LinearLayout) v.findViewById(R.id.dataLY);
        swipeDataContainer = (SwipeRefreshLayout)v.findViewById(R.id.swipeDataContainer);
        noDataLY = (LinearLayout) v.findViewById(R.id.noDataLY);
        noDataTxt = (TextView) v.findViewById(R.id.noDataTxt);
        noDataDescTxt = (TextView) v.findViewById(R.id.noDataDescTxt);
        bookBtn = (LinearLayout) v.findViewById(R.id.bookBtn);

        rv = (RecyclerView)v.findViewById(R.id.rv);
        // Tells the RecyclerView that its own size does not depend on the adapter's contents, so
        // item changes skip a full relayout.
        rv.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = getActivity();
        Bundle bd = this.getArguments();
        if(bd != null) {
            // Without arguments type stays unset; the text choice and every fetch below depend on
            // it.
            type = bd.getString("key_fragment_type");
        }

        swipeDataContainer.setColorSchemeColors(ContextCompat.getColor(activity, R.color.colorPrimary2));

        // A swipe reloads without the full loading panel (false), so the current list stays
        // visible while the swipe spinner runs; the callback stops the spinner.
        swipeDataContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData(false);
            }
        });

        // Only the exact value "current" selects the upcoming-reservations message; any other kind
        // gets the archive message.
        if(type.equals("current"))
            noDataTxt.setText(activity.getString(R.string.no_coming_reservations));
        else
            noDataTxt.setText(activity.getString(R.string.no_archive_reservations));
        bookBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, BookApointmentActivity.class);
                // The booking screen is always opened with the fixed service id 1 under
                // "key_service_id".
                i.putExtra("key_service_id", 1);
                activity.startActivity(i);
            }
        });

        // Retry from the failure panel uses the full loading panel, hiding all other panels first.
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData(true);
            }
        });

        // First load runs as soon as the listeners are ready, with the loading panel shown.
        getData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        activity = getActivity();
    }

    /// ////////////////////////////// functions ///////////////////////////////

    private void initAdapter() {
        // The adapter reports "empty" back through this callback, which swaps the list for the
        // no-data panel; other statuses are ignored here.
        ReservationsAdapter adapter = new ReservationsAdapter(activity, rv, type, allRequestsModel.items, allRequestsModel, new DataFetcherCallBack() {
            @Override
            public void Result(Object obj, String status, boolean isSuccess) {
                // Only the "empty" status is handled; it hides the list and shows the no-data
                // panel without a new fetch.
                if(status.equals("empty")) {
                    rv.setVisibility(View.GONE);
                    noDataLY.setVisibility(View.VISIBLE);
                }
            }
        });
        // A new adapter replaces any earlier one on each successful load.
        rv.setAdapter(adapter);
    }

    /**
     * showLoadingProgress true hides the failure, data and no-data panels and shows the loading
     * one; false leaves the screen as it is until the callback runs.
     */
    private void getData(final boolean showLoadingProgress) {
        if(showLoadingProgress) {
            loadingProgressLY.setVisibility(View.VISIBLE);
            failGetDataLY.setVisibility(View.GONE);
            dataLY.setVisibility(View.GONE);
            noDataLY.setVisibility(View.GONE);
        }
        DataFeacher DF = new DataFeacher(activity, new DataFetcherCallBack() {
            @Override
            public void Result(Object obj, String status, boolean isSuccess) {
                // Runs for every outcome, so the loading panel and the swipe spinner are always
                // cleared.
                loadingProgressLY.setVisibility(View.GONE);
                if(swipeDataContainer.isRefreshing())
                    swipeDataContainer.setRefreshing(false);

                // "error" and "fail" show different toasts but the same failure panel; the data
                // panel is left as it was.
                if(status.equals("error")) {
                    Toast(R.string.error_in_data);
                    failGetDataLY.setVisibility(View.VISIBLE);
                }
                else if(status.equals("fail")) {
                    Toast(R.string.fail_to_get_data);
                    failGetDataLY.setVisibility(View.VISIBLE);
                }
                else {
                    // Any other status is taken to carry a ResultAPIModel whose data is an
                    // AllRequestsModel.
                    ResultAPIModel resultAPIModel = (ResultAPIModel) obj;
                    allRequestsModel = (AllRequestsModel) resultAPIModel.data;
                    if(isSuccess) {
                        dataLY.setVisibility(View.VISIBLE);
                        failGetDataLY.setVisibility(View.GONE);
                        // For example, a response with items of size 0 shows the data panel with
                        // the list hidden and the no-data panel inside it; with 3 items the list
                        // is shown and a fresh adapter is built.
                        if (allRequestsModel == null || (allRequestsModel != null && (allRequestsModel.items == null || allRequestsModel.items.size() <= 0))) {
                            rv.setVisibility(View.GONE);
                            noDataLY.setVisibility(View.VISIBLE);
                        } else {
                            noDataLY.setVisibility(View.GONE);
                            rv.setVisibility(View.VISIBLE);
                            initAdapter();
                        }
                    }
                    else
                        failGetDataLY.setVisibility(View.VISIBLE);
                }

            }
        });
        // Passes the kind with the fixed arguments 1 and false; every panel change happens in the
        // callback above.
        DF.getMyRequests(type, 1, false);
    }
}
