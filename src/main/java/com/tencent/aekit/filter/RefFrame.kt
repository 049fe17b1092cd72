/*
 * Counts holders of one Frame: retain adds any amount, release subtracts one, and reaching zero
 * drops the frame.
 */
package com.tencent.aekit.filter

import com.tencent.aekit.openrender.internal.Frame

class RefFrame {
    private val tag = "RefFrame-${Integer.toHexString(this.hashCode())}"
    private var refCount = 0
    private var frame: Frame? = null
    private var persistent = false

    companion object {
        fun create(f: Frame?): RefFrame = RefFrame().apply { frame = f }
    }

    fun getFrame(): Frame? = frame

    fun retain(i: Int): RefFrame {
        refCount += i
        return this
    }

    fun release(): RefFrame {
        refCount--
        // the frame is given back once the last holder releases it
        if (refCount == 0) recycleFrame()
        return this
    }

    private fun recycleFrame() {
        // d() runs only when f() is false and persistent is unset; the frame reference is cleared
        // either way.
        if (frame?.f() == false && !persistent) frame?.d()
        frame = null
    }
}
