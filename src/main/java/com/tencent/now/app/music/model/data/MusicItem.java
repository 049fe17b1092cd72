/*
 * Holds one song as a plain serializable value and moves it to and from JSON. The parse overloads
 * build on each other: the callback form parses the string, the string form builds a JSONObject
 * and falls back to the object form with null, and the object form reads each key with opt
 * getters, so a missing key gives an empty string or 0 instead of an exception. toJson writes the
 * same six keys back, and callback is not among them.
 */
package com.tencent.now.app.music.model.data;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A song picked for accompaniment, as the music page hands it over in JSON. singFlag picks the
 * track: 0 and 2 the accompaniment, 1 the original.
 */
public class MusicItem implements Serializable {
    public String songId;
    public String mId;
    public String songName;
    public String singerName;
    public String songLyric;
    public int singFlag;
    public String callback;

    /** No song: the page gave no song id. */
    public boolean isEmpty() {
        // TextUtils.isEmpty counts both null and "" as empty, so an item from parse(null) or from
        // JSON without songId is empty.
        return TextUtils.isEmpty(songId);
    }

    public int getSingFlag() {
        return singFlag;
    }

    public static MusicItem parse(JSONObject object) {
        MusicItem item = new MusicItem();
        if (object == null) {
            return item;
        }
        item.songId = object.optString("songId");
        item.mId = object.optString("mId");
        item.songName = object.optString("songName");
        item.singerName = object.optString("singerName");
        item.songLyric = object.optString("songLyric");
        item.singFlag = object.optInt("singFlag");
        return item;
    }

    public static MusicItem parse(String json) {
        try {
            return parse(new JSONObject(json));
        } catch (JSONException | NullPointerException e) {
            // Bad or null JSON yields an empty item rather than null, so parse(String, String) can
            // set callback without a null check.
            return parse((JSONObject) null);
        }
    }

    public static MusicItem parse(String json, String callback) {
        MusicItem item = parse(json);
        item.callback = callback;
        return item;
    }

    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("songId", songId);
            object.put("mId", mId);
            object.put("songName", songName);
            object.put("singerName", singerName);
            object.put("songLyric", songLyric);
            object.put("singFlag", singFlag);
        } catch (JSONException e) {
        }
        return object;
    }
}
