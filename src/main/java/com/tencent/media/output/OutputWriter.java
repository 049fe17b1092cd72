/*
 * Base writer whose methods all do nothing, so a plain instance discards everything it is given;
 * subclasses override what they actually write.
 */
package com.tencent.media.output;

import android.media.MediaFormat;

public class OutputWriter {
    public OutputWriter(Object config){

    }

    public void close() {
    }

    //缺省空实现，写出待子类或外层实现
    public void writeInt(int value) {
    }

    public void writeFormat(MediaFormat format) {
    }

    //缺省空实现，写出待子类或外层实现
    public void writeFrame(byte[] buffer, int offset, int size) {

    }
}
