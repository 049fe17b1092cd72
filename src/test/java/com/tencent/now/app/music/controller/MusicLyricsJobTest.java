/*
 * Tests that AccompanySetting takes its lyrics position and sing flag from a MusicItem parsed from
 * the music page's JSON, and falls back when it is given no item. MusicItem keeps the callback
 * name handed to parse, and its toJson output parses back with the same mId.
 */
package com.tencent.now.app.music.controller;

import static org.junit.Assert.assertEquals;

import com.tencent.now.app.music.model.data.MusicItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Music and lyrics for the editor: the song handed over by the music page sets the accompany menus. */
@RunWith(RobolectricTestRunner.class)
public class MusicLyricsJobTest {

    @Test
    public void songFromMusicPageSetsLyricsAndTrack() {
        // The JSON sets singFlag to 1 and has one lyric line; the second argument is the callback
        // name, checked below.
        MusicItem item = MusicItem.parse(
                "{\"songId\":\"101\",\"mId\":\"m101\",\"songName\":\"a\",\"singerName\":\"b\",\"songLyric\":\"[00:01]la\",\"singFlag\":1}",
                "onAdd");
        AccompanySetting setting = new AccompanySetting();
        setting.loadSettings(item, 0);
        assertEquals(0, setting.getLyricsPositionValue());
        assertEquals(1, setting.getSingFlag());
        assertEquals("onAdd", item.callback);
        // A round trip through toJson and the one-argument parse keeps mId.
        assertEquals("m101", MusicItem.parse(item.toJson().toString()).mId);
    }

    @Test
    public void noSongFallsBackAndMenuChoiceIsKept() {
        // Set on a throwaway instance: the fresh one below still reports 1, so the menu choice
        // outlives the instance that set it.
        new AccompanySetting().setPlayMenu(1);
        AccompanySetting setting = new AccompanySetting();
        setting.loadSettings(null, 0);
        // With a null item the fallbacks are lyrics position -1 and sing flag 2.
        assertEquals(-1, setting.getLyricsPositionValue());
        assertEquals(2, setting.getSingFlag());
        assertEquals(1, setting.getPlayMenu());
    }
}
