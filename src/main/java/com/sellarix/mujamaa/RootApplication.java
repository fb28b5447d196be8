package com.sellarix.mujamaa;

import android.app.Application;

import io.realm.Realm;

/**
 * The application: keeps the instance for app-wide context and starts Realm.
 */
public class RootApplication extends Application {
    private static RootApplication instance;

    public static RootApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Realm.init(this);
    }
}
