/*
 * Shows a page read from DBFunction.getPeopleServices rather than the network: a horizontal photo
 * strip above HTML-formatted text. onCreateView takes the container as a CustomViewPager. It also
 * adds a touch listener so that a drag on the photo strip is not taken over by that pager.
 * onActivityCreated fills the strip and the text from the PageModel, hiding the strip when there
 * are no photos.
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

public class PersonServicesFragment extends FragmentBase {
    final static int DElAY_TIME = 300;

    Activity activity;
    private NestedScrollView parent;
    private RecyclerView photoRV;
    private TextView contentTxt;

    /**
     * The pager that holds this fragment, kept so the photo strip's touch listener can stop it
     * from intercepting drags.
     */
    CustomViewPager customViewPager;

    PageModel pageModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v;
        v = inflater.inflate(R.layout.fragment_company_services, container, false);
        activity = getActivity();
        // The fragment must be placed directly in a CustomViewPager; any other container makes
        // this cast throw.
        customViewPager = (CustomViewPager)container;

        parent = (NestedScrollView) v.findViewById(R.id.parent);
        photoRV = (RecyclerView) v.findViewById(R.id.photoRV);
        contentTxt = (TextView) v.findViewById(R.id.contentTxt);

        photoRV.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        photoRV.setLayoutManager(llm);
        photoRV.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // On DOWN and MOVE the enclosing pager is told not to intercept, so a horizontal
                // drag scrolls the photo strip instead of turning the page.
                int action = e.getAction();
                switch (action) {
                    case MotionEvent.ACTION_MOVE:
                        customViewPager.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_DOWN:
                        customViewPager.requestDisallowInterceptTouchEvent(true);
                        break;
                }

                // Returning false lets the strip handle the event itself as usual; the listener
                // only changes the pager's interception.
                return false;
            }
        });
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = getActivity();
        pageModel = DBFunction.getPeopleServices();
        if(pageModel != null) {
            // The strip shows only when there is at least one photo; a null or empty list hides
            // it.
            if (pageModel.photos != null && pageModel.photos.size() > 0) {
                initPhotoAdapter();
                photoRV.setVisibility(View.VISIBLE);
            } else
                photoRV.setVisibility(View.GONE);
            // API 24 and above use fromHtml with the legacy mode flag; older versions only have
            // the one-argument form.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                contentTxt.setText(Html.fromHtml(pageModel.story, Html.FROM_HTML_MODE_LEGACY));
            } else {
                contentTxt.setText(Html.fromHtml(pageModel.story));
            }
        }
        else
            contentTxt.setText("");
    }
    /// ////////////////////////////// functions ///////////////////////////////

    private void initPhotoAdapter() {
        PagePhotosAdapter adapter = new PagePhotosAdapter(activity, pageModel.photos);
        photoRV.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        activity = getActivity();
    }
}
