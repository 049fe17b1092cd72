/*
 * Wraps callback-based channel requests as suspend functions that return a CommonRsp. Each one
 * suspends in suspendCoroutine and resumes from whichever callback fires. A continuation may be
 * resumed only once, so a second callback would throw.
 */
package com.tencent.now.od.cs

import com.google.protobuf.nano.MessageNano
import com.tencent.now.framework.channel.CsTask
import com.tencent.now.framework.channel.OnCsError
import com.tencent.now.framework.channel.OnCsRecv
import com.tencent.now.framework.channel.OnCsTimeout
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * 通过协程方式发送cs请求，并且返回数据
 */
suspend fun sendCsTask(task: CsTask, cmd: Int, subCmd: Int, req: MessageNano, retryCount: Int): CommonRsp {
    // The result is built from the callback that fires. A received payload gives errCode 0 with an
    // empty message, a timeout gives -1 with "Timeout", and an error passes the channel's code and
    // message through with null data.
    return suspendCoroutine { continuation ->
        task
            .setCmd(cmd)
            .setSubCmd(subCmd)
            .setRetryCount(retryCount)
            .setErrorCallback(OnCsError { errCode, msg -> continuation.resume(CommonRsp(null, errCode, msg)) })
            .setTimeoutCallback(OnCsTimeout { continuation.resume(CommonRsp(null, -1, "Timeout")) })
            .setRecvCallback(OnCsRecv { bytes -> continuation.resume(CommonRsp(bytes, 0, "")) })
            .send(MessageNano.toByteArray(req))
    }
}

/**
 * 通过协程方式发送odlive的cs请求
 */
suspend fun sendOdChannelRequest(data: ByteArray, serviceId: Int): CommonRsp {
    return suspendCoroutine { continuation ->
        ODCSChannel.sendMessage(data, serviceId, object : ODCSChannel.Sink {
            override fun onError(errCode: ByteArray?, errMsg: ByteArray?, devId: Int, authId: Int, result: String?)
                    : Boolean {
                // The errCode bytes become CommonRsp.data, authId becomes errCode, and result
                // becomes msg.
                continuation.resume(CommonRsp(errCode, authId, result))
                return false
            }

            override fun onFailure(cmdBuf: ByteArray?, seq: Int): Boolean {
                // A failure maps to code -1 with no payload.
                continuation.resume(CommonRsp(null, -1, "timeout"))
                return false
            }
        })
    }
}
