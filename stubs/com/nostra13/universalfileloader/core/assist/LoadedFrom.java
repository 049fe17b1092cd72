// Stand-in for the file loader library (com.nostra13.universalfileloader, a file-loading fork of
// Universal Image Loader; not served): where a loaded file came from.
package com.nostra13.universalfileloader.core.assist;

public enum LoadedFrom {
    NETWORK, DISC_CACHE
}
