/*
 * Binds each used rocket to a record row: name, description, use time, icon, and a result taken
 * from its first effect. The result is a fixed phrase at either extreme, or a percentage plus the
 * text from popularityText.
 */
package com.tencent.now.app.videoroom.rocket.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.now.app.videoroom.rocket.TimeUtils;
import com.tencent.now.app.videoroom.rocket.entity.Rocket;
import com.tencent.nowod.R;

import java.util.List;

public class SpeedRecordAdapter extends CommonAdapter<Rocket> {

    public SpeedRecordAdapter(Context context, List<Rocket> list, int layoutResId) {
        super(context, list, layoutResId);
    }

    @Override
    public void bindView(ViewHolder holder, Rocket spdrd, int pos) {
        TextView name = (TextView) holder.findView(R.id.speed_card_record_name);
        TextView dsc = (TextView) holder.findView(R.id.speed_card_record_dsc);
        TextView result = (TextView) holder.findView(R.id.speed_card_record_result);
        TextView effectDesc = (TextView) holder.findView(R.id.speed_card_record_effect);
        TextView effectValue = (TextView) holder.findView(R.id.speed_card_record_effect_value_2);
        TextView usetime = (TextView) holder.findView(R.id.speed_card_record_usetime);

        name.setText(spdrd.propertyName);
        // Only the first effect is read, so effects must be non-empty. A value of 0 or less shows
        // "效果不错", and 1000 or more shows "表现超群". Anything between shows a percentage, so 250 gives
        // "250%", together with the text popularityText returns.
        int useEffect = spdrd.effects.get(0).useResult;
        if (useEffect <= 0)
        {
            result.setText(null);
            effectDesc.setText(null);
            effectValue.setText("效果不错");
        }
        else if(useEffect >= 1000)
        {
            result.setText(null);
            effectDesc.setText(null);
            effectValue.setText("表现超群");
        }
        else
        {
            effectValue.setText(null);
            result.setText(useEffect + "%");
            effectDesc.setText(spdrd.popularityText(spdrd.effects.get(0).useResult));
        }

        dsc.setText(spdrd.propertyDesc);
        usetime.setText("使用时间: " + formatUseTime(spdrd.useTime));
        ImageView icon = (ImageView) holder.findView(R.id.speed_card_record_icon);
        icon.setImageResource((spdrd.picNum == 2) ? R.drawable.big_rocket : R.drawable.little_rocket);
    }

    /**
     * Hour and minute, fields 3 and 4, are padded to two digits, so 9 and 5 give "09:05". The date
     * parts are not padded. It returns null when getDateFields returns null.
     */
    private String formatUseTime(long useTime) {
        String date = null;
        int[] arr = TimeUtils.getDateFields(useTime);
        if (arr != null) {
            StringBuilder sb = new StringBuilder();
            String h = arr[3] < 10 ? "0" + arr[3] : "" + arr[3];
            String m = arr[4] < 10 ? "0" + arr[4] : "" + arr[4];
            sb.append(arr[0]).append('-').append(arr[1]).append('-').append(arr[2]).append(' ')
                    .append(h).append(":").append(m);
            date = sb.toString();
        }
        return date;
    }
}
