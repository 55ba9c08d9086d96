/*
 * Lists notifications fetched from the server in a RecyclerView, with a banner ad above. The
 * context, list view and progress dialog are static so that the static callAPINotification can use
 * them; each onCreate overwrites them, so a call always targets the most recently created screen.
 * The Utils flag isNotificationFragmentOpen is set true when the screen is created or resumed and
 * false on pause. The request sends the stored token as a Bearer header, and a success response is
 * parsed item by item into ModelNotification objects before a fresh adapter is attached.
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
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belnebex.rulesapp.Adapter.NotificationAdapter;
import com.belnebex.rulesapp.Model.ModelNotification;
import com.belnebex.rulesapp.R;
import com.belnebex.rulesapp.Util.AppSingleton;
import com.belnebex.rulesapp.Util.Constants;
import com.belnebex.rulesapp.Util.Preferences;
import com.belnebex.rulesapp.Util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.belnebex.rulesapp.Util.Utils.*;

public class NotificationActivity extends AppCompatActivity{
    static Context ctx;
    static RecyclerView recyclerView;
    static Dialog progressDialog=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        ctx=this;
        changeActionBarFont();

        LinearLayout linearBanner= findViewById(R.id.linear_banner);
        adLoad(12,ctx,linearBanner);

        recyclerView = findViewById(R.id.recyclerview);
        // The flag is set before the fetch starts and is kept in step by onResume and onPause
        // below.
        isNotificationFragmentOpen=true;
        callAPINotification();

    }
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        Utils.backScreenAnimation(ctx);
        // Returning true tells the framework that up navigation was handled once this screen
        // finished.
        return true;
    }

    @Override
    public void onBackPressed() {
        // super finishes the screen, and the back animation then plays on the way out.
        super.onBackPressed();
        Utils.backScreenAnimation(ctx);
    }
    private void changeActionBarFont() {
        TextView tv = new TextView(getApplicationContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        tv.setLayoutParams(lp);
        tv.setText("Notification");
        tv.setTextSize(22f);
        tv.setMaxLines(1);
        tv.setTextColor(getResources().getColor(R.color.text_color_white));
        Typeface typeface = Typeface.createFromAsset(this.getAssets(), "font/CARTWHEEL.OTF");
        tv.setTypeface(typeface);

        // setDisplayOptions replaces every display flag, so setDisplayHomeAsUpEnabled must come
        // after it or the up arrow would be cleared.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(tv);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable upArrow = ContextCompat.getDrawable(this, R.mipmap.ic_back);
        // SRC_ATOP keeps the back icon's shape and paints it in the white text colour.
        upArrow.setColorFilter(getResources().getColor(R.color.text_color_white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
    }
    @Override
    public void onPause() {
        super.onPause();
        isNotificationFragmentOpen=false;
    }
    @Override
    public void onResume() {
        super.onResume();
        isNotificationFragmentOpen=true;
    }
    //--------Notification  Details  from Api

    public static void callAPINotification(){
        if (isOnline(ctx)) {
            progressDialog= Utils.showProgressDialog(ctx);
            final Preferences preferences=new Preferences(ctx);
            // A new list is built per call, so each response replaces the shown items rather than
            // extending them.
            final ArrayList<ModelNotification> arrayList=new ArrayList<ModelNotification>();
            // The final local lets the listeners capture this call's dialog, so a later call that
            // reassigns the static field does not change which dialog this response hides.
            final Dialog finalProgressDialog = progressDialog;
            StringRequest request1 = new StringRequest(Request.Method.GET, Constants.Notification,
                    new Response.Listener<String>() {
                        public void onResponse(String result) {
                            hideProgressDialog(finalProgressDialog);
                            if (result != null && result != "") {
                                try {
                                    JSONObject jObj = new JSONObject(result);
                                    String flag = jObj.getString("flag");
                                    String message = jObj.getString("message");
                                    if (flag != "false" && !flag.equalsIgnoreCase("false")) {
                                        JSONArray jsonArray = jObj.getJSONArray("data");
                                        // Every item must carry all eight keys. A missing key
                                        // throws before setAdapter runs, so nothing new is shown
                                        // and the toast appears. An empty data array yields an
                                        // empty list.
                                        for (int j = 0; j < jsonArray.length(); j++) {
                                            ModelNotification Product = new ModelNotification();
                                            Product.id = jsonArray.getJSONObject(j).getString("id");
                                            Product.type = jsonArray.getJSONObject(j).getString("type");
                                            Product.title = jsonArray.getJSONObject(j).getString("title");
                                            Product.message = jsonArray.getJSONObject(j).getString("message");
                                            Product.status = jsonArray.getJSONObject(j).getString("status");
                                            Product.date = jsonArray.getJSONObject(j).getString("date");
                                            Product.day = jsonArray.getJSONObject(j).getString("day");
                                            Product.month = jsonArray.getJSONObject(j).getString("month");
                                            arrayList.add(Product);
                                        }
                                        // The layout manager, a divider and a new adapter are
                                        // attached on each successful response.
                                        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
                                        recyclerView.addItemDecoration(new DividerItemDecoration(ctx, DividerItemDecoration.VERTICAL));
                                        recyclerView.setAdapter(new NotificationAdapter(ctx, arrayList));
                                    } else {
                                        dialog(ctx, message);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Utils.ShowToast(ctx, "Something went wrong, please try again");
                                }
                            }
                        }

                    }, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError error) {
                    hideProgressDialog(finalProgressDialog);
                    Utils.ShowToast(ctx, "Something went wrong, please try again");
                }
            }) {
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    // The token is read from Preferences when Volley asks for the headers, as the
                    // request is sent.
                    headers.put("Authorization", "Bearer " + preferences.getPRE_Token());
                    return headers;
                }

                // A GET carries no body, so this empty parameter map adds nothing to the request.
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    return params;
                }
            };
            AppSingleton.getInstance(ctx).addToRequestQueue(request1, "AsyncCallShowAppList");
        } else {
            Utils.ShowToast(ctx,"Please check your internet connection");
        }
    }

}
