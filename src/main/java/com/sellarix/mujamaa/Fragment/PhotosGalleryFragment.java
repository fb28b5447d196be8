/*
 * Loads the media photo albums into AllGalleryModel and switches a two-column grid screen between
 * its loading, failure, empty and data states. The screen layout, the pull-to-refresh and
 * refresh-button wiring, and the callback branching match the services screen. In addition, this
 * screen sets its own empty text and spinner color before the first load. The swipe reloads
 * without the loading view. The button and the first load reset the screen to the loading view
 * first. On a non-empty response the callback makes rv visible and calls initAdapter.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarix.mujamaa.ApiHandler.DataFeacher;
import com.sellarix.mujamaa.ApiHandler.DataFetcherCallBack;
import com.sellarix.mujamaa.Model.AllGalleryModel;
import com.sellarix.mujamaa.Model.ResultAPIModel;
import com.sellarix.mujamaa.R;

public class PhotosGalleryFragment extends FragmentBase {

    static final int DElAY_TIME = 300;

    /**
     * Refreshed in onCreateView, onActivityCreated and onResume, and each DataFeacher takes its
     * current value.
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
    AllGalleryModel allGalleryModel;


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
        // Two columns filled top to bottom, so for example 3 albums give two rows, the second with
        // one cell.
        GridLayoutManager manager = new GridLayoutManager(activity, 2);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();

        // Set once here, and seen only when a load returns no items.
        noDataTxt.setText(getString(R.string.no_photos));

        // setColorSchemeColors needs resolved color ints, hence ContextCompat.getColor rather than
        // the resource id.
        swipeDataContainer.setColorSchemeColors(ContextCompat.getColor(activity, R.color.colorPrimary2));
        // Setup refresh listener which triggers new data loading
        swipeDataContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // false keeps the current grid visible while the swipe spinner runs.
                getData(false);
            }
        });
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    //*************************************************************************

    private void initAdapter() {

    }


    //************************Get data ****************************************************************

    private void getData(final boolean showLoading) {
        // Only button and first-load calls reset to the loading view, and a swipe leaves the
        // screen unchanged until the response arrives.
        if (showLoading) {
            loadingProgressLY.setVisibility(View.VISIBLE);
            failGetDataLY.setVisibility(View.GONE);
            dataLY.setVisibility(View.GONE);
            noDataLY.setVisibility(View.GONE);
        }

           /*------------- photo albums -------------*/
        DataFeacher dataFeacher = new DataFeacher(activity, new DataFetcherCallBack() {
            @Override
            public void Result(Object obj, String status, boolean isSuccess) {
                // Both indicators are cleared first, whichever path started the request.
                loadingProgressLY.setVisibility(View.GONE);
                if (swipeDataContainer.isRefreshing())
                    swipeDataContainer.setRefreshing(false);

                // Both error statuses show a toast and the failure view, and any other status must
                // carry a ResultAPIModel in obj.
                if (status.equals("error")) {
                    Toast(R.string.error_in_data);
                    failGetDataLY.setVisibility(View.VISIBLE);

                } else if (status.equals("fail")) {
                    Toast(R.string.fail_to_get_data);
                    failGetDataLY.setVisibility(View.VISIBLE);

                } else {
                    ResultAPIModel resultAPIModel = (ResultAPIModel) obj;
                    // The cast to AllGalleryModel throws ClassCastException if data holds another
                    // type.
                    allGalleryModel = (AllGalleryModel) resultAPIModel.data;
                    if (isSuccess) {
                        // The stale failure view is hidden here, since swipe refreshes skip the
                        // reset in getData.
                        dataLY.setVisibility(View.VISIBLE);
                        failGetDataLY.setVisibility(View.GONE);
                        // A null model, null items or zero items all count as empty and show
                        // noDataLY.
                        if (allGalleryModel == null || allGalleryModel.items == null || allGalleryModel.items.size() <= 0) {
                            rv.setVisibility(View.GONE);
                            noDataLY.setVisibility(View.VISIBLE);
                        } else {
                            noDataLY.setVisibility(View.GONE);
                            rv.setVisibility(View.VISIBLE);
                            initAdapter();
                        }
                    } else {
                        // isSuccess false shows the failure view without a toast.
                        failGetDataLY.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        dataFeacher.getMediaPhotoAlbums(1, false);
    }
}
