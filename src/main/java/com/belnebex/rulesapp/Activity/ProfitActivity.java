/*
 * Shows the account balance, total income and total expense fetched from the earning report
 * endpoint, below a banner ad. onCreate loads the ad, sets a custom action bar title with a white
 * up arrow, finds and styles the three text views, and then calls getProfitDetail. That method
 * sends a GET carrying the stored token through the shared Volley queue. On a success flag it
 * writes each amount into its view, prefixed by the R.string.rs text.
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
import android.view.ViewGroup;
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

import static com.belnebex.rulesapp.Util.Utils.*;

public class ProfitActivity extends AppCompatActivity {
    Context ctx;
    private TextView tvBalance,tvEarning,tvTransfer;
    static Dialog progressDialog=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profit);
        ctx=this;

        LinearLayout linearLayout= findViewById(R.id.linear_banner);
        Utils.adLoad(11,ctx ,linearLayout);

        changeActionBarFont();
        // init must run before getProfitDetail, because the response writes into the views that
        // init looks up.
        init();
        getProfitDetail(ctx);
    }
    private void init(){
        tvBalance= findViewById(R.id.tvBalance);
        tvEarning= findViewById(R.id.tvEarning);
        tvTransfer= findViewById(R.id.tvTransfer);

        tvBalance.setTypeface(customFont(ctx));
        tvEarning.setTypeface(customFont(ctx));
        tvTransfer.setTypeface(customFont(ctx));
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
    private void changeActionBarFont() {
        TextView tv = new TextView(getApplicationContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        tv.setLayoutParams(lp);
        tv.setText("Profit");
        tv.setTextSize(22f);
        tv.setMaxLines(1);
        tv.setTextColor(getResources().getColor(R.color.text_color_white));
        Typeface typeface = Typeface.createFromAsset(this.getAssets(), "font/CARTWHEEL.OTF");
        tv.setTypeface(typeface);


        // setDisplayOptions clears every other display flag, which is why the up arrow is enabled
        // only after it.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(tv);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable upArrow = ContextCompat.getDrawable(this, R.mipmap.ic_back);
        upArrow.setColorFilter(getResources().getColor(R.color.text_color_white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
    }
    //--------Earning  Detail  from Api

    public void getProfitDetail(final Context ctx){
        if (isOnline(ctx)) {
            // progressDialog is static, so it is shared by every instance of this screen.
            progressDialog= Utils.showProgressDialog(ctx);
                final Preferences preferences=new Preferences(ctx);
                // The final local lets the listeners hide this call's dialog even if another call
                // later reassigns the static field.
                final Dialog finalProgressDialog = progressDialog;
                StringRequest request1 = new StringRequest(Request.Method.GET, Constants.EarningReport,
                        new Response.Listener<String>() {
                            public void onResponse(String result) {
                                hideProgressDialog(finalProgressDialog);
                                // A null result does nothing beyond hiding the dialog.
                                if (result != null && result != "") {
                                    try {
                                        JSONObject jObj = new JSONObject(result);
                                        String flag = jObj.getString("flag");
                                        String message = jObj.getString("message");
                                        // The success branch runs unless flag equals "false" in
                                        // any letter case.
                                        if (flag != "false" && !flag.equalsIgnoreCase("false")) {

                                            if (flag != "false" && !flag.equalsIgnoreCase("false")) {
                                                JSONObject jsonObjectData = jObj.getJSONObject("data");
                                                // income fills tvEarning and expense fills
                                                // tvTransfer. For example, a balance of "250"
                                                // displays as the rs string, a space, then "250".
                                                String balance=jsonObjectData.getString("balance");
                                                String transfer = jsonObjectData.getString("expense");
                                                String earning = jsonObjectData.getString("income");

                                                tvBalance.setText(getString(R.string.rs) + " " + balance);
                                                tvEarning.setText(getString(R.string.rs) + " " + earning);
                                                tvTransfer.setText(getString(R.string.rs) + " " + transfer);
                                            }

                                        } else {
                                            // On a failure flag the server message appears in a
                                            // dialog, and the three views keep their previous
                                            // text.
                                            dialog(ctx, message);
                                        }
                                    } catch (JSONException e) {
                                        // A missing key leaves the views showing whatever was set
                                        // before the exception; the user is told to try again.
                                        e.printStackTrace();
                                        Utils.ShowToast(ctx, "Something went wrong, please try again");
                                    }
                                }
                            }

                        }, new Response.ErrorListener() {
                    // A network or HTTP failure hides the dialog and tells the user to try again.
                    public void onErrorResponse(VolleyError error) {
                        hideProgressDialog(finalProgressDialog);
                        Utils.ShowToast(ctx, "Something went wrong, please try again");
                    }
                }) {
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = new HashMap<String, String>();
                        // The token saved at login is read when the headers are built and sent as
                        // a Bearer value.
                        headers.put("Authorization", "Bearer " + preferences.getPRE_Token());
                        return headers;
                    }

                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        return params;
                    }
                };
                // The response arrives asynchronously through the shared queue, after onCreate has
                // already returned.
                AppSingleton.getInstance(ctx).addToRequestQueue(request1, "AsyncCallShowAppList");
        } else {
            Utils.ShowToast(ctx,"Please check your internet connection");
        }
    }
}
