/*
 * Shows a top-up form in which the user picks a destination, a payment type, a bank, an amount, an
 * optional bonus and, for receipt top-ups, a photo of the receipt. The destination is either the
 * app's own wallet (flagged by isWinstarTopup) or a game from CarouselPreviewActivity.gameList,
 * held in GameDetailsActivity.json. onCreate wires every button, and the listeners share state
 * through topupType, selectedOption, mini_topup, selectBanks and the receipt bitmap fields.
 * Non-receipt types open InAppBrowserActivity with a query-string URL, while the receipt type
 * posts a form carrying a base64 image to the transaction endpoint. Bank lists for the receipt
 * flow are static and are refilled asynchronously by loadBankDetails at the end of onCreate;
 * camera and gallery results arrive in onActivityResult.
 */
package com.zenbevex.easygame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.azoft.carousellayoutmanager.sample.CarouselPreviewActivity;
import com.bumptech.glide.Glide;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.zenbevex.easygame.language.TxtData;
import com.zenbevex.easygame.request.DeviceInfo;
import com.zenbevex.easygame.request.MainApplication;
import com.zenbevex.easygame.request.RequestData;
import com.google.android.material.textfield.TextInputLayout;
import com.mytauke.bossku2u.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Both listener interfaces are implemented with empty bodies; every button in the form gets its
 * own anonymous listener inside onCreate instead.
 */
