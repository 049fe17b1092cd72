package com.tencent.component.interfaces.room.inner;

import java.util.List;

/**
 * The room's media addresses from the enter reply and its media play info: voice and video streams
 * (id, key, signature, server ips and ports) and the media config.
 */
public class MediaInfoNew
{
  public String voicesUrl;
  public byte[] mediaConfig;
  public long voiceStreamId;
  public byte[] voiceKey;
  public byte[] voiceSig;
  public List<Integer> voiceIps;
  public List<Integer> voicePorts;
  public boolean useNewVideoUpload;
  public long videoStreamId;
  public byte[] videoKey;
  public byte[] videoSig;
  public List<Integer> videoIps;
  public List<Integer> videoPorts;
}
