// Stand-in for the video cache library (com.danikula.videocache; the served videocache artifact has other
// packages and clashes with the first commit's own classes): argument checks.
package com.danikula.videocache.util;

public final class Assersion {

    private Assersion() {
    }

    /** Returns value, or throws NullPointerException when it is null. */
    public static <T> T a(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
