// Stands in for the IM SDK's TIMConversationType (com.tencent, the maker's SDK).
package com.tencent;

public enum TIMConversationType {
    Invalid, C2C, Group, System
}
