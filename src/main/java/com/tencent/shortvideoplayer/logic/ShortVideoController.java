package com.tencent.shortvideoplayer.logic;

import com.tencent.shortvideoplayer.widget.VideoPlayerView;

/**
 * Drives the story player's pages: which page plays (currentIndex, the first one opened is
 * startIndex) on the one shared player, and whether the player's end-of-video report is skipped.
 * (So far only the state its users read; the page binding methods VideoPlayerPagerAdapter calls
 * come with the rest of the story player cluster.)
 */
public class ShortVideoController {
    public VideoPlayerView player;
    public int startIndex;
    public int currentIndex;
    /** Set while the end of the video is not a real watch to the end (e.g. a jump), so no report goes. */
    public boolean skipEndReport;
}
