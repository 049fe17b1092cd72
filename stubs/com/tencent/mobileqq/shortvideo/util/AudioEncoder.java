// Stand-in for the QQ short video audio encoder (com.tencent.mobileqq.shortvideo.util.AudioEncoder, outside code): the
// format of an audio file's track (MediaExtractor), for the players that read it.
package com.tencent.mobileqq.shortvideo.util;

import android.media.MediaExtractor;
import android.media.MediaFormat;

public class AudioEncoder {

    /** An audio track's format: mime, sample rate, channels, duration (us); all 0/null when unknown. */
    public static class AudioData {
        public String mime;
        public int sampleRate;
        public int channelCount;
        public long durationUs;
    }

    /** The format of the audio track of path (the first one when mime is null) from trackIndex on. */
    public static AudioData getAudioMetaData(String path, String mime, int trackIndex) {
        AudioData data = new AudioData();
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            for (int i = trackIndex; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String trackMime = format.getString(MediaFormat.KEY_MIME);
                if (trackMime != null && trackMime.startsWith("audio/") && (mime == null || mime.equals(trackMime))) {
                    data.mime = trackMime;
                    data.sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    data.channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    data.durationUs = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;
                    break;
                }
            }
        } catch (Exception e) {
            // unreadable file: the empty data
        } finally {
            extractor.release();
        }
        return data;
    }
}
