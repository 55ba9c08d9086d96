/*
 * Shows the signed-in user's mobile number and referral code from Preferences above a grid of menu
 * entries that open the app's other screens. onCreate fills the header, replaces the action bar
 * title with a custom-font view, and binds the grid to menuImageList through MenuListAdapter. A
 * grid tap animates the cell and passes its position to gvClick, which maps positions 0 to 7 to a
 * screen or to the store rating page.
 */
package com.belnebex.rulesapp.Activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnebex.rulesapp.Adapter.MenuListAdapter;
import com.belnebex.rulesapp.R;
import com.belnebex.rulesapp.Util.Preferences;
import com.belnebex.rulesapp.Util.Utils;

import static com.belnebex.rulesapp.Util.Utils.*;

public class MenuActivity extends AppCompatActivity {
    private Context ctx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        ctx=this;
        init();
        changeActionBarFont();

        GridView gvMenu= findViewById(R.id.gvMenu);
        gvMenu.setAdapter(new MenuListAdapter(ctx, menuImageList));
        gvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Utils.animationPopUp(view);
                gvClick(i);
            }
        });
    }
    private void init(){
        TextView tvMobile= findViewById(R.id.tvMobile);
        TextView tvRefer= findViewById(R.id.tvRefer);

        // These are the values the login response saved, read fresh each time the screen is
        // created.
        Preferences preferences=new Preferences(ctx);
        String mobile=preferences.getPRE_Mobile();
        String refer=preferences.getPRE_Referral();

        tvMobile.setText("Mobile Number : "+mobile);
        tvRefer.setText("Referral Code : "+refer);

        tvMobile.setTypeface(customFont(ctx));
        tvRefer.setTypeface(customFont(ctx));
    }
    private void changeActionBarFont() {
        TextView tv = new TextView(getApplicationContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        tv.setLayoutParams(lp);
        tv.setText(getString(R.string.app_name));
        tv.setTextSize(22f);
        tv.setMaxLines(1);
        tv.setTextColor(getResources().getColor(R.color.text_color_white));
        Typeface typeface = Typeface.createFromAsset(getAssets(), "font/CARTWHEEL.OTF");
        tv.setTypeface(typeface);

        // setDisplayOptions replaces all display flags with DISPLAY_SHOW_CUSTOM, so the default
        // title is hidden and the text view built above is shown in its place.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(tv);
    }

    /**
     * Position 7 opens the store page instead of an activity, and positions above 7 start nothing.
     */
    private void gvClick(int pos){
        if(pos==0){
            startActivity(new Intent(ctx,HomeActivity.class));
        }else if(pos==1){
            startActivity(new Intent(ctx,ProfitActivity.class));
        }else if(pos==2){
            startActivity(new Intent(ctx,BalanceTransferActivity.class));
        }else if(pos==3){
            startActivity(new Intent(ctx,ReedemHistoryActivity.class));
        }else if(pos==4){
            startActivity(new Intent(ctx,ReferDownJoiningActivity.class));
        }else if(pos==5){
            startActivity(new Intent(ctx,NotificationActivity.class));
        }else if(pos==6){
            startActivity(new Intent(ctx,ShareActivity.class));
        }else if(pos==7){
            rateUs();
        }
        // This runs for every position, including 7 and any position that started nothing.
        nextScreenAnimation(ctx);
    }
    private void rateUs(){
        // The market: scheme is handled by the store app when one is installed.
        Uri uri = Uri.parse("market://details?id=" + ctx.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // These flags open the store in its own document task and keep it out of history, so it
        // does not stay on this app's back stack.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // When nothing handles market:, the same details page opens by web address instead.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + ctx.getPackageName())));
        }
    }
    private void logout(){
        Preferences preferences=new Preferences(ctx);
        // The stored token is overwritten with an empty string, and this screen finishes after
        // starting login so Back cannot return to it.
        preferences.setPRE_Token("");
        startActivity(new Intent(ctx,LoginActivity.class));
        finish();
    }

}
