// Stands in for the IM SDK's TIMUserStatusListener (com.tencent, the maker's SDK): told of the IM connection's events.
package com.tencent;

public interface TIMUserStatusListener {
    void onForceOffline();
    void onUserSigExpired();
}
