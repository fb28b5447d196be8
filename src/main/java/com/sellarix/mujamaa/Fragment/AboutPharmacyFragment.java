/*
 * Shows pharmacy details fetched from the server. getData puts the screen into a loading state and
 * asks DataFeacher for the data. Its callback then shows either the failure panel, whose refresh
 * button repeats the request, or the data panel filled by initData. The floating button sends
 * logged-in users to RequestDrugActivity and sends others to LoginRegisterActivity for a result.
 * Contact rows open WhatsApp, the dialer or an email app once aboutPharmacyModel holds data. A
 * view-tree scroll listener, added in onActivityCreated and removed in onDestroyView, hides the
 * request bar at the page bottom.
 */
package com.sellarix.mujamaa.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarix.mujamaa.Activity.LoginRegisterActivity;
import com.sellarix.mujamaa.Activity.RequestDrugActivity;
import com.sellarix.mujamaa.Adapter.PharmacyPhotosAdapter;
import com.sellarix.mujamaa.ApiHandler.DataFeacher;
import com.sellarix.mujamaa.ApiHandler.DataFetcherCallBack;
import com.sellarix.mujamaa.Classes.UtilityApp;
import com.sellarix.mujamaa.Model.AboutPharmacyModel;
import com.sellarix.mujamaa.Model.ResultAPIModel;
import com.sellarix.mujamaa.R;
import com.sellarix.mujamaa.SpichalViews.CustomViewPager;
import com.sellarix.mujamaa.Utils.ActivityHandler;

public class AboutPharmacyFragment extends FragmentBase {
    /**
     * Request code used when login is started from the request-drug button.
     */
    int REQUEST_DRUG = 10;
    static final int DElAY_TIME = 300;
    CustomViewPager customViewPager;
    Activity activity;
    AboutPharmacyModel aboutPharmacyModel;
    ViewTreeObserver.OnScrollChangedListener onScrollChangedListener;

    private FrameLayout parent;
    private NestedScrollView dataLY;
    private LinearLayout loadingProgressLY,failGetDataLY,whatsAppLY, requestDrugLY;
    private LinearLayout refreshBtn;
    private TextView failTxt;
    private RecyclerView photoRV;
    private TextView aboutTxt, whatsAppNumberTxt, pharmacyFaxTxt, pharmacyEmailTxt, pharmacyMobileTxt, workHoursTxt;

    private FloatingActionButton medicenBtn;

