/*
 * Renders a mixed list in which String entries become header rows and MedicalServiceModel entries
 * become child rows, each with its own layout. getItemViewType picks the type from each entry's
 * runtime class, and onCreateViewHolder inflates the matching layout for that type.
 */
package com.sellarix.mujamaa.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarix.mujamaa.Classes.OnLoadMoreListener;
import com.sellarix.mujamaa.Model.MedicalServiceModel;
import com.sellarix.mujamaa.R;

import java.util.List;

public class MedicalServicesAdapter extends RecyclerView.Adapter <RecyclerView.ViewHolder>{

    LayoutInflater layoutInflater;
    View view;
    /**
     * Raw list: headers and services share one list in display order and are told apart only by
     * runtime class.
     */
    List objectsModelList;
    OnLoadMoreListener mOnLoadMoreListener;
    private final Activity activity;
    private final int VIEW_TYPE_ITEM_HEADER = 0;
    private final int VIEW_TYPE_ITEM_CHILD = 1;

    public MedicalServicesAdapter(Activity activity, List objectsModelList) {
        this.activity = activity;
        this.objectsModelList = objectsModelList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        if (viewType == VIEW_TYPE_ITEM_HEADER) {
            View view = LayoutInflater.from(activity).inflate(R.layout.row_medical_service_header, parent, false);
            // onBindViewHolder dispatches on the holder class, not on viewType.
            vh = new HeaderViewHolder(view);

        } else if (viewType == VIEW_TYPE_ITEM_CHILD) {
            View view = LayoutInflater.from(activity).inflate(R.layout.row_medical_service_child, parent, false);
            vh = new ChildViewHolder(view);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;

        } else if (holder instanceof ChildViewHolder) {
            ChildViewHolder viewHolder = (ChildViewHolder) holder;
        }
    }

    @Override
    public int getItemCount() {
        // With no list, twelve rows are reported. getItemViewType returns the child type for each
        // of them, so twelve child rows are inflated.
        if (objectsModelList != null)
            return objectsModelList.size();
        else
            return 12;
    }

    @Override
    public int getItemViewType(int position) {
        // A String entry becomes a header row, and a MedicalServiceModel entry a child row. The
        // null check runs first, so get is only called on an existing list.
        if (objectsModelList != null && objectsModelList.get(position) instanceof String) {
            return VIEW_TYPE_ITEM_HEADER;
        } else if (objectsModelList != null && objectsModelList.get(position) instanceof MedicalServiceModel) {
            return VIEW_TYPE_ITEM_CHILD;
        }
        // Fallback type for a null list or an entry of any other class.
        return VIEW_TYPE_ITEM_CHILD;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    class ChildViewHolder extends RecyclerView.ViewHolder {

        public ChildViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    /**
     * Returns this instance.
     */
    public MedicalServicesAdapter getAdapter() {
        return this;
    }
}
