/*
 * Holds a reply's payload bytes, error code and message together.
 */
package com.tencent.now.od.cs

class CommonRsp(val data: ByteArray?, val errCode: Int, val msg: String?)
