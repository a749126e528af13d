package com.zenbevex.easygame;

import android.view.View;

import com.azoft.carousellayoutmanager.sample.CarouselPreviewActivity;
import com.zenbevex.easygame.request.DeviceInfo;

import org.json.JSONObject;

/** btn_selectgame's listener: lists the app itself and the games from home; TopupActivity$2$1 takes the answer. */
class TopupActivity$2 implements View.OnClickListener {
    final TopupActivity this$0;

    TopupActivity$2(TopupActivity outer) {
        this.this$0 = outer;
    }

    @Override
    public void onClick(View v) {
        this$0.allServList.clear();
        this$0.allServJsonList.clear();
        this$0.allServList.add(this$0.getString(rubikstudio.library.R.string.app_name));
        this$0.allServJsonList.add(new JSONObject());
        for (JSONObject game : CarouselPreviewActivity.gameList) {
            this$0.allServList.add(game.optString("display_name"));
            this$0.allServJsonList.add(game);
        }
        DeviceInfo.showListDialog(this$0, this$0.allServList, new TopupActivity$2$1(this));
    }
}
