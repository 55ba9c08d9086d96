package com.belnebex.rulesapp;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.belnebex.rulesapp.Activity.LoginActivity;
import com.belnebex.rulesapp.Util.Constants;
import com.belnebex.rulesapp.Util.Preferences;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the backend stand-in (started once, its output in target/backend.log), the
 * device's part of the host, and waiting on the main looper while Volley talks to the backend.
 */
public class Backend {
    static final File LOG = new File("target/backend.log");
    static final String SEED_REFERRAL = "BNX1000";
    private static Process server;
    private static long nextMobile = 7000000000L + (System.currentTimeMillis() % 100000) * 10000;

    public static synchronized void start() throws Exception {
        URI uri = URI.create(Constants.MainUrl);
        if (isListening(uri.getPort())) {
            return;
        }
        server = new ProcessBuilder("java", "stubs/BackendServer.java", String.valueOf(uri.getPort()))
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(LOG)).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        long end = System.currentTimeMillis() + 60000;
        while (!isListening(uri.getPort())) {
            if (System.currentTimeMillis() > end || !server.isAlive()) {
                throw new IllegalStateException("the backend stand-in did not start; see " + LOG);
            }
            Thread.sleep(100);
        }
    }

    /** Takes the backend down, as an outage would; the next start() brings up a new one. */
    public static synchronized void stop() throws Exception {
        server.destroy();
        server.waitFor();
    }

    private static boolean isListening(int port) {
        try (Socket ignored = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** What the device grants and reports: phone permissions and its IMEI. */
    public static void device() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
        TelephonyManager tel = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tel).setReadPhoneStatePermission(true);
        shadowOf(tel).setDeviceId("356938035643809");
        shadowOf(tel).setDeviceId(0, "356938035643809");
    }

    public static synchronized String newMobile() {
        return String.valueOf(nextMobile++);
    }

    /** The OTP the backend printed for this mobile number (it stands in for the SMS). */
    public static String otp(String mobile) throws Exception {
        Matcher m = Pattern.compile("OTP for " + mobile + ": (\\d+)").matcher(new String(Files.readAllBytes(LOG.toPath()), StandardCharsets.UTF_8));
        String otp = null;
        while (m.find()) {
            otp = m.group(1);
        }
        return otp;
    }

    /** A new active account, made straight against the backend; returns its referral code. */
    public static String account(String mobile, String referral) throws Exception {
        call("register", null, "user_name=User" + mobile + "&mobile_no=" + mobile + "&password=secret&refrell_code=" + referral);
        call("registerVerify", null, "mobile_no=" + mobile + "&password=secret&otp=" + otp(mobile));
        return call("userlogin", null, "mobile_no=" + mobile + "&password=secret")
                .getJSONObject("data").getJSONObject("detail").getString("referral_code");
    }

    /** A new account logged in through LoginActivity, as its user would; returns its mobile number. */
    public static String loggedIn() throws Exception {
        String mobile = newMobile();
        account(mobile, SEED_REFERRAL);
        login(mobile, "secret");
        return mobile;
    }

    /** Logs in through LoginActivity; returns the screen it opens. */
    public static Intent login(String mobile, String password) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edMobile, mobile);
        type(login, R.id.edPassword, password);
        login.findViewById(R.id.imgEnter).performClick();
        await(login::isFinishing);
        return nextStarted();
    }

    /** Credits straight against the backend with the stored token, as if earned before. */
    public static void credit(String type, String tab) throws Exception {
        call("credit", new Preferences(RuntimeEnvironment.getApplication()).getPRE_Token(), "type=" + type + "&tab_id=" + tab);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String error(Activity activity, int id) {
        CharSequence error = ((TextView) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** The message of the dialog the app shows next, waiting for the backend's answer. */
    public static String dialogMessage() {
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(dialog).getMessage().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A call to the backend with the stored token, e.g. to read what the app's requests left there. */
    public static JSONObject call(String path, String token, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Constants.MainUrl + path).openConnection();
        if (token != null) {
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return new JSONObject(bytes.toString("UTF-8"));
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, a little time at a time, until the condition holds (Volley answers on it). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
