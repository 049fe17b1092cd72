/*
 * Builds protobuf requests for the draw-and-guess game and sends them over the channel. Most
 * requests carry the default room's id, and several also carry the current uin. The suspend calls
 * go through sendCsTask with a retry count of 3 and count as successful only when errCode is 0 and
 * payload bytes are present. setDrawExtraInfo is the exception: it calls ODCSChannel directly,
 * does not suspend, and ignores the outcome.
 */
package com.tencent.now.od.logic.game.drawgame

import com.google.protobuf.nano.InvalidProtocolBufferNanoException
import com.google.protobuf.nano.MessageNano
import com.tencent.jungle.videohub.proto.nano.ODScreenShareInfo
import com.tencent.jungle.videohub.proto.nano.OpenDrawReq
import com.tencent.now.framework.channel.CsTask
import com.tencent.now.od.cs.ODCSChannel
import com.tencent.now.od.cs.sendCsTask
import com.tencent.now.od.logic.core.ODCore
import com.tencent.now.od.logic.kernel.roommgr.ODRoom
import com.tencent.protobuf.echoDrawAndGuess.nano.ChooseDrawToolReq
import com.tencent.protobuf.echoDrawAndGuess.nano.GetDrawGuessPicReq
import com.tencent.protobuf.echoDrawAndGuess.nano.GetDrawGuessPicRsp
import com.tencent.protobuf.echoDrawAndGuessGiftSvr.nano.GetDrawToolsReq
import com.tencent.protobuf.echoDrawAndGuessGiftSvr.nano.GetDrawToolsRsp
import com.tencent.protobuf.echoPunishSvr.nano.DrawReportReq
import org.slf4j.LoggerFactory

/**
 * 画布游戏工具获取
 */
class DrawBoardCSHelper {

    private val logger = LoggerFactory.getLogger("DrawToolFetcher")

    /**
     * 获取工具
     */
    suspend fun getDrawToolInfo(): GetDrawToolsRsp? {
        val req = GetDrawToolsReq()
        req.uid = ODCore.getCurrentUin()
        val rsp = sendCsTask(CsTask(), 1468, 1,
            req, 3)
        logger.info("fetchDrawTool, errCode {}, msg {}, rsp == null ? {}", rsp.errCode, rsp.msg, rsp.data == null)
        return if (rsp.errCode == 0 && rsp.data != null) {
            try {
                val getDrawToolsRsp = GetDrawToolsRsp.parseFrom(rsp.data)
                logger.info("fetchDrawTool, result {}", getDrawToolsRsp.result)
                getDrawToolsRsp
            } catch (e: InvalidProtocolBufferNanoException) {
                // A malformed payload is treated the same as no reply.
                null
            }
        } else null
    }

    /**
     * 设置工具信息
     */
    suspend fun setDrawToolInfo(type: Int, giftId: Int): Boolean {
        val req = ChooseDrawToolReq()
        req.uid = ODCore.getCurrentUin()
        req.type = type
        req.giftId = giftId
        val roomId = ODRoom.getDefaultRoom().getRoomId()
        req.roomId = roomId
        val rsp = sendCsTask(CsTask(), 22136, 17, req,
            3)
        logger.info("setDrawToolInfo, errCode {}, msg {}, rsp == null ? {}", rsp.errCode, rsp.msg, rsp.data == null)
        return rsp.errCode == 0 && rsp.data != null
    }

    /**
     * 设置空间信息
     */
    fun setDrawExtraInfo(screenInfo: ODScreenShareInfo) {
        val req = OpenDrawReq()
        // The screen info is serialized and nested as bytes inside OpenDrawReq.
        req.openDrawExt = MessageNano.toByteArray(screenInfo)
        val roomId = ODRoom.getDefaultRoom().getRoomId()
        req.roomId = roomId
        req.uid = ODCore.getCurrentUin()

        ODCSChannel.sendMessage(MessageNano.toByteArray(req), 10136,
            object: ODCSChannel.Sink {
                override fun onError(errCode: ByteArray?, errMsg: ByteArray?, devId: Int, authId: Int,
                                     sErrorMsg: String): Boolean {
                    return false
                }

                override fun onFailure(cmdBuf: ByteArray?, seq: Int): Boolean {
                    return false
                }
            })
    }

    /**
     * 举报画画
     */
    suspend fun accuseDraw(accuseUid: Long, picUri: String): Boolean {
        val req = DrawReportReq()
        req.uid = accuseUid
        req.type = 4
        val roomId = ODRoom.getDefaultRoom().getRoomId()
        req.roomId = roomId
        req.image = picUri
        val rsp = sendCsTask(CsTask(), 26774, 8, req, 3)
        logger.info("accuseDraw, errCode {}, msg {}, rep == null ? {}", rsp.errCode, rsp.msg, rsp.msg == null)
        return rsp.errCode == 0 && rsp.data != null
    }

    /**
     * Every unsuccessful path returns "", including an error code, a missing payload, an empty
     * info list, a null picUrl or a parse failure. Callers should therefore treat an empty string
     * as no picture.
     */
    suspend fun getAnswerPic(): String {
        val req = GetDrawGuessPicReq()
        req.type = 1
        val roomId = ODRoom.getDefaultRoom().getRoomId()
        req.roomId = roomId
        val csRsp = sendCsTask(CsTask(), 22136, 19, req, 3)
        logger.info("getAnswerPic,errCode {}, msg {}, rep == null ? {}", csRsp.errCode, csRsp.msg, csRsp.msg == null)
        if (csRsp.errCode == 0 && csRsp.data != null) {
            try {
                val rsp = GetDrawGuessPicRsp.parseFrom(csRsp.data)
                // When the list has several entries, only the first one's URL is used.
                if (rsp.infoList.isNotEmpty()) {
                    val url = rsp.infoList[0].picUrl
                    logger.info("getPic url: {}", url ?: "")
                    return url ?: ""
                }
            } catch (e: InvalidProtocolBufferNanoException) {
                return ""
            }
        }
        return ""
    }

}
