/*
 * Screen where the user enters a mobile number and an amount and sends them to the server.
 * onCreate inflates the layout, loads a banner ad, restyles the action bar and wires the submit
 * image. Tapping that image runs checkField, which either marks the first failing field with an
 * inline error or calls callAPITransfer. When the device is online, that method shows a progress
 * dialog and queues a Volley POST to Constants.WalletCreate, with a bearer token from Preferences
 * and the type, number and amount as form parameters. The response shows the server's message in a
 * dialog and clears both fields unless the flag is false.
 */
package com.belnebex.rulesapp.Activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceTransferActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds this activity so the anonymous Volley listeners and the Utils helpers can use it as
     * their Context.
     */
    Context ctx;
    private TextView tvTitle;
    EditText edMobile, edAmount;
    ImageView imgSubmit;
    /**
     * Assigned in callAPITransfer and closed by whichever Volley callback runs, success or error,
     * so the dialog never outlives the request.
     */
    Dialog progressDialog = null;
    /**
     * Created in callAPITransfer before the request is queued, because getHeaders reads the token
     * from it when Volley sends the request.
     */
    Preferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_transfer);
        ctx = this;
        LinearLayout linear_banner = findViewById(R.id.linear_banner);
        // Passes 12 as the ad slot number, where HomeActivity passes 11 and DbListActivity passes
        // its TAB value.
        Utils.adLoad(12, ctx, linear_banner);
        changeActionBarFont();
        init();
    }

    private void init() {
        edMobile = findViewById(R.id.edMobile);
        edAmount = findViewById(R.id.edAmount);
        tvTitle = findViewById(R.id.tvTitle);
        imgSubmit = findViewById(R.id.imgSubmit);

        edMobile.setTypeface(Utils.customFont(ctx));
        edAmount.setTypeface(Utils.customFont(ctx));
        tvTitle.setTypeface(Utils.customFont(ctx));
        imgSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Utils.animationPopUp(view);
        if (view == imgSubmit) {
            checkField();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        Utils.backScreenAnimation(ctx);
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Utils.backScreenAnimation(ctx);
    }

    /**
     * getSupportActionBar is dereferenced with no null check, so the activity's theme must provide
     * an action bar or this throws.
     */
    private void changeActionBarFont() {
        // Set Custom Font Action bar
        TextView tv = new TextView(getApplicationContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(lp);
        tv.setText("Reedem");
        tv.setTextSize(22);
        tv.setMaxLines(1);

        tv.setTextColor(getResources().getColor(R.color.text_color_white));
        Typeface typeface = Typeface.createFromAsset(getAssets(), "font/CARTWHEEL.OTF");
        tv.setTypeface(typeface);
        // DISPLAY_SHOW_CUSTOM as the only flag hides the default title, and the next calls turn
        // the up arrow back on.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(tv);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final Drawable upArrow = ContextCompat.getDrawable(this, R.mipmap.ic_back);
        // SRC_ATOP tints the back icon white to match the custom title text.
        upArrow.setColorFilter(getResources().getColor(R.color.text_color_white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
    }

    /**
     * Checks run in order and stop at the first failure. For example, a trimmed number "98765" has
     * length 5, which is less than 10, so that field gets an error and no request is sent. The
     * amount is only checked for being non-empty.
     */
    private void checkField() {

        if (edMobile.getText().toString().trim().isEmpty()) {
            edMobile.setError("Requied Mobile Number");
        } else if (edMobile.getText().toString().trim().length() < 10) {
            edMobile.setError("Invaild Mobile Number");
        } else if (edAmount.getText().toString().trim().isEmpty()) {
            edAmount.setError("Requied Amount");
        } else {
            callAPITransfer();
        }
    }

    private void callAPITransfer() {
        // When offline, only a toast is shown, and no dialog or request is created.
        if (Utils.isOnline(ctx)) {
            progressDialog = Utils.showProgressDialog(ctx);
            preferences = new Preferences(ctx);
            StringRequest request = new StringRequest(Request.Method.POST, Constants.WalletCreate,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String result) {
                            Utils.hideProgressDialog(progressDialog);
                            // For a null or empty body, the dialog is already hidden and nothing
                            // else is shown.
                            if (!(result == null || result == "")) {
                                try {
                                    JSONObject jObj = new JSONObject(result);
                                    // getString throws if "flag" or "message" is absent. The catch
                                    // below then tells the user to try again.
                                    String flag = jObj.getString("flag");
                                    String message = jObj.getString("message");
                                    // Any flag value other than "false", compared
                                    // case-insensitively, counts as success. Both branches show
                                    // the server message, and only success clears the inputs.
                                    if (flag == "false" || flag.equalsIgnoreCase("false")) {
                                        Utils.dialog(ctx, message);
                                    } else {
                                        Utils.dialog(ctx, message);
                                        edMobile.setText("");
                                        edAmount.setText("");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Utils.ShowToast(ctx, "Something went wrong, please try again");
                                }
                            }
                        }
                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network and HTTP errors close the dialog and tell the user to try again.
                            Utils.hideProgressDialog(progressDialog);
                            Utils.ShowToast(ctx, "Something went wrong, please try again");
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", "Bearer " + preferences.getPRE_Token());
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    // The constant "2" is always sent as the type from this screen.
                    params.put(Constants.type, "2");
                    params.put(Constants.mobile_no, edMobile.getText().toString().trim());
                    params.put(Constants.amount, edAmount.getText().toString().trim());
                    return params;
                }
            };
            // The request joins the app-wide queue under the tag "AsyncCallShowAppList".
            AppSingleton.getInstance(ctx).addToRequestQueue(request, "AsyncCallShowAppList");
        } else {
            Utils.ShowToast(ctx, "Please check your internet connection");
        }
    }

}
