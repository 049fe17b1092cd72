// Stand-in for the file loader library (com.nostra13.universalfileloader, a file-loading fork of
// Universal Image Loader; not served): order in which queued load tasks run.
package com.nostra13.universalfileloader.core.assist;

public enum QueueProcessingType {
    FIFO, LIFO
}
