/*
 * Shows the user's reservations in two tabs, upcoming and archived. Each tab is a
 * MyReservationFragment that learns which set to show from its "key_fragment_type" argument.
 * onCreate sets the screen title, builds the pager in setupViewPager, then ties the tab strip to
 * it so the tab labels come from the adapter titles.
 */
package com.sellarix.mujamaa.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;

import com.sellarix.mujamaa.Fragment.MyReservationFragment;
import com.sellarix.mujamaa.R;
import com.sellarix.mujamaa.SpichalViews.CustomViewPager;
import com.sellarix.mujamaa.SpichalViews.STabLayout;

import java.util.ArrayList;
import java.util.List;

public class MyReservationsActivity extends ActivityBase {
    private STabLayout tabs;
    private CustomViewPager viewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_reservations);
        setTitle(getString(R.string.my_reservations));

        tabs = (STabLayout) findViewById(R.id.tabs);
        viewpager = (CustomViewPager) findViewById(R.id.viewpager);

        tabs.setTabTextColor(ContextCompat.getColor(getActiviy(), R.color.header2));


        setupViewPager(viewpager);

        // Runs after setupViewPager so the tabs can read the page count and titles from the
        // attached adapter.
        tabs.setupWithViewPager(viewpager);





    }
    private void setupViewPager(CustomViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        // Added first, so this tab sits at position 0 and is the page shown on open.
        Fragment currentFragment = new MyReservationFragment();
        Bundle bundle1 = new Bundle();
        // MyReservationFragment receives "current" here and "expired" below.
        bundle1.putString("key_fragment_type","current");
        currentFragment.setArguments(bundle1);
        // Keeps this fragment instance across activity re-creation; the same is done for the
        // archive fragment.
        currentFragment.setRetainInstance(true);

        // Becomes position 1 and is labelled with the archive title.
        Fragment closeFragment = new MyReservationFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("key_fragment_type","expired");
        closeFragment.setArguments(bundle2);
        closeFragment.setRetainInstance(true);


        adapter.addFragment(currentFragment, getString(R.string.coming_reservation));
        adapter.addFragment(closeFragment, getString(R.string.archive_reservation));
        


        viewPager.setAdapter(adapter);
    }

    /**
     * Parallel lists of fragments and titles indexed by page position. addFragment keeps the two
     * lists the same length, so getItem and getPageTitle always describe the same page.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Hands back the instance built in setupViewPager; an index past the list throws
            // IndexOutOfBoundsException.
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
