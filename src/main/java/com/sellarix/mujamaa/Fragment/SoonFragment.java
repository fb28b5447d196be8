/*
 * Placeholder screen that only inflates fragment_soon and keeps a current reference to the host
 * activity. It has no data loading or listeners.
 */
package com.sellarix.mujamaa.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarix.mujamaa.R;

public class SoonFragment extends FragmentBase {

    // General
    Activity activity;
    static final int DElAY_TIME = 300;

    public SoonFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_soon, container, false);

        activity = getActivity();

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        activity = getActivity();
    }
}
