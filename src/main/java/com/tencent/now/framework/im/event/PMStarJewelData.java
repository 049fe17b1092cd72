/*
 * Holds one public boolean flag and has no methods.
 */
package com.tencent.now.framework.im.event;

/**
 * 黄钻特权，是否有权限发星钻
 */
public class PMStarJewelData {
    public boolean enabled;

}
