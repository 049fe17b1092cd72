/*
 * Base node type; context is volatile, so any thread sees its latest value.
 */
package com.tencent.aekit.filter

abstract class RenderNode {
    @Volatile
    internal var context: RenderContext? = null

    internal abstract fun init()

    internal abstract fun render(r: RefFrame?, t: Long)

    internal abstract fun clear()
}
