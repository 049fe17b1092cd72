/*
 * Reads the HTML text of the first clipboard item when the primary clip lists the HTML MIME type.
 * getHtmlText asks getClipItem for index 0, and getClipItem asks findClipData for a clip of that
 * type. Each step returns null instead of failing, so any missing piece gives a null result.
 */
package com.tencent.tetrack.common

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context

class ClipboardUtils {

    companion object {

        private fun getClipboardManager(): ClipboardManager? {
            return CApplication.application.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        }

        /**
         * Returns null for a null or empty type, a missing clipboard service, no primary clip, or
         * a clip whose description does not list the type.
         */
        private fun findClipData(targetType: String?): ClipData? {
            var clipData: ClipData? = null
            if (!targetType.isNullOrEmpty()) {
                val clipboardManager = getClipboardManager()
                clipData = clipboardManager?.primaryClip

                if (clipData != null) {
                    val has = clipData.description?.hasMimeType(targetType!!)
                    if (has != true) {
                        clipData = null
                    }
                }
            }
            return clipData
        }

        private fun getClipItem(targetType: String?, targetIndex: Int): ClipData.Item? {
            var clipItem: ClipData.Item? = null

            var clip = findClipData(targetType)

            var itemCount = 0
            itemCount = clip?.itemCount ?: itemCount

            // The index must lie in 0 until itemCount; with no clip, itemCount stays 0 and null is
            // returned.
            if (targetIndex >= 0 && itemCount > targetIndex && clip != null) {
                val item = clip.getItemAt(targetIndex)
                clipItem = item
            }

            return clipItem
        }

        fun getHtmlText(): String? {
            var htmlText: String? = null

            val targetType = ClipDescription.MIMETYPE_TEXT_HTML
            val targetIndex = 0

            val clipItem = getClipItem(targetType, targetIndex)

            htmlText = clipItem?.htmlText

            return htmlText
        }

    }

}
