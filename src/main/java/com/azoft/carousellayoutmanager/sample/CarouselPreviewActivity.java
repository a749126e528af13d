/*
 * Builds the home screen from two GET requests started in onCreate. The games request turns each
 * returned row into an inflated item with a name, a Glide-loaded icon and a click handler. The
 * config request stores its first row in DeviceInfo.jsonConfig. The two answers come back through
 * RequestData's callbacks independently, so either may arrive first, and only the games request
 * shows the progress dialog. A tap hands the item's JSON row to GameDetailsActivity through a
 * static field, which is written before that screen is started.
 */
package com.azoft.carousellayoutmanager.sample;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zenbevex.easygame.GameDetailsActivity;
import com.zenbevex.easygame.request.DeviceInfo;
import com.zenbevex.easygame.request.RequestData;
import com.mytauke.bossku2u.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/** Home: the agent's games; a tap opens the game's details. Also loads DeviceInfo.jsonConfig. */
public class CarouselPreviewActivity extends Activity {
    /**
     * Replaced as a whole, never appended to, each time the games request succeeds.
     */
    public static ArrayList<JSONObject> gameList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_home);
        RequestData.getInstance().getServicesList(this, DeviceInfo.getServerDomain() + DeviceInfo.getServicesList,
                new HashMap<String, String>(), new Answer() {
                    @Override
                    public void completedSuccessData(ArrayList<JSONObject> games) {
                        gameList = games;
                        // Items are added to the gamelist container in the order the server sent
                        // the rows, so row 0 becomes child 0.
                        for (final JSONObject game : games) {
                            View item = LayoutInflater.from(CarouselPreviewActivity.this).inflate(R.layout.item_game, null);
                            ((TextView) item.findViewById(R.id.txt_desc)).setText(game.optString("display_name"));
                            Glide.with(CarouselPreviewActivity.this).load(game.optString("btn_icon_url"))
                                    .into((ImageView) item.findViewById(R.id.imageview_drawer_profile2));
                            item.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The row is passed through GameDetailsActivity's static field
                                    // rather than as an Intent extra, and the field is set before
                                    // startActivity.
                                    GameDetailsActivity.json = game;
                                    startActivity(new Intent(CarouselPreviewActivity.this, GameDetailsActivity.class));
                                }
                            });
                            ((LinearLayout) findViewById(R.id.gamelist)).addView(item);
                        }
                    }
                }, true);
        RequestData.getInstance().getServicesList(this, DeviceInfo.getServerDomain() + DeviceInfo.config,
                new HashMap<String, String>(), new Answer() {
                    @Override
                    public void completedSuccessData(ArrayList<JSONObject> config) {
                        // Only the first row is kept. RequestData sends an answer with no rows to
                        // completedWithFailed instead, so get(0) always has a row here.
                        DeviceInfo.jsonConfig = config.get(0);
                    }
                }, false);
    }

    /**
     * Callback base shared by both requests: an answer with no rows is ignored, and a server error
     * message or a network failure shows as a short toast.
     */
    private abstract class Answer implements RequestData.CompletedDataProcess {
        @Override
        public void completedWithFailed(JSONObject jsonObject) {
        }

        @Override
        public void completedWithFailed(String err) {
            Toast.makeText(CarouselPreviewActivity.this, err, Toast.LENGTH_SHORT).show();
        }
    }
}
