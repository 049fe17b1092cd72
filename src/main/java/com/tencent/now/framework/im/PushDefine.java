/*
 * Empty class that declares no fields, constants or methods.
 */
package com.tencent.now.framework.im;

public class PushDefine {

}
