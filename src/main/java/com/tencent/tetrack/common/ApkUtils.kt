/*
 * Returns the sourceDir of the application's ApplicationInfo, which is the installed APK path, or
 * null when either is unavailable. CApplication must already hold the application.
 */
package com.tencent.tetrack.common

class ApkUtils private constructor() {

    companion object {

        fun getApkPath(): String? {
            var path: String? = null
            val app = CApplication.application
            app.applicationInfo?.sourceDir?.apply {
                path = this
            }
            return path
        }

    }

}
