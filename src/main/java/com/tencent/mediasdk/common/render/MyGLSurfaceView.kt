/*
 * Shows frames on an OpenGL ES 2.0 surface that redraws only on request, passing frame bytes,
 * orientation and sizes to MyGLRenderer. Callers set the YUV size once and then push frames, and
 * each push asks for one redraw. getBitmap crops a snapshot of the renderer's frame using the
 * remote-to-view size ratios.
 */
package com.tencent.mediasdk.common.render

import android.content.Context
import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import com.cyvalix.cropBitmap
import com.cyvalix.frameToBitmap
import org.slf4j.LoggerFactory

class MyGLSurfaceView(context: Context, attrs: AttributeSet?) : GLSurfaceView(context, attrs) {

    constructor(context: Context) : this(context, null)

    private val logger = LoggerFactory.getLogger("MyGLSurfaceView")

    private val renderer: MyGLRenderer = MyGLRenderer()

    private var yuvSizeSet = false

    /**
     * These hold the remote size divided by the view size on each axis, and stay 1 until
     * setRemoteSize runs; for example, a remote width of 1080 over a 540-pixel view gives 2.
     */
    private var scaleX = 1f
    private var scaleY = 1f
    private var remoteWidth = 0f
    private var remoteHeight = 0f

    init {
        // Create an OpenGL ES 2.0 context
        setEGLContextClientVersion(2)

        // GLSurfaceView needs the client version before setRenderer, and it accepts a render mode
        // only after it.
        setRenderer(renderer)

        // Render the view only when there is a frame to be rendered
        renderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY
    }

    fun setDisplayOrientation(orientation: Int) {
        renderer.setDisplayOrientation(orientation)
    }

    fun setYuvDataSize(width: Int, height: Int) {
        logger.debug("setYuvDataSize $width * $height")
        // Only the first size reaches the renderer; later calls are just logged.
        if (!yuvSizeSet) {
            renderer.setYuvDataSize(width, height)
            yuvSizeSet = true
        }
    }

    fun pushFrame(byteArray: ByteArray?, length: Int) {
        byteArray?.let {
            renderer.pushFrame(byteArray, length)

            // With RENDERMODE_WHEN_DIRTY nothing is drawn until this request is made.
            requestRender()

        }
    }

    fun getBitmap(): Bitmap? {
        val bitmap = frameToBitmap(renderer.getFrame(), 720, 1280)
        return cropBitmap(bitmap, width, height, scaleX, scaleY)
    }

    fun setRemoteSize(width: Float, height: Float) {
        // The work is posted to the UI thread so the view's own width and height are read there; a
        // zero remote dimension leaves the ratios unchanged.
        this.post {
            if (width == 0f || height == 0f) {
                return@post
            }
            scaleX = width / this.width.toFloat()
            scaleY = height / this.height.toFloat()
            remoteWidth = width
            remoteHeight = height
            renderer.setRemoteSize(width, height, this.width.toFloat(), this.height.toFloat())
        }
    }
}
