/*
 * Shows one section's detail rows and lets the user book in it. onCreate reads key_section_id and
 * key_section_name from the intent, wires the book button, then calls getData. getData fetches the
 * section by id with a progress dialog and fills the list with a SectionDetailsAdapter over its
 * details. Booking opens BookApointmentActivity for a logged-in user and LoginRegisterActivity
 * otherwise.
 */
package com.sellarix.mujamaa.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.sellarix.mujamaa.Adapter.SectionDetailsAdapter;
import com.sellarix.mujamaa.ApiHandler.DataFeacher;
import com.sellarix.mujamaa.ApiHandler.DataFetcherCallBack;
import com.sellarix.mujamaa.Classes.UtilityApp;
import com.sellarix.mujamaa.Model.ResultAPIModel;
import com.sellarix.mujamaa.Model.SectionModel;
import com.sellarix.mujamaa.R;

/**
 * A section's detail lines, loaded by the id in key_section_id, and a button to book in it.
 */
public class SectionDetailsActivity extends ActivityBase {
    private RecyclerView rv;
    private Button bookBtn;

    int sectionId;
    SectionModel sectionModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_section_details);

        Bundle extras = getIntent().getExtras();
        // Without extras, sectionId stays 0 and the title is left unchanged.
        if (extras != null) {
            sectionId = extras.getInt("key_section_id");
            setTitle(extras.getString("key_section_name"));
        }

        rv = (RecyclerView) findViewById(R.id.rv);
        bookBtn = (Button) findViewById(R.id.bookBtn);
        rv.setLayoutManager(new LinearLayoutManager(getActiviy()));

        bookBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                if (UtilityApp.isLogin()) {
                    intent = new Intent(getActiviy(), BookApointmentActivity.class);
                    // The service id is fixed at 1 here and the section id is added to it, so
                    // booking from any section sends service 1.
                    intent.putExtra("key_service_id", 1);
                    intent.putExtra("key_section_id", sectionId);
                } else
                    intent = new Intent(getActiviy(), LoginRegisterActivity.class);
                startActivity(intent);
            }
        });

        getData();
    }

    private void getData() {
        new DataFeacher(getActiviy(), new DataFetcherCallBack() {
            @Override
            public void Result(Object result, String status, boolean isSuccess) {
                // The checks follow DataFeacher's status strings. "error" is a server reply that
                // was not successful and "fail" is no reply at all. Only "success" comes with
                // isSuccess true and a result whose data is cast to SectionModel.
                if (status.equals("error")) {
                    Toast(R.string.error_in_data);
                } else if (status.equals("fail")) {
                    Toast(R.string.fail_to_get_data);
                } else if (isSuccess) {
                    sectionModel = (SectionModel) ((ResultAPIModel) result).data;
                    rv.setAdapter(new SectionDetailsAdapter(getActiviy(), sectionModel.details));
                }
            }
        }).getSectionById(sectionId, true);
    }
}
