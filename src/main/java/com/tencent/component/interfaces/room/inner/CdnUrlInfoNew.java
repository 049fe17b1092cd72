/*
 * Holds a CDN host and a parameter string; toString prints a null field as empty, e.g. "hostUrl =
 * ,paramWithoutVid = x".
 */
package com.tencent.component.interfaces.room.inner;

public class CdnUrlInfoNew
{
  public String hostUrl;
  public String paramWithoutVid;

  public String toString()
  {
    StringBuffer buf = new StringBuffer();
    buf.append("hostUrl = ");

    if (this.hostUrl != null) {
      buf.append(this.hostUrl);
    }

    buf.append(",");
    buf.append("paramWithoutVid = ");

    if (this.paramWithoutVid != null) {
      buf.append(this.paramWithoutVid);
    }

    return buf.toString();
  }
}
