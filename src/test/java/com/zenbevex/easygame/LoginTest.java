/*
 * Starts the app through its launcher intent and checks the login flows. Good credentials save the
 * user's values and lead to phone verification, while bad or refused ones stay on the login screen
 * with a toast. Stored credentials of a verified phone skip to the home carousel, and the second
 * login screen also leads to verification.
 */
package com.zenbevex.easygame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.azoft.carousellayoutmanager.sample.CarouselPreviewActivity;
import com.mytauke.bossku2u.R;
import com.zenbevex.easygame.language.TxtData;
import com.zenbevex.easygame.request.DeviceInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {
    /**
     * Robolectric's application context, through which the DeviceInfo values stored by each login
     * are read back.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private Activity start() throws Exception {
        // start() returns whatever activity the package declares for launching, not a fixed class.
        return launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    private Activity logIn(Activity login, String username, String password) {
        type(login, R.id.txt_username, username);
        type(login, R.id.txt_password, password);
        click(login, R.id.request_login);
        return login;
    }

    @Test
    public void startShowsLoginAndLogsInToVerify() throws Exception {
        Activity login = start();
        assertEquals(TxtData.LOGIN_FORGOT_PASSWORD, text(login, R.id.txt_login_forgotpwd));
        // The values checked next, user id 2, boss 1, code PLY002 and the password, are what a
        // good login is expected to store.
        Activity verify = next(logIn(login, "player1", "secret1"));
        assertEquals(VerifyActivity.class, verify.getClass());
        assertEquals("2", DeviceInfo.loadData(DeviceInfo.CONST_USER_ID, context));
        assertEquals("1", DeviceInfo.loadData(DeviceInfo.CONST_BOSS, context));
        assertEquals("PLY002", DeviceInfo.loadData(DeviceInfo.CONST_IC, context));
        assertEquals("secret1", DeviceInfo.loadData(DeviceInfo.CONST_PASSWORD, context));
    }

    @Test
    public void wrongPasswordOrInactiveUserStaysOnLogin() throws Exception {
        Activity login = logIn(start(), "player1", "wrong");
        awaitToast("Wrong username or password");
        // The "blocked" account is expected to get the app's own LOGIN_INVALID text and to leave
        // no username stored.
        logIn(login, "blocked", "secret3");
        awaitToast(TxtData.LOGIN_INVALID);
        assertEquals("", DeviceInfo.loadData(DeviceInfo.CONST_USERNAME, context));
        // ShadowToast.reset drops the toasts shown so far, so the LOGIN_INVALID checked next must
        // come from the third attempt.
        ShadowToast.reset();
        // Without the hack column in xp_users even player1's good credentials are expected to be
        // refused, so the app turns away a user row that lacks it.
        server.db.createStatement().execute("ALTER TABLE xp_users DROP COLUMN hack");
        logIn(login, "player1", "secret1");
        awaitToast(TxtData.LOGIN_INVALID);
        // Null here means that none of the three attempts started another screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void storedCredentialsOfVerifiedPhoneLogInThroughWalletToHome() throws Exception {
        DeviceInfo.saveData(DeviceInfo.CONST_USERNAME, "player1", context);
        DeviceInfo.saveData(DeviceInfo.CONST_PASSWORD, "secret1", context);
        DeviceInfo.saveData(DeviceInfo.CONST_VERIFY_PHONE, "VERIFIED", context);
        // With a saved username, password and VERIFIED phone, the first screen moves on by itself
        // to the home carousel, and myWallet is filled for user 2.
        Activity home = next(start());
        assertEquals(CarouselPreviewActivity.class, home.getClass());
        assertEquals("2", DeviceInfo.myWallet.getString("userid"));
    }

    @Test
    public void secondLoginScreenLogsInWithoutGoingBack() throws Exception {
        // LoginActivityV2 is built directly rather than through the launcher intent.
        Activity login = Robolectric.buildActivity(LoginActivityV2.class).setup().get();
        assertEquals(VerifyActivity.class, next(logIn(login, "player1", "secret1")).getClass());
    }
}
