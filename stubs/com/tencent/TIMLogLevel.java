// Stands in for the IM SDK's TIMLogLevel (com.tencent, the maker's SDK).
package com.tencent;

public enum TIMLogLevel {
    OFF, ERROR, WARN, INFO, DEBUG
}
