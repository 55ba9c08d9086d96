/*
 * Robolectric tests drive the account screens over real HTTP against a local backend process that
 * Backend.start brings up before each test. They cover a full registration through OTP to login,
 * the check each form makes field by field, and how a server refusal surfaces as a dialog. Each
 * test takes a fresh number from Backend.newMobile, so accounts do not clash across tests or runs.
 * Volley answers arrive on the main looper, so the tests wait with Backend.await before checking
 * finishing, started intents, dialogs or stored preferences.
 */
package com.belnebex.rulesapp;

import android.content.Intent;

import com.belnebex.rulesapp.Activity.LoginActivity;
import com.belnebex.rulesapp.Activity.MenuActivity;
import com.belnebex.rulesapp.Activity.OTPActivity;
import com.belnebex.rulesapp.Activity.RegistrationActivity;
import com.belnebex.rulesapp.Util.Constants;
import com.belnebex.rulesapp.Util.Preferences;
import com.belnebex.rulesapp.Util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.belnebex.rulesapp.Backend.*;
import static org.junit.Assert.*;

/** Register with a referral code, confirm by OTP, log in; and the checks on each form. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() throws Exception {
        // start returns at once when the port already listens, so only the first test waits for
        // the server to come up.
        start();
    }

    /**
     * Fills every field with a valid value except the referral code, which the caller chooses; it
     * does not submit.
     */
    private RegistrationActivity registration(String mobile, String referral) {
        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        type(registration, R.id.edUserName, "Asha");
        type(registration, R.id.edMobile, mobile);
        type(registration, R.id.edRefer, referral);
        type(registration, R.id.edPass, "secret");
        type(registration, R.id.edCoPass, "secret");
        return registration;
    }

    @Test
    public void newUserRegistersConfirmsTheOtpAndLogsInToTheMenu() throws Exception {
        String mobile = newMobile();
        // Set straight on the static fields; the assertion below checks that the second reaches
        // the registration parameters.
        Utils.IMEI1 = "356938035643809";
        Utils.IMEI2 = "356938035643817";
        RegistrationActivity registration = registration(mobile, SEED_REFERRAL);
        registration.findViewById(R.id.tvRegistration).performClick();
        // The screen finishing is the sign that the server accepted the form.
        await(registration::isFinishing);
        assertEquals("356938035643817", RegistrationActivity.paramsRegister.get(Constants.mob_imei2));
        // nextStarted pops started intents in order, so each call returns the next screen opened.
        Intent toOtp = nextStarted();
        assertEquals(OTPActivity.class.getName(), toOtp.getComponent().getClassName());
        assertEquals(mobile, toOtp.getStringExtra("mobile"));
        assertEquals("secret", toOtp.getStringExtra("pass"));

        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class, toOtp).setup().get();
        // otp(mobile) reads the last code the backend logged for this number.
        type(otp, R.id.edOtp, otp(mobile));
        otp.findViewById(R.id.imgSubmit).performClick();
        await(otp::isFinishing);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The login helper goes through LoginActivity and returns the screen it opens.
        assertEquals(MenuActivity.class.getName(), login(mobile, "secret").getComponent().getClassName());
        Preferences preferences = new Preferences(RuntimeEnvironment.getApplication());
        assertEquals(mobile, preferences.getPRE_Mobile());
        assertFalse(preferences.getPRE_Token().isEmpty());
        assertTrue(preferences.getPRE_Referral().startsWith("BNX"));
        // Twelve ad units are stored on login: tab1..tab10, tabOther and tabOther1.
        assertEquals(12, preferences.getPRE_Array().size());
    }

    @Test
    public void registrationChecksOneFieldAtATimeInOrder() {
        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        // Each row gives the field, the error expected on the next click and a value typed to pass
        // that check. The mobile field appears twice: "98765" has five digits and fails, then ten
        // digits pass. The mismatched confirmation is caught on the password field only after both
        // are filled.
        Object[][] steps = {{R.id.edUserName, "Requied UserName", "Asha"}, {R.id.edMobile, "Requied Mobile Number", "98765"},
                {R.id.edMobile, "Invaild Mobile Number", "9876543210"}, {R.id.edRefer, "Requied Reffer Code", SEED_REFERRAL},
                {R.id.edPass, "Requied Password", "secret"}, {R.id.edCoPass, "Requied Comfirm Password", "other"},
                {R.id.edPass, "Password not Match", "secret"}};
        for (Object[] step : steps) {
            registration.findViewById(R.id.tvRegistration).performClick();
            assertEquals(step[1], error(registration, (Integer) step[0]));
            type(registration, (Integer) step[0], (String) step[2]);
        }
        // No click ever got past validation, so no screen was started.
        assertNull(nextStarted());
    }

    @Test
    public void refusedRegistrationShowsTheServersMessage() {
        // A referral code the server does not know; its refusal must appear as a dialog with the
        // screen left open.
        RegistrationActivity registration = registration(newMobile(), "NOSUCHCODE");
        registration.findViewById(R.id.tvRegistration).performClick();
        assertEquals("Invalid referral code", dialogMessage());
        assertFalse(registration.isFinishing());
    }

    @Test
    public void otpMustBeGivenAndRight() throws Exception {
        String mobile = newMobile();
        // Registered straight against the backend so an OTP exists for the number; the screen then
        // gets the same extras RegistrationActivity would pass.
        Backend.call("register", null, "user_name=Ravi&mobile_no=" + mobile + "&password=secret&refrell_code=" + SEED_REFERRAL);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OTPActivity.class).putExtra("mobile", mobile).putExtra("pass", "secret");
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class, intent).setup().get();
        // An empty field sets an error and sends no request.
        otp.findViewById(R.id.imgSubmit).performClick();
        assertEquals("Requied OTP", error(otp, R.id.edOtp));
        // A wrong code does reach the server, and the server's refusal is shown while the screen
        // stays open.
        type(otp, R.id.edOtp, "wrong");
        otp.findViewById(R.id.imgSubmit).performClick();
        assertEquals("Invalid OTP", dialogMessage());
        assertFalse(otp.isFinishing());
    }

    @Test
    public void loginChecksItsFieldsAndShowsARefusal() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.imgEnter).performClick();
        assertEquals("Requied Mobile Number", error(login, R.id.edMobile));
        type(login, R.id.edMobile, "98765");
        login.findViewById(R.id.imgEnter).performClick();
        assertEquals("Invaild Mobile Number", error(login, R.id.edMobile));
        // Ten digits pass the mobile check, so the next click stops at the empty password.
        type(login, R.id.edMobile, "9000000001");
        login.findViewById(R.id.imgEnter).performClick();
        assertEquals("Requied Password", error(login, R.id.edPassword));
        type(login, R.id.edPassword, "not-the-password");
        // A password the server rejects for this number ends in its refusal message, and the
        // screen does not finish.
        login.findViewById(R.id.imgEnter).performClick();
        assertEquals("Invalid mobile number or password", dialogMessage());
        assertFalse(login.isFinishing());
    }
}
