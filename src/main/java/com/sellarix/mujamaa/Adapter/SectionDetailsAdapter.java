/*
 * Lists strings, one row per entry, setting each row's text to the string at its position.
 */
package com.sellarix.mujamaa.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellarix.mujamaa.R;

import java.util.List;

public class SectionDetailsAdapter extends
        RecyclerView.Adapter<SectionDetailsAdapter.MyHolder> {

    private final Activity activity;
    List<String> list;
    LayoutInflater layoutInflater;
    View view;

    public SectionDetailsAdapter(Activity activity, List<String> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so layout parameters from the layout's root are not
        // resolved against the RecyclerView.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_section_details, null, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        if (list != null) {
            String str = list.get(position);
            holder.contentTxt.setText(str);
        }
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 7;
    }

    class MyHolder extends RecyclerView.ViewHolder {

        private TextView contentTxt;

        public MyHolder(View view) {
            super(view);
            contentTxt = view.findViewById(R.id.contentTxt);
            // An empty listener makes each row clickable without giving it any action.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

        }
    }


}
