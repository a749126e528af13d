/*
 * Shared static state and helpers. It holds preference keys, server path names, and the profile,
 * wallet and config JSON kept in memory. It offers a key/value store backed by one private
 * SharedPreferences file, plus dialogs that report their result through DialogListItemsResponse.
 * URLs are built as getServerDomain() plus a path field, so the domain must end with a slash.
 * Saved values survive restarts, while the static JSON fields start out null in each new process
 * until some screen fills them.
 */
package com.zenbevex.easygame.request;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zenbevex.easygame.language.TxtData;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;

public class DeviceInfo {
    /**
     * Keys into the DeviceInfo preferences file, used with saveData and loadData.
     */
    public static final String CONST_USERNAME = "username";
    public static final String CONST_PASSWORD = "password";
    public static final String CONST_IC = "invite_code";
    public static final String CONST_BOSS = "myboss";
    public static final String CONST_USER_ID = "user_id";
    public static final String CONST_HACK = "hack";
    public static final String CONST_VERIFY_PHONE = "verify_phone";
    public static final String CONST_BANK_NAME = "bank_name";
    public static final String CONST_ACC_NAME = "acc_name";
    public static final String CONST_ACC_NO = "acc_no";

    // Paths on the server, after getServerDomain()
    public static String login = "login";
    /**
     * These fields are not final, and each request reads the current value when it builds its URL.
     */
    public static String getServicesList = "getServicesList";
    public static String req_services = "req_services";
    public static String req_services2 = "req_services2";
    public static String getTransaction = "getTransaction";
    public static String bank = "bank";
    public static String history = "history";
    public static String wallet = "wallet";
    public static String config = "config";
    public static String register = "register";
    public static String forgotpwd = "forgotpwd";
    public static String sendcode = "sendcode";
    public static String verifycode = "verifycode";

    /**
     * Gates printLog(String); logging is on by default.
     */
    public static boolean printLog = true;
    /**
     * Null until some screen fills it. VerifyActivity treats null as having no phone to show.
     */
    public static JSONObject jsonUserProfile;
    public static JSONObject myWallet;
    /**
     * Set from the first row of the home screen's config request. Tests reset it to null and wait
     * until it is set again.
     */
    public static JSONObject jsonConfig;

    /**
     * position is the tapped index for the list dialog and always 1 for the form dialogs below;
     * item carries the shown text or the result.
     */
    public interface DialogListItemsResponse {
        void getPosition(int position, String item);
    }

    /** The server's address: the system property server.domain, else the stand-in on this machine. */
    public static String getServerDomain() {
        // Read on every call rather than cached, so a property set later, as AppTest does for each
        // test, takes effect on the next request.
        return System.getProperty("server.domain", "http://localhost:8088/");
    }

    public static void printLog(String msg) {
        // "" + msg passes a null message on as the text null instead of a null reference.
        if (printLog) Log.d("DeviceInfo", "" + msg);
    }

    public static void saveData(String key, String value, Context ctx) {
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // a loadData right after it sees the new value.
        ctx.getSharedPreferences("DeviceInfo", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String loadData(String key, Context ctx) {
        // A missing key reads as an empty string, never null.
        return ctx.getSharedPreferences("DeviceInfo", Context.MODE_PRIVATE).getString(key, "");
    }

    public static void saveBankData(String bank, String accName, String accNo, Context ctx) {
        saveData(CONST_BANK_NAME, bank, ctx);
        saveData(CONST_ACC_NAME, accName, ctx);
        saveData(CONST_ACC_NO, accNo, ctx);
    }

    public static void hideKeyboard(Activity activity) {
        // Falls back to the decor view when nothing has focus, because hiding the keyboard needs a
        // window token from some view.
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static String bitmapToBase64String(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 80 drops any transparency. NO_WRAP keeps the Base64 output on a single
        // line with no newlines.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static void showListDialog(Activity activity, final ArrayList<String> items, final DialogListItemsResponse response) {
        // The tapped position indexes the same list that was converted to the array, so
        // items.get(pos) is exactly the text that was shown.
        new AlertDialog.Builder(activity).setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int pos) {
                response.getPosition(pos, items.get(pos));
            }
        }).show();
    }

