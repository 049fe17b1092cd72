/*
 * Empty interface that declares no methods in this package.
 */
package com.tencent.now.multiplelinkmic.media.interfaces;

public interface LinkMicUploadInterface {
}
