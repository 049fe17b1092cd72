/*
 * Adapts ILog onto android.util.Log and also receives ITip notifications. Plain methods pass the
 * message straight through. The *Args variants first flatten their varargs one level with
 * StringUtils.flattenArgs and then join the items with "->". onTip picks a log level from a
 * numeric type and prefixes the message with the tip code.
 */
package com.tencent.avflow.logutils;

import android.util.Log;

import com.tencent.avflow.blackBox.ITip;
import com.tencent.avflow.utils.StringUtils;

public class SysLog implements ITip, ILog {


    @Override
    public int debug(String TAG, String msg) {
        return Log.d(TAG,msg);
    }


    public int debugArgs(String TAG, Object... msgAndName2Value) {
        return Log.d(TAG,joinArgs(msgAndName2Value));
    }


    /**
     * Produces the same output as debugArgs; the first parameter is used as the tag.
     */
    public int debugFormatted(String s, Object... msgAndName2Value) {
        return Log.d(s,joinArgs(msgAndName2Value));
    }


    @Override
    public int info(String TAG, String msg) {
        return Log.i(TAG,msg);
    }

    @Override
    public int infoArgs(String TAG, Object... msgAndName2Value) {
        return Log.i(TAG,joinArgs(msgAndName2Value));
    }

    @Override
    public int warn(String TAG, String msg) {
        return Log.w(TAG,msg);
    }

    @Override
    public int warnArgs(String TAG, Object... msgAndName2Value) {
        return Log.w(TAG,joinArgs(msgAndName2Value));
    }

    @Override
    public int error(String TAG, String msg) {
        return Log.e(TAG,msg);
    }

    @Override
    public int errorArgs(String TAG, Object... msgAndName2Value) {
        return Log.e(TAG,joinArgs(msgAndName2Value));
    }

    @Override
    public int errorWithThrowable(String TAG, String msg, Throwable throwable) {
        return Log.e(TAG,msg,throwable);
    }

    /**
     * Example: joinArgs("a", new Object[]{1, 2}) flattens to [a, 1, 2] and returns "a->1->2". Null
     * items print as "null", and an empty argument list gives "".
     */
    protected String joinArgs(Object... msgAndName2Value){
        Object[] args = StringUtils.flattenArgs(msgAndName2Value);
        int totalLen = args.length;
        StringBuilder target = new StringBuilder();
        int count = 0;
        for(Object o:args){
            target.append(o);
            count ++;
            // The separator is added only between items and never after the last one.
            if(count < totalLen){
                target.append("->");
            }
        }
        return target.toString();
    }

    @Override
    public void onTip(int type, int code, String TAG, String msg) {
        // Types 2 and 3 log at debug, 4 at info, 5 at warn, and 6 and 7 at error; any other type
        // falls back to info. For code 12 and msg "x", the logged text is "TipCode=12->x".
        switch (type) {
            case 2:
                debugArgs(TAG,"TipCode="+code,msg);
                break;
            case 3:
                debugFormatted(TAG,"TipCode="+code,msg);
                break;
            case 4:
                infoArgs(TAG,"TipCode="+code,msg);
                break;
            case 5:
                warnArgs(TAG,"TipCode="+code,msg);
                break;
            case 6:
                errorArgs(TAG,"TipCode="+code,msg);
                break;
            case 7:
                errorArgs(TAG,"TipCode="+code,msg);
                break;
            default:
                infoArgs(TAG,"TipCode="+code,msg);
                break;

        }
    }
}
