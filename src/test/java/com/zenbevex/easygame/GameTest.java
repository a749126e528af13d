/*
 * Opens a game's details screen through AppTest helpers and checks the game account panel, the top
 * up, history and download buttons, and the withdraw dialog. Results that the screen sends to the
 * server are read back from its database with SQL. The views and toasts are checked after the
 * replies they depend on have arrived.
 */
package com.zenbevex.easygame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.mytauke.bossku2u.R;
import com.zenbevex.easygame.language.TxtData;

import java.util.Arrays;

import org.junit.Test;

/** Game details: the game account, its download links, and withdraw. */
public class GameTest extends AppTest {
    @Test
    public void withoutAccountTheRequestButtonCreatesOne() throws Exception {
        Activity game = openGame(1);
        // Opening the screen is expected to ask for the camera permission;
        // getLastRequestedPermission gives the latest request Robolectric recorded.
        assertTrue(Arrays.asList(shadowOf(game).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CAMERA));
        await(() -> shown(game, R.id.request_login));
        click(game, R.id.btn_topup);
        // Top up is refused while no game account exists, and this toast is the only sign of that.
        awaitToast("Please request a Game ID & Password first");
        click(game, R.id.request_login);
        await(() -> shown(game, R.id.request_login_details));
        // The shown values must match the row created for owner 2 in game 1; the password query
        // has no filter, so that row must be the only one in xp_users_services.
        assertEquals(query("SELECT username FROM xp_users_services WHERE ownerid = '2' AND invite_code = '1'"), text(game, R.id.txt_username));
        assertEquals(query("SELECT password FROM xp_users_services"), text(game, R.id.txt_password));
    }

    @Test
    public void accountCanBeResetCopiedToppedUpAndItsHistoryOpened() throws Exception {
        Activity game = openWithAccount();
        assertEquals("old", text(game, R.id.txt_password));
        click(game, R.id.txt_game_reset);
        // Reset is judged only by the stored password no longer being "old"; its new value is not
        // checked.
        await(() -> !"old".equals(query("SELECT password FROM xp_users_services")));
        click(game, R.id.txt_copy);
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is "mega2", not the password "old" shown at the start.
        assertEquals("mega2", "" + clipboard.getPrimaryClip().getItemAt(0).getText());
        click(game, R.id.btn_topup);
        // getNextStartedActivity removes the intent it returns, so the history check below sees
        // only the intent started by the second click.
        assertEquals(TopupActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        click(game, R.id.btn_history);
        assertEquals(HistoryActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void downloadButtonsShowForTheAcceptedForms() throws Exception {
        Activity mega = openGame(1);
        assertTrue(shown(mega, R.id.btn_android) && shown(mega, R.id.btn_ios));
        click(mega, R.id.btn_android);
        Intent view = shadowOf(mega).getNextStartedActivity();
        // Game 1 shows both buttons, and its Android link leaves the app as a plain ACTION_VIEW of
        // the apk address.
        assertEquals(Intent.ACTION_VIEW + " https://example.com/mega888.apk", view.getAction() + " " + view.getData());
        Activity pussy = openGame(2);
        // For game 2 the Android button is hidden, and its iOS link opens inside the app's own
        // browser instead of an external view.
        assertFalse(shown(pussy, R.id.btn_android));
        click(pussy, R.id.btn_ios);
        assertEquals(InAppBrowserActivity.class, next(pussy).getClass());
        assertEquals("https://example.com/pussy888", InAppBrowserActivity.url);
        server.db.createStatement().execute("UPDATE xp_services SET android_url = 'market://details?id=pussy888' WHERE serv_id = 2");
        Activity store = openGame(2);
        click(store, R.id.btn_android);
        view = shadowOf(store).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " market://details?id=pussy888", view.getAction() + " " + view.getData());
    }

    @Test
    public void withdrawStoresAPendingTransactionOfAValidAmount() throws Exception {
        Activity game = openWithAccount();
        click(game, R.id.btn_withdraw);
        // The four answers are the amount, bank name, account name and account number, in the
        // order the final query reads them back.
        answerDialog("abc", "RHB", "Ali", "123");
        // A non-numeric amount gets this toast, and the dialog must be opened again for the second
        // try.
        awaitToast("Please enter a valid amount");
        click(game, R.id.btn_withdraw);
        answerDialog("50", "RHB", "Ali", "123");
        awaitToast(TxtData.TP_TRSENT);
        // A new withdraw is stored as PENDING, and serv_id 1 with serv_name mega888 come from the
        // game that was opened.
        assertEquals("WITHDRAW 50 RHB Ali 123 PENDING 1 mega888", query("SELECT CONCAT_WS(' ', type, amount, bank_name, acc_name, acc_no, status, serv_id, serv_name) FROM xp_transactions WHERE userid = '2'"));
    }
}
