/*
 * Empty interface, declaring no methods or constants.
 */
package com.tencent.now.app.start;

public interface IPreviewCameraListener {
}
