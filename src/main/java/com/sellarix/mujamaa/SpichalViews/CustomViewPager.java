/*
 * Subclasses ViewPager with only the two constructors; the one taking attributes is what layout
 * inflation calls, and the class adds no behaviour of its own.
 */
package com.sellarix.mujamaa.SpichalViews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The app's ViewPager, used from layouts.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
