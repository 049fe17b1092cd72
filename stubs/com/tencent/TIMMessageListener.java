// Stands in for the IM SDK's TIMMessageListener (com.tencent, the maker's SDK): told of the IM connection's events.
package com.tencent;

public interface TIMMessageListener {
    boolean onNewMessages(java.util.List<TIMMessage> messages);
}
