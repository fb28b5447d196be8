/*
 * Shows services as row_section rows with titles and no photos. The click listener is attached
 * once per holder in onCreateViewHolder rather than on each bind. It reads the service at the
 * holder's current position and sends a logged-in user to BookApointmentActivity with
 * key_service_id, and anyone else to LoginRegisterActivity.
 */
package com.sellarix.mujamaa.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.sellarix.mujamaa.Activity.BookApointmentActivity;
import com.sellarix.mujamaa.Activity.LoginRegisterActivity;
import com.sellarix.mujamaa.Classes.UtilityApp;
import com.sellarix.mujamaa.Model.ServiceModel;

import java.util.List;

/**
 * Services grid. A tap books the service, or asks a guest to log in first.
 */
public class ServicesAdapter extends RecyclerView.Adapter<SectionRowHolder> {
    private final Activity activity;
    List<ServiceModel> list;

    /**
     * Only the activity and the list are stored; binds and taps read the list directly.
     */
    public ServicesAdapter(Activity activity, RecyclerView recyclerView, List<ServiceModel> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public SectionRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final SectionRowHolder holder = new SectionRowHolder(parent);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Login is checked at tap time, so a user who logs in later goes straight to
                // booking on the next tap.
                if (UtilityApp.isLogin()) {
                    intent = new Intent(activity, BookApointmentActivity.class);
                    intent.putExtra("key_service_id", list.get(holder.getAdapterPosition()).id);
                } else
                    intent = new Intent(activity, LoginRegisterActivity.class);
                activity.startActivity(intent);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(SectionRowHolder holder, int position) {
        holder.bind(list.get(position).title, null);
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }
}
