/*
 * Drives NotificationActivity over a logged-in account whose list holds three notifications: a
 * text card, an image card and a video card. setUp waits for the list's adapter because the items
 * arrive after the screen is set up. Cards are then inspected either by binding a fresh holder or
 * by taking the one the RecyclerView laid out. The second test pushes a message through the
 * broadcast that starts GcmIntentService and runs that service by hand. It then checks both the
 * system notification and that the open list received a new adapter.
 */
package com.belnebex.rulesapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnebex.rulesapp.Activity.NotificationActivity;
import com.belnebex.rulesapp.Adapter.NotificationAdapter;
import com.belnebex.rulesapp.Notification.GcmIntentService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.belnebex.rulesapp.Backend.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The notification list, and a push that shows a notification and refreshes the open list. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private NotificationActivity screen;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        start();
        loggedIn();
        screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        list = screen.findViewById(R.id.recyclerview);
        // await polls until the condition holds, so every test begins after the first load has set
        // the adapter.
        await(() -> list.getAdapter() != null);
    }

    /**
     * Creates and binds a holder outside the RecyclerView, so its views reflect onBindViewHolder
     * for that position without depending on layout or scrolling.
     */
    private NotificationAdapter.MyViewHolder card(int position) {
        NotificationAdapter adapter = (NotificationAdapter) list.getAdapter();
        NotificationAdapter.MyViewHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void listShowsTextImageAndVideoCards() {
        assertEquals(3, list.getAdapter().getItemCount());
        NotificationAdapter.MyViewHolder text = card(0);
        assertEquals("Welcome", text.txtTitle.getText().toString());
        assertEquals("Read a rule a day and earn while you read.", text.txtMsg.getText().toString());
        assertEquals(View.GONE, text.img.getVisibility());

        // The image card is taken from the laid-out list rather than from card(), so the test
        // watches the holder that the list itself bound.
        NotificationAdapter.MyViewHolder image = (NotificationAdapter.MyViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals(View.VISIBLE, image.img.getVisibility());
        assertEquals(View.GONE, image.txtMsg.getVisibility());
        await(() -> image.img.getDrawable() != null);
        // Once the image drawable is set, the card's progress bar is expected to be hidden.
        assertEquals(View.GONE, image.progressBar1.getVisibility());

        NotificationAdapter.MyViewHolder video = card(2);
        assertEquals(View.VISIBLE, video.imgPlay.getVisibility());
        // Tapping the video thumbnail opens the video link with ACTION_VIEW.
        video.imgVideo.performClick();
        Intent watch = nextStarted();
        assertEquals(Intent.ACTION_VIEW, watch.getAction());
        assertEquals("https://www.youtube.com/watch?v=offside", watch.getDataString());
    }

    @Test
    public void pushShowsASystemNotificationAndRefreshesTheOpenList() {
        // Kept for comparison later, since the refresh shows up as a different adapter object.
        Object shown = list.getAdapter();
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("status", "1").putExtra("title", "Double credit").putExtra("message", "offer=Every rule pays twice today");
        // Robolectric hands the broadcast to the registered receiver, which only records a service
        // start; the test then creates the service and handles its intent directly.
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        idle();
        Intent handed = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), handed.getComponent().getClassName());
        Robolectric.buildIntentService(GcmIntentService.class, handed).create().handleIntent();

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        assertEquals(1, notifications.size());
        assertEquals("Double credit", shadowOf(notifications.get(0)).getContentTitle().toString());
        // The message extra "offer=Every rule pays twice today" appears without its "offer="
        // prefix, in both the content text and the big text.
        assertEquals("Every rule pays twice today", shadowOf(notifications.get(0)).getContentText().toString());
        assertEquals("Every rule pays twice today", shadowOf(notifications.get(0)).getBigText().toString());
        await(() -> list.getAdapter() != shown);
    }
}
