/*
 * Stores app session and settings values in the context's default SharedPreferences, each under a
 * fixed key, through paired setter and getter methods. getInstance lazily creates one shared
 * instance, but the public constructor can also build others; all of them read the same default
 * preferences file. Every setter writes with commit(), so the value is saved before the call
 * returns. The ModelAllData list is kept as a single Gson JSON string and rebuilt from it using a
 * TypeToken.
 */
package com.belnebex.rulesapp.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.belnebex.rulesapp.Model.ModelAllData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class Preferences {

    /**
     * Default preferences for the given context; every getter and setter goes through this one
     * object.
     */
    private SharedPreferences pref;
    /**
     * Cached instance handed out by getInstance; it stays null until the first call.
     */
    public static Preferences store;
    /**
     * Key under which each value is saved; renaming a key leaves values already saved under the
     * old name unread.
     */
    private String PRE_Token = "token";
    private String PRE_GcmId = "gcmid";
    private String PRE_Array = "array";
    private String PRE_Balance = "balance";
    private String PRE_ad_Type = "ad_type";
    private String PRE_Impression = "impression";
    private String PRE_G_Click = "g_max_click";
    private String PRE_F_Click = "f_max_click";
    private String PRE_Referral = "referral";
    private String PRE_Name = "name";
    private String PRE_Mobile = "mobile";
    private String PRE_Id = "id";
    private String PRE_Date="date";
    private String PRE_Tab="tab";
    private String PRE_ClickCount="click_count";
    private String PRE_Imei2="imei2";
    private String PRE_CountryCode="countrycode";
    private String PRE_LoginType="logintype";
    private String PRE_JoinDate="joindate";
    private String PRE_FacebookId="facebookid";
    private String PRE_GmailId="gmailid";
    private String PRE_Image="image";


    public Preferences(Context context) {
        this.pref = PreferenceManager.getDefaultSharedPreferences(context);
    }


    /**
     * The first call creates the instance with its context and later calls return that same
     * object, so any context passed afterward is ignored.
     */
    public static Preferences getInstance(Context context) {
        if (store == null) {
            store = new Preferences(context);
        }
        return store;
    }


    public void setPRE_Name(String name) {
        // commit() writes synchronously and returns whether it succeeded; that boolean is dropped
        // here, as in the other setters.
        pref.edit().putString(PRE_Name, name).commit();
    }

    public String getPRE_Name() {
        return pref.getString(PRE_Name, "");
    }

    public void setPRE_Mobile(String mobile) {
        pref.edit().putString(PRE_Mobile, mobile).commit();
    }

    public String getPRE_Mobile() {
        return pref.getString(PRE_Mobile, "");
    }

    public void setPRE_GcmId(String gcmId) {
        pref.edit().putString(PRE_GcmId, gcmId).commit();
    }

    public String getPRE_GcmId() {
        return pref.getString(PRE_GcmId, "");
    }


    public void setPRE_Array(ArrayList<ModelAllData> arr) {

        Gson gson = new Gson();
        // The whole list becomes one JSON string, and each call replaces any list saved earlier.
        String json = gson.toJson(arr);
        pref.edit().putString(PRE_Array, json).commit();
    }

    public ArrayList<ModelAllData> getPRE_Array() {

        Gson gson = new Gson();
        // The default is null, so if no list was ever saved, fromJson receives null and this
        // method returns null rather than an empty list.
        String json = pref.getString(PRE_Array, null);
        // The anonymous TypeToken subclass keeps the generic element type, so Gson rebuilds
        // ModelAllData objects instead of generic maps.
        Type type = new TypeToken<ArrayList<ModelAllData>>() {
        }.getType();
        ArrayList<ModelAllData> preArr = gson.fromJson(json, type);
        return preArr;
    }


    public void setPRE_Token(String token) {
        pref.edit().putString(PRE_Token, token).commit();
    }

    public String getPRE_Token() {
        return pref.getString(PRE_Token, "");
    }


    public void setPRE_ad_Type(String adType) {
        pref.edit().putString(PRE_ad_Type, adType).commit();
    }

    public String getPRE_ad_Type() {
        return pref.getString(PRE_ad_Type, "");
    }


    public void setPRE_Balance(String balance) {
        pref.edit().putString(PRE_Balance, balance).commit();
    }

    public String getPRE_Balance() {
        return pref.getString(PRE_Balance, "");
    }


    public void setPRE_ImapressionSecound(String secound) {
        pref.edit().putString(PRE_Impression, secound).commit();
    }

    public String getPRE_ImapressionSecound() {
        // Counter-like values stored as strings default to "0" when unset, while the text values
        // above default to the empty string.
        return pref.getString(PRE_Impression, "0");
    }


    public void setPRE_G_MaxClick(String g_click) {
        pref.edit().putString(PRE_G_Click, g_click).commit();
    }

    public String getPRE_G_MaxClick() {
        return pref.getString(PRE_G_Click, "0");
    }


    public void setPRE_F_MaxClick(String f_click) {
        pref.edit().putString(PRE_F_Click, f_click).commit();
    }

    public String getPRE_F_MaxClick() {
        return pref.getString(PRE_F_Click, "0");
    }


    public void setPRE_Referral(String refer) {
        pref.edit().putString(PRE_Referral, refer).commit();
    }

    public String getPRE_Referral() {
        return pref.getString(PRE_Referral, "");
    }

    public void setPRE_Id(String id) {
        pref.edit().putString(PRE_Id, id).commit();
    }

    public String getPRE_Id() {
        return pref.getString(PRE_Id, "");
    }
    /**
     * The date is kept as whatever string the caller passes; no format is checked here.
     */
    public void setPRE_currDate(String date) {
        pref.edit().putString(PRE_Date, date).commit();
    }

    public String getPRE_currDate() {
        return pref.getString(PRE_Date, "");
    }

    public void setPRE_TabForDownloadAPI(String tab) {
        pref.edit().putString(PRE_Tab,tab).commit();
    }

    public String getPRE_TabForDownloadAPI() {
        return pref.getString(PRE_Tab,"");
    }

    /**
     * The click count is stored as an int, unlike the string-typed counters, and its getter
     * returns 0 when nothing has been saved.
     */
    public void setPRE_ClickCount(int count) {
        pref.edit().putInt(PRE_ClickCount,count).commit();
    }

    public int getPRE_ClickCount() {
        return pref.getInt(PRE_ClickCount,0);
    }

}
