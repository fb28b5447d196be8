/*
 * Shows a news list loaded from the server in a vertical RecyclerView, switching between loading,
 * failure, data and no-data panels. onCreateView binds the views and the list layout.
 * onActivityCreated wires swipe-to-refresh and the retry button, then starts the first load.
 * getData's callback keeps the response in allNewsModel and builds a NewsAdapter only when items
 * are present. Failures show the failure panel without any toast.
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

import com.sellarix.mujamaa.Adapter.NewsAdapter;
import com.sellarix.mujamaa.ApiHandler.DataFeacher;
import com.sellarix.mujamaa.ApiHandler.DataFetcherCallBack;
import com.sellarix.mujamaa.Model.AllNewsModel;
import com.sellarix.mujamaa.Model.ResultAPIModel;
import com.sellarix.mujamaa.R;

public class NewsFragment extends FragmentBase {
    private RecyclerView rv;
    final static int DElAY_TIME = 300;

    /**
     * Cached host activity, refreshed in onActivityCreated and onResume because the fetcher and
     * the adapter use it as their context.
     */
    Activity activity;

    /**
     * Set in getData's callback whenever the status is neither "error" nor "fail"; initAdapter
     * relies on it holding a non-empty items list.
     */
    AllNewsModel allNewsModel;

    /// ui
    private LinearLayout loadingProgressLY;
    private LinearLayout failGetDataLY;
    private TextView failTxt;
    private LinearLayout refreshBtn;
    private LinearLayout dataLY;
    private SwipeRefreshLayout swipeDataContainer;
    private LinearLayout noDataLY;
    private TextView noDataTxt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v;
        v = inflater.inflate(R.layout.fragment_news, container, false);
        activity = getActivity();

        loadingProgressLY = (LinearLayout)v.findViewById(R.id.loadingProgressLY);
        failGetDataLY = (LinearLayout)v.findViewById(R.id.failGetDataLY);
        failTxt = (TextView)v.findViewById(R.id.failTxt);
        refreshBtn = (LinearLayout)v.findViewById(R.id.refreshBtn);
        dataLY = (LinearLayout) v.findViewById(R.id.dataLY);
        swipeDataContainer = (SwipeRefreshLayout)v.findViewById(R.id.swipeDataContainer);
        noDataLY = (LinearLayout) v.findViewById(R.id.noDataLY);
        noDataTxt = (TextView) v.findViewById(R.id.noDataTxt);

        rv = (RecyclerView)v.findViewById(R.id.rv);
        // The RecyclerView's own size does not depend on its items, so adapter changes skip a full
        // relayout.
        rv.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = getActivity();

        swipeDataContainer.setColorSchemeColors(ContextCompat.getColor(activity, R.color.colorPrimary2));

        // A swipe reloads with false, so the list stays visible under the swipe spinner instead of
        // being replaced by the loading panel.
        swipeDataContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData(false);
            }
        });
        // Retry uses the full loading panel, hiding the failure, data and no-data panels first.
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

    /// ////////////////////////////// functions ///////////////////////////////

    private void initAdapter() {
        // The adapter gets both the item list and the whole model; a new one replaces the old
        // adapter after each successful load.
        NewsAdapter adapter = new NewsAdapter(activity, rv, allNewsModel.items, allNewsModel);
        rv.setAdapter(adapter);
    }

    /**
     * showLoadingProgress true resets the screen to the loading panel alone; false leaves it
     * unchanged until the callback runs.
     */
    private void getData(final boolean showLoadingProgress) {
        if(showLoadingProgress) {
            loadingProgressLY.setVisibility(View.VISIBLE);
            failGetDataLY.setVisibility(View.GONE);
            dataLY.setVisibility(View.GONE);
            noDataLY.setVisibility(View.GONE);
        }
        DataFeacher DF = new DataFeacher(activity, new DataFetcherCallBack() {
            @Override
            public void Result(Object obj, String status, boolean isSuccess) {
                // Runs for every outcome, so the loading panel and any swipe spinner are always
                // cleared first.
                loadingProgressLY.setVisibility(View.GONE);
                if(swipeDataContainer.isRefreshing())
                    swipeDataContainer.setRefreshing(false);

                // "error" and "fail" are handled the same way, showing only the failure panel; the
                // data panel keeps its previous visibility.
                if(status.equals("error")) {
                    failGetDataLY.setVisibility(View.VISIBLE);
                }
                else if(status.equals("fail")) {
                    failGetDataLY.setVisibility(View.VISIBLE);
                }
                else {
                    // Any other status is taken to carry a ResultAPIModel whose data is an
                    // AllNewsModel.
                    ResultAPIModel resultAPIModel = (ResultAPIModel) obj;
                    allNewsModel = (AllNewsModel) resultAPIModel.data;
                    if(isSuccess) {
                        dataLY.setVisibility(View.VISIBLE);
                        failGetDataLY.setVisibility(View.GONE);
                        // For example, a null model or an items list of size 0 shows the no-data
                        // panel inside the data panel; with 5 items the list is shown and rebuilt.
                        if (allNewsModel == null || (allNewsModel != null && (allNewsModel.items == null || allNewsModel.items.size() <= 0))) {
                            rv.setVisibility(View.GONE);
                            noDataLY.setVisibility(View.VISIBLE);
                        } else {
                            noDataLY.setVisibility(View.GONE);
                            rv.setVisibility(View.VISIBLE);
                            initAdapter();
                        }
                    }
                    else
                        failGetDataLY.setVisibility(View.VISIBLE);
                }

            }
        });
        // Fixed arguments 1 and false; the result comes back only through the callback above.
        DF.getNews(1, false);
    }
}
