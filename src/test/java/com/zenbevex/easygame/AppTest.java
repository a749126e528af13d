/*
 * Base class for the app tests. Before each test it starts a StubServer and points getServerDomain
 * at it through the server.domain system property, and it stops the server afterwards. The static
 * helpers drive screens the way a user would: type, click and answer the latest dialog. await
 * bridges Volley's background threads and the paused main looper by polling. Robolectric records
 * started intents instead of opening them, so next and launch turn such an intent into a live,
 * resumed activity.
 */
package com.zenbevex.easygame;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.azoft.carousellayoutmanager.sample.CarouselPreviewActivity;
import com.mytauke.bossku2u.R;

import org.robolectric.RuntimeEnvironment;

import com.zenbevex.easygame.request.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.sql.ResultSet;
import java.util.concurrent.Callable;

import stubs.server.StubServer;

/** The shared helper: a fresh server stand-in for each test, and ways to drive the app's screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Its db is used directly by query and openWithAccount to read and seed rows.
     */
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 asks for any free port; the port actually chosen is read back through port().
        server = StubServer.start(0);
        // Set before any activity is built. RequestData reads the domain on each request, so every
        // test talks to its own server.
        System.setProperty("server.domain", "http://localhost:" + server.port() + "/");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, while the network answers. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds of 20 ms, about ten seconds, before the test fails.
        for (int i = 0; i < 500; i++) {
            // Idling runs the tasks queued on the main looper, which is where Volley posts its
            // answers.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        // assertTrue with false always fails, with the message timed out.
        assertTrue("timed out", false);
    }

    /** The started activity of the intent, created and resumed as Android would. */
    @SuppressWarnings("unchecked")
    protected static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start and resume, so the activity's onCreate requests are sent before
        // this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the activity to start another, and launches that one. */
    protected static Activity next(Activity from) throws Exception {
        // peek waits without consuming the intent; getNextStartedActivity then removes it, so a
        // later call sees only newer starts.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return launch(shadowOf(from).getNextStartedActivity());
    }

    protected static void saveLogin(String userId, String boss) {
        // Written to the same preferences file that the screens read through loadData.
        DeviceInfo.saveData(DeviceInfo.CONST_USER_ID, userId, RuntimeEnvironment.getApplication());
        DeviceInfo.saveData(DeviceInfo.CONST_BOSS, boss, RuntimeEnvironment.getApplication());
    }

    /** Logs player1 in, opens home and taps the game at that place of its list (1 and 2). */
    protected static Activity openGame(int index) throws Exception {
        saveLogin("2", "1");
        DeviceInfo.jsonConfig = null;
        Activity home = Robolectric.buildActivity(CarouselPreviewActivity.class).setup().get();
        LinearLayout list = home.findViewById(R.id.gamelist);
        // count > index means the tapped item exists; for example, index 2 needs three items. The
        // wait also requires the config, so both home requests have answered before the tap.
        await(() -> list.getChildCount() > index && DeviceInfo.jsonConfig != null);
        list.getChildAt(index).performClick();
        return next(home);
    }

    /** Opens Mega888 for player1, who has a game account there. */
    protected Activity openWithAccount() throws Exception {
        // The row is inserted before the game screen opens, so that screen's requests find it.
        server.db.createStatement().execute("INSERT INTO xp_users_services (ownerid, invite_code, username, password, status) VALUES ('2', '1', 'mega2', 'old', 'ACTIVE')");
        Activity game = openGame(1);
        await(() -> shown(game, R.id.request_login_details));
        return game;
    }

    /** A small picture, as a PNG file's bytes. */
    protected static byte[] png() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 40×60 ARGB bitmap, compressed losslessly; the bytes form a valid PNG file.
        Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /** The first value that the query finds in the stand-in's database. */
    protected String query(String sql) throws Exception {
        // Returns column 1 of the first row only, or null when the query finds no rows.
        // try-with-resources closes the result set.
        try (ResultSet rs = server.db.createStatement().executeQuery(sql)) {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    /** Fills the latest dialog's text fields and presses its positive button. */
    protected static void answerDialog(String... texts) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View form = shadowOf(dialog).getView();
        // A ViewGroup form gets its texts by child index, like the withdraw dialog's four fields.
        // A single-view form receives every text in turn, so only the last one stays.
        for (int i = 0; i < texts.length; i++)
            ((TextView) (form instanceof ViewGroup ? ((ViewGroup) form).getChildAt(i) : form)).setText(texts[i]);
        // Pressing the positive button runs the dialog's listener, which is where the form's
        // request is sent.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View view, int id) {
        // "" + turns the CharSequence into a String. With repeated item views, the first match in
        // the tree supplies the text.
        return "" + ((TextView) view.findViewById(id)).getText();
    }

    protected static boolean shown(Activity activity, int id) {
        return shown(activity.getWindow().getDecorView(), id);
    }

    protected static boolean shown(View view, int id) {
        // Only the view's own visibility is checked, not its parents'.
        return view.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected static void awaitToast(String text) throws Exception {
        // Only the latest toast is compared, so a matching toast that has since been followed by
        // another will not satisfy the wait.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
