/*
 * Loads one user's feed list, of feed type 4, for the uin set through setUin, and hands each
 * outcome to the inherited onFeedsLoaded. For the first page, a cached reply for that uin in
 * FeedDataCacheMgr is shown at once, and a request is still sent. Each successful reply replaces
 * that cache entry. Later pages start at the current size of homepageDataList. After every parsed
 * reply, every FollowFeedData in the list is set to not hot, with position and rank 1. Parse
 * failures, channel errors and timeouts reach onFeedsLoaded with a failure code and a null list.
 */
package com.tencent.now.app.mainpage.logic;

import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.av.R;
import com.tencent.component.core.log.LogUtil;
import com.tencent.ilive_feeds.ilive_feeds_read;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.mainpage.data.BaseHomepageData;
import com.tencent.now.app.mainpage.data.FollowFeedData;
import com.tencent.now.app.mainpage.widget.homepage.FeedDataCacheMgr;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;

public class UserFeedDataMgr extends BaseFeedDataMgr
{
  public UserFeedDataMgr(Context context)
  {
    super(context);
    // Fixes the feed type for every request this manager makes.
    setFeedType(4);
  }

  @Override
  public void loadPage(final int start, int count)
  {
    ilive_feeds_read.ReadNewUserFeedsReq req = new ilive_feeds_read.ReadNewUserFeedsReq();
    if (start == 0)
    {
      // A cache hit calls onFeedsLoaded synchronously, before the request is sent, so one refresh
      // can fill the list twice: from cache, then from the server.
      ilive_feeds_read.ReadNewUserFeedsRsp cachedRsp = AppRuntime.getComponent(FeedDataCacheMgr.class).getCacheList().get(this.uin);
      if (cachedRsp != null)
      {
        boolean cachedEnd = cachedRsp.end_flag.get() == 1;
        LogUtil.i("FollowFeed", "use cache to refresh");
        onFeedsLoaded(start, cachedRsp.result.get(), cachedRsp.err_msg.get(), cachedEnd, cachedRsp.infos.get());
      }
      req.pos.set(start);
    }
    else
    {
      // A load-more call with an empty list returns without a request, so no callback fires.
      if (this.homepageDataList.size() <= 0)
        return;
      // The offset is the number of items held, not the start argument. With 15 items shown, pos
      // is 15.
      req.pos.set(this.homepageDataList.size());
    }
    req.num.set(count);
    req.uin.set(this.uin);
    new CsTask().setCmd(24624).setSubCmd(5).setRecvCallback(new OnCsRecv()
    {
      @Override
      public void onRecv(byte[] data)
      {
        ilive_feeds_read.ReadNewUserFeedsRsp rsp = new ilive_feeds_read.ReadNewUserFeedsRsp();
        try
        {
          rsp.mergeFrom(data);
          boolean isEnd = rsp.end_flag.get() == 1;
          // The old entry is read before the put below, so the comparison is against the previous
          // reply.
          ilive_feeds_read.ReadNewUserFeedsRsp cachedRsp = AppRuntime.getComponent(FeedDataCacheMgr.class).getCacheList().get(UserFeedDataMgr.this.uin);
          if (rsp.result.get() == 0)
          {
            // Only replies with result 0 are cached, so a failed reply leaves the previous entry
            // in place.
            AppRuntime.getComponent(FeedDataCacheMgr.class).getCacheList().put(UserFeedDataMgr.this.uin, rsp);
            // Only the first feed ids are compared, and an empty list compares as "". A difference
            // is only logged; onFeedsLoaded runs either way.
            if ((cachedRsp != null) && (!TextUtils.equals(
                cachedRsp.infos.size() != 0 ? cachedRsp.infos.get(0).feeds_id.get().toStringUtf8() : "",
                rsp.infos.size() != 0 ? rsp.infos.get(0).feeds_id.get().toStringUtf8() : "")))
              LogUtil.i("FollowFeed", "feedsId is differ need to refresh ui");
          }
          UserFeedDataMgr.this.onFeedsLoaded(start, rsp.result.get(), rsp.err_msg.get(), isEnd, rsp.infos.get());
          // The reset covers the whole list, including items from earlier pages and from the
          // cache.
          for (BaseHomepageData item : UserFeedDataMgr.this.homepageDataList)
          {
            if ((item instanceof FollowFeedData))
            {
              ((FollowFeedData)item).isHot = false;
              ((FollowFeedData)item).position = 1;
              ((FollowFeedData)item).rank = 1;
            }
          }
        }
        catch (InvalidProtocolBufferMicroException e)
        {
          // A malformed response is printed and reported as a failure, like a timeout.
          ThrowableExtension.printStackTrace(e);
          UserFeedDataMgr.this.onFeedsLoaded(start, -1, UserFeedDataMgr.this.context.getString(R.string.network_failed2), false, null);
        }
      }
    }).setErrorCallback(new OnCsError()
    {
      @Override
      public void onError(int code, String errorMsg)
      {
        // The channel's own code and message are passed on as the result.
        UserFeedDataMgr.this.onFeedsLoaded(start, code, errorMsg, false, null);
      }
    }).setTimeoutCallback(new OnCsTimeout()
    {
      @Override
      public void onTimeout()
      {
        UserFeedDataMgr.this.onFeedsLoaded(start, -1, UserFeedDataMgr.this.context.getString(R.string.network_failed2), false, null);
      }
    }).send(req.toByteArray());
  }

  /**
   * loadPage uses this uin both as the request field and as the cache key, so set it before
   * loading.
   */
  public void setUin(long uin)
  {
    this.uin = uin;
  }
}
