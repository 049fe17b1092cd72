/*
 * Starts a tracking request. When the app is neither newly installed nor opened with scheme
 * parameters, it answers the callback at once with a fixed JSON result carrying code -1. Otherwise
 * it reads the HTML text from the clipboard and pulls an id attribute value out of it. It then
 * passes that id, the other arguments and the callback to HttpUtils.requestTrack.
 */
package com.tencent.tetrack

import com.tencent.tetrack.common.ClipboardUtils
import com.tencent.tetrack.common.Loger
import com.tencent.tetrack.network.HttpUtils

import org.json.JSONObject

class TeTrack private constructor() {

    companion object {

        /**
         * Returns the text between the first id=" and the next double quote, or null. For <a
         * id="abc"> the prefix is found at 3, startIndex becomes 7, the closing quote is at 10,
         * and "abc" is returned. An empty value id="" makes endIndex equal to startIndex and so
         * gives null, as does a missing closing quote.
         */
        private fun extractId(clipboardData: String?): String? {
            var id2: String? = null

            if (!clipboardData.isNullOrEmpty()) {
                val startIndexPrefix = "id=\""
                val endIndexSuffix = "\""
                val startIndexPrefixIndex = clipboardData?.indexOf(startIndexPrefix, startIndex = 0, ignoreCase = false)
                if (startIndexPrefixIndex!! >= 0) {
                    val startIndex = startIndexPrefixIndex + startIndexPrefix.length
                    val endIndex = clipboardData.indexOf(endIndexSuffix, startIndex = startIndex, ignoreCase = false)
                    if (startIndex >= 0 && endIndex > startIndex) {
                        val subString = clipboardData.substring(startIndex, endIndex)
                        subString.apply {
                            id2 = this
                        }
                    }
                }
            }

            return id2
        }

        fun startTrack2(appId: String?,
                        isNewInstall: Boolean,
                        gpu: String?,
                        paramsInScheme: String?,
                        callback: ((String) -> Unit)?) {
            Loger.log("TeTrack",
                    """-->startTrack()--
                |appId:$appId
                |isNewInstall:$isNewInstall
                |gpu:$gpu
                |paramsInScheme:$paramsInScheme
                |callback:$callback
            """.trimMargin())

            // Not a new install and no scheme params: answer the callback with an empty result
            if (!isNewInstall && paramsInScheme.isNullOrEmpty()) {
                val data = JSONObject()
                data.put("transferData", "")
                data.put("newApp", "0")
                data.put("inviteOpen", "0")
                val result = JSONObject()
                result.put("code", -1)
                result.put("data", data)
                callback?.invoke(result.toString())
                return
            }

            // A null clipboard or one without HTML gives a null id, which is still passed on to
            // the request.
            val clipboardData = ClipboardUtils.getHtmlText()
            val id = extractId(clipboardData)

            HttpUtils.requestTrack(appId, isNewInstall, gpu, paramsInScheme, id, callback)
        }

    }

}
