/*
 * Provides a base activity that the app's screens extend for a shared toolbar, keyboard handling
 * and short toasts. The constructor runs LocaleUtils.updateConfig before any lifecycle callback.
 * setTitle looks up the toolbar views in the current content view and shows either the main-screen
 * title with the nav icon or the plain title with the home button. Subclasses must set the
 * is*Activity flags before calling setTitle. setupUI walks a view tree and attaches touch
 * listeners that hide the keyboard through hideSoftKeyboard.
 */
package com.sellarix.mujamaa.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellarix.mujamaa.R;
import com.sellarix.mujamaa.Utils.LocaleUtils;

public class ActivityBase extends AppCompatActivity
{
    RelativeLayout toolbar;
    protected View home;
    protected View navic;
    protected View searchBtn;
    protected TextView aTitle;
    protected TextView mainTitle;

    /**
     * Subclasses set these flags before setTitle runs; only isMainActivity changes which toolbar
     * views setTitle shows.
     */
    protected boolean isMainActivity = false;
    protected boolean isCompaniesActivity = false;
    protected boolean isPostDetailsActivity = false;
    protected boolean isSearchActivity = false;

    /**
     * Runs during construction, before onCreate, so LocaleUtils.updateConfig is applied before any
     * layout is inflated.
     */
    public ActivityBase()
    {
        LocaleUtils.updateConfig(this);
    }

    int onStartCount = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart()
    {
        super.onStart();

    }

    /**
     * Must be called after setContentView, because the toolbar is looked up in the current layout.
     * If the layout lacks tool_bar or any of its five child ids, findViewById returns null and the
     * following calls throw NullPointerException.
     */
    @Override
    public void setTitle(CharSequence title)
    {
        toolbar = findViewById(R.id.tool_bar);
        home = toolbar.findViewById(R.id.home);
        navic = toolbar.findViewById(R.id.navic);
        aTitle = toolbar.findViewById(R.id.title);
        searchBtn = toolbar.findViewById(R.id.searchBtn);
        mainTitle = toolbar.findViewById(R.id.mainTitle);
        aTitle.setText(title);
        mainTitle.setText(title);
        // Non-main screens show the small title and the home button; the main screen shows the
        // large title and the nav icon.
        if (!isMainActivity)
        {
            mainTitle.setVisibility(View.GONE);
            aTitle.setVisibility(View.VISIBLE);

            if (isCompaniesActivity)
            {
                home.setVisibility(View.VISIBLE);
            }
            else if (isPostDetailsActivity)
            {
                home.setVisibility(View.VISIBLE);
            }
            else
            {
                home.setVisibility(View.VISIBLE);
            }
        } else
        {
            navic.setVisibility(View.VISIBLE);
            mainTitle.setVisibility(View.VISIBLE);
            aTitle.setVisibility(View.GONE);
        }


        // The home button acts as Back in both branches.
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                onBackPressed();

            }
        });
        super.setTitle(title);
    }



    /**
     * Uses the focused view's window token; if nothing has focus, getCurrentFocus returns null and
     * the exception is caught, so the keyboard stays as it is.
     */
    public static void hideSoftKeyboard(Activity activity)
    {
        try
        {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e)
        {

        }
    }


    /**
     * Shows the keyboard for the view that has the focus.
     */
    public static void showSoftKeyboard(Activity activity)
    {
        try
        {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // Asks the focused view for the keyboard; any exception, including a null focus, is
            // caught and ignored.
            inputMethodManager.showSoftInput(activity.getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception e)
        {

        }
    }

    /**
     * Recurses through the whole tree, so every view except EditText hides the keyboard when
     * touched, and tapping an input field keeps it open. A ViewGroup gets a listener and then has
     * its children visited.
     */
    public void setupUI(View view)
    {
        if (!(view instanceof EditText))
        {
            view.setOnTouchListener(new View.OnTouchListener() {
                // Returns false so the touch still reaches the view's own handling; drags leave
                // the keyboard open.
                public boolean onTouch(View v, MotionEvent event)
                {
                    if (!(event.getAction() == MotionEvent.ACTION_MOVE))
                    {
                        hideSoftKeyboard(getActiviy());
                    }
                    return false;
                }
            });
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }


    public void Toast(String text)
    {
        Toast.makeText(getActiviy(), text, Toast.LENGTH_SHORT).show();
    }

    public void Toast(int textId)
    {
        Toast.makeText(getActiviy(), getString(textId), Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the outer activity, for use inside anonymous listeners where this would be the
     * listener object.
     */
    protected Activity getActiviy()
    {
        return ActivityBase.this;
    }
}
