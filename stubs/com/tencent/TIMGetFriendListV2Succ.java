// Stands in for the IM SDK's TIMGetFriendListV2Succ (com.tencent, the maker's SDK): the result of one friendship query.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMGetFriendListV2Succ {
    private final List<TIMUserProfile> items = new ArrayList<TIMUserProfile>();

    public List<TIMUserProfile> getItems() {
        return items;
    }
}
