package com.tencent.now.framework.channel;

/**
 * CS超时
 */
public interface OnCsTimeout extends ICsTimeout {
}
