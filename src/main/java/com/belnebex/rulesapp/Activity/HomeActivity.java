/*
 * Home screen with four task images. Tapping one opens TodayOfferActivity with a TAB extra from
 * "1" to "4" that identifies which task was chosen. onCreate runs init before loading banner slot
 * 11, because init assigns the banner container. The action bar gets a custom "Home" title and a
 * white up arrow, and both up and back close the screen with the back transition.
 */
package com.belnebex.rulesapp.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnebex.rulesapp.R;
import com.belnebex.rulesapp.Util.Utils;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    private Context ctx;
    ImageView imgTask1, imgTask2, imgTask3, imgTask4;
    LinearLayout linear_banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ctx = this;
        init();
       // Must follow init, because linear_banner is null until init assigns it.
       Utils.adLoad(11, ctx, linear_banner);
        changeActionBarFont();
    }

    private void init() {
        linear_banner = findViewById(R.id.linear_banner);
        imgTask1 = findViewById(R.id.imgTask1);
        imgTask2 = findViewById(R.id.imgTask2);
        imgTask3 = findViewById(R.id.imgTask3);
        imgTask4 = findViewById(R.id.imgTask4);
        imgTask1.setOnClickListener(this);
        imgTask2.setOnClickListener(this);
        imgTask3.setOnClickListener(this);
        imgTask4.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Utils.animationPopUp(view);
        // Only the four task images have this listener, so one branch always sets TAB before the
        // activity starts.
        Intent intent = new Intent(ctx, TodayOfferActivity.class);

        if (view == imgTask1) {
            intent.putExtra("TAB", "1");
        } else if (view == imgTask2) {
            intent.putExtra("TAB", "2");
        } else if (view == imgTask3) {
            intent.putExtra("TAB", "3");
        } else if (view == imgTask4) {
            intent.putExtra("TAB", "4");
        }
        startActivity(intent);
        Utils.nextScreenAnimation(ctx);

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        Utils.backScreenAnimation(ctx);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        Utils.backScreenAnimation(ctx);
        return true;
    }

    /**
     * Replaces the default title with a single-line white TextView in the CARTWHEEL asset font and
     * shows a white-tinted up arrow, and it needs the theme to supply an action bar.
     */
    private void changeActionBarFont() {
        // Set Custom Font Action bar
        TextView tv = new TextView(getApplicationContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(lp);
        tv.setText("Home");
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
}
