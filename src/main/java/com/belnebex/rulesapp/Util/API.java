/*
 * Sends two authorised Volley requests through the AppSingleton queue, each only when
 * Utils.isOnline reports a connection and otherwise showing a toast. Credit posts a credit claim
 * and, on success, copies the returned balance, limits and per-tab data into Preferences and
 * Utils.pre_arrayList. callAPITransfer fetches a wallet history list, parses it into
 * ModelBalanceTransfer rows and puts them in the given ListView through ReedemHistoryAdapter,
 * behind a progress dialog. Both attach the stored token as a bearer Authorization header, and
 * their listeners run after the call returns, so callers get no result back directly.
 */
package com.belnebex.rulesapp.Util;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belnebex.rulesapp.Adapter.ReedemHistoryAdapter;
import com.belnebex.rulesapp.Model.ModelBalanceTransfer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class API {
    /**
     * Shared by every callAPITransfer call; each call overwrites it, which is why the listeners
     * use their own final copy.
     */
    static Dialog progressDialog = null;

    /**
     * Posts a credit request for a tab and, on a flag other than false, refreshes the stored
     * balance, click limits, impression seconds, ad type and the saved tab array; offline it only
     * shows a toast and sends nothing.
     */
    public static void Credit(Context ctx, String type, String pkgName, String tab) {
        if (Utils.isOnline(ctx)) {
            Preferences preferences = new Preferences(ctx);
            StringRequest request = new StringRequest(
                    Request.Method.POST, Constants.credit, new Response.Listener<String>() {
                @Override
                public void onResponse(String result) {
                    // Utils.type is cleared as soon as any response arrives, before parsing, so it
                    // is reset even when the reply fails to parse.
                    Utils.type = "";
                    if (result != null && result != "") {
                        try {
                            JSONObject jObj = new JSONObject(result);
                            String flag = jObj.getString("flag");
                            // The message is a title,body pair: "Done,Coins added" shows a dialog
                            // titled Done with body Coins added, while a message without exactly
                            // one comma shows no dialog.
                            String[] arrMsg = (jObj.getString("message").split(","));
                            if (flag == "false" || flag.equalsIgnoreCase("false")) {
                                if (arrMsg.length == 2) {
                                    Utils.alertDialog(ctx, arrMsg[0], arrMsg[1]);
                                }
                            } else {
                                if (arrMsg.length == 2) {
                                    Utils.alertDialog(ctx, arrMsg[0], arrMsg[1]);
                                }
                                // Each getString throws JSONException when its key is missing;
                                // values already written to preferences stay, and the tab array is
                                // not saved.
                                JSONObject jsonObjectData = jObj.getJSONObject("data");
                                preferences.setPRE_Balance(jsonObjectData.getString("balance"));
                                preferences.setPRE_G_MaxClick(jsonObjectData.getString("g_max_click"));
                                preferences.setPRE_F_MaxClick(jsonObjectData.getString("f_max_click"));
                                preferences.setPRE_ImapressionSecound(jsonObjectData.getString("impression_sec"));
                                preferences.setPRE_ad_Type(jsonObjectData.getString("ad_type"));
                                // pre_arrayList is swapped for an empty list before the twelve
                                // putInArray calls, which run in order tab1 to tab10, then
                                // tabOther and tabOther1, and the filled list is then saved
                                // through setPRE_Array.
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
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
                    , new Response.ErrorListener() {
                // Network and server errors are ignored here: no toast, no dialog, and Utils.type
                // is not cleared on this path.
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                // The bearer token is read from preferences when Volley builds the request, not
                // when Credit is called.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", "Bearer " + preferences.getPRE_Token());
                    return headers;
                }

                // Sent as the POST form body; the timestamp field carries the value of
                // Utils.getKey(ctx).
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    String timpStamp = Utils.getKey(ctx);
                    params.put(Constants.type, type);
                    params.put(Constants.packg, pkgName);
                    params.put(Constants.timestamp, timpStamp);
                    params.put(Constants.tab_id, tab);
                    return params;
                }
            };
            // Both methods queue their requests under the same name, AsyncCallShowAppList.
            AppSingleton.getInstance(ctx).addToRequestQueue(request, "AsyncCallShowAppList");


        } else {
            Utils.ShowToast(ctx, "Please check your internet connection");
        }
    }


    /**
     * Loads the wallet list for type into lv with a GET to GetAllWallet plus "/" plus type, so
     * type "pending" gives a URL ending in getAllWallet/pending; a progress dialog stays up until
     * a response or error arrives.
     */
    public static void callAPITransfer(Context ctx, ListView lv, String type) {
        if (Utils.isOnline(ctx)) {
            progressDialog = Utils.showProgressDialog(ctx);
            Preferences preferences = new Preferences(ctx);
            // Created per call and captured by the listener; the adapter receives this list only
            // after every row has been parsed.
            final ArrayList<ModelBalanceTransfer> arrayList = new ArrayList<>();
            // Final copy so this request hides the dialog it opened, even if a later call has
            // replaced the static field.
            final Dialog finalProgressDialog = progressDialog;
            StringRequest request = new StringRequest(
                    Request.Method.GET, Constants.GetAllWallet + "/" + type, new Response.Listener<String>() {
                @Override
                public void onResponse(String result) {
                    Utils.hideProgressDialog(finalProgressDialog);
                    if (result != null && result != "") {
                        try {
                            JSONObject jObj = new JSONObject(result);
                            String flag = jObj.getString("flag");
                            String message = jObj.getString("message");
                            // A false flag shows the server message and clears any list previously
                            // shown in lv.
                            if (flag == "false" || flag.equalsIgnoreCase("false")) {
                                Utils.dialog(ctx, message);
                                lv.setAdapter(null);
                            } else {
                                JSONArray jsonArray = jObj.getJSONArray("data");
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    ModelBalanceTransfer Product = new ModelBalanceTransfer();
                                    Product.wallet_name = jsonArray.getJSONObject(j).getString("wallet_name");
                                    Product.mobile_no = jsonArray.getJSONObject(j).getString("mobile_no");
                                    Product.amount = jsonArray.getJSONObject(j).getString("amount");
                                    String status = jsonArray.getJSONObject(j).getString("status");
                                    Product.status = status;
                                    Product.date = jsonArray.getJSONObject(j).getString("date");
                                    // transaction_date and transaction_amount are read only for
                                    // status 1; for other statuses they stay null in the model.
                                    if (status.equalsIgnoreCase("1")) {
                                        Product.transaction_date = jsonArray.getJSONObject(j).getString("transaction_date");
                                        Product.transaction_amount = jsonArray.getJSONObject(j).getString("transaction_amount");
                                    }
                                    arrayList.add(Product);
                                }
                                lv.setAdapter(new ReedemHistoryAdapter(ctx, arrayList));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utils.ShowToast(ctx, "Something went wrong, please try again");
                        }
                    }
                }
            }
                    , new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Utils.hideProgressDialog(finalProgressDialog);
                    Utils.ShowToast(ctx, "Something went wrong, please try again");
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", "Bearer " + preferences.getPRE_Token());
                    return headers;
                }

                // Volley only sends getParams for POST and PUT bodies, so this empty map has no
                // effect on the GET.
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    return params;
                }
            };
            AppSingleton.getInstance(ctx).addToRequestQueue(request, "AsyncCallShowAppList");


        } else {
            Utils.ShowToast(ctx, "Please check your internet connection");
        }
    }


}
