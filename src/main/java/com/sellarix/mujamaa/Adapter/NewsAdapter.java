/*
 * Pages through news posts as a LoadMoreAdapter. Each page is fetched by DataFeacher.getNews with
 * no progress dialog, because the list shows its own loading row. Each page's AllNewsModel
 * supplies both its items and the next page url. Rows reuse the row_album layout with the title, a
 * formatted date and the photo.
 */
package com.sellarix.mujamaa.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellarix.mujamaa.Activity.NewsDetailsActivity;
import com.sellarix.mujamaa.ApiHandler.DataFeacher;
import com.sellarix.mujamaa.ApiHandler.DataFetcherCallBack;
import com.sellarix.mujamaa.Model.AllNewsModel;
import com.sellarix.mujamaa.Model.NewsModel;
import com.sellarix.mujamaa.R;
import com.sellarix.mujamaa.Utils.DateHandler;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * Paged news list. A tap opens the post's details.
 */
public class NewsAdapter extends LoadMoreAdapter<NewsModel> {

    public NewsAdapter(Activity activity, RecyclerView recyclerView, List<NewsModel> objectsModelList, AllNewsModel allObjectModel) {
        // Only the first page's nextPageUrl is taken here. The list passed in is shown as it is,
        // so it should already hold that page's items.
        super(activity, recyclerView, objectsModelList, allObjectModel.nextPageUrl);
    }

    @Override
    protected void LoadData(int page, DataFetcherCallBack callBack) {
        new DataFeacher(activity, callBack).getNews(page, false);
    }

    @Override
    protected void addPage(Object page) {
        // nextPageUrl is replaced before the items are added. A null url from the last page stops
        // further loading in LoadMoreAdapter.
        nextPageUrl = ((AllNewsModel) page).nextPageUrl;
        objectsModelList.addAll(((AllNewsModel) page).items);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent) {
        return new NewsHolder(LayoutInflater.from(activity).inflate(R.layout.row_album, parent, false));
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, NewsModel obj) {
        NewsHolder viewHolder = (NewsHolder) holder;
        viewHolder.nameTxt.setText(obj.title);
        viewHolder.dateTxt.setText(DateHandler.FormatDate2(obj.createdAt));
        // The photo path is appended to a fixed server base, and the error_logo drawable shows
        // while the image loads.
        Glide.with(activity)
                .asBitmap()
                .load("http://clinic.example/" + obj.photo)
                .apply(new RequestOptions().placeholder(R.drawable.error_logo))
                .into(viewHolder.albumImg);
    }

    class NewsHolder extends RecyclerView.ViewHolder {
        private TextView nameTxt, dateTxt;
        private ImageView albumImg;

        public NewsHolder(View itemView) {
            super(itemView);
            albumImg = (ImageView) itemView.findViewById(R.id.albumImg);
            nameTxt = (TextView) itemView.findViewById(R.id.nameTxt);
            dateTxt = (TextView) itemView.findViewById(R.id.dateTxt);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, NewsDetailsActivity.class);
                    // getAdapterPosition is read at tap time, so the post opened matches the row's
                    // current index rather than the index it was bound with.
                    intent.putExtra("key_news_id", objectsModelList.get(getAdapterPosition()).id);
                    activity.startActivity(intent);
                }
            });
        }
    }
}
