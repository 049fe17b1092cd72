/*
 * Routes work to the render thread: once destroyed, or when already on that thread, it runs
 * inline; otherwise it is posted and skipped if no GL context exists when it runs.
 */
package com.tencent.aekit.filter

import android.os.HandlerThread
import com.tencent.aekit.filter.gl.GlContext
import com.tencent.aekit.filter.thread.GlHandler
import com.tencent.ttpic.baseutils.log.LogUtils

class RenderContext {
    private var tag: String? = null

    private var destroyed = false
    private var glContext: GlContext? = null
    private var handlerThread: HandlerThread? = null
    private var handler: GlHandler? = null

    fun runOnThread(r: Runnable) {
        if (destroyed) {
            r.run()
        } else {
            // runs directly on the render thread, otherwise it is posted there
            if (Thread.currentThread().id == handlerThread?.id ?: 0) {
                r.run()
            } else {
                // If handler is null, nothing is posted and r never runs; with no handler thread,
                // the id test compares against 0.
                handler?.post {
                    if (glContext == null) {
                        LogUtils.e(tag, "post: gl not inited")
                        return@post
                    }
                    r.run()
                }
            }
        }
    }
}
