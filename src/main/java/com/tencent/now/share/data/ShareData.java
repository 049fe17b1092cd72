/*
 * Holds the content for one share action, keyed by room id. Title, summary, target and image URLs
 * start empty rather than null.
 */
package com.tencent.now.share.data;

public final class ShareData
{
  public String anchorHeadImgUrl;
  public String anchorNickName;
  public long anchorUid;
  public boolean enabled;
  public String extraImageUrl;
  public String extraTitle;
  public String extraUrl;
  public String imageUrl = "";
  public String pureText;
  public long roomId;
  public String summary = "";
  public String targetUrl = "";
  public String title = "";

  public ShareData(long paramLong)
  {
    this.roomId = paramLong;
  }
}
