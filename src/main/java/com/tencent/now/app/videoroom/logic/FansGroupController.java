/*
 * Asks the server whether the current user belongs to an anchor's fans group and builds Intents
 * that open the fans group web page. requestGroupInfo sends a protobuf request on command 1315,
 * sub-command 1. onGroupInfoRsp parses the reply and passes the outcome to the one listener set
 * through setQueryListener, so that listener must be in place before the reply arrives or the
 * result is only logged. The static Intent builders all go through makeIntent, then append query
 * parameters to its "url" extra. In non-plugin mode they read the static roomId and subRoomId,
 * which are shared by every caller.
 */
package com.tencent.now.app.videoroom.logic;

import com.tencent.component.utils.AppConfig;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.ilive_activity_business.ilive_group_business;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.web.FansGroupWebActivity;
import com.tencent.now.app.web.WebActivity;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.room.R;

public class FansGroupController
{
    /**
     * Holds a single listener; a later setQueryListener call replaces it rather than adding a
     * second one.
     */
    private QueryFansGroupListener queryListener;
    /**
     * Keeps the latest request so that a new query can clear the callbacks of the one still
     * pending, and only the newest reply reaches onGroupInfoRsp.
     */
    private CsTask csTask;
    /**
     * Static and shared by every instance, with -1 until a caller assigns it; makeIntent copies
     * it, together with subRoomId, into the Intent only in non-plugin mode.
     */
    public static long roomId = -1;
    public static long subRoomId = -1;

    /**
     * Does nothing when roomContext is null; otherwise roomContext serves only as that guard.
     * member_flag and um_flag are sent as fixed values.
     */
    public void requestGroupInfo(RoomContext roomContext, long anchorUin)
    {
        if (roomContext != null)
        {
            ilive_group_business.GetGroupInfoReq getGroupInfoReq = new ilive_group_business.GetGroupInfoReq();
            LogUtil.i("FansGroupController", " uin=" + anchorUin);
            getGroupInfoReq.anchor_uin.set(anchorUin);
            getGroupInfoReq.member_flag.set(0);
            getGroupInfoReq.um_flag.set(1);
            // a newer query replaces any pending one
            if (csTask != null)
            {
                csTask.clearCallbacks();
            }
            // Timeout and error only log, so the listener is never called for them and callers get
            // no result at all in those cases; the channel is asked for three retries.
            csTask = new CsTask().setCmd(1315).setSubCmd(1).setTimeoutCallback(new OnCsTimeout()
            {
                public void onTimeout()
                {
                    LogUtil.e("FansGroupController", " time out");
                }
            }).setErrorCallback(new OnCsError()
            {
                public void onError(int code, String msg)
                {
                    LogUtil.e("FansGroupController", " in error !!" + msg + " code=" + code);
                }
            }).setRecvCallback(new OnCsRecv()
            {
                public void onRecv(byte[] data)
                {
                    onGroupInfoRsp(data);
                }
            }).setRetryCount(3).sendMessage(getGroupInfoReq);
        }
    }

    /**
     * A result of 0 yields success with is_member, exp_flag and the group name; any other result
     * yields (false, 0, 0, null). If parsing throws, the exception is logged and the listener is
     * not called.
     */
    private void onGroupInfoRsp(byte[] data)
    {
        ilive_group_business.GetGroupInfoRsp getGroupInfoRsp = new ilive_group_business.GetGroupInfoRsp();
        try
        {
            getGroupInfoRsp.mergeFrom(data);
            LogUtil.i("FansGroupController", " parseRspData result= " + getGroupInfoRsp.result.get());
            if (queryListener != null)
            {
                if (getGroupInfoRsp.result.get() == 0)
                {
                    queryListener.onQueryResult(true, getGroupInfoRsp.is_member.get(), getGroupInfoRsp.exp_flag.get(), getGroupInfoRsp.group_info.get().group_name.get());
                }
                else
                {
                    queryListener.onQueryResult(false, 0, 0, null);
                    LogUtil.e("FansGroupController", "no fans group");
                }
            }
        }
        catch (InvalidProtocolBufferMicroException e)
        {
            LogUtil.e("FansGroupController", " carsh! " + e.toString());
            ThrowableExtension.printStackTrace(e);
        }
    }


