/*
 * Reports the OS release string, the screen density, and the screen's shorter and longer pixel
 * sides. The two sides are cached in companion fields and computed lazily by initDisplaySize from
 * the default display of the application's WindowManager. A cached value of zero or less triggers
 * a recompute on the next call.
 */
package com.tencent.tetrack.common

import android.content.Context
import android.util.DisplayMetrics
import android.view.Display
import android.view.WindowManager

class SystemUtil {

    companion object {

        private var shortSide: Int = 0
        private var longSide: Int = 0

        fun getSystemVersion(): String {
            return android.os.Build.VERSION.RELEASE
        }

        fun getShortSide(): Int {
            if (shortSide <= 0) {
                initDisplaySize()
            }
            return shortSide
        }

        fun getLongSide(): Int {
            if (longSide <= 0) {
                initDisplaySize()
            }
            return longSide
        }

        /**
         * Returns null only when the application has no Resources or no display metrics.
         */
        fun getDensity(): Float? {
            var density: Float? = null
            var resources = CApplication.application.getResources()
            if (resources != null) {
                var displayMetrics = resources.displayMetrics
                if (displayMetrics != null) {
                    displayMetrics.density?.apply {
                        density = this
                    }
                }
            }

            return density
        }

        /**
         * Sorts width and height so that orientation does not matter: 1080x1920 and 1920x1080 both
         * give shortSide 1080 and longSide 1920. Without a window manager or display the metrics
         * stay zero, so both sides remain 0 and are recomputed on every call.
         */
        private fun initDisplaySize() {
            val metrics = DisplayMetrics()
            var display: Display? = null

            val windowManager = CApplication.application.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
            windowManager?.apply {
                display = windowManager?.defaultDisplay
            }
            display?.getMetrics(metrics)

            val width = metrics.widthPixels
            val height = metrics.heightPixels
            if (height > width) {
                shortSide = width
                longSide = height
            } else {
                shortSide = height
                longSide = width
            }
        }

    }

}
