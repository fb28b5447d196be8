package com.kcode.permissionslib.main;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the kcode permissions lib (not served): grants at once when all permissions are held,
 * else asks Android for the missing ones through a headless fragment that receives the answer.
 */
public class PermissionCompat {
    private final Builder builder;

    private PermissionCompat(Builder builder) {
        this.builder = builder;
    }

    public void request() {
        List<String> missing = new ArrayList<>();
        for (String p : builder.permissions) {
            if (ContextCompat.checkSelfPermission(builder.context, p) != PackageManager.PERMISSION_GRANTED)
                missing.add(p);
        }
        if (missing.isEmpty()) {
            builder.callBack.onGrant();
            return;
        }
        if (builder.rationale != null)
            Toast.makeText(builder.context, builder.rationale, Toast.LENGTH_SHORT).show();
        RequestFragment fragment = new RequestFragment();
        fragment.callBack = builder.callBack;
        fragment.asked = missing.toArray(new String[0]);
        ((FragmentActivity) builder.context).getSupportFragmentManager().beginTransaction()
                .add(fragment, "permissions").commitNow();
        fragment.requestPermissions(fragment.asked, 1);
    }

    public static class RequestFragment extends Fragment {
        OnRequestPermissionsCallBack callBack;
        String[] asked;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commit();
            // An empty answer (the request was cancelled) counts as denied.
            for (int i = 0; i < asked.length; i++) {
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    callBack.onDenied(asked[i]);
                    return;
                }
            }
            callBack.onGrant();
        }
    }

    public static class Builder {
        private final Context context;
        private String[] permissions;
        private String rationale;
        private OnRequestPermissionsCallBack callBack;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addPermissions(String[] permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder addPermissionRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder addRequestPermissionsCallBack(OnRequestPermissionsCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public PermissionCompat build() {
            return new PermissionCompat(this);
        }
    }
}
