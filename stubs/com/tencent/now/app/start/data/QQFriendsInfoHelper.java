// Stand-in for the QQ friends notification service (com.tencent.now.app.start.data, reached through
// the QQ social SDK, not served): tells the anchor's QQ friends that a live started. No QQ link here:
// the request is only logged.
package com.tencent.now.app.start.data;

import android.util.Log;

import java.util.List;

public class QQFriendsInfoHelper {

    public static void notifyFriends(long roomId, boolean notifyAll, List<Long> receivers,
            boolean canPreview, String previewFile) {
        Log.i("QQFriendsInfoHelper", "notifyFriends room=" + roomId + " all=" + notifyAll
                + " receivers=" + (receivers == null ? 0 : receivers.size()) + " preview=" + canPreview);
    }
}
