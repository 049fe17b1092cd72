// Stand-in for the IM SDK's Beacon event names (com.tencent.statistics, the maker's SDK, served by
// no registry).
package com.tencent.statistics;

public class BeaconEvents {
    public static final String addFriend = "addFriend";
    public static final String delFriend = "delFriend";
}
