/*
 * Shows the about page inside a CustomViewPager. The text and photos come from a PageModel read
 * through DBFunction.getAbout, and the version line comes from UtilityApp. Views are bound in
 * onCreateView and filled in onActivityCreated, which must run afterwards because initData writes
 * to those bound views. The horizontal photo list keeps its touch gestures from the enclosing
 * pager, so swiping through photos does not switch pages.
 */
package com.sellarix.mujamaa.Fragment;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellarix.mujamaa.Adapter.PagePhotosAdapter;
import com.sellarix.mujamaa.Classes.DBFunction;
import com.sellarix.mujamaa.Classes.UtilityApp;
import com.sellarix.mujamaa.Model.PageModel;
import com.sellarix.mujamaa.R;
import com.sellarix.mujamaa.SpichalViews.CustomViewPager;

public class AboutFragment extends FragmentBase {
    static final int DElAY_TIME = 300;
    CustomViewPager customViewPager;
    Activity activity;
    PageModel pageModel;

    private NestedScrollView parent;
    private TextView versionTxt,aboutTxt;
    private RecyclerView photoRV;

    public AboutFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        activity = getActivity();
        // The container is cast directly, so this fragment must be hosted in a CustomViewPager;
        // any other parent throws ClassCastException.
        customViewPager = (CustomViewPager) container;

        parent = view.findViewById(R.id.parent);
        versionTxt = view.findViewById(R.id.versionTxt);
        photoRV = view.findViewById(R.id.photoRV);
        aboutTxt = view.findViewById(R.id.aboutTxt);

        photoRV.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        photoRV.setLayoutManager(linearLayoutManager);
        // On down and move events, the pager is told not to intercept the gesture. Returning false
        // leaves the list to handle the gesture itself, and the framework clears the disallow flag
        // when the gesture ends.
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

        // Read synchronously; a null result makes initData show empty text.
        pageModel = DBFunction.getAbout();

        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the activity reference that initPhotoAdapter passes to the adapter.
        activity = getActivity();
    }


    private void initData() {

        if (pageModel != null){
            // The list is shown only when there is at least one photo; otherwise GONE also frees
            // its layout space.
            if (pageModel.photos != null && pageModel.photos.size()>0){
                initPhotoAdapter();
                photoRV.setVisibility(View.VISIBLE);
            }
            else {

                photoRV.setVisibility(View.GONE);
            }

            // From N onward the single-argument fromHtml is deprecated, and FROM_HTML_MODE_LEGACY
            // gives the same rendering.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                aboutTxt.setText(Html.fromHtml(pageModel.story, Html.FROM_HTML_MODE_LEGACY));
            } else {
                aboutTxt.setText(Html.fromHtml(pageModel.story));
            }

        }
        else {

            aboutTxt.setText("");
        }

        // The version text is set whether or not page data exists.
        versionTxt.setText(UtilityApp.getAppVersionStr());
    }

    private void initPhotoAdapter() {

        PagePhotosAdapter pagePhotosAdapter = new PagePhotosAdapter(activity,pageModel.photos);
        photoRV.setAdapter(pagePhotosAdapter);

    }

}
