// Stand-in for the file loader library (com.nostra13.universalfileloader, a file-loading fork of
// Universal Image Loader; not served): opens the stream of a URI (same contract as Universal Image Loader's downloader).
package com.nostra13.universalfileloader.core.download;

import java.io.IOException;
import java.io.InputStream;

public interface ImageDownloader {

    InputStream getStream(String uri, Object extra) throws IOException;
}
