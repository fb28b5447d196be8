/*
 * Shows one image full screen over a transparent window, with pinch-zoom, and closes when the area
 * around the photo is tapped. onCreate sets up the window and layout, then init reads the intent
 * extras, attaches the zoom handler and calls initData. initData picks the image source. A bitmap
 * passed in the intent is shown directly. Otherwise the URL path extra is loaded through Glide.
 */
package com.sellarix.mujamaa.Activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.sellarix.mujamaa.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ZoomImageActivity extends ActivityBase {
    private ImageView img;
    Bitmap imgBitmap;
    PhotoViewAttacher mAttacher;
    String imgUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window must be configured before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_zoom);

        init();
    }

    private void init() {
        img =  findViewById(R.id.img);

        Bundle extras = getIntent().getExtras();
        // Read straight from the intent, so it is null whenever no bitmap extra was sent, even if
        // the extras bundle exists.
        imgBitmap = getIntent().getParcelableExtra("key_image_data");

        if (extras != null) {
            imgUrl = extras.getString("key_image_url");
        }

        mAttacher = new PhotoViewAttacher(img);

        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                System.out.println("Log photo tap");
            }
        });
        // PhotoViewAttacher sends taps inside the displayed photo to the photo-tap listener, so
        // with both listeners set this one handles taps on the surrounding area and finishes the
        // activity.
        mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                System.out.println("Log out photo tap");
                finish();
            }
        });

        initData();
    }

    public void initData() {

        // Burada eğer bitmap geldiyse eğer onu göster eğer yollanmadı ise url den göster
        if( imgBitmap != null ) {
            img.setImageBitmap( imgBitmap );
        } else {
            // SIZE_ORIGINAL keeps the full-resolution bitmap so zooming in does not show upscaled
            // pixels, and the placeholder shows until the load ends.
            Glide.with(getActiviy()).asBitmap().load("http://clinic-images.example/" + imgUrl).apply(new RequestOptions().fitCenter().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).placeholder(R.drawable.error_logo)).listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    mAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);

                    // update() makes the attacher recompute its matrix for the drawable now in the
                    // view; without it the new image keeps the old scale.
                    mAttacher.update();
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    mAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);

                    // Set before update() so the attacher measures the loaded bitmap rather than
                    // the placeholder.
                    img.setImageBitmap( resource );

                    mAttacher.update();
                    // Returning false lets Glide still deliver the bitmap to the target given in
                    // into(img).
                    return false;
                }
            }).into(img);
        }
    }

}
