/*
 * Tracks a pooled buffer's lifecycle: a free flag, a use counter and a timestamp. getAge reports
 * how long a free buffer has sat idle. A static counter gives each instance a sequence number.
 */
package com.tencent.avflow.core.dataitem;

public class BaseBuffer {
    private static int totalCount=0;
    protected int index=0;
    private boolean mIsFree=true;
    protected int count=0;
    protected long timeStamp;

    public BaseBuffer(){
        mIsFree=true;
        totalCount++;
        index=totalCount;
        timeStamp=System.currentTimeMillis();
    }

    public boolean isFree(){
        return mIsFree;
    }

    public void reset() {
        count=0;
        mIsFree=true;
        timeStamp=System.currentTimeMillis();
    }

    public void increaseCount(){
        count++;
    }

    public int getCount(){
        return count;
    }

    /**
     * Counts milliseconds since construction or the last reset, and only while free; acquired
     * buffers report 0.
     */
    public int getAge() {
        return mIsFree?(int) (System.currentTimeMillis()-timeStamp):0;
    }

    public void acquire(){
        mIsFree=false;
        count=0;
    }
    /**
     * Sets the buffer free without refreshing timeStamp, so its age keeps counting from the last
     * reset or construction.
     */
    public void release(){
        mIsFree=true;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("BaseBuffer{");
        sb.append("totalCount=").append(totalCount);
        sb.append(", mIndex=").append(index);
        sb.append(", mIsFree=").append(mIsFree);
        sb.append('}');
        return sb.toString();
    }
}
