/*
 * Reads a length-prefixed frame stream from an InputStream or from a file path. Every integer is 4
 * bytes, little-endian, read through one shared header buffer. getFormat consumes two integers on
 * its first call, and readFrame consumes one length integer plus a payload. Calls must therefore
 * follow the order the data appears in the stream. Read errors are printed and reported as 0 or
 * null rather than thrown.
 */
package com.tencent.media.reader;

import android.media.MediaFormat;

import com.tencent.media.utils.CodecBuffer;
import com.tencent.media.utils.TraceLog;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class StreamMediaReader extends MediaReader {
    private String path;
    /**
     * Reused for every readInt; not safe for concurrent reads on one instance.
     */
    private byte[] header;
    /**
     * Wraps header so its bytes decode as a little-endian int.
     */
    private ByteBuffer headerBuffer;
    private int headerSize;
    private int flags ;
    /**
     * Null if the file could not be opened or after close; readInt then catches the resulting
     * exception and returns 0.
     */
    private InputStream input;
    /**
     * Cached by the first getFormat call.
     */
    private MediaFormat format;

    public StreamMediaReader(InputStream in) {
        super("");
        path = "";
        header = new byte[4];
        headerSize = 0;
        flags = 0;
        headerBuffer = ByteBuffer.wrap(header);
        headerBuffer.order(ByteOrder.LITTLE_ENDIAN);
        input = in;
    }

    /**
     * path1 must be a String, since the cast throws otherwise. A file that fails to open is only
     * printed and leaves input null.
     */
    public StreamMediaReader(Object path1) {
        super(path1);
        path = "";
        header = new byte[4];
        headerSize = 0;
        flags = 0;
        path = (String) path1;
        headerBuffer = ByteBuffer.wrap(header);
        headerBuffer.order(ByteOrder.LITTLE_ENDIAN);
        try {
            input = new FileInputStream(path);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Safe to call twice, since input is nulled after closing.
     */
    public void close() {
        try
        {
            if (input != null){
                input.close();
                input = null;
            }
        }
        catch (Exception localIOException)
        {
            localIOException.printStackTrace();
        }
    }

    // Reads a little-endian 32-bit value from the stream.
    public int readInt() {
        // Returns 0 when fewer than 4 bytes remain or on error. For example, the bytes 0x10,0,0,0
        // give 16.
        int i = 0;
        try {
            int got = 0;
            // A single read may return fewer bytes than asked, so it loops until 4 are read or the
            // stream ends.
            while (got < header.length) {
                int n = input.read(header, got, header.length - got);
                if (n < 0) {
                    break;
                }
                got += n;
            }
            if (got == header.length) {
                headerBuffer.position(0);
                i = headerBuffer.getInt();
            }
            return i;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return i;
    }

    // Each frame is stored as a length prefix followed by its payload.
    public CodecBuffer readFrame() {
        // Returns a frame with data and its actual size, or null at end of stream, for a
        // non-positive length, an empty payload or an error. The -1 size set on returnFrame is
        // never seen, since nFrame stays null.
        CodecBuffer nFrame = null;
        CodecBuffer returnFrame = new CodecBuffer(0);
        // A 0 from readInt covers both a real zero length and end of stream; both end with null.
        returnFrame.size = readInt();
        if(returnFrame.size <=0){
            returnFrame.size =-1;
            returnFrame.data = null;
        }else{
            TraceLog.logError("XXXXXXXXXX","nFrame.contentLength="+returnFrame.size);
            try {
               byte[] payload = readPayload(returnFrame.size);
               if(payload == null){
                   returnFrame.size =-1;
                   returnFrame.data = null;
               }else{
                   returnFrame.data = payload;
                   // The size can be smaller than the prefix if the stream ended mid-frame.
                   returnFrame.size = payload.length;
                   nFrame =  returnFrame;
               }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return nFrame;
    }
    // Reads up to size bytes, growing the buffer only as data actually arrives.
    private byte[] readPayload(int size) throws IOException {
        // Reads in chunks of at most 65536 bytes. For size 200000, it reads until 200000 bytes
        // arrive or the stream ends. It returns null only if no byte arrived, so the array may be
        // shorter than size.
        byte[] chunk = new byte[Math.min(size, 65536)];
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);
        int remaining = size;
        while (remaining > 0) {
            int n = input.read(chunk, 0, Math.min(chunk.length, remaining));
            if (n < 0) {
                break;
            }
            out.write(chunk, 0, n);
            remaining -= n;
        }
        if (out.size() == 0) {
            return null;
        }
        return out.toByteArray();
    }

    public MediaFormat getFormat() {
        // Only the first call reads width and then height; later calls return the cached format
        // without touching the stream.
        if (format == null) {
            format = new MediaFormat();
            format.setInteger("width", readInt());
            format.setInteger("height", readInt());
        }
        return format;
    }
}
