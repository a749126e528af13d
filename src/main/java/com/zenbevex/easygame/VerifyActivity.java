/*
 * Phone check screen with two buttons that share one POST helper: one asks the server for a code,
 * the other submits the typed code. Both send the user id read from DeviceInfo preferences, so a
 * login must have saved it first. The send button passes a null code, which leaves code out of the
 * request and makes the success callback stop after its toast. Only a successful verify saves the
 * flag and moves on to home.
 */
package com.zenbevex.easygame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.azoft.carousellayoutmanager.sample.CarouselPreviewActivity;
import com.zenbevex.easygame.request.DeviceInfo;
import com.zenbevex.easygame.request.RequestData;
import com.mytauke.bossku2u.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** Phone verification: the server sends a code by SMS; the right code marks the phone VERIFIED and opens home. */
public class VerifyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_verify);
        ((TextView) findViewById(R.id.txt_phone)).setText(DeviceInfo.jsonUserProfile == null ? "" : DeviceInfo.jsonUserProfile.optString("phone"));
        findViewById(R.id.btn_sendcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(DeviceInfo.sendcode, null);
            }
        });
        findViewById(R.id.request_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(DeviceInfo.verifycode, "" + ((EditText) findViewById(R.id.txt_code)).getText());
            }
        });
    }

    /**
     * path chooses the endpoint. A null code marks a send-code call; any other value, even an
     * empty string, marks a verify call.
     */
    private void send(final String path, final String code) {
        Map<String, String> params = new HashMap<String, String>();
        // loadData returns an empty string rather than null when no id is saved, so the request
        // always carries a userid.
        params.put("userid", DeviceInfo.loadData(DeviceInfo.CONST_USER_ID, this));
        if (code != null) params.put("code", code);
        RequestData.getInstance().postServicesList(this, DeviceInfo.getServerDomain() + path, params, new RequestData.CompletedDataProcess() {
            @Override
            public void completedSuccessData(ArrayList<JSONObject> jsonData) {
                Toast.makeText(VerifyActivity.this, jsonData.get(0).optString("message"), Toast.LENGTH_SHORT).show();
                // A send-code success only shows the toast; only a verify success goes on to the
                // lines below.
                if (code == null) return;
                DeviceInfo.saveData(DeviceInfo.CONST_VERIFY_PHONE, "VERIFIED", VerifyActivity.this);
                // finish comes before startActivity, so this screen leaves the back stack and Back
                // from home does not return to it.
                finish();
                startActivity(new Intent(VerifyActivity.this, CarouselPreviewActivity.class));
            }

            @Override
            public void completedWithFailed(JSONObject jsonObject) {
            }

            @Override
            public void completedWithFailed(String err) {
                // A wrong code arrives here as the server's error message, and the screen stays
                // open so the user can try again.
                Toast.makeText(VerifyActivity.this, err, Toast.LENGTH_SHORT).show();
            }
        }, true);
    }
}
