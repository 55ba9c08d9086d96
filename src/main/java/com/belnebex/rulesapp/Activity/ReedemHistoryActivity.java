/*
 * Shows a redeem history screen with two tabs, pending and transfer, that share one ListView.
 * Tapping a tab gives that tab the active background and the other the disable background, then
 * has API.callAPITransfer fill lvData with records for that tab's status string. onCreate looks up
 * the views, styles the action bar, loads the pending tab first and only then attaches the click
 * handlers.
 */
package com.belnebex.rulesapp.Activity;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnebex.rulesapp.R;
import com.belnebex.rulesapp.Util.API;
import com.belnebex.rulesapp.Util.Utils;

public class ReedemHistoryActivity extends AppCompatActivity implements View.OnClickListener {
    private Context ctx;
    TextView tvPending, tvSuccess;
    LinearLayout llTop;
    /**
     * PENDING and TRANSFER are the status values handed to API.callAPITransfer; they are public
     * static and not final, so any class can read or reassign them.
     */
    public static String PENDING = "pending";
    public static String TRANSFER = "transfer";
    ListView lvData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reedem_history);
        ctx = this;
        init();
        changeActionBarFont();
        // callPending needs the views found by init, so init must run first; the pending tab is
        // therefore the one shown on open.
        callPending();
        init_action();
    }

    private void init() {
        tvPending = findViewById(R.id.tvPending);
        tvSuccess = findViewById(R.id.tvSuccess);
        llTop = findViewById(R.id.llTop);
        lvData = findViewById(R.id.lvData);
        tvPending.setTypeface(Utils.customFont(ctx));
        tvSuccess.setTypeface(Utils.customFont(ctx));
    }

    private void init_action() {
        tvPending.setOnClickListener(this);
        tvSuccess.setOnClickListener(this);

    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        Utils.backScreenAnimation(ctx);
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Utils.backScreenAnimation(ctx);
    }

    /**
     * The title comes from a TextView that uses a font from the assets folder. setDisplayOptions
     * with only DISPLAY_SHOW_CUSTOM clears every other display flag, including home-as-up, which
     * is why setDisplayHomeAsUpEnabled(true) comes after it.
     */
    private void changeActionBarFont() {
        TextView textView = new TextView(getApplicationContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        textView.setText("Reedem History");
        textView.setTextSize(22.0f);
        textView.setMaxLines(1);
        textView.setTextColor(getResources().getColor(R.color.text_color_white));
        Typeface typeface = Typeface.createFromAsset(getAssets(), "font/CARTWHEEL.OTF");
        textView.setTypeface(typeface);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(textView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final Drawable upArrow = ContextCompat.getDrawable(this, R.mipmap.ic_back);
        // SRC_ATOP tints the back icon's opaque pixels white, keeping its shape.
        upArrow.setColorFilter(getResources().getColor(R.color.text_color_white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
    }

    @Override
    public void onClick(View view) {
        // Tabs are matched by view identity against the two fields, so other views reaching this
        // listener do nothing.
        if (view == tvPending) {
            callPending();
        } else if (view == tvSuccess) {
            tvPending.setBackground(getResources().getDrawable(R.drawable.disable));
            tvSuccess.setBackground(getResources().getDrawable(R.drawable.active));
            API.callAPITransfer(ctx, lvData, TRANSFER);
        }
    }

    /**
     * Marks pending as the active tab and requests pending records into the same list the transfer
     * tab uses.
     */
    private void callPending() {
        tvSuccess.setBackground(getResources().getDrawable(R.drawable.disable));
        tvPending.setBackground(getResources().getDrawable(R.drawable.active));
        API.callAPITransfer(ctx, lvData, PENDING);
    }
}
