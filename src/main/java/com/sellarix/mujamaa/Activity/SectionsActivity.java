/*
 * Hosts SectionsFragment in R.id.container under the sections title. replace runs on every
 * onCreate, so a recreated activity swaps in a fresh fragment rather than stacking a second one.
 */
package com.sellarix.mujamaa.Activity;

import android.os.Bundle;

import com.sellarix.mujamaa.Fragment.SectionsFragment;
import com.sellarix.mujamaa.R;

/**
 * All the sections, in SectionsFragment.
 */
public class SectionsActivity extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sections);
        setTitle(getString(R.string.sections));

        getSupportFragmentManager().beginTransaction().replace(R.id.container, new SectionsFragment()).commit();
    }
}
