/*
 * A ViewHolder that inflates row_section into the given parent and fills it through bind with a
 * name and an optional photo. Several adapters share it, so a change to bind or to the layout
 * affects every one of their lists.
 */
package com.sellarix.mujamaa.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellarix.mujamaa.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * A row_section row (a photo over a name), shared by the services and pharmacy lists.
 */
public class SectionRowHolder extends RecyclerView.ViewHolder {
    private TextView sectionNameTxt;
    private ImageView sectionImg;

    public SectionRowHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_section, parent, false));
        sectionImg = (ImageView) itemView.findViewById(R.id.sectionImg);
        sectionNameTxt = (TextView) itemView.findViewById(R.id.sectionNameTxt);
    }

    public void bind(String name, String photo) {
        sectionNameTxt.setText(name);
        // A null photo skips the Glide load entirely, as the services lists pass for rows without
        // images. The name is set in every case.
        if (photo != null)
            Glide.with(itemView.getContext())
                    .asBitmap()
                    .load("http://clinic.example/" + photo)
                    .apply(new RequestOptions().placeholder(R.drawable.error_logo).override(200, 200))
                    .into(sectionImg);
    }
}
