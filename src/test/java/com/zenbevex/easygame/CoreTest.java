/*
 * Calls RequestData.getServicesList directly and records which of its three callbacks fired. This
 * checks how a reply is sorted: rows with data, an empty data array, an error message, and a
 * transport failure once the server is stopped. A second test checks that DeviceInfo values read
 * back what was saved.
 */
package com.zenbevex.easygame;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.zenbevex.easygame.request.DeviceInfo;
import com.zenbevex.easygame.request.RequestData;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class CoreTest extends AppTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** What RequestData hands on for one call: rows, an empty answer, or a message. */
    private String call(String path, Map<String, String> params) throws Exception {
        // A one-element array lets the anonymous callback, which runs later, hand its result back;
        // null means no callback has fired yet.
        final String[] got = {null};
        RequestData.getInstance().getServicesList(activity, DeviceInfo.getServerDomain() + path,
                params, new RequestData.CompletedDataProcess() {
                    public void completedSuccessData(ArrayList<JSONObject> jsonData) {
                        got[0] = "rows " + jsonData.size() + " " + jsonData.get(0).optString("username");
                    }

                    public void completedWithFailed(JSONObject jsonObject) {
                        got[0] = "empty " + jsonObject.optJSONArray("data").length();
                    }

                    public void completedWithFailed(String err) {
                        got[0] = "message " + err;
                    }
                }, true);
        await(() -> got[0] != null);
        return got[0];
    }

    @Test
    public void requestDataHandsOnRowsEmptyAnswersMessagesAndNetworkErrors() throws Exception {
        assertEquals("rows 1 player1", call(DeviceInfo.login, Map.of("username", "player1", "password", "secret1")));
        // Owner 2 is expected to have no account in game 1 at the start, and RequestData must pass
        // the resulting empty data array to the JSONObject overload, not to completedSuccessData.
        assertEquals("empty 0", call(DeviceInfo.getServicesList, Map.of("ownerid", "2", "invite_code", "1")));
        assertEquals("message Wrong username or password", call(DeviceInfo.login, Map.of("username", "player1", "password", "")));
        server.stop();
        // With the server stopped the text is expected to begin with Volley's NoConnectionError
        // class name, so the String overload receives the error's string form.
        assertEquals(true, call(DeviceInfo.login, Map.of()).startsWith("message com.android.volley.NoConnectionError"));
    }

    @Test
    public void deviceInfoLoadsEmptyUntilSaved() {
        // Before anything is saved, loadData gives an empty string for the key, not null.
        assertEquals("", DeviceInfo.loadData(DeviceInfo.CONST_VERIFY_PHONE, activity));
        DeviceInfo.saveData(DeviceInfo.CONST_VERIFY_PHONE, "VERIFIED", activity);
        assertEquals("VERIFIED", DeviceInfo.loadData(DeviceInfo.CONST_VERIFY_PHONE, activity));
    }
}
