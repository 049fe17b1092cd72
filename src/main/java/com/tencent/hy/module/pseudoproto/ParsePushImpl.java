/*
 * Turns a push payload carried in a pseudo-protocol parameter into a click report and a navigation
 * action. process takes the "content" parameter, the string handleMessage parses it as JSON to get
 * a numeric "type" and a nested JSON string also named "content", and the typed handleMessage
 * reports the click and then switches on the type. Types 1 and 100 go to handleLiveTips, 3
 * dispatches a private-message page URI, and 4 goes to handleSubscribe. The live-tips and
 * subscribe paths fill a Bundle that handlePush copies into an Intent with action
 * "handle.push.od", limited to this app's own package.
 */
package com.tencent.hy.module.pseudoproto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.report.ReportTask;

import java.util.Map;

import org.json.JSONObject;

public class ParsePushImpl implements Processor {
    @Override
    public boolean process(Map<String, String> dataMap, Bundle extra) {
        boolean isHappen = false;
        String str = dataMap.get("content");
        LogUtil.d("ParsePushImpl", "content: " +str);
        // Returns true whenever the "content" key exists, even if parsing later fails, because
        // handleMessage catches and logs every exception itself.
        if (str != null) {
            isHappen = true;
            ParsePushImpl.handleMessage(AppRuntime.getContext(), str);
        }
        return isHappen;
    }
    /**
     *  把放入到uri中的push内容拆分处理
     */
    public static void handleMessage(Context context, String uriPush) {
        try {
            JSONObject json = new JSONObject(uriPush);
            LogUtil.i("ParsePushImpl", "handleMessage,message: " + uriPush);
            // A missing or non-numeric "type" becomes 0, which still sends the click report below
            // but falls into the default branch and opens nothing.
            int notifytype = json.optInt("type", 0);
            // The inner body is itself a JSON string, for example
            // {"type":3,"content":"{\"uin\":123}"}. getString throws when "content" is absent, so
            // no report is sent in that case.
            JSONObject msgBodyJson = new JSONObject(json.getString("content"));
            handleMessage(context, notifytype, msgBodyJson);
        } catch (Exception e) {
            LogUtil.e("ParsePushImpl", e.getLocalizedMessage());
        }
    }

