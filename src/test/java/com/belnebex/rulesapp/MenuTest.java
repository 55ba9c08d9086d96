/*
 * Checks the menu screen against a logged-in account. The header lines are built from the mobile
 * number that loggedIn returns and the referral code held in Preferences. Each of the eight grid
 * cells is then clicked in turn, and the intent it started is read back through nextStarted.
 */
package com.belnebex.rulesapp;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.belnebex.rulesapp.Activity.BalanceTransferActivity;
import com.belnebex.rulesapp.Activity.HomeActivity;
import com.belnebex.rulesapp.Activity.MenuActivity;
import com.belnebex.rulesapp.Activity.NotificationActivity;
import com.belnebex.rulesapp.Activity.ProfitActivity;
import com.belnebex.rulesapp.Activity.ReedemHistoryActivity;
import com.belnebex.rulesapp.Activity.ReferDownJoiningActivity;
import com.belnebex.rulesapp.Activity.ShareActivity;
import com.belnebex.rulesapp.Util.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.belnebex.rulesapp.Backend.*;
import static org.junit.Assert.*;

/** The menu shows the account and opens a screen per cell, the last one the store page. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void menuShowsTheAccountAndOpensEachScreen() throws Exception {
        start();
        String mobile = loggedIn();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        assertEquals("Mobile Number : " + mobile, text(menu, R.id.tvMobile));
        assertEquals("Referral Code : " + new Preferences(RuntimeEnvironment.getApplication()).getPRE_Referral(), text(menu, R.id.tvRefer));

        GridView grid = menu.findViewById(R.id.gvMenu);
        ListAdapter cells = grid.getAdapter();
        // The count is pinned at 8 so that the loop over the seven screen classes, plus the
        // separate store check at position 7, covers every cell.
        assertEquals(8, cells.getCount());
        Class<?>[] screens = {HomeActivity.class, ProfitActivity.class, BalanceTransferActivity.class, ReedemHistoryActivity.class,
                ReferDownJoiningActivity.class, NotificationActivity.class, ShareActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // performItemClick goes through the grid's item click listener with a view from the
            // adapter, so cell i must start screens[i]: position 0 opens HomeActivity and position
            // 6 opens ShareActivity.
            grid.performItemClick(cells.getView(i, null, grid), i, 0);
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
        // The last cell starts no screen of the app; it starts a VIEW intent on the market URI for
        // this package.
        grid.performItemClick(cells.getView(7, null, grid), 7, 0);
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.belnebex.rulesapp", store.getDataString());
    }
}
