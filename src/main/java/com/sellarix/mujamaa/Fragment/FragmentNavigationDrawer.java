/*
 * Builds the navigation drawer's contents: a fixed list of twelve menu entries in a RecyclerView,
 * plus a header that shows the signed-in member or a guest greeting. The host activity must
 * implement NavigationDrawerCallbacks, which onAttach checks. It must also call setUp with the
 * drawer pane's id and the DrawerLayout before selecting, closing or checking the drawer has any
 * effect. A tap on an entry reaches selectItem through the adapter callback, which records the
 * position, closes the drawer and forwards the position to the activity. The header is refreshed
 * on each resume, and the selected position survives recreation through the saved-state bundle.
 */
package com.sellarix.mujamaa.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarix.mujamaa.Activity.ProfileActivity;
import com.sellarix.mujamaa.Adapter.NavMenuAdapter;
import com.sellarix.mujamaa.ApiHandler.DataFetcherCallBack;
import com.sellarix.mujamaa.Classes.GlobalData;
import com.sellarix.mujamaa.Classes.UtilityApp;
import com.sellarix.mujamaa.Model.MemberModel;
import com.sellarix.mujamaa.Model.NavModel;
import com.sellarix.mujamaa.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class FragmentNavigationDrawer extends Fragment {
    /**
     * Bundle key under which onSaveInstanceState stores the selected position and onCreate reads
     * it back.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";
    /**
     * Index into navModels of the last chosen entry; 0 until an item is tapped or a saved position
     * is restored.
     */
    private int mCurrentSelectedPosition = 0;
    /**
     * The host activity, set in onAttach and cleared in onDetach so that no selection is forwarded
     * after the fragment detaches.
     */
    private NavigationDrawerCallbacks mCallbacks;
    private RecyclerView mDrawerListView;
    /**
     * Null until setUp runs; closeDrawer and isDrawerOpen use this view to find the drawer pane.
     */
    private View mFragmentContainerView;
    /**
     * Null until setUp runs, so each method that uses it checks for null first.
     */
    private DrawerLayout mDrawerLayout;
    /**
     * Static so notifiyAdapter can reach it without an instance; it holds the adapter from the
     * most recently created view.
     */
    static NavMenuAdapter adapter;
    private LinearLayout profileLY;
    private ImageView userImg;
    private TextView usernameTxt, emailTxt;
    MemberModel user;
    List<NavModel> navModels = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceManager.getDefaultSharedPreferences(getActivity());
        if (savedInstanceState != null) {
            mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_navigation_drawer,
                container, false);
        mDrawerListView = (RecyclerView) view.findViewById(R.id.navRV);
        profileLY = (LinearLayout) view.findViewById(R.id.profileLY);
        userImg = (ImageView) view.findViewById(R.id.userImg);
        usernameTxt = (TextView) view.findViewById(R.id.usernameTxt);
        emailTxt = (TextView) view.findViewById(R.id.emailTxt);
        // Must run before the adapter is created below, because it assigns a fresh list to
        // navModels and the adapter is handed that list.
        generateMenuData();
        mDrawerListView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mDrawerListView.setLayoutManager(llm);
        // The adapter reports a tap with the item position as obj, so obj must be an Integer for
        // the unboxing cast.
        adapter = new NavMenuAdapter(getActivity(), navModels, new DataFetcherCallBack() {
            @Override
            public void Result(Object obj, String status, boolean isSuccess) {
                int position = (int) obj;
                selectItem(position);
            }
        });
        profileLY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For guests the header tap does nothing.
                if (UtilityApp.isLogin()) {
                    Intent intent = new Intent(getActivity(), ProfileActivity.class);
                    startActivity(intent);
                }
            }
        });
        mDrawerListView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so a login or logout made in another screen shows when the drawer
        // is seen again.
        LoadMemberInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Does nothing if no view has been created yet, because adapter is still null then.
     */
    public static void notifiyAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Picks a member only while logged in, then fills the header either with that member's details
     * or with the guest greeting.
     */
    public void LoadMemberInfo() {
        if (UtilityApp.isLogin()) {
            user = UtilityApp.getUserData();
        } else {
            // Cleared after a logout, so the header then greets a guest.
            user = null;
        }

        if (user != null) {
            userImg.setVisibility(View.VISIBLE);

            usernameTxt.setText(user.getName());
            // An email that is null or empty hides the email line instead of showing a blank one.
            if (user.email != null && !user.email.isEmpty()) {
                emailTxt.setVisibility(View.VISIBLE);
                emailTxt.setText(user.email);
            }else
                emailTxt.setVisibility(View.GONE);

            // With an avatar path, the image is loaded from a fixed server base address with the
            // path appended, and error_logo is shown on failure; without one, the bundled avatar
            // is loaded at 250 by 250 pixels.
            if (user.avatar != null)
                GlobalData.GlideImg("http://clinic-portal.example/" + user.avatar, R.drawable.error_logo, userImg);
            else
                Glide.with(getActivity()).asBitmap().load(R.drawable.avatar).apply(new RequestOptions().override(250, 250)).into(userImg);
        } else {
            // Guest header: no picture, no email, and the greeting string in place of a name.
            userImg.setVisibility(View.GONE);
            emailTxt.setVisibility(View.GONE);
            usernameTxt.setText(getActivity().getString(R.string.hello));
        }
    }

    /**
     * Returns false before setUp, because mDrawerLayout is still null.
     */
    public boolean isDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    /**
     * fragmentId is the id of the drawer pane in the activity's layout; the view found here
     * becomes the target for closeDrawer and isDrawerOpen.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
    }

    /**
     * The position is stored before the activity is notified, so it is saved on rotation even when
     * no callback is attached.
     */
    private void selectItem(int position) {
        mCurrentSelectedPosition = position;
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }

        if (mCallbacks != null) {
            mCallbacks.onNavigationDrawerItemSelected(position);
        }
    }

    private void signOut(){

    }

    /**
     * Opens by START gravity rather than by the pane view, and does nothing before setUp.
     */
    public void OpenDrawer() {
        if (mDrawerLayout != null) {
            mDrawerLayout.openDrawer(Gravity.START);
        }
    }

    public void CloseDrawer() {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A failed cast is rethrown with a message naming the interface, so the fragment
            // cannot attach to an activity that lacks it.
            mCallbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    public interface NavigationDrawerCallbacks {

        void onNavigationDrawerItemSelected(int position);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    /**
     * The order of adds fixes the positions passed to onNavigationDrawerItemSelected, e.g. 0 is
     * main and 11 is language.
     */
    private void generateMenuData() {
        navModels = new ArrayList<>();
        navModels.add(new NavModel(R.string.icon_main, getString(R.string.main), "0", 1));
        navModels.add(new NavModel(R.string.icon_stacks, getString(R.string.sections), "0", 1));
        navModels.add(new NavModel(R.string.icon_pharmacy, getString(R.string.pharmacy), "0", 1));
        navModels.add(new NavModel(R.string.icon_doctor, getString(R.string.doctors), "0", 1));
        navModels.add(new NavModel(R.string.icon_write_file, getString(R.string.book_appointment), "0", 1));
        navModels.add(new NavModel(R.string.icon_hours, getString(R.string.request_service), "0", 1));
        navModels.add(new NavModel(R.string.icon_pills, getString(R.string.medical_services), "0", 1));
        navModels.add(new NavModel(R.string.icon_newspaper, getString(R.string.news), "0", 1));
        navModels.add(new NavModel(R.string.icon_gallery, getString(R.string.studio), "0", 1));
        navModels.add(new NavModel(R.string.icon_info, getString(R.string.about_mujamaa), "0", 1));
        navModels.add(new NavModel(R.string.icon_contact_admin, getString(R.string.contact_mujamaa), "0", 1));
        navModels.add(new NavModel(R.string.icon_performance, getString(R.string.language), "0", 1));
    }

    /**
     * A negative position falls back to the first entry, so -1 returns the main title; a position
     * of 12 or more makes List.get throw IndexOutOfBoundsException.
     */
    public String getModelTitle(int pos){
        if(pos>=0)
            return navModels.get(pos).getTitle();
        else
            return navModels.get(0).getTitle();
    }
}
