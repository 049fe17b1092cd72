/*
 * Reads the GPU renderer string by attaching a 1x1 GLSurfaceView to the activity's content view.
 * When the surface is created, GL_RENDERER is read on the GL thread; then, on the UI thread, the
 * view is paused and removed and the callback gets the string. The view is returned at once, or
 * null if the activity is null or finishing, its content is not a ViewGroup, or setup throws.
 */
package com.tencent.component.utils

import android.app.Activity
import android.opengl.GLSurfaceView
import android.view.View
import android.view.ViewGroup
import com.tencent.component.core.log.LogUtil
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

class DeviceUtilsKt {
    companion object {
        private var TAG: String = "TAG"

        @JvmStatic
        fun getGpuInfo(activity: Activity?, callback: ((String?) -> Unit)?): GLSurfaceView? {
            LogUtil.d(TAG, "-->getGpuInfo()--")
            if (activity != null && !activity.isFinishing) {
                val content = activity.findViewById<View>(android.R.id.content)
                if (content is ViewGroup) {
                    try {
                        val glSurfaceView = GLSurfaceView(activity)
                        // GLES 1 is enough for glGetString; the chooser asks for 8-bit RGBA with
                        // no depth or stencil buffer.
                        glSurfaceView.setEGLContextClientVersion(1)
                        glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 0, 0)
                        glSurfaceView.setRenderer(object : GLSurfaceView.Renderer {
                            override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
                                val gl_RENDERER = gl?.glGetString(GL10.GL_RENDERER)
                                LogUtil.d(TAG, "-->getGpuInfo()--onSurfaceCreated()--GL_RENDERER:$gl_RENDERER")
                                // The view is removed on the UI thread, which owns the hierarchy;
                                // the callback still runs if removal throws.
                                activity.runOnUiThread {
                                    try {
                                        glSurfaceView.onPause()
                                        content.removeView(glSurfaceView)
                                    } catch (e: java.lang.Exception) {
                                        LogUtil.d(TAG, "remove glSurfaceView error", e)
                                    }
                                    callback?.invoke(gl_RENDERER)
                                }
                            }

                            // Nothing is drawn; only the creation callback is used.
                            override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {}
                            override fun onDrawFrame(gl: GL10?) {}
                        })
                        // The surface, and so onSurfaceCreated, can only come after the view is
                        // attached to the window.
                        content.addView(glSurfaceView, ViewGroup.LayoutParams(1, 1))
                        return glSurfaceView
                    } catch (e: RuntimeException) {
                        LogUtil.d(TAG, "get gpu info RuntimeException occurred", e)
                    } catch (e: Exception) {
                        LogUtil.d(TAG, "get gpu info Exception", e)
                    } catch (e: Error) {
                        LogUtil.d(TAG, "get gpu info error", e)
                    }
                }
            }
            return null
        }
    }
}
