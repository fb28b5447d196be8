/*
 * Shows the list of sections in a three-column grid fetched through DataFeacher.getSections. It
 * switches between loading, failure, empty and data panels. getData is the single entry point,
 * called on creation, from the refresh button with the full loading panel, and from
 * swipe-to-refresh without it. The request callback hides the loading indicators and then picks
 * which panel is visible from the status and the returned list. Each successful non-empty load
 * builds a new SectionsAdapter on the shared sectionModelList.
 */
package com.sellarix.mujamaa.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarix.mujamaa.Adapter.SectionsAdapter;
import com.sellarix.mujamaa.ApiHandler.DataFeacher;
import com.sellarix.mujamaa.ApiHandler.DataFetcherCallBack;
import com.sellarix.mujamaa.Model.ResultAPIModel;
import com.sellarix.mujamaa.Model.SectionModel;
import com.sellarix.mujamaa.R;

import java.util.List;

public class SectionsFragment extends FragmentBase {

    private FrameLayout dataFrameLY;
    private RecyclerView rv;
    List<SectionModel> sectionModelList;
    /**
     * These are state panels whose visibility getData and its callback toggle, so that one outcome
     * is shown at a time.
     */
    private LinearLayout refreshBtn, dataLY, loadingProgressLY, failGetDataLY, noDataLY;
    private TextView failTxt, noDataTxt;
    private SwipeRefreshLayout swipeDataContainer;

    // General
    Activity activity;
    static final int DElAY_TIME = 300;

    public SectionsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sections, container, false);

        activity = getActivity();

        loadingProgressLY = (LinearLayout)view.findViewById(R.id.loadingProgressLY);
        failGetDataLY = (LinearLayout)view.findViewById(R.id.failGetDataLY);
        failTxt = (TextView)view.findViewById(R.id.failTxt);
        refreshBtn = (LinearLayout)view.findViewById(R.id.refreshBtn);
        dataLY = (LinearLayout)view.findViewById(R.id.dataLY);
        swipeDataContainer = (SwipeRefreshLayout)view.findViewById(R.id.swipeDataContainer);
        noDataLY = (LinearLayout)view.findViewById(R.id.noDataLY);
        noDataTxt = (TextView)view.findViewById(R.id.noDataTxt);
        dataFrameLY = (FrameLayout)view.findViewById(R.id.dataFrameLY);
        rv = (RecyclerView)view.findViewById(R.id.rv);
        rv.setHasFixedSize(true);
        // Three columns, so for example seven sections fill three rows of 3, 3 and 1.
        GridLayoutManager mLayoutManager = new GridLayoutManager(activity, 3);
        mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rv.setLayoutManager(mLayoutManager);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();

        // Config Swipe Refresh Layout
        swipeDataContainer.setColorSchemeColors(ContextCompat.getColor(activity, R.color.colorPrimary2));
        swipeDataContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // It passes false because the swipe spinner already shows progress. The panels are
                // then left as they were until the callback runs.
                getData(false);
            }
        });

        // Refresh Button
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData(true);
            }
        });

        // The first load shows the full loading panel and hides the failure, data and empty
        // panels.
        getData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        activity = getActivity();
    }

    private void initSectionAdapter() {
        // A new adapter is built on each successful load, replacing the previous one on the same
        // RecyclerView.
        SectionsAdapter adapter = new SectionsAdapter(activity, rv, sectionModelList);
        rv.setAdapter(adapter);
    }

    private void getData(final boolean showLoading) {
        if (showLoading) {
            loadingProgressLY.setVisibility(View.VISIBLE);
            failGetDataLY.setVisibility(View.GONE);
            dataLY.setVisibility(View.GONE);
            noDataLY.setVisibility(View.GONE);
        }

        new DataFeacher(activity, new DataFetcherCallBack() {
            @Override
            public void Result(Object object, String status, boolean isSuccessful) {
                // The loading panel and the swipe spinner are cleared on every outcome, before the
                // status branches.
                loadingProgressLY.setVisibility(View.GONE);
                if (swipeDataContainer.isRefreshing())
                    swipeDataContainer.setRefreshing(false);

                // Error
                if (status.equals("error")) {
                    Toast(R.string.error_in_data);
                    failGetDataLY.setVisibility(View.VISIBLE);
                } else if (status.equals("fail")) {
                    Toast(R.string.fail_to_get_data);
                    failGetDataLY.setVisibility(View.VISIBLE);
                } else {
                    // Handle Data
                    final ResultAPIModel resultAPIModel = (ResultAPIModel) object;
                    // The list is assigned before isSuccessful is checked, using an unchecked cast
                    // of the response data.
                    sectionModelList = (List<SectionModel>) resultAPIModel.data;

                    if (isSuccessful) {
                        dataLY.setVisibility(View.VISIBLE);
                        failGetDataLY.setVisibility(View.GONE);
                        // For example, a successful reply with an empty or null list shows dataLY
                        // with the empty-state panel, and the grid frame is hidden.
                        if (sectionModelList != null && sectionModelList.size() > 0) {
                            noDataLY.setVisibility(View.GONE);
                            dataFrameLY.setVisibility(View.VISIBLE);
                            initSectionAdapter();
                        } else {
                            dataFrameLY.setVisibility(View.GONE);
                            noDataLY.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A reply that is not successful, with a status other than "error" or
                        // "fail", also shows the failure panel but gives no toast.
                        failGetDataLY.setVisibility(View.VISIBLE);
                    }
                }
            }
        }).getSections(false);
    }
}
