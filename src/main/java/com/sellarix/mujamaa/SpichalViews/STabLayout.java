/*
 * Extends TabLayout with the two constructors used from code and from layouts.
 */
package com.sellarix.mujamaa.SpichalViews;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * The app's TabLayout: one text colour for all tabs.
 */
public class STabLayout extends TabLayout {

    public STabLayout(Context context) {
        super(context);
    }

    public STabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The colour is passed as both the normal and the selected colour, so the chosen tab is not
     * told apart by its text colour.
     */
    public void setTabTextColor(int color) {
        setTabTextColors(color, color);
    }
}
