/*
 * Shows the items of one album in a two-column grid, as videos or photos depending on the
 * "key_open_type" extra. onCreate reads the album id, type and name from the launching intent,
 * wires pull-to-refresh and the retry button, then calls getData, which requests the album details
 * through DataFeacher. The callback switches among the loading, failure, data and no-data layouts.
 * When items arrive, initAdapter builds a VideosAdapter or PhotosAdapter over the shared
 * allGalleryItemsModel. Both getData and initAdapter read id and type, so these must be set from
 * the extras first.
 */
package com.sellarix.mujamaa.Activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarix.mujamaa.Adapter.PhotosAdapter;
import com.sellarix.mujamaa.Adapter.VideosAdapter;
import com.sellarix.mujamaa.ApiHandler.DataFeacher;
import com.sellarix.mujamaa.ApiHandler.DataFetcherCallBack;
import com.sellarix.mujamaa.Model.AllGalleryItemsModel;
import com.sellarix.mujamaa.Model.ResultAPIModel;
import com.sellarix.mujamaa.R;

public class GalleryDetailsActivity extends ActivityBase {


    String albumName;

    private LinearLayout loadingProgressLY;

    private LinearLayout failGetDataLY;
    private TextView failTxt;
    private LinearLayout refreshBtn;
    private LinearLayout dataLY;
    private SwipeRefreshLayout swipeDataContainer;
    private LinearLayout noDataLY;
    private TextView noDataTxt;

    /**
     * Replaced on every response whose status is neither "error" nor "fail", even when that
     * response is unsuccessful or carries no model.
     */
    AllGalleryItemsModel allGalleryItemsModel;
    private RecyclerView rv;
    /**
     * Stays 0 when the intent has no extras, and 0 is then the album id that gets requested.
     */
    int id;
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_details);

        loadingProgressLY =  findViewById(R.id.loadingProgressLY);

        failGetDataLY = findViewById(R.id.failGetDataLY);
        failTxt =  findViewById(R.id.failTxt);
        refreshBtn =  findViewById(R.id.refreshBtn);

        dataLY =  findViewById(R.id.dataLY);
        swipeDataContainer =  findViewById(R.id.swipeDataContainer);

        noDataLY =  findViewById(R.id.noDataLY);
        noDataTxt =  findViewById(R.id.noDataTxt);

        rv=(RecyclerView)findViewById(R.id.rv);

        rv.setHasFixedSize(true);

        // Two spans per row, so five items take three rows with the last item alone.
        GridLayoutManager layoutManager=new GridLayoutManager(getActiviy(),2);
       layoutManager.setOrientation(GridLayoutManager.VERTICAL);

        rv.setLayoutManager(layoutManager);

        Bundle   extras = getIntent().getExtras();
        if (extras != null) {
            id = extras.getInt("key_album_id");
            type = extras.getString("key_open_type");
            albumName = extras.getString("key_album_name");
        }

        setTitle(albumName);
        // Only an exact, case-sensitive "video_album" selects videos; any other type is treated as
        // a photo album, and the empty-state text is set before any data loads.
        if(type.equals("video_album")){
            noDataTxt.setText(getString(R.string.no_videos));

        }else {
            noDataTxt.setText(getString(R.string.no_photos));

        }

        swipeDataContainer.setColorSchemeColors(ContextCompat.getColor(getActiviy(), R.color.colorPrimary2));

        // Passing false keeps the current layouts on screen so the swipe spinner alone shows
        // progress; the callback stops it.
        swipeDataContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData(false);

            }
        });
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing true replaces the failure layout with the full-screen loading layout
                // while the retry runs.
                getData(true);
            }
        });
        getData(true);



    }

    /**
     * Builds a new adapter on each successful non-empty load, replacing the previous one, so a
     * refresh redraws the whole grid; it repeats the type check from onCreate to pick the adapter
     * class.
     */
    private void initAdapter(){
        if(type.equals("video_album")){
            VideosAdapter videos=new VideosAdapter(getActiviy(),rv,allGalleryItemsModel.items,allGalleryItemsModel,id);
            rv.setAdapter(videos);
            noDataTxt.setText(getString(R.string.no_videos));

        }else {
            PhotosAdapter photos=new PhotosAdapter(getActiviy(),rv,allGalleryItemsModel.items,allGalleryItemsModel,id);
            rv.setAdapter(photos);

            noDataTxt.setText(getString(R.string.no_photos));

        }

    }
    /**
     * With loading true, every other layout is hidden behind the spinner; with false (swipe
     * refresh) nothing is hidden up front. For every outcome the callback hides the loading layout
     * and stops the swipe indicator.
     */
    private void getData(boolean loading) {
        if (loading) {
            loadingProgressLY.setVisibility(View.VISIBLE);
            failGetDataLY.setVisibility(View.GONE);
            dataLY.setVisibility(View.GONE);
            noDataLY.setVisibility(View.GONE);
        }
        DataFeacher dataFeacher = new DataFeacher(getActiviy(), new DataFetcherCallBack() {
            @Override
            public void Result(Object data, String status, boolean isSuccess) {
                loadingProgressLY.setVisibility(View.GONE);
                if(swipeDataContainer.isRefreshing()){
                    swipeDataContainer.setRefreshing(false);
                }

                // The two failure statuses differ only in their toast; dataLY's visibility is left
                // unchanged here.
                if (status.equals("error")) {
                    Toast(R.string.error_in_data);
                    failGetDataLY.setVisibility(View.VISIBLE);

                } else if (status.equals("fail")) {
                    Toast(R.string.fail_to_get_data);
                    failGetDataLY.setVisibility(View.VISIBLE);

                } else {

                    // Any other status means data holds a ResultAPIModel, and the model field is
                    // overwritten before isSuccess is checked.
                    ResultAPIModel resultAPIModel = (ResultAPIModel) data;
                    allGalleryItemsModel = (AllGalleryItemsModel) resultAPIModel.data;

                    if (isSuccess) {

                        dataLY.setVisibility(View.VISIBLE);
                        failGetDataLY.setVisibility(View.GONE);

                        // Shows the grid only when the model, its list and at least one item all
                        // exist; a null model, a null list or zero items shows the no-data layout
                        // instead.
                        if (allGalleryItemsModel != null
                                && allGalleryItemsModel.items != null
                                && allGalleryItemsModel.items.size() > 0) {
                            noDataLY.setVisibility(View.GONE);
                            rv.setVisibility(View.VISIBLE);
                            initAdapter();

                        } else {
                            rv.setVisibility(View.GONE);
                            noDataLY.setVisibility(View.VISIBLE);

                        }
                    } else {
                        // An unsuccessful result with a non-failure status shows the failure
                        // layout with no toast.
                        failGetDataLY.setVisibility(View.VISIBLE);
                    }

                }

            }
        });
        // Always asks for page 1.
        dataFeacher.getAlbumDetails( id,1, false);

    }
}
