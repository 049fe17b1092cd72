/*
 * Runtime component that caches per-gift like and dislike counts for link-mic gifts. onCreate
 * starts with an empty list. updateGiftConfig asks the server for the list and, on success with at
 * least one entry, replaces the cache, while getLinkMicGiftConfig looks up an entry by gift id.
 * onDestroy empties and drops the list, though a later response creates a new one.
 */
package com.tencent.now.app.videoroom;

import android.content.Context;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.linkmic.link_mic_gift_config;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LinkMicGiftConfigs
    implements RuntimeComponent
{
    /**
     * Null before onCreate and after onDestroy; lookups then return null.
     */
    public ArrayList<LinkMicGiftConfig> giftConfigs;

    @Override
    public void onCreate(Context context)
    {
        this.giftConfigs = new ArrayList<>();
    }

    @Override
    public void onDestroy()
    {
        this.giftConfigs.clear();
        this.giftConfigs = null;
    }

    /**
     * Errors and timeouts are ignored and the current cache is kept. Unparsable data is logged and
     * dropped, a non-zero result is logged, and an empty or absent gift_list also leaves the old
     * cache. Otherwise the cache is cleared and refilled in response order, one config per entry,
     * with duplicates kept.
     */
    public void updateGiftConfig()
    {
        link_mic_gift_config.GetGiftExtInfoReq giftExtInfoReq = new link_mic_gift_config.GetGiftExtInfoReq();
        new CsTask().setCmd(16640).setSubCmd(1).setErrorCallback(new OnCsError()
        {
            @Override
            public void onError(int code, String message)
            {
            }
        }).setTimeoutCallback(new OnCsTimeout()
        {
            @Override
            public void onTimeout()
            {
            }
        }).setRecvCallback(new OnCsRecv()
        {
            @Override
            public void onRecv(byte[] data)
            {
                link_mic_gift_config.GetGiftExtInfoRsp giftExtInfoRsp = new link_mic_gift_config.GetGiftExtInfoRsp();
                try
                {
                    giftExtInfoRsp.mergeFrom(data);
                }
                catch (InvalidProtocolBufferMicroException exception)
                {
                    LogUtil.logException(exception);
                    return;
                }
                if (giftExtInfoRsp.result.get() != 0)
                {
                    LogUtil.i("LinkMicGiftConfigs", "get link mic gift config error, error is " + giftExtInfoRsp.errmsg.get());
                }
                else
                {
                    List<link_mic_gift_config.GiftExtInfo> giftList = giftExtInfoRsp.gift_list.get();
                    if ((giftList != null) && (giftList.size() > 0))
                    {
                        // Recreates the list when a response arrives after onDestroy.
                        if (LinkMicGiftConfigs.this.giftConfigs == null)
                            LinkMicGiftConfigs.this.giftConfigs = new ArrayList<>();
                        LinkMicGiftConfigs.this.giftConfigs.clear();
                        Iterator<link_mic_gift_config.GiftExtInfo> iterator = giftList.iterator();
                        while (iterator.hasNext())
                        {
                            link_mic_gift_config.GiftExtInfo giftExtInfo = iterator.next();
                            LinkMicGiftConfigs.LinkMicGiftConfig giftConfig = new LinkMicGiftConfigs.LinkMicGiftConfig();
                            giftConfig.giftId = giftExtInfo.id.get();
                            giftConfig.likeCount = giftExtInfo.attr_like_cnt.get();
                            giftConfig.dislikeCount = giftExtInfo.attr_dislike_cnt.get();
                            LogUtil.i("LinkMicGiftConfigs", "get link mic gift info: id is " + giftConfig.giftId + ", like is " + giftConfig.likeCount + ", unlike is " + giftConfig.dislikeCount);
                            LinkMicGiftConfigs.this.giftConfigs.add(giftConfig);
                        }
                    }
                }
            }
        }).sendMessage(giftExtInfoReq);
    }

    /**
     * Linear scan returning the first entry with a matching id; with duplicate ids the one
     * earliest in the response wins. Returns null when the list is null or empty or no id matches.
     */
    public LinkMicGiftConfig getLinkMicGiftConfig(long giftId)
    {
        if ((this.giftConfigs != null) && (this.giftConfigs.size() >= 1))
        {
            Iterator<LinkMicGiftConfig> iterator = this.giftConfigs.iterator();
            LinkMicGiftConfig giftConfig;
            do
            {
                if (!iterator.hasNext())
                    return null;
                giftConfig = iterator.next();
            }
            while (giftConfig.giftId != giftId);
            return giftConfig;
        }
        return null;
    }

    /**
     * Copies of a response entry's id, attr_like_cnt and attr_dislike_cnt.
     */
    public static class LinkMicGiftConfig
    {
        public long giftId;
        public int likeCount;
        public int dislikeCount;
    }
}
