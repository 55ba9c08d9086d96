/*
 * Signs a user in by mobile number and password and, on success, stores the returned session
 * details and opens the menu screen. A tap on the enter image runs checkField, which validates the
 * two fields and only then calls callLoginAPI. That method posts the credentials and two device
 * identifiers from Utils through the shared Volley queue. The response listener hides the progress
 * dialog and, on a success flag, writes the token, account values and a list built from twelve tab
 * keys into Preferences before replacing this screen with MenuActivity. Failures show as an error
 * dialog with the server message or as a toast.
 */
package com.belnebex.rulesapp.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belnebex.rulesapp.Model.ModelAllData;
import com.belnebex.rulesapp.R;
import com.belnebex.rulesapp.Util.AppSingleton;
import com.belnebex.rulesapp.Util.Constants;
import com.belnebex.rulesapp.Util.Preferences;
import com.belnebex.rulesapp.Util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import static com.belnebex.rulesapp.Util.Utils.*;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener{
    private Context ctx;
    private EditText edMobile,edPassword;
    private ImageView imgBack,imgEnter;
    private TextView tvTitle;
    private Preferences preferences;
    private ArrayList<ModelAllData> preArray;
    private Dialog progressDialog=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The activity is kept as ctx so the anonymous listeners and the Utils helpers can all
        // receive it as their context.
        ctx=this;
        // init must run before init_action, because init_action attaches listeners to the image
        // views that init looks up.
        init();
        init_action();
    }

    private void init(){
        edMobile= findViewById(R.id.edMobile);
        edPassword= findViewById(R.id.edPassword);
        imgBack= findViewById(R.id.imgBack);
        imgEnter= findViewById(R.id.imgEnter);
        tvTitle= findViewById(R.id.tvTitle);

        edMobile.setTypeface(customFont(ctx));
        edPassword.setTypeface(customFont(ctx));
        tvTitle.setTypeface(customFont(ctx));
    }
    private void init_action(){
        imgEnter.setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The animation runs on every tap, before the view is matched by reference to one of the
        // two images.
        animationPopUp(view);
        if(view==imgEnter){
            checkField();
        }else if(view==imgBack){
            finish();
            backScreenAnimation(ctx);
        }
    }
    //-----------------check details------------
    private void requestFocus(View view) {
        // The keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            this.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
    /**
     * The checks run in order and stop at the first failure, so only one error shows at a time.
     * Values are trimmed first, so "  98765 " fails the length check as five characters. The
     * length test counts characters only and does not check for digits, so any ten or more
     * characters pass.
     */
    private void checkField() {
        if (edMobile.getText().toString().trim().isEmpty()) {
            edMobile.setError("Requied Mobile Number");
            requestFocus(edMobile);
        } else if (edMobile.getText().toString().trim().length()<10) {
            edMobile.setError("Invaild Mobile Number");
            requestFocus(edMobile);
        } else if (edPassword.getText().toString().trim().isEmpty()) {
            edPassword.setError("Requied Password");
            requestFocus(edPassword);
        } else {
            callLoginAPI();
        }
    }
    private void callLoginAPI(){
        // With no connection nothing is sent and only a toast appears.
        if (isOnline(ctx)) {
            // The dialog is kept in a field so that both the success and the error listener can
            // hide it.
            progressDialog = showProgressDialog(ctx);
            preferences=new Preferences(ctx);
            preArray=new ArrayList<ModelAllData>();
            StringRequest request1 = new StringRequest(Request.Method.POST, Constants.Login,
                    new Response.Listener<String>() {
                        public void onResponse(String result) {
                            // The dialog is hidden first, so every outcome dismisses it, including
                            // a parse failure and a null result that is otherwise ignored.
                            hideProgressDialog(progressDialog);
                            if (result != null && result != "") {
                                try {
                                    JSONObject jObj = new JSONObject(result);
                                    String flag = jObj.getString("flag");
                                    String message = jObj.getString("message");
                                    // The success branch runs unless flag equals "false" in any
                                    // letter case, so "FALSE" also counts as failure, while any
                                    // other value, such as "true" or "1", counts as success.
                                    if(flag != "false" && !flag.equalsIgnoreCase("false")){
                                        // Values are written one by one, so a key missing later in
                                        // the payload leaves the earlier ones, such as the mobile
                                        // number and token, already stored.
                                        preferences.setPRE_Mobile(edMobile.getText().toString().trim());
                                        // The token sits directly on data, while the account
                                        // values sit on data.detail.
                                        JSONObject jsonObjectData = jObj.getJSONObject("data");
                                        JSONObject jsonObjectDetail=jsonObjectData.getJSONObject("detail");
                                        preferences.setPRE_Token(jsonObjectData.getString("token"));

                                        preferences.setPRE_Id(jsonObjectDetail.getString("id"));
                                        preferences.setPRE_Balance(jsonObjectDetail.getString("balance"));
                                        preferences.setPRE_ImapressionSecound(jsonObjectDetail.getString("impression_sec"));

                                        preferences.setPRE_G_MaxClick(jsonObjectDetail.getString("g_max_click"));
                                        preferences.setPRE_F_MaxClick(jsonObjectDetail.getString("f_max_click"));
                                        preferences.setPRE_Referral(jsonObjectDetail.getString("referral_code"));
                                        preferences.setPRE_ad_Type(jsonObjectDetail.getString("ad_type"));

                                        // pre_arrayList is reset before the twelve putInArray
                                        // calls, each passing the detail object and one key. The
                                        // list stored below therefore holds only what this
                                        // response produced.
                                        pre_arrayList = new ArrayList<>();
                                        putInArray(jsonObjectDetail,"tab1");
                                        putInArray(jsonObjectDetail,"tab2");
                                        putInArray(jsonObjectDetail,"tab3");
                                        putInArray(jsonObjectDetail,"tab4");
                                        putInArray(jsonObjectDetail,"tab5");
                                        putInArray(jsonObjectDetail,"tab6");
                                        putInArray(jsonObjectDetail,"tab7");
                                        putInArray(jsonObjectDetail,"tab8");
                                        putInArray(jsonObjectDetail,"tab9");
                                        putInArray(jsonObjectDetail,"tab10");
                                        putInArray(jsonObjectDetail,"tabOther");
                                        putInArray(jsonObjectDetail,"tabOther1");

                                        Log.d("SIZE",""+pre_arrayList.size());
                                        preferences.setPRE_Array(pre_arrayList);
                                        // Calling finish before startActivity removes the login
                                        // screen from the back stack, so Back from the menu does
                                        // not return here.
                                        finish();
                                        startActivity(new Intent(ctx,MenuActivity.class));
                                        nextScreenAnimation(ctx);
                                    }else{
                                        dialog(ctx,message);
                                    }
                                } catch (JSONException e) {
                                    // A malformed or incomplete response is logged and the user
                                    // is told to try again.
                                    e.printStackTrace();
                                    Utils.ShowToast(ctx, "Something went wrong, please try again");
                                }
                            }
                        }

                    }, new Response.ErrorListener() {
                // A network or HTTP failure hides the dialog and tells the user to try again.
                public void onErrorResponse(VolleyError error) {
                    hideProgressDialog(progressDialog);
                    Utils.ShowToast(ctx, "Something went wrong, please try again");
                }
            }) {
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // No Authorization header is sent, since no token exists before login.
                    Map<String, String> headers = new HashMap<String, String>();
                    return headers;
                }

                // Volley calls this when it builds the POST body, so the fields are read at send
                // time, not when the request object is created. Constants supplies the parameter
                // names and Utils the two identifier values.
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(Constants.mobile_no,edMobile.getText().toString().trim());
                    params.put(Constants.password,edPassword.getText().toString().trim());
                    params.put(Constants.mob_imei,Utils.IMEI1);
                    params.put(Constants.mob_imei2,Utils.IMEI2);
                    return params;
                }
            };
            AppSingleton.getInstance(ctx).addToRequestQueue(request1, "AsyncCallShowAppList");
        } else {
            Utils.ShowToast(ctx,"Please check your internet connection");
        }
    }
}
