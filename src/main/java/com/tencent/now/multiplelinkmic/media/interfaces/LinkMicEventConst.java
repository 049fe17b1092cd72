/*
 * Empty interface that declares no constants and no methods.
 */
package com.tencent.now.multiplelinkmic.media.interfaces;

public interface LinkMicEventConst {
}
