/*
 * Shows a list of photo paths as 200 by 200 thumbnails, each path appended to a fixed server base
 * and loaded with Glide. Each holder gets one click listener, set when the holder is created. The
 * listener looks up the path at the holder's current position and passes the raw path, not the
 * full url, to ZoomImageActivity as key_image_url.
 */
package com.sellarix.mujamaa.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sellarix.mujamaa.Activity.ZoomImageActivity;
import com.sellarix.mujamaa.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * A page's photo strip. A tap opens the photo in the zoom screen.
 */
public class PagePhotosAdapter extends RecyclerView.Adapter<PagePhotosAdapter.MyHolder> {
    private final Activity activity;
    /**
     * The caller's list is kept as it is, not copied, and a null list counts as empty in
     * getItemCount.
     */
    List<String> photos;

    public PagePhotosAdapter(Activity activity, List<String> photos) {
        this.activity = activity;
        this.photos = photos;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(activity).inflate(R.layout.row_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // override(200, 200) makes Glide decode the thumbnail at that size rather than at the
        // image's full size.
        Glide.with(activity)
                .asBitmap()
                .load("http://clinic.example/" + photos.get(position))
                .apply(new RequestOptions().placeholder(R.drawable.error_logo).override(200, 200))
                .into(holder.photoImg);
    }

    @Override
    public int getItemCount() {
        return photos != null ? photos.size() : 0;
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private ImageView photoImg;

        public MyHolder(View itemView) {
            super(itemView);
            photoImg = (ImageView) itemView.findViewById(R.id.photoImg);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ZoomImageActivity.class);
                    // The position is read at tap time, so a recycled holder opens the photo it
                    // shows now.
                    intent.putExtra("key_image_url", photos.get(getAdapterPosition()));
                    activity.startActivity(intent);
                }
            });
        }
    }
}
