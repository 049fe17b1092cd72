/*
 * Base class for the fetchers VideoDataManager drives. Both fetch methods are empty here, so a
 * subclass must override them before any OnDataComeListener callback can fire.
 */
package com.tencent.shortvideoplayer.datamanager;

public abstract class AbstractDataFetcher {

    public static int DEFAULT_MODE = 0;
    public static int DIRECTION_MODE = 1;

    public void fetchData(String qstring, int pageSize, OnDataComeListener listener) {

    }

    public void fetchDirectionData(String qstring, int type, OnDataComeListener listener) {

    }

    public interface OnDataComeListener {
        void onData(byte[] data);
        void onError(int errorCode, String errorMsg);
        void onTimeout();
    }

}
