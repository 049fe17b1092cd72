/*
 * Holds a process-wide logging switch that Loger checks before each write; it is off until
 * setEnabled is called.
 */
package com.tencent.tetrack.common

class GlobalConfig {

    companion object {

        private var enabled = false

        fun setEnabled(value: Boolean) {
            enabled = value
        }

        fun isEnabled(): Boolean {
            return enabled
        }

    }

}
