/*
 * Shows the details screen for one game service, driven by the static JSON object, which must be
 * set before the activity starts. onCreate picks a layout, fills the localized labels and wires
 * buttons for copying the username, opening download links, requesting or resetting a game login,
 * withdrawing, topping up and viewing history. It ends by calling showAccDetails to ask the server
 * whether an account already exists. Each server call goes through RequestData with parameters
 * taken from that JSON and the stored user id. Results come back on callbacks that switch which of
 * the request, details, note and loading views are visible, and most failures, such as missing
 * keys, are caught and dropped.
 */
package com.zenbevex.easygame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.zenbevex.easygame.language.TxtData;
import com.zenbevex.easygame.request.DeviceInfo;
import com.zenbevex.easygame.request.PermissionRequest;
import com.zenbevex.easygame.request.RequestData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rubikstudio.library.R;

public class GameDetailsActivity extends Activity implements View.OnClickListener, BaseSliderView.OnSliderClickListener {
    /**
     * Service record shared by static reference rather than through the Intent. Every handler
     * reads it when it runs, so replacing it while the screen is open changes what later clicks
     * send. If it is null, each access throws and lands in that step's catch.
     */
    public static JSONObject json;
    public static int img_id;

    private EditText edt_email, edt_password;
    private ImageView icon_email, icon_password;
    private View view_email, view_password;
    private Button login_Button;


