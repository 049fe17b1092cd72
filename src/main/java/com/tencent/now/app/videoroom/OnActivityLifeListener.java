/*
 * Declares an empty interface; implementers take on no methods.
 */
package com.tencent.now.app.videoroom;

public interface OnActivityLifeListener
{
}
