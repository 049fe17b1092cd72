/*
 * Subclasses the library FileLoader with an empty body, giving DownLoaderMgr its own loader type.
 */
package com.tencent.hy.module.room.bizplugin.giftplugin.h264gift.download;

import com.nostra13.universalfileloader.core.FileLoader;

public class DownLoaderFileLoader extends FileLoader {
}
