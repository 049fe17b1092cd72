/*
 * Decompresses gzip data held in memory. gunzip wraps the byte array in streams and passes them to
 * gunzipStream, which copies the inflated bytes across in 1 KB chunks. CsMgr calls it on reply
 * payloads marked as compressed, and any failure propagates as an exception.
 */
package com.tencent.sdk.rpc.cs;

import com.tencent.util.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

public class GZipUtil
{


    public static byte[] gunzip(byte[] src) throws Exception
    {

        ByteArrayInputStream src_stream = new ByteArrayInputStream(src);
        ByteArrayOutputStream dst_stream = new ByteArrayOutputStream();

        gunzipStream(src_stream, dst_stream);

        byte[] result = dst_stream.toByteArray();
        dst_stream.flush();
        dst_stream.close();
        src_stream.close();

        return result;
    }


    public static void gunzipStream(InputStream src, OutputStream dst) throws Exception
    {
        GZIPInputStream in = null;
        try
        {
            in = new GZIPInputStream(src);

            byte[] buf = new byte[1024];
            int num;
            // Copies until read signals the end of the stream by returning -1.
            while ((num = in.read(buf, 0, buf.length)) != -1)
            {
                dst.write(buf, 0, num);
            }
        } finally
        {
            IOUtils.closeQuietly(in);
        }
    }

}
