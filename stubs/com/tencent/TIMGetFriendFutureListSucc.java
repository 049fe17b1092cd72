// Stands in for the IM SDK's TIMGetFriendFutureListSucc (com.tencent, the maker's SDK): the result of one friendship query.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMGetFriendFutureListSucc {
    private final List<TIMUserProfile> items = new ArrayList<TIMUserProfile>();

    public List<TIMUserProfile> getItems() {
        return items;
    }
}
