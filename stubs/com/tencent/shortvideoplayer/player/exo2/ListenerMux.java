// Stand-in for the exo2 player wrapper's listener mux (not served): hands the player's events to one
// Notifier and the completion listener. Notifier callers name the same event several ways (onError /
// onPlayerError / onExoPlayerError, onPlaybackEnded / onMediaPlaybackEnded, ...): each event is handed
// to every name it has; a Notifier overrides the names it uses.
package com.tencent.shortvideoplayer.player.exo2;

import android.view.Surface;

import com.tencent.shortvideoplayer.player.exo2outsidelistener.OnCompletionListener;

public class ListenerMux {

    private static final long END_LEEWAY = 1000;

    private final Notifier notifier;
    private OnCompletionListener completionListener;

    public ListenerMux(Notifier notifier) {
        this.notifier = notifier;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    void onPrepared() {
        notifier.onPrepared();
    }

    void onError(ExoMediaPlayer player, Exception e) {
        notifier.onError(player, e);
        notifier.onPlayerError(player, e);
        notifier.onExoPlayerError(player, e);
    }

    void onCompletion() {
        if (notifier.shouldNotifyCompletion(END_LEEWAY) && notifier.isReachingEnd(END_LEEWAY)
                && notifier.isPositionValid(END_LEEWAY) && notifier.shouldNotifyAt(END_LEEWAY)) {
            notifier.onPlaybackEnded();
            notifier.onMediaPlaybackEnded();
            if (completionListener != null) {
                completionListener.onCompletion();
            }
        }
    }

    void onSeekComplete() {
        notifier.onSeekComplete();
    }

    void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        notifier.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
    }

    void onBufferUpdated(int percent) {
        notifier.onBufferUpdated(percent);
        notifier.onBufferingUpdate(percent);
        notifier.onBufferProgress(percent);
        notifier.onPercentChanged(percent);
    }

    void onLoadingChanged(boolean loading) {
        if (loading) {
            notifier.onBufferingStarted();
        }
        notifier.onLoadingChanged(loading);
        notifier.onLoadingStateChanged(loading);
    }

    void onStateChanged(int state) {
        notifier.onStateChanged(state);
    }

    void onPlayStateChanged(boolean playing) {
        notifier.onPlayStateChanged(playing);
    }

    void onStopped() {
        notifier.onStopped();
    }

    void onRenderedFirstFrame(Surface surface) {
        notifier.onRenderedFirstFrame(surface);
        notifier.onPreviewImageStateChanged(false);
        notifier.onPreviewStateChanged(false);
    }

    void onVolumeChanged(int volume) {
        notifier.onVolumeChanged(volume);
    }

    /** The player's events; each does nothing unless overridden. */
    public abstract static class Notifier {

        public void onPrepared() {
        }

        public void onError(ExoMediaPlayer player, Exception e) {
        }

        public void onPlayerError(ExoMediaPlayer player, Exception e) {
        }

        public void onExoPlayerError(ExoMediaPlayer player, Exception e) {
        }

        public void onPlaybackEnded() {
        }

        public void onMediaPlaybackEnded() {
        }

        public void onSeekComplete() {
        }

        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        }

        public void onBufferUpdated(int percent) {
        }

        public void onBufferingUpdate(int percent) {
        }

        public void onBufferProgress(int percent) {
        }

        public void onPercentChanged(int percent) {
        }

        public void onBufferingStarted() {
        }

        public void onLoadingChanged(boolean loading) {
        }

        public void onLoadingStateChanged(boolean loading) {
        }

        public void onStateChanged(int state) {
        }

        public void onPlayStateChanged(boolean playing) {
        }

        public void onModeChanged(int mode) {
        }

        public void onVolumeChanged(int volume) {
        }

        public void onStopped() {
        }

        public void onRenderedFirstFrame(Surface surface) {
        }

        public void onPreviewImageStateChanged(boolean toVisible) {
        }

        public void onPreviewStateChanged(boolean toVisible) {
        }

        /** Whether the end should be reported, endLeeway ms before the duration. */
        public boolean shouldNotifyCompletion(long endLeeway) {
            return true;
        }

        public boolean isReachingEnd(long endLeeway) {
            return true;
        }

        public boolean isPositionValid(long endLeeway) {
            return true;
        }

        public boolean shouldNotifyAt(long endLeeway) {
            return true;
        }
    }
}
