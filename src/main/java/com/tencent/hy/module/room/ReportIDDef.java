/*
 * Defines CDN address event codes, each with a fixed int read through value().
 */
package com.tencent.hy.module.room;

/**
 * room模块上报ID定义。
 */
public class ReportIDDef {
    public enum EventCode{
        
        /**
         * CDN上报事件ID
         */
         
        EVENT_UNKOWN                     ( 0 ), // 未知
        
        CDN_EVENT_200                    ( 1 ), // CDN获取地址 200返回
        CDN_EVENT_500                    ( 2 ), // CDN获取地址 500返回
        CDN_EVENT_FAIL                   ( 3 ), // CDN获取地址失败
        /**
         * Codes jump from 3 to 15, so value() and ordinal() differ: CDN_EVENT_FAIL_TIME_OUT has
         * ordinal 4 but value 15.
         */
        CDN_EVENT_FAIL_TIME_OUT          ( 15), // CDN获取地址
        CDN_EVENT_FAIL_SOCKET_CLOSED     ( 16), // CDN获取地址
        CDN_EVENT_FAIL_SOCKET_ERROR      ( 17), // CDN获取地址
        CDN_EVENT_FAIL_FINAL_FAILED      ( 18), // CDN获取地址
        
        ;

        /**
         * The constructor always sets this, so the 0 initializer never remains.
         */
        private int value = 0;

        EventCode(int v){
            this.value = v;
        }

        public int value(){
            return value;
        }
    }
}
