/*
 * Holds the noble-center screen state in a lifecycle ViewModel. fetchPointInfo asks NobleDataMgr's
 * info center for point data, caches any non-null result so getPointInfo can return it later, and
 * passes it on to an optional listener. Other state sits in public fields and in a uid set by the
 * caller.
 */
package com.tencent.now.noble.noblecenter.viewmodel;

import android.arch.lifecycle.ViewModel;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.noble.datacenter.NobleDataMgr;
import com.tencent.now.noble.datacenter.data.NobleInfo;
import com.tencent.now.noble.datacenter.data.PointInfo;
import com.tencent.now.noble.datacenter.data.PrivilegesInfo;
import com.tencent.now.noble.datacenter.data.SelfNoble;
import com.tencent.now.noble.datacenter.listener.IPointInfoListener;

import java.util.List;

public class NobleCenterViewModel extends ViewModel {

  private PointInfo pointInfo;
  public List<NobleInfo> nobleInfoList;
  public List<PrivilegesInfo> privilegesList;
  public NobleInfo nobleInfo;
  public SelfNoble selfNoble;
  private long uid;

  /**
   * A null result is logged and dropped, so neither the cache nor the listener is touched. Until
   * the first non-null callback arrives, getPointInfo returns null.
   */
  public void fetchPointInfo(IPointInfoListener listener) {
    NobleDataMgr.getNobleInfoCenter().fetchPointInfo((type, pointInfo1) -> {
      LogUtil.i("NobleCenterViewModel", "refreshData: refresh pointInfo!");
      if (pointInfo1 != null) {
        pointInfo = pointInfo1;
        if (listener != null) {
          listener.onPointInfoFetched(type, pointInfo1);
        }
      } else {
        LogUtil.w("NobleCenterViewModel", "updatePointInfo: pointInfo is null!");
      }
    });
  }

  public PointInfo getPointInfo() {
    return pointInfo;
  }

  public void setUid(long uid) {
    this.uid = uid;
  }

  public long getUid() {
    return uid;
  }
}
