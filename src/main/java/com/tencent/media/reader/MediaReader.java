/*
 * Base reader with no-op methods that return 0 or null; StreamMediaReader supplies the working
 * behaviour.
 */
package com.tencent.media.reader;

import android.media.MediaFormat;

import com.tencent.media.utils.CodecBuffer;

public class MediaReader {
    public MediaReader(Object path) {}

    public void   close(){}

    public int   readInt(){return 0;}

    public CodecBuffer   readFrame(){return null;}

    public MediaFormat   getFormat(){return null;}


}
