// Stand-in for the video-view layout hook of the audio-video SDK (outside code): the app answers the
// tile layout for a stage type and the view size, and is told whether the screen is wide.
package com.cyvalix.videoview;

public interface VideoSizeConfigProvider {

    VideoSizeConfig a(int type, int videoViewWidth, int videoViewHeight);

    void a(boolean wideScreen);
}
