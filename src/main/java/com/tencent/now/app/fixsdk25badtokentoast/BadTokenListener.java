package com.tencent.now.app.fixsdk25badtokentoast;

import android.support.annotation.NonNull;
import android.widget.Toast;

/**
 * Toast。拦截BadToken异常的接口。
 *
 */
public interface BadTokenListener {

    /**
     * 拦截到BadToken。
     *
     * @param toast 原始Toast。
     */
    void onBadToken(@NonNull Toast toast);
}
