/*
 * Credits an app by package name when a package broadcast arrives, but only if Utils.isClick was
 * set beforehand; the call goes through API.Credit with the tab saved in Preferences.
 */
package com.belnebex.rulesapp.Util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

public class InstallAppReceiver extends BroadcastReceiver {
    private static final String TAG = "Receiver";
    String packageName = "";
    Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent != null) {
            try {
                String deviceName = android.os.Build.MODEL;
                mContext = context;
                // Package broadcasts carry a package: URI, so "package:com.example.game" yields
                // "com.example.game"; an intent without data throws here and lands in the catch.
                packageName = intent.getData().getSchemeSpecificPart();
                Log.d("package_name", deviceName + "," + packageName);
                if (packageName != null || packageName != "" || !packageName.equalsIgnoreCase("")) {
                    Preferences preferences = new Preferences(mContext);
                    // The tab comes from preferences, where it must have been stored before the
                    // broadcast arrives.
                    String tab = preferences.getPRE_TabForDownloadAPI();
                    Log.d("clickflag", Utils.isClick + "");
                    // Utils.isClick gates the credit: type 3 is sent once, then the flag is
                    // cleared so later broadcasts are not credited until it is set again.
                    if (Utils.isClick) {
                        API.Credit(mContext, "3", packageName, tab);
                        Utils.isClick = false;
                    }
                }
            }
            catch (Exception e){
                e.printStackTrace();
                Log.d("package_name", e.toString() + "");
            }
        }
    }
}
