package com.tencent.hy.common.utils;

/**
 * Whether the network can be reached, and through what.
 */
public enum NetworkStatus {
    NotReachable, ReachableViaWiFi, ReachableViaWWAN
}
