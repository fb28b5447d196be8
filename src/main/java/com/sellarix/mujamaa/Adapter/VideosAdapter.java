/*
 * Reuses PhotosAdapter's paging, album lookup and rows, and changes only what a tap does. open
 * hands the item's video link to whatever app handles an ACTION_VIEW intent.
 */
package com.sellarix.mujamaa.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.sellarix.mujamaa.Model.AllGalleryItemsModel;
import com.sellarix.mujamaa.Model.GalleryModel;

import java.util.List;

/**
 * Paged items of a video album. A tap opens the video's link.
 */
public class VideosAdapter extends PhotosAdapter {

    public VideosAdapter(Activity activity, RecyclerView recyclerView, List<GalleryModel> objectsModelList, AllGalleryItemsModel allObjectModel, int albumId) {
        super(activity, recyclerView, objectsModelList, allObjectModel, albumId);
    }

    @Override
    protected void open(GalleryModel obj) {
        // obj.video is parsed as it is, and the system picks the app that opens it.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(obj.video)));
    }
}
