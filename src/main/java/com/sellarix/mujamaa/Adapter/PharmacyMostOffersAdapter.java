/*
 * Shows drugs as row_section rows through SectionRowHolder, each bound with the drug's name and
 * photo. A null list counts as empty, and the rows have no click action.
 */
package com.sellarix.mujamaa.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.sellarix.mujamaa.Model.DrugModel;

import java.util.List;

/**
 * The pharmacy's most popular drugs.
 */
public class PharmacyMostOffersAdapter extends RecyclerView.Adapter<SectionRowHolder> {
    private final Activity activity;
    List<DrugModel> list;

    public PharmacyMostOffersAdapter(Activity activity, List<DrugModel> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public SectionRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SectionRowHolder(parent);
    }

    @Override
    public void onBindViewHolder(SectionRowHolder holder, int position) {
        // Each bind reads the caller's list afresh, so changes to that list appear once the
        // adapter is notified.
        holder.bind(list.get(position).name, list.get(position).photo);
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }
}
