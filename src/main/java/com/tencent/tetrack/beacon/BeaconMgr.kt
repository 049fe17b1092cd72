/*
 * Picks one token from three candidates and sends it, together with the hardware info, as the
 * parameter map of an event passed to UserAction.a. It logs the inputs and the outcome.
 */
package com.tencent.tetrack.beacon

import com.tencent.beacon.event.UserAction
import com.tencent.tetrack.common.JsonUtils
import com.tencent.tetrack.common.Loger

object BeaconMgr {

    fun reportBossEvent(hardwareInfo: String?, schemaToken: String?, clipboardToken: String?, apkToken: String?) {
        // token 优先顺序: schemaToken -> clipboardToken -> apkToken
        var token: String? = ""
        // isEmpty2 counts a value as present only when it parses as a JSON object with at least
        // one key, so a plain-text token is skipped. If no candidate qualifies, the token keeps
        // its initial value.
        if (!JsonUtils.isEmpty2(schemaToken)) {
            token = schemaToken
        } else if (!JsonUtils.isEmpty2(clipboardToken)) {
            token = clipboardToken
        } else if (!JsonUtils.isEmpty2(apkToken)) {
            token = apkToken
        }

        val paramsMap = mapOf("hardware_info" to hardwareInfo, "token" to token)

        Loger.log("BeaconMgr",
                """-->bossEvent()--1--
            |hardwareInfo:$hardwareInfo
            |schemaToken:$schemaToken
            |clipboardToken:$clipboardToken
            |apkTokenToken:$apkToken
            |token:$token
            |paramsMap:$paramsMap""".trimMargin())

        // A Throwable from the report call is logged rather than passed to the caller.
        try {
            val bossSuccess = UserAction.a("rqd_landing_page_applanuch", false, -1, -1, paramsMap, false, false)
            Loger.log("BeaconMgr",
                    "-->bossEvent()--2--bossSuccess:$bossSuccess")
        } catch (e: Throwable) {
            Loger.log("BeaconMgr",
                    "-->bossEvent()--3--Exception:$e")
        }
    }

}
