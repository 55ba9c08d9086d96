/*
 * Exercises the money side for a logged-in account: install credit through the package-added
 * broadcast, the profit summary, the redeem form and its history. Balances are set up with the
 * credit helper and read through screens or Preferences. todayOnTab asks the backend directly for
 * a tab's click report for the day, using the stored token.
 */
package com.belnebex.rulesapp;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belnebex.rulesapp.Activity.BalanceTransferActivity;
import com.belnebex.rulesapp.Activity.ProfitActivity;
import com.belnebex.rulesapp.Activity.ReedemHistoryActivity;
import com.belnebex.rulesapp.Util.Preferences;
import com.belnebex.rulesapp.Util.Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.belnebex.rulesapp.Backend.*;
import static org.junit.Assert.*;

/** Install credit, profit, the payout request and its history. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Before
    public void setUp() throws Exception {
        start();
    }

    /**
     * Reads the "data" object of the real_click_report answer for a tab; its "count" shows whether
     * an install was credited.
     */
    private JSONObject todayOnTab(String tab) throws Exception {
        String token = new Preferences(RuntimeEnvironment.getApplication()).getPRE_Token();
        return call("real_click_report/" + tab, token, null).getJSONObject("data");
    }

    @Test
    public void anInstallAfterAnAdClickIsCreditedOnce() throws Exception {
        loggedIn();
        // A pending ad click on tab "3" is what makes the next install count. The receiver then
        // clears the flag and credits 1.00.
        Utils.isClick = true;
        new Preferences(RuntimeEnvironment.getApplication()).setPRE_TabForDownloadAPI("3");
        Intent installed = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game"));
        RuntimeEnvironment.getApplication().sendBroadcast(installed);
        await(() -> !Utils.isClick);
        await(() -> "1.00".equals(new Preferences(RuntimeEnvironment.getApplication()).getPRE_Balance()));
        assertEquals("1", todayOnTab("3").getString("count"));

        // The same broadcast sent again finds no pending click, so the count stays at 1. idle and
        // a short sleep give any work the receiver started time to reach the backend before the
        // count is read.
        RuntimeEnvironment.getApplication().sendBroadcast(installed);
        idle();
        Thread.sleep(300);
        assertEquals("1", todayOnTab("3").getString("count"));
    }

    @Test
    public void profitShowsBalanceIncomeAndExpense() throws Exception {
        loggedIn();
        // One credit makes both the balance and the earnings Rs 1.00, with nothing transferred.
        credit("3", "1");
        ProfitActivity profit = Robolectric.buildActivity(ProfitActivity.class).setup().get();
        await(() -> !text(profit, R.id.tvBalance).isEmpty());
        assertEquals("Rs 1.00", text(profit, R.id.tvBalance));
        assertEquals("Rs 1.00", text(profit, R.id.tvEarning));
        assertEquals("Rs 0.00", text(profit, R.id.tvTransfer));
    }

    @Test
    public void redeemChecksItsFieldsAndSendsTheRequest() throws Exception {
        String mobile = loggedIn();
        credit("3", "1");
        BalanceTransferActivity redeem = Robolectric.buildActivity(BalanceTransferActivity.class).setup().get();
        // Checks run in order, mobile first and amount next. An empty mobile, then a five-digit
        // one, then a missing amount each set that field's error and stop the submit.
        redeem.findViewById(R.id.imgSubmit).performClick();
        assertEquals("Requied Mobile Number", error(redeem, R.id.edMobile));
        type(redeem, R.id.edMobile, "98765");
        redeem.findViewById(R.id.imgSubmit).performClick();
        assertEquals("Invaild Mobile Number", error(redeem, R.id.edMobile));
        type(redeem, R.id.edMobile, mobile);
        redeem.findViewById(R.id.imgSubmit).performClick();
        assertEquals("Requied Amount", error(redeem, R.id.edAmount));

        // 5 is more than the 1.00 balance, so an insufficient-balance dialog appears and the
        // amount is kept. 0.75 fits, so the request is sent and both fields are cleared.
        type(redeem, R.id.edAmount, "5");
        redeem.findViewById(R.id.imgSubmit).performClick();
        assertEquals("Insufficient balance", dialogMessage());
        assertEquals("5", text(redeem, R.id.edAmount));

        type(redeem, R.id.edAmount, "0.75");
        redeem.findViewById(R.id.imgSubmit).performClick();
        await(() -> text(redeem, R.id.edAmount).isEmpty());
        assertEquals("Your reedem request has been sent", dialogMessage());
        assertEquals("", text(redeem, R.id.edMobile));
    }

    /**
     * Reads a history row as status, amount and transfer date, using an empty string when the date
     * view is hidden.
     */
    private String[] row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return new String[]{((TextView) row.findViewById(R.id.tvStatus)).getText().toString(),
                ((TextView) row.findViewById(R.id.tvAmount)).getText().toString(),
                row.findViewById(R.id.tvTransferDate).getVisibility() == View.VISIBLE
                        ? ((TextView) row.findViewById(R.id.tvTransferDate)).getText().toString() : ""};
    }

    @Test
    public void historyListsPendingRequestsAndAnEmptyTabSaysSo() throws Exception {
        String mobile = loggedIn();
        credit("3", "1");
        // A type 2 wallet request for 0.40, made straight against the backend, leaves one pending
        // request for the history screen to list.
        call("walletCreate", new Preferences(RuntimeEnvironment.getApplication()).getPRE_Token(), "type=2&mobile_no=" + mobile + "&amount=0.40");
        ReedemHistoryActivity history = Robolectric.buildActivity(ReedemHistoryActivity.class).setup().get();
        ListView list = history.findViewById(R.id.lvData);
        await(() -> list.getAdapter() != null);
        assertArrayEquals(new String[]{"Still pending", "Rs 0.40", ""}, row(list, 0));

        // The success tab has nothing for this account, so a no-record dialog appears and the list
        // adapter is removed.
        history.findViewById(R.id.tvSuccess).performClick();
        assertEquals("No record found", dialogMessage());
        assertNull(list.getAdapter());
    }

    @Test
    public void settledPayoutsShowCompletedWithTheAmountPaidOrRejected() {
        // This seeded account has two settled payouts. The completed one shows the amount paid and
        // the transfer date in brackets; the rejected one shows no date.
        login("9000000001", "admin123");
        ReedemHistoryActivity history = Robolectric.buildActivity(ReedemHistoryActivity.class).setup().get();
        history.findViewById(R.id.tvSuccess).performClick();
        ListView list = history.findViewById(R.id.lvData);
        await(() -> list.getAdapter() != null);
        ListAdapter rows = list.getAdapter();
        assertEquals(2, rows.getCount());
        assertArrayEquals(new String[]{"Completed", "Rs 95", "(03-12-2026)"}, row(list, 0));
        assertArrayEquals(new String[]{"Rejected", "Rs 50", ""}, row(list, 1));
    }
}
