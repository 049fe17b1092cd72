/*
 * Plain mutable record of a room's stream parameters. It holds playback and CDN addresses, several
 * numbered video and flv URL variants, codec, format and sample details, signatures and keys, SDK
 * account fields and stream identifiers. It has no behavior: every field is public and starts at
 * Java defaults, except isRecording, which is explicitly false, and mode.
 */
package com.tencent.component.interfaces.room.inner;

import java.util.List;

public class AVInfo
{
  public String url;
  public String cdnHost;
  public String cdnPath;
  public String cdnToken;
  public String region;
  public int quality;
  public boolean isLive;
  public boolean isRecording = false;
  public byte[] sps;
  public byte[] pps;
  /**
   * mode is the only field given a nonzero default, so a fresh AVInfo reads mode 1, not 0.
   */
  public int mode = 1;
  // how the room was entered over a link (3: the social link entrance; the gift dialogs report source 13 for it)
  public int linkType;
  public long duration;
  public long bitrate;
  public int width;
  public int height;
  /**
   * These lists, like frameRates and the codec lists, start null, so readers must check for null
   * before iterating.
   */
  public List<Integer> resolutions;
  public List<Integer> frameRates;
  public byte[] extraData;
  public int sampleRate;
  public int channels;
  public String format;
  public List<Integer> videoCodecs;
  public List<Integer> audioCodecs;
  public String title;
  public String subtitle;
  public CharSequence description;
  public boolean isEncrypted;
  public byte[] sessionKey;
  public byte[] keyA;
  public byte[] keyB;
  public String protocol;
  public String codec;
  public String pullKey;
  public String pushKey;
  public String appId;
  public String privateKey;
  public byte[] avsig;
  public long authFlag;
  public byte[] authData;
  public int avtimevalid;
  public int roomMode;
  public int sdkType;
  public int contentType;
  public String videoUrl;
  public String videoUrl2;
  public String videoUrl3;
  public String flvUrl;
  public String flvUrl2;
  public String flvUrl3;
  public String flvUrl4;
  public String streamId;
  public String streamParam;
  public boolean needCheckIp;
  public String checkIpResult;
  public int currentPosition;
  // what the mic-room player (extroom BaseAVBasicMgr) enters the AV room and pulls the stream with
  public byte[] nowSig;
  public byte[] userSig;
  public String sdkAppId;
  public String accountType;
  public long roomId;
  public long subRoomId;
  public String streamName;
  public byte[] streamData;
  /**
   * The length is stored apart from streamData; nothing here keeps the two in step.
   */
  public int streamDataLength;
  public String rawRtmpUrl;
  public String voiceUrl;
}
