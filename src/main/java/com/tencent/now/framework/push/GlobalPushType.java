/*
 * Declares an empty class with no fields, constants or methods.
 */
package com.tencent.now.framework.push;

public class GlobalPushType {

}
