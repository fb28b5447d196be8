/*
 * Shows pharmacy offers as row_section rows through SectionRowHolder, each bound with the offer's
 * title and photo. A null list counts as empty, and the rows have no click action.
 */
package com.sellarix.mujamaa.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.sellarix.mujamaa.Model.PharmacyOfferModel;

import java.util.List;

/**
 * The pharmacy's limited offers.
 */
public class PharmacyLimitedOffersAdapter extends RecyclerView.Adapter<SectionRowHolder> {
    private final Activity activity;
    List<PharmacyOfferModel> list;

    public PharmacyLimitedOffersAdapter(Activity activity, List<PharmacyOfferModel> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public SectionRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SectionRowHolder(parent);
    }

    @Override
    public void onBindViewHolder(SectionRowHolder holder, int position) {
        // When photo is null, SectionRowHolder skips the image load and sets only the title.
        holder.bind(list.get(position).title, list.get(position).photo);
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }
}
