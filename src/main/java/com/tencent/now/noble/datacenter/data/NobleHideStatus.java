package com.tencent.now.noble.datacenter.data;

/**
 * Both switches default to false when the fetched list has no entry for that kind.
 */
public class NobleHideStatus
{
    public boolean hideKindZero;    // 隐藏类型 0 的开关
    public boolean hideKindOne; // 隐藏类型 1 的开关
}
