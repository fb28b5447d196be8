/*
 * Shows an empty list at once, fetches page 1 of a section's doctors, then fills the list with a
 * DoctorsAdapter. Picking a doctor closes the dialog and forwards the adapter's result to the
 * caller's callBack unchanged. A failed fetch shows a toast and closes the dialog without calling
 * callBack.
 */
package com.sellarix.mujamaa.Dialogs;

import android.app.Activity;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.sellarix.mujamaa.Adapter.DoctorsAdapter;
import com.sellarix.mujamaa.ApiHandler.DataFeacher;
import com.sellarix.mujamaa.ApiHandler.DataFetcherCallBack;
import com.sellarix.mujamaa.Classes.GlobalData;
import com.sellarix.mujamaa.Model.AllDoctorsModel;
import com.sellarix.mujamaa.Model.ResultAPIModel;
import com.sellarix.mujamaa.R;

/**
 * Lists a section's doctors; a pick is passed to callBack as a DoctorModel and closes the dialog.
 */
public class DoctorsDialog extends AppCompatDialog {

    public DoctorsDialog(final Activity activity, int sectionId, final DataFetcherCallBack callBack) {
        super(activity);
        setContentView(R.layout.dialog_doctors);
        final RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        // The dialog is shown before the request starts, so it is on screen while the doctors
        // load.
        show();

        new DataFeacher(activity, new DataFetcherCallBack() {
            @Override
            public void Result(Object data, String status, boolean ok) {
                // On failure the caller's callBack is never called; only the toast tells the user.
                if (!ok) {
                    GlobalData.Toast(activity, R.string.fail_to_get_data);
                    dismiss();
                    return;
                }
                // The reply is cast to ResultAPIModel and its data field to AllDoctorsModel; a
                // reply of any other shape would throw a ClassCastException here.
                AllDoctorsModel allDoctorsModel = (AllDoctorsModel) ((ResultAPIModel) data).data;
                // The adapter receives the first page's item list and also the whole page model.
                DoctorsAdapter adapter = new DoctorsAdapter(activity, rv, allDoctorsModel.items, allDoctorsModel, new DataFetcherCallBack() {
                    @Override
                    public void Result(Object doctor, String status, boolean ok) {
                        // The dialog closes first, then the adapter's data, status and ok flag go
                        // to the caller unchanged.
                        dismiss();
                        callBack.Result(doctor, status, ok);
                    }
                });
                // The adapter is given the same section id that was used for the first request.
                adapter.sectionId = sectionId;
                rv.setAdapter(adapter);
            }
        }).getDoctorsBySectionId(sectionId, 1, true);
    }
}
