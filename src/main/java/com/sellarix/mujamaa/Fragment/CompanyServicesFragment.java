/*
 * Displays one stored page as an optional horizontal strip of photos above HTML-formatted text.
 * onCreateView wires up the photo list and a touch listener that keeps the enclosing pager from
 * taking swipes that start on the strip. onActivityCreated then loads the page through getPage and
 * fills both views. A subclass can override getPage to reuse the same layout for a different page.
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
import com.sellarix.mujamaa.Model.PageModel;
import com.sellarix.mujamaa.R;
import com.sellarix.mujamaa.SpichalViews.CustomViewPager;

/**
 * A simple {@link Fragment} subclass.
 */
public class CompanyServicesFragment extends FragmentBase {

    static final int DElAY_TIME = 300;
    Activity activity;
    CustomViewPager customViewPager;
    PageModel pageModel;
    private NestedScrollView parent;
    private RecyclerView photoRV;
    private TextView contentTxt;

    public CompanyServicesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company_services, container, false);
        activity = getActivity();
        // Assumes the fragment is placed directly inside a CustomViewPager. Any other kind of
        // container makes this cast throw ClassCastException.
        customViewPager = (CustomViewPager) container;
        parent = (NestedScrollView) view.findViewById(R.id.parent);
        photoRV = (RecyclerView) view.findViewById(R.id.photoRV);
        contentTxt = (TextView) view.findViewById(R.id.contentTxt);
        photoRV.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        // A horizontal strip, so sideways drags on it compete with the pager's own page swipes.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        photoRV.setLayoutManager(linearLayoutManager);
        // On ACTION_DOWN and ACTION_MOVE, asks the parent pager not to intercept, so a sideways
        // drag scrolls the photos instead of changing the page. Returning false leaves the event
        // to the RecyclerView's normal scrolling.
        photoRV.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                int action = e.getAction();
                switch (action) {
                    case MotionEvent.ACTION_MOVE:
                        customViewPager.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_DOWN:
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
        // If the page is null, only the text is cleared; the photo strip keeps whatever visibility
        // the layout gave it.
        pageModel = getPage();
        if (pageModel != null) {
            // A null or empty photo list hides the strip entirely, so it takes up no space.
            if (pageModel.photos != null && pageModel.photos.size() > 0) {
                initPhotoAdapter();
                photoRV.setVisibility(View.VISIBLE);
            } else
                photoRV.setVisibility(View.GONE);

            // From API 24 onward, the call with an explicit legacy mode flag is used. Older
            // devices fall back to the one-argument form. Both parse the same `story` markup.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                contentTxt.setText(Html.fromHtml(pageModel.story, Html.FROM_HTML_MODE_LEGACY));
            else
                //noinspection deprecation
                contentTxt.setText(Html.fromHtml(pageModel.story));
        } else contentTxt.setText("");
    }

    private void initPhotoAdapter() {
        // Reads `pageModel.photos`, so it must run only after pageModel has been loaded and found
        // to have photos.
        PagePhotosAdapter pagePhotosAdapter = new PagePhotosAdapter(activity, pageModel.photos);
        photoRV.setAdapter(pagePhotosAdapter);
    }

    // The page shown; TermsFragment shows the CEO speech in the same way
    protected PageModel getPage() {
        return DBFunction.getCompanyServices();
    }

    @Override
    public void onResume() {
        super.onResume();
        activity = getActivity();
    }

}
