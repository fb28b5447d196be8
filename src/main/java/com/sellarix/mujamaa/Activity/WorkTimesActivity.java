/*
 * Lists the work times from the locally stored settings, reusing SectionDetailsAdapter for the
 * rows. Nothing is fetched here; DBFunction.getSettings is read once in onCreate.
 */
package com.sellarix.mujamaa.Activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.sellarix.mujamaa.Adapter.SectionDetailsAdapter;
import com.sellarix.mujamaa.Classes.DBFunction;
import com.sellarix.mujamaa.Model.SettingsModel;
import com.sellarix.mujamaa.R;

/**
 * Lists the work times kept in the stored settings.
 */
public class WorkTimesActivity extends ActivityBase {
    private RecyclerView rv;

    SettingsModel settingsModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_times);
        setTitle(getString(R.string.work_times));

        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getActiviy()));

        settingsModel = DBFunction.getSettings();
        // With no stored settings, no adapter is set and the list stays empty.
        if (settingsModel != null)
            rv.setAdapter(new SectionDetailsAdapter(getActiviy(), settingsModel.workTimes));
    }
}
