/*
 * Writes Android debug log messages, but only while GlobalConfig has logging enabled.
 */
package com.tencent.tetrack.common

import android.util.Log

class Loger {

    companion object {

        fun log(tag: String, message: String) {
            if (GlobalConfig.isEnabled()) {
                Log.d(tag, message)
            }
        }

    }

}
