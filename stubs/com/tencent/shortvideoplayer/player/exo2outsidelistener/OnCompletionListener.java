// Stand-in for the short-video player wrapper's completion listener (exo2 player wrapper, not served).
package com.tencent.shortvideoplayer.player.exo2outsidelistener;

public interface OnCompletionListener {
    void onCompletion();
}
