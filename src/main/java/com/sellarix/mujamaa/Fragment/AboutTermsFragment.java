/*
 * Shows two pages, an about page and a page titled with the CEO-speech string, as tabs over a
 * swipeable pager. onCreateView inflates the layout and looks up the tab strip and the pager.
 * onActivityCreated then colors the tab text, gives the pager an adapter holding both pages, and
 * binds the tabs to that pager. The `activity` field is re-read from getActivity in each lifecycle
 * callback.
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
import android.widget.LinearLayout;

import com.sellarix.mujamaa.R;
import com.sellarix.mujamaa.SpichalViews.CustomViewPager;
import com.sellarix.mujamaa.SpichalViews.STabLayout;

import java.util.ArrayList;
import java.util.List;

public class AboutTermsFragment extends FragmentBase {

    static final int DElAY_TIME = 300;
    /**
     * Set again in onCreateView, onActivityCreated and onResume, so it holds the host activity the
     * fragment was most recently attached to.
     */
    Activity activity;
    private LinearLayout parent;
    private STabLayout tabs;
    private CustomViewPager viewpager;

    public AboutTermsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_terms, container, false);
        activity = getActivity();
        parent = (LinearLayout) view.findViewById(R.id.parent);
        tabs = view.findViewById(R.id.tabs);
        viewpager = view.findViewById(R.id.viewpager);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // Needs a live activity for the color lookup, which is why `activity` is refreshed on the
        // line before.
        tabs.setTabTextColor(ContextCompat.getColor(activity, R.color.header2));
        // The adapter is set before the tabs are bound, so the tab strip is attached to a pager
        // that already holds both pages and their titles.
        setupViewPager(viewpager);
        tabs.setupWithViewPager(viewpager);
    }

    @Override
    public void onResume() {
        super.onResume();
        activity = getActivity();
    }

    private void setupViewPager(CustomViewPager viewPager) {
        // The child fragment manager makes the two pages belong to this fragment rather than to
        // the host activity.
        AboutTermsFragment.ViewPagerAdapter adapter = new AboutTermsFragment.ViewPagerAdapter(getChildFragmentManager());
        Fragment aboutFragment = new AboutFragment();
        // Each page is marked to be retained across configuration changes instead of being
        // rebuilt.
        aboutFragment.setRetainInstance(true);
        Fragment termsFragment = new TermsFragment();
        termsFragment.setRetainInstance(true);
        // The order of the addFragment calls sets the order of the tabs: the about page is
        // position 0 and the terms page is position 1.
        adapter.addFragment(aboutFragment, getString(R.string.about_app));
        adapter.addFragment(termsFragment, getString(R.string.ceo_speech));
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps two parallel lists. addFragment appends to both, so index i of each refers to the same
     * page, and getCount follows the fragment list. getItem hands back the instance that was
     * added, not a new one. A position past the end throws IndexOutOfBoundsException from both
     * getItem and getPageTitle.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<Fragment>();
        private final List<String> mFragmentTitleList = new ArrayList<String>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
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
