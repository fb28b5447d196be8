/*
 * Shows a paginated list of media albums, photo or video depending on the type string, and fetches
 * more pages as the user scrolls. A scroll listener set up in the constructor checks how close the
 * last visible row is to the end. When the current page model has a next page URL and no load is
 * in flight, it calls the load-more listener, which the constructor registers as this adapter
 * itself. That listener appends a null entry, which renders as a progress row, and after a delay
 * calls LoadData. The LoadData callback removes the null entry, appends the new page to the list
 * passed in, and clears the loading flag.
 */
package com.sellarix.mujamaa.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sellarix.mujamaa.Activity.GalleryDetailsActivity;
import com.sellarix.mujamaa.ApiHandler.DataFeacher;
import com.sellarix.mujamaa.ApiHandler.DataFetcherCallBack;
import com.sellarix.mujamaa.Classes.OnLoadMoreListener;
import com.sellarix.mujamaa.Model.AllGalleryModel;
import com.sellarix.mujamaa.Model.GalleryModel;
import com.sellarix.mujamaa.Model.ResultAPIModel;
import com.sellarix.mujamaa.R;
import com.sellarix.mujamaa.Utils.DateHandler;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    List<GalleryModel> objectsModelList;
    LayoutInflater layoutInflater;
    View view;
    String type;
    AllGalleryModel allObjectModel;
    private boolean isLoading;
    /**
     * Number of rows from the end at which the next page is requested.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    OnLoadMoreListener mOnLoadMoreListener;
    boolean show_loading = false;
    /**
     * Page number for the next LoadData call. It starts at 2, so the first scroll-triggered load
     * asks for page 2. It rises by one only after a successful load, so a failed page is requested
     * again on the next trigger.
     */
    int nextPage = 2;

    public GalleryAdapter(Activity activity, RecyclerView recyclerView, List<GalleryModel> objectsModelList, AllGalleryModel allObjectModel, String type) {
        this.activity = activity;
        this.objectsModelList = objectsModelList;
        this.allObjectModel = allObjectModel;
        this.type = type;
        // The cast requires the RecyclerView to already have a LinearLayoutManager. Any other
        // manager type throws ClassCastException here. If no manager is set, this is null and the
        // first scroll event throws.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                // Refreshes show_loading from the latest page model before the check, so loading
                // stops once a response has no next page URL.
                showLoadMore();

                // Triggers when the last visible row is within visibleThreshold of the end. With
                // 20 items and row 15 last visible, 20 <= 15 + 5 holds and a load starts; with row
                // 14 it does not. isLoading then blocks further triggers until setLoaded runs in
                // the LoadData callback.
                if (show_loading && !isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (mOnLoadMoreListener != null) {
                        mOnLoadMoreListener.onLoadMore();
                    }
                    isLoading = true;
                }
            }
        });

        setOnloadListener();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(activity).inflate(R.layout.row_album, parent, false);
            vh = new ProductsHolder(view);

        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(activity).inflate(R.layout.row_loading, parent, false);
            vh = new LoadingViewHolder(view);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ProductsHolder) {
            ProductsHolder viewHolder = (ProductsHolder) holder;
            if (objectsModelList != null) {
                GalleryModel obj = objectsModelList.get(position);
                viewHolder.nameTxt.setText(obj.title);
                String dateTimeStr = DateHandler.FormatDate2(obj.createdAt);
                viewHolder.dateTxt.setText(dateTimeStr);

                // The album cover is loaded from a fixed base URL joined with the photo path, and
                // the placeholder shows until the bitmap arrives.
                Glide.with(activity)
                        .asBitmap()
                        .load("http://clinic.example/" + obj.photo)
                        .apply(new RequestOptions().placeholder(R.drawable.error_logo))
                        .into(viewHolder.albumImg);

            }
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        if (objectsModelList != null)
            return objectsModelList.size();
        else
            return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (objectsModelList != null) {
            // A null entry marks the progress row appended by the load-more listener; any other
            // entry is a gallery item.
            return objectsModelList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }
        return VIEW_TYPE_ITEM;
    }

    /**
     * Clears the in-flight flag so the scroll listener may request another page. The LoadData
     * callback calls it on both success and failure.
     */
    public void setLoaded() {
        isLoading = false;
    }


    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.mOnLoadMoreListener = onLoadMoreListener;
    }

    class ProductsHolder extends RecyclerView.ViewHolder {
        private TextView nameTxt, dateTxt;
        private ImageView albumImg;
        private LinearLayout rowLY;

        public ProductsHolder(View itemView) {
            super(itemView);
            rowLY = (LinearLayout) itemView.findViewById(R.id.rowLY);
            albumImg = (ImageView) itemView.findViewById(R.id.albumImg);
            nameTxt = (TextView) itemView.findViewById(R.id.nameTxt);
            dateTxt = (TextView) itemView.findViewById(R.id.dateTxt);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the album at the holder's current adapter position, so the row still
                    // maps to the right album after insertions shift it. The adapter's type string
                    // is passed along with the album id and title.
                    int id = objectsModelList.get(getAdapterPosition()).id;
                    String name = objectsModelList.get(getAdapterPosition()).title;
                    Intent intent = new Intent(activity, GalleryDetailsActivity.class);
                    intent.putExtra("key_open_type", type);
                    intent.putExtra("key_album_id", id);
                    intent.putExtra("key_album_name", name);
                    activity.startActivity(intent);
                }
            });
        }
    }

    class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }

    private List<String> getImagesUrl() {
        List<String> imagesUrl = new ArrayList<>();
        for (GalleryModel obj : objectsModelList) {
            imagesUrl.add("http://clinic.example/" + obj.photo);
        }

        return imagesUrl;
    }

    /**
     * Registers this adapter as its own load-more listener; the constructor calls this once.
     */
    public void setOnloadListener() {
        getAdapter().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //add null , so the adapter will check view_type and show progress bar at bottom
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        objectsModelList.add(null);
                        notifyItemInserted(objectsModelList.size() - 1);
                    }
                });

                // Both runnables go to the current thread's queue, so the null placeholder is
                // appended before LoadData runs three seconds later. LoadData's callback relies on
                // that placeholder being the last entry.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoadData(nextPage);
                    }
                }, 3000);
            }
        });
    }

    public void showLoadMore() {
        if (allObjectModel != null)
            show_loading = allObjectModel.nextPageUrl != null;
        else
            show_loading = false;
    }

    /**
     * Fetches one page of albums through DataFeacher. The callback first drops the trailing
     * progress placeholder, then on success appends the page.
     */
    public void LoadData(int page) {
        DataFeacher dataFeacher = new DataFeacher(activity, new DataFetcherCallBack() {
            @Override
            public void Result(Object object, String status, boolean isSuccess) {
                if (isSuccess) {
                    //remove progress from adapterList
                    objectsModelList.remove(objectsModelList.size() - 1);
                    // After the removal, size equals the old index of the placeholder. With 11
                    // entries and the null at index 10, size becomes 10 and row 10 is reported
                    // removed.
                    notifyItemRemoved(objectsModelList.size());

                    int oldSize = objectsModelList.size();
                    ResultAPIModel resultAPIModel = (ResultAPIModel) object;
                    // The new page model replaces the old one, so the next scroll's showLoadMore
                    // reads this response's next page URL.
                    allObjectModel = (AllGalleryModel) resultAPIModel.data;
                    List<GalleryModel> results = allObjectModel.items;
                    objectsModelList.addAll(results);
                    nextPage++;

                    // Reports only the appended rows: with oldSize 10 and 8 new items, 8
                    // insertions are notified starting at position 10.
                    notifyItemRangeInserted(oldSize, objectsModelList.size() - oldSize);
                } else {
                    //remove progress from adapterList
                    objectsModelList.remove(objectsModelList.size() - 1);
                    notifyItemRemoved(objectsModelList.size());
                }
                setLoaded();
            }
        });

        // The type string picks the endpoint. Exactly "video_album" loads video albums; any other
        // value loads photo albums.
        if (type.equals("video_album"))
            dataFeacher.getMediaVideosAlbums(page, false);
        else
            dataFeacher.getMediaPhotoAlbums(page, false);
    }

    /**
     * Returns this instance; setOnloadListener uses it to register the listener.
     */
    public GalleryAdapter getAdapter() {
        return this;
    }
}
