package com.tencent.hy.module.room;

/**
 * 关注及取关结果。
 */
public class AnchorSubscribeEvent {
    /**
     * 结果。0表示成功，其它表示失败。
     */
    public int resultCode;
    /**
     * 新的关注状态，关注还是取关。
     */
    public boolean subscribed;
    /**
     * 主播ID。
     */
    public long anchorUin;
}
