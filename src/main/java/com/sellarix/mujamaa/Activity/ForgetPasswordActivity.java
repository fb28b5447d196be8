/*
 * Runs the password reset as a pager whose pages steer it. onCreate puts ForgetPasswordFragment
 * alone in the adapter. onStart and onStop tie the default EventBus registration to the time the
 * screen is started. onMessageEvent grows the adapter or moves the pager in answer to MessageEvent
 * posts. Pages are only ever appended to the adapter's list, so an index in a "position" event
 * keeps pointing at the same page.
 */
package com.sellarix.mujamaa.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.sellarix.mujamaa.Fragment.ForgetPasswordFragment;
import com.sellarix.mujamaa.Fragment.ResetPasswordFragment;
import com.sellarix.mujamaa.Model.MessageEvent;
import com.sellarix.mujamaa.R;
import com.sellarix.mujamaa.SpichalViews.CustomViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the mobile number, then shows the reset page for it; the fragments move it by
 * EventBus messages.
 */
public class ForgetPasswordActivity extends ActivityBase {
    private CustomViewPager viewpager;
    ViewPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        setTitle(getString(R.string.reset_password));

        viewpager = (CustomViewPager) findViewById(R.id.viewpager);
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new ForgetPasswordFragment());
        viewpager.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keeps each register matched by one
        // unregister across restarts. Events posted while the screen is stopped are not delivered
        // here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    // "data" with the mobile adds the reset page, without it (the reset is done) closes; "position" n shows page n
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // The reset page gets its arguments before it reaches the adapter. notifyDataSetChanged
        // makes the pager see the larger count. This branch does not switch to the new page; only
        // a "position" event calls setCurrentItem.
        if (event.type.equals("data") && event.data != null) {
            Fragment resetPasswordFragment = new ResetPasswordFragment();
            Bundle bundle = new Bundle();
            bundle.putString("key_mobile", (String) event.data);
            resetPasswordFragment.setArguments(bundle);
            adapter.addFragment(resetPasswordFragment);
            adapter.notifyDataSetChanged();
        } else if (event.type.equals("data")) {
            finish();
        } else if (event.type.equals("position")) {
            // The cast unboxes event.data, so a "position" event must carry an Integer; a null
            // payload throws here.
            viewpager.setCurrentItem((int) event.data);
        }
    }

    public class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();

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

        public void addFragment(Fragment fragment) {
            mFragmentList.add(fragment);
        }
    }
}
