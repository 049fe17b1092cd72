// Stand-in for the video cache library's error (com.danikula.videocache.util.ProxyCacheException, this package
// is not served): a failure while fetching or caching a proxied video.
package com.danikula.videocache.util;

public class ProxyCacheException extends Exception {
    public ProxyCacheException(String message) {
        super(message);
    }

    public ProxyCacheException(String message, Throwable cause) {
        super(message, cause);
    }
}
