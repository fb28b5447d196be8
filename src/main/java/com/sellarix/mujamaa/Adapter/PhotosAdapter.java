/*
 * Pages through one album's items as a LoadMoreAdapter, shown as row_album rows with a title and a
 * photo. Pages come from DataFeacher.getAlbumDetails for the album in albumId, with no progress
 * dialog. Taps go through the overridable open method, which VideosAdapter replaces, so a subclass
 * changes the tap action without touching the holder.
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

import com.sellarix.mujamaa.Activity.ZoomImageActivity;
import com.sellarix.mujamaa.ApiHandler.DataFeacher;
import com.sellarix.mujamaa.ApiHandler.DataFetcherCallBack;
import com.sellarix.mujamaa.Model.AllGalleryItemsModel;
import com.sellarix.mujamaa.Model.GalleryModel;
import com.sellarix.mujamaa.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * Paged items of a photo album. A tap opens the photo in the zoom screen.
 */
public class PhotosAdapter extends LoadMoreAdapter<GalleryModel> {
    /**
     * albumId is set after super returns. The scroll listener registered in the super constructor
     * only reads it when a load starts, and by then it is set.
     */
    int albumId;

    public PhotosAdapter(Activity activity, RecyclerView recyclerView, List<GalleryModel> objectsModelList, AllGalleryItemsModel allObjectModel, int albumId) {
        super(activity, recyclerView, objectsModelList, allObjectModel.nextPageUrl);
        this.albumId = albumId;
    }

    /** Opens a tapped item. */
    protected void open(GalleryModel obj) {
        // The stored photo path goes unchanged to ZoomImageActivity under key_image_url, the same
        // key PagePhotosAdapter uses.
        Intent intent = new Intent(activity, ZoomImageActivity.class);
        intent.putExtra("key_image_url", obj.photo);
        activity.startActivity(intent);
    }

    @Override
    protected void LoadData(int page, DataFetcherCallBack callBack) {
        new DataFeacher(activity, callBack).getAlbumDetails(albumId, page, false);
    }

    @Override
    protected void addPage(Object page) {
        // nextPageUrl is taken from each page, so the last page's null url stops loading.
        nextPageUrl = ((AllGalleryItemsModel) page).nextPageUrl;
        objectsModelList.addAll(((AllGalleryItemsModel) page).items);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent) {
        return new ItemHolder(LayoutInflater.from(activity).inflate(R.layout.row_album, parent, false));
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, GalleryModel obj) {
        ItemHolder viewHolder = (ItemHolder) holder;
        viewHolder.nameTxt.setText(obj.title);
        // There is no size override here, unlike the thumbnail strips, so Glide sizes the image to
        // the target view.
        Glide.with(activity)
                .asBitmap()
                .load("http://clinic.example/" + obj.photo)
                .apply(new RequestOptions().placeholder(R.drawable.error_logo))
                .into(viewHolder.albumImg);
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        private TextView nameTxt;
        private ImageView albumImg;

        public ItemHolder(View itemView) {
            super(itemView);
            albumImg = (ImageView) itemView.findViewById(R.id.albumImg);
            nameTxt = (TextView) itemView.findViewById(R.id.nameTxt);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The item is looked up at tap time by the holder's current position and
                    // handed to open, so a subclass's override decides the action.
                    open(objectsModelList.get(getAdapterPosition()));
                }
            });
        }
    }
}
