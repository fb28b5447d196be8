package com.kcode.permissionslib.main;

/** Stand-in for the kcode permissions lib's callback (see PermissionCompat). */
public interface OnRequestPermissionsCallBack {
    void onGrant();

    void onDenied(String permission);
}
