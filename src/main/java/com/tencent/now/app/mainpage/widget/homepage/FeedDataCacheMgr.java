/*
 * Runtime component that prefetches the current user's first page of feeds over the CS channel.
 * Successful responses are kept in a small LRU cache keyed by uid. Readers get the cache itself
 * through getCacheList, and the lifecycle hooks do nothing.
 */
package com.tencent.now.app.mainpage.widget.homepage;

import android.content.Context;
import android.util.LruCache;

import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.hy.kernel.account.Account;
import com.tencent.ilive_feeds.ilive_feeds_read;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsRecv;

public class FeedDataCacheMgr implements RuntimeComponent {

  /**
   * Holds at most 100 entries (LruCache counts each entry as one by default); the least recently
   * used entry is evicted first.
   */
  private LruCache<Long, ilive_feeds_read.ReadNewUserFeedsRsp> cache = new LruCache<>(100);

  @Override
  public void onCreate(Context context) {

  }

  @Override
  public void onDestroy() {

  }

  public LruCache<Long, ilive_feeds_read.ReadNewUserFeedsRsp> getCacheList(){
    return this.cache;
  }

  // fetches the first page of the current user's feeds and caches it by uid
  public void preloadSelfFeedData(){
    ilive_feeds_read.ReadNewUserFeedsReq req = new ilive_feeds_read.ReadNewUserFeedsReq();
    // Request starts at position 0 and asks for 10 items.
    req.pos.set(0L);
    req.num.set(10);
    req.uin.set(Account.getCurrentUid());
    new CsTask().setCmd(24624).setSubCmd(5)
            .setRecvCallback(new OnCsRecv() {
              @Override
              public void onRecv(byte[] data) {
                ilive_feeds_read.ReadNewUserFeedsRsp rsp = new ilive_feeds_read.ReadNewUserFeedsRsp();
                try {
                  rsp.mergeFrom(data);
                  // Only a zero result is cached. A parse error is printed and also leaves the
                  // cache unchanged. The key is the uid that is current when the response arrives.
                  if(rsp.result.get() == 0){
                    cache.put(Account.getCurrentUid(), rsp);
                  }
                } catch (InvalidProtocolBufferMicroException e) {
                  e.printStackTrace();
                }
              }
            }).send(req.toByteArray());
  }
}
