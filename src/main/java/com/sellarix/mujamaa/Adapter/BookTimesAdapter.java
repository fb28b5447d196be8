/*
 * Adapter for booking time slots that marks one slot as chosen when it is tapped. The selected
 * index is held in selectedPos. A tap rebinds all rows so exactly one row carries the filled
 * style. No listener is told of the choice, so the chosen slot can only be read from selectedPos,
 * which starts at 0.
 */
package com.sellarix.mujamaa.Adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellarix.mujamaa.Model.BookTimeModel;
import com.sellarix.mujamaa.R;

import java.util.List;

public class BookTimesAdapter extends RecyclerView.Adapter<BookTimesAdapter.MyHolder> {

    LayoutInflater layoutInflater;
    View view;
    private final Activity activity;
    List<BookTimeModel> list;
    int selectedPos;

    public BookTimesAdapter(final Activity activity, List<BookTimeModel> list) {
        this.activity = activity;
        this.list=list;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_time, null, false);
        MyHolder myHolder = new MyHolder(view);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        if (list != null) {
            final BookTimeModel model=list.get(position);
            holder.timeTxt.setText(model.timeStr);

            // Each branch resets text colour and background, since a recycled row may still carry
            // the selected style.
            if(selectedPos == position){
                holder.timeTxt.setTextColor(ContextCompat.getColor(activity, R.color.white));
                holder.timeTxt.setBackground(ContextCompat.getDrawable(activity, R.drawable.round_corner_primary_fill));
            } else {
                holder.timeTxt.setTextColor(ContextCompat.getColor(activity, R.color.header2));
                // Unselected slots get a plain white colour rather than a drawable, which also
                // replaces the rounded shape left by a previous selected binding.
                holder.timeTxt.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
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
        private TextView timeTxt;
        public MyHolder(View itemView) {
            super(itemView);
            timeTxt = itemView.findViewById(R.id.timeTxt);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the index is stored; the BookTimeModel itself is looked up later by
                    // whoever reads selectedPos.
                    selectedPos= getAdapterPosition();
                    notifyDataSetChanged();
                }
            });
        }
    }
}
