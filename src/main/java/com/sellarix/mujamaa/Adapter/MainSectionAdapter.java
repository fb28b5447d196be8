/*
 * Shows up to six sections, each with its title and a cover image. Tapping a row opens the section
 * details screen with that section's id and title.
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

import com.sellarix.mujamaa.Activity.SectionDetailsActivity;
import com.sellarix.mujamaa.Model.SectionModel;
import com.sellarix.mujamaa.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class MainSectionAdapter extends RecyclerView.Adapter<MainSectionAdapter.MyHolder> {
    private final Activity activity;
    List<SectionModel> list;
    LayoutInflater layoutInflater;
    View view;

    public MainSectionAdapter(Activity activity, List<SectionModel> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent, so parent-dependent layout attributes on the row's root are not
        // applied.
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_section_linear, null, false);
        MyHolder myHolder = new MyHolder(view);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        if (list != null) {
            SectionModel obj = list.get(position);

            holder.sectionNameTxt.setText(obj.title);
            // The image comes from a fixed base URL plus the photo path. It is resized to 200 by
            // 200 pixels, and the error logo shows while it loads.
            Glide.with(activity)
                    .asBitmap()
                    .load("http://clinic.example/" + obj.photo)
                    .apply(new RequestOptions().placeholder(R.drawable.error_logo).override(200, 200))
                    .into(holder.sectionImg);
        }
    }


    @Override
    public int getItemCount() {
        if (list != null) {
            // Caps the count at six rows: ten sections show only the first six, so later entries
            // are never bound or tapped.
            if (list.size() > 6)
                return 6;
            else
                return list.size();
        } else {
            return 0;
        }
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private TextView sectionNameTxt;
        private ImageView sectionImg;

        public MyHolder(View itemView) {
            super(itemView);
            sectionImg = (ImageView) itemView.findViewById(R.id.sectionImg);
            sectionNameTxt = (TextView) itemView.findViewById(R.id.sectionNameTxt);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picks the section at the holder's current adapter position, then passes its
                    // id and title as extras.
                    int id = list.get(getAdapterPosition()).id;
                    String title = list.get(getAdapterPosition()).title;
                    Intent intent = new Intent(activity, SectionDetailsActivity.class);
                    intent.putExtra("key_section_id", id);
                    intent.putExtra("key_section_name", title);
                    activity.startActivity(intent);
                }
            });
        }
    }
}
