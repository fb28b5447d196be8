package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.esafirm.imagepicker.model.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the esafirm image picker (not served): starts the system picker or the camera for
 * a result and reads the picked image back as a file path (copied to the cache dir when needed).
 */
public class ImagePicker {
    static final int REQUEST_CODE = 553;
    static Context context;
    private Activity activity;
    private final boolean camera;

    private ImagePicker(Activity activity, boolean camera) {
        this.activity = activity;
        this.camera = camera;
    }

    public static ImagePicker cameraOnly() {
        return new ImagePicker(null, true);
    }

    public static ImagePicker create(Activity activity) {
        return new ImagePicker(activity, false);
    }

    // The system picker returns one image and no videos, so these need no setting.
    public ImagePicker single() {
        return this;
    }

    public ImagePicker showCamera(boolean show) {
        return this;
    }

    public ImagePicker includeVideo(boolean include) {
        return this;
    }

    public void start(Activity activity) {
        this.activity = activity;
        start();
    }

    public void start() {
        context = activity.getApplicationContext();
        Intent intent = camera ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                : new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static boolean shouldHandle(int requestCode, int resultCode, Intent data) {
        return requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null;
    }

    public static Image getFirstImageOrNull(Intent data) {
        Uri uri = data.getData();
        try {
            if (uri != null && "file".equals(uri.getScheme()))
                return new Image(uri.getPath());
            File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
            OutputStream out = new FileOutputStream(file);
            if (uri == null) {
                // The camera without an output file hands back a small bitmap.
                Bitmap bitmap = data.getParcelableExtra("data");
                if (bitmap == null)
                    return null;
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                InputStream in = context.getContentResolver().openInputStream(uri);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0)
                    out.write(buffer, 0, n);
                in.close();
            }
            out.close();
            return new Image(file.getPath());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
