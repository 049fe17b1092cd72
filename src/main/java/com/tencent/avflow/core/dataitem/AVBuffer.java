/*
 * Holds one media frame and its metadata. The bytes live in data, where bufferOffset and
 * bufferLength mark the valid range; byteBuffer wraps the same array, and bufferInfo describes it
 * in MediaCodec terms. initBuffer sizes the array and sets up both wrappers. copyFromByteBuffer
 * pulls codec output back into data. copyFrom duplicates another frame, either deeply or by
 * sharing its objects. A static counter numbers every instance as it is built.
 */
package com.tencent.avflow.core.dataitem;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.nio.ByteBuffer;

public class AVBuffer extends BaseBuffer {
    /**
     * Shared by every instance and bumped once in each constructor through incBufferCount, so it
     * counts all AVBuffers ever built, not live ones.
     */
    public static int bufferCount = 0;
    /**
     * getClass() gives the runtime subclass, so each subclass logs under its own simple name.
     */
    protected String tag = "AVPE|" + this.getClass().getSimpleName();

    /**
     * Taken right after the counter is incremented, so the first buffer built is number 1.
     */
    private int bufferNo = 0;

    public MediaFormat format;
    public long pts;
    public int type = 0;  // flag bits; bit 0 marks a key frame
    public boolean ready = false;

    /**
     * Wraps data after initBuffer; a shallow copyFrom instead makes it the source frame's object.
     */
    public ByteBuffer byteBuffer = null;
    public MediaCodec.BufferInfo bufferInfo = null;
    public byte[] data;
    /**
     * The valid bytes are data[bufferOffset, bufferOffset + bufferLength).
     */
    public int bufferLength;
    public int bufferOffset;

    /**
     * Stays -1 until setIndex is called. This private field hides BaseBuffer's protected index,
     * and toString prints this one.
     */
    private int index = -1;

    public boolean recyclable = false;  //如果为recyclable 即便流程中增减了新的AVBuffer 也会将其放回队列池中


    public MediaFormat getFormat() {
        return format;
    }

