package com.belnebex.rulesapp;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.belnebex.rulesapp.Util.InstallAppReceiver;

public class MyApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // From Android 8 on, an app targeting it gets PACKAGE_ADDED only through a receiver it
        // registers while it runs; the ad click it credits is kept in memory anyway.
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        registerReceiver(new InstallAppReceiver(), filter);
    }

    public static Context getAppContext() {
        return context;
    }
}
