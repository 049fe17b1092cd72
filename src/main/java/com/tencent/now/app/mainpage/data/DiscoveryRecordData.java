/*
 * Discovery record row (type 12, loaded) holding the display fields for one record.
 */
package com.tencent.now.app.mainpage.data;

import com.tencent.hy.kernel.account.VipInfo;

public class DiscoveryRecordData extends BaseHomepageData {

  public String coverUrl;
  public long recordId;
  public int recordType;
  public String title;
  public String nickname;
  public String avatarUrl;
  public VipInfo vipInfo;
  public String date;

  public DiscoveryRecordData() {
    type = 12;
    loadState = 1;
  }
}
