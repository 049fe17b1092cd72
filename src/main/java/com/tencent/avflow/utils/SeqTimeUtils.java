/*
 * Offsets stamps that fall in the same millisecond by a counter: two calls at time 1000 return
 * 1000 and then 1001. The counter resets once the clock passes the last result.
 */
package com.tencent.avflow.utils;

public class SeqTimeUtils {
    private static long lastTime = 0;
    private static int sequenceCounter = 0;
    public static long nextSequenceTime(){
        long now = System.currentTimeMillis();
        if(now > lastTime){
            sequenceCounter = 0;
        }else{
            now += ++sequenceCounter;
        }
        lastTime = now;
        return now;
    }
}
