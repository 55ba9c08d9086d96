/*
 * Covers the offer screen, the rules list and the rule reader for a logged-in account. Preferences
 * are read and written directly to set the ad type, click counts and impression time before a
 * screen is built. Screens pass the offer tab along as the "TAB" extra: from the home tile to
 * TodayOfferActivity, then to DbListActivity, then to FullScreenActivity, which also takes the
 * rule's title and text. Credit is checked through the balance in Preferences, which changes only
 * after the backend answers, so the tests wait for it with await.
 */
package com.belnebex.rulesapp;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belnebex.rulesapp.Activity.DbListActivity;
import com.belnebex.rulesapp.Activity.FullScreenActivity;
import com.belnebex.rulesapp.Activity.HomeActivity;
import com.belnebex.rulesapp.Activity.TodayOfferActivity;
import com.belnebex.rulesapp.Util.Preferences;
import com.belnebex.rulesapp.Util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static com.belnebex.rulesapp.Backend.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Today's offer, the rules list, reading a rule for impression credit, and ad click credit. */
@RunWith(RobolectricTestRunner.class)
public class OfferTest {
    private Preferences preferences;

    @Before
    public void setUp() throws Exception {
        start();
        loggedIn();
        preferences = new Preferences(RuntimeEnvironment.getApplication());
        // Utils.isClick is a static flag marking a pending ad click; it is cleared so each test
        // sees only the clicks it makes.
        Utils.isClick = false;
    }

    private TodayOfferActivity offer(String tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TodayOfferActivity.class).putExtra("TAB", tab);
        return Robolectric.buildActivity(TodayOfferActivity.class, intent).setup().get();
    }

    /**
     * Returns the controller rather than the activity, so a test can drive later lifecycle steps
     * such as pause and resume.
     */
    private ActivityController<FullScreenActivity> rule(String tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenActivity.class)
                .putExtra("TAB", tab).putExtra("SelectTitel", "Tennis: Scoring").putExtra("desc", "Points are 15, 30 and 40.");
        return Robolectric.buildActivity(FullScreenActivity.class, intent).setup();
    }

    @Test
    public void todaysOfferShowsTheCountsWithABannerAndGoOpensTheRules() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The first task tile on the home screen opens the offer for tab "1".
        home.findViewById(R.id.imgTask1).performClick();
        Intent toOffer = nextStarted();
        assertEquals("1", toOffer.getStringExtra("TAB"));
        TodayOfferActivity offer = Robolectric.buildActivity(TodayOfferActivity.class, toOffer).setup().get();
        // The counts are filled in once the report comes back, so the test waits for the
        // impression text before reading both. Tab 1 starts at 0 of 20 impressions and 0 of 5
        // clicks, with one banner added.
        await(() -> !text(offer, R.id.tvImp).isEmpty());
        assertEquals("0/20", text(offer, R.id.tvImp));
        assertEquals("0/5", text(offer, R.id.tvClick));
        assertEquals(1, ((LinearLayout) offer.findViewById(R.id.linear_banner)).getChildCount());

        offer.findViewById(R.id.imgGo).performClick();
        Intent toList = nextStarted();
        assertEquals(DbListActivity.class.getName(), toList.getComponent().getClassName());
        assertEquals("1", toList.getStringExtra("TAB"));
    }

    @Test
    public void countsAreCappedAtTheirTotals() throws Exception {
        // Four credits are made, one more than tab 4's click total of 3. This shows the count
        // stops at its total: the screen reads 3/3, not 4/3, while impressions stay at 0/15.
        for (int i = 0; i < 4; i++) {
            credit("1", "4");
        }
        TodayOfferActivity offer = offer("4");
        await(() -> !text(offer, R.id.tvClick).isEmpty());
        assertEquals("3/3", text(offer, R.id.tvClick));
        assertEquals("0/15", text(offer, R.id.tvImp));
    }

    @Test
    public void theBannerGoesOnceTodaysClicksReachTheLimit() {
        // Setting today's click count to the stored maximum makes the offer screen add no banner.
        preferences.setPRE_ClickCount(Integer.parseInt(preferences.getPRE_G_MaxClick()));
        TodayOfferActivity offer = offer("2");
        assertEquals(0, ((LinearLayout) offer.findViewById(R.id.linear_banner)).getChildCount());
    }

    @Test
    public void noAdTypeShowsNoBanner() {
        // An empty ad type means no banner is added to the home screen either.
        preferences.setPRE_ad_Type("");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(0, ((LinearLayout) home.findViewById(R.id.linear_banner)).getChildCount());
    }

    @Test
    public void rulesListReadsTheBundledDatabaseAndOpensARule() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DbListActivity.class).putExtra("TAB", "2");
        DbListActivity list = Robolectric.buildActivity(DbListActivity.class, intent).setup().get();
        ListView lv = list.findViewById(R.id.lv);
        ListAdapter rows = lv.getAdapter();
        // The rows come from the database bundled with the app, 8 of them for tab 2. Tapping a row
        // passes its title and full text on to FullScreenActivity.
        assertEquals(8, rows.getCount());
        View first = rows.getView(0, null, lv);
        assertEquals("Football: Offside", ((TextView) first.findViewById(R.id.tvData)).getText().toString());

        lv.performItemClick(first, 0, 0);
        Intent toRule = nextStarted();
        assertEquals(FullScreenActivity.class.getName(), toRule.getComponent().getClassName());
        assertEquals("2", toRule.getStringExtra("TAB"));
        assertEquals("Football: Offside", toRule.getStringExtra("SelectTitel"));
        assertTrue(toRule.getStringExtra("desc").startsWith("A player is in an offside position"));
    }

    @Test
    public void readingARuleUntilTheCountdownEndsCreditsTheImpression() {
        FullScreenActivity rule = rule("1").get();
        assertEquals("Tennis: Scoring", text(rule, R.id.tvTitle));
        // idle runs the posted main-thread work, so the countdown view is shown before any time is
        // advanced.
        idle();
        assertEquals(View.VISIBLE, rule.findViewById(R.id.llTimer).getVisibility());
        // Advancing the main looper by 11 seconds lets the countdown finish. The timer hides, the
        // impression is credited for a balance of 0.10, and a dialog titled Credited appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(View.GONE, rule.findViewById(R.id.llTimer).getVisibility());
        await(() -> "0.10".equals(preferences.getPRE_Balance()));
        assertEquals("Credited", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void aTappedBannerIsCountedAndTheFacebookScreenCreditsItOnce() {
        // Ad type "1" makes the rule screen add a banner that this test can tap.
        preferences.setPRE_ad_Type("1");
        preferences.setPRE_ImapressionSecound("600");
        ActivityController<FullScreenActivity> controller = rule("3");
        idle();
        View banner = ((LinearLayout) controller.get().findViewById(R.id.linear_banner)).getChildAt(0);
        // A tap records the click: the flag is set, today's click count becomes 1, and tab "3" is
        // stored as the tab for the download credit.
        banner.performClick();
        assertTrue(Utils.isClick);
        assertEquals(1, preferences.getPRE_ClickCount());
        assertEquals("3", preferences.getPRE_TabForDownloadAPI());

        // Pausing and then resuming stands for coming back from the ad. On resume the screen
        // clears the flag and the click is credited once, bringing the balance to 0.50.
        controller.pause().resume();
        assertFalse(Utils.isClick);
        await(() -> "0.50".equals(preferences.getPRE_Balance()));
    }
}
