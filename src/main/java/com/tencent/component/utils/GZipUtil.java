/*
 * Decompresses GZIP data, either a whole byte array in memory or from one stream into another
 * through a 1024-byte buffer.
 */
package com.tencent.component.utils;

import com.tencent.util.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

public class GZipUtil
{
  public static byte[] gunzip(byte[] u)
    throws Exception
  {
    ByteArrayInputStream in = new ByteArrayInputStream(u);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    gunzipStream(in, out);
    byte[] u2 = out.toByteArray();
    out.flush();
    out.close();
    in.close();
    return u2;
  }

  /**
   * Closing the GZIP wrapper closes the input stream even on failure, but os is left open. Corrupt
   * or non-GZIP data throws to the caller.
   */
  public static void gunzipStream(InputStream inputStream, OutputStream os)
    throws Exception
  {
    GZIPInputStream zipis = null;
    try {
      zipis = new GZIPInputStream(inputStream);
      byte[] buf = new byte[1024];
      int num = -1;
      while ((num = zipis.read(buf, 0, 1024)) != -1) {
        os.write(buf, 0, num);
      }
    }
    finally {
      IOUtils.closeQuietly(zipis);
    }
  }
}
