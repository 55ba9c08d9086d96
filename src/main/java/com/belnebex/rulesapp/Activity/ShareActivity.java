/*
 * Shows the user's referral code and lets them copy it or send an invitation through the system
 * share sheet. onCreate builds the custom action bar, binds and styles the views, loads a banner,
 * puts the code from Preferences into tvRefer, and only then attaches the click listeners, so
 * onClick always reads a code that is already on screen. Tapping the referral row copies only the
 * code to the clipboard. Tapping the share image sends a message made of a string resource, the
 * store link for this package and the code. Up and back both end with Utils.backScreenAnimation.
 */
package com.belnebex.rulesapp.Activity;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnebex.rulesapp.R;
import com.belnebex.rulesapp.Util.Preferences;
import com.belnebex.rulesapp.Util.Utils;
import com.valdesekamdem.library.mdtoast.MDToast;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate before any helper runs, and used as the Context for every
     * helper, toast and system service lookup in this class.
     */
    private Context ctx;
    private LinearLayout llReferal;
    private ImageView imgShare;
    private TextView tvRefer, tvContent, tvContentTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ctx = ShareActivity.this;

        changeActionBarFont();
        // init must come before the referral text is set, because tvRefer is null until init finds
        // it.
        init();
        LinearLayout linearLayout = findViewById(R.id.linear_banner);
        // Passes the fixed argument 11 and the banner container to Utils.adLoad.
        Utils.adLoad(11, ctx, linearLayout);
        Preferences preferences = new Preferences(ctx);
        // The text shown in tvRefer is the single source for both the clipboard copy and the share
        // message.
        tvRefer.setText(preferences.getPRE_Referral());

        // Listeners are attached last, so no click can arrive before tvRefer holds the code.
        init_action();
    }

    private void init() {
        llReferal = findViewById(R.id.llReferal);
        imgShare = findViewById(R.id.imgShare);
        tvRefer = findViewById(R.id.tvReferal);
        tvContent = findViewById(R.id.tvContent);
        tvContentTitle = findViewById(R.id.tvContentTitle);

        tvRefer.setTypeface(Utils.customFont(ctx));
        tvContent.setTypeface(Utils.customFont(ctx));
        tvContentTitle.setTypeface(Utils.customFont(ctx));

    }

    private void init_action() {
        llReferal.setOnClickListener(this);
        imgShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Utils.animationPopUp(view);
        // Built before the switch on every click. With referral code ABC123 the text is
        // share_content1, a newline, the store listing link for this package, a blank line, then "
        // Refer Code = ABC123".
        String shareContent = (getString(R.string.share_content1) + "\nhttps://play.google.com/store/apps/details?id=" + ctx.getPackageName()
                + "\n\n Refer Code = " + tvRefer.getText());
        switch (view.getId()) {
            case R.id.llReferal:
                ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
                // Only the bare code goes to the clipboard, not the full message. The "label"
                // string is clip metadata and is not part of what gets pasted.
                ClipData clip = ClipData.newPlainText("label", tvRefer.getText());
                clipboard.setPrimaryClip(clip);
                MDToast.makeText(ctx, "Text Copied", MDToast.LENGTH_LONG, MDToast.TYPE_SUCCESS).show();
                break;
            case R.id.imgShare:
                Share(shareContent);
                break;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        // finish comes first and the back transition follows, matching the order onBackPressed
        // uses after super.
        Utils.backScreenAnimation(ctx);
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Utils.backScreenAnimation(ctx);
    }

    private void changeActionBarFont() {
        // Replaces the action bar title with a custom TextView, so the title can use the bundled
        // CARTWHEEL font at size 22 on a single line.
        TextView tv = new TextView(getApplicationContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(lp);
        tv.setText("Share");
        tv.setTextSize(22);
        tv.setMaxLines(1);
        tv.setTextColor(getResources().getColor(R.color.text_color_white));

        // createFromAsset throws a RuntimeException if the font file is missing from assets.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "font/CARTWHEEL.OTF");

        tv.setTypeface(typeface);
        // Setting only DISPLAY_SHOW_CUSTOM clears the other display flags, which is why home-as-up
        // is turned back on two lines below.
        getSupportActionBar().setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(tv);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable upArrow = ContextCompat.getDrawable(this, R.mipmap.ic_back);
        // Tints the back icon with the same white as the title text before installing it as the up
        // indicator.
        upArrow.setColorFilter(getResources().getColor(R.color.text_color_white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
    }

    /**
     * Sends the text straight to one fixed package. If that app is absent, startActivity throws
     * ActivityNotFoundException, which is caught here so the user sees a toast instead of a crash.
     */
    private void Whatsapp_Share(String msg) {
        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
        whatsappIntent.setType("text/plain");
        whatsappIntent.setPackage("com.whatsapp");
        whatsappIntent.putExtra(Intent.EXTRA_TEXT, msg);
        try {
            ctx.startActivity(whatsappIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(ctx, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the same plain-text send intent as Whatsapp_Share, but targets a different fixed
     * package.
     */
    private void Facebook_Share(String msg) {
        Intent FacebookIntent = new Intent(Intent.ACTION_SEND);
        FacebookIntent.setPackage("com.facebook.katana");
        FacebookIntent.setType("text/plain");
        FacebookIntent.putExtra(Intent.EXTRA_TEXT, msg);
        startActivity(FacebookIntent);
    }

    private void Share(String msg) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // The flag is set on the inner intent, which the chooser forwards to whichever app the
        // user picks.
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT, msg);
        // createChooser makes the system show the "Share App" picker every time, instead of going
        // to a saved default app.
        startActivity(Intent.createChooser(share, "Share App"));
    }

    private void Mail_Share(String msg) {
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        // EXTRA_EMAIL takes a String array of recipients. Here it holds a single empty entry.
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{""});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
        // Naming a single mail package sends the intent straight to that app without a chooser.
        // The subject is the app name, as in Share.
        emailIntent.setPackage("com.google.android.gm");
        startActivity(emailIntent);
    }
}
