/*
 * Declares a class with an empty companion object; it holds no constants or behavior.
 */
package com.tencent.tetrack.common

class ConstantValue {

    companion object {
    }

}
