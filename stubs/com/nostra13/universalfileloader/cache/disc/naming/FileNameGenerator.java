// Stand-in for the file loader library (com.nostra13.universalfileloader, a file-loading fork of
// Universal Image Loader; not served): names the cache file of a URI.
package com.nostra13.universalfileloader.cache.disc.naming;

public interface FileNameGenerator {

    String generate(String uri);
}
