/*
 * Builds a tree of filters that share one RenderContext: addTarget links a child, init and clear
 * walk the whole tree, and render passes each frame through onRender and then to every output. The
 * frame is wrapped in a RefFrame whose count covers all the outputs. Subclasses supply onInit,
 * onClear and onRender, and the inited flag keeps init and clear from repeating the hooks.
 */
package com.tencent.aekit.filter

import com.tencent.aekit.openrender.internal.Frame
import com.tencent.ttpic.baseutils.log.LogUtils

abstract class RenderFilter : RenderNode() {
    private val TAG = "Filter-${Integer.toHexString(this.hashCode())}"

    private val outputs = mutableListOf<RenderFilter>()
    private var inited = false
    var onInitCallback: (() -> Unit)? = null

    fun addTarget(t: RenderFilter): RenderFilter {
        LogUtils.d(TAG, "addTarget: $t")
        // With a context, the child is attached on the render thread and given the context and
        // init at once; without one it is only listed and gets both on the parent's next init.
        context?.runOnThread {
            outputs.add(t)
            t.context = context
            t.init()
        } ?: kotlin.run {
            outputs.add(t)
        }
        return this
    }

    fun removeTarget(t: RenderFilter, recycle: Boolean = false) {
        LogUtils.d(TAG, "removeTarget: $t, $recycle")
        context?.runOnThread {
            outputs.remove(t)
            if (recycle) t.isolated()
        } ?: kotlin.run {
            outputs.remove(t)
            if (recycle) t.isolated()
        }
    }

    fun isolated(): RenderFilter {
        context?.runOnThread {
            outputs.clear()
        } ?: kotlin.run {
            outputs.clear()
        }
        return this
    }

    override fun init() {
        if (!inited) {
            LogUtils.d(TAG, "init")
            onInit()
            onInitCallback?.invoke()
            onInitCallback = null
            inited = true
        }
        for (i in 0 until outputs.size) {
            outputs[i].let {
                it.context = context
                it.init()
            }
        }
    }

    override fun render(r: RefFrame?, t: Long) {
        if (context == null || r == null) {
            LogUtils.e(TAG, "render: context=$context, frame=$r")
            return
        }
        var b = r
        onRender(b.getFrame(), t).let {
            // a new frame gets its own reference holder shared by all outputs
            if (it != b.getFrame()) {
                // The input holder is released before it is replaced; with two outputs, the new
                // RefFrame starts at count 2.
                b.release()
                b = RefFrame.create(it).retain(outputs.size)
            } else {
                // Same frame: with 3 outputs, a count of 1 becomes 4 and then 3, one per output.
                b.retain(outputs.size).release()
            }
        }
        for (i in 0 until outputs.size) {
            outputs[i].render(b, t)
        }
    }

    override fun clear() {
        if (inited) {
            LogUtils.d(TAG, "clear")
            onClear()
            inited = false
        }
        for (i in 0 until outputs.size) {
            outputs[i].clear()
        }
    }

    fun clearSelf() {
        LogUtils.d(TAG, "clearSelf")
        context?.runOnThread {
            onClear()
            inited = false
        }
    }

    abstract fun onInit()

    abstract fun onClear()

    abstract fun onRender(f: Frame?, t: Long): Frame?
}
