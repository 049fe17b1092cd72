/*
 * Static entry points that each build a new worker, start it and return 0 at once; results reach
 * the caller only through the given listener or frame callback.
 */
package com.tencent.movie;

import android.content.Context;

import com.tencent.media.utils.BitmapUtils;

public class MovieFacade {
    public static int startEncode(Context aContext, String anImagePath, DecodeConfig aEncodeParams, EventListener aFFmpegEncoderListener) {
        // With the canvas route, encoding finishes before return; with the two threaded routes it
        // is still running, so only the listener signals completion.
        MovieEncoder encoder = new MovieEncoder(aFFmpegEncoderListener);
        encoder.generateMovieWithParams(aContext, anImagePath, aEncodeParams);
        return 0;
    }


    public static int encodeWithContext(boolean isoes, Context aContext, String aMediaPath, int aFrameRate, String aPngPath, FrameCallback aFrameCallback) {
        VideoDecoder decoder = new VideoDecoder(aFrameCallback);
        // The PNG is opened as an asset stream through the given context before decoding starts.
        decoder.startDecodeStream(isoes, aMediaPath, aFrameRate, BitmapUtils.openAssetStream(aContext, aPngPath));
        return 0;
    }

    public static int encodeFile(boolean isoes, String aContext, int aFrameRate, String aPngPath, final FrameCallback aFrameCallback) {
        VideoDecoder decoder = new VideoDecoder(aFrameCallback);
        decoder.startDecodeFile(isoes, aContext, aFrameRate, aPngPath);
        return 0;
    }
}
