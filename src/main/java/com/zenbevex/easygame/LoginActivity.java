/*
 * Builds the login screen and signs the user in. onCreate picks the layout and orientation from
 * the app_name and app_ui string resources and fills labels from TxtData. For some app_name values
 * it forwards to LoginActivityV2 instead. A stored username starts loginMeIn automatically. On an
 * ACTIVE status, loginMeIn saves the profile through DeviceInfo, then calls wallet or opens
 * VerifyActivity, depending on the stored phone flag. wallet fetches a START wallet record into
 * DeviceInfo.myWallet and opens CarouselPreviewActivity as a fresh task.
 */
package com.zenbevex.easygame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.azoft.carousellayoutmanager.sample.CarouselPreviewActivity;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.zenbevex.easygame.language.TxtData;
import com.zenbevex.easygame.request.DeviceInfo;
import com.zenbevex.easygame.request.RequestData;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rubikstudio.library.R;

/**
 * Both interface handlers below are empty; the real click handling is in anonymous listeners set
 * in onCreate.
 */
public class LoginActivity extends Activity implements View.OnClickListener, BaseSliderView.OnSliderClickListener{
    private EditText edt_email, edt_password;
    private Button login_Button;
    private ImageView icon_email, icon_password;
    private View view_email, view_password;

    public static int img_id = 0;
    boolean notiNo = false, muzikNo = false;


    /**
     * NewApi covers the Context.getColor(int) call, which needs API 23.
     */
    @SuppressLint({"SourceLockedOrientationActivity", "NewApi"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // requestWindowFeature must run before any setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // app_name comes from the library R class and app_ui from the app's own R. This branch
        // runs for one app_name value or when app_ui is "v3" or "v5", and all of these get
        // portrait and the shared layout before the per-name tweaks below.
        if (("" + getString(R.string.app_name)).equalsIgnoreCase("Goku88 Casino")||getString(com.mytauke.bossku2u.R.string.app_ui).equalsIgnoreCase("v3")
                ||getString(com.mytauke.bossku2u.R.string.app_ui).equalsIgnoreCase("v5")) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
            setContentView(com.mytauke.bossku2u.R.layout.activity_logingoku88);
            if (("" + getString(R.string.app_name)).equalsIgnoreCase("Winstar")){
                findViewById(com.mytauke.bossku2u.R.id.login_bg).setBackgroundColor(getColor(com.mytauke.bossku2u.R.color.colorPrimary));
                ((ImageView)findViewById(com.mytauke.bossku2u.R.id.logo_animated)).setImageResource(com.mytauke.bossku2u.R.drawable.ic_launcher);
            }
            if (("" + getString(R.string.app_name)).equalsIgnoreCase("Bossku")){
                ((ImageView)findViewById(com.mytauke.bossku2u.R.id.logo_animated)).setImageResource(com.mytauke.bossku2u.R.drawable.ic_launcher);
            }
            // This second setContentView replaces the layout set above, so the logo views found
            // next must exist in this layout.
            if (("" + getString(R.string.app_name)).equalsIgnoreCase("ChokLab")){
                setContentView(com.mytauke.bossku2u.R.layout.activity_loginchoklab);
                ((CardView)findViewById(com.mytauke.bossku2u.R.id.logo_outline)).setRadius(0);
                ((ImageView)findViewById(com.mytauke.bossku2u.R.id.logo_animated)).setImageResource(com.mytauke.bossku2u.R.drawable.judi007_512x512);
            }
        }
        else
        if (getString(R.string.app_name).equalsIgnoreCase("Bossku"))
        setContentView(com.mytauke.bossku2u.R.layout.activity_loginbossku);
        else
        if (getString(R.string.app_name).equalsIgnoreCase("Bossku2")) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
            setContentView(com.mytauke.bossku2u.R.layout.activity_loginbossku2);
        }
        else
        setContentView(com.mytauke.bossku2u.R.layout.activity_login);
        // If a layout lacks these ids, or they are not TextInputLayout, this throws; the error is
        // printed and setup goes on.
        try {
            ((TextInputLayout) findViewById(com.mytauke.bossku2u.R.id.input_username)).setHint(TxtData.LOGIN_EMAIL_HINT);
            ((TextInputLayout) findViewById(com.mytauke.bossku2u.R.id.input_pwd)).setHint(TxtData.LOGIN_PASSWORD_HINT);
        }catch (Throwable ignored){ignored.printStackTrace();}

