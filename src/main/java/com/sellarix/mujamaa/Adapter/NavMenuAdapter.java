/*
 * Fills a drawer menu from NavModel items, each row showing a title and an icon set as text. Taps
 * are not handled here. Each one is forwarded to the DataFetcherCallBack given at construction,
 * with the row position as the result object.
 */
package com.sellarix.mujamaa.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarix.mujamaa.ApiHandler.DataFetcherCallBack;
import com.sellarix.mujamaa.Model.NavModel;
import com.sellarix.mujamaa.R;

import java.util.List;

public class NavMenuAdapter extends RecyclerView.Adapter<NavMenuAdapter.MyHolder> {
    private final Activity activity;
    List<NavModel> list;
    DataFetcherCallBack dataFetcherCallBack;
    LayoutInflater layoutInflater;
    View view;

    public NavMenuAdapter(Activity activity, List<NavModel> list, DataFetcherCallBack dataFetcherCallBack) {
        this.activity = activity;
        this.list = list;
        this.dataFetcherCallBack = dataFetcherCallBack;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent without attaching, so the row's root layout attributes
        // resolve against the list while RecyclerView adds the view itself.
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_drawer_item, viewGroup, false);
        MyHolder myHolder = new MyHolder(view);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        if (list != null) {
            NavModel obj = list.get(position);

            holder.itemTitle.setText(obj.getTitle());
            // The icon is shown as text from getIcon, not as an image.
            holder.itemIcon.setText(obj.getIcon());
        }
    }


    @Override
    public int getItemCount() {
        if (list != null)
            return list.size();
        else
            return 0;
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout rowLY;
        private TextView itemIcon, itemTitle;

        public MyHolder(View itemView) {
            super(itemView);
            rowLY = (LinearLayout) itemView.findViewById(R.id.rowLY);
            itemIcon = (TextView) itemView.findViewById(R.id.item_icon);
            itemTitle = (TextView) itemView.findViewById(R.id.item_title);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the tapped position as the result object, with an empty status and a
                    // success flag, so the caller reads the position from the object argument.
                    dataFetcherCallBack.Result(getAdapterPosition(), "", true);
                }
            });
        }
    }
}
