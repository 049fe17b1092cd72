// Stands in for the video SDK's watermark listener (com.tencent.util): progress in percent, then
// the output path on success or a message on failure.
package com.tencent.util;

public interface IWatermarkProcessListener {
    void onProgress(int progress);

    void onSuccess(String path);

    void onFailure(String msg);
}
