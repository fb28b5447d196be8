/*
 * Shows company and individual services as two swipeable tabs. onActivityCreated fills a pager
 * adapter with one fragment per tab and then links the tab strip to the pager. The pages live in
 * the child fragment manager, so they belong to this fragment rather than the activity.
 */
package com.sellarix.mujamaa.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarix.mujamaa.R;
import com.sellarix.mujamaa.SpichalViews.CustomViewPager;
import com.sellarix.mujamaa.SpichalViews.STabLayout;

import java.util.ArrayList;
import java.util.List;

public class MedicalServicesFragment extends FragmentBase {
    static final int DElAY_TIME=300;

    Activity activity;
    private CustomViewPager viewpager;
    private STabLayout tabs;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_medical_services, container, false);

        activity = getActivity();

        tabs = (STabLayout) view.findViewById(R.id.tabs);
        viewpager = (CustomViewPager) view.findViewById(R.id.viewpager);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = getActivity();

        // Sets the tab title color before the tabs are created from the pager.
        tabs.setTabTextColor(ContextCompat.getColor(activity, R.color.header2));
        setupViewPager(viewpager);
        // Must follow setupViewPager, because the tabs take their count and titles from the
        // adapter that is already set.
        tabs.setupWithViewPager(viewpager);
    }

    @Override
    public void onResume() {
        super.onResume();

        activity = getActivity();
    }

    private void setupViewPager(CustomViewPager viewPager) {

        // The child fragment manager is used because these pages are nested inside this fragment.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());

        Fragment fragment1 = new CompanyServicesFragment();
        fragment1.setRetainInstance(true);

        Fragment fragment2 = new PersonServicesFragment();
        fragment2.setRetainInstance(true);

        // The order of addFragment calls fixes the tab order: company services first, individual
        // services second.
        adapter.addFragment(fragment1, getString(R.string.company_services));
        adapter.addFragment(fragment2, getString(R.string.people_services));

        viewPager.setAdapter(adapter);
    }

    /**
     * Serves fragments built up front instead of creating them in getItem. It holds parallel lists
     * of pages and titles.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same prebuilt instance each time; a position outside the added range
            // throws.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Appends to both lists together, so a page and its title always share an index.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
