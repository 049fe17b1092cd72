/*
 * Empty holder passed as the info argument of Xlog.logWrite.
 */
package com.tencent.mtt.log.internal.write;

class Xlog$XLoggerInfo {

    Xlog$XLoggerInfo() {
    }
}
