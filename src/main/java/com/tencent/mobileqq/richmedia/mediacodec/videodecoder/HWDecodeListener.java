package com.tencent.mobileqq.richmedia.mediacodec.videodecoder;

/**
 * Told how a hardware video decode goes: start, each decoded frame (its presentation time), a loop back to the start,
 * a seek, the end, a cancel or an error.
 */
public interface HWDecodeListener {

    void onDecodeStart();

    void onDecodeFrame(long presentationTimeUs) throws InterruptedException;

    void onDecodeFinish();

    void onDecodeCancel();

    void onDecodeRepeat();

    void onDecodeError(int errorCode, Throwable throwable);

    void onDecodeSeekTo(long frameTime);
}
