/*
 * Seeds xp_transactions directly, opens the history screen from a game's details, and checks its
 * rows. Only that game's rows are listed, each with its columns, its status colour and a receipt
 * marker when it has one. Two of the three seeded rows belong to game 1, so game 1's list must
 * hold exactly two. The second test expects an empty list and the no-result text.
 */
package com.zenbevex.easygame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mytauke.bossku2u.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** History: the game's transactions, their colours and columns, and their receipts. */
public class HistoryTest extends AppTest {
    /**
     * Opens the details of the given game and returns the activity that its history button starts.
     */
    private Activity openHistory(int game) throws Exception {
        Activity details = openGame(game);
        click(details, R.id.btn_history);
        return next(details);
    }

    @Test
    public void historyShowsTheGamesTransactionsAndOpensAReceipt() throws Exception {
        // The receipt is a data URI holding the PNG from png() in base64 with no line breaks; only
        // the first seeded row carries one.
        String receipt = "data:image/png;base64," + Base64.encodeToString(png(), Base64.NO_WRAP);
        server.db.createStatement().execute("INSERT INTO xp_transactions (userid, type, serv_id, amount, proved, status) VALUES"
                + " ('2', 'TOPUP', '1', '100', '" + receipt + "', 'PENDING'), ('2', 'WITHDRAW', '1', '40', '', 'APPROVED'), ('2', 'TOPUP', '2', '9', '', 'APPROVED')");
        Activity history = openHistory(1);
        LinearLayout list = history.findViewById(R.id.historylist);
        await(() -> list.getChildCount() == 2);
        // The list is expected newest first: the withdraw, inserted after the top up, is child 0.
        View withdraw = list.getChildAt(0), topup = list.getChildAt(1);
        // A withdraw's amount goes in the out column with the in column empty, hence the double
        // space; a top up fills the in column instead.
        assertEquals("WITHDRAW  40 APPROVED", text(withdraw, R.id.txt_desc) + " " + text(withdraw, R.id.txt_in) + " " + text(withdraw, R.id.txt_out) + " " + text(withdraw, R.id.txt_status));
        // Each status gets its own colour, compared as a full ARGB value.
        assertEquals(0xff64cc64, ((TextView) withdraw.findViewById(R.id.txt_status)).getCurrentTextColor());
        assertEquals("100  PENDING", text(topup, R.id.txt_in) + " " + text(topup, R.id.txt_out) + " " + text(topup, R.id.txt_status));
        assertEquals(0xffff0303, ((TextView) topup.findViewById(R.id.txt_status)).getCurrentTextColor());
        assertTrue(shown(topup, R.id.view_receipt) && !shown(withdraw, R.id.view_receipt));
        assertFalse(shown(history, R.id.txt_noresult));
        // Clicking a row with a receipt opens an alert dialog whose view is an ImageView, and its
        // drawable must be the decoded receipt, 40 pixels wide.
        topup.performClick();
        ImageView image = (ImageView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals(40, image.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void historyWithoutTransactionsSaysNoResult() throws Exception {
        Activity history = openHistory(2);
        await(() -> shown(history, R.id.txt_noresult));
        assertEquals(0, ((LinearLayout) history.findViewById(R.id.historylist)).getChildCount());
    }
}