public class TopupActivity extends Activity implements View.OnClickListener, BaseSliderView.OnSliderClickListener {
    /**
     * bankList, accName and accNo are parallel lists, so index i in each describes the same bank
     * account. loadBankDetails fills them from entries marked ingame YES with remark TOPUP. Being
     * static, they outlive the activity and are replaced, not cleared, on each load.
     */
    public static ArrayList<String> bankList = new ArrayList<>();
    /**
     * Holds names of ingame bank entries whose remark is WITHDRAW; only names are kept, with no
     * account details alongside.
     */
    public static ArrayList<String> wbankList = new ArrayList<>();
    public static ArrayList<String> accName = new ArrayList<>();
    public static ArrayList<String> accNo = new ArrayList<>();
    /**
     * Wallet-side counterparts of the four lists above, filled from entries with inwinstar YES and
     * kept parallel the same way.
     */
    public static ArrayList<String> bankListWinstar = new ArrayList<>();
    public static ArrayList<String> wbankListWinstar = new ArrayList<>();
    public static ArrayList<String> accNameWinstar = new ArrayList<>();
    public static ArrayList<String> accNoWinstar = new ArrayList<>();
    public static int img_id;
    public static boolean isOnlinePayment = false;
    /**
     * Static flag that selects the wallet bank lists and sends sid and sname as "winstar" instead
     * of the game's id and name. It persists across activity instances, and the game picker in
     * onCreate rewrites it whenever a destination is chosen.
     */
    public static boolean isWinstarTopup = false;
    private EditText edt_password;
    private Button login_Button;
    private EditText edt_email;
    private View view_email;
    private View view_password;
    private ImageView icon_email;
    private ImageView icon_password;
    boolean notiNo = false;
    boolean muzikNo = false;
    /**
     * Index of the chosen bank within whichever list isWinstarTopup selects; -1 means none.
     * onConfigurationChanged uses it to restore the bank labels, and changing the game or payment
     * type resets it.
     */
    public int selectBanks =-1;
    /**
     * allServList and allServJsonList are rebuilt together on every open of the game picker so
     * that a dialog position maps to the same index in both.
     */
    ArrayList<String> allServList = new ArrayList<>();
    ArrayList<JSONObject> allServJsonList = new ArrayList<>();
    /**
     * Builds the whole form in one pass: orientation and layout first, then payment mode from
     * DeviceInfo.jsonConfig, then the destination label and picker, placeholder labels, all button
     * listeners, and finally the asynchronous bank load. Most blocks swallow Throwable, so a
     * missing view or config key only skips the rest of that block.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets a translucent pixel format on the window before any content is attached.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Android requires requestWindowFeature before setContentView and throws otherwise, so
        // this must stay ahead of the layout calls below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This unbraced if governs only the following if/else, so an app_name of "bossku2" leaves
        // orientation at its default. Any other name gets portrait for the listed name or for
        // app_ui v3/v5, and landscape for everything else.
        if(!getString(rubikstudio.library.R.string.app_name).equalsIgnoreCase("bossku2"))
        if(getString(rubikstudio.library.R.string.app_name).equalsIgnoreCase("Goku88 Casino") || getString(R.string.app_ui).equalsIgnoreCase("v3") || getString(R.string.app_ui).equalsIgnoreCase("v5")){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // The "winstar old" name gets the older layout and skips all jsonConfig payment handling.
        // Every other name uses activity_topupbossku and the configuration-driven setup below.
        if(getString(rubikstudio.library.R.string.app_name).equalsIgnoreCase("winstar old")){
            setContentView(R.layout.activity_topup);
        }
        else {
            setContentView(R.layout.activity_topupbossku);
            // Labels come from TxtData, and the Throwable is swallowed so a layout lacking one of
            // these views still loads.
            try {

                ((TextView) findViewById(androidx.media.R.id.title)).setText(TxtData.GAME_TOPUP);
                ((TextInputLayout) findViewById(R.id.input_amount)).setHint(TxtData.TP_AMOUNT_HINT);
                ((TextView) findViewById(R.id.input_bonus)).setText(TxtData.TP_BONUS_HINT);
            } catch (Throwable w) {
            }
            try {

                Log.e("TopupDebug","Config "+DeviceInfo.jsonConfig);
                // An empty SUREPAY88_PAYMENT_MSG hides the notice panel; any other text is shown
                // in it.
                if(DeviceInfo.jsonConfig.getString("SUREPAY88_PAYMENT_MSG").equalsIgnoreCase("")){
                    findViewById(R.id.notis).setVisibility(View.GONE);
                }else {
                    findViewById(R.id.notis).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.txt_topup_notis)).setText(DeviceInfo.jsonConfig.getString("SUREPAY88_PAYMENT_MSG"));
                }
                // ON mode is taken only for wallet top-ups. A game top-up with ON falls through to
                // the final else and becomes receipt-only with a minimum of 30.
                if(DeviceInfo.jsonConfig.getString("SUREPAY88_PAYMENT").equalsIgnoreCase("ON") && isWinstarTopup) {

                    if(isWinstarTopup)
                        ((TextView) findViewById(R.id.selectgame)).setText(""+getString(rubikstudio.library.R.string.app_name));
                    else
                        ((TextView) findViewById(R.id.selectgame)).setText(""+GameDetailsActivity.json.getString("name"));
                    // The online flow needs only an amount and a bank code, so the bank-account,
                    // receipt and type-choice sections are hidden.
                    findViewById(R.id.btn_selectgame).setVisibility(View.VISIBLE);
                    findViewById(R.id.show_bank).setVisibility(View.GONE);
                    findViewById(R.id.show_addreceipt).setVisibility(View.GONE);
                    findViewById(R.id.btn_selecttype).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.selecttype)).setText("Online Payment Topup");
                    // These defaults stand if payment_option is missing or malformed, since the
                    // catch below keeps them.
                    topupType = "online";
                    mini_topup = 10;
                    try {
                        // The first payment_option entry becomes the default choice. Its provider
                        // string becomes topupType, and min_topup is parsed through a string so
                        // that both "50" and 50 give 50.0.
                        selectedOption = DeviceInfo.jsonConfig.getJSONArray("payment_option").getJSONObject(0);
                        topupType = selectedOption.getString("provider");
                        ((TextView) findViewById(R.id.selecttype)).setText(""+selectedOption.getString("displayname"));
                        mini_topup = Double.parseDouble(""+selectedOption.getString("min_topup"));

                    } catch (Throwable w) {
                        w.printStackTrace();
                    }
                }else
                if(DeviceInfo.jsonConfig.getString("SUREPAY88_PAYMENT").equalsIgnoreCase("OPTION")){
                    if(isWinstarTopup)
                        ((TextView) findViewById(R.id.selectgame)).setText(""+getString(rubikstudio.library.R.string.app_name));
                    else
                        ((TextView) findViewById(R.id.selectgame)).setText(""+GameDetailsActivity.json.getString("name"));
                    findViewById(R.id.btn_selectgame).setVisibility(View.VISIBLE);
                    findViewById(R.id.show_bank).setVisibility(View.GONE);
                    findViewById(R.id.show_addreceipt).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.selecttype)).setText("Online Payment Topup");
                    topupType = "online";

                    try {

                        selectedOption = DeviceInfo.jsonConfig.getJSONArray("payment_option").getJSONObject(0);
                        topupType = selectedOption.getString("provider");
                        ((TextView) findViewById(R.id.selecttype)).setText(""+selectedOption.getString("displayname"));
                        mini_topup = Double.parseDouble(""+selectedOption.getString("min_topup"));
                        // Only a RECEIPT provider needs the bank-account and receipt sections,
                        // because its submit path posts those fields itself.
                        if(topupType.equalsIgnoreCase("RECEIPT")) {
                            findViewById(R.id.btn_selectgame).setVisibility(View.VISIBLE);
                            findViewById(R.id.show_bank).setVisibility(View.VISIBLE);
                            findViewById(R.id.show_addreceipt).setVisibility(View.VISIBLE);
                        }else{
                            findViewById(R.id.btn_selectgame).setVisibility(View.VISIBLE);
                            findViewById(R.id.show_bank).setVisibility(View.GONE);
                            findViewById(R.id.show_addreceipt).setVisibility(View.GONE);
                        }

                        // Clearing the bank choice restores the TP_SELECTBANK placeholder, and the
                        // submit checks treat that placeholder as "no bank chosen".
                        selectBanks = -1;
                        (((TextView) findViewById(R.id.selectbank))).setText(TxtData.TP_SELECTBANK);
                        ((TextView) findViewById(R.id.bankname)).setText("");
                        ((TextView) findViewById(R.id.accno)).setText("");
                        mini_topup = Double.parseDouble(""+selectedOption.getString("min_topup"));
                        ((TextView) findViewById(R.id.txt_topup_hint)).setText(TxtData.TP_MIN_TOPUP+mini_topup);

                    } catch (Throwable w) {
                        w.printStackTrace();
                    }
                }else{
                    // With any other SUREPAY88_PAYMENT value the screen is receipt-only, with no
                    // type choice and a minimum of 30. Since the later assignment wins, topupType
                    // ends up as "RECEIPT".
                    findViewById(R.id.notis).setVisibility(View.GONE);
                    findViewById(R.id.btn_selecttype).setVisibility(View.GONE);
                    topupType = "receipt";
                    topupType = "RECEIPT";
                    mini_topup = 30;
                }
                ((TextView) findViewById(R.id.txt_topup_hint)).setText("*** Minimal top up is "+mini_topup);
                try {

                    ((TextView) findViewById(R.id.txt_topup_hint)).setText(TxtData.TP_MIN_TOPUP+" "+mini_topup);
                }catch (Throwable r){}
                // Type picker: payment_option_data is rebuilt in step with typeTopup on each open,
                // so the dialog position picks the matching JSON entry.
                findViewById(R.id.btn_selecttype).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            final ArrayList<String> typeTopup = new ArrayList<>();
                            payment_option_data = new ArrayList<>();
                            for (int i = 0; i < DeviceInfo.jsonConfig.getJSONArray("payment_option").length(); i++) {
                                typeTopup.add(DeviceInfo.jsonConfig.getJSONArray("payment_option").getJSONObject(i).getString("displayname"));
                                payment_option_data.add(DeviceInfo.jsonConfig.getJSONArray("payment_option").getJSONObject(i));
                            }
                            DeviceInfo.showListDialog(TopupActivity.this, typeTopup, new DeviceInfo.DialogListItemsResponse() {
                                @Override
                                public void getPosition(int pos, String name) {
                                    try {
                                        (((TextView) findViewById(R.id.selecttype))).setText("" + typeTopup.get(pos));
                                        // After this, selectedOption drives the bank filter in the
                                        // bank picker and supplies payment_url on submit.
                                        selectedOption = payment_option_data.get(pos);
                                        topupType = selectedOption.getString("provider");
                                        if(topupType.equalsIgnoreCase("RECEIPT")) {
                                            findViewById(R.id.btn_selectgame).setVisibility(View.VISIBLE);
                                            findViewById(R.id.show_bank).setVisibility(View.VISIBLE);
                                            findViewById(R.id.show_addreceipt).setVisibility(View.VISIBLE);
                                        }else{
                                            findViewById(R.id.btn_selectgame).setVisibility(View.VISIBLE);
                                            findViewById(R.id.show_bank).setVisibility(View.GONE);
                                            findViewById(R.id.show_addreceipt).setVisibility(View.GONE);
                                        }
                                        selectBanks = -1;
                                        (((TextView) findViewById(R.id.selectbank))).setText(TxtData.TP_SELECTBANK);
                                        ((TextView) findViewById(R.id.bankname)).setText("");
                                        ((TextView) findViewById(R.id.accno)).setText("");
                                        // The minimum follows the chosen option, so an amount that
                                        // was valid under one type may be rejected under another.
                                        mini_topup = Double.parseDouble(""+selectedOption.getString("min_topup"));
                                        ((TextView) findViewById(R.id.txt_topup_hint)).setText(TxtData.TP_MIN_TOPUP+mini_topup);
                                    } catch (Throwable w) {
                                    }
                                }
                            });
                        } catch (Throwable w) {
                            w.printStackTrace();
                        }
                    }
                });
            } catch (Throwable w) {
            }
        }
        // Wallet top-ups show the app name. For games the label is finally set from display_name;
        // if that key is missing, getString throws and the text set just before remains. A null
        // GameDetailsActivity.json also lands in the catch.
        try{
            if(isWinstarTopup)
                ((TextView) findViewById(R.id.selectgame)).setText(""+getString(rubikstudio.library.R.string.app_name));
            else {
                if(("" + GameDetailsActivity.json.getString("name")).equalsIgnoreCase("scr888")) {
                    ((TextView) findViewById(R.id.selectgame)).setText("918Kiss");

                } else {
                    ((TextView) findViewById(R.id.selectgame)).setText("" + GameDetailsActivity.json.getString("name"));

                }
                ((TextView) findViewById(R.id.selectgame)).setText(""+GameDetailsActivity.json.getString("display_name"));

            }
            // Game picker: lets the user redirect the top-up to the wallet or to any loaded game,
            // and resets the bank fields because the bank list depends on that choice.
            findViewById(R.id.btn_selectgame).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both lists are cleared and refilled on each click so a changed gameList is
                    // picked up.
                    allServList.clear();
                    allServJsonList.clear();
                    // Index 0 is the app itself, paired with an empty JSONObject so that later
                    // positions still line up with gameList entries.
                    allServList.add(getString(rubikstudio.library.R.string.app_name));
                    allServJsonList.add(new JSONObject());
                    for (JSONObject game : CarouselPreviewActivity.gameList) {
                        allServList.add(game.optString("display_name"));
                        allServJsonList.add(game);
                    }
                    DeviceInfo.showListDialog(TopupActivity.this, allServList, new DeviceInfo.DialogListItemsResponse() {
                        @Override
                        public void getPosition(int pos, String name) {
                            try {
                                // The old bank index belongs to the previous destination's list
                                // and would point at the wrong account, so it is discarded.
                                selectBanks = -1;
                                ((TextView)findViewById(R.id.selectgame)).setText(allServList.get(pos));
                                // Choosing the app name or "winstar" switches to wallet mode. Any
                                // other choice replaces GameDetailsActivity.json and copies
                                // serv_id into id, because submit reads the "id" key for sid.
                                if (!name.equalsIgnoreCase("winstar") && !name.equalsIgnoreCase("" + getString(rubikstudio.library.R.string.app_name))) {
                                    TopupActivity.isWinstarTopup = false;
                                    GameDetailsActivity.json = allServJsonList.get(pos);
                                    // If the game entry has no serv_id, getString throws here and
                                    // the catch leaves the label changed but the bank placeholders
                                    // not reset.
                                    GameDetailsActivity.json.put("id", GameDetailsActivity.json.getString("serv_id"));
                                    ((TextView)findViewById(R.id.txt_topup_bank)).setText(TxtData.TP_BANK);
                                    ((TextView)findViewById(R.id.selectbank)).setText(TxtData.TP_SELECTBANK);
                                    ((TextView)findViewById(R.id.accno)).setText(TxtData.TP_ACCNO);
                                    ((TextView)findViewById(R.id.bankname)).setText(TxtData.TP_ACCNAME);
                                } else {
                                    TopupActivity.isWinstarTopup = true;
                                    ((TextView)findViewById(R.id.txt_topup_bank)).setText(TxtData.TP_BANK);
                                    ((TextView)findViewById(R.id.selectbank)).setText(TxtData.TP_SELECTBANK);
                                    ((TextView)findViewById(R.id.accno)).setText(TxtData.TP_ACCNO);
                                    ((TextView)findViewById(R.id.bankname)).setText(TxtData.TP_ACCNAME);
                                }
                            } catch (Throwable e) {
                            }

                        }
                    });
                }
            });
        }catch (Throwable w){}
        try{
            DeviceInfo.printLog("GameDetails "+GameDetailsActivity.json.toString());
        }catch (Throwable w){}
        ((TextView) findViewById(R.id.txt_topup_amount)).setText(TxtData.TP_AMOUNT);
        ((TextView) findViewById(R.id.txt_topup_bank)).setText(TxtData.TP_BANK);
        ((TextView) findViewById(R.id.selectbank)).setText(TxtData.TP_SELECTBANK);
        ((TextView) findViewById(R.id.accno)).setText(TxtData.TP_ACCNO);
        ((TextView) findViewById(R.id.bankname)).setText(TxtData.TP_ACCNAME);


        ((TextView) findViewById(R.id.txt_topup_bonus)).setText(TxtData.TP_BONUS);
        ((TextView) findViewById(R.id.txt_topup_receipt)).setText(TxtData.TP_ATTACH);
        ((TextView) findViewById(R.id.txt_topup_submit)).setText(TxtData.TP_SUBMIT);
        ((TextView) findViewById(R.id.txt_topup_clear)).setText(TxtData.TP_CLEAR);
        findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Bank picker with three paths. The "online" type lists config banks with remark TOPUP.
        // Other non-RECEIPT types list config banks matching selectedOption's type and provider.
        // RECEIPT falls through to the static lists from loadBankDetails.
        findViewById(R.id.btn_selectbank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // In both config-driven paths the accno label receives the bank code, which
                    // submit later sends as the bankcode parameter.
                    if (topupType.equalsIgnoreCase("online")) {
                        final ArrayList<String> topupBankcodeList = new ArrayList<>();
                        final ArrayList<String> topupBankList = new ArrayList<>();

                        for (int i = 0; i < DeviceInfo.jsonConfig.getJSONArray("bank").length(); i++) {
                            if(("" + DeviceInfo.jsonConfig.getJSONArray("bank").getJSONObject(i).getString("remark")).equalsIgnoreCase("TOPUP")) {
                                topupBankList.add("" + DeviceInfo.jsonConfig.getJSONArray("bank").getJSONObject(i).getString("bank_name"));
                                topupBankcodeList.add("" + DeviceInfo.jsonConfig.getJSONArray("bank").getJSONObject(i).getString("bankcode"));
                            }
                        }
                        DeviceInfo.showListDialog(TopupActivity.this, topupBankList, new DeviceInfo.DialogListItemsResponse() {
                            @Override
                            public void getPosition(int pos, String name) {
                                try {
                                    (((TextView) findViewById(R.id.selectbank))).setText(name);
                                    ((TextView) findViewById(R.id.accno)).setText(topupBankcodeList.get(pos));
                                } catch (Throwable w) {
                                }
                            }
                        });
                        // The return keeps the online path from also opening the receipt bank
                        // dialog below.
                        return;
                    }else
                    if (!topupType.equalsIgnoreCase("RECEIPT")) {
                        final ArrayList<String> topupBankcodeList = new ArrayList<>();
                        final ArrayList<String> topupBankList = new ArrayList<>();

                        for (int i = 0; i < DeviceInfo.jsonConfig.getJSONArray("bank").length(); i++) {
                            if(("" + DeviceInfo.jsonConfig.getJSONArray("bank").getJSONObject(i).getString("remark")).equalsIgnoreCase(selectedOption.getString("type")) && ("" + DeviceInfo.jsonConfig.getJSONArray("bank").getJSONObject(i).getString("provider")).equalsIgnoreCase(selectedOption.getString("provider"))) {
                                topupBankList.add("" + DeviceInfo.jsonConfig.getJSONArray("bank").getJSONObject(i).getString("bank_name"));
                                topupBankcodeList.add("" + DeviceInfo.jsonConfig.getJSONArray("bank").getJSONObject(i).getString("bankcode"));
                            }
                        }
                        DeviceInfo.showListDialog(TopupActivity.this, topupBankList, new DeviceInfo.DialogListItemsResponse() {
                            @Override
                            public void getPosition(int pos, String name) {
                                try {
                                    (((TextView) findViewById(R.id.selectbank))).setText(name);
                                    ((TextView) findViewById(R.id.accno)).setText(topupBankcodeList.get(pos));
                                } catch (Throwable w) {
                                }
                            }
                        });
                        // If anything above throws, for example because selectedOption is still
                        // null, the catch lets control fall through to the static bank lists.
                        return;
                    }
                } catch (Throwable w) {
                }
                // Lists are read at click time, so the dialog shows whatever loadBankDetails has
                // added by then; before the response arrives the list is empty.
                if(isWinstarTopup) {
                    for(int i=0;i<bankListWinstar.size();i++)DeviceInfo.printLog("isWinstarTopup "+bankListWinstar.get(i));
                    DeviceInfo.printLog("isWinstarTopup "+isWinstarTopup);
                    DeviceInfo.showListDialog(TopupActivity.this, bankListWinstar, new DeviceInfo.DialogListItemsResponse() {
                        @Override
                        public void getPosition(int pos, String name) {
                            try{

                                // The stored index lets onConfigurationChanged restore the same
                                // bank's three labels.
                                selectBanks = pos;
                                (((TextView) findViewById(R.id.selectbank))).setText(bankListWinstar.get(pos));
                                ((TextView) findViewById(R.id.bankname)).setText(accNameWinstar.get(pos));
                                ((TextView) findViewById(R.id.accno)).setText(accNoWinstar.get(pos));
                            }catch (Throwable w){}
                        }
                    });
                }else {
                    for(int i=0;i<bankList.size();i++)DeviceInfo.printLog("isWinstarTopup "+bankList.get(i));
                    DeviceInfo.printLog("isWinstarTopup "+isWinstarTopup);
                    DeviceInfo.showListDialog(TopupActivity.this, bankList, new DeviceInfo.DialogListItemsResponse() {
                        @Override
                        public void getPosition(int pos, String name) {
                            try{
                                selectBanks = pos;
                                (((TextView) findViewById(R.id.selectbank))).setText(bankList.get(pos));
                                ((TextView) findViewById(R.id.bankname)).setText(accName.get(pos));
                                ((TextView) findViewById(R.id.accno)).setText(accNo.get(pos));
                            }catch (Throwable w){}
                        }
                    });
                }

            }
        });
        // Clearing nulls both bitmaps but keeps currentBase64Bitmap. The receipt submit still
        // refuses to send, because it checks currentBitmap first.
        findViewById(R.id.btn_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((EditText) findViewById(R.id.txt_amount)).setText("");
                currentBitmap = null;
                yourSelectedImage = null;
                ((ImageView) findViewById(R.id.myreceipt)).setImageResource(R.drawable.webview);
            }
        });
        // Receipt source dialog: position 0 maps to the camera and 1 to the gallery, matching the
        // order of receiptSources.
        findViewById(R.id.btn_addreceipt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceInfo.hideKeyboard(TopupActivity.this);
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(TopupActivity.this, R.style.myDialog));
                final String[] receiptSources = {TxtData.TP_CAMERA, TxtData.TP_GALLERY};

                builder.setTitle(TxtData.TP_ATTACH)
                        .setItems(receiptSources, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int pos) {
                                if (pos == 0) {

                                    dispatchTakePictureIntent();
                                } else {
                                    fromGallery();

                                }
                            }
                        });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
        // Loads the game's icon when btn_icon_url exists; a missing key or null json is ignored.
        try{
            Glide.with(this).load(GameDetailsActivity.json.getString("btn_icon_url"))
                    .into(((ImageView) findViewById(R.id.imageview_drawer_profile2)));
        }catch (Throwable w){}
        // Submit. The amount is parsed first for every type, so an empty or non-numeric amount
        // throws NumberFormatException into the catch below. Example: with mini_topup 10, an
        // amount of 5 shows the minimum toast and stops.
        findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                try {
                    if(Double.parseDouble(""+((EditText) findViewById(R.id.txt_amount)).getText())<mini_topup){
                        Toast.makeText(TopupActivity.this,"Minimal top up is "+mini_topup,Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Non-receipt types are paid in the in-app browser, so no receipt or account
                    // checks apply here.
                    if (!topupType.equalsIgnoreCase("RECEIPT")) {


                        if(((""+((EditText) findViewById(R.id.txt_amount)).getText()).length()<1)) {
                            Toast.makeText(TopupActivity.this, TxtData.TP_AMOUNT_REMINDER, Toast.LENGTH_LONG).show();
                            return;
                        }
                        if((""+(((TextView) findViewById(R.id.selectbank)).getText())).equalsIgnoreCase(TxtData.TP_SELECTBANK)) {
                            Toast.makeText(TopupActivity.this, TxtData.TP_BANK_REMINDER, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        try {
                            // Saves the chosen bank label through DeviceInfo.saveBankData; a
                            // failure there does not block the payment.
                            DeviceInfo.saveBankData("" + ((TextView) findViewById(R.id.selectbank)).getText(), "", "", TopupActivity.this);
                        }catch (Throwable r){}
                        Intent inAppBrowser = new Intent(TopupActivity.this, InAppBrowserActivity.class);

                        String url = ""+DeviceInfo.jsonConfig.getString("SUREPAY88_TOPUP");
                        if (topupType.equalsIgnoreCase("help2pay"))
                            url = "" + DeviceInfo.jsonConfig.getString("HELP2PAY_TOPUP_URL");
                        // The address actually used is selectedOption's payment_url; if that key
                        // is missing, getString throws and the catch shows the exception message.
                        url = "" + selectedOption.getString("payment_url");
                        // Query parameters are userid, v=topup2, amount, bankcode (from the accno
                        // label), sid, sname and a Uri-encoded bonus. Wallet top-ups use "winstar"
                        // for both sid and sname.
                        if(isWinstarTopup)
                            InAppBrowserActivity.url = "" + url + "?userid=" + DeviceInfo.loadData(DeviceInfo.CONST_USER_ID, TopupActivity.this) + "&v=topup2&amount=" + ((EditText) findViewById(R.id.txt_amount)).getText() + "&bankcode=" + (((TextView) findViewById(R.id.accno)).getText()) + "&sid=winstar&sname=winstar&bonus=" + Uri.encode("" + ((EditText) findViewById(R.id.txt_bonus)).getText());
                        else
                        InAppBrowserActivity.url = "" + url + "?userid=" + DeviceInfo.loadData(DeviceInfo.CONST_USER_ID, TopupActivity.this) + "&v=topup2&amount=" + ((EditText) findViewById(R.id.txt_amount)).getText() + "&bankcode=" + (((TextView) findViewById(R.id.accno)).getText()) + "&sid=" + GameDetailsActivity.json.getString("id") + "&sname=" + GameDetailsActivity.json.getString("name") + "&bonus=" + Uri.encode("" + ((EditText) findViewById(R.id.txt_bonus)).getText());
                        // InAppBrowserActivity reads the static url field, so it must be assigned
                        // before this start call.
                        startActivity(inAppBrowser);
                        return;
                    }
                }catch (Throwable w){
                    // For non-receipt types, a parse failure shows the amount reminder and any
                    // other exception shows its message. For RECEIPT the error is dropped and the
                    // checks below run, where an empty amount is caught by the length test.
                    if (!topupType.equalsIgnoreCase("RECEIPT")) {
                        Toast.makeText(TopupActivity.this, w instanceof NumberFormatException ? TxtData.TP_AMOUNT_REMINDER : "" + w.getMessage(), Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                try {

                    // Checks run in this order: receipt, amount, bank, account number, account
                    // name. Each one stops at the first missing item with its own reminder.
                    if (currentBitmap == null) {
                        Toast.makeText(TopupActivity.this, TxtData.TP_RECEIPT_REMINDER, Toast.LENGTH_LONG).show();
                        return;
                    }
                    if(((""+((EditText) findViewById(R.id.txt_amount)).getText()).length()<1)) {
                        Toast.makeText(TopupActivity.this, TxtData.TP_AMOUNT_REMINDER, Toast.LENGTH_LONG).show();
                        return;
                    }
                    if((""+(((TextView) findViewById(R.id.selectbank)).getText())).equalsIgnoreCase(TxtData.TP_SELECTBANK)) {
                        Toast.makeText(TopupActivity.this, TxtData.TP_BANK_REMINDER, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The account labels hold placeholders until a bank is picked from the static
                    // lists, so these checks also catch a bank label changed without account
                    // details.
                    if((""+(((TextView) findViewById(R.id.accno)).getText())).equalsIgnoreCase(TxtData.TP_ACCNO)) {
                        Toast.makeText(TopupActivity.this, TxtData.TP_ACCNO_REMINDER, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if((""+(((TextView) findViewById(R.id.bankname)).getText())).equalsIgnoreCase(TxtData.TP_ACCNAME)) {
                        Toast.makeText(TopupActivity.this, TxtData.TP_ACCNAME_REMINDER, Toast.LENGTH_SHORT).show();
                        return;
                    }



                    Map<String,String> params = new HashMap<String, String>();
                    String userid = DeviceInfo.loadData(DeviceInfo.CONST_USER_ID,TopupActivity.this);
                    String boss = DeviceInfo.loadData(DeviceInfo.CONST_BOSS,TopupActivity.this);
                    // The progress dialog opens before the parameters are read. Each callback and
                    // the outer catch dismiss it, so a throwing getString below does not leave it
                    // showing.
                    MainApplication.getInstance().showProgressDialog(TopupActivity.this);
                    params.put("t","TOPUP");
                    params.put("id",""+userid);
                    if(isWinstarTopup) {
                        params.put("sid","winstar");
                        params.put("sname","winstar");
                    }else {
                        params.put("sid", "" + GameDetailsActivity.json.getString("id"));
                        params.put("sname", "" + GameDetailsActivity.json.getString("name"));
                    }
                    params.put("m", "" + ((EditText) findViewById(R.id.txt_amount)).getText());
                    params.put("bonus", "" + ((EditText) findViewById(R.id.txt_bonus)).getText());
                    params.put("b", ""+boss);
                    // att carries the base64 of the resized bitmap produced in onActivityResult,
                    // not of the full-size image on screen.
                    params.put("att",""+currentBase64Bitmap);
                    params.put("an",""+(((TextView) findViewById(R.id.bankname)).getText()));
                    params.put("bn",""+(((TextView) findViewById(R.id.selectbank)).getText()));
                    params.put("ano",""+(((TextView) findViewById(R.id.accno)).getText()));
                    // Posts to the server domain plus DeviceInfo.getTransaction; the callbacks
                    // report success or failure through toasts.
                    RequestData.getInstance().postServicesList(TopupActivity.this, DeviceInfo.getServerDomain()+ DeviceInfo.getTransaction,
                            params, new RequestData.CompletedDataProcess() {
                                @Override
                                public void completedSuccessData(ArrayList<JSONObject> jsonData) {
                                    // On success the amount, bonus and receipt are cleared, so a
                                    // repeat submit needs a new receipt because currentBitmap is
                                    // null again.
                                    MainApplication.getInstance().dismissProgressDialog();
                                    Toast.makeText(TopupActivity.this, TxtData.TP_TRSENT, Toast.LENGTH_SHORT).show();
                                    ((EditText) findViewById(R.id.txt_amount)).setText("");
                                    ((EditText) findViewById(R.id.txt_bonus)).setText("");
                                    currentBitmap = null;
                                    yourSelectedImage = null;
                                    ((ImageView) findViewById(R.id.myreceipt)).setImageResource(R.drawable.webview);
                                }

                                @Override
                                public void completedWithFailed(JSONObject jsonObject) {
                                    MainApplication.getInstance().dismissProgressDialog();
                                    Toast.makeText(TopupActivity.this, TxtData.TP_TRFAILED, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void completedWithFailed(String err) {
                                    MainApplication.getInstance().dismissProgressDialog();
                                    Toast.makeText(TopupActivity.this, err, Toast.LENGTH_SHORT).show();
                                }
                            }, false);


                }catch (Throwable w){MainApplication.getInstance().dismissProgressDialog();}
            }
        });
        // The bank request is asynchronous, and the listeners above read the static lists only
        // when clicked, so issuing it last is enough.
        loadBankDetails();
        DeviceInfo.hideKeyboard(this);
    }
    /**
     * Holds "online", a payment_option provider string, or "RECEIPT", and is always compared
     * ignoring case.
     */
    String topupType="";
    /**
     * Parallel to the type dialog's labels, so a dialog position indexes the chosen option.
     */
    ArrayList<JSONObject> payment_option_data = new ArrayList<>();
    /**
     * Stays null until a payment_option entry is read, and the non-receipt bank filter and submit
     * URL both depend on it.
     */
    JSONObject selectedOption;
    /**
     * Default minimum, used when config sets none.
     */
    double mini_topup = 10;
    /**
     * Replaces all eight static lists with empty ones, then requests bank entries and appends into
     * the new lists from the response. Dialogs opened before the response arrives show empty
     * lists.
     */
    public void loadBankDetails() {
        try {
            bankList = new ArrayList<>();
            accName = new ArrayList<>();
            accNo = new ArrayList<>();
            wbankList = new ArrayList<>();
            bankListWinstar = new ArrayList<>();
            accNameWinstar = new ArrayList<>();
            accNoWinstar = new ArrayList<>();
            wbankListWinstar = new ArrayList<>();
            Map<String, String> params = new HashMap<String, String>();

            // Account values stored through DeviceInfo.loadData are sent as request parameters;
            // the userid key is put twice with the same value.
            params.put("username", "" + DeviceInfo.loadData(DeviceInfo.CONST_USERNAME, this));
            params.put("pasword", "" + DeviceInfo.loadData(DeviceInfo.CONST_PASSWORD, this));
            params.put("userid", "" + DeviceInfo.loadData(DeviceInfo.CONST_USER_ID, this));
            params.put("myboss", "" + DeviceInfo.loadData(DeviceInfo.CONST_BOSS, this));

            params.put("userid", "" + DeviceInfo.loadData(DeviceInfo.CONST_USER_ID, this));

            RequestData.getInstance().getServicesList(this, "" + DeviceInfo.getServerDomain() + DeviceInfo.bank, params, new RequestData.CompletedDataProcess() {
                @Override
                public void completedSuccessData(ArrayList<JSONObject> jsonData) {
                    try {
                        // An entry counts only with status ACTIVE. ingame YES feeds the game lists
                        // and inwinstar YES feeds the wallet lists, so one entry can land in both.
                        // TOPUP adds name, acc_name and acc_no together to keep indices aligned,
                        // while WITHDRAW adds only the name.
                        for (int i = 0; i < jsonData.size(); i++) {

                            if(jsonData.get(i).getString("status").equalsIgnoreCase("ACTIVE"))
                            {
                                if(jsonData.get(i).getString("ingame").equalsIgnoreCase("YES")){

                                    if(jsonData.get(i).getString("remark").equalsIgnoreCase("TOPUP")) {
                                        bankList.add(jsonData.get(i).getString("bank_name"));
                                        accName.add(jsonData.get(i).getString("acc_name"));
                                        accNo.add(jsonData.get(i).getString("acc_no"));
                                        DeviceInfo.printLog("ingame bank details "+jsonData.get(i).getString("bank_name"));
                                    }
                                    if(jsonData.get(i).getString("remark").equalsIgnoreCase("WITHDRAW")) {
                                        wbankList.add(jsonData.get(i).getString("bank_name"));

                                    }
                                }
                                if(jsonData.get(i).getString("inwinstar").equalsIgnoreCase("YES")){

                                    if(jsonData.get(i).getString("remark").equalsIgnoreCase("TOPUP")) {
                                        bankListWinstar.add(jsonData.get(i).getString("bank_name"));
                                        accNameWinstar.add(jsonData.get(i).getString("acc_name"));
                                        accNoWinstar.add(jsonData.get(i).getString("acc_no"));
                                       DeviceInfo.printLog("inwinstar bank details "+jsonData.get(i).getString("bank_name"));
                                    }
                                    if(jsonData.get(i).getString("remark").equalsIgnoreCase("WITHDRAW")) {
                                        wbankListWinstar.add(jsonData.get(i).getString("bank_name"));
                                    }
                                }
                            }
                        }

                    } catch (Throwable b) {
                        b.printStackTrace();
                    }
                }

                // Failures leave the lists empty, so the receipt-flow bank dialog has nothing to
                // choose from.
                @Override
                public void completedWithFailed(JSONObject jsonObject) {

                }

                @Override
                public void completedWithFailed(String err) {

                }
            }, true);

        } catch (Throwable e) {
        }
    }

