/*
 * A singleton wrapping one Volley queue that is created on first use. getServicesList puts the
 * params in the query string and sends a GET, while postServicesList sends them as a form body
 * through getParams. Both go through send, which may show the shared progress dialog, parses the
 * answer on the main thread and calls exactly one of the three callbacks per request.
 */
package com.zenbevex.easygame.request;

import android.app.Activity;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's server calls. The server answers {"data":[rows]} or {"error":"message"}:
 * rows go to completedSuccessData, no rows to completedWithFailed(JSONObject), and a
 * message or a network error to completedWithFailed(String).
 */
public class RequestData {
    private static RequestData instance;
    /**
     * Built from the first caller's application context, so it outlives any single activity.
     */
    private RequestQueue queue;

    public interface CompletedDataProcess {
        void completedSuccessData(ArrayList<JSONObject> jsonData);

        void completedWithFailed(JSONObject jsonObject);

        void completedWithFailed(String err);
    }

    /**
     * synchronized so that two threads cannot each create their own instance.
     */
    public static synchronized RequestData getInstance() {
        if (instance == null) instance = new RequestData();
        return instance;
    }

    public void getServicesList(Activity activity, String url, Map<String, String> params, CompletedDataProcess process, boolean progress) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // appendQueryParameter encodes each entry. For example, the path getServicesList with {a:
        // "b c"} becomes getServicesList?a=b%20c.
        for (Map.Entry<String, String> param : params.entrySet())
            builder.appendQueryParameter(param.getKey(), param.getValue());
        // A GET passes null params, so getParams returns null and no body is sent.
        send(activity, Request.Method.GET, builder.build().toString(), null, process, progress);
    }

    public void postServicesList(Activity activity, String url, Map<String, String> params, CompletedDataProcess process, boolean progress) {
        send(activity, Request.Method.POST, url, params, process, progress);
    }

    private void send(Activity activity, int method, String url, final Map<String, String> params, final CompletedDataProcess process, final boolean progress) {
        if (progress) MainApplication.getInstance().showProgressDialog(activity);
        if (queue == null) queue = Volley.newRequestQueue(activity.getApplicationContext());
        queue.add(new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String answer) {
                // The dialog is closed before any callback runs, so a callback that starts another
                // request can open a new dialog.
                if (progress) MainApplication.getInstance().dismissProgressDialog();
                JSONObject obj;
                ArrayList<JSONObject> rows = new ArrayList<>();
                try {
                    obj = new JSONObject(answer);
                    // An error answer gets an empty array and skips the loop. Any other answer
                    // must hold a data array of objects; a missing data key or an element that is
                    // not an object throws, which reaches completedWithFailed(String) with the
                    // parser's message. For example, {"data":[]} parses fine but yields no rows.
                    JSONArray data = obj.has("error") ? new JSONArray() : obj.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) rows.add(data.getJSONObject(i));
                } catch (Throwable e) {
                    process.completedWithFailed("" + e.getMessage());
                    return;
                }
                // An error key takes priority even if data is also present.
                if (obj.has("error")) process.completedWithFailed(obj.optString("error"));
                else if (rows.isEmpty()) process.completedWithFailed(obj);
                else process.completedSuccessData(rows);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progress) MainApplication.getInstance().dismissProgressDialog();
                // "" + error gives the VolleyError's toString, its class name followed by its
                // message.
                process.completedWithFailed("" + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley reads this for the POST body and sends the map form-encoded.
                return params;
            }
        });
    }
}
