/*
 * Takes the OTP the user types and posts it, with the mobile number and password from the
 * launching intent, to the OTP endpoint through the shared Volley queue. A progress dialog covers
 * the request and is hidden in both the success and the error listener. On a flag other than
 * "false" the screen closes itself and opens LoginActivity. Otherwise the server's message is
 * shown in a dialog and the user can try again on the same screen.
 */
package com.belnebex.rulesapp.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belnebex.rulesapp.R;
import com.belnebex.rulesapp.Util.AppSingleton;
import com.belnebex.rulesapp.Util.Constants;
import com.belnebex.rulesapp.Util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Confirms a new account with the OTP sent to its mobile number; RegistrationActivity passes the
 * number and password as the extras "mobile" and "pass".
 */
public class OTPActivity extends AppCompatActivity implements View.OnClickListener {
    private Context ctx;
    private EditText edOtp;
    private ImageView imgSubmit;
    /**
     * Kept from the extras and sent again unchanged with every OTP attempt; getStringExtra gives
     * null for an extra that was not passed.
     */
    private String mobile, pass;
    /**
     * Replaced each time a request starts; the listeners hide whichever dialog is current when the
     * answer arrives.
     */
    private Dialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        ctx = this;
        mobile = getIntent().getStringExtra("mobile");
        pass = getIntent().getStringExtra("pass");
        edOtp = findViewById(R.id.edOtp);
        imgSubmit = findViewById(R.id.imgSubmit);
        edOtp.setTypeface(Utils.customFont(ctx));
        imgSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The press animation plays even when the check below fails.
        Utils.animationPopUp(view);
        // The text is trimmed, so a field holding only spaces counts as empty and sends no
        // request.
        if (edOtp.getText().toString().trim().isEmpty()) {
            edOtp.setError("Requied OTP");
        } else {
            callOTPAPI();
        }
    }

    private void callOTPAPI() {
        if (Utils.isOnline(ctx)) {
            // Shown before the request is queued and not cancelable, so only the listeners below
            // close it.
            progressDialog = Utils.showProgressDialog(ctx);
            StringRequest request = new StringRequest(Request.Method.POST, Constants.OTP,
                    new Response.Listener<String>() {
                        public void onResponse(String result) {
                            Utils.hideProgressDialog(progressDialog);
                            if (result != null && result != "") {
                                try {
                                    // getString throws JSONException when "flag" or "message" is
                                    // missing, which lands in the catch and shows a toast instead
                                    // of moving on.
                                    JSONObject jObj = new JSONObject(result);
                                    String flag = jObj.getString("flag");
                                    String message = jObj.getString("message");
                                    // Success is any flag that is not "false" ignoring case, e.g.
                                    // "true" or "1"; "FALSE" takes the dialog branch.
                                    if (flag != "false" && !flag.equalsIgnoreCase("false")) {
                                        // Finishing first keeps this screen off the back stack, so
                                        // Back from login does not return to the OTP form.
                                        finish();
                                        startActivity(new Intent(ctx, LoginActivity.class));
                                        Utils.nextScreenAnimation(ctx);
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
                // Network failures and HTTP error statuses both end here with the same toast; the
                // screen stays open for a retry.
                public void onErrorResponse(VolleyError error) {
                    Utils.hideProgressDialog(progressDialog);
                    Utils.ShowToast(ctx, "Something went wrong, please try again");
                }
            }) {
                // Volley calls this when it builds the form body, so the OTP is read from the
                // field at that moment rather than at the click.
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(Constants.mobile_no, mobile);
                    params.put(Constants.password, pass);
                    params.put(Constants.otp, edOtp.getText().toString().trim());
                    return params;
                }
            };
            // Added to the app-wide queue; Volley delivers the answer to the listeners above on
            // the main thread.
            AppSingleton.getInstance(ctx).addToRequestQueue(request, "AsyncCallShowAppList");
        } else {
            // Offline, nothing is sent and no progress dialog is shown.
            Utils.ShowToast(ctx, "Please check your internet connection");
        }
    }
}