        ((TextView)findViewById(com.mytauke.bossku2u.R.id.txt_login_username)).setText(TxtData.LOGIN);
        ((TextView)findViewById(com.mytauke.bossku2u.R.id.txt_pass)).setText(TxtData.LOGIN_PASSWORD);
        // When this runs as LoginActivityV2, the instanceof check skips the redirect, so the
        // second screen does not forward to itself.
        if ((getString(R.string.app_name).equalsIgnoreCase("3Win8")||getString(R.string.app_name).equalsIgnoreCase("Joker")) && !(this instanceof LoginActivityV2)) {
            // These builds use the second login screen; clear the stored user first
            finish();
            DeviceInfo.saveData(DeviceInfo.CONST_USERNAME, "", this);
            Intent intent = new Intent(LoginActivity.this, LoginActivityV2.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        else {
            ((TextView) findViewById(com.mytauke.bossku2u.R.id.txt_login_forgotpwd)).setText(TxtData.LOGIN_FORGOT_PASSWORD);
            ((TextView) findViewById(com.mytauke.bossku2u.R.id.txt_login_new)).setText(TxtData.LOGIN_NEW);
            ((TextView) findViewById(com.mytauke.bossku2u.R.id.txt_login)).setText(TxtData.LOGIN);

            // Reads both fields when clicked, not when created, so it sends what is typed at that
            // moment.
            View.OnClickListener loginListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The if statements have no braces, so the early return happens only for that
                    // one app_name with an address that fails the check. Every other build goes
                    // straight to loginMeIn.
                    if (("" + getString(R.string.app_name)).equalsIgnoreCase("Goku88 Casino"))
                        if (!isValidMail(("" + ((EditText) findViewById(com.mytauke.bossku2u.R.id.txt_username)).getText()))) {
                            Toast.makeText(LoginActivity.this, "Invalid Email Address", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    loginMeIn("" + ((EditText) findViewById(com.mytauke.bossku2u.R.id.txt_username)).getText(), ("" + ((EditText) findViewById(com.mytauke.bossku2u.R.id.txt_password)).getText()));
                }
            };

            findViewById(com.mytauke.bossku2u.R.id.request_login).setOnClickListener(loginListener);

            findViewById(com.mytauke.bossku2u.R.id.request_forgotpassword).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item callback is empty, so picking an item does nothing here.
                    DeviceInfo.showForgotPwdDialog(LoginActivity.this, new DeviceInfo.DialogListItemsResponse() {
                        @Override
                        public void getPosition(int position, String item) {

                        }
                    });
                }
            });

