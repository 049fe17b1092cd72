package com.tencent.misc.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The result of reading a bundled JSON file: its object or its array, or why it could not be read.
 * A reader that expects one form leaves the other untouched.
 */
public interface IJsonRead {

    void onSucceed(JSONObject json);

    default void onSucceed(JSONArray json) {
    }

    default void onFail(String msg) {
    }
}
