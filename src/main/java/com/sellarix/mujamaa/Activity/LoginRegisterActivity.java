/*
 * Hosts the login and registration screens as two tabs of a pager. onCreate inflates the layout,
 * fills the pager through setupViewPager, then links the tab strip to it so the tab labels come
 * from the adapter's getPageTitle. The back button forwards to onBackPressed.
 */
package com.sellarix.mujamaa.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarix.mujamaa.Fragment.LoginFragment;
import com.sellarix.mujamaa.Fragment.RegisterFragment;
import com.sellarix.mujamaa.R;
import com.sellarix.mujamaa.SpichalViews.CustomViewPager;
import com.sellarix.mujamaa.SpichalViews.STabLayout;

import java.util.ArrayList;
import java.util.List;

public class LoginRegisterActivity extends ActivityBase {
    private LinearLayout parent;
    private TextView backBtn;
    private STabLayout tabs;
    private CustomViewPager viewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register);

        parent = (LinearLayout) findViewById(R.id.parent);
        backBtn = (TextView) findViewById(R.id.backBtn);
        tabs = (STabLayout) findViewById(R.id.tabs);
        viewpager = (CustomViewPager) findViewById(R.id.viewpager);

        tabs.setTabTextColor(ContextCompat.getColor(getActiviy(), R.color.header2));

        setupViewPager(viewpager);

        // Must follow setupViewPager, because the tabs take their count and titles from the
        // adapter attached there.
        tabs.setupWithViewPager(viewpager);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }

    private void setupViewPager(CustomViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        Fragment loginFragment = new LoginFragment();
        // Asks the fragment manager to keep this fragment instance across activity re-creation,
        // for example on rotation, instead of rebuilding it.
        loginFragment.setRetainInstance(true);

        Fragment registerFragment = new RegisterFragment();
        registerFragment.setRetainInstance(true);

        // The order of the calls sets the page order: login at position 0, register at position 1.
        adapter.addFragment(loginFragment, getString(R.string.login));
        adapter.addFragment(registerFragment, getString(R.string.register));


        viewPager.setAdapter(adapter);
    }

    /**
     * Holds fragments and titles in two parallel lists that share indexes. addFragment appends to
     * both, so page n in getItem always pairs with title n. Both pages are added before the
     * adapter is attached.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance rather than creating a new one; a position outside the
            // list throws IndexOutOfBoundsException.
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
