package com.sellarix.mujamaa.Adapter;

import android.app.Activity;

import java.util.List;

/**
 * The pharmacy's slide strip; a tap opens the slide in the zoom screen.
 */
public class PharmacyPhotosAdapter extends PagePhotosAdapter {

    /**
     * Slides behave exactly like page photos: same 200 px thumbnails and same zoom on tap.
     */
    public PharmacyPhotosAdapter(Activity activity, List<String> slides) {
        super(activity, slides);
    }
}
