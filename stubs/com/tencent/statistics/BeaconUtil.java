// Stand-in for the IM SDK's Beacon report helper (com.tencent.statistics, the maker's SDK, served by
// no registry): hands each event to the Beacon SDK (UserAction).
package com.tencent.statistics;

import com.tencent.beacon.event.UserAction;

import java.util.Map;

public class BeaconUtil {
    public static boolean onEvent(String eventCode, boolean success, long elapse, long size,
                                  Map<String, String> params, boolean realTime) {
        return UserAction.onUserAction(eventCode, success, elapse, size, params, realTime);
    }
}
