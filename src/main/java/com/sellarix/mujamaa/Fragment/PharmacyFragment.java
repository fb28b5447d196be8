/*
 * Hosts three tabbed pages (about, services and offers) in a CustomViewPager linked to an
 * STabLayout. onCreateView binds the two views. onActivityCreated sets the pager options and fills
 * the adapter through setupViewPager. Only after that does it attach the tabs, which take their
 * labels from the adapter's getPageTitle.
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

public class PharmacyFragment extends FragmentBase {
    final static int DElAY_TIME = 300;

    Activity activity;
    private STabLayout tabs;
    private CustomViewPager viewpager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v;
        v = inflater.inflate(R.layout.fragment_medical_services, container, false);
        activity = getActivity();

        tabs = (STabLayout) v.findViewById(R.id.tabs);
        viewpager = (CustomViewPager) v.findViewById(R.id.viewpager);

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = getActivity();

        // With a limit of 3 and only three pages, every page stays created while the user switches
        // tabs.
        viewpager.setOffscreenPageLimit(3);
        tabs.setTabTextColor(ContextCompat.getColor(activity, R.color.header2));
        setupViewPager(viewpager);
        // This has to follow setupViewPager, since the tabs read their count and titles from the
        // adapter set there.
        tabs.setupWithViewPager(viewpager);
    }
    @Override
    public void onResume() {
        super.onResume();
        activity = getActivity();
    }

    private void setupViewPager(CustomViewPager viewPager) {
        // Nested pages need the child fragment manager because they live inside this fragment.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        Fragment aboutFragment = new AboutPharmacyFragment();
        // Each page is asked to keep its instance across configuration changes.
        aboutFragment.setRetainInstance(true);
        Fragment services = new PharmacyServicesFragment();
        services.setRetainInstance(true);
        Fragment offers = new PharmacyOffersFragment();
        offers.setRetainInstance(true);


        // Insertion order is tab order: about at 0, services at 1, offers at 2.
        adapter.addFragment(aboutFragment, getString(R.string.about));
        adapter.addFragment(services, getString(R.string.services));
        adapter.addFragment(offers, getString(R.string.offers));
        viewPager.setAdapter(adapter);
    }

    /// ////////////////////////////// ViewPagerAdapter ///////////////////////////////

    public class ViewPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Two parallel lists; addFragment appends to both, so a position means the same page in
         * each.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance stored at that position instead of creating a new
            // fragment.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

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