    boolean notiNo = false;
    boolean muzikNo = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which is why the window setup
        // sits ahead of the layout choice.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Chooses one of three layouts from resource strings: the first for two particular app
        // names or an app_ui value of v3 or v5, the second for a third app name, and the default
        // otherwise. The comparisons ignore case.
        if (getString(R.string.app_name).equalsIgnoreCase("Bossku2") || (getString(R.string.app_name) + "").equalsIgnoreCase("Goku88 Casino") ||
                getString(com.mytauke.bossku2u.R.string.app_ui).equalsIgnoreCase("v3") || getString(com.mytauke.bossku2u.R.string.app_ui).equalsIgnoreCase("v5")
                ) {
            setContentView(com.mytauke.bossku2u.R.layout.activity_gamedetailsbossku2);
        } else {
            if (getString(R.string.app_name).equalsIgnoreCase("Bossku")) {
                setContentView(com.mytauke.bossku2u.R.layout.activity_gamedetailsbossku);
            } else {
                setContentView(com.mytauke.bossku2u.R.layout.activity_gamedetails);
            }
        }
        try {
            // Copies serv_id into id so that the reset, login request and account lookup below all
            // send the service id under id. If serv_id is missing, the exception is swallowed and
            // any existing id is left as it was.
            json.put("id", json.getString("serv_id"));
        } catch (Throwable ex) {

        }
        ((TextView) findViewById(com.mytauke.bossku2u.R.id.txt_login_username)).setText(TxtData.GAME_USERNAME);
        ((TextView) findViewById(com.mytauke.bossku2u.R.id.txt_pass)).setText(TxtData.LOGIN_PASSWORD);
        // Copies whatever username is shown, which stays empty until showAccDetails fills it from
        // an ACTIVE account, so copying before that puts an empty string on the clipboard.
        findViewById(com.mytauke.bossku2u.R.id.txt_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Below Honeycomb only the text-based android.text.ClipboardManager exists, so
                    // older devices use setText and newer ones use ClipData.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        clipboard.setText("" + ((TextView) findViewById(com.mytauke.bossku2u.R.id.txt_username)).getText());
                    } else {
                        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        android.content.ClipData clip = android.content.ClipData.newPlainText("username", "" + ((TextView) findViewById(com.mytauke.bossku2u.R.id.txt_username)).getText());
                        clipboard.setPrimaryClip(clip);
                    }
                    Toast.makeText(GameDetailsActivity.this, "Copied", Toast.LENGTH_SHORT).show();

                } catch (Throwable ex) {

                }
            }
        });
        ((TextView) findViewById(com.mytauke.bossku2u.R.id.txt_game_reqacc)).setText(TxtData.GAME_REQUESTACC);
        ((TextView) findViewById(com.mytauke.bossku2u.R.id.txt_game_topup)).setText(TxtData.GAME_TOPUP);
        ((TextView) findViewById(com.mytauke.bossku2u.R.id.txt_game_topup_hint)).setText(TxtData.GAME_TOPUP_HINT);
        ((TextView) findViewById(com.mytauke.bossku2u.R.id.txt_game_withdraw)).setText(TxtData.GAME_WITHDRAW);
        ((TextView) findViewById(com.mytauke.bossku2u.R.id.txt_game_withdraw_hint)).setText(TxtData.GAME_WITHDRAW_HINT);
        ((TextView) findViewById(com.mytauke.bossku2u.R.id.txt_game_history)).setText(TxtData.GAME_HISTORY);
        ((TextView) findViewById(com.mytauke.bossku2u.R.id.txt_game_back)).setText(TxtData.GAME_BACK2GAME);

        // The exit and back buttons both just finish the activity.
        findViewById(com.mytauke.bossku2u.R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(com.mytauke.bossku2u.R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(com.mytauke.bossku2u.R.id.btn_android).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // openURL decides whether the link opens externally or in the in-app browser.
                    openURL(json.getString("android_url"));
                } catch (Throwable ex) {

                }
            }
        });
        // Read once here and captured by the reset and request-login handlers, so a user id stored
        // after onCreate is not seen by them. The withdraw handler reads it again on each use.
        final String userid = DeviceInfo.loadData(DeviceInfo.CONST_USER_ID, GameDetailsActivity.this);
        findViewById(com.mytauke.bossku2u.R.id.txt_game_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Shows the note right away, before the request returns, so the user gets
                    // feedback even though a successful reset does not change the screen.
                    findViewById(com.mytauke.bossku2u.R.id.request_login_note).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(com.mytauke.bossku2u.R.id.txt_request_note)).setText("Your account login was in process...");

                    // This first value is always overwritten by the branch below. The same two app
                    // names that pick the first layout use req_services2, and all others use
                    // req_services.
                    String url = DeviceInfo.getServerDomain() + DeviceInfo.req_services;
                    if (getString(R.string.app_name).equalsIgnoreCase("Bossku2") || (getString(R.string.app_name) + "").equalsIgnoreCase("Goku88 Casino")) {
                        url = DeviceInfo.getServerDomain() + DeviceInfo.req_services2;
                    } else {
                        url = DeviceInfo.getServerDomain() + DeviceInfo.req_services;
                    }
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("id", "" + json.getString("id"));
                    params.put("user", "" + userid);
                    params.put("s", "" + json.getString("name"));
                    // cmd=RESET is the only thing that separates this request from the
                    // request-login call further down, which sends the same id, user and s.
                    params.put("cmd", "RESET");
                    // The success and JSON-failure callbacks do nothing, so only a string error
                    // reaches the user, as a toast.
                    RequestData.getInstance().getServicesList(GameDetailsActivity.this, url, params, new RequestData.CompletedDataProcess() {
                        @Override
                        public void completedSuccessData(ArrayList<JSONObject> jsonData) {

                        }

                        @Override
                        public void completedWithFailed(JSONObject jsonObject) {
                        }

                        @Override
                        public void completedWithFailed(String err) {
                            Toast.makeText(GameDetailsActivity.this, err, Toast.LENGTH_SHORT).show();
                        }
                    }, true);

                } catch (Throwable ex) {

                }
            }
        });
        findViewById(com.mytauke.bossku2u.R.id.btn_withdraw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceInfo.showWithdrawInputDialog(GameDetailsActivity.this, new DeviceInfo.DialogListItemsResponse() {
                    @Override
                    public void getPosition(int selectedPos, String selectedTxt) {
                        // Position 1 is treated as confirmation, with selectedTxt holding a JSON
                        // object that has amount, acc_name, bank and acc_no. Any other position
                        // does nothing. A malformed string or missing key throws, and nothing is
                        // sent.
                        if (selectedPos == 1) {
                            try {
                                JSONObject obj = new JSONObject(selectedTxt);
                                Map<String, String> params = new HashMap<String, String>();
                                String userid = DeviceInfo.loadData(DeviceInfo.CONST_USER_ID, GameDetailsActivity.this);
                                String boss = DeviceInfo.loadData(DeviceInfo.CONST_BOSS, GameDetailsActivity.this);
                                params.put("t", "WITHDRAW");
                                params.put("id", "" + userid);
                                // sid and sname come from the service record, while id is the
                                // stored user id, so here the meaning of id is the reverse of the
                                // reset request.
                                params.put("sid", "" + json.getString("id"));
                                params.put("sname", "" + json.getString("name"));
                                params.put("m", "" + obj.getString("amount"));
                                params.put("b", "" + boss);
                                // att is always sent empty.
                                params.put("att", "");
                                params.put("an", "" + obj.getString("acc_name"));
                                params.put("bn", "" + obj.getString("bank"));
                                params.put("ano", "" + obj.getString("acc_no"));
                                RequestData.getInstance().postServicesList(GameDetailsActivity.this, DeviceInfo.getServerDomain() + DeviceInfo.getTransaction, params, new RequestData.CompletedDataProcess() {
                                    @Override
                                    public void completedSuccessData(ArrayList<JSONObject> jsonData) {
                                        Toast.makeText(GameDetailsActivity.this, TxtData.TP_TRSENT, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void completedWithFailed(JSONObject jsonObject) {
                                        Toast.makeText(GameDetailsActivity.this, TxtData.TP_TRFAILED, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void completedWithFailed(String err) {
                                        Toast.makeText(GameDetailsActivity.this, err, Toast.LENGTH_SHORT).show();
                                    }
                                }, true);

                            } catch (Throwable ex) {

                            }
                        }
                    }
                });

            }
        });
        try {
            if (!json.getString("apple_url").startsWith("http")
                    && !json.getString("apple_url").startsWith("itms-services://")
                    && !json.getString("apple_url").startsWith("winstar://")) {
                findViewById(com.mytauke.bossku2u.R.id.btn_ios).setVisibility(View.GONE);
            } else {
                findViewById(com.mytauke.bossku2u.R.id.btn_ios).setVisibility(View.VISIBLE);
            }
            if (!json.getString("android_url").startsWith("http")
                    && !json.getString("android_url").startsWith("market://")
                    && !json.getString("android_url").startsWith("winstar://")) {
                findViewById(com.mytauke.bossku2u.R.id.btn_android).setVisibility(View.GONE);
            } else {
                findViewById(com.mytauke.bossku2u.R.id.btn_android).setVisibility(View.VISIBLE);
            }
            // these lookups have no effect beyond throwing on missing keys
            if (!json.getString("apple_url").startsWith("http")
                    && !json.getString("apple_url").startsWith("itms-services://")) {
                json.getString("apple_url").startsWith("winstar://");
            }
            (json.getString("btn1") + "").startsWith("http");
            (json.getString("btn2") + "").startsWith("http");
        } catch (Throwable ex) {

        }

        findViewById(com.mytauke.bossku2u.R.id.btn_ios).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    openURL(json.getString("apple_url"));
                } catch (Throwable ex) {

                }
            }
        });
        ((TextView) findViewById(com.mytauke.bossku2u.R.id.txt_password)).setText("");
        ((TextView) findViewById(com.mytauke.bossku2u.R.id.txt_username)).setText("");
        try {
            // Everything up to the end of this try depends on the JSON having banner_url. If it is
            // missing, the top-up, history and request-login buttons get no listeners and
            // showAccDetails is never called from onCreate.
            Glide.with(this).load(json.getString("banner_url")).into(((ImageView) findViewById(com.mytauke.bossku2u.R.id.imageview_drawer_profile2)));

            DeviceInfo.loadData(DeviceInfo.CONST_USERNAME, this);

            findViewById(com.mytauke.bossku2u.R.id.btn_topup).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //check if there's username
                    Log.e("debug", "Checking USERNAME " + ((TextView) findViewById(com.mytauke.bossku2u.R.id.txt_username)).getText());
                    // Empty text means showAccDetails has not found an ACTIVE account, so top-up
                    // is refused with a toast instead of opening TopupActivity.
                    if (("" + ((TextView) findViewById(com.mytauke.bossku2u.R.id.txt_username)).getText()).equalsIgnoreCase("")) {

                        Toast.makeText(GameDetailsActivity.this, "Please request a Game ID & Password first", Toast.LENGTH_LONG).show();
                        return;
                    }

                    Intent intent = new Intent(GameDetailsActivity.this, TopupActivity.class);
                    // A static flag read by TopupActivity. It is set before startActivity so the
                    // new screen sees false and not a value left from another entry point.
                    TopupActivity.isWinstarTopup = false;
                    startActivity(intent);
                }
            });


            findViewById(com.mytauke.bossku2u.R.id.btn_history).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GameDetailsActivity.this, HistoryActivity.class);
                    // Like the top-up flag, this static flag is set before startActivity so
                    // HistoryActivity reads the value for this screen.
                    HistoryActivity.isWinstar = false;
                    startActivity(intent);
                }
            });

            DeviceInfo.printLog(json.toString());

            findViewById(com.mytauke.bossku2u.R.id.request_login).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        findViewById(com.mytauke.bossku2u.R.id.request_login_note).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(com.mytauke.bossku2u.R.id.txt_request_note)).setText(TxtData.IN_PROCESS_ACC);

                        String url = DeviceInfo.getServerDomain() + DeviceInfo.req_services;
                        if (getString(R.string.app_name).equalsIgnoreCase("Bossku2") || (getString(R.string.app_name) + "").equalsIgnoreCase("Goku88 Casino")) {
                            url = DeviceInfo.getServerDomain() + DeviceInfo.req_services2;
                        } else {
                            url = DeviceInfo.getServerDomain() + DeviceInfo.req_services;
                        }
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("id", "" + json.getString("id"));
                        params.put("user", "" + userid);
                        params.put("s", "" + json.getString("name"));
                        // On success it calls showAccDetails to fetch the account again, so the
                        // screen switches to credentials only once the server reports the account
                        // as ACTIVE.
                        RequestData.getInstance().getServicesList(GameDetailsActivity.this, url, params, new RequestData.CompletedDataProcess() {
                            @Override
                            public void completedSuccessData(ArrayList<JSONObject> jsonData) {
                                showAccDetails(userid, json);
                            }

                            @Override
                            public void completedWithFailed(JSONObject jsonObject) {
                            }

                            @Override
                            public void completedWithFailed(String err) {
                                Toast.makeText(GameDetailsActivity.this, err, Toast.LENGTH_SHORT).show();
                            }
                        }, true);

                    } catch (Throwable ex) {

                    }
                }
            });
            // Starting state while the account lookup runs: the request, details, note and reset
            // views are hidden and only the loading view shows. showAccDetails then reveals
            // whichever set fits the server's reply.
            findViewById(com.mytauke.bossku2u.R.id.request_login).setVisibility(View.GONE);
            findViewById(com.mytauke.bossku2u.R.id.request_login_details).setVisibility(View.GONE);
            findViewById(com.mytauke.bossku2u.R.id.request_login_note).setVisibility(View.GONE);
            findViewById(com.mytauke.bossku2u.R.id.btn_reset).setVisibility(View.GONE);
            findViewById(com.mytauke.bossku2u.R.id.request_loading).setVisibility(View.VISIBLE);
            showAccDetails(userid, json);

        } catch (Throwable ex) {

        }
        DeviceInfo.hideKeyboard(this);
        // The request code is 0, so any permission result callback would receive that value.
        PermissionRequest.askForUserPermission(GameDetailsActivity.this, (byte) 0);
        loadBankDetails();
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
    }

    public void openURL(String url) {
        try {
            DeviceInfo.printLog("Open URL " + url);
            if (url.startsWith("http") || url.startsWith("itms-services://") || url.startsWith("market://")) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);
            } else {
                Intent intent = new Intent(GameDetailsActivity.this, InAppBrowserActivity.class);
                // The target URL goes through a static field, so it has to be set before
                // startActivity.
                InAppBrowserActivity.url = url.replace("winstar://", "");
                startActivity(intent);
            }
        } catch (Throwable ex) {

        }
    }

    protected void onPause() {
        super.onPause();
    }

    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Looks up the user's account for this service with ownerid set to the user id and invite_code
     * set to the service id from obj. It decides from the first returned item whether to show the
     * credentials or the request-login controls. Each call hides the loading view when it
     * completes.
     */
    public void showAccDetails(String userid, JSONObject obj) {
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("ownerid", "" + userid);
            params.put("invite_code", "" + obj.getString("id"));
            RequestData.getInstance().getServicesList(GameDetailsActivity.this, DeviceInfo.getServerDomain() + DeviceInfo.getServicesList, params, new RequestData.CompletedDataProcess() {
                @Override
                public void completedSuccessData(ArrayList<JSONObject> jsonData) {
                    try {
                        findViewById(com.mytauke.bossku2u.R.id.request_loading).setVisibility(View.GONE);
                        // Only the first item is used. An empty list throws here and is only
                        // printed, and because loading was already hidden, neither the request nor
                        // the details view becomes visible.
                        JSONObject item = jsonData.get(0);
                        // The status check ignores case, so active counts as ACTIVE. Any other
                        // status, including one from a pending request, brings back the request
                        // button with the in-process note.
                        if (item.getString("status").equalsIgnoreCase("ACTIVE")) {
                            findViewById(com.mytauke.bossku2u.R.id.request_login).setVisibility(View.GONE);
                            findViewById(com.mytauke.bossku2u.R.id.request_login_details).setVisibility(View.VISIBLE);
                            findViewById(com.mytauke.bossku2u.R.id.btn_reset).setVisibility(View.VISIBLE);

                            ((TextView) findViewById(com.mytauke.bossku2u.R.id.txt_password)).setText("" + item.getString("password"));
                            ((TextView) findViewById(com.mytauke.bossku2u.R.id.txt_username)).setText("" + item.getString("username"));
                        } else {
                            findViewById(com.mytauke.bossku2u.R.id.request_login).setVisibility(View.VISIBLE);
                            findViewById(com.mytauke.bossku2u.R.id.request_login_note).setVisibility(View.VISIBLE);

                            ((TextView) findViewById(com.mytauke.bossku2u.R.id.txt_password)).setText("");
                            ((TextView) findViewById(com.mytauke.bossku2u.R.id.txt_username)).setText("");
                            ((TextView) findViewById(com.mytauke.bossku2u.R.id.txt_request_note)).setText("Your account login was in process...");
                        }

                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                }

                // Both failure callbacks fall back to showing the request-login button, so the
                // user can try again after a failed lookup.
                @Override
                public void completedWithFailed(JSONObject jsonObject) {
                    findViewById(com.mytauke.bossku2u.R.id.request_login).setVisibility(View.VISIBLE);
                    findViewById(com.mytauke.bossku2u.R.id.request_loading).setVisibility(View.GONE);
                }

                @Override
                public void completedWithFailed(String err) {
                    findViewById(com.mytauke.bossku2u.R.id.request_login).setVisibility(View.VISIBLE);
                    findViewById(com.mytauke.bossku2u.R.id.request_loading).setVisibility(View.GONE);
                }
            }, true);
        } catch (Throwable ex) {

        }
    }

    @Override
    public void onClick(View v) {

    }

    public void loadBankDetails() {
    }

}
