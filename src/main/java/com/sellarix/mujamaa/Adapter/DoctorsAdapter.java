/*
 * Shows a paged list of doctors and fetches further pages as the user nears the end. Each scroll
 * runs showLoadMore, which allows loading only while the last page model has a nextPageUrl. When
 * the last visible row is within visibleThreshold of the end, the listener that setOnloadListener
 * registered on this adapter is called once. It appends a null entry that renders as a progress
 * row, then after three seconds calls LoadData. LoadData swaps that entry for the new page and
 * calls setLoaded. A tap on a row either goes to the supplied callback or opens
 * DoctorDetailsActivity with the doctor id.
 */
package com.sellarix.mujamaa.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sellarix.mujamaa.Activity.DoctorDetailsActivity;
import com.sellarix.mujamaa.ApiHandler.DataFeacher;
import com.sellarix.mujamaa.ApiHandler.DataFetcherCallBack;
import com.sellarix.mujamaa.Classes.OnLoadMoreListener;
import com.sellarix.mujamaa.Model.AllDoctorsModel;
import com.sellarix.mujamaa.Model.DoctorModel;
import com.sellarix.mujamaa.Model.ResultAPIModel;
import com.sellarix.mujamaa.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class DoctorsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    LayoutInflater layoutInflater;
    View view;
    private final Activity activity;
    List<DoctorModel> objectsModelList;
    /**
     * Holds the most recently fetched page; its nextPageUrl decides whether another page may be
     * requested.
     */
    AllDoctorsModel allObjectModel;
    DataFetcherCallBack dataFetcherCallBack;
    String type;
    boolean show_loading = false;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private int lastVisibleItem, totalItemCount;
    /**
     * Set when a page load starts and cleared by setLoaded, so repeated scroll events trigger only
     * one load at a time.
     */
    private boolean isLoading;
    private int visibleThreshold = 5; // The minimum amount of items to have below your current scroll position before loading more
    OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Starts at 2 because the first page's items are passed in through the constructor.
     */
    int nextPage=2;
    public String query; // set for a search: its next pages come from searchDoctors
    public int sectionId; // else the next pages come from this section's doctors

    public DoctorsAdapter(final Activity activity, RecyclerView recyclerView, List<DoctorModel> objects, AllDoctorsModel allObjectModel, DataFetcherCallBack dataFetcherCallBack) {
        this.activity = activity;
        this.objectsModelList = objects;
        this.allObjectModel = allObjectModel;
        this.dataFetcherCallBack = dataFetcherCallBack;

        // The cast requires the RecyclerView to use a LinearLayoutManager; any other manager makes
        // this constructor throw.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                showLoadMore();

                // Example: with 20 items and row 15 last visible, 20 <= 15 + 5 holds and a load
                // starts; with row 14 visible, 20 <= 19 fails.
                if (show_loading && !isLoading && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {

                    if (mOnLoadMoreListener != null) {
                        mOnLoadMoreListener.onLoadMore();
                    }

                    isLoading = true;

                }
            }
        });

        // Must run in the constructor, since otherwise mOnLoadMoreListener stays null and
        // scrolling never loads further pages.
        setOnloadListener();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(activity).inflate(R.layout.row_doctor, parent, false);
            vh = new ProductsHolder(view);
            return vh;
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(activity)
                    .inflate(R.layout.row_loading, parent, false);

            vh = new LoadingViewHolder(view);
            return vh;
        }

        // Only reached for a view type other than the two defined above.
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ProductsHolder) {
            final ProductsHolder productsHolder = (ProductsHolder) holder;
            if (objectsModelList != null) {
                final DoctorModel model = objectsModelList.get(position);

                productsHolder.nameTxt.setText(model.name);

                productsHolder.sectionTxt.setText(model.jobTitle);

                Glide.with(activity).asBitmap().load("http://clinic-images.example/" + model.photo).apply(new RequestOptions().placeholder(R.drawable.error_logo).override(200, 200)).into(productsHolder.userImg);

            }

            // Alternates row colours: position 0 gives 1, which is odd, so gray; position 1 gives
            // 2, so white.
            if((position+1)%2 == 0){
                productsHolder.rowLY.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
            } else {
                productsHolder.rowLY.setBackgroundColor(ContextCompat.getColor(activity, R.color.gray));
            }
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }

    }

    @Override
    public int getItemCount() {
        if (objectsModelList != null) {
            return objectsModelList.size();
        }
        return 0;
    }

    public void setLoaded() {
        isLoading = false;
    }


    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.mOnLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {

        if (objectsModelList != null) {
            // A null entry is the placeholder added while a page loads, and it is drawn with the
            // progress row.
            return objectsModelList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;

        }
        return VIEW_TYPE_ITEM;
    }

    class ProductsHolder extends RecyclerView.ViewHolder {
        private LinearLayout rowLY;
        private ImageView userImg;
        private TextView nameTxt,sectionTxt;

        public ProductsHolder(View itemView) {
            super(itemView);
            rowLY = itemView.findViewById(R.id.rowLY);
            userImg = itemView.findViewById(R.id.userImg);
            nameTxt = itemView.findViewById(R.id.nameTxt);
            sectionTxt = itemView.findViewById(R.id.sectionTxt);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DoctorModel model = objectsModelList.get(getAdapterPosition());

                    if (dataFetcherCallBack != null) {
                        dataFetcherCallBack.Result(model, "", true);
                    } else {
                        Intent intent = new Intent(activity, DoctorDetailsActivity.class);
                        intent.putExtra("key_doctor_id", model.id);
                        activity.startActivity(intent);

                    }

                }
            });
        }
    }

    class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }

    public void setOnloadListener() {

        getAdapter().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                //add null , so the adapter will check view_type and show progress bar at bottom

                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Posted so the list change happens after the onScrolled call that
                        // triggered the load, not inside it.
                        objectsModelList.add(null);
                        notifyItemInserted(objectsModelList.size() - 1);
                    }
                });

                // The request waits three seconds, so the progress row stays visible at least that
                // long.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoadData(nextPage);

                    }
                }, 3 * 1000);
            }
        });
    }

    /**
     * Runs on every scroll event, so the decision always follows the latest page model.
     */
    public void showLoadMore() {
        if (allObjectModel != null) {
            if (allObjectModel.nextPageUrl != null) {
                show_loading = true;
            } else {
                show_loading = false;
            }
        } else {
            show_loading = false;
        }
    }

    public void LoadData( int page ) {
        DataFeacher dataFeacher = new DataFeacher(activity, new DataFetcherCallBack() {
            @Override
            public void Result(Object result, String message, boolean isSuccess) {
                if (isSuccess) {

                    // Assumes the last entry is the null placeholder. With 11 entries the removal
                    // leaves 10, and index 10 is reported removed.
                    objectsModelList.remove(objectsModelList.size() - 1);
                    notifyItemRemoved(objectsModelList.size());
                    // Taken after the placeholder is gone, so the new items are reported starting
                    // where it stood.
                    int curSize = objectsModelList.size();
                    ResultAPIModel resultAPIModel = (ResultAPIModel) result;
                    // Replacing the page model means a null nextPageUrl on this page stops any
                    // further loads.
                    allObjectModel = (AllDoctorsModel) resultAPIModel.data;
                    List<DoctorModel> tmpList =  allObjectModel.items;
                    objectsModelList.addAll(tmpList);
                    // Advances only on success, so after a failure the same page is requested on
                    // the next load.
                    nextPage++;

                    notifyItemRangeInserted(curSize, tmpList.size());
                } else {
                    //To remove loading item
                    objectsModelList.remove(objectsModelList.size() - 1);
                    notifyItemRemoved(objectsModelList.size());

                }
                // Called on both outcomes so scrolling can trigger another load afterwards.
                setLoaded();

            }
        } );
        // A non-null query takes precedence, so sectionId is used only when no search is set.
        if (query != null) dataFeacher.searchDoctors(query, page, false);
        else dataFeacher.getDoctorsBySectionId(sectionId, page, false);

    }

    public DoctorsAdapter getAdapter() {
        return this;
    }
}
