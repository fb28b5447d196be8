/*
 * Adapter for a horizontal choice of booking days that highlights one day and reports a tapped day
 * to the caller. Selection lives only in selectedPos. A click stores the tapped position and
 * rebinds every row, so the old highlight is cleared and the new one drawn. It then passes the
 * tapped BookDayModel to the DataFetcherCallBack with an empty message and success set to true.
 */
package com.sellarix.mujamaa.Adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellarix.mujamaa.ApiHandler.DataFetcherCallBack;
import com.sellarix.mujamaa.Model.BookDayModel;
import com.sellarix.mujamaa.R;

import java.util.List;

public class BookDaysAdapter extends RecyclerView.Adapter<BookDaysAdapter.MyHolder> {
    LayoutInflater layoutInflater;
    View view;
    private final Activity activity;
    List<BookDayModel> list;
    DataFetcherCallBack dataFetcherCallBack;
    /**
     * Starts at 0, so the first day shows as selected before any tap, although the callback fires
     * only on a real click.
     */
    int selectedPos;

    public BookDaysAdapter(final Activity activity, List<BookDayModel> list, DataFetcherCallBack dataFetcherCallBack) {
        this.activity = activity;
        this.list=list;
        this.dataFetcherCallBack = dataFetcherCallBack;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_day, null, false);
        MyHolder myHolder = new MyHolder(view);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        // With a null list getItemCount returns 0, so binding is never requested; the check only
        // guards direct calls.
        if (list != null) {
            final BookDayModel model=list.get(position);
            holder.dayNameTxt.setText(model.dayName);
            holder.dayNumberTxt.setText(String.valueOf(model.day));

            // Every row sets both colour and background in each branch, because recycled views
            // keep whatever the last binding gave them.
            if(selectedPos == position){
                holder.dayNumberTxt.setTextColor(ContextCompat.getColor(activity, R.color.white));
                holder.dayNumberTxt.setBackground(ContextCompat.getDrawable(activity, R.drawable.circle_primary_fill));
            } else {
                holder.dayNumberTxt.setTextColor(ContextCompat.getColor(activity, R.color.header2));
                holder.dayNumberTxt.setBackground(ContextCompat.getDrawable(activity, R.drawable.circle_gray_fill));
            }

        }
    }

    @Override
    public int getItemCount() {
        if(list!=null){
            return list.size();
        }
        return 0;
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private TextView dayNameTxt,dayNumberTxt;

        public MyHolder(View itemView) {
            super(itemView);
            dayNameTxt = itemView.findViewById(R.id.dayNameTxt);
            dayNumberTxt = itemView.findViewById(R.id.dayNumberTxt);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BookDayModel model=list.get(getAdapterPosition());
                    selectedPos= getAdapterPosition();
                    // A full refresh is used because only the new position is known here; the
                    // previously selected row must be rebound too.
                    notifyDataSetChanged();
                    if (dataFetcherCallBack != null) {
                        // Called after the refresh, so the caller sees the new selection already
                        // applied to the list.
                        dataFetcherCallBack.Result(model, "", true);
                    }
                }
            });
        }
    }
}
