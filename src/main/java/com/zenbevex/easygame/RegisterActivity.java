/*
 * Sign-up form: it sets the username and password hints from TxtData, then on submit POSTs
 * username, password, phone and invite code to the register path with a progress dialog. On
 * success it toasts the message from the server's first row and closes, returning to the screen
 * that opened it. A server error or a network failure shows as a long toast and leaves the form
 * open for another try, and an answer with no rows changes nothing visible.
 */
package com.zenbevex.easygame;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.zenbevex.easygame.language.TxtData;
import com.zenbevex.easygame.request.DeviceInfo;
import com.zenbevex.easygame.request.RequestData;
import com.mytauke.bossku2u.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegisterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register);
        ((EditText) findViewById(R.id.txt_username)).setHint(TxtData.LOGIN_EMAIL_HINT);
        ((EditText) findViewById(R.id.txt_password)).setHint(TxtData.LOGIN_PASSWORD_HINT);
        findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.request_signup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every field is sent even when empty: "" + getText() turns the Editable into a
                // String, so an empty field goes as an empty value. Checking the values is left to
                // the server.
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", "" + ((EditText) findViewById(R.id.txt_username)).getText());
                params.put("password", "" + ((EditText) findViewById(R.id.txt_password)).getText());
                params.put("phone", "" + ((EditText) findViewById(R.id.txt_phone)).getText());
                // The invite field is sent under the key code.
                params.put("code", "" + ((EditText) findViewById(R.id.txt_invite)).getText());
                RequestData.getInstance().postServicesList(RegisterActivity.this, DeviceInfo.getServerDomain() + DeviceInfo.register, params, new RequestData.CompletedDataProcess() {
                    @Override
                    public void completedSuccessData(ArrayList<JSONObject> jsonData) {
                        Toast.makeText(RegisterActivity.this, jsonData.get(0).optString("message"), Toast.LENGTH_LONG).show();
                        // finish runs only on success, so a refused sign-up keeps what the user
                        // typed.
                        finish();
                    }

                    @Override
                    public void completedWithFailed(JSONObject jsonObject) {
                    }

                    @Override
                    public void completedWithFailed(String err) {
                        Toast.makeText(RegisterActivity.this, err, Toast.LENGTH_LONG).show();
                    }
                }, true);
            }
        });
    }
}