    /**
     * handleMessage
     *
     * @param notifytype push的类型
     * @param msgBodyJson push内容，其中的ext_push_info用于点击上报
     */
    public static void handleMessage(Context context, int notifytype, JSONObject msgBodyJson) {
        // A null body skips both the click report and the dispatch.
        if (msgBodyJson != null) {
            String push_type = "";
            String push_id = "";
            try {
                // getJSONObject throws when "ext_push_info" is missing or is not an object, so the
                // catch leaves both strings empty. If push_type is read but push_id is missing,
                // push_type keeps its value and push_id stays "".
                JSONObject ext_push_info = msgBodyJson.getJSONObject("ext_push_info");
                if (ext_push_info != null) {
                    push_type = ext_push_info.getString("push_type");
                    push_id = ext_push_info.getString("push_id");
                }
            } catch (Exception e) {
                LogUtil.logException("ParsePushImpl", e);
            }
            LogUtil.i("ParsePushImpl", "report push click, push_type=" + push_type + ", push_id="+ push_id);
            // The click report is sent before the switch, for every type, including unknown ones.
            new ReportTask()
                    .setModule("push")
                    .setAction("notice_push_click")
                    .put("obj1", notifytype)
                    .put("res1", push_type)
                    .put("res2", push_id)
                    .send();

            switch (notifytype) {
                case 1:
                    // Each case has its own try, so an exception in one handler is only logged and
                    // the method still returns normally.
                    try {
                        handleLiveTips(context, 1, msgBodyJson);
                    } catch (Exception e) {
                        LogUtil.e("ParsePushImpl", e.getLocalizedMessage());
                    }

                    break;
                case 3:
                    try{
                        // optLong yields 0 when "uin" is absent, so the dispatched URI then ends
                        // in uid=0.
                        long id = msgBodyJson.optLong("uin");
                        LogUtil.i("ParsePushImpl", "handleMessage friend id " + id);
                        String pathPrivate = "tnow://openpage/privateMsg?uid=" + id;
                        Bundle extra = new Bundle();
                        extra.putInt("come_from", 4);
                        AppRuntime.getNowHandler().dispatch(Uri.parse(pathPrivate), extra);
                    } catch (Exception e) {
                        LogUtil.e("ParsePushImpl", e.getLocalizedMessage());
                    }
                    break;
                case 4:
                    try{
                        handleSubscribe(context, msgBodyJson);
                    } catch (Exception e) {
                        LogUtil.e("ParsePushImpl", e.getLocalizedMessage());
                    }
                    break;

                case 100:
                    try {
                        handleLiveTips(context, 100, msgBodyJson);
                    } catch (Exception e) {
                        LogUtil.e("ParsePushImpl", e.getLocalizedMessage());
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Handles type 4 and does not set svr_push_type, ext_push_type or ext_push_id. handlePush
     * therefore reads them from the Bundle as 0, null and null.
     */
    private static void handleSubscribe(Context context, JSONObject pushContent){
        LogUtil.i("ParsePushImpl", "handleSubscribe,pushContent:" + pushContent);
        // The text comes from "alert", then from "desc", and is finally forced to "" when both are
        // empty.
        String content = pushContent.optString("alert");
        long roomid = pushContent.optLong("roomid");

        if (TextUtils.isEmpty(content)) {
            content = pushContent.optString("desc");
            if (TextUtils.isEmpty(content)){
                content = "";
            }
        }

        String jumpUrl = pushContent.optString("notifyJumpUrl");
        int pushType = pushContent.optInt("notifyType");
        int EnumRoomType = pushContent.optInt("roomtype");
        long time = pushContent.optLong("timestamp");

        Bundle bundle = new Bundle();
        bundle.putLong("room_id", roomid);
        bundle.putLong("time_stamp", time);
        bundle.putString("content", content);
        // An empty start_source means handlePush never adds KEY_START_SRC on this path.
        bundle.putString("start_source", "");
        bundle.putInt("referer", 3);
        bundle.putString("jump_url", jumpUrl);
        bundle.putInt("push_type", pushType);
        bundle.putInt("room_type", EnumRoomType);

        handlePush(context, bundle);
    }

    /**
     * notifytype is the outer push type, 1 or 100. It is stored as svr_push_type, unlike the
     * "notifyType" field of the body.
     */
    private static void handleLiveTips(Context context, int notifytype, JSONObject pushContent){
        LogUtil.i("ParsePushImpl", "handleLiveTips,pushContent:" + pushContent);

        String content = pushContent.optString("alert");
        long roomid = pushContent.optLong("roomid");
        if (TextUtils.isEmpty(content)) {
            content = pushContent.optString("desc");
            if (TextUtils.isEmpty(content)){
                content = "";
            }
        }
        String jump_url = pushContent.optString("notifyJumpUrl");
        // Unlike the subscribe path, an empty "notifyJumpUrl" falls back to "jumpUrl".
        if (TextUtils.isEmpty(jump_url)) {
            jump_url = pushContent.optString("jumpUrl");
        }

        int pushType = pushContent.optInt("notifyType");
        int EnumRoomType = pushContent.optInt("roomtype");
        long time = pushContent.optLong("timestamp");
        LogUtil.i("ParsePushImpl", "mOnlinePushReceiver timeStamp= " + time);

        String push_type = "";
        String push_id = "";
        try {
            // ext_push_info is read again here so that it travels in the intent. The same failure
            // rules apply as in handleMessage.
            JSONObject ext_push_info = pushContent.getJSONObject("ext_push_info");
            if (ext_push_info != null) {
                push_type = ext_push_info.getString("push_type");
                push_id = ext_push_info.getString("push_id");
            }
        } catch (Exception e) {
            LogUtil.logException("ParsePushImpl", e);
        }

        Bundle bundle = new Bundle();
        bundle.putLong("room_id", roomid);
        bundle.putLong("time_stamp", time);
        bundle.putString("content", content);
        bundle.putString("start_source", "");
        bundle.putInt("referer", 3);
        bundle.putString("jump_url", jump_url);
        bundle.putInt("push_type", pushType);
        bundle.putInt("room_type", EnumRoomType);
        bundle.putInt("svr_push_type", notifytype);//tpns平台推送的类型, 1 or 100
        bundle.putString("ext_push_type", push_type);
        bundle.putString("ext_push_id", push_id);
        handlePush(context, bundle);
    }

    @SuppressLint("CheckResult")
    private static void handlePush(Context context, Bundle bundle) {
        LogUtil.i("ParsePushImpl", "handlePush,bundle:" + bundle);
        // The implicit intent resolves by action. setPackage keeps resolution inside this app.
        Intent intent = new Intent();
        intent.setAction("handle.push.od");
        intent.setPackage(context.getApplicationContext().getPackageName());
        // NEW_TASK is needed because the caller passes the application context from AppRuntime,
        // not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        long roomId = bundle.getLong("room_id");
        long timestamp = bundle.getLong("time_stamp");
        String content = bundle.getString("content");
        String url = bundle.getString("jump_url");
        String src = bundle.getString("start_source");
        int referer = bundle.getInt("referer");
        int push_type = bundle.getInt("push_type");
        int room_type = bundle.getInt("room_type");

        LogUtil.e("ParsePushImpl", "need showNotification");
        intent.putExtra("content", content);
        // The intent type is fixed at 2 for every push that reaches here.
        intent.putExtra("type", 2);
        intent.putExtra("room_id", roomId);
        intent.putExtra("time_stamp", timestamp);
        intent.putExtra("referer", referer);
        intent.putExtra("jump_url", url);
        intent.putExtra("push_type", push_type);
        intent.putExtra("room_type", room_type);

        intent.putExtra("svr_push_type", bundle.getInt("svr_push_type"));//tpns平台推送的类型, 1 or 100
        intent.putExtra("ext_push_type", bundle.getString("ext_push_type"));
        intent.putExtra("ext_push_id", bundle.getString("ext_push_id"));
        intent.putExtra("push_from_source", "tpns");

        // Both callers put "" into start_source, so this extra is currently never added.
        if (!TextUtils.isEmpty(src)) {
            intent.putExtra("KEY_START_SRC", src);
        }

        context.startActivity(intent);
    }
}