    /** Asks amount, bank, account name and number; answers position 1 with them as JSON. */
    public static void showWithdrawInputDialog(Activity activity, final DialogListItemsResponse response) {
        // keys and hints run in parallel: field i shows hint i and is read back under key i, so
        // both arrays must keep the same length and order.
        final String[] keys = {"amount", "bank", "acc_name", "acc_no"};
        String[] hints = {TxtData.TP_AMOUNT, TxtData.TP_BANK, TxtData.TP_ACCNAME, TxtData.TP_ACCNO};
        final LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        for (String hint : hints) {
            EditText field = new EditText(activity);
            field.setHint(hint);
            form.addView(field);
        }
        new AlertDialog.Builder(activity).setTitle(TxtData.GAME_WITHDRAW).setView(form)
                .setPositiveButton(TxtData.TP_SUBMIT, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            JSONObject obj = new JSONObject();
                            // Fields are read by child index, which matches keys because the loop
                            // above added them in hint order. For example, typing 50 into the
                            // first field gives {"amount":"50", ...} with the other three keys
                            // holding their texts.
                            for (int i = 0; i < keys.length; i++)
                                obj.put(keys[i], "" + ((EditText) form.getChildAt(i)).getText());
                            // The result is the JSON text, always at position 1. If building it
                            // throws, the exception is swallowed and the response is never called.
                            response.getPosition(1, obj.toString());
                        } catch (Throwable ignored) {
                        }
                    }
                }).show();
    }

    /** Shows a receipt: the bitmap when given, else proved, a data: URI or a URL. */
    public static void showReceiptDialog(Activity activity, Bitmap bitmap, String proved, DialogListItemsResponse response) {
        ImageView image = new ImageView(activity);
        // A data: URI is decoded locally: everything after the first comma is the Base64 payload,
        // so for data:image/png;base64,<payload> only <payload> is decoded. When bitmap is null,
        // proved must not be null, because startsWith is called on it.
        if (bitmap == null && proved.startsWith("data:")) {
            byte[] bytes = Base64.decode(proved.substring(proved.indexOf(',') + 1), Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        // BitmapFactory returns null when the bytes don't decode, and then Glide is asked to load
        // the data: text itself. A proved that is not a data: URI goes straight to Glide as a URL.
        if (bitmap != null) image.setImageBitmap(bitmap);
        else Glide.with(activity).load(proved).into(image);
        new AlertDialog.Builder(activity).setView(image).setPositiveButton("OK", null).show();
    }

    /** Asks the username; the server sends a new password by SMS and its message shows. */
    public static void showForgotPwdDialog(final Activity activity, final DialogListItemsResponse response) {
        final EditText username = new EditText(activity);
        username.setHint(TxtData.LOGIN_EMAIL_HINT);
        new AlertDialog.Builder(activity).setTitle(TxtData.LOGIN_FORGOT_PASSWORD).setView(username)
                .setPositiveButton(TxtData.TP_SUBMIT, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the username is sent. The map is immutable, which suits the
                        // request, since it only reads the params.
                        Map<String, String> params = Collections.singletonMap("username", "" + username.getText());
                        RequestData.getInstance().postServicesList(activity, getServerDomain() + forgotpwd, params, new RequestData.CompletedDataProcess() {
                            @Override
                            public void completedSuccessData(ArrayList<JSONObject> jsonData) {
                                String msg = jsonData.get(0).optString("message");
                                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                                // The caller hears position 1 with the server's message only on
                                // success; failures just show a toast.
                                response.getPosition(1, msg);
                            }

                            @Override
                            public void completedWithFailed(JSONObject jsonObject) {
                            }

                            @Override
                            public void completedWithFailed(String err) {
                                Toast.makeText(activity, err, Toast.LENGTH_LONG).show();
                            }
                        }, true);
                    }
                }).show();
    }
}
