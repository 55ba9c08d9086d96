/*
 * Shows rows read from the local database in a list and opens a tapped row in FullScreenActivity.
 * onCreate reads the TAB extra, which picks the banner passed to Utils.adLoad, then fills the
 * ListView from DbHelper.getData through DataListAdapter. A tap forwards TAB along with the row's
 * title and desc as extras. On every resume, including the return from FullScreenActivity, the
 * banner is cleared once the stored click count reaches the stored maximum.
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnebex.rulesapp.Adapter.DataListAdapter;
import com.belnebex.rulesapp.Data.DataListView;
import com.belnebex.rulesapp.Data.DbHelper;
import com.belnebex.rulesapp.R;
import com.belnebex.rulesapp.Util.Preferences;
import com.belnebex.rulesapp.Util.Utils;

import java.util.ArrayList;

public class DbListActivity extends AppCompatActivity {

    private Context ctx;
    /**
     * Comes from the starting intent and is passed to Integer.parseInt, so a missing or
     * non-numeric TAB extra throws in onCreate.
     */
    private String tab;
    ArrayList<DataListView> arrayList;
    LinearLayout linear_banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_db_list);
        ctx = this;

        tab = getIntent().getStringExtra("TAB");
        linear_banner = findViewById(R.id.linear_banner);

        Utils.adLoad(Integer.parseInt(tab), ctx, linear_banner);

        changeActionBarFont();
        DbHelper db = new DbHelper(ctx);

        // Kept as a field so the click listener indexes the same list the adapter shows, and
        // position maps straight to an element.
        arrayList = db.getData();

        ListView lv = findViewById(R.id.lv);
        lv.setAdapter(new DataListAdapter(ctx, arrayList));


        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Utils.animationPopUp(view);
                Intent intent = new Intent(ctx, FullScreenActivity.class);
                intent.putExtra("TAB", tab);
                // The extra keys "TAB", "SelectTitel" and "desc" must match exactly what
                // FullScreenActivity reads.
                intent.putExtra("SelectTitel", arrayList.get(position).title);
                intent.putExtra("desc", arrayList.get(position).desc);
                startActivity(intent);
                Utils.nextScreenAnimation(ctx);
            }
        });


    }

    @Override
    public boolean onSupportNavigateUp() {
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
    protected void onResume() {
        super.onResume();

        Preferences preferences = new Preferences(ctx);

        int clickCount = preferences.getPRE_ClickCount();
        // The maximum is stored as a string and parsed here. With a count of 5 and a maximum of 5,
        // every banner view is removed.
        int maxClick = Integer.parseInt(preferences.getPRE_G_MaxClick());
        if (clickCount >= maxClick) {
            linear_banner.removeAllViews();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        Utils.backScreenAnimation(ctx);
    }
}
