package com.tencent.now.app.medal.data;

/**
 * One medal a user holds: what it is (id, type, version), how it shows (name, colours, pictures)
 * and how long it lasts.
 */
public class MedalItem implements java.io.Serializable {
  public int medalId;
  public int medalType;
  public int medalVersion;
  public String medalName;
  public int medalBg;
  public int medalFrame;
  public int medalLevel;
  public String desc;
  public String url;
  public String faceBigger;
  public String faceSmall;
  public int startTime;
  public int endTime;
  public int priorityLevel;
  public String anchorName;
  public long anchorUid;
  public String logoUrl;

  @Override
  public String toString() {
    return "MedalItem{id=" + medalId + ", type=" + medalType + ", version=" + medalVersion + ", name=" + medalName + "}";
  }
}
