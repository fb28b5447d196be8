/*
 * Lists doctors that match a search query, switching between loading, failure, empty and data
 * layouts by visibility. getData runs on first display, on pull-to-refresh, on the retry button,
 * and when a "data" event delivers a new query. Each run calls searchDoctors with the current
 * query, and the callback picks which layout to show and rebuilds the adapter. The `query` field
 * is shared by the event handler, getData and initAdapter.
 */
package com.sellarix.mujamaa.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarix.mujamaa.Adapter.DoctorsAdapter;
import com.sellarix.mujamaa.ApiHandler.DataFeacher;
import com.sellarix.mujamaa.ApiHandler.DataFetcherCallBack;
import com.sellarix.mujamaa.Model.AllDoctorsModel;
import com.sellarix.mujamaa.Model.MessageEvent;
import com.sellarix.mujamaa.Model.ResultAPIModel;
import com.sellarix.mujamaa.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A simple {@link Fragment} subclass.
 */
public class DoctorsFragment extends FragmentBase {

    static final int DElAY_TIME = 300;
    Activity activity;
    AllDoctorsModel allDoctorsModel;
    /**
     * Starts empty and is replaced only by a "data" event. Later refreshes reuse the last query
     * received.
     */
    String query = "";
    private LinearLayout loadingProgressLY;
    private LinearLayout failGetDataLY;
    private TextView failTxt;
    private LinearLayout refreshBtn;
    private LinearLayout dataLY;
    private SwipeRefreshLayout swipeDataContainer;
    private LinearLayout noDataLY;
    private TextView noDataTxt;
    private RecyclerView rv;

    public DoctorsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_doctors, container, false);
        activity = getActivity();
        loadingProgressLY = (LinearLayout) view.findViewById(R.id.loadingProgressLY);

        failGetDataLY = (LinearLayout) view.findViewById(R.id.failGetDataLY);
        failTxt = (TextView) view.findViewById(R.id.failTxt);
        refreshBtn = (LinearLayout) view.findViewById(R.id.refreshBtn);
        dataLY = (LinearLayout) view.findViewById(R.id.dataLY);
        swipeDataContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeDataContainer);
        noDataLY = (LinearLayout) view.findViewById(R.id.noDataLY);
        noDataTxt = (TextView) view.findViewById(R.id.noDataTxt);
        rv = (RecyclerView) view.findViewById(R.id.rv);
        rv.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, linearLayoutManager.getOrientation());
        rv.addItemDecoration(dividerItemDecoration);
        rv.setLayoutManager(linearLayoutManager);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        swipeDataContainer.setColorSchemeColors(ContextCompat.getColor(activity, R.color.colorPrimary2));
        swipeDataContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Passes false so the full-screen loading layout does not replace the list; the
                // swipe spinner shows progress instead.
                getData(false);
            }
        });
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData(true);
            }
        });
        getData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        activity = getActivity();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered from onStart to onStop only, so this fragment receives events only while it
        // is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // `event.type` must be non-null, and events of any other type are ignored. A null payload
        // resets the query to empty; a payload that is not a String throws ClassCastException.
        if (event.type.equals("data")) {
            query = (event.data != null) ? (String) event.data : "";
            getData(true);
        }
    }

    private void initAdapter() {
        // Called only after the callback has checked that `items` is non-null and non-empty. The
        // current query is handed to the adapter along with the list.
        DoctorsAdapter mainAdapter = new DoctorsAdapter(activity, rv, allDoctorsModel.items, allDoctorsModel, null);
        mainAdapter.query = query;
        rv.setAdapter(mainAdapter);
    }

    private void getData(boolean showLoading) {
        // With showLoading true, every other layout is hidden behind the loading layout. With
        // false, the layouts keep their current state until the callback runs.
        if (showLoading) {
            loadingProgressLY.setVisibility(View.VISIBLE);
            failGetDataLY.setVisibility(View.GONE);
            dataLY.setVisibility(View.GONE);
            noDataLY.setVisibility(View.GONE);
        }
        new DataFeacher(activity, new DataFetcherCallBack() {
            @Override
            public void Result(Object object, String status, boolean isSuccess) {
                // Runs in every outcome: the loading layout is hidden and the swipe spinner is
                // stopped before the status is examined.
                loadingProgressLY.setVisibility(View.GONE);
                if (swipeDataContainer.isRefreshing()) {
                    swipeDataContainer.setRefreshing(false);
                }
                // The status must never be null; the callback compares it with "error" and "fail"
                // before anything else.
                if (status.equals("error")) {
                    Toast(R.string.error_in_data);
                    // Only the failure layout is turned on here, so the data layout keeps whatever
                    // visibility it already had.
                    failGetDataLY.setVisibility(View.VISIBLE);
                } else if (status.equals("fail")) {
                    Toast(R.string.fail_to_get_data);
                    failGetDataLY.setVisibility(View.VISIBLE);
                } else {
                    // Any status other than "error" or "fail" takes this path, and `object` must
                    // then be a ResultAPIModel whose data is an AllDoctorsModel.
                    ResultAPIModel resultApiModel = (ResultAPIModel) object;
                    // The stored model is replaced even when isSuccess is false.
                    allDoctorsModel = (AllDoctorsModel) resultApiModel.data;
                    if (isSuccess) {
                        dataLY.setVisibility(View.VISIBLE);
                        failGetDataLY.setVisibility(View.GONE);
                        if (allDoctorsModel != null && allDoctorsModel.items != null && allDoctorsModel.items.size() > 0) {
                            noDataLY.setVisibility(View.GONE);
                            rv.setVisibility(View.VISIBLE);
                            initAdapter();
                        } else {
                            rv.setVisibility(View.GONE);
                            noDataLY.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // With isSuccess false, the failure layout is shown while the data
                        // layout's visibility is left unchanged.
                        failGetDataLY.setVisibility(View.VISIBLE);
                    }
                }
            }
        }).searchDoctors(query,1, false);
    }

}