    /**
     * Opens an image picker; the result comes back under SELECT_PHOTO and is handled by the
     * generic RESULT_OK branch of onActivityResult.
     */
    public void fromGallery() {
        Intent i = new Intent(Intent.ACTION_PICK);


        i.setType("image/*");
        startActivityForResult(i, SELECT_PHOTO);
    }
    /**
     * Request codes that let onActivityResult tell a camera result apart from every other result.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    private static final int SELECT_PHOTO = 2;
    private void dispatchTakePictureIntentV1() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        takePictureIntent.putExtra("android.intent.extra.screenOrientation", 0);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {


            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        }
    }
    String mCurrentPhotoPath;
    /**
     * Creates an empty uniquely named JPEG in the app's external pictures folder. createTempFile
     * adds random characters between prefix and suffix, so repeated captures never overwrite each
     * other.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Records the absolute path of the new file.
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }



    /**
     * Android calls this only for configuration changes the manifest declares as handled; it
     * re-applies the receipt preview and the chosen bank's labels.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);



        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {

        } else {

        }
        try {
            if(yourSelectedImage!=null){
                ((ImageView) findViewById(R.id.myreceipt)).setImageBitmap(yourSelectedImage);
            }
        }catch (Throwable w){}
        try {
            // Restores labels from the list that matches the current mode. If the lists were
            // replaced with fewer entries, get throws and the catch leaves the labels as they are.
            if(selectBanks!=-1) {

            (((TextView) findViewById(R.id.selectbank))).setText((isWinstarTopup ? bankListWinstar : bankList).get(selectBanks));
            ((TextView) findViewById(R.id.bankname)).setText((isWinstarTopup ? accNameWinstar : accName).get(selectBanks));
            ((TextView) findViewById(R.id.accno)).setText((isWinstarTopup ? accNoWinstar : accNo).get(selectBanks));
        }}catch (Throwable w){}
    }
    /**
     * Kept as a field because onActivityResult rebuilds the content URI from this file after the
     * camera returns.
     */
    File photoFile = null;
    /**
     * Launches the camera only when an app can handle the intent; otherwise nothing happens. The
     * camera writes the full image into photoFile through a FileProvider URI, whose authority must
     * match the provider declared for this package.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.putExtra("android.intent.extra.screenOrientation", 0);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                Uri photoURI = FileProvider.getUriForFile(this,
                        getPackageName()+".fileprovider",
                        photoFile);
                // With EXTRA_OUTPUT set, the full-size photo goes to the file rather than into the
                // result intent, which is why the result handler reads the file.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }
    /**
     * currentBitmap is the resized copy that gets encoded and sent, yourSelectedImage is the
     * full-size picture shown and restored on rotation, and currentBase64Bitmap is the encoding
     * posted as att.
     */
    public Bitmap currentBitmap = null;
    public Bitmap yourSelectedImage = null;
    public String currentBase64Bitmap="";
    /**
     * A camera result reads the file written by dispatchTakePictureIntent. Any other request code
     * with RESULT_OK is treated as a gallery pick. Cancelled results change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            try {

                Log.e("TopupDebug",""+getPackageName()+".fileprovider");
                yourSelectedImage = MediaStore.Images.Media.getBitmap(getContentResolver(), FileProvider.getUriForFile(this,
                        getPackageName()+".fileprovider",
                        photoFile));
                // Camera images are bounded to 480x780 and gallery images to 380x680, both keeping
                // aspect ratio; see getResizedBitmap for how the box is applied.
                currentBitmap = getResizedBitmap(yourSelectedImage,480,780);
                ((ImageView) findViewById(R.id.myreceipt)).setImageBitmap(yourSelectedImage);


                currentBase64Bitmap = DeviceInfo.bitmapToBase64String(currentBitmap);


            } catch (Throwable w) {
                w.printStackTrace();
                Toast.makeText(TopupActivity.this, TxtData.TP_RECEIPT_REMINDER, Toast.LENGTH_SHORT).show();
            }
        } else if (resultCode == RESULT_OK) {
            try {
                // A result without data gives a null Uri, so opening the stream throws and the
                // user sees the receipt reminder.
                final Uri imageUri = data.getData();
                final InputStream imageStream = getContentResolver().openInputStream(imageUri);


                yourSelectedImage = BitmapFactory.decodeStream(imageStream);
                imageStream.close();
                currentBitmap = getResizedBitmap(yourSelectedImage,380,680);
                ((ImageView) findViewById(R.id.myreceipt)).setImageBitmap(yourSelectedImage);
                currentBase64Bitmap = DeviceInfo.bitmapToBase64String(currentBitmap);

            } catch (Throwable w) {
                Toast.makeText(TopupActivity.this, TxtData.TP_RECEIPT_REMINDER, Toast.LENGTH_SHORT).show();
            }

        }
    }
    /**
     * Scales while keeping aspect ratio. A wide target fixes height and derives width; otherwise
     * width is fixed and height derived. Example for 480x780: a 3000x4000 photo (ratio 0.75)
     * becomes 480x640, and 4000x3000 becomes 480x360. Smaller images are enlarged the same way,
     * and non-positive targets return the input unchanged.
     */
    public static Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        if(newHeight>0 && newWidth>0) {
            float aspectRatio = bm.getWidth() /
                    (float) bm.getHeight();
            float widthRatio = newWidth / (float) newHeight;
            if (widthRatio > 1.0F) {
                newWidth = (int) (newHeight * aspectRatio);
            } else {
                newHeight = (int) (newWidth / aspectRatio);

            }

            bm = Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
        }
        return  bm;
    }
    public void compressBitmap(Bitmap bitmap){

    }
    @Override
    public void onClick(View v) {

    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

    }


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
}