            findViewById(com.mytauke.bossku2u.R.id.request_signup).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                    startActivity(intent);
                }
            });
            DeviceInfo.hideKeyboard(this);

            // Log in automatically with the stored credentials
            String username = DeviceInfo.loadData(DeviceInfo.CONST_USERNAME, this);
            String password = DeviceInfo.loadData(DeviceInfo.CONST_PASSWORD, this);

            // An empty stored username means no saved session, so the form waits for manual entry.
            // The saved password is sent as stored, even if empty.
            if (!username.equalsIgnoreCase("")) {
                loginMeIn("" + username, "" + password);
            }
        }

    }

    private boolean isValidMail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Only the first returned object is used, and the fields it saves here are read later by
     * wallet and by JSInterface.send2Server.
     */
    public void loginMeIn(String username, final String password) {

        Map<String, String> param = new HashMap<String, String>();
        param.put("username", "" + username);
        param.put("password", "" + password);

        RequestData.getInstance().getServicesList(this, DeviceInfo.getServerDomain() + DeviceInfo.login, param,
                new RequestData.CompletedDataProcess() {
                    @Override
                    public void completedSuccessData(ArrayList<JSONObject> jsonData) {
                        try {
                            // An empty result list throws here, and the catch below shows the
                            // invalid-login message.
                            JSONObject jo = jsonData.get(0);


                            // Only status "ACTIVE", in any case, counts as a login; any other
                            // status shows the invalid-login message.
                            if (("" + jo.getString("status")).equalsIgnoreCase("ACTIVE"))
                            {

                                // Each getString throws if its key is missing. Saves run in order,
                                // so a missing later key leaves the earlier fields already stored
                                // before the catch runs.
                                DeviceInfo.saveData(DeviceInfo.CONST_USERNAME, jo.getString("username"), LoginActivity.this);
                                DeviceInfo.saveData(DeviceInfo.CONST_PASSWORD, jo.getString("password"), LoginActivity.this);
                                DeviceInfo.saveData(DeviceInfo.CONST_IC, jo.getString("invite_code"), LoginActivity.this);
                                DeviceInfo.saveData(DeviceInfo.CONST_BOSS, jo.getString("myboss"), LoginActivity.this);
                                DeviceInfo.saveData(DeviceInfo.CONST_USER_ID, jo.getString("id"), LoginActivity.this);
                                DeviceInfo.saveData(DeviceInfo.CONST_HACK, "" + jo.getString("hack"), LoginActivity.this);
                                // The whole profile object is also kept in a static field for
                                // later reads.
                                DeviceInfo.jsonUserProfile = jo;

                                // The verification flag is read from storage, not from this
                                // response. Only "VERIFIED", in any case, goes to the wallet.
                                if (DeviceInfo.loadData(DeviceInfo.CONST_VERIFY_PHONE, LoginActivity.this).equalsIgnoreCase("VERIFIED")) {

                                    wallet();

                                } else {

                                    // Finishing first removes the login screen from the back stack
                                    // before VerifyActivity opens.
                                    finish();
                                    Intent intent = new Intent(LoginActivity.this, VerifyActivity.class);
                                    startActivity(intent);

                                }
                            }
                            else
                            Toast.makeText(LoginActivity.this, TxtData.LOGIN_INVALID, Toast.LENGTH_SHORT).show();


                        } catch (Throwable e) {
                            // Covers JSON and index errors alike with the same message.
                            Toast.makeText(LoginActivity.this, TxtData.LOGIN_INVALID, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void completedWithFailed(JSONObject jsonObject) {
                        // A failure with a JSON body shows the generic invalid-login text; a
                        // string failure below shows the error text itself.
                        Toast.makeText(LoginActivity.this, TxtData.LOGIN_INVALID, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void completedWithFailed(String err) {
                        Toast.makeText(LoginActivity.this, err, Toast.LENGTH_SHORT).show();

                    }
                }, true);
    }

    /**
     * Sends a START wallet request that takes identity from the values loginMeIn saved, with every
     * amount "0" and the text fields empty.
     */
    public void wallet() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("username", "" + DeviceInfo.loadData(DeviceInfo.CONST_USERNAME, this));
        param.put("type", "START");
        param.put("myboss", "" + DeviceInfo.loadData(DeviceInfo.CONST_BOSS, this));
        param.put("userid", "" + DeviceInfo.loadData(DeviceInfo.CONST_USER_ID, this));
        param.put("plusminus", "0");
        param.put("bals", "0");
        param.put("gameid", "0");
        param.put("gamename", "");
        param.put("transid", "0");
        param.put("transname", "");
        param.put("proved", "");
        param.put("acc_name", "");
        param.put("bank_name", "");
        param.put("acc_no", "");
        param.put("desc", "");

        RequestData.getInstance().getServicesList(this, DeviceInfo.getServerDomain() + DeviceInfo.wallet, param,
                new RequestData.CompletedDataProcess() {
                    @Override
                    public void completedSuccessData(ArrayList<JSONObject> jsonData) {

                        try {
                            // An empty list throws and is swallowed, which leaves the user on the
                            // login screen with no message.
                            DeviceInfo.myWallet = jsonData.get(0);
                            finish();
                            Intent intent = new Intent(LoginActivity.this, CarouselPreviewActivity.class);
                            // CLEAR_TASK with NEW_TASK empties the back stack, so Back from the
                            // carousel does not return to login.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        } catch (Throwable ignored) {

                        }

                    }

                    // A JSON failure leaves the screen unchanged and shows nothing.
                    @Override
                    public void completedWithFailed(JSONObject jsonObject) {

                    }

                    @Override
                    public void completedWithFailed(String err) {
                        Toast.makeText(LoginActivity.this, err, Toast.LENGTH_SHORT).show();

                    }
                }, true);
    }

    /**
     * These lifecycle overrides only call super and add no behavior.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Empty, but required by OnSliderClickListener.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {

    }


    /**
     * Empty, but required by View.OnClickListener; the buttons use their own listeners.
     */
    @Override
    public void onClick(View v) {
    }

}
