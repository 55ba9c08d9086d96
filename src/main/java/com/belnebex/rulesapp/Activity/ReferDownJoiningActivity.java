/*
 * Shows the current user's referral downline in two levels. The first request sends status "0"
 * with the user id saved in Preferences and fills lvJoining. Tapping a row whose total_joining is
 * above zero sends status "1" with that row's unique_id, and the second list then takes the first
 * one's place. callAPIDownLine posts through the app-wide Volley queue and parses the flag,
 * message and data fields of the JSON reply into ModelDownJoining rows. flagDownJoining records
 * which list is visible, so back first returns to the first list before it leaves the screen.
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belnebex.rulesapp.Adapter.DownJoiningAdapter;
import com.belnebex.rulesapp.Model.ModelDownJoining;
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

public class ReferDownJoiningActivity extends AppCompatActivity {
    Context ctx;
    /**
     * These lists are static and are reassigned in each onCreate; the response callbacks reach
     * them through these fields.
     */
    public static ListView lvJoining, lvSubJoining;
    /**
     * True while a sub-list is shown; back then returns to the first list.
     */
    public static boolean flagDownJoining = false;
    ArrayList<ModelDownJoining> mainArrayList;
    ArrayList<ModelDownJoining> subArrayList;
    /**
     * Holds the most recently shown progress dialog. Each request also keeps its own copy, so a
     * later call does not change which dialog an earlier reply hides.
     */
    static Dialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_down_joining);
        ctx = this;
        // The flag is static and outlives an instance, so it is cleared here and a new screen
        // starts on the first list.
        flagDownJoining = false;
        LinearLayout linearLayout = this.findViewById(R.id.linear_banner);
        Utils.adLoad(11, ctx, linearLayout);
        changeActionBarFont();
        mainArrayList = new ArrayList<>();
        subArrayList = new ArrayList<>();
        lvJoining = findViewById(R.id.lvJoining);
        lvSubJoining = findViewById(R.id.lvSubJoining);
        Preferences preferences = new Preferences(ctx);
        String UserId = preferences.getPRE_Id();
        // The first level uses status "0" and the logged-in user's id; the rows come back with
        // mobile numbers.
        callAPIDownLine(ctx, "0", UserId);
        // The second list stays hidden until a drill-down reply arrives.
        lvSubJoining.setVisibility(View.GONE);
        lvJoining.setVisibility(View.VISIBLE);
        lvJoining.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // total_joining is kept as a string; Integer.parseInt throws NumberFormatException
                // on non-numeric text. For example, "3" starts a request for that row's unique_id,
                // while "0" leaves the tap without effect.
                int countSubJoning = Integer.parseInt(mainArrayList.get(position).total_joining);
                if (countSubJoning > 0) {
                    Utils.animationPopUp(view);
                    String UserID = mainArrayList.get(position).unique_id;
                    callAPIDownLine(ctx, "1", UserID);
                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        Utils.backScreenAnimation(ctx);
        return true;
    }

    @Override
    public void onBackPressed() {
        // While the second list shows, back only swaps the lists and keeps the activity open; a
        // second back then leaves.
        if (flagDownJoining) {
            flagDownJoining = false;
            lvSubJoining.setVisibility(View.GONE);
            lvJoining.setVisibility(View.VISIBLE);
            return;
        }
        super.onBackPressed();
        Utils.backScreenAnimation(ctx);
    }

    private void changeActionBarFont() {
        TextView textView = new TextView(getApplicationContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        textView.setText("Refer");
        textView.setTextSize(22.0f);
        textView.setMaxLines(1);
        textView.setTextColor(getResources().getColor(R.color.text_color_white));
        Typeface typeface = Typeface.createFromAsset(getAssets(), "font/CARTWHEEL.OTF");
        textView.setTypeface(typeface);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(textView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final Drawable upArrow = ContextCompat.getDrawable(this, R.mipmap.ic_back);
        upArrow.setColorFilter(getResources().getColor(R.color.text_color_white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
    }

    /**
     * Posts status and user id to Constants.getDownLine. Status "0" appends the rows to
     * mainArrayList and shows lvJoining. Any other status fills a fresh subArrayList, shows
     * lvSubJoining and sets flagDownJoining. When offline it only shows a toast and sends no
     * request.
     */
    public void callAPIDownLine(final Context ctx, final String Status, final String UserId) {
        if (Utils.isOnline(ctx)) {
            progressDialog = Utils.showProgressDialog(ctx);
            // The sub list is replaced when the call is made, before any reply, so the second list
            // holds only the last tapped user's joins.
            subArrayList = new ArrayList<>();
            // each request hides the dialog it opened
            final Dialog finalProgressDialog = progressDialog;
            StringRequest request1 = new StringRequest(Request.Method.POST, Constants.getDownLine, new Response.Listener<String>() {
                @Override
                public void onResponse(String result) {
                    Utils.hideProgressDialog(finalProgressDialog);
                    // A null body is dropped without a message once the dialog is hidden.
                    if (result != null && result != "") {
                        try {
                            JSONObject jObj = new JSONObject(result);
                            String flag = jObj.getString("flag");
                            String message = jObj.getString("message");
                            // Any flag other than "false", in any letter case, counts as success.
                            // For example, "true" or "1" parses the rows, while "FALSE" shows the
                            // server message.
                            if (flag != "false" && !flag.equalsIgnoreCase("false")) {
                                JSONArray jsonArray = jObj.getJSONArray("data");
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    ModelDownJoining Product = new ModelDownJoining();
                                    Product.unique_id = jsonArray.getJSONObject(j).getString("unique_id");
                                    Product.user_name = jsonArray.getJSONObject(j).getString("user_name");
                                    Product.total_joining = jsonArray.getJSONObject(j).getString("total_joining");
                                    // mobile_no is read only for first-level rows; if it is
                                    // absent, getString throws and the catch below shows a toast.
                                    // Rows added before the failure stay in the list.
                                    if (Status.equalsIgnoreCase("0")) {
                                        Product.mobile_no = jsonArray.getJSONObject(j).getString("mobile_no");
                                        mainArrayList.add(Product);
                                    } else {
                                        subArrayList.add(Product);
                                    }
                                }
                                if (Status.equals("0")) {
                                    lvSubJoining.setVisibility(View.GONE);
                                    lvJoining.setVisibility(View.VISIBLE);
                                    lvJoining.setAdapter(new DownJoiningAdapter(ctx, mainArrayList, Status));
                                } else {
                                    // Setting the flag here lets onBackPressed return to the first
                                    // list.
                                    flagDownJoining = true;
                                    lvJoining.setVisibility(View.GONE);
                                    lvSubJoining.setVisibility(View.VISIBLE);
                                    lvSubJoining.setAdapter(new DownJoiningAdapter(ctx, subArrayList, "1"));
                                }
                            } else {
                                // The flag is false, so the server's own message is shown in a
                                // dialog.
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
                    Utils.hideProgressDialog(finalProgressDialog);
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
                    Map<String, String> params = new HashMap<>();
                    // Sent as POST form fields under the key names held in Constants.
                    params.put(Constants.status, Status);
                    params.put(Constants.user_id, UserId);
                    return params;
                }
            };
            // The request goes on the shared singleton queue with this tag; the dialog is hidden
            // in either callback.
            AppSingleton.getInstance(ctx).addToRequestQueue(request1, "AsyncCallShowAppList");
        } else {
            Utils.ShowToast(ctx, "Please check your internet connection");
        }
    }

    /**
     * Builds a dismissable dialog that lists arr with the adapter's "1" mode. The Close label and
     * a touch outside the dialog both dismiss it.
     */
    private void subJoiningDialog(Context context, ArrayList<ModelDownJoining> arr) {
        final Dialog dialog = new Dialog(context, R.style.Theme_Close_CustomDialog);
        dialog.setContentView(R.layout.listview_custom_dialog);
        dialog.setCanceledOnTouchOutside(true);
        ListView lvSubJoining = dialog.findViewById(R.id.lvSubJoining);
        lvSubJoining.setAdapter(new DownJoiningAdapter(context, arr, "1"));
        TextView tvClose = dialog.findViewById(R.id.tvClose);
        tvClose.setTypeface(Utils.customFont(context));
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
