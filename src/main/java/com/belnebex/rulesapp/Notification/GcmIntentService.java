/*
 * Turns incoming GCM data messages into system notifications that open SplashActivity.
 * onHandleIntent runs on the IntentService worker thread, passes the extras of non-empty data
 * messages to sendNotification, then releases the wake lock taken by GcmBroadcastReceiver.
 * sendNotification reads status, message and title from the bundle and sets
 * Utils.notificationChecker for status 1. It calls the notification screen's refresh when
 * Utils.isNotificationFragmentOpen is set, plays the default sound and a 700 ms vibration, and
 * posts the notification, through the notify_001 channel on Android O and later. Any exception
 * inside it is printed and the message is dropped.
 */
package com.belnebex.rulesapp.Notification;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.belnebex.rulesapp.Activity.NotificationActivity;
import com.belnebex.rulesapp.Activity.SplashActivity;
import com.belnebex.rulesapp.MyApplication;
import com.belnebex.rulesapp.R;
import com.belnebex.rulesapp.Util.Utils;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.Random;

public class GcmIntentService extends IntentService {
    /**
     * Replaced by each notification's random id before notify is called; the initial 1 is never
     * used for posting.
     */
    private int NOTIFICATION_ID = 1;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        // Only downstream data messages with a non-empty extras bundle produce a notification;
        // other GCM message types are just acknowledged by releasing the wake lock below.
        if (!extras.isEmpty() && GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
            Log.d("OUSHNOTIFCY", extras.toString() + "");
            //noinspection MissingPermission
            sendNotification(extras);
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * Shared static state written only by the pre-Oreo branch of sendNotification; the Oreo branch
     * uses its own local manager and builder instead.
     */
    public static NotificationManager mNotificationManager;

    public static NotificationCompat.Builder mBuilder;

    public static PendingIntent contentIntent;


    @SuppressLint("MissingPermission")
    private void sendNotification(Bundle bundle) {
        String message = null;
        String notify_id = null;
        Log.d("MessgeGcm", bundle + "");
        try {
            // A missing status key makes toString throw here, and the outer catch then drops the
            // whole message; only status 1 fills in message and an id, and status 4 does nothing
            // in this block.
            String status = bundle.get("status").toString();
            if (status.equalsIgnoreCase("4")) {
            } else if (status.equalsIgnoreCase("1")) {
                Utils.notificationChecker = true;
                message = bundle.get("message").toString();
                // Keeps the text after the last '=': "key=val=Hello" becomes "Hello"; with no '='
                // lastIndexOf gives -1 and substring(0) keeps the whole message.
                int lastIndex = message.lastIndexOf("=");
                message = message.substring(lastIndex + 1);

                Random random = new Random();
                // nextInt(15) yields 0 to 14, so ids fall in 65 to 79; a draw of 3 gives id 68,
                // and a later notification drawing the same id replaces the earlier one still
                // shown.
                int randomId = random.nextInt(15) + 65;
                notify_id = String.valueOf(randomId);
            }
            // Runs whatever the status: when Utils.isNotificationFragmentOpen is set,
            // NotificationActivity.callAPINotification is called from this worker thread.
            if (Utils.isNotificationFragmentOpen) {
                Log.e("status", "visible");
                NotificationActivity.callAPINotification();
            } else {
                Log.e("status", "gone");
            }
            // From Android O a notification needs a channel; the builder and the channel created
            // below both use the id notify_001, and they must stay equal or the notification is
            // not shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_logo);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(MyApplication.getAppContext(), "notify_001");
                Intent ii = new Intent(MyApplication.getAppContext(), SplashActivity.class);
                // Request code 0 with no flags means every notification here shares one
                // PendingIntent for SplashActivity.
                PendingIntent pendingIntent = PendingIntent.getActivity(MyApplication.getAppContext(), 0, ii, 0);

                NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
                bigText.bigText(message);
                mBuilder.setContentIntent(pendingIntent);
                mBuilder.setSmallIcon(R.mipmap.ic_logo);
                mBuilder.setLargeIcon(icon);
                mBuilder.setContentTitle(bundle.get("title").toString());
                mBuilder.setContentText(message);
                mBuilder.setPriority(Notification.PRIORITY_MAX);
                mBuilder.setStyle(bigText);

                mBuilder.setAutoCancel(true);
                NotificationManager mNotificationManager = (NotificationManager) MyApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    //Configure Notification Channel
                    String NOTIFICATION_CHANNEL_ID = "notify_001";
                    // Creating a channel that already exists leaves its importance as first set,
                    // so repeating this on every message keeps the original settings.
                    NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
                    mNotificationManager.createNotificationChannel(notificationChannel);
                }
                // Sound and vibration are triggered by hand; their failures are caught locally so
                // the notification is still posted.
                try {
                    Uri urinotification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), urinotification);
                    r.play();

                    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    v.vibrate(700);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // notify_id is set only in the status 1 branch; when it is null parseInt throws
                // and the outer catch skips posting.
                NOTIFICATION_ID = Integer.parseInt(notify_id);
                mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
            } else {
                mNotificationManager = (NotificationManager)
                        this.getSystemService(Context.NOTIFICATION_SERVICE);
                Intent showIntent = new Intent(getApplicationContext(), SplashActivity.class);

                // CLEAR_TASK together with NEW_TASK makes a tap start SplashActivity in a fresh
                // task, dropping any activities already in it.
                showIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                showIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                showIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                contentIntent = PendingIntent.getActivity(this, 0, showIntent, 0);
                Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_logo);


                Uri urinotification = null;
                try {
                    urinotification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), urinotification);
                    r.play();

                    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    v.vibrate(700);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The pre-O builder has no channel; setSound attaches the same default
                // notification URI played above.
                mBuilder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.ic_logo)
                        .setLargeIcon(icon)
                        .setContentTitle(bundle.get("title").toString())
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                        .setContentText(message)
                        .setSound(urinotification);


                mBuilder.setContentIntent(contentIntent);
                mBuilder.setAutoCancel(true);
                NOTIFICATION_ID = Integer.parseInt(notify_id);
                mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
