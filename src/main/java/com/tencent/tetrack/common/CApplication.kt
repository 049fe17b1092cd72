/*
 * Keeps the Application that the other utilities read, and sets the logging switch and calls
 * UserAction.a on startup. onApplicationCreate2 must run before any use of application, because
 * reading the lateinit property earlier throws.
 */
package com.tencent.tetrack.common

import android.app.Application

import com.tencent.beacon.event.UserAction

class CApplication {

    companion object {

        lateinit var application: Application

        fun onApplicationCreate2(application: Application,
                                 logEnabled: Boolean) {
            // This message is written only if logging was already on, because setEnabled runs
            // after it.
            Loger.log("CApplication", "-->onApplicationCreate()--")
            this.application = application
            GlobalConfig.setEnabled(logEnabled)
            try{
                UserAction.a(application)
            }catch (e: Throwable) {
                Loger.log("CApplication",
                        "-->onApplicationCreate()--Exception:$e")
            }
        }

    }

}