    public AboutPharmacyFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_about_pharmacy, container, false);
        activity = getActivity();
        // The container is cast directly, so the parent must be a CustomViewPager or a
        // ClassCastException is thrown.
        customViewPager = (CustomViewPager) container;

        parent = view.findViewById(R.id.parent);
        loadingProgressLY = view.findViewById(R.id.loadingProgressLY);
        failGetDataLY = view.findViewById(R.id.failGetDataLY);
        failTxt = view.findViewById(R.id.failTxt);
        refreshBtn = view.findViewById(R.id.refreshBtn);
        dataLY = view.findViewById(R.id.dataLY);
        photoRV = view.findViewById(R.id.photoRV);
        aboutTxt = view.findViewById(R.id.aboutTxt);
        whatsAppLY = view.findViewById(R.id.whatsAppLY);
        pharmacyFaxTxt = view.findViewById(R.id.pharmacyFaxTxt);
        whatsAppNumberTxt = view.findViewById(R.id.whatsAppNumberTxt);
        pharmacyEmailTxt = view.findViewById(R.id.pharmacyEmailTxt);
        pharmacyMobileTxt = view.findViewById(R.id.pharmacyMobileTxt);
        workHoursTxt = view.findViewById(R.id.workHoursTxt);
        medicenBtn = view.findViewById(R.id.medicenBtn);
        requestDrugLY = view.findViewById(R.id.requestDrugLY);

        photoRV.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        photoRV.setLayoutManager(linearLayoutManager);
        // Stops the pager from intercepting down and move events, so horizontal swipes scroll the
        // photos instead of changing pages. Returning false lets the list handle the gesture.
        photoRV.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                int action = e.getAction();
                switch (action) {
                    case MotionEvent.ACTION_MOVE:
                        customViewPager.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_DOWN:
                        // Disallow ScrollView to intercept touch events.
                        customViewPager.requestDisallowInterceptTouchEvent(true);
                        break;
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();

        // Hides the floating request-drug bar once the scroll view reaches the exact bottom, so it
        // does not cover the last content, and shows it again when the view scrolls away.
        // Removed again in onDestroyView, as the observer outlives this fragment's views.
        dataLY.getViewTreeObserver().addOnScrollChangedListener(onScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // The last child is the scroll content. diff is how far its bottom lies below the
                // visible bottom edge: bottom 2000, height 1500 and scrollY 500 give 0, meaning
                // the end is reached.
                View view = dataLY.getChildAt(dataLY.getChildCount() - 1);

                int diff = (view.getBottom() - (dataLY.getHeight() + dataLY.getScrollY()));

                // Only an exact diff of 0 counts as the bottom. Visibility is changed only when it
                // differs, which avoids a relayout on every scroll step.
                if (diff == 0) {
                    if (requestDrugLY.getVisibility() == View.VISIBLE) {
                        requestDrugLY.setVisibility(View.GONE);
                    }

                } else {
                    if (requestDrugLY.getVisibility() == View.GONE) {
                        requestDrugLY.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        medicenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Drug requests need a signed-in user; otherwise login opens with REQUEST_DRUG as
                // its request code.
                if (UtilityApp.isLogin()) {

                    Intent intent = new Intent(activity, RequestDrugActivity.class);
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(activity, LoginRegisterActivity.class);
                    startActivityForResult(intent, REQUEST_DRUG);
                }

            }
        });

        whatsAppLY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Like the mobile and email handlers, a tap does nothing before data arrives.
                if (aboutPharmacyModel != null)
                    openWhatsapp( aboutPharmacyModel.whatsAppNumber);


            }
        });
        pharmacyMobileTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (aboutPharmacyModel != null)
                    ActivityHandler.OpenDialerIntent(activity, aboutPharmacyModel.mobile);


            }
        });
        pharmacyEmailTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (aboutPharmacyModel != null)
                    ActivityHandler.OpenSendEmail(activity, "", "", aboutPharmacyModel.email);


            }
        });

        // Repeats the whole request, including switching back to the loading state.
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData();
            }
        });

        // Starts the first load each time onActivityCreated runs.
        getData();
    }

    @Override
    public void onDestroyView() {
        // Uses the same listener reference stored when it was added; a different instance would
        // not be found or removed.
        dataLY.getViewTreeObserver().removeOnScrollChangedListener(onScrollChangedListener);
        super.onDestroyView();
    }

    /**
     * Sends an smsto: URI for the number through a chooser. setPackage restricts the candidates to
     * activities in the com.whatsapp package.
     */
    void openWhatsappContact(String number) {
        Uri uri = Uri.parse("smsto:" + number);
        Intent i = new Intent(Intent.ACTION_SENDTO, uri);
        i.setPackage("com.whatsapp");
        startActivity(Intent.createChooser(i, ""));
    }


    /**
     * Opens the web send link with the number appended unencoded as the phone query parameter. Any
     * app that handles ACTION_VIEW for that link may open it.
     */
    void openWhatsapp( String to) {

        Intent sendIntent = new Intent(Intent.ACTION_VIEW);

        sendIntent.setData(Uri.parse(

                "https://api.whatsapp.com/send?phone="+to));

        startActivity(sendIntent);
    }

    @Override
    public void onResume() {
        super.onResume();
        activity = getActivity();
    }


    /**
     * Requires aboutPharmacyModel and its about section to be non-null, which the getData callback
     * checks before calling. Each contact line joins a localized label, ": " and the value, so a
     * mobile label with value 123 gives "Mobile: 123".
     */
    private void initData() {

        String whatsApp = activity.getString(R.string.whats_app_number) + ": " + aboutPharmacyModel.whatsAppNumber;
        String fax = activity.getString(R.string.fax) + ": " + aboutPharmacyModel.mobile;
        String mobile = activity.getString(R.string.mobile) + ": " + aboutPharmacyModel.mobile;

        String email = activity.getString(R.string.email) + ": " + aboutPharmacyModel.email;
        // Work hours are shown as received, with no label.
        String workHours = aboutPharmacyModel.worktime;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            aboutTxt.setText(Html.fromHtml(aboutPharmacyModel.about.story, Html.FROM_HTML_MODE_LEGACY));
        } else {

            aboutTxt.setText(Html.fromHtml(aboutPharmacyModel.about.story));
        }

        whatsAppNumberTxt.setText(whatsApp);
        pharmacyFaxTxt.setText(fax);
        pharmacyEmailTxt.setText(email);
        pharmacyMobileTxt.setText(mobile);
        workHoursTxt.setText(workHours);

        // Slides are shown only when the list is non-empty; otherwise the photo list is hidden.
        if (aboutPharmacyModel.slides != null && aboutPharmacyModel.slides.size() > 0) {

            photoRV.setVisibility(View.VISIBLE);
            initAdapter();
        } else {
            photoRV.setVisibility(View.GONE);
        }




    }


    private void initAdapter() {

        PharmacyPhotosAdapter pharmacyPhotosAdapter = new PharmacyPhotosAdapter(activity, aboutPharmacyModel.slides);
        photoRV.setAdapter(pharmacyPhotosAdapter);


    }


    /**
     * Shows only the loading indicator, then starts the request, and the callback picks the next
     * state. responseCode must be non-null. "error" and "fail" each show a toast and the failure
     * panel. Any other code casts result to ResultAPIModel and its data to AboutPharmacyModel, and
     * other types throw ClassCastException. The data panel appears only when success is true and
     * both the model and its about section exist.
     */
    private void getData() {

        loadingProgressLY.setVisibility(View.VISIBLE);
        failGetDataLY.setVisibility(View.GONE);
        dataLY.setVisibility(View.GONE);

        DataFeacher dataFeacher = new DataFeacher(activity, new DataFetcherCallBack() {
            @Override
            public void Result(Object result, String responseCode, boolean success) {

                loadingProgressLY.setVisibility(View.GONE);

                if (responseCode.equals("error")) {
                    Toast(R.string.error_in_data);
                    failGetDataLY.setVisibility(View.VISIBLE);
                } else if (responseCode.equals("fail")) {
                    Toast(R.string.fail_to_get_data);
                    failGetDataLY.setVisibility(View.VISIBLE);
                } else {

                    ResultAPIModel resultAPIModel = (ResultAPIModel) result;
                    // The model is stored even when success is false, so the contact click
                    // handlers can still use it.
                    aboutPharmacyModel = (AboutPharmacyModel) resultAPIModel.data;

                    if (success) {
                        if (aboutPharmacyModel != null && aboutPharmacyModel.about != null) {
                            dataLY.setVisibility(View.VISIBLE);
                            initData();

                        } else {
                            failGetDataLY.setVisibility(View.VISIBLE);
                        }
                    } else {
                        failGetDataLY.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        dataFeacher.getPharmacyAbout(false);
    }

}
