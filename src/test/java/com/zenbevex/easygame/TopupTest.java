/*
 * Opens the top up screen from a game that has an account and walks its two ways of paying. One
 * way sends a receipt picture taken from the gallery or the camera, which is checked through the
 * row stored in xp_transactions. The other pays online, which is checked through the address
 * handed to the in-app browser. It also checks the game picker, and that turning the screen keeps
 * the bank of the chosen game. The controller is kept in a field so turn() can send configuration
 * changes to the same activity.
 */
package com.zenbevex.easygame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.provider.MediaStore;

import com.mytauke.bossku2u.R;
import com.zenbevex.easygame.language.TxtData;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Top up with a receipt, online, and the choice of game. */
public class TopupTest extends AppTest {
    /**
     * Set only by openTopup, so a test must open through it before calling turn().
     */
    private ActivityController<TopupActivity> controller;

    private Activity openTopup() throws Exception {
        Activity game = openWithAccount();
        click(game, R.id.btn_topup);
        // Built from the intent the details screen started, so the screen gets that intent's
        // extras; it counts as ready once the static bankList holds its two banks.
        controller = Robolectric.buildActivity(TopupActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        await(() -> TopupActivity.bankList.size() == 2);
        return controller.get();
    }

    /**
     * Opens a list dialog with the given button and picks the item at the given index from the
     * latest alert dialog.
     */
    private static void pick(Activity activity, int button, int item) {
        click(activity, button);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    public void receiptTopupNeedsEachPartThenStoresIt() throws Exception {
        Activity topup = openTopup();
        type(topup, R.id.txt_amount, "50");
        // The form checks its parts in a fixed order, receipt, then bank, then minimum amount, so
        // each missing part is supplied before the next toast is awaited.
        click(topup, R.id.btn_register);
        awaitToast(TxtData.TP_RECEIPT_REMINDER);
        // Item 1 of the receipt dialog starts an ACTION_PICK request. The picked URI is served
        // from PNG bytes registered with Robolectric's content resolver, and the result comes back
        // through receiveResult.
        pick(topup, R.id.btn_addreceipt, 1);
        Intent gallery = shadowOf(topup).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        Uri photo = Uri.parse("content://media/receipt/1");
        shadowOf(topup.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png()));
        shadowOf(topup).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));
        click(topup, R.id.btn_register);
        awaitToast(TxtData.TP_BANK_REMINDER);
        pick(topup, R.id.btn_selectbank, 1);
        // Picking bank 1 fills the bank label, the holder name and the account number together.
        assertEquals("CIMB Agent One 8001-2345-67", text(topup, R.id.selectbank) + " " + text(topup, R.id.bankname) + " " + text(topup, R.id.accno));
        type(topup, R.id.txt_amount, "20");
        click(topup, R.id.btn_register);
        // The minimum in the toast depends on the choices made: 30.0 here, and 10.0 in the online
        // test with the other type and bank 0.
        awaitToast("Minimal top up is 30.0");
        type(topup, R.id.txt_amount, "50");
        click(topup, R.id.btn_register);
        awaitToast(TxtData.TP_TRSENT);
        // A stored top up clears the amount field.
        assertEquals("", text(topup, R.id.txt_amount));
        // LEFT(proved, 23) keeps only the data URI prefix, so the check doesn't depend on the
        // encoded picture.
        assertEquals("TOPUP 50 CIMB PENDING data:image/jpeg;base64,", query("SELECT CONCAT_WS(' ', type, amount, bank_name, status, LEFT(proved, 23)) FROM xp_transactions"));
    }

    @Test
    public void cameraReceiptComesThroughTheFileProvider() throws Exception {
        TopupActivity topup = (TopupActivity) openTopup();
        ComponentName camera = new ComponentName("camera.app", "camera.app.Camera");
        // The package manager gets an activity that answers ACTION_IMAGE_CAPTURE in the default
        // category, so the capture intent has somewhere to resolve.
        shadowOf(topup.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(topup.getPackageManager()).addIntentFilterForActivity(camera, filter);
        pick(topup, R.id.btn_addreceipt, 0);
        Intent capture = shadowOf(topup).getNextStartedActivity();
        while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(capture.getAction())) capture = shadowOf(topup).getNextStartedActivity();
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI uses the app's FileProvider authority, and topup.photoFile is the file
        // behind it. The test writes the picture there itself before returning RESULT_OK with no
        // data.
        assertEquals("com.mytauke.bossku2u.fileprovider", photo.getAuthority());
        try (OutputStream out = new FileOutputStream(topup.photoFile)) {
            out.write(png());
        }
        shadowOf(topup).receiveResult(capture, Activity.RESULT_OK, null);
        // The result intent is null, so a non-empty currentBase64Bitmap can only have come from
        // the file behind the output URI.
        assertTrue(topup.currentBase64Bitmap.length() > 0);
    }

    @Test
    public void onlineTopupOpensThePaymentPageWithItsQuery() throws Exception {
        Activity topup = openTopup();
        assertTrue(shown(topup, R.id.show_addreceipt));
        pick(topup, R.id.btn_selecttype, 1);
        // Type item 1 is the online way, and choosing it hides the receipt section.
        assertFalse(shown(topup, R.id.show_addreceipt));
        pick(topup, R.id.btn_selectbank, 0);
        type(topup, R.id.txt_amount, "5");
        click(topup, R.id.btn_register);
        awaitToast("Minimal top up is 10.0");
        type(topup, R.id.txt_amount, "20");
        click(topup, R.id.btn_register);
        assertEquals(InAppBrowserActivity.class, next(topup).getClass());
        // The address carries the user, v=topup2, the amount, bank 0's code MBB, game 1's sid and
        // name, and an empty bonus, on the test server's port.
        String url = "http://localhost:" + server.port() + "/pay?userid=2&v=topup2&amount=20&bankcode=MBB&sid=1&sname=mega888&bonus=";
        assertEquals(url, InAppBrowserActivity.url);
        // The page is fetched over HTTP and read whole, since the "\A" delimiter makes the stream
        // one token; it must echo the amount and report UNPAID.
        String page = new Scanner(new URL(url).openStream()).useDelimiter("\\A").next();
        assertTrue(page.contains("amount: 20") && page.contains("Status: UNPAID"));
    }

    @Test
    public void selectGameListsTheAppAndTheGames() throws Exception {
        Activity topup = openTopup();
        click(topup, R.id.btn_selectgame);
        // The app's own top up comes first, then the games; item 2 makes Pussy888 current, so
        // GameDetailsActivity.json then holds game 2.
        assertArrayEquals(new String[]{"Game Topup", "Mega888", "Pussy888"}, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("Pussy888 2", text(topup, R.id.selectgame) + " " + GameDetailsActivity.json.getString("id"));
        assertFalse(TopupActivity.isWinstarTopup);
        pick(topup, R.id.btn_selectgame, 0);
        // Only item 0, the app's own top up, sets the static isWinstarTopup.
        assertTrue(TopupActivity.isWinstarTopup);
    }

    @Test
    public void configurationChangeKeepsTheBankOfTheChosenGame() throws Exception {
        Activity topup = openTopup();
        // With the app's own top up chosen, bank 1 is Hong Leong; after a turn the same activity
        // still shows it.
        pick(topup, R.id.btn_selectgame, 0);
        pick(topup, R.id.btn_selectbank, 1);
        turn();
        // Robolectric recreates an activity on a configuration change unless it declares that it
        // handles the change, so the same instance means TopupActivity takes the change itself.
        assertEquals(topup, controller.get());
        assertEquals("Hong Leong Agent One 1700-3333-22", text(topup, R.id.selectbank) + " " + text(topup, R.id.bankname) + " " + text(topup, R.id.accno));
        // Switching to game 1 drops the bank choice, so after the next turn the label is back to
        // TP_SELECTBANK.
        pick(topup, R.id.btn_selectgame, 1);
        turn();
        assertEquals(TxtData.TP_SELECTBANK, text(topup, R.id.selectbank));
    }

    /**
     * Copies the current configuration and flips it, landscape to portrait and anything else to
     * landscape, so every call sends a real change.
     */
    private void turn() {
        Configuration turned = new Configuration(controller.get().getResources().getConfiguration());
        turned.orientation = turned.orientation == Configuration.ORIENTATION_LANDSCAPE ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(turned);
    }
}
