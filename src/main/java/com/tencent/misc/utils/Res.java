package com.tencent.misc.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Releasing resources without caring whether closing fails.
 */
public class Res {

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
