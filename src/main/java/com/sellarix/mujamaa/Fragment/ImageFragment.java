/*
 * Hosts a single image view with a loading indicator for full-screen image display, binding its
 * views in onCreateView. Once the activity exists, it reads a bitmap under "IMG_BITMAP" and a URL
 * under "IMG_URL" from the fragment arguments.
 */
package com.sellarix.mujamaa.Fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sellarix.mujamaa.R;
import com.wang.avi.AVLoadingIndicatorView;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageFragment extends FragmentBase {
    Activity activity;
    private AVLoadingIndicatorView loadingLY;
    private LinearLayout parent;
    private ImageView img;
    PhotoViewAttacher mAttacher;
    /**
     * Keeps this empty default when no arguments bundle is set; with a bundle that lacks the key,
     * getString sets it to null.
     */
    String imgUrl = "";
    Bitmap imgBitmap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_image, container, false);
        parent = (LinearLayout) v.findViewById(R.id.parent);
        img = (ImageView) v.findViewById(R.id.img);
        loadingLY = (AVLoadingIndicatorView) v.findViewById(R.id.loadingLY);
        activity = getActivity();
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        Bundle arg = getArguments();
        if(arg != null){
            // getParcelable returns null when the key is absent, so imgBitmap can be null even
            // when arguments exist.
            imgBitmap = (Bitmap) arg.getParcelable("IMG_BITMAP");
            imgUrl = arg.getString("IMG_URL");
        }
    }
}
