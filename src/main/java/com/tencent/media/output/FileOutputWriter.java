/*
 * Writes little-endian 4-byte ints and length-prefixed byte blocks to the file whose path is
 * passed as config. A caller that calls writeFormat and then writeFrame repeatedly produces width,
 * height, then one size-and-bytes record per frame. If the file could not be opened, or close has
 * already run, outputStream is null and every write is skipped silently.
 */
package com.tencent.media.output;

import android.media.MediaFormat;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FileOutputWriter extends OutputWriter {
    public OutputStream outputStream;

    /**
     * Scratch bytes for one int; byteBuffer wraps this same array, so putInt fills it in place.
     */
    private byte [] buffer = new byte[4];
    private ByteBuffer byteBuffer;

    private String filePath ="";

    public FileOutputWriter(Object config) {
        super(config);
        // The cast is outside the try, so a config that is not a String throws ClassCastException
        // from the constructor itself.
        this.filePath =(String)config;
        byteBuffer = ByteBuffer.wrap(buffer);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

        try {
            this.outputStream = new FileOutputStream(filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void close() {
        try {
            if(this.outputStream!=null) {
                this.outputStream.close();
                // Nulling the stream turns later writes and a second close into no-ops.
                this.outputStream = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void writeInt(int value) {
        try {
            if (this.outputStream != null) {
                    // Rewinding is required because putInt leaves the position at 4, and a second
                    // put without it would overflow; for example, value 1 goes out as bytes 01 00
                    // 00 00.
                    byteBuffer.position(0);
                    byteBuffer.putInt(value);
                    this.outputStream.write(buffer, 0, 4);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void writeFormat(MediaFormat format) {
        // Nothing here is inside a try, so an exception from getInteger reaches the caller, and
        // width is already written before height is read.
        int width = format.getInteger(MediaFormat.KEY_WIDTH);
        writeInt(width);
        int height = format.getInteger(MediaFormat.KEY_HEIGHT);
        writeInt(height);
    }

    @Override
    public void writeFrame(byte[] buffer, int offset, int size) {
        try {
            if (this.outputStream != null) {
                // The prefix comes first, so a reader takes 4 bytes and then exactly that many
                // frame bytes.
                writeInt(size);
                this.outputStream.write(buffer, offset, size);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
