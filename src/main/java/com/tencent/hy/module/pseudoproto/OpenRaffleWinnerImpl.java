/*
 * Shows the winner list of the raffle given by raffle_id. When the live room is on top it appears
 * as a dialog over the room; otherwise it opens as a separate activity in a new task. An empty or
 * missing raffle id does nothing, and every path returns true.
 */
package com.tencent.hy.module.pseudoproto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.bizplugin.anchorinfoplugin.pendant.raffle.widget.raffleenddialog.CommonRaffleDialog;
import com.tencent.now.app.room.bizplugin.anchorinfoplugin.pendant.raffle.widget.raffleenddialog.RaffleWinnerListActivity;
import com.tencent.now.app.videoroom.RoomActivity;

import java.util.Map;

public class OpenRaffleWinnerImpl implements Processor {

    @Override
    public boolean process(Map<String, String> extra, Bundle bundle) {
        String raffleID = extra.get("raffle_id");
        if (!TextUtils.isEmpty(raffleID)) {

            Activity topActivity = null;
            try {
                // A failure here leaves topActivity null, which leads to opening the separate
                // activity.
                topActivity = AppRuntime.getActivityMgr().getTopAliveActivity();
            } catch (Exception e) {
                LogUtil.e("OpenRaffleWinnerImpl", "get top activity error.");
            }
            // The dialog uses the room's platform fragment manager, not the support one.
            if (topActivity instanceof RoomActivity) {
                // 在直播间之内
                CommonRaffleDialog.show(((RoomActivity) topActivity).getFragmentManager(), raffleID);
            } else {
                Intent intent = new Intent(AppRuntime.getContext(), RaffleWinnerListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("raffle_id", raffleID);
                AppRuntime.getContext().startActivity(intent);
            }
        }
        return true;
    }
}
