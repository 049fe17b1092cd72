/*
 * Receives the result of ImagePicker.canSend: success or a failure message.
 */
package com.webank.mbank.baseui.imagepicker;

public interface Sender {
    void onSuccess();

    void onFailure(String errMsg);
}
