/*
 * Shows a list of photo or video albums fetched from the server, choosing which by the
 * "key_open_type" argument. onCreateView binds the views; onActivityCreated then reads the type,
 * sets up pull-to-refresh and the retry button, and starts the first load. The type must therefore
 * be read before getData runs. getData hands DataFeacher a callback that switches between loading,
 * failure, data and empty panels according to status and isSuccess, and builds a new
 * GalleryAdapter each time albums arrive.
 */
package com.sellarix.mujamaa.Fragment;

import android.app.Activity;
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

import com.sellarix.mujamaa.Adapter.GalleryAdapter;
import com.sellarix.mujamaa.ApiHandler.DataFeacher;
import com.sellarix.mujamaa.ApiHandler.DataFetcherCallBack;
import com.sellarix.mujamaa.Model.AllGalleryModel;
import com.sellarix.mujamaa.Model.ResultAPIModel;
import com.sellarix.mujamaa.R;

public class GalleryFragment extends FragmentBase {
    private LinearLayout loadingProgressLY;
    private LinearLayout failGetDataLY;
    private TextView failTxt;
    private LinearLayout refreshBtn;
    private LinearLayout dataLY;
    private SwipeRefreshLayout swipeDataContainer;
    private LinearLayout noDataLY;
    private TextView noDataTxt;
    private RecyclerView rv;
    static final int DElAY_TIME = 300;
    Activity activity;
    AllGalleryModel allGalleryModel;
    /**
     * "video_album" selects video albums; any other value selects photo albums, both for the
     * request and for the empty-list message.
     */
    String type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_gallery, container, false);

        activity = getActivity();
        loadingProgressLY = (LinearLayout) v.findViewById(R.id.loadingProgressLY);
        failGetDataLY = (LinearLayout) v.findViewById(R.id.failGetDataLY);
        failTxt = (TextView) v.findViewById(R.id.failTxt);
        refreshBtn = (LinearLayout) v.findViewById(R.id.refreshBtn);
        dataLY = (LinearLayout) v.findViewById(R.id.dataLY);
        swipeDataContainer = (SwipeRefreshLayout) v.findViewById(R.id.swipeDataContainer);
        noDataLY = (LinearLayout) v.findViewById(R.id.noDataLY);
        noDataTxt = (TextView) v.findViewById(R.id.noDataTxt);
        rv = (RecyclerView) v.findViewById(R.id.rv);
        rv.setHasFixedSize(true);
        // A vertical linear layout, so albums are listed one per row.
        RecyclerView.LayoutManager llm = new LinearLayoutManager(activity);
        ((LinearLayoutManager) llm).setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        Bundle arg = getArguments();
        if(arg != null){
            type = arg.getString("key_open_type");
        }
        swipeDataContainer.setColorSchemeColors(ContextCompat.getColor(activity, R.color.colorPrimary2));
        swipeDataContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh passes false so the current list stays visible under the swipe
                // spinner instead of being replaced by the full-screen loading panel.
                getData(false);
            }
        });
        // The empty-list message is chosen once here, matching the album type requested by
        // getData.
        if (type.equals("video_album")) {
            noDataTxt.setText(getString(R.string.no_videos_albums));
        } else {
            noDataTxt.setText(getString(R.string.no_photos_albums));
        }
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData(true);
            }
        });
        // The first load shows the full-screen loading panel.
        getData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        activity = getActivity();
    }

    /**
     * Builds a new adapter on each successful load, replacing the previous one; the caller only
     * calls it once allGalleryModel.items is known to be non-empty.
     */
    private void initAdapter(){
        GalleryAdapter albumsAdapter = new GalleryAdapter(activity,rv,allGalleryModel.items,allGalleryModel, type);
        rv.setAdapter(albumsAdapter);
    }

    private void getData(boolean showLoading){
        // With showLoading true, every panel except loading is hidden, so a retry after a failure
        // hides the failure panel until the result comes back.
        if(showLoading){
            loadingProgressLY.setVisibility(View.VISIBLE);
            failGetDataLY.setVisibility(View.GONE);
            dataLY.setVisibility(View.GONE);
            noDataLY.setVisibility(View.GONE);
        }
        DataFeacher dataFeacher = new DataFeacher(activity, new DataFetcherCallBack() {
            @Override
            public void Result(final Object obj, final String status , boolean isSuccess) {
                // The loading panel and the swipe spinner are cleared on every outcome before the
                // status is checked.
                loadingProgressLY.setVisibility(View.GONE);
                if (swipeDataContainer.isRefreshing()) {
                    swipeDataContainer.setRefreshing(false);
                }
                // "error" and "fail" show different toasts but the same failure panel, and obj is
                // not read; any other status treats obj as a ResultAPIModel.
                if(status.equals("error")){
                    Toast(R.string.error_in_data);
                    failGetDataLY.setVisibility(View.VISIBLE);
                }else if(status.equals("fail")){
                    Toast(R.string.fail_to_get_data);
                    failGetDataLY.setVisibility(View.VISIBLE);
                }else {
                    ResultAPIModel resultAPIModel = (ResultAPIModel) obj;
                    allGalleryModel = (AllGalleryModel) resultAPIModel.data;
                    // isSuccess false still shows the failure panel, but allGalleryModel has
                    // already been replaced by this response's data.
                    if(isSuccess) {
                        dataLY.setVisibility(View.VISIBLE);
                        failGetDataLY.setVisibility(View.GONE);
                        // A null model, null items or zero items, e.g. size 0, shows the no-data
                        // panel instead of the list.
                        if (allGalleryModel != null && allGalleryModel.items != null && allGalleryModel.items.size() > 0) {
                            noDataLY.setVisibility(View.GONE);
                            rv.setVisibility(View.VISIBLE);

                            initAdapter();
                        } else {
                            rv.setVisibility(View.GONE);
                            noDataLY.setVisibility(View.VISIBLE);
                        }
                    }else{
                        failGetDataLY.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // The same type test as in onActivityCreated picks which request is sent; the result
        // arrives in the callback above.
        if (type.equals("video_album")) {
            dataFeacher.getMediaVideosAlbums(1, false);
        } else {
            dataFeacher.getMediaPhotoAlbums(1, false);
        }
    }

}
