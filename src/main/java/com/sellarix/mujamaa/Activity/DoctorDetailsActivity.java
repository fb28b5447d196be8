/*
 * Loads one doctor's details by the id from the launching intent and shows them. The screen
 * switches between three panels: a loading bar, a failure panel with a refresh button, and the
 * scrollable details. getData resets to loading and asks DataFeacher for the doctor. Its callback
 * picks the panel from the status and the returned DoctorModel, and initData fills the views from
 * that model. The book button opens the appointment screen with the doctor for a signed-in user,
 * and otherwise opens the login/register screen for a result.
 */
package com.sellarix.mujamaa.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarix.mujamaa.ApiHandler.DataFeacher;
import com.sellarix.mujamaa.ApiHandler.DataFetcherCallBack;
import com.sellarix.mujamaa.Classes.UtilityApp;
import com.sellarix.mujamaa.Model.DoctorModel;
import com.sellarix.mujamaa.Model.ResultAPIModel;
import com.sellarix.mujamaa.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class DoctorDetailsActivity extends ActivityBase {

    // views
    private LinearLayout loadingProgressLY;
    private LinearLayout failGetDataLY;
    private TextView failTxt;
    private LinearLayout refreshBtn;
    private NestedScrollView dataLY;

    private ImageView userImg;
    private TextView userNameTxt;
    private TextView jobNameTxt;
    private TextView workDayTxt;
    private TextView workHoursTxt;
    private TextView sectionTxt;
    private TextView aboutTxt;
    private LinearLayout bookBtn;

    // data
    int doctorId;
    /**
     * Assigned only in the callback's last branch, and may be null after it; initData and the book
     * button both read it.
     */
    DoctorModel doctorModel;

    /**
     * Request code used when the login/register screen is opened from the book button.
     */
    int REQUEST_APPOINTMENT = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_details);
        setTitle(getString(R.string.doctor_details));

        // init views
        loadingProgressLY   = (LinearLayout) findViewById(R.id.loadingProgressLY);
        failGetDataLY       = (LinearLayout) findViewById(R.id.failGetDataLY);
        failTxt             = (TextView) findViewById(R.id.failTxt);
        refreshBtn          = (LinearLayout) findViewById(R.id.refreshBtn);
        dataLY              = (NestedScrollView) findViewById(R.id.dataLY);

        userImg         = (ImageView) findViewById(R.id.userImg);
        userNameTxt     = (TextView) findViewById(R.id.userNameTxt);
        jobNameTxt      = (TextView) findViewById(R.id.jobNameTxt);
        workDayTxt      = (TextView) findViewById(R.id.workDayTxt);
        workHoursTxt    = (TextView) findViewById(R.id.workHoursTxt);
        sectionTxt      = (TextView) findViewById(R.id.sectionTxt);
        aboutTxt        = (TextView) findViewById(R.id.aboutTxt);
        bookBtn         = (LinearLayout) findViewById(R.id.bookBtn);

        // data
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            doctorId = extras.getInt("key_doctor_id");
        }

        // init click
        bookBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(UtilityApp.isLogin()){
                    Intent intent = new Intent(getActiviy(), BookApointmentActivity.class);
                    // A fixed service id of 1 is sent along with the doctor's department id and
                    // the whole model.
                    intent.putExtra("key_service_id", 1);
                    intent.putExtra("key_section_id", doctorModel.departmentId);
                    intent.putExtra("key_doctor_model", doctorModel);
                    startActivity(intent);
                } else{
                    Intent intent = new Intent(getActiviy(), LoginRegisterActivity.class);
                    // A user who is not signed in goes to login/register for a result; no booking
                    // is started from this branch.
                    startActivityForResult(intent, REQUEST_APPOINTMENT);
                }
            }
        });

        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData();
            }
        });
        // The first load starts at creation; the refresh button repeats the same request.
        getData();
    }

    /**
     * Requires doctorModel to be non-null; getData calls this only after checking that.
     */
    private void initData(){
        userNameTxt.setText(doctorModel.name);
        jobNameTxt.setText(doctorModel.jobTitle);
        workDayTxt.setText(doctorModel.workDays);
        workHoursTxt.setText(doctorModel.workHours);

        // For example, department "Cardiology" with hospital "North" gives "Cardiology North"; an
        // empty hospital gives just "Cardiology". With no department title the text is no_info,
        // even if a hospital is set.
        String sectionName = "";
        if(doctorModel.department != null && doctorModel.department.title != null && !doctorModel.department.title.isEmpty()){
            sectionName = sectionName + doctorModel.department.title;
            if(doctorModel.hospital != null && !doctorModel.hospital.isEmpty())
                sectionName += " " +doctorModel.hospital;
        } else{
            sectionName = getString(R.string.no_info);
        }
        sectionTxt.setText(sectionName);

        if(doctorModel.about != null && !doctorModel.about.isEmpty()){
            // fromHtml(String, int) exists from API 24 (N); older devices use the single-argument
            // form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                aboutTxt.setText(Html.fromHtml(doctorModel.about, Html.FROM_HTML_MODE_LEGACY));
            } else {
                aboutTxt.setText(Html.fromHtml(doctorModel.about));
            }
        } else{
            aboutTxt.setText(getString(R.string.no_info));
        }

        // Appends the photo path to a fixed base address and loads it as a bitmap; error_logo
        // shows as the placeholder meanwhile.
        Glide.with(getActiviy())
                .asBitmap()
                .load("http://clinic.example/" + doctorModel.photo)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.error_logo))
                .into(userImg);
    }

    private void getData(){
        // Hides the failure and data panels so only loading shows, both on the first load and on
        // refresh.
        loadingProgressLY.setVisibility(View.VISIBLE);
        failGetDataLY.setVisibility(View.GONE);
        dataLY.setVisibility(View.GONE);

        new DataFeacher(getActiviy(), new DataFetcherCallBack() {
            @Override
            public void Result(Object result, String status, boolean isSuccess) {
                // The loading bar is hidden for every outcome before the branch is chosen.
                loadingProgressLY.setVisibility(View.GONE);
                // "error" and "fail" show different toasts but the same failure panel, from which
                // refresh retries.
                if(status.equals("error")){
                    Toast(R.string.error_in_data);
                    failGetDataLY.setVisibility(View.VISIBLE);
                } else if(status.equals("fail")){
                    Toast(R.string.fail_to_get_data);
                    failGetDataLY.setVisibility(View.VISIBLE);
                } else{
                    // The result is cast only for statuses other than "error" and "fail".
                    ResultAPIModel resultAPIModel = (ResultAPIModel) result;
                    doctorModel = (DoctorModel) resultAPIModel.data;

                    // Details show only when isSuccess is true and a model came back; otherwise
                    // the failure panel appears without a toast.
                    if(isSuccess && doctorModel != null){
                        dataLY.setVisibility(View.VISIBLE);
                        initData();
                    } else{
                        failGetDataLY.setVisibility(View.VISIBLE);
                    }
                }
            }
        }).getDoctorDetails(doctorId, false);
    }
}
