package com.tencent.now.multiplelinkmic.media.interfaces;

/**
 * 连麦参数
 */
public interface LinkMicParam {
}