    public void setQueryListener(QueryFansGroupListener listener)
    {
        queryListener = listener;
    }

    /**
     * Plugin mode targets FansGroupWebActivity and, on API 19 or lower, asks it to turn off
     * hardware acceleration. Otherwise it targets WebActivity and carries the static room ids. The
     * anchor gets the anchor page URL plus "&source=". A viewer gets the user page URL with
     * anchorUin appended directly before "&source=", plus a balance query flag, the own uin and
     * the signature key. For example, source 5 gives a URL ending in "&source=5".
     */
    private static Intent makeIntent(@NonNull Context context, boolean isAnchor, long anchorUin, int source)
    {
        Intent intent;
        if (AppConfig.isPluginMode())
        {
            intent = new Intent(context, FansGroupWebActivity.class);
            if (Build.VERSION.SDK_INT <= 19)
            {
                intent.putExtra("is_hardware_acceleration", false);
            }
        }
        else
        {
            intent = new Intent(context, WebActivity.class);
            intent.putExtra("room_id", roomId);
            intent.putExtra("sub_room_id", subRoomId);
            LogUtil.d("FansGroupHelper", "makeIntent: " + roomId + "," + subRoomId);
        }
        if (isAnchor)
        {
            // No anchorUin is appended here, unlike the viewer branch.
            intent.putExtra("url", context.getString(R.string.center_anchor_open_fans) + "&source=" + source);
        }
        else
        {
            intent.putExtra("url", context.getString(R.string.center_user_open_fans) + anchorUin + "&source=" + source);
            intent.putExtra("query_balance", true);
            intent.putExtra("my_uin", AppRuntime.getAccountInfo().getUin());
            intent.putExtra("account_st", AppRuntime.getAccountInfo().getSigKey());
        }
        intent.putExtra("hide_title_left", false);
        intent.putExtra("show_loading", true);
        return intent;
    }

    /**
     * Adds "&from=" after the URL from makeIntent; with source 5 and from "gift", the URL ends
     * "&source=5&from=gift". The null check only matters if no "url" extra was set.
     */
    public static Intent makeIntentFrom(Context context, boolean isAnchor, long anchorUin, int source, @NonNull String from)
    {
        LogUtil.i("FansGroupController", "makeIntent from:" + from);
        Intent intent = makeIntent(context, isAnchor, anchorUin, source);
        String uri = intent.getStringExtra("url");
        if (uri != null)
        {
            intent.putExtra("url", uri + "&from=" + from);
        }

        return intent;
    }

    /**
     * Same as makeIntentFrom but also appends "&from_kge="; for example, from "room" and fromKge 1
     * add "&from=room&from_kge=1".
     */
    public static Intent makeIntentFromKge(Context context, boolean isAnchor, long anchorUin, int source, @NonNull String from, int fromKge)
    {
        Intent intent = makeIntent(context, isAnchor, anchorUin, source);
        String uri = intent.getStringExtra("url");
        if (uri != null)
        {
            intent.putExtra("url", uri + "&from=" + from + "&from_kge=" + fromKge);
        }
        return intent;
    }

    /**
     * Appends "&from=" and "&roomtype=", so roomType 2 with from "room" adds
     * "&from=room&roomtype=2".
     */
    public static Intent makeIntentWithRoomType(Context context, boolean isAnchor, long anchorUin, int source, @NonNull String from, int roomType)
    {
        Intent intent = makeIntent(context, isAnchor, anchorUin, source);
        String url = intent.getStringExtra("url");
        if (url != null)
        {
            intent.putExtra("url", url + "&from=" + from + "&roomtype=" + roomType);
        }
        return intent;
    }


    /**
     * On failure, isMember and expFlag are 0 and groupName is null, so implementations must not
     * read the name unless success is true.
     */
    public static abstract interface QueryFansGroupListener
    {

        public abstract void onQueryResult(boolean success, int isMember, int expFlag, String groupName);
    }
}
