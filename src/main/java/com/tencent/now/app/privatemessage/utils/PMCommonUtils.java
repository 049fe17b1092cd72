/*
 * Stateless helpers for the private message screens: parsing ids from strings, capping unread
 * badges, and an asynchronous check of a friend's block state. The check is sent over the CS
 * channel, and its reply comes back on OnCsRecv before it reaches QueryBlockedCallback.
 */
package com.tencent.now.app.privatemessage.utils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.iliveblock.IliveBlock;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsRecv;

/**
 * Small helpers of the private message screens.
 */
public class PMCommonUtils
{
    public interface QueryBlockedCallback
    {
        /**
         * blocked is true only when the reply's ignored field is 1; any other value reports not
         * blocked.
         */
        void onResult(boolean blocked);
    }

    /**
     * A number that doesn't parse gives 0.
     */
    public static long stringToLong(String value)
    {
        try
        {
            // A null value also lands in the catch, because Long.parseLong(null) throws
            // NumberFormatException, so null and text like "abc" both give 0.
            return Long.parseLong(value);
        } catch (Exception e)
        {
            return 0;
        }
    }

    public static String formatUnreadCount(long count)
    {
        // 100 and above show "99+"; 99 and below, 0 and negatives included, show as they are.
        return count > 99 ? "99+" : String.valueOf(count);
    }

    /**
     * Asks whether the user has blocked (ignores) friendId; the callback gets an answer only when
     * the server does.
     */
    public static void queryBlocked(long friendId, final QueryBlockedCallback callback)
    {
        IliveBlock.CheckBlockUserReq req = new IliveBlock.CheckBlockUserReq();
        req.uid.set(friendId);
        new CsTask().setCmd(0x6400).setSubCmd(2).setRecvCallback(new OnCsRecv()
        {
            @Override
            public void onRecv(byte[] data)
            {
                IliveBlock.CheckBlockUserRsp rsp = new IliveBlock.CheckBlockUserRsp();
                try
                {
                    rsp.mergeFrom(data);
                    // A nonzero result or a null callback drops the reply without a word; a parse
                    // failure is only logged in the catch and never reaches the callback either.
                    if (rsp.result.get() == 0 && callback != null)
                        callback.onResult(rsp.ignored.get() == 1);
                } catch (Exception e)
                {
                    LogUtil.logException(e);
                }
            }
        }).sendMessage(req);
    }
}
