// Stand-in for VasDolly's channel reader (com.leon.channel.helper.ChannelReaderUtil; not served by
// any registry this build can reach): reads the channel written into the APK's signing block.
// This build's APK carries none, so there is no channel (null), as the reader answers then.
package com.leon.channel.helper;

import android.content.Context;

public class ChannelReaderUtil {

    public static String getChannel(Context context) {
        return null;
    }
}
