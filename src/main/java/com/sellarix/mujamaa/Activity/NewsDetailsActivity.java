/*
 * Loads one news item by the id in "key_news_id" and shows its picture, title, date and HTML body.
 * onCreate binds the views, reads the id, points the retry button at getData and calls getData
 * once. getData shows the loading layout and requests the details through DataFeacher. Its
 * callback either shows the failure layout or stores the NewsModel and calls initData to fill the
 * views, so newsModel is only read after a successful response.
 */
package com.sellarix.mujamaa.Activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarix.mujamaa.ApiHandler.DataFeacher;
import com.sellarix.mujamaa.ApiHandler.DataFetcherCallBack;
import com.sellarix.mujamaa.Model.NewsModel;
import com.sellarix.mujamaa.Model.ResultAPIModel;
import com.sellarix.mujamaa.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class NewsDetailsActivity extends ActivityBase {
    private LinearLayout loadingProgressLY;

    private LinearLayout failGetDataLY;
    private TextView failTxt;
    private LinearLayout refreshBtn;
    private NestedScrollView dataLY;

    private ImageView newsImg;
    private TextView titleTxt;
    private TextView dateTxt;
    private TextView contentTxt;

    NewsModel newsModel;

    /**
     * Stays 0 if the intent has no extras, and that 0 is still requested.
     */
    int newsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);
        setTitle(getString(R.string.news_details));

        loadingProgressLY = (LinearLayout) findViewById(R.id.loadingProgressLY);

        failGetDataLY = (LinearLayout) findViewById(R.id.failGetDataLY);
        failTxt = (TextView) findViewById(R.id.failTxt);
        refreshBtn = (LinearLayout) findViewById(R.id.refreshBtn);

        dataLY = (NestedScrollView) findViewById(R.id.dataLY);

        newsImg = (ImageView) findViewById(R.id.newsImg);
        titleTxt = (TextView) findViewById(R.id.titleTxt);
        dateTxt = (TextView) findViewById(R.id.dateTxt);
        contentTxt = (TextView) findViewById(R.id.contentTxt);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            newsId = extras.getInt("key_news_id");
        }
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        getData();
    }

    /**
     * Fills the views from newsModel, so it may run only after getData has stored a successful
     * result.
     */
    private void initData() {
        // The two-argument fromHtml with FROM_HTML_MODE_LEGACY exists only from API 24 (N), so
        // older devices use the one-argument form, which renders HTML in the same legacy way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentTxt.setText(Html.fromHtml(newsModel.story, Html.FROM_HTML_MODE_LEGACY));

        } else {
            contentTxt.setText(Html.fromHtml(newsModel.story));
        }
        titleTxt.setText(newsModel.title);
        dateTxt.setText(newsModel.createdAt);

        // Loads the photo as a bitmap from a fixed media host with the model's photo path
        // appended; error_logo is shown as a placeholder while the request runs.
        Glide.with(getActiviy())
                .asBitmap()
                .load("http://media-host.example/" + newsModel.photo)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.error_logo))
                .into(newsImg);

    }

    /**
     * Every call, including a retry, first resets the screen to the loading layout, hiding both
     * the failure layout and the content.
     */
    private void getData() {
        loadingProgressLY.setVisibility(View.VISIBLE);
        failGetDataLY.setVisibility(View.GONE);
        dataLY.setVisibility(View.GONE);
        DataFeacher dataFeacher = new DataFeacher(getActiviy(), new DataFetcherCallBack() {
            @Override
            public void Result(Object data, String status, boolean isSuccess) {
                loadingProgressLY.setVisibility(View.GONE);
                // On "error" or "fail" a toast appears and the failure layout offers the refresh
                // button.
                if (status.equals("error")) {
                    Toast(R.string.error_in_data);
                    failGetDataLY.setVisibility(View.VISIBLE);
                } else if (status.equals("fail")) {
                    Toast(R.string.fail_to_get_data);
                    failGetDataLY.setVisibility(View.VISIBLE);
                } else {

                    // The cast happens only for statuses other than "error" and "fail".
                    ResultAPIModel resultAPIModel = (ResultAPIModel) data;

                    if (isSuccess) {
                        dataLY.setVisibility(View.VISIBLE);

                        failGetDataLY.setVisibility(View.GONE);
                        // Assigned only on success, right before initData reads it.
                        newsModel = (NewsModel) resultAPIModel.data;
                        initData();

                    } else {
                        // An unsuccessful result with a non-failure status hides the content and
                        // shows the failure layout, with no toast.
                        failGetDataLY.setVisibility(View.VISIBLE);
                        dataLY.setVisibility(View.GONE);

                    }
                }
            }
        });
        dataFeacher.getNewsDetails(newsId, false);
    }
}
