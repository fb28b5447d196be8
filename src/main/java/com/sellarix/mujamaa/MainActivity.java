/*
 * The main activity hosts a navigation drawer and swaps one page fragment into the container for
 * each drawer choice. It stores the current position in GlobalData.Position so the same page comes
 * back when the activity is created again. Drawer positions 4 and 11 open the booking or login
 * screen and the language dialog instead of a page. A search box is shown only on the doctors
 * page, and its text is sent over EventBus. On start the activity also asks DataFeacher for
 * settings and static pages. While started it listens for "position" events that switch it to the
 * doctors page.
 */
package com.sellarix.mujamaa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sellarix.mujamaa.Activity.ActivityBase;
import com.sellarix.mujamaa.Activity.BookApointmentActivity;
import com.sellarix.mujamaa.Activity.LoginRegisterActivity;
import com.sellarix.mujamaa.ApiHandler.DataFeacher;
import com.sellarix.mujamaa.ApiHandler.DataFetcherCallBack;
import com.sellarix.mujamaa.Classes.GlobalData;
import com.sellarix.mujamaa.Classes.UtilityApp;
import com.sellarix.mujamaa.Dialogs.LanguageDialog;
import com.sellarix.mujamaa.Fragment.AboutTermsFragment;
import com.sellarix.mujamaa.Fragment.ContactMujamaaFragment;
import com.sellarix.mujamaa.Fragment.DoctorsFragment;
import com.sellarix.mujamaa.Fragment.FragmentNavigationDrawer;
import com.sellarix.mujamaa.Fragment.MainScreenFragment;
import com.sellarix.mujamaa.Fragment.MedicalServicesFragment;
import com.sellarix.mujamaa.Fragment.MultimediaFragment;
import com.sellarix.mujamaa.Fragment.NewsFragment;
import com.sellarix.mujamaa.Fragment.PharmacyFragment;
import com.sellarix.mujamaa.Fragment.SectionsFragment;
import com.sellarix.mujamaa.Fragment.ServicesFragment;
import com.sellarix.mujamaa.Model.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Launcher: a drawer of pages; the page shown is kept in GlobalData.Position.
 */
public class MainActivity extends ActivityBase implements FragmentNavigationDrawer.NavigationDrawerCallbacks {
    /**
     * Must match the case in showPage that creates DoctorsFragment, because the search button's
     * visibility and the "position" event both use it.
     */
    static final int DOCTORS_POSITION = 3;

    private DrawerLayout drawerLayout;
    private EditText searchTxt;
    FragmentNavigationDrawer navigationDrawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        searchTxt = (EditText) findViewById(R.id.searchTxt);
        navigationDrawer = (FragmentNavigationDrawer) getSupportFragmentManager().findFragmentById(R.id.navigationDrawer);
        // The drawer is set up before showPage, which reads its titles through getModelTitle.
        navigationDrawer.setUp(R.id.navigationDrawer, drawerLayout);

        isMainActivity = true;
        // Restores the last page. A stored position with no case in showPage, such as 0, 4 or 11,
        // shows the main screen and is saved as 0.
        showPage(GlobalData.Position);

        navic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigationDrawer.OpenDrawer();
            }
        });

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap toggles the search box between VISIBLE and GONE.
                searchTxt.setVisibility(searchTxt.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        searchTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                hideSoftKeyboard(getActiviy());
                // The query is sent as a "data" MessageEvent to any registered subscriber. This
                // activity's own subscriber ignores that type.
                EventBus.getDefault().post(new MessageEvent("data", searchTxt.getText().toString()));
                // Returning true marks the editor action as handled for any action id.
                return true;
            }
        });

        getData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means events are handled only while
        // the activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    // MainScreenFragment's search box asks for the doctors page
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only events of type "position" act here; any other type is ignored.
        if (event.type.equals("position"))
            showPage(DOCTORS_POSITION);
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        switch (position) {
            case 4:
                // Booking needs a stored member; without one the user goes to
                // LoginRegisterActivity. Either way Position and the shown page stay the same.
                Intent intent = new Intent(getActiviy(), UtilityApp.isLogin() ? BookApointmentActivity.class : LoginRegisterActivity.class);
                startActivity(intent);
                break;
            case 11:
                // The dialog shows itself; the language change and restart happen inside it.
                new LanguageDialog(getActiviy());
                break;
            default:
                // All other positions, including unknown ones, go to showPage, which falls back to
                // the main screen.
                showPage(position);
        }
    }

    private void showPage(int position) {
        Fragment fragment;
        switch (position) {
            case 1: fragment = new SectionsFragment(); break;
            case 2: fragment = new PharmacyFragment(); break;
            case 3: fragment = new DoctorsFragment(); break;
            case 5: fragment = new ServicesFragment(); break;
            case 6: fragment = new MedicalServicesFragment(); break;
            case 7: fragment = new NewsFragment(); break;
            case 8: fragment = new MultimediaFragment(); break;
            case 9: fragment = new AboutTermsFragment(); break;
            case 10: fragment = new ContactMujamaaFragment(); break;
            // The default branch also resets position to 0, so an unknown number such as 12 is
            // saved and titled as the main screen.
            default: fragment = new MainScreenFragment(); position = 0;
        }
        GlobalData.Position = position;
        // replace() drops the previous page fragment, so only one page is in the container at a
        // time.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();

        setTitle(navigationDrawer.getModelTitle(position));
        // The search button is VISIBLE only at position 3, the doctors page.
        searchBtn.setVisibility(position == DOCTORS_POSITION ? View.VISIBLE : View.GONE);
        searchTxt.setVisibility(View.GONE);
        // Every page switch hides and empties the search box, so a query does not carry over to
        // the next page.
        searchTxt.setText("");
    }

    // Settings, terms and the four pages are stored for DBFunction's readers
    private void getData() {
        // The callback does nothing with the results, so this activity does not react to these six
        // requests finishing or failing.
        DataFetcherCallBack callBack = new DataFetcherCallBack() {
            @Override
            public void Result(Object data, String status, boolean ok) {
            }
        };
        DataFeacher dataFeacher = new DataFeacher(getActiviy(), callBack);
        dataFeacher.getSettings(false);
        dataFeacher.getTerms(false);
        dataFeacher.getAbout(false);
        dataFeacher.getCompanyServices(false);
        dataFeacher.getPeopleServices(false);
        dataFeacher.getCEOSpeech(false);
    }
}
