// Stands in for the IM SDK's TIMFriendGroup (com.tencent, the maker's SDK): a named group of friends.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMFriendGroup {
    private String groupName = "";
    private final List<String> friends = new ArrayList<String>();

    public String getGroupName() {
        return groupName;
    }

    public List<String> getFriends() {
        return friends;
    }
}
