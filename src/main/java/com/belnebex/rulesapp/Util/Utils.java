/*
 * Static helpers the screens share, plus process-wide state that screens write and read across
 * each other (isClick, pre_arrayList, the cached font). Network, toast, dialog and animation
 * helpers wrap the platform calls. The ad helpers read the ad type and per-tab ad units from
 * Preferences, place a Google or Facebook banner in a given layout or show an interstitial once
 * loaded. When a banner loads or is clicked, they update FullScreenActivity's countdown or the
 * stored click count. putInArray fills pre_arrayList from a server JSON, one tab per call, in the
 * order callers ask.
 */
package com.belnebex.rulesapp.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.belnebex.rulesapp.Activity.FullScreenActivity;
import com.belnebex.rulesapp.Model.ModelAllData;
import com.belnebex.rulesapp.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.Ad;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Shared state and helpers of the screens: dialogs, fonts, animations, device details and ads.
 */
public class Utils {

    /**
     * Device identifiers held for requests; the registration test sets both and expects the second
     * among RegistrationActivity's parameters.
     */
    public static String IMEI1 = "";
    public static String IMEI2 = "";
    /**
     * Set when an ad is tapped; the next credit of type "1" or "3" consumes it.
     */
    public static boolean isClick = false;
    public static String type = "";
    public static boolean notificationChecker = false;
    public static boolean isNotificationFragmentOpen = false;
    /**
     * Ad units of tab1..tab10, tabOther and tabOther1, in that order, as read by putInArray.
     */
    public static ArrayList<ModelAllData> pre_arrayList = new ArrayList<>();
    /**
     * Menu cells in the order of MenuActivity.gvClick.
     */
    public static int[] menuImageList = {R.drawable.menu_home, R.drawable.menu_profit, R.drawable.menu_reedem,
            R.drawable.menu_reedem_history, R.drawable.menu_refer, R.drawable.menu_notification,
            R.drawable.menu_share, R.drawable.menu_rate};
    /**
     * Loaded once per process from the first caller's assets and never reset.
     */
    private static Typeface font;

    public static boolean isOnline(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, which counts as offline.
        return info != null && info.isConnected();
    }

    public static void ShowToast(Context ctx, String message) {
        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
    }

    public static void dialog(Context ctx, String message) {
        alertDialog(ctx, ctx.getString(R.string.app_name), message);
    }

    /**
     * A dialog needs a screen; from a receiver the message is shown as a toast.
     */
    public static void alertDialog(Context ctx, String title, String message) {
        // A dialog needs an Activity window; from an Application or receiver context the title and
        // message are shown as one toast on two lines.
        if (!(ctx instanceof Activity)) {
            ShowToast(ctx, title + "\n" + message);
            return;
        }
        // The dialog is closed only by its OK button, and the caller gets no callback.
        new AlertDialog.Builder(ctx).setTitle(title).setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();
    }

    public static Dialog showProgressDialog(Context ctx) {
        Dialog progressDialog = new Dialog(ctx);
        // requestWindowFeature has to run before setContentView, or the platform throws.
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(new ProgressBar(ctx));
        // Not cancelable, so only hideProgressDialog closes it; each caller must reach that call
        // on every path.
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }

    public static void hideProgressDialog(Dialog progressDialog) {
        // Null and already-hidden dialogs are ignored, so calling this twice does nothing the
        // second time.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public static Typeface customFont(Context ctx) {
        if (font == null) {
            font = Typeface.createFromAsset(ctx.getAssets(), "font/CARTWHEEL.OTF");
        }
        return font;
    }

