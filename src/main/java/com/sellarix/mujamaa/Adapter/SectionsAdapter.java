/*
 * Shows sections as an image and a title, and opens SectionDetailsActivity with the tapped
 * section's id and title. It carries the same paging setup as the reservations list. A scroll
 * listener is meant to trigger a load-more listener, which appends a null loading row and calls
 * LoadData after three seconds. LoadData then swaps that row for the fetched items and clears
 * isLoading. showLoadMore sets show_loading to false on every scroll, so the scroll listener never
 * fires the load-more listener. The list therefore shows only the items it was given at
 * construction.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sellarix.mujamaa.Activity.SectionDetailsActivity;
import com.sellarix.mujamaa.ApiHandler.DataFeacher;
import com.sellarix.mujamaa.ApiHandler.DataFetcherCallBack;
import com.sellarix.mujamaa.Classes.OnLoadMoreListener;
import com.sellarix.mujamaa.Model.AllSectionsModel;
import com.sellarix.mujamaa.Model.ResultAPIModel;
import com.sellarix.mujamaa.Model.SectionModel;
import com.sellarix.mujamaa.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class SectionsAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private final Activity activity;
    OnLoadMoreListener mOnLoadMoreListener;
    List<SectionModel> objectsModelList;
    LayoutInflater layoutInflater;
    private int lastVisibleItem, totalItemCount;
    private boolean isLoading;
    /**
     * Rows from the end at which a load would be requested, compared against the last visible
     * position on each scroll.
     */
    private int visibleThreshold = 5;
    boolean show_loading = false;
    /**
     * Page passed to LoadData; it increases only after a successful response.
     */
    int nextPage = 2;
    View view;
    String type;

    public SectionsAdapter(Activity activity, RecyclerView sectionsRV, List<SectionModel> objectsModelList) {
        this.activity = activity;
        this.objectsModelList = objectsModelList;
        // The RecyclerView must already have a LinearLayoutManager, which the scroll listener
        // reads on each scroll.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) sectionsRV
                .getLayoutManager();

        sectionsRV.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager
                        .findLastVisibleItemPosition();
                // Resets show_loading to false, so the check below never passes.
                showLoadMore();
                if (show_loading) {
                    if (!isLoading && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                        }
                        isLoading = true;
                    }
                }
            }
        });
        setOnloadListener();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            // A null list entry is the loading row and gets the loading layout; every other entry
            // gets the section row.
            View view = LayoutInflater.from(activity).inflate(R.layout.row_section, parent, false);
            return new ProductsHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(activity).inflate(R.layout.row_loading, parent, false);
            return new LoadingViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ProductsHolder) {
            ProductsHolder productsHolder = (ProductsHolder) holder;
            if (objectsModelList != null) {
                SectionModel sectionModel = objectsModelList.get(position);

                productsHolder.sectionNameTxt.setText(sectionModel.title);

                // The section's photo path is appended to a fixed base URL. Glide loads it as a
                // bitmap scaled to 200 by 200 and shows the placeholder drawable until it arrives.
                String photoUrl = "http://media-host.example/" + sectionModel.photo;
                Glide.with(activity)
                        .asBitmap()
                        .load(photoUrl)
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.error_logo)
                                .override(200, 200))
                        .into(productsHolder.sectionImg);

            }

        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);

        }
    }

    @Override
    public int getItemCount() {
        return objectsModelList != null ? objectsModelList.size() : 0;
    }

    public void setLoaded() {
        isLoading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the loading row; a null list is treated as item rows.
        return objectsModelList != null ?
                (objectsModelList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM)
                : VIEW_TYPE_ITEM;
    }

    class ProductsHolder extends RecyclerView.ViewHolder {
        private ImageView sectionImg;
        private TextView sectionNameTxt;

        public ProductsHolder(View itemView) {
            super(itemView);
            sectionImg = itemView.findViewById(R.id.sectionImg);
            sectionNameTxt = itemView.findViewById(R.id.sectionNameTxt);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time with getAdapterPosition, so the id and
                    // title match the row as it currently stands.
                    int id = objectsModelList.get(getAdapterPosition()).id;
                    String name = objectsModelList.get(getAdapterPosition()).title;
                    Intent intent = new Intent(activity, SectionDetailsActivity.class);
                    // SectionDetailsActivity must read these same extra keys.
                    intent.putExtra("key_section_id", id);
                    intent.putExtra("key_section_name", name);
                    activity.startActivity(intent);
                }
            });
        }
    }

    class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar1);
        }
    }

    public void setOnloadListener() {

        getAdapter().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // The loading row is added through a posted Runnable because changing the adapter
                // inside a scroll callback is not allowed.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        objectsModelList.add(null);
                        notifyItemInserted(objectsModelList.size() - 1);
                    }
                });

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
        show_loading = false;
    }

    /**
     * The callback expects the null loading row to be last. It removes that row, appends the
     * received page after the existing rows, and reports the inserted range starting at the old
     * size.
     */
    public void LoadData(int page) {
        new DataFeacher(activity, new DataFetcherCallBack() {

            @Override
            public void Result(Object object, String status, boolean isSuccess) {
                if (isSuccess) {
                    objectsModelList.remove(objectsModelList.size() - 1);
                    notifyItemRemoved(objectsModelList.size());

                    int index = objectsModelList.size();
                    ResultAPIModel resultAPIModel = (ResultAPIModel) object;
                    AllSectionsModel allObjectModel = ((AllSectionsModel) resultAPIModel.data);
                    List<SectionModel> newObjects = allObjectModel.items;
                    objectsModelList.addAll(newObjects);
                    nextPage++;

                    notifyItemRangeInserted(index, newObjects.size());

                } else {
                    // On failure only the loading row is removed, and nextPage stays the same.
                    objectsModelList.remove(objectsModelList.size() - 1);
                    notifyItemRemoved(objectsModelList.size());
                }
                // Clears isLoading after both success and failure, so another load can be
                // triggered.
                setLoaded();
            }
        });
    }

    public SectionsAdapter getAdapter() {
        return SectionsAdapter.this;
    }
}
