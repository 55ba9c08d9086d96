/*
 * Builds SplashActivity under different stored states and backend answers, and checks where it
 * goes through the intent it starts. A stored token leads to a fetch of balance and ad settings
 * and then to MenuActivity. No token, a refused token or a failed fetch each lead to
 * FirstLoadActivity. The permission tests answer the system request through the activity result
 * that Robolectric routes it through, using answerPermissions.
 */
package com.belnebex.rulesapp;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.belnebex.rulesapp.Activity.ExitActivity;
import com.belnebex.rulesapp.Activity.FirstLoadActivity;
import com.belnebex.rulesapp.Activity.LoginActivity;
import com.belnebex.rulesapp.Activity.MenuActivity;
import com.belnebex.rulesapp.Activity.RegistrationActivity;
import com.belnebex.rulesapp.Activity.SplashActivity;
import com.belnebex.rulesapp.Model.ModelAllData;
import com.belnebex.rulesapp.Util.Preferences;
import com.belnebex.rulesapp.Util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;

import static com.belnebex.rulesapp.Backend.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The splash screen routes by the stored token and the backend's answer; the first screen opens login or registration. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Preferences preferences;

    @Before
    public void setUp() throws Exception {
        start();
        preferences = new Preferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void withoutTokenSplashResetsTheDayRegistersTheDeviceAndOpensTheFirstScreen() {
        device();
        // An old stored date with a click count of 4 marks a new day, so the splash is expected to
        // reset the count to 0 and store a new date.
        preferences.setPRE_currDate("01-01-2000");
        preferences.setPRE_ClickCount(4);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Both conditions are awaited: finishing marks the move to the next screen, and a
        // non-empty GcmId shows the device registration has been stored.
        await(() -> splash.isFinishing() && !preferences.getPRE_GcmId().isEmpty());
        assertEquals(FirstLoadActivity.class.getName(), nextStarted().getComponent().getClassName());
        // By this point the splash has read the phone's identifier into Utils.IMEI1.
        assertEquals("356938035643809", Utils.IMEI1);
        assertEquals(0, preferences.getPRE_ClickCount());
        assertNotEquals("01-01-2000", preferences.getPRE_currDate());
    }

    @Test
    public void withTokenSplashStoresBalanceAndAdSettingsThenOpensTheMenu() throws Exception {
        loggedIn();
        // The balance and ad list are emptied so the values checked below must come from this
        // splash run. Those values are a balance of "0.00" and 12 ad settings, the twelfth with
        // banner id "banner-other1".
        preferences.setPRE_Balance("");
        preferences.setPRE_Array(new ArrayList<ModelAllData>());
        device();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(splash::isFinishing);
        assertEquals(MenuActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("0.00", preferences.getPRE_Balance());
        assertEquals(12, preferences.getPRE_Array().size());
        assertEquals("banner-other1", preferences.getPRE_Array().get(11).bannerId);
    }

    @Test
    public void aTokenTheBackendRefusesLeadsToTheFirstScreen() {
        // A token the backend refuses is handled the same way as having no token.
        preferences.setPRE_Token("expired");
        device();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(splash::isFinishing);
        assertEquals(FirstLoadActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void whenTheBalanceCannotBeFetchedSplashSaysSoAndOpensTheFirstScreen() throws Exception {
        loggedIn();
        device();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, the splash shows the internet toast and moves to the first
        // screen. The network is then restored and the backend stopped, which gives the generic
        // error toast instead.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity offline = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(offline::isFinishing);
        assertEquals(FirstLoadActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        stop();
        SplashActivity serverDown = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(serverDown::isFinishing);
        assertEquals(FirstLoadActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("Something went wrong, please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phonePermissionsAreAskedUntilGranted() {
        TelephonyManager tel = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tel).setReadPhoneStatePermission(false);
        // With the rationale flag set, a denial counts as one the user may still reverse, so the
        // splash asks again and stays open.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.READ_PHONE_STATE));
        answerPermissions(splash, asked, PackageManager.PERMISSION_DENIED);
        assertTrue(Arrays.asList(shadowOf(splash).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.READ_PHONE_STATE));
        idle();
        assertFalse(splash.isFinishing());

        // device() is called before the grant, as in the other routing tests, so the splash can go
        // on to the first screen once the permission comes through.
        device();
        answerPermissions(splash, asked, PackageManager.PERMISSION_GRANTED);
        await(splash::isFinishing);
        assertEquals(FirstLoadActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void permissionsDeniedForGoodAreNotAskedAgain() {
        TelephonyManager tel = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // Without a rationale flag the denial is taken as final: there is no new request, the
        // splash finishes, and the toast points to Settings.
        shadowOf(tel).setReadPhoneStatePermission(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        answerPermissions(splash, shadowOf(splash).getLastRequestedPermission().requestedPermissions, PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(splash).getNextStartedActivityForResult());
        assertTrue(splash.isFinishing());
        assertEquals("Please allow the phone and SMS permissions in Settings", ShadowToast.getTextOfLatestToast());
    }

    /** The user's answer to the system's permission screen, delivered as the system does. */
    private void answerPermissions(SplashActivity splash, String[] asked, int answer) {
        int[] results = new int[asked.length];
        Arrays.fill(results, answer);
        // The request was started for a result, so the answer goes back through that same intent.
        // It carries the asked names and one result per name, all set to answer.
        Intent request = shadowOf(splash).getNextStartedActivityForResult().intent;
        shadowOf(splash).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    @Test
    public void theHomeKeyClosesTheApp() {
        device();
        Robolectric.buildActivity(SplashActivity.class).setup();
        SecurityManager system = System.getSecurityManager();
        // A security manager that allows everything but turns System.exit into an exception keeps
        // the test JVM alive while still proving that exit was called with status 0.
        System.setSecurityManager(new SecurityManager() {
            // Permits every check, including the later call that puts the previous security
            // manager back.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The home key arrives as ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey", and idle
            // delivers it; reaching fail means no exit happened.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
            idle();
            fail("the app went on");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored in finally so the exit trap does not outlast this test, whichever way the
            // try ends.
            System.setSecurityManager(system);
        }
        // Before exiting, the app has started ExitActivity.
        assertEquals(ExitActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void firstScreenOpensLoginAndRegistration() {
        // The first screen needs no account; its two buttons each start their own screen.
        FirstLoadActivity first = Robolectric.buildActivity(FirstLoadActivity.class).setup().get();
        first.findViewById(R.id.imgLogin).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        first.findViewById(R.id.imgNewAccount).performClick();
        assertEquals(RegistrationActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
