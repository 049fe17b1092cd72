// Stands in for the IM SDK's TIMRefreshListener (com.tencent, the maker's SDK): told of the IM connection's events.
package com.tencent;

public interface TIMRefreshListener {
    void onRefresh();
    void onRefreshConversation(java.util.List<TIMConversation> conversations);
}
