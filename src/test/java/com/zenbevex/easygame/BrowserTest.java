/*
 * Drives InAppBrowserActivity from its static url and checks that the WebView loads that address.
 * It also checks that the object registered as the JavaScript interface "Android" reaches the
 * server: send2Server reloads the page once and stores a transaction. Finally it checks that
 * openURL starts another browser on the new address.
 */
package com.zenbevex.easygame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenbevex.easygame.request.DeviceInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The in-app browser and the JavaScript bridge that it gives its pages. */
public class BrowserTest extends AppTest {
    @Test
    public void browserOpensItsUrlAndItsPagesReachTheApp() throws Exception {
        saveLogin("2", "1");
        // The url is static and is set before the activity is built, so the WebView has an address
        // to load during setup.
        InAppBrowserActivity.url = DeviceInfo.getServerDomain() + "pay?amount=5";
        Activity browser = Robolectric.buildActivity(InAppBrowserActivity.class).setup().get();
        WebView webView = (WebView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(InAppBrowserActivity.url, shadowOf(webView).getLastLoadedUrl());
        JSInterface bridge = (JSInterface) shadowOf(webView).getJavascriptInterface("Android");
        bridge.send2Server("getTransaction?m=7&sid=1", "WITHDRAW");
        await(() -> shadowOf(webView).getReloadInvocations() == 1);
        // The amount 7 and serv_id 1 come from the m and sid of the path given to send2Server, the
        // type from its second argument, and userid 2 matches the first value given to saveLogin.
        assertEquals("WITHDRAW 7 2 1", query("SELECT CONCAT_WS(' ', type, amount, userid, serv_id) FROM xp_transactions"));
        bridge.openURL("https://example.com/promo");
        assertEquals(InAppBrowserActivity.class, next(browser).getClass());
        assertEquals("https://example.com/promo", InAppBrowserActivity.url);
    }
}
