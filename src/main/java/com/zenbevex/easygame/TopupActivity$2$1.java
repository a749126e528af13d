package com.zenbevex.easygame;

import android.widget.TextView;

import com.zenbevex.easygame.language.TxtData;
import com.zenbevex.easygame.request.DeviceInfo;
import com.mytauke.bossku2u.R;

class TopupActivity$2$1 implements DeviceInfo.DialogListItemsResponse {
    final TopupActivity$2 listener;

    TopupActivity$2$1(TopupActivity$2 outer) {
        this.listener = outer;
    }

    @Override
    public void getPosition(int pos, String name) {
        try {
            this.listener.this$0.selectBanks = -1;
            ((TextView)this.listener.this$0.findViewById(R.id.selectgame)).setText(this.listener.this$0.allServList.get(pos));
            if (!name.equalsIgnoreCase("winstar") && !name.equalsIgnoreCase("" + this.listener.this$0.getString(rubikstudio.library.R.string.app_name))) {
                TopupActivity.isWinstarTopup = false;
                GameDetailsActivity.json = this.listener.this$0.allServJsonList.get(pos);
                GameDetailsActivity.json.put("id", GameDetailsActivity.json.getString("serv_id"));
                ((TextView)this.listener.this$0.findViewById(R.id.txt_topup_bank)).setText(TxtData.TP_BANK);
                ((TextView)this.listener.this$0.findViewById(R.id.selectbank)).setText(TxtData.TP_SELECTBANK);
                ((TextView)this.listener.this$0.findViewById(R.id.accno)).setText(TxtData.TP_ACCNO);
                ((TextView)this.listener.this$0.findViewById(R.id.bankname)).setText(TxtData.TP_ACCNAME);
            } else {
                TopupActivity.isWinstarTopup = true;
                ((TextView)this.listener.this$0.findViewById(R.id.txt_topup_bank)).setText(TxtData.TP_BANK);
                ((TextView)this.listener.this$0.findViewById(R.id.selectbank)).setText(TxtData.TP_SELECTBANK);
                ((TextView)this.listener.this$0.findViewById(R.id.accno)).setText(TxtData.TP_ACCNO);
                ((TextView)this.listener.this$0.findViewById(R.id.bankname)).setText(TxtData.TP_ACCNAME);
            }
        } catch (Throwable e) {
        }

    }
}
