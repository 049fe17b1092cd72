// Stand-in for the file loader library (com.nostra13.universalfileloader, a file-loading fork of
// Universal Image Loader; not served): names a URI's cache file by the MD5 of the URI
// (Universal Image Loader's served generator does the hashing).
package com.nostra13.universalfileloader.cache.disc.naming;

public class Md5FileNameGenerator implements FileNameGenerator {

    private final com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator md5 =
            new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator();

    @Override
    public String generate(String uri) {
        return md5.generate(uri);
    }
}
