// Stands in for the maker's start-up attribution SDK (com.tencent.tetrack, a Kotlin library, served
// by no registry). There is no attribution server: startTrack records the start it is told of and
// never calls back, as a server that does not answer would.
package com.tencent.tetrack;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class TeTrack {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private final List<String> tracked = new ArrayList<>();

        public void startTrack(String appId, boolean isFirstStartUp, String gpu, String scheme,
                               Function1<String, Unit> callback) {
            synchronized (tracked) {
                tracked.add(appId + "|" + isFirstStartUp + "|" + gpu + "|" + scheme);
            }
            Log.i("TeTrack", "startTrack appId=" + appId + " first=" + isFirstStartUp + " scheme=" + scheme);
        }
    }
}
