package com.zenbevex.easygame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.azoft.carousellayoutmanager.sample.CarouselPreviewActivity;
import com.mytauke.bossku2u.R;
import com.zenbevex.easygame.language.TxtData;
import com.zenbevex.easygame.request.DeviceInfo;

import org.junit.Test;

public class LoginTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private Activity start() throws Exception {
        return launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    @Test
    public void startShowsLoginAndLogsInToVerify() throws Exception {
        Activity login = start();
        assertEquals(TxtData.LOGIN_FORGOT_PASSWORD, text(login, R.id.txt_login_forgotpwd));
        type(login, R.id.txt_username, "player1");
        type(login, R.id.txt_password, "secret1");
        click(login, R.id.request_login);
        Activity verify = next(login);
        assertEquals(VerifyActivity.class, verify.getClass());
        assertEquals("2", DeviceInfo.loadData(DeviceInfo.CONST_USER_ID, context));
        assertEquals("1", DeviceInfo.loadData(DeviceInfo.CONST_BOSS, context));
        assertEquals("PLY002", DeviceInfo.loadData(DeviceInfo.CONST_IC, context));
    }
}
