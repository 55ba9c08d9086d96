/*
 * Builds a small referral tree through the test backend and checks the downline screen for its
 * root account. Account a joins with the seed code, b and d join with a's code, and c joins with
 * b's. So a sees b and d, and b has one joining of its own. account returns the new account's
 * code, which is then used as the next referrer.
 */
package com.belnebex.rulesapp;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belnebex.rulesapp.Activity.ReferDownJoiningActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.belnebex.rulesapp.Backend.*;
import static org.junit.Assert.*;

/** The referral downline, and a member's own joinings on tapping a row that has some. */
@RunWith(RobolectricTestRunner.class)
public class ReferTest {

    /**
     * Renders one row through the adapter and reads its name field.
     */
    private static String name(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tvName)).getText().toString();
    }

    @Test
    public void downlineListsJoiningsAndOpensAMembersOwn() throws Exception {
        start();
        String a = newMobile(), b = newMobile(), c = newMobile(), d = newMobile();
        String codeOfA = account(a, SEED_REFERRAL);
        account(c, account(b, codeOfA));
        account(d, codeOfA);
        login(a, "secret");

        ReferDownJoiningActivity refer = Robolectric.buildActivity(ReferDownJoiningActivity.class).setup().get();
        ListView joining = refer.findViewById(R.id.lvJoining), sub = refer.findViewById(R.id.lvSubJoining);
        await(() -> joining.getAdapter() != null);
        ListAdapter rows = joining.getAdapter();
        assertEquals(2, rows.getCount());
        // Rows are expected in joining order, so b comes first; its joining count is 1, standing
        // for c.
        assertEquals("User" + b, name(joining, 0));
        View rowOfB = rows.getView(0, null, joining);
        assertEquals("1", ((TextView) rowOfB.findViewById(R.id.tvJoining)).getText().toString());
        assertEquals(b, ((TextView) rowOfB.findViewById(R.id.tvMobile)).getText().toString());

        // d has no joinings, so tapping its row leaves the sub-list hidden.
        joining.performItemClick(rows.getView(1, null, joining), 1, 0);
        idle();
        assertEquals(View.GONE, sub.getVisibility());

        joining.performItemClick(rowOfB, 0, 0);
        // Tapping b's row loads b's joinings, swaps the main list for the sub-list, and shows c as
        // the only row.
        await(() -> sub.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, joining.getVisibility());
        assertEquals(1, sub.getAdapter().getCount());
        assertEquals("User" + c, name(sub, 0));
    }
}