    public void setFormat(MediaFormat format) {
        this.format = format;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getBufferNo() {
        return bufferNo;
    }

    public AVBuffer() {
        super();
        incBufferCount();
        bufferNo = bufferCount;
        Log.e(tag, "AVBuffer  Num:" + bufferCount + " new buffer mNo:" + bufferNo);
    }

    // returns 1 when a new array was allocated
    public int ensureCapacity(int capacity) {
        int bNew = 0;

        // The array is only replaced when it is missing or too small, so data.length can exceed
        // capacity; old bytes are not carried over. For example, with data.length 4096, a capacity
        // of 1000 returns 0 and keeps the array, while 8192 allocates a zeroed 8192-byte array and
        // returns 1.
        if (data == null || data.length < capacity) {
            if(data!=null) {
                data= null;
            }
            data = new byte[capacity];
            bNew = 1;
        }


        return bNew;
    }

    /**
     * Returns -1 for a negative size and 2 at or above 100 MiB, allocating nothing in either case;
     * otherwise it returns 0 after sizing data and its wrappers. Positions are reset for a fresh
     * write.
     */
    public int initBuffer(int aSize) {
        int RetCode = 0;
        if (aSize < 0) {
            Log.e(tag, "initBuffer aSize:" + aSize);
            RetCode = -1;
        } else {
            // 5*1024*1024 = 5242880 bytes; sizes this large are only logged, not rejected.
            if (aSize >= 5 * 1024 * 1024) {
                Log.w(tag, "initBuffer aSize>=1M:" + aSize);
            }
            if (aSize >= 10 * 1024 * 1024) {
                Log.e(tag, "initBuffer aSize>=10M:" + aSize);
            }
            if (aSize >= 100 * 1024 * 1024) {
                Log.e(tag, "initBuffer aSize>=100M:" + aSize);
                RetCode = 2;
            } else {
                int isNew=ensureCapacity(aSize);
                // byteBuffer is rewrapped when the array changed or the existing wrapper does
                // not view data.
                if(isNew==1 || byteBuffer == null || !byteBuffer.hasArray() || byteBuffer.array() != data) {
                    byteBuffer = null;
                    byteBuffer = ByteBuffer.wrap(data);
                }
                if (bufferInfo == null) {
                    bufferInfo = new MediaCodec.BufferInfo();
                }

                // The size is the whole array length, not aSize, since the array may be larger;
                // with data.length 4096 and aSize 1000 the size is 4096. The offset is 0, the time
                // is the current pts, and flags are 0.
                bufferInfo.set(0, data.length, pts, 0);

                byteBuffer.position(0);
            }
        }
        return RetCode;
    }

    /**
     * Sizes to the given aSize rather than from's length and copies only metadata; no bytes move
     * here.
     */
    public void initBufferFrom(int aSize, AVBuffer from) {
        initBuffer(aSize);
        copyMeta(from);
    }

    /**
     * Makes data hold at least from.bufferLength bytes and copies metadata; copyFrom does the byte
     * copy afterwards.
     */
    public void initFromBuffer(AVBuffer from) {
        initBuffer(from.bufferLength);
        copyMeta(from);
    }


    /**
     * For an array-backed byteBuffer, data simply becomes its backing array, with offset and size
     * taken from bufferInfo. array() throws for direct or read-only buffers, which sends control
     * to the copy path below.
     */
    public void copyFromByteBuffer() {
        try {
            data = byteBuffer.array();
            bufferLength = bufferInfo.size;
            bufferOffset = bufferInfo.offset;
            byteBuffer.position(bufferInfo.offset);
        } catch (Exception e) {
            try {
                // Limits the view to [offset, offset + size), copies that range into data starting
                // at 0, then rewinds the position to offset so the buffer can be read again. The
                // limit stays narrowed.
                byteBuffer.position(bufferInfo.offset);
                byteBuffer.limit(bufferInfo.offset + bufferInfo.size);
                bufferLength = bufferInfo.size;
                bufferOffset = 0;
                ensureCapacity(bufferLength);
                byteBuffer.get(data, 0, bufferLength);
                byteBuffer.position(bufferInfo.offset);
            } catch (Exception ee) {
                Log.e(tag, "copyToDataFromByteBuffer" + " mByteBuffer get Exception:" + (ee != null ? ee.getLocalizedMessage() : ""));
                ee.printStackTrace();
            }
        }

    }


    @Override
    public void release() {
        super.release();
        Log.e(tag, "AVBuffer  Num:" + bufferCount + " Release buffer No:" + bufferNo);
        // Only the array reference is dropped; byteBuffer and bufferInfo are kept. The next
        // initBuffer reallocates, because ensureCapacity sees null.
        data = null;
    }

    @Override
    public void reset() {
        super.reset();
        bufferOffset = 0;
        bufferLength = 0;
        pts = 0;
        type = 0;
        if (byteBuffer != null) {
            byteBuffer.position(0);
        }
    }

    /**
     * Copies references only: format becomes the same MediaFormat object as the source's.
     */
    public void copyMeta(AVBuffer avBuffer) {
        pts=avBuffer.pts;
        type=avBuffer.type;
        ready=avBuffer.ready;
        format = avBuffer.format;
    }

    /**
     * A deep copy gives this frame its own array and copies the source's valid range to offset 0.
     * For example, a source with offset 16 and length 100 yields offset 0 and length 100, taken
     * from source data[16..116). A shallow copy shares data, byteBuffer and bufferInfo, so later
     * writes through either frame show in both.
     */
    public void copyFrom(AVBuffer avBuffer, boolean deepCopy) {
        if(deepCopy) {
            initFromBuffer(avBuffer);
        }else{
            copyMeta(avBuffer);
        }

        bufferLength = avBuffer.bufferLength;
        if (deepCopy){
            bufferOffset = 0;
            System.arraycopy(avBuffer.data,avBuffer.bufferOffset,data,0,bufferLength);
        }else{
            bufferOffset = avBuffer.bufferOffset;
            data = avBuffer.data;
            byteBuffer=avBuffer.byteBuffer;
            bufferInfo=avBuffer.bufferInfo;
        }

    }

    /**
     * At Integer.MAX_VALUE the counter is set to 0 before the increment, so numbering wraps to 1
     * and never overflows to a negative value.
     */
    protected static void incBufferCount() {
        if (bufferCount >= Integer.MAX_VALUE) {
            bufferCount = 0;
        }
        bufferCount++;
    }

    public boolean isKeyFrame() {
        // Tests bit 0 only: type 3 is a key frame, type 2 is not.
        return (type & 1) != 0;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("AVBuffer{");
        sb.append(" no=").append(bufferNo);
        sb.append(" index=").append(index);
        sb.append(" Pts=").append(pts);
        sb.append(" Type=").append(type);
        sb.append(" IsKeyFrame=").append(isKeyFrame());

        sb.append(" mData=").append(data == null ? "null" : "not null");
        sb.append(" mBufferLen=").append(bufferLength);
        sb.append(" mBufferOffset=").append(bufferOffset);
        sb.append(" mByteBuffer=").append(byteBuffer);
        if (bufferInfo != null) {
            sb.append(" mBufferInfo.size=" + bufferInfo.size);
            sb.append(" mBufferInfo.flags=" + bufferInfo.flags);
        }

        sb.append('}');
        return sb.toString();
    }
}
