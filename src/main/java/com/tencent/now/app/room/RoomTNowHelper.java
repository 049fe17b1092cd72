package com.tencent.now.app.room;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.utils.StringUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.roommgr.RoomCenter;
import com.tencent.now.app.videoroom.entity.RoomInitArgs;
import com.tencent.now.app.videoroom.logic.RoomContext;

import java.util.HashMap;
import java.util.Set;

public class RoomTNowHelper {

    public static String buildTnowUrl(String tnow, int newRoomType, long newRoomId) {
        StringBuilder tnowB = new StringBuilder();
        if (!StringUtil.isBlank(tnow)) {
            Uri tnowU = Uri.parse(tnow);
            Set<String> keySet = tnowU.getQueryParameterNames();
            HashMap<String, String> params = new HashMap<>();
            for (String key : keySet) {
                // Existing roomtype and roomid values are overwritten with the new ones; other
                // keys keep their value but are dropped when it is empty.
                if ("roomtype".equals(key)) {
                    params.put(key, String.valueOf(newRoomType));
                } else if ("roomid".equals(key)) {
                    params.put(key, String.valueOf(newRoomId));
                } else {
                    String v = tnowU.getQueryParameter(key);
                    if (!TextUtils.isEmpty(v)) {
                        params.put(key, v);
                    }
                }
            }
            // Adds both keys when the input link lacked them, so the result always carries
            // roomtype and roomid.
            if (!params.containsKey("roomtype")) {
                params.put("roomtype", String.valueOf(newRoomType));
            }
            if (!params.containsKey("roomid")) {
                params.put("roomid", String.valueOf(newRoomId));
            }
            Uri.Builder newTnowU = new Uri.Builder();
            newTnowU.scheme("tnow");
            newTnowU.appendPath("enterroom");
            newTnowU.authority("openpage");
            // HashMap order is unspecified, so parameter order can differ from the input. Example:
            // roomid=5&type=push&x= with type 2 and id 9 yields roomid=9, source=push and
            // roomtype=2, with x dropped.
            for (String key : params.keySet()) {
                if (key.equals("type")) {
                    newTnowU.appendQueryParameter("source", params.get(key));
                } else {
                    newTnowU.appendQueryParameter(key, params.get(key));
                }
            }
            tnowB.append(newTnowU.toString());
        } else {  // 没有tnow ， 使用默认路由
            tnowB.append("tnow://openpage/enterroom?roomtype=")
                    .append(newRoomType)
                    .append("&roomid=")
                    .append(newRoomId);
            // Takes the current room's init args from RoomCenter; when they are null, the link
            // carries only roomtype and roomid.
            RoomContext rc = AppRuntime.getComponent(RoomCenter.class).getRoomContext();
            RoomInitArgs ia = rc.initArgs;
            if (ia != null) {
                tnowB.append(ia.getSourceParams());
            }
        }
        LogUtil.e("RoomTNowHelper", "onRoomTypeNotMatch, newTnow = " + tnowB.toString());
        return tnowB.toString();
    }
}
