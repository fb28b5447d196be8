/*
 * Lists booking requests, each row showing the booking day, month and year, the department or
 * service, and the doctor when one is set. The isMain flag turns the list into a short preview
 * capped at two rows.
 */
package com.sellarix.mujamaa.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellarix.mujamaa.Model.RequestModel;
import com.sellarix.mujamaa.R;
import com.sellarix.mujamaa.Utils.DateHandler;
import com.sellarix.mujamaa.Utils.NumberHandler;

import java.util.List;

public class MainReservationAdapter extends RecyclerView.Adapter<MainReservationAdapter.MyHolder> {
    private final Activity activity;
    List<RequestModel> list;
    LayoutInflater layoutInflater;
    View view;
    boolean isMain;

    public MainReservationAdapter(Activity activity, List<RequestModel> list, boolean isMain) {
        this.activity = activity;
        this.list = list;
        this.isMain = isMain;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent, so layout attributes on the row's root that need a parent are
        // not applied.
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_main_reservation, null, false);
        MyHolder myHolder = new MyHolder(view);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        if (list != null) {
            RequestModel obj = list.get(position);

            holder.dayNumberTxt.setText(DateHandler.GetDayOfMonth(obj.bookingAt));
            // The booking date is reparsed from year-month form into abbreviated month name and
            // year, then passed through NumberHandler.arabicToDecimal before display.
            String dateStr = DateHandler.FormatDate4(obj.bookingAt, "yyyy-MM", "MMM yyyy");
            holder.dateMonthYearTxt.setText(NumberHandler.arabicToDecimal(dateStr));
            // The department title takes precedence. Without a department, the label is the
            // localized service word plus the service title, or plus the undefined string when
            // there is no service either.
            if (obj.department != null) {
                holder.sectionNameTxt.setText(obj.department.title);
            } else {
                String serviceName = activity.getString(R.string.service) + " " + (obj.service != null ? obj.service.title : activity.getString(R.string.undefined));
                holder.sectionNameTxt.setText(serviceName);
            }

            // Both branches set visibility because holders are recycled. A reused row that was
            // hidden for a request with no doctor would otherwise stay hidden.
            if (obj.doctor != null) {
                holder.doctorTxt.setVisibility(View.VISIBLE);
                holder.doctorTxt.setText(obj.doctor.name);
            } else {
                holder.doctorTxt.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (list != null) {
            // Main mode caps the count at two: five requests show two rows, one request shows one.
            // With no list, main mode still reports two rows, and these bind empty because
            // onBindViewHolder skips a null list.
            if (isMain && list.size() >= 2)
                return 2;
            else
                return list.size();
        } else if (isMain)
            return 2;
        else
            return 0;
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private TextView dayNumberTxt, dateMonthYearTxt, sectionNameTxt, doctorTxt;

        public MyHolder(View itemView) {
            super(itemView);
            dayNumberTxt = (TextView) itemView.findViewById(R.id.dayNumberTxt);
            dateMonthYearTxt = (TextView) itemView.findViewById(R.id.dateMonthYearTxt);
            sectionNameTxt = (TextView) itemView.findViewById(R.id.sectionNameTxt);
            doctorTxt = (TextView) itemView.findViewById(R.id.doctorTxt);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }
}
