/*
 * Exposes methods to JavaScript running in a WebView through @JavascriptInterface, so page scripts
 * can reach native code. Scripts can log page HTML, open a URL in InAppBrowserActivity, post a
 * value with the stored user identity to the server, or send a JSON POST through Volley. The held
 * Activity is the Context for stored data, intents and the request queue. After every server
 * reply, success or failure, the WebView is reloaded.
 */
package com.zenbevex.easygame;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zenbevex.easygame.request.DeviceInfo;
import com.zenbevex.easygame.request.RequestData;
import com.mytauke.bossku2u.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JSInterface {

    /**
     * Host activity, used to read stored values, start activities and build the Volley queue.
     */
    Activity activity;
    WebView webView;
    /**
     * Null until the first testNativeCall, which creates it once and reuses it after that.
     */
    RequestQueue requestQueue;

    int[] btns = {
            R.id.btn0,
            R.id.btn1,
            R.id.btn2,
            R.id.btn3,
            R.id.btn4,
            R.id.btn5,
            R.id.btn6,
            R.id.btn7,
            R.id.btn8,
            R.id.btn9
    };

    /**
     * Same order as img_btns and txt_btns, so index 0 means "big" and index 1 means "small" in
     * each array.
     */
    int[] chk_btns = {
            R.id.chk_big,
            R.id.chk_small
    };

    int[] chk_btns2 = {
            R.id.chk_none,
            R.id.chk_mbox4
    };

    int[] img_btns = {
            R.id.img_big,
            R.id.img_small
    };

    int[] img_btns2 = {
            R.id.img_none,
            R.id.img_mbox4
    };

    String[] txt_btns = {
            "B",
            "S"
    };

    String[] txt_btns2 = {
            "N",
            "M"
    };

    String betCat = "";
    String betCat2 = "";
    int[] btn_bet_value = {
            1, 5
    };
    int countValue = 0;

    public JSInterface(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * Logs the raw HTML at once, then starts a new thread to log its text-only form from
     * Html.fromHtml, so the caller does not wait for the parse.
     */
    @JavascriptInterface
    public void processHTML(final String html) {
        DeviceInfo.printLog(html);
        new Thread(new Runnable() {
            @Override
            public void run() {
                DeviceInfo.printLog(Html.fromHtml(html).toString());
            }
        }).start();
    }

    /**
     * The URL reaches InAppBrowserActivity through a static field, not Intent extras, so it must
     * be set before startActivity. Appending "" turns a null argument into the text "null".
     */
    @JavascriptInterface
    public void openURL(String openURL) {
        Intent intent = new Intent(activity, InAppBrowserActivity.class);
        InAppBrowserActivity.url = openURL+"";
        activity.startActivity(intent);
    }

    /**
     * Relative paths get the server domain in front; for example "/a/b" becomes getServerDomain()
     * + "/a/b". "https..." also starts with "http", so it is left as is.
     */
    @JavascriptInterface
    public void send2Server(String url, final String response) {

        // Relative paths are resolved against the configured server domain
        if (!url.startsWith("http"))
        url = DeviceInfo.getServerDomain()+url;

        // DeviceInfo.printLog is both a flag and a method, and the URL is logged only when the
        // flag is set.
        if (DeviceInfo.printLog)
        DeviceInfo.printLog(url);

        try {
            Map<String, String> param = new HashMap<String, String>();
            final String user_id = (DeviceInfo.loadData(DeviceInfo.CONST_USER_ID, activity));
            final String username = (DeviceInfo.loadData(DeviceInfo.CONST_USERNAME, activity));
            final String boss = (DeviceInfo.loadData(DeviceInfo.CONST_BOSS, activity));
            final String invite_code = (DeviceInfo.loadData(DeviceInfo.CONST_IC, activity));

            // The "" + prefix makes a null stored value the text "null" rather than a null map
            // entry.
            param.put("t", "" + response);
            param.put("id", "" + user_id);
            param.put("username", "" + username);
            param.put("boss", "" + boss);
            param.put("ic", "" + invite_code);
            // Fixed version name and code go with every post.
            param.put("vname", "5.8");
            param.put("vcode", "30");

            // All three callbacks reload the WebView, so the page refreshes whether the post
            // succeeded or failed.
            RequestData.getInstance().postServicesList(activity, url, param,
                    new RequestData.CompletedDataProcess() {
                        @Override
                        public void completedSuccessData(ArrayList<JSONObject> jsonData) {
                            webView.reload();
                        }

                        @Override
                        public void completedWithFailed(JSONObject jsonObject) {
                            webView.reload();
                        }

                        @Override
                        public void completedWithFailed(String err) {
                            webView.reload();
                        }
                    }, false);
        }catch (Throwable t) {}
    }

    /**
     * Posts a JSON body {"msisdn": msisdn} to the given URL. The reply is only logged and errors
     * are printed, so nothing is returned to the page.
     */
    @JavascriptInterface
    public void testNativeCall(String msisdn, String url) {

        DeviceInfo.printLog("["+msisdn + "] [" + url+"]");

        Map<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("msisdn", msisdn);
        JSONObject req = new JSONObject(jsonParams);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url,req,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        DeviceInfo.printLog(""+response.toString());
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });

        // Lazy creation means repeated calls share one queue bound to the activity.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(activity);
        requestQueue.add(jsonObjectRequest);
    }



}
