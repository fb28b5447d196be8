/*
 * Base for RecyclerView lists that page through server results as the user scrolls. A scroll
 * listener added in the constructor calls loadMore when the end is near and a next page url is
 * known. loadMore shows a loading row and asks the subclass's LoadData for page nextPage. The
 * reply removes that row and, on success, lets addPage append the items and set the new
 * nextPageUrl. Subclasses supply item rows through onCreateItemHolder and onBindItem.
 */
package com.sellarix.mujamaa.Adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.sellarix.mujamaa.ApiHandler.DataFetcherCallBack;
import com.sellarix.mujamaa.Model.ResultAPIModel;
import com.sellarix.mujamaa.R;

import java.util.List;

/**
 * Paged list that loads the next page when scrolled near its end, like GalleryAdapter. A null
 * entry marks the loading row at the bottom.
 */
public abstract class LoadMoreAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final Activity activity;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    protected List<T> objectsModelList;
    protected String nextPageUrl;
    private boolean isLoading;
    private int visibleThreshold = 5;
    /**
     * The first page comes in through the constructor's list, so paging starts at page 2 and each
     * successful load moves on by one. A failed load leaves nextPage as it is, so the next scroll
     * near the end asks for the same page again.
     */
    int nextPage = 2;

    public LoadMoreAdapter(Activity activity, RecyclerView recyclerView, List<T> objectsModelList, String nextPageUrl) {
        this.activity = activity;
        this.objectsModelList = objectsModelList;
        this.nextPageUrl = nextPageUrl;
        // The RecyclerView must already have a LinearLayoutManager, or a subclass of it such as
        // GridLayoutManager, or this cast fails.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: with 20 rows and the last visible row at position 15, 20 <= 15 + 5, so
                // a load starts. isLoading stops later scroll events from starting a second load
                // until the reply arrives. Once nextPageUrl is null, no further load can start.
                if (LoadMoreAdapter.this.nextPageUrl != null && !isLoading && linearLayoutManager.getItemCount() <= (linearLayoutManager.findLastVisibleItemPosition() + visibleThreshold)) {
                    isLoading = true;
                    loadMore();
                }
            }
        });
    }

    /** Asks the server for the given page, answering to callBack. */
    protected abstract void LoadData(int page, DataFetcherCallBack callBack);

    /** Adds the page's items to objectsModelList and takes its next page url. */
    protected abstract void addPage(Object page);

    protected abstract RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent);

    protected abstract void onBindItem(RecyclerView.ViewHolder holder, T item);

    private void loadMore() {
        // The null placeholder is the last entry. The reply handler relies on this when it removes
        // the last element.
        objectsModelList.add(null);
        notifyItemInserted(objectsModelList.size() - 1);
        LoadData(nextPage, new DataFetcherCallBack() {
            @Override
            public void Result(Object object, String status, boolean isSuccess) {
                //remove progress from adapterList
                objectsModelList.remove(objectsModelList.size() - 1);
                // After the removal, the list size equals the placeholder's old index, so that
                // index is reported as removed.
                notifyItemRemoved(objectsModelList.size());
                if (isSuccess) {
                    // oldSize is taken after the placeholder is gone, so the inserted range starts
                    // where the new items land. For example, 20 old items and a page of 10 give
                    // notifyItemRangeInserted(20, 10).
                    int oldSize = objectsModelList.size();
                    addPage(((ResultAPIModel) object).data);
                    nextPage++;
                    notifyItemRangeInserted(oldSize, objectsModelList.size() - oldSize);
                }
                isLoading = false;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(activity).inflate(R.layout.row_loading, parent, false);
            return new LoadingViewHolder(view);
        }
        return onCreateItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LoadingViewHolder)
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
        else
            onBindItem(holder, objectsModelList.get(position));
    }

    @Override
    public int getItemCount() {
        return objectsModelList != null ? objectsModelList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return objectsModelList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }
}
