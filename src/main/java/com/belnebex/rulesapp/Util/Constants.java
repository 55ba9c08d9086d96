/*
 * Central table of server endpoints, each built by appending a path to MainUrl, which comes from
 * the api.url system property with a fallback default. It also holds the GCM sender id, a Play
 * Services request code, and the form field names that the request code puts into its parameter
 * maps.
 */
package com.belnebex.rulesapp.Util;

public class Constants {

    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Read once when the class is initialised; every endpoint below is concatenated from it at
     * that moment, so reassigning MainUrl later does not change them.
     */
    public static String MainUrl = System.getProperty("api.url", "https://api.example/");
    public static String Login = MainUrl + "userlogin"; // login json api
    public static String Registration = MainUrl + "register"; // registration api
    public static String OTP = MainUrl + "registerVerify";
    public static String GetBalance = MainUrl + "getBalance";
    /**
     * RealClickReport and GetAllWallets end with a slash so callers append a value directly;
     * GetAllWallet has none, and API adds the "/" itself.
     */
    public static String RealClickReport = MainUrl + "real_click_report/";
    public static String credit = MainUrl + "credit";
    public static String GetAllTask = MainUrl + "get_all_task";
    public static String EarningReport = MainUrl + "earning_report";
    public static String WalletCreate = MainUrl + "walletCreate";
    public static String GetAllWallets = MainUrl + "getAllWallets/";
    public static String GetAllWallet = MainUrl + "getAllWallet";
    public static String Notification = MainUrl + "admin/activeNotifications";
    public static String getDownLine = MainUrl + "getDownLine";
    public static String CheckTaskForBonus = MainUrl + "check_task_for_bonus";
    public static String AddBonus = MainUrl + "add_bonus";


    public static String Sender_ID = "YOUR_GCM_SENDER_ID";


    /**
     * Form field names sent to the server; changing a value changes the key the server receives,
     * while the Java field name can stay.
     */
    public static String user_name = "user_name";
    public static String mobile_no = "mobile_no";
    public static String password = "password";
    public static String c_pass = "c_pass";
    public static String mob_imei = "mob_imei";
    public static String mob_imei2 = "mob_imei2";
    public static String refrell_code = "refrell_code";
    public static String gcm_id = "gcm_id";
    public static String mac_address = "mac_address";
    public static String serial = "serial";
    public static String hardware = "hardware";
    public static String device_name = "device_name";
    public static String device_id = "device_id";
    public static String advertising_id = "advertising_id";
    public static String otp = "otp";
    public static String type = "type";
    /**
     * Named packg because package is a Java keyword; the key sent is still package.
     */
    public static String packg = "package";
    public static String timestamp = "timestamp";
    public static String tab_id = "tab_id";
    public static String amount = "amount";
    public static String pending = "pending";
    public static String transfer = "transfer";

    public static String status = "status";
    public static String user_id = "user_id";

}
