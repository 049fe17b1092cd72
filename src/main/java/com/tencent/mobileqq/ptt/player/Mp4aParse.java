/*
 * Reads a file in 1024-byte chunks looking for the bytes 'mp4a' and returns the 16-bit big-endian
 * value stored 20 bytes after the match, which getChannel passes through as the channel. Between
 * reads the last 4 bytes are kept so a match split across two chunks is still found. If the match
 * sits too close to the end of the buffer, its bytes are moved to the front and more are read.
 * Negative results signal failures instead of a channel.
 */
package com.tencent.mobileqq.ptt.player;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 解析Mp4a
 *
 *
 */
public class Mp4aParse {
    static final String TAG = "Mp4aParse";

    static byte[] mdatCode = new byte[] { 'm', 'p', '4', 'a' };
    /**
     * One buffer shared by every call of checkmp4a.
     */
    static byte[] tmpBytes = new byte[1024];

    public static int getChannel(File file)
    {
        int channel = checkmp4a(file);
        return channel;
    }

    public static int checkmp4a(File file)
    {
        int len;
        FileInputStream in = null;
        if ((file != null) && (file.exists()))
        {
            try
            {
                in = new FileInputStream(file);
                int offset = 0;
                int maxLen = tmpBytes.length;
                // Stays -2 only when the first read returns nothing, as for an empty file; a scan
                // that finds no match leaves -1.
                int ret = -2;
                int dataEnd = 0;

                while ((len = in.read(tmpBytes, offset, maxLen)) > 0)
                {
                    dataEnd = offset + len;
                    ret = findMdatOffset(tmpBytes, 0, dataEnd);
                    if (ret >= 0) {
                        break;
                    }
                    // keep the tail of this chunk so a match spanning two reads is still found
                    int keep = Math.min(4, dataEnd);
                    // With dataEnd at 1024, bytes 1020 to 1023 move to 0 to 3 and the next read
                    // fills from index 4 with at most 1020 bytes.
                    System.arraycopy(tmpBytes, dataEnd - keep, tmpBytes, 0, keep);
                    maxLen = tmpBytes.length - keep;
                    offset = keep;
                }
                // The value sits at match+20 and match+21, so 22 bytes from the match must be
                // buffered; a match at 1010 in 1024 bytes leaves only 14.
                if (ret >= 0 && ret + 22 > dataEnd)
                {
                    // move the match to the front and read on until the channel field is available
                    int avail = dataEnd - ret;
                    System.arraycopy(tmpBytes, ret, tmpBytes, 0, avail);
                    ret = 0;
                    dataEnd = avail;
                    while (dataEnd < 22 && (len = in.read(tmpBytes, dataEnd, tmpBytes.length - dataEnd)) > 0)
                    {
                        dataEnd += len;
                    }
                    // The file ended before both value bytes arrived, so the match counts as not
                    // found.
                    if (dataEnd < 22) {
                        ret = -1;
                    }
                }
                len = ret;
                if (len >= 0)
                {
                    // Bytes 0x00 and 0x02 give 2, and bytes 0x01 and 0x00 give 256.
                    int channel = (tmpBytes[(len + 20)] & 0xFF) << 8 | tmpBytes[(len + 21)] & 0xFF;
                    Log.i(TAG, file.getName() + ":mp4aChannel:" + channel);

                    in.close();

                    len = channel;
                    return len;
                }

                in.close();
            }
            catch (FileNotFoundException localFileNotFoundException)
            {
                len = -5;
            }
            catch (IOException localIOException)
            {
                len = -4;
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }

        } else {

            len = -3;
        }
        // Result codes: -1 no match, -2 nothing read, -3 null or missing file, -4 read failure, -5
        // open failure.
        return len;
    }

    private static int findMdatOffset(byte[] buffer, int offset, int length)
    {
        // Only starts below offset+length-4 are tried, so the compare stays inside the data; for
        // length 1024 the last start is 1019, and a match at 1020 is found in the next pass
        // through the kept tail.
        int i = offset; int j = offset + length - 4;
        while (i < j)
        {
            int k = 0;
            while ((k < mdatCode.length) && (buffer[(i + k)] == mdatCode[k])) {
                k++;
            }
            if (k >= mdatCode.length) {
                return i;
            }
            i++;
        }

        return -1;
    }
}
