/*
 * Handles sign-up. On a tap of the register image it checks the form fields in a fixed order and,
 * once they all pass, posts the typed values plus device identifiers to Constants.Registration.
 * When the reply's flag is not "false", it opens OTPActivity with the mobile number and password,
 * finishes this screen and saves the name and mobile number in Preferences. The context, activity,
 * form fields and preferences are static so the static callRegistrationAPI and its Volley
 * callbacks can reach them. As a result, onCreate must have run before that method is called.
 */
package com.belnebex.rulesapp.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belnebex.rulesapp.R;
import com.belnebex.rulesapp.Util.AppSingleton;
import com.belnebex.rulesapp.Util.Constants;
import com.belnebex.rulesapp.Util.Preferences;
import com.belnebex.rulesapp.Util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set in onCreate; the static request code reads this and the field views below, so they refer
     * to the latest created instance.
     */
    private static Context ctx;
    static Activity activity;
    private static EditText edUserName, edMobile, edEmail, edRefer, edPass, edConPass;
    ImageView imgBack;
    private TextView tvTitle;
    private static Preferences preferences;
    private ImageView tvRegistration;
    public static Dialog progressDialog = null;
    /**
     * Rebuilt on every getParams call; it keeps the map from the most recent request body.
     */
    public static Map<String, String> paramsRegister = null;
    /**
     * Request code passed to requestPermissions; a permission result callback would receive it.
     */
    public final static int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        ctx = this;
        activity = this;
        init();
        init_action();
    }

    private void init() {
        edUserName = findViewById(R.id.edUserName);
        edMobile = findViewById(R.id.edMobile);
        edEmail = findViewById(R.id.edEmail);
        edRefer = findViewById(R.id.edRefer);
        edPass = findViewById(R.id.edPass);
        edConPass = findViewById(R.id.edCoPass);
        imgBack = findViewById(R.id.imgBack);
        tvRegistration = findViewById(R.id.tvRegistration);
        tvTitle = findViewById(R.id.tvTitle);
        edUserName.setTypeface(Utils.customFont(ctx));
        edMobile.setTypeface(Utils.customFont(ctx));
        edEmail.setTypeface(Utils.customFont(ctx));
        edRefer.setTypeface(Utils.customFont(ctx));
        edPass.setTypeface(Utils.customFont(ctx));
        edConPass.setTypeface(Utils.customFont(ctx));
        tvTitle.setTypeface(Utils.customFont(ctx));
    }

    private void init_action() {
        tvRegistration.setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The pop animation plays for both buttons before the action runs.
        Utils.animationPopUp(view);
        if (view == tvRegistration) {
            checkRegistrationField();
        } else if (view == imgBack) {
            finish();
            Utils.backScreenAnimation(ctx);
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen, then the login screen is started, so back from registration
        // always lands on login.
        super.onBackPressed();
        finish();
        startActivity(new Intent(ctx, LoginActivity.class));
        Utils.backScreenAnimation(ctx);
    }

    /**
     * Adds the permission named in each branch whose check is not granted and requests them all in
     * one system prompt. It returns false when a request was made and true only when no branch
     * found a missing grant.
     */
    private boolean checkAndRequestPermissions() {
        int permissionSendMessage = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.SEND_SMS);
        int receiveSMS = ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECEIVE_SMS);
        int readSMS = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_SMS);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (receiveSMS != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.RECEIVE_MMS);
        }
        if (readSMS != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.READ_SMS);
        }
        if (permissionSendMessage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.SEND_SMS);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    /**
     * The checks stop at the first failure and set the error on that field; only a fully valid
     * form reaches the API. For example, a mobile number "98765" has five characters and gets the
     * invalid number error. Email is never checked, and a password mismatch marks edPass rather
     * than the confirm field.
     */
    private void checkRegistrationField() {
        if (edUserName.getText().toString().trim().isEmpty()) {
            edUserName.setError("Requied UserName");
        } else if (edMobile.getText().toString().trim().isEmpty()) {
            edMobile.setError("Requied Mobile Number");
        } else if (edMobile.getText().toString().trim().length() < 10) {
            edMobile.setError("Invaild Mobile Number");
        } else if (edRefer.getText().toString().trim().isEmpty()) {
            edRefer.setError("Requied Reffer Code");
        } else if (edPass.getText().toString().trim().isEmpty()) {
            edPass.setError("Requied Password");
        } else if (edConPass.getText().toString().trim().isEmpty()) {
            edConPass.setError("Requied Comfirm Password");
        } else if (!edPass.getText().toString().trim().equals(edConPass.getText().toString().trim())) {
            edPass.setError("Password not Match");
        } else {
            callRegistrationAPI(ctx);

        }
    }

    /**
     * Static so it can run outside an instance, but it reads the static fields and views set in
     * onCreate. When offline it shows a toast and sends nothing.
     */
    public static void callRegistrationAPI(final Context ctx) {
        if (Utils.isOnline(ctx)) {
            progressDialog = Utils.showProgressDialog(ctx);
            // Created here because both getParams and the success path read it.
            preferences = new Preferences(ctx);
            StringRequest request1 = new StringRequest(Request.Method.POST, Constants.Registration, new Response.Listener<String>() {
                @Override
                public void onResponse(String result) {
                    // The dialog is hidden first, whatever the outcome. A null body then does
                    // nothing.
                    Utils.hideProgressDialog(progressDialog);
                    if (result != null && result != "") {
                        try {
                            JSONObject jObj = new JSONObject(result);
                            String flag = jObj.getString("flag");
                            String message = jObj.getString("message");
                            if (flag != "false" && !flag.equalsIgnoreCase("false")) {
                                Intent i = new Intent(ctx, OTPActivity.class);
                                // The mobile number and password are read from the fields when the
                                // reply arrives, not when the form was sent.
                                i.putExtra("mobile", edMobile.getText().toString().trim());
                                i.putExtra("pass", edPass.getText().toString().trim());
                                ctx.startActivity(i);
                                // Finishing this activity keeps back on the OTP screen from
                                // returning to the form.
                                activity.finish();
                                Utils.nextScreenAnimation(ctx);
                                preferences.setPRE_Name(edUserName.getText().toString().trim());
                                preferences.setPRE_Mobile(edMobile.getText().toString().trim());
                            } else {
                                Utils.dialog(ctx, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utils.ShowToast(ctx, "Something went wrong, please try again");
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Utils.hideProgressDialog(progressDialog);
                    Utils.ShowToast(ctx, "Something went wrong, please try again");
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Volley calls this when it builds the request body. The map mixes the typed
                    // values with device details from Utils, from Build and from the saved GCM id.
                    paramsRegister = new HashMap<>();
                    paramsRegister.put(Constants.user_name, edUserName.getText().toString().trim());
                    paramsRegister.put(Constants.mobile_no, edMobile.getText().toString().trim());
                    paramsRegister.put(Constants.password, edPass.getText().toString().trim());
                    paramsRegister.put(Constants.c_pass, edConPass.getText().toString().trim());
                    paramsRegister.put(Constants.mob_imei, Utils.IMEI1);
                    paramsRegister.put(Constants.mob_imei2, Utils.IMEI2);
                    paramsRegister.put(Constants.refrell_code, edRefer.getText().toString().trim());
                    paramsRegister.put(Constants.gcm_id, preferences.getPRE_GcmId());
                    paramsRegister.put(Constants.mac_address, Utils.getMacAddress(ctx));
                    paramsRegister.put(Constants.serial, Build.SERIAL);
                    paramsRegister.put(Constants.hardware, Build.HARDWARE);
                    paramsRegister.put(Constants.device_name, Utils.getDeviceName());
                    paramsRegister.put(Constants.device_id, Build.ID);
                    paramsRegister.put(Constants.advertising_id, Utils.getGoogleAdvertiseId(ctx));
                    return paramsRegister;
                }
            };
            // Queued on the app-wide Volley queue under the same tag the downline screen uses.
            AppSingleton.getInstance(ctx).addToRequestQueue(request1, "AsyncCallShowAppList");
        } else {
            Utils.ShowToast(ctx, "Please check your internet connection");
        }
    }
}
