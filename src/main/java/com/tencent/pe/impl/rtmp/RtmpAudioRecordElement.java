package com.tencent.pe.impl.rtmp;

import com.tencent.mediasdk.common.AudioFrame;
import com.tencent.pe.core.MediaBuffer;
import com.tencent.pe.core.MediaElement;
import com.tencent.pe.impl.common.MovieRecorderManager;

import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Copies the audio entries of each incoming buffer into a new AudioFrame and offers it to the
 * shared MovieRecorderManager; nothing is written to output, and 0 is always returned.
 */
public class RtmpAudioRecordElement extends MediaElement {
    private static final Logger logger = LoggerFactory.getLogger("MediaPESdk|" + RtmpAudioRecordElement.class.getName());
    private MovieRecorderManager movieRecorderManager = MovieRecorderManager.getInstance();
    @Override
    public int process(MediaBuffer input, MediaBuffer output) {
        // A new frame per call, so frames already offered are never overwritten by this element.
        AudioFrame audioDataRead = new AudioFrame();
        Object audioData2 = input.get("AUDIO_DATA_BYTES");
        if (audioData2 != null) {
            audioDataRead.dataBytes = (byte[]) audioData2;
        }
        Object audioData3 = input.get("AUDIO_DATA_BUFFER");
        if (audioData3 != null) {
            audioDataRead.dataBuffer = (ByteBuffer) audioData3;
        }
        Object lenth = input.get("AUDIO_DATA_SIZE");
        if (lenth != null) {
            // The size must be an Integer, otherwise the cast throws ClassCastException.
            audioDataRead.dataSize = (int) lenth;
        }
        // A frame is offered only when a byte array or buffer is present; a size alone is dropped.
        if (audioData3 != null || audioData2 != null) {
            movieRecorderManager.offerAudioFrame(audioDataRead);
        }

        return 0;
    }
}
