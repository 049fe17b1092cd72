package com.tencent.shortvideo.model.repository;

import android.content.SharedPreferences;

import com.tencent.shortvideo.SvManager;

/** Base of the short-video repositories: a set-up and tear-down pair and their shared preferences. */
public abstract class RepositoryBase {

    public abstract void init();

    public abstract void term();

    public static SharedPreferences getSharedPreference(String name, int mode) {
        return SvManager.getInstance().getApplicationContext().getSharedPreferences(name, mode);
    }
}
