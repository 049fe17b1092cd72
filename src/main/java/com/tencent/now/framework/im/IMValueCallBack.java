/*
 * Generic interface declaring no members; its type parameter constrains nothing here.
 */
package com.tencent.now.framework.im;

public interface IMValueCallBack<T> {

}
