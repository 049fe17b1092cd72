/*
 * Binds each rocket to a row with its name, description, expiry date and icon. A rocket in state 2
 * shows a grey "使用中" label with no click handler. Any other rocket gets a "使用" button. When
 * canUseSpeedCard allows it, the button posts a CloseSpeedCardEvent carrying the rocket, switches
 * the row to the in-use look, and sends a "use" report. Otherwise it shows a toast.
 */
package com.tencent.now.app.videoroom.rocket.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.component.core.event.EventCenter;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.app.videoroom.rocket.TimeUtils;
import com.tencent.now.app.videoroom.rocket.entity.Rocket;
import com.tencent.now.app.videoroom.rocket.event.CloseSpeedCardEvent;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;

import java.util.List;

public class SpeedAdapter extends CommonAdapter<Rocket> {
    private RoomContext roomContext;

    public SpeedAdapter(Context context, List<Rocket> list, int layoutResId, RoomContext roomContext) {
        super(context, list, layoutResId);
        this.roomContext = roomContext;
    }

    @Override
    public void bindView(ViewHolder holder, final Rocket spdcd, int pos) {
        TextView name = (TextView) holder.findView(R.id.speed_card_name);
        TextView dsc = (TextView) holder.findView(R.id.speed_card_dsc);
        TextView action = (TextView) holder.findView(R.id.speed_card_use_action);
        int usingTextColor = Color.argb(255, 119, 119, 119);
        if (spdcd.state == 2) {
            action.setText("使用中");
            // The listener is cleared explicitly because a recycled row may still carry the
            // handler from an earlier usable rocket.
            action.setOnClickListener(null);
            action.setTextColor(usingTextColor);
            action.setBackgroundResource(R.drawable.speed_text_bg);
        } else {
            action.setText("使用");
            action.setTextColor(Color.argb(255, 5, 211, 128));
            action.setBackgroundResource(R.drawable.speed_text_bg_normal);
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (canUseSpeedCard()) {
                        // 通知控制器使用该加速卡
                        EventCenter.post(new CloseSpeedCardEvent(spdcd.rocketId, spdcd.activeTime, spdcd
                                .getRemainingActiveTime(), spdcd));
                        ((TextView) v).setText("使用中");
                        ((TextView) v).setTextColor(Color.GRAY);
                        v.setOnClickListener(null);
                        v.setBackgroundResource(R.drawable.speed_text_bg);
                        // 上报
                        new ReportTask()
                                .setModule("rocket")
                                .setAction("use")
                                .put("obj1", spdcd.rocketId)
                                .put("anchor", AppRuntime.getAccountInfo().getUid())
                                .put("roomid",
                                        roomContext != null ? roomContext.getMainRoomId() : -1L)
                                .send();
                    }
                    else
                    {
                        UIUtil.showToast("不能同时使用两张加速卡哦~", false);
                    }
                }
            });
        }

        TextView dateline = (TextView) holder.findView(R.id.speed_card_dateline);
        name.setText(spdcd.propertyName);
        dsc.setText(spdcd.propertyDesc);
        dateline.setText("有效期至: " + formatExpireDate(spdcd.endTime));
        ImageView speedIcon = (ImageView) holder.findView(R.id.speed_card_icon);
        // picNum 2 picks the big rocket icon, and any other value picks the little one.
        speedIcon.setImageResource((spdcd.picNum == 2) ? R.drawable.big_rocket : R.drawable.little_rocket);
    }

    /**
     * This returns false for a null list, and false when any item is in state 2 or has a rocketId
     * equal to selectedPosition. With the default -1, only an id of -1 blocks use. An empty list
     * returns true.
     */
    private boolean canUseSpeedCard() {
        if (items != null) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                if (items.get(i).state == 2
                        || items.get(i).rocketId == selectedPosition) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Joins the first three date fields with dashes and no zero padding, so a month of 3 and a day
     * of 5 end in "-3-5". It returns null when getDateFields returns null, and that null is
     * concatenated into the label.
     */
    private String formatExpireDate(long expireTime) {
        String date = null;
        int[] arr = TimeUtils.getDateFields(expireTime);
        if (arr != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(arr[0])
                    .append('-')
                    .append(arr[1])
                    .append('-')
                    .append(arr[2]);
            date = sb.toString();
        }
        return date;
    }
}
