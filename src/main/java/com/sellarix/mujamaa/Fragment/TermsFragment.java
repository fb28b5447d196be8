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
import com.sellarix.mujamaa.Model.PageModel;
import com.sellarix.mujamaa.R;
import com.sellarix.mujamaa.SpichalViews.CustomViewPager;

/**
 * The CEO speech page (AboutTermsFragment's second tab), laid out like CompanyServicesFragment.
 */
public class TermsFragment extends FragmentBase {

    Activity activity;
    CustomViewPager customViewPager;
    PageModel pageModel;
    private NestedScrollView parent;
    private RecyclerView photoRV;
    private TextView contentTxt;

    public TermsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company_services, container, false);
        activity = getActivity();
        customViewPager = (CustomViewPager) container;
        parent = (NestedScrollView) view.findViewById(R.id.parent);
        photoRV = (RecyclerView) view.findViewById(R.id.photoRV);
        contentTxt = (TextView) view.findViewById(R.id.contentTxt);
        photoRV.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        photoRV.setLayoutManager(linearLayoutManager);
        // Keeps the outer pager from taking the photo strip's swipes
        photoRV.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                int action = e.getAction();
                if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_DOWN)
                    customViewPager.requestDisallowInterceptTouchEvent(true);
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
        pageModel = DBFunction.getCEOSpeech();
        if (pageModel != null) {
            if (pageModel.photos != null && pageModel.photos.size() > 0) {
                initPhotoAdapter();
                photoRV.setVisibility(View.VISIBLE);
            } else
                photoRV.setVisibility(View.GONE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                contentTxt.setText(Html.fromHtml(pageModel.story, Html.FROM_HTML_MODE_LEGACY));
            else
                //noinspection deprecation
                contentTxt.setText(Html.fromHtml(pageModel.story));
        } else contentTxt.setText("");
    }

    private void initPhotoAdapter() {
        PagePhotosAdapter pagePhotosAdapter = new PagePhotosAdapter(activity, pageModel.photos);
        photoRV.setAdapter(pagePhotosAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        activity = getActivity();
    }

}
