/*
 * Empty class with no fields, methods or constructors declared.
 */
package com.tencent.qqlive.apkextend;

public class ResultCode {
}