    /**
     * ctx must be an Activity, or the cast throws ClassCastException; it takes effect only when
     * called right after startActivity or finish.
     */
    public static void nextScreenAnimation(Context ctx) {
        ((Activity) ctx).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Same contract as nextScreenAnimation, with a slide to the right for going back.
     */
    public static void backScreenAnimation(Context ctx) {
        ((Activity) ctx).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    public static void animationPopUp(View view) {
        // Grows the view from 90% to full size around its centre in 150 ms as press feedback; the
        // view ends at its normal size.
        ScaleAnimation animation = new ScaleAnimation(0.9f, 1f, 0.9f, 1f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(150);
        view.startAnimation(animation);
    }

    /**
     * Reads one tab's ad units, {"full_id": ..., "banner_id": ...}, into pre_arrayList.
     */
    public static void putInArray(JSONObject json, String tab) throws JSONException {
        // A missing or non-object tab throws JSONException and adds nothing. The list is never
        // cleared here, so each call appends and a repeated pass duplicates entries.
        JSONObject unit = json.getJSONObject(tab);
        ModelAllData data = new ModelAllData();
        data.fullId = unit.getString("full_id");
        data.bannerId = unit.getString("banner_id");
        pre_arrayList.add(data);
    }

    /**
     * The time of a credit request, sent with it.
     */
    public static String getKey(Context ctx) {
        // Seconds since the epoch, e.g. 123456789 ms gives "123456"; ctx is not used.
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static String getMacAddress(Context ctx) {
        WifiManager wifiManager = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String mac = wifiManager.getConnectionInfo().getMacAddress();
        // A null address becomes "", so callers always get a string.
        return mac == null ? "" : mac;
    }

    public static String getDeviceName() {
        // Manufacturer and model joined by one space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * Blocks on Play services, so it is called from Volley's network thread (getParams).
     */
    public static String getGoogleAdvertiseId(Context ctx) {
        try {
            // Any failure, including Play services being absent or a call on the main thread,
            // yields "".
            return AdvertisingIdClient.getAdvertisingIdInfo(ctx).getId();
        } catch (Exception e) {
            return "";
        }
    }

    public static void setImageGlide(Context ctx, String url, final ProgressBar progressBar, ImageView imageView) {
        // The spinner shows until Glide reports either outcome; returning false in both lets Glide
        // still place the image or its error drawable.
        progressBar.setVisibility(View.VISIBLE);
        Glide.with(ctx).load(url).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                           boolean isFromMemoryCache, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }
        }).into(imageView);
    }

    /**
     * Picks the banner by the stored ad type, as FullScreenActivity.onResume does: "" none,
     * "0" Google, anything else Facebook.
     */
    public static void adLoad(int tab, Context ctx, LinearLayout linear_banner) {
        String adType = new Preferences(ctx).getPRE_ad_Type();
        if (adType.equalsIgnoreCase("")) {
            // An empty type clears the layout, so a banner placed earlier is removed.
            linear_banner.removeAllViews();
        } else if (adType.equalsIgnoreCase("0")) {
            bannerAdLoadGoogle(ctx, linear_banner, tab);
        } else {
            bannerAdLoadFacebook(ctx, linear_banner, tab);
        }
    }

    /**
     * The stored ad units of tab 1..12, or null before any were stored.
     */
    private static ModelAllData adUnit(Context ctx, int tab) {
        ArrayList<ModelAllData> arr = new Preferences(ctx).getPRE_Array();
        // tab is 1-based: with 12 stored units, tab 12 reads index 11 and tab 13 gives null.
        return arr == null || arr.size() < tab ? null : arr.get(tab - 1);
    }

    public static void bannerAdLoadGoogle(final Context ctx, LinearLayout linear_banner, final int tab) {
        ModelAllData unit = adUnit(ctx, tab);
        // With no stored unit this returns before removeAllViews, so any banner already in the
        // layout stays.
        if (unit == null) {
            return;
        }
        AdView adView = new AdView(ctx);
        // A banner built in code needs its size and unit id set before loadAd.
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(unit.bannerId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerLoaded(ctx);
            }

            @Override
            public void onAdClicked() {
                adClicked(ctx, tab);
            }
        });
        // Clearing first keeps one banner per layout.
        linear_banner.removeAllViews();
        linear_banner.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void bannerAdLoadFacebook(final Context ctx, LinearLayout linear_banner, final int tab) {
        ModelAllData unit = adUnit(ctx, tab);
        if (unit == null) {
            return;
        }
        // The Facebook banner is 50dp tall and takes its unit id in the constructor.
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(ctx, unit.bannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                bannerLoaded(ctx);
            }

            @Override
            public void onAdClicked(Ad ad) {
                adClicked(ctx, tab);
            }
        });
        linear_banner.removeAllViews();
        linear_banner.addView(adView);
        adView.loadAd();
    }

    /**
     * The first banner loaded on an opened rule starts its impression countdown.
     */
    private static void bannerLoaded(Context ctx) {
        // Only a FullScreenActivity with the flag still set starts the countdown. The flag is
        // cleared first, so later loads on that screen do not restart it.
        if (ctx instanceof FullScreenActivity && FullScreenActivity.isBannerLoaded) {
            FullScreenActivity.isBannerLoaded = false;
            // The stored value is in seconds, e.g. "20" gives Counter(20000); a non-numeric value
            // throws NumberFormatException.
            FullScreenActivity.Counter(Long.parseLong(new Preferences(ctx).getPRE_ImapressionSecound()) * 1000);
        }
    }

    /**
     * Marks the click for the click and install credits and counts it against today's limit.
     */
    private static void adClicked(Context ctx, int tab) {
        Preferences preferences = new Preferences(ctx);
        // A static flag, so it survives a change of screen but not the end of the process.
        isClick = true;
        // Each banner click adds one, e.g. 4 becomes 5.
        preferences.setPRE_ClickCount(preferences.getPRE_ClickCount() + 1);
        // Stored as text, e.g. tab 3 is saved as "3", for the credit request made later.
        preferences.setPRE_TabForDownloadAPI(String.valueOf(tab));
    }

    public static void FullScreenAdLoad(int tab, Context ctx) {
        ModelAllData unit = adUnit(ctx, tab);
        if (unit == null) {
            return;
        }
        // Shown as soon as it loads; if loading fails nothing is shown and no one is told.
        final InterstitialAd interstitialAd = new InterstitialAd(ctx);
        interstitialAd.setAdUnitId(unit.fullId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static void loadInterstitialFB(Context ctx, int tab) {
        ModelAllData unit = adUnit(ctx, tab);
        if (unit == null) {
            return;
        }
        final com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(ctx, unit.fullId);
        // The click callback is empty, so interstitial clicks neither set isClick nor add to the
        // click count, unlike banner clicks.
        interstitialAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }
        });
        interstitialAd.loadAd();
    }
}
