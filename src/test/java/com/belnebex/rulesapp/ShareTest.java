/*
 * Reads the referral code from Preferences after a login and checks three things in ShareActivity.
 * The screen shows the code. Tapping its row copies the code to the clipboard with a toast. The
 * share button wraps the share text in a chooser intent.
 */
package com.belnebex.rulesapp;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.belnebex.rulesapp.Activity.ShareActivity;
import com.belnebex.rulesapp.Util.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.belnebex.rulesapp.Backend.*;
import static org.junit.Assert.*;

/** The referral code is shown, copied on a tap, and shared with the store link. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void referralCodeIsShownCopiedAndShared() throws Exception {
        start();
        loggedIn();
        String code = new Preferences(RuntimeEnvironment.getApplication()).getPRE_Referral();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        assertEquals(code, text(share, R.id.tvReferal));

        share.findViewById(R.id.llReferal).performClick();
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item must hold exactly the code, with nothing added.
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Text Copied", ShadowToast.getTextOfLatestToast());

        share.findViewById(R.id.imgShare).performClick();
        // The chooser wraps the send intent. Its text is share_content1, then the store link for
        // this package, then "Refer Code = " followed by the code.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared.startsWith(share.getString(R.string.share_content1)));
        assertTrue(shared.contains("https://play.google.com/store/apps/details?id=com.belnebex.rulesapp"));
        assertTrue(shared.endsWith("Refer Code = " + code));
    }
}
