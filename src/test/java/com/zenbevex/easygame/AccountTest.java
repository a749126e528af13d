/*
 * Robolectric tests of the account screens against AppTest's per-test server. Each test drives
 * real activities and checks both what the app shows and what the server's database holds. Sign-up
 * is checked for a new row, a taken username and a missing phone. Forgot-password is checked for
 * unknown and known users, verification for a wrong code and then the right one, and home for its
 * game list and config.
 */
package com.zenbevex.easygame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.LinearLayout;

import com.azoft.carousellayoutmanager.sample.CarouselPreviewActivity;
import com.mytauke.bossku2u.R;
import com.zenbevex.easygame.request.DeviceInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Sign up, forgot password, phone verification and home. */
public class AccountTest extends AppTest {
    /**
     * Fills and submits the sign-up form with a fixed password and invite code. It returns without
     * waiting, so callers must await the outcome themselves.
     */
    private Activity signUp(String username, String phone) {
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.txt_username, username);
        type(register, R.id.txt_password, "pw12345");
        type(register, R.id.txt_phone, phone);
        type(register, R.id.txt_invite, "AGT001");
        click(register, R.id.request_signup);
        return register;
    }

    @Test
    public void signUpAddsAnActivePlayerOfTheAgentOnce() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // From login, the sign-up button only starts RegisterActivity. The test checks that
        // intent, then drives separate RegisterActivity instances.
        click(login, R.id.request_signup);
        assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        Activity register = signUp("newbie", "0131112222");
        await(register::isFinishing);
        // One query checks both status and myboss by joining them into a single string.
        assertEquals("ACTIVE 1", query("SELECT status || ' ' || myboss FROM xp_users WHERE username = 'newbie' AND password = 'pw12345'"));
        // Expects player1 to exist in the server's database already, so the same form is refused
        // with a toast.
        signUp("player1", "0131112222");
        awaitToast("This username is taken");
        signUp("nophone", "");
        awaitToast("Please fill in every field");
        // The total row count shows that the two refused attempts added nothing.
        assertEquals("4", query("SELECT COUNT(*) FROM xp_users"));
    }

    @Test
    public void forgotPasswordSendsANewOneForKnownUsersOnly() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.request_forgotpassword);
        // The forgot-password dialog's view is a single EditText, so the one text goes there
        // before submit is pressed.
        answerDialog("nobody");
        awaitToast("Unknown username");
        click(login, R.id.request_forgotpassword);
        answerDialog("player1");
        awaitToast("A new password was sent to your phone");
        // The stored password of user 2 must have changed.
        assertNotEquals("secret1", query("SELECT password FROM xp_users WHERE id = 2"));
    }

    @Test
    public void rightPhoneCodeVerifiesAndOpensHome() throws Exception {
        // VerifyActivity reads the user id from preferences, so it is saved before the screen
        // opens.
        saveLogin("2", "1");
        Activity verify = Robolectric.buildActivity(VerifyActivity.class).setup().get();
        click(verify, R.id.btn_sendcode);
        awaitToast("A code was sent to your phone");
        type(verify, R.id.txt_code, "x");
        click(verify, R.id.request_login);
        awaitToast("Wrong code");
        // A wrong code must not start any screen.
        assertNull(shadowOf(verify).getNextStartedActivity());
        // The right code is read straight from the server's database.
        type(verify, R.id.txt_code, query("SELECT verify_code FROM xp_users WHERE id = 2"));
        click(verify, R.id.request_login);
        assertEquals(CarouselPreviewActivity.class, next(verify).getClass());
        assertEquals("VERIFIED", DeviceInfo.loadData(DeviceInfo.CONST_VERIFY_PHONE, verify));
    }

    @Test
    public void homeListsTheGamesAndOpensOne() throws Exception {
        // Reset so that the wait below passes only after this home screen's own config request has
        // answered.
        DeviceInfo.jsonConfig = null;
        Activity home = Robolectric.buildActivity(CarouselPreviewActivity.class).setup().get();
        LinearLayout list = home.findViewById(R.id.gamelist);
        // The two home requests answer independently, so the test waits for the three items and
        // the config together.
        await(() -> list.getChildCount() == 3 && DeviceInfo.jsonConfig != null);
        // findViewById returns the first match in the window, which is the first item's txt_desc.
        assertEquals("Mega888", text(home, R.id.txt_desc));
        list.getChildAt(2).performClick();
        assertEquals(GameDetailsActivity.class, next(home).getClass());
        assertEquals("pussy888", GameDetailsActivity.json.getString("name"));
        assertEquals("OPTION", DeviceInfo.jsonConfig.getString("SUREPAY88_PAYMENT"));
    }
}
