/*
 * Callback contract that receives a parsed Uri plus an optional Bundle of extra arguments.
 */
package com.tencent.now.framework.pseudoproto.impl;

import android.net.Uri;
import android.os.Bundle;

public interface OnPsudoProto {
    /**
     * uri命令解析
     * @param uri scheme/authority/path?param1=xx&param2=yy
     */
    void handle(Uri uri, Bundle args);
}
