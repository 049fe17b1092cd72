/*
 * Eager singleton with a private constructor, so only this class can create instances.
 */
package com.tencent.now.od.logic.kernel.roommgr.stage;

/**
 * 专属主播管理类
 */

public class LoveAnchorMgr {

    private static LoveAnchorMgr INSTANCE = new LoveAnchorMgr();

    private LoveAnchorMgr(){

    }

}
