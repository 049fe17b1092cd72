/*
 * Keeps one lazily created, process-wide list of MusicPlayerStateListener objects and sends
 * first-audio-frame notices to each of them; AmrPlayer calls playFirstAudioFrame from its
 * MediaPlayer prepared callback.
 */
package com.tencent.mobileqq.ptt.player;

import java.util.Iterator;
import java.util.Vector;

public class MusicStateObsevers {
    private static MusicStateObsevers mSingInstance;
    private Vector<MusicPlayerStateListener> mObservers = new Vector();

    private MusicStateObsevers()
    {
    }

    /**
     * The instance is created on the first add, and an observer already present, compared by
     * equals, is not added twice.
     */
    public static void addMusicStateObsevers(MusicPlayerStateListener observer) {
        if (mSingInstance == null) {
            mSingInstance = new MusicStateObsevers();
        }
        if (!mSingInstance.mObservers.contains(observer))
            mSingInstance.mObservers.add(observer);
    }

    public static void removeMusicStateObsever(MusicPlayerStateListener observer)
    {
        // Removing before any add, or removing an absent observer, does nothing.
        if (mSingInstance != null)
            mSingInstance.mObservers.remove(observer);
    }

    public static void playFirstAudioFrame(int playId)
    {
        // Nothing is notified until some observer has been added, since only addMusicStateObsevers
        // creates the instance.
        if (mSingInstance != null) {
            // Iterate over a copy, so an observer may add or remove observers inside
            // firstAudioFrame.
            Iterator iterator = new Vector<MusicPlayerStateListener>(mSingInstance.mObservers).iterator();
            while(iterator.hasNext()) {
                ((MusicPlayerStateListener)iterator.next()).firstAudioFrame(playId);
            }
        }
    }

    public static abstract interface MusicPlayerStateListener
    {
        public abstract void firstAudioFrame(int paramInt);
    }
}
