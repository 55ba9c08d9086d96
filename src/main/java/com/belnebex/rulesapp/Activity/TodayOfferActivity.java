/*
 * Shows the user's progress on one offer tab as impressions and clicks against their totals, and
 * opens DbListActivity for that tab. The TAB extra selects both the banner ad and the report URL.
 * onCreate removes the banner when today's stored click count has reached the stored maximum.
 * onResume calls getTask every time the screen comes to the front, so the counts refresh after the
 * user returns from DbListActivity. Each successful report also updates the impression seconds and
 * maximum clicks kept in Preferences.
 */
package com.belnebex.rulesapp.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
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

public class TodayOfferActivity extends AppCompatActivity {

    private Context ctx;
    private TextView tvImp, tvClick;
    private ImageView imgCount, imgGo;
    /**
     * Holds the raw TAB extra. It is parsed as an int for the banner and appended as text to the
     * report URL, so it must be a decimal number string.
     */
    private String tab;
    /**
     * Reassigned on each getTask call. Each request's callbacks hide their own captured copy, so
     * overlapping calls each close their own dialog.
     */
    private Dialog progressDialog = null;
    LinearLayout linearBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_offer);
        ctx = TodayOfferActivity.this;

        init();
        tab = getIntent().getStringExtra("TAB");
        linearBanner = findViewById(R.id.linear_banner);
        // Integer.parseInt throws if TAB is missing or not numeric, so callers must always pass it
        // as a numeric string.
        Utils.bannerAdLoadGoogle(ctx, linearBanner,Integer.parseInt(tab));
        changeActionBarFont();
        Preferences preferences = new Preferences(ctx);
        // If today's stored count is at or above g_max_click (5 of 5, for example), the banner
        // container is emptied. The check uses the values stored when onCreate runs, and getTask
        // does not repeat it.
        int clickCount = preferences.getPRE_ClickCount();
        int maxClick = Integer.parseInt(preferences.getPRE_G_MaxClick());
        if (clickCount >= maxClick) {
            linearBanner.removeAllViews();
        }
    }

    private void init() {
        tvImp = findViewById(R.id.tvImp);
        tvClick = findViewById(R.id.tvClick);
        imgCount = findViewById(R.id.imgCount);
        imgGo = findViewById(R.id.imgGo);

        tvImp.setTypeface(Utils.customFont(ctx));
        tvClick.setTypeface(Utils.customFont(ctx));

        imgGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Utils.animationPopUp(view);

                Intent intent = new Intent(ctx, DbListActivity.class);
                // The same tab string is passed on, so DbListActivity works on the same tab.
                intent.putExtra("TAB", tab);
                startActivity(intent);
                Utils.nextScreenAnimation(ctx);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so the counts load when the screen opens and again after
        // each return.
        getTask(ctx);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        Utils.backScreenAnimation(ctx);
    }

    public void getTask(final Context ctx) {

        if (Utils.isOnline(ctx)) {

            // Shown only on the online path and hidden in both Volley callbacks.
            progressDialog = Utils.showProgressDialog(ctx);

            final Preferences preferences = new Preferences(ctx);

            final Dialog finalProgressDialog = progressDialog;
            // Appends the tab string to RealClickReport. For example, tab "3" produces a URL
            // ending in 3.
            StringRequest strRequest = new StringRequest(Request.Method.GET, Constants.RealClickReport + tab,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String result) {
                            Utils.hideProgressDialog(finalProgressDialog);


                            if (result != null && result != "") {

                                try {
                                    JSONObject jObj = new JSONObject(result);
                                    String flag = jObj.getString("flag");
                                    String message = jObj.getString("message");

                                    // On a false flag, the server message is shown in a dialog and
                                    // the counters on screen stay unchanged.
                                    if (flag == "false" || flag.equalsIgnoreCase("false")) {
                                        Utils.dialog(ctx, message);

                                    } else {

                                        JSONObject jsonObjectData = jObj.getJSONObject("data");
                                        // These updated limits are what the next onCreate compares
                                        // against the daily click count.
                                        preferences.setPRE_ImapressionSecound(jsonObjectData.getString("impression_sec"));
                                        preferences.setPRE_G_MaxClick(jsonObjectData.getString("g_max_click"));
                                        preferences.setPRE_F_MaxClick(jsonObjectData.getString("f_max_click"));

                                        // This local tab shadows the field, so imgGo and later
                                        // requests keep using the tab from the intent.
                                        String tab = jsonObjectData.getString("tab");
                                        String type = jsonObjectData.getString("type");
                                        String total_impression = jsonObjectData.getString("total_impression");
                                        String total_count = jsonObjectData.getString("total_count");
                                        String impression = jsonObjectData.getString("impression");
                                        String count = jsonObjectData.getString("count");

                                            if (type.equalsIgnoreCase("click")){
                                                imgCount.setImageResource(R.drawable.click);
                                            }else{
                                                imgCount.setImageResource(R.drawable.click);
                                            }

                                        // Each count is capped at its total before display.
                                        // Impression 12 with total_impression 10 shows "10/10",
                                        // while 7 of 10 shows "7/10".
                                        int imp = Integer.parseInt(impression);
                                        int totalImp = Integer.parseInt(total_impression);
                                        if (imp > totalImp) {
                                            impression = total_impression;
                                        }

                                        int cou = Integer.parseInt(count);
                                        int totalCou = Integer.parseInt(total_count);
                                        if (cou > totalCou) {
                                            count = total_count;
                                        }

                                        tvImp.setText(impression + "/" + total_impression);
                                        tvClick.setText(count + "/" + total_count);

                                    }

                                } catch (JSONException e) {
                                    // A missing key or a malformed body ends here with a toast.
                                    // Values already stored in preferences before the failing key
                                    // stay stored.
                                    e.printStackTrace();
                                    Utils.ShowToast(ctx, "Something went wrong, please try again");
                                }
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Utils.hideProgressDialog(finalProgressDialog);
                    Utils.ShowToast(ctx, "Something went wrong, please try again");
                }
            }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    // Volley calls getHeaders when it sends the request, so the Bearer header uses
                    // the token stored at that moment.
                    headers.put("Authorization", "Bearer " + preferences.getPRE_Token());
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    //Creating parameters
                    Map<String, String> params = new HashMap<String, String>();
                    return params;
                }

            };
            // Queued on the app-wide request queue under a tag, which lets the queue cancel
            // requests by that tag.
            AppSingleton.getInstance(ctx).addToRequestQueue(strRequest, "AsyncCallShowAppList");
        } else {
            Utils.ShowToast(ctx, "Please check your internet connection");
        }
    }


    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow closes the screen like back, with the same back transition.
        finish();
        Utils.backScreenAnimation(ctx);
        return true;
    }

    private void changeActionBarFont() {
        // Builds a custom title view in the CARTWHEEL font, the same way ShareActivity does, with
        // the text "Today's Offer".
        TextView tv = new TextView(getApplicationContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(lp);
        tv.setText("Today's Offer");
        tv.setTextSize(22);
        tv.setMaxLines(1);
        tv.setTextColor(getResources().getColor(R.color.text_color_white));

        Typeface typeface = Typeface.createFromAsset(getAssets(), "font/CARTWHEEL.OTF");

        tv.setTypeface(typeface);
        getSupportActionBar().setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(tv);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable upArrow = ContextCompat.getDrawable(this, R.mipmap.ic_back);
        upArrow.setColorFilter(getResources().getColor(R.color.text_color_white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
    }
}
