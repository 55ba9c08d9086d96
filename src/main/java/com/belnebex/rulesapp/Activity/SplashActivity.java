/*
 * Runs the startup sequence and routes the user to FirstLoadActivity or MenuActivity. onCreate
 * clears Utils.isClick, starts a Home key watcher, registers for GCM in the background, broadcasts
 * to GcmBroadcastReceiver, resets the daily click count on a new day, then calls
 * imeiNumberGetMethod. That method either reads the device ids and calls NextScreen, or requests
 * permissions and waits for onRequestPermissionsResult to call it again. NextScreen checks the
 * stored token after 500 ms. With a token it fetches the balance, whose response fills Preferences
 * and Utils.pre_arrayList before MenuActivity opens.
 */
package com.belnebex.rulesapp.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belnebex.rulesapp.Notification.GcmBroadcastReceiver;
import com.belnebex.rulesapp.R;
import com.belnebex.rulesapp.Util.AppSingleton;
import com.belnebex.rulesapp.Util.Constants;
import com.belnebex.rulesapp.Util.HomeWatcher;
import com.belnebex.rulesapp.Util.Preferences;
import com.belnebex.rulesapp.Util.Utils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    private Context ctx;
    /**
     * Read by getDate, NextScreen and the balance callbacks. callGetBalanceAPI replaces it with a
     * new instance before sending its request.
     */
    private Preferences preferences;
    /**
     * Created lazily on the worker thread in registerGCMBackground and reused if that method runs
     * again.
     */
    GoogleCloudMessaging gcm;
    /**
     * Records whether the plain getDeviceId probe succeeded. Without READ_PHONE_STATE the call
     * throws SecurityException, which lands in the catch and sets this to false.
     */
    private Boolean isPermission = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        ctx = SplashActivity.this;
        TextView tvWait = findViewById(R.id.tvWait);
        tvWait.setTypeface(Utils.customFont(ctx));
        preferences = new Preferences(ctx);
        // Utils.isClick is static state shared across screens, and each launch puts it back to
        // false.
        Utils.isClick = false;
        homeButtonClick();
        if (checkPlayServices()) {
            // Register this device with GCM in the background.
            registerGCMBackground();
        }
        try {

            Intent i = new Intent(SplashActivity.this, GcmBroadcastReceiver.class);
            // Sends an explicit broadcast so GcmBroadcastReceiver runs once at startup. Any
            // exception is only logged, so the splash flow continues.
            sendBroadcast(i);
        }catch (Exception e){
            e.printStackTrace();
        }
        // The daily reset runs before navigation, so later screens that read the click count see
        // zero on a new day.
        getDate();
        // Starts the navigation chain. Every path through it ends in NextScreen or in a permission
        // request.
        imeiNumberGetMethod();
    }

    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        // For any non-SUCCESS code, registration is skipped by returning false. The Play Services
        // error dialog is shown only when the user can fix the problem.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, Constants.PLAY_SERVICES_RESOLUTION_REQUEST).show();

            }
            return false;
        }
        return true;
    }

    /**
     * Check Balance and set all values
     */
    private void callGetBalanceAPI() {
        // When offline, the user goes to FirstLoadActivity, the same destination as a network
        // error response.
        if (Utils.isOnline(ctx)) {

            preferences = new Preferences(ctx);

            // A GET to Constants.GetBalance. Volley calls both listeners on the main thread, so
            // they can start activities and write preferences directly.
            StringRequest strRequest = new StringRequest(Request.Method.GET, Constants.GetBalance, new Response.Listener<String>() {
                @Override
                public void onResponse(final String result) {
                    if (result != null && result != "") {
                        try {
                            JSONObject jObj = new JSONObject(result);
                            String flag = jObj.getString("flag");
                            String message = jObj.getString("message");
                            // A flag equal to "false", ignoring case, sends the user to
                            // FirstLoadActivity without storing anything.
                            if (flag == "false" || flag.equalsIgnoreCase("false")) {
                                Intent intent = new Intent(ctx, FirstLoadActivity.class);
                                startActivity(intent);
                                Utils.nextScreenAnimation(ctx);
                                finish();
                            } else {
                                JSONObject jsonObjectData = jObj.getJSONObject("data");
                                // Each setting is stored as the raw string from data. A missing
                                // key makes getString throw JSONException, which jumps to the
                                // catch.
                                preferences.setPRE_Balance(jsonObjectData.getString("balance"));
                                preferences.setPRE_G_MaxClick(jsonObjectData.getString("g_max_click"));
                                preferences.setPRE_F_MaxClick(jsonObjectData.getString("f_max_click"));
                                preferences.setPRE_ImapressionSecound(jsonObjectData.getString("impression_sec"));
                                preferences.setPRE_ad_Type(jsonObjectData.getString("ad_type"));
                                // The list is rebuilt from empty, filled by Utils.putInArray for
                                // twelve keys in a fixed order (tab1 to tab10, tabOther,
                                // tabOther1), then saved with setPRE_Array before MenuActivity
                                // opens.
                                Utils.pre_arrayList = new ArrayList<>();
                                Utils.putInArray(jsonObjectData, "tab1");
                                Utils.putInArray(jsonObjectData, "tab2");
                                Utils.putInArray(jsonObjectData, "tab3");
                                Utils.putInArray(jsonObjectData, "tab4");
                                Utils.putInArray(jsonObjectData, "tab5");
                                Utils.putInArray(jsonObjectData, "tab6");
                                Utils.putInArray(jsonObjectData, "tab7");
                                Utils.putInArray(jsonObjectData, "tab8");
                                Utils.putInArray(jsonObjectData, "tab9");
                                Utils.putInArray(jsonObjectData, "tab10");
                                Utils.putInArray(jsonObjectData, "tabOther");
                                Utils.putInArray(jsonObjectData, "tabOther1");
                                Log.d("SIZE", "" + Utils.pre_arrayList.size());
                                preferences.setPRE_Array(Utils.pre_arrayList);
                                startActivity(new Intent(ctx, MenuActivity.class));
                                Utils.nextScreenAnimation(ctx);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // On a parse error, NextScreen runs again: it rechecks the token after
                            // 500 ms and, if one is set, repeats this request.
                            NextScreen();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any network or HTTP error shows a toast and sends the user to
                    // FirstLoadActivity.
                    Log.e("TAG", "AppList Error: " + error.getMessage());
                    Utils.ShowToast(ctx, "Something went wrong, please try again");
                    startActivity(new Intent(ctx, FirstLoadActivity.class));
                    Utils.nextScreenAnimation(ctx);
                    finish();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Authorization", "Bearer " + preferences.getPRE_Token());
                    return headers;
                }

            };
            // Queued on the app-wide request queue under a tag, which lets the queue cancel
            // requests by that tag.
            AppSingleton.getInstance(ctx).addToRequestQueue(strRequest, "AsyncCallShowAppList");
        } else {
            Utils.ShowToast(ctx, "Please check your internet connection");
            startActivity(new Intent(ctx, FirstLoadActivity.class));
            Utils.nextScreenAnimation(ctx);
            finish();
        }
    }

    /**
     * Get IMEI Number
     */
    @SuppressLint("MissingPermission")
    @TargetApi(23)
    public void imeiNumberGetMethod() {
        try {
            // The first getDeviceId call works as a permission probe. If it throws, the flow falls
            // through to marshmallowPermission instead of NextScreen.
            TelephonyManager tel = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            Utils.IMEI1 = tel.getDeviceId();
            isPermission = true;
        } catch (Exception e) {
            e.printStackTrace();
            isPermission = false;
        }
        if (isPermission) {
            try {
                TelephonyManager tel = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                try{
                  // getPhoneCount and getDeviceId(int) only exist from API 23. On older devices
                  // the NoSuchMethodError or NoClassDefFoundError is an Error, not an Exception,
                  // so it skips the inner catch and reaches the outer catches, which still call
                  // NextScreen.
                  int count=   tel.getPhoneCount();
                    // With two SIM slots, both ids are read. Otherwise only slot 0 is read and
                    // Utils.IMEI2 keeps whatever value it had before.
                    if(count==2){
                        Utils.IMEI1 = tel.getDeviceId(0);
                        Utils.IMEI2 = tel.getDeviceId(1);
                    }else{
                        Utils.IMEI1 = tel.getDeviceId(0);
                    }
                    Log.e("Mobile imei", "Single 1 " + Utils.IMEI1);
                    Log.e("Mobile imei", "Single 2 " + Utils.IMEI2);
                    NextScreen();
                }catch (Exception e){
                    e.printStackTrace();
                    NextScreen();
                }

            } catch (NoClassDefFoundError e) {
                e.printStackTrace();
                NextScreen();
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
                NextScreen();
            }
        } else {
            marshmallowPermission();
        }
    }

    /**
     * Register Device for GCM
     */
    @SuppressLint("StaticFieldLeak")
    private void registerGCMBackground() {
        // register blocks on the network, so it runs on an AsyncTask worker thread. onPostExecute
        // does nothing, so success shows only in the stored id.
        new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] params) {

                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
                    }
                    // On success the returned registration id is saved with setPRE_GcmId. An
                    // IOException leaves the previously stored id unchanged.
                    String gcm_id = gcm.register(Constants.Sender_ID);

                    Log.e("gcm_id", gcm_id);
                    Preferences preferences = new Preferences(getApplicationContext());
                    preferences.setPRE_GcmId(gcm_id);
                } catch (IOException ex) {
                    String msg = "Error :" + ex.getMessage();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
            }
        }.execute(null, null, null);
    }

    /**
     * Reset the daily click count when the date changes
     */
    private void getDate() {
        // getPRE_currDate must not return null, because equalsIgnoreCase is called on it.
        String PRE_Date = preferences.getPRE_currDate();
        Date curDate = new Date();
        SimpleDateFormat Format = new SimpleDateFormat("dd-MM-yyyy");
        // Dates are compared as dd-MM-yyyy strings in the default time zone. Only a different
        // string rewrites the date and zeroes the count, so several launches on one day keep the
        // count.
        String TODAY_Date = Format.format(curDate);
        if (!PRE_Date.equalsIgnoreCase(TODAY_Date)) {
            preferences.setPRE_currDate(TODAY_Date);
            preferences.setPRE_ClickCount(0);
        }
        Log.d("PRE_Date", PRE_Date);
        Log.d("TODAY_Date", TODAY_Date);

    }

    /**
     * Next Screen
     */
    private void NextScreen() {
        // Posts the routing step 500 ms later on the current looper. Its callers (onCreate, the
        // permission result and the Volley callbacks) all run on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // An empty stored token routes to FirstLoadActivity. Any other token is checked
                // against the server by callGetBalanceAPI.
                if (preferences.getPRE_Token().equals("") || preferences.getPRE_Token().equalsIgnoreCase("")) {
                    Intent intent = new Intent(ctx, FirstLoadActivity.class);
                    startActivity(intent);
                    Utils.nextScreenAnimation(ctx);
                    finish();
                } else {
                    callGetBalanceAPI();
                }
            }
        }, 500);
    }

    /**
     * Exit the app when Home is pressed
     */
    private void homeButtonClick() {
        // Uses the application context and starts watching at once. A Home press calls
        // ExitActivity.exitApplication and then System.exit(0) ends the process. A long press does
        // nothing.
        HomeWatcher mHomeWatcher = new HomeWatcher(getApplicationContext());
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                ExitActivity.exitApplication(getApplicationContext());
                System.exit(0);

            }

            @Override
            public void onHomeLongPressed() {

            }
        });
        mHomeWatcher.startWatch();
    }

    /**
     * Permission For Marshmallow Devices
     */
    public void marshmallowPermission() {

        // This code has to match the hard-coded case 100 in onRequestPermissionsResult.
        int MY_PERMISSIONS_REQUEST_CODE = 100;
        // The result handler reads grantResults by position 0 to 2, so this permission order must
        // stay the same.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS}, MY_PERMISSIONS_REQUEST_CODE);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100: {
                // Continues only when all three are granted, then reruns imeiNumberGetMethod. Its
                // probe now succeeds and the flow reaches NextScreen.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED) && (grantResults[1] == PackageManager.PERMISSION_GRANTED) && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    isPermission = true;
                    imeiNumberGetMethod();
                } else {
                    isPermission = false;
                    // A permission denied for good is refused at once, so asking again would never end
                    boolean askAgain = false;
                    // Sets askAgain if any denied permission can still show a rationale. An empty
                    // result, which the platform returns when the request is interrupted, also
                    // leads to asking again.
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED && ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                            askAgain = true;
                        }
                    }
                    if (askAgain || grantResults.length == 0) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS}, 100);
                    } else {
                        // Reached only when every denied permission is permanently refused. The
                        // user is told to use Settings, and the splash closes.
                        Utils.ShowToast(ctx, "Please allow the phone and SMS permissions in Settings");
                        finish();
                    }
                }

            }
        }
    }
}
