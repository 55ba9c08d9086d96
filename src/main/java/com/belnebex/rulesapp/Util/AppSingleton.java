/*
 * Holds one Volley request queue for the whole process, built on the first getInstance call and
 * started at once, so screens only add requests to it.
 */
package com.belnebex.rulesapp.Util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * The app's one Volley request queue.
 */
public class AppSingleton {
    private static AppSingleton mAppSingletonInstance;
    private final RequestQueue mRequestQueue;

    private AppSingleton(Context context) {
        // Responses are cached on disk in a "volley" folder under the app's cache directory, and
        // HurlStack sends them with HttpURLConnection.
        mRequestQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        mRequestQueue.start();
    }

    public static synchronized AppSingleton getInstance(Context context) {
        if (mAppSingletonInstance == null) {
            // The application context is kept rather than the caller's, so a closed screen is not
            // held by the singleton.
            mAppSingletonInstance = new AppSingleton(context.getApplicationContext());
        }
        return mAppSingletonInstance;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(tag);
        mRequestQueue.add(req);
    }
}
