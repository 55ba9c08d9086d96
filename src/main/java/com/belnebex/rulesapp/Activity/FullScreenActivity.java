/*
 * Shows one item's title and description, loads interstitial and banner ads for the item's TAB,
 * and runs a countdown that sends a credit when it ends. The Context, tab, timer views and timer
 * are static, so the public static Counter method can reach the views of the latest instance.
 * onCreate must run before Counter, because onCreate assigns those fields. onCreate only shows the
 * starting seconds, and Counter starts the countdown. onResume may send a credit with type "1",
 * and the end of the countdown sends one with type "2".
 */
package com.belnebex.rulesapp.Activity;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnebex.rulesapp.Model.ModelAllData;
import com.belnebex.rulesapp.R;
import com.belnebex.rulesapp.Util.API;
import com.belnebex.rulesapp.Util.Preferences;
import com.belnebex.rulesapp.Util.Utils;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.util.ArrayList;

public class FullScreenActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Overwritten by each new instance in onCreate and used by the static methods and the timer
     * callbacks.
     */
    private static Context ctx;
    private TextView tvTitle;
    private TextView tvDesc;
    public static boolean isBannerLoaded = false;

    private static String tab = "";
    private static TextView tvTimer;
    private static LinearLayout llTimer;
    /**
     * Cancelled on back and up navigation so onFinish does not hide views or send a credit after
     * the screen has closed.
     */
    public static CountDownTimer yourCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen);
        ctx = this;

        tab = getIntent().getStringExtra("TAB");
        String SelectTitel = getIntent().getStringExtra("SelectTitel");
        String desc = getIntent().getStringExtra("desc");

        // Runs before init, and depends only on the static ctx and tab assigned just above.
        showFullScreen();

        init();
        tvTitle.setText(SelectTitel);
        tvDesc.setText(desc);

        isBannerLoaded = true;
        changeActionBarFont();
        init_action();
        Preferences preferences = new Preferences(ctx);
        // The stored value is in seconds and is converted to milliseconds. For example, "30" gives
        // 30000, and the label shows 30.
        Long impressionTime = Long.parseLong(preferences.getPRE_ImapressionSecound()) * 1000;
        tvTimer.setText("" + impressionTime / 1000);
    }


    @Override
    public boolean onSupportNavigateUp() {
        if (yourCountDownTimer != null) {
            yourCountDownTimer.cancel();
        }
        finish();
        Utils.backScreenAnimation(ctx);
        return true;
    }


    private void changeActionBarFont() {
        // Set Custom Font Action bar
        TextView tv = new TextView(getApplicationContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(lp);
        tv.setText(getString(R.string.app_name));
        tv.setTextSize(22);
        tv.setMaxLines(1);

        tv.setTextColor(getResources().getColor(R.color.text_color_white));
        Typeface typeface = Typeface.createFromAsset(getAssets(), "font/CARTWHEEL.OTF");
        tv.setTypeface(typeface);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(tv);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final Drawable upArrow = ContextCompat.getDrawable(this, R.mipmap.ic_back);
        upArrow.setColorFilter(getResources().getColor(R.color.text_color_white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (yourCountDownTimer != null) {
            yourCountDownTimer.cancel();
        }
        finish();
        Utils.backScreenAnimation(ctx);
    }


    @Override
    protected void onResume() {
        super.onResume();
        Preferences preferences = new Preferences(ctx);

        // Ads are set up only when the stored array is non-empty. An empty ad type removes the
        // banner, "0" loads a Google banner, and any other value loads a Facebook banner.
        ArrayList<ModelAllData> arr = preferences.getPRE_Array();

        if (arr != null && arr.size() != 0) {
            int i = Integer.parseInt(tab) - 1;
            String adType = preferences.getPRE_ad_Type();
            LinearLayout linear_banner = findViewById(R.id.linear_banner);

            if (adType.equalsIgnoreCase("")) {
                linear_banner.removeAllViews();
            } else {
                if (adType.equalsIgnoreCase("0")) {
                    Utils.bannerAdLoadGoogle(this, linear_banner, Integer.parseInt(tab));
                } else {
                    Utils.bannerAdLoadFacebook(ctx, linear_banner, Integer.parseInt(tab));
                    // Sends credit type "1" once per set Utils.isClick, then clears the flag so
                    // the next resume does not repeat it.
                    if (Utils.isClick) {
                        API.Credit(ctx, "1", "", tab);
                        Utils.isClick = false;
                    }
                }
            }

        }

    }


    private void init() {

        tvTitle = findViewById(R.id.tvTitle);
        tvDesc = findViewById(R.id.tvDesc);

        tvTimer = findViewById(R.id.tvTimer);
        llTimer = findViewById(R.id.llTimer);

        tvTimer.setTypeface(Utils.customFont(ctx));
        tvTitle.setTypeface(Utils.customFont(ctx));
        tvDesc.setTypeface(Utils.customFont(ctx));

    }

    private void init_action() {
    }

    @Override
    public void onClick(View view) {
        Utils.animationPopUp(view);
    }

    /**
     * Cancels any running timer first so that only one countdown exists. It ticks every 1000 ms
     * and shows whole seconds through integer division, so 29999 ms displays as 29. On finish it
     * hides the timer row and sends credit type "2". Exceptions from creating the timer are caught
     * and dropped.
     */
    public static void Counter(long timer) {
        try {
            if (yourCountDownTimer != null) {
                yourCountDownTimer.cancel();
                yourCountDownTimer = null;
            }

            yourCountDownTimer = new CountDownTimer(timer, 1000) {

                public void onTick(long millisUntilFinished) {

                    tvTimer.setText("" + millisUntilFinished / 1000);
                }

                public void onFinish() {
                    llTimer.setVisibility(View.GONE);
                    API.Credit(ctx, "2", "", tab);
                }

            }.start();

        } catch (Exception e) {
        }
    }

    /**
     * Shows "Please wait..." and cancels it after 500 ms. The no-argument Handler binds to the
     * calling thread's looper, so this must be called on a thread with a looper.
     */
    private static void customToast() {
        final MDToast toast = MDToast.makeText(ctx, "Please wait...", Toast.LENGTH_SHORT);
        toast.show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, 500);
    }

    /**
     * Loads a Google interstitial when the ad type is "0" and a Facebook one for any other
     * non-empty type. It does nothing if the stored array is null or empty, or if the type is
     * empty.
     */
    private static void showFullScreen() {
        Preferences preferences = new Preferences(ctx);

        ArrayList<ModelAllData> arr = preferences.getPRE_Array();

        if (arr != null && arr.size() != 0) {
            int i = Integer.parseInt(tab) - 1;
            String adType = preferences.getPRE_ad_Type();

            if (!adType.equalsIgnoreCase("")) {
                if (adType.equalsIgnoreCase("0")) {
                    Utils.FullScreenAdLoad(Integer.parseInt(tab), ctx);
                } else {
                    Utils.loadInterstitialFB(ctx,Integer.parseInt(tab));
                }
            }

        }

    }

}
