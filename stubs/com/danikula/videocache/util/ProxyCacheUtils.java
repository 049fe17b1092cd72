// Stand-in for the video cache library (com.danikula.videocache; the served videocache artifact has other
// packages and clashes with the first commit's own classes): buffer checks for cache reads.
package com.danikula.videocache.util;

public final class ProxyCacheUtils {

    private ProxyCacheUtils() {
    }

    /** Checks that buffer can take length bytes and that offset is not negative. */
    public static void a(byte[] buffer, long offset, int length) {
        Assersion.a(buffer);
        if (offset < 0) {
            throw new IllegalArgumentException("Data offset must be positive!");
        }
        if (length < 0 || length > buffer.length) {
            throw new IllegalArgumentException("Length must be in range [0..buffer.length]");
        }
    }
}
