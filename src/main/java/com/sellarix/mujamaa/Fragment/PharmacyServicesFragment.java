/*
 * Loads the pharmacy's services into a two-column grid, with a full-screen loading view, a failure
 * view with a refresh button, an empty view and pull-to-refresh. Pull-to-refresh reloads quietly.
 * The refresh button and the first load reset the screen to the loading view first. Both paths go
 * through getData, whose callback clears both progress indicators, shows a toast and the failure
 * view on error, and otherwise chooses between the empty view and a newly built adapter.
 */
package com.sellarix.mujamaa.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarix.mujamaa.Adapter.PharmacyServicesAdapter;
import com.sellarix.mujamaa.ApiHandler.DataFeacher;
import com.sellarix.mujamaa.ApiHandler.DataFetcherCallBack;
import com.sellarix.mujamaa.Model.AllPharmacyServicesModel;
import com.sellarix.mujamaa.Model.ResultAPIModel;
import com.sellarix.mujamaa.R;

public class PharmacyServicesFragment extends FragmentBase {

    static final int DElAY_TIME = 300;

    /**
     * Refreshed at each lifecycle step, because adapters and fetchers take it when they are
     * created.
     */
    Activity activity;
    /**
     * View
     */

    private LinearLayout loadingProgressLY;
    private LinearLayout failGetDataLY;
    private TextView failTxt;
    private LinearLayout refreshBtn;

    private SwipeRefreshLayout swipeDataContainer;
    private LinearLayout dataLY;

    private LinearLayout noDataLY;
    private TextView noDataTxt;
    private RecyclerView rv;


    // Declare our model and its components
    AllPharmacyServicesModel allPharmacyServicesModel;


    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        activity = getActivity();

        /** view*/
        loadingProgressLY = view.findViewById(R.id.loadingProgressLY);
        failGetDataLY = view.findViewById(R.id.failGetDataLY);
        failTxt = (TextView) view.findViewById(R.id.failTxt);
        refreshBtn = (LinearLayout) view.findViewById(R.id.refreshBtn);

        dataLY = view.findViewById(R.id.dataLY);
        swipeDataContainer = view.findViewById(R.id.swipeDataContainer);

        noDataLY = view.findViewById(R.id.noDataLY);
        noDataTxt = (TextView) view.findViewById(R.id.noDataTxt);

        rv = (RecyclerView) view.findViewById(R.id.rv);
        rv.setHasFixedSize(true);
        // Two spans with vertical orientation fill rows of two from top to bottom. For example, 5
        // services give three rows, and the last row has one cell.
        GridLayoutManager manager = new GridLayoutManager(activity, 2);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        swipeDataContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Passing false leaves the current content on screen while the swipe indicator
                // shows progress.
                getData(false);
            }
        });
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData(true);
            }
        });
        // true shows the full-screen loading view.
        getData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        activity = getActivity();

    }

    //*************************************************************************

    private void initAdapter() {
        // The adapter receives the RecyclerView, the item list and the whole model, and a new
        // adapter is built on every successful load.
        PharmacyServicesAdapter mAdapter = new PharmacyServicesAdapter(activity, rv, allPharmacyServicesModel.items, allPharmacyServicesModel);
        rv.setAdapter(mAdapter);
    }


    //************************Get data ****************************************************************

    private void getData(final boolean showLoading) {
        // When showLoading is false, the views from the previous outcome stay as they are until
        // the callback changes them.
        if (showLoading) {
            loadingProgressLY.setVisibility(View.VISIBLE);
            failGetDataLY.setVisibility(View.GONE);
            dataLY.setVisibility(View.GONE);
            noDataLY.setVisibility(View.GONE);
        }

           /*------------- pharmacy services -------------*/
        DataFeacher dataFeacher = new DataFeacher(activity, new DataFetcherCallBack() {
            @Override
            public void Result(Object obj, String status, boolean isSuccess) {
                // Both indicators are cleared on every outcome, since either a swipe or a button
                // may have started this request.
                loadingProgressLY.setVisibility(View.GONE);
                if (swipeDataContainer.isRefreshing())
                    swipeDataContainer.setRefreshing(false);

                // Errors also show a toast; the status must never be null or equals throws.
                if (status.equals("error")) {
                    Toast(R.string.error_in_data);
                    failGetDataLY.setVisibility(View.VISIBLE);

                } else if (status.equals("fail")) {
                    Toast(R.string.fail_to_get_data);
                    failGetDataLY.setVisibility(View.VISIBLE);

                } else {
                    ResultAPIModel resultAPIModel = (ResultAPIModel) obj;
                    // The cast throws ClassCastException if data holds any other type.
                    allPharmacyServicesModel = (AllPharmacyServicesModel) resultAPIModel.data;
                    if (isSuccess) {
                        // failGetDataLY is hidden here because a swipe refresh skips the reset, so
                        // a failure view from an earlier attempt would otherwise stay on screen.
                        dataLY.setVisibility(View.VISIBLE);
                        failGetDataLY.setVisibility(View.GONE);
                        // A null model, null items or an empty items list all lead to noDataLY,
                        // while dataLY stays shown.
                        if (allPharmacyServicesModel == null || allPharmacyServicesModel.items == null || allPharmacyServicesModel.items.size() <= 0) {
                            rv.setVisibility(View.GONE);
                            noDataLY.setVisibility(View.VISIBLE);
                        } else {
                            noDataLY.setVisibility(View.GONE);
                            rv.setVisibility(View.VISIBLE);
                            initAdapter();
                        }
                    } else {
                        // A response with isSuccess false shows the failure view, but no toast.
                        failGetDataLY.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        dataFeacher.getPharmacyServices(1, false);
    }
}
