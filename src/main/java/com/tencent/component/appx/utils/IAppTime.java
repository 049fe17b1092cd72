package com.tencent.component.appx.utils;

/**
 * In the shown implementation a null formatter falls back to yyyy-MM-dd HH:mm:ss.
 */
public interface IAppTime {

    /**
     * 格式化时间戳
     *
     * @param formatter 作为 SimpleDateFormat 的参数
     */
    String formatTime(long time, String formatter);

}
