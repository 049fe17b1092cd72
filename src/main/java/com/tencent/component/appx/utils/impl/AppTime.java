/*
 * Formats a millisecond timestamp with a date pattern, using a default pattern when none is given.
 */
package com.tencent.component.appx.utils.impl;

import android.content.Context;

import com.tencent.component.appx.utils.IAppTime;

import java.text.SimpleDateFormat;

public class AppTime implements IAppTime {

    Context context;

    public AppTime(Context context) {
        this.context = context;
    }

    @Override
    public String formatTime(long time, String formatter) {
        if (formatter == null)
            formatter = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatter);// 设置时间格式
        // A new formatter on each call uses the default locale and time zone. For example, time 0
        // with the default pattern in a UTC zone gives "1970-01-01 00:00:00".
        return simpleDateFormat.format(new Long(time));
    }
}
