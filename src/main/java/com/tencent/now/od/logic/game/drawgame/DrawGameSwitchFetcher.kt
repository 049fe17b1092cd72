/*
 * Asks the server for the default room's game info and reports whether any game id it lists as
 * switch-supported is a draw game. fetchDrawGameSwitch is the public entry: it takes the default
 * room, sends the request through fetchGameInfo, then parses and scans the reply. An error code, a
 * missing payload, or a null or empty id list all give false.
 */
package com.tencent.now.od.logic.game.drawgame

import com.google.protobuf.nano.MessageNano
import com.tencent.jungle.videohub.proto.nano.GetGameInfoReq
import com.tencent.now.od.cs.sendOdChannelRequest
import com.tencent.now.od.logic.game.GameLogicUtil
import com.tencent.now.od.logic.kernel.roommgr.ODRoom
import com.tencent.now.od.cs.CommonRsp
import com.tencent.jungle.videohub.proto.nano.GetGameInfoRsp
import org.slf4j.LoggerFactory

class DrawGameSwitchFetcher {

    private suspend fun fetchGameInfo(roomId: Int) : CommonRsp {
        val req = GetGameInfoReq()
        req.roomId = roomId
        req.getDetail = 1

        val data = sendOdChannelRequest(MessageNano.toByteArray(req), 10134)

        // Repacks the channel reply into a CommonRsp so the caller checks errCode and data in one
        // place.
        return CommonRsp(data.data, data.errCode, data.msg)
    }

    suspend fun fetchDrawGameSwitch(): Boolean {
        val room = ODRoom.getDefaultRoom()
        val result = fetchGameInfo(room.roomId)
        logger.info("fetchDrawGameSwitch, result {}, msg {}", result.errCode, result.msg)
        // Parsing happens only when a payload exists and errCode is 0; any other reply falls
        // through to false.
        if (result.data != null && result.errCode == 0) {
            val gameInfoRsp = GetGameInfoRsp.parseFrom(result.data)
            // Logs -1 for a null list so it can be told apart from an empty one.
            logger.info("switchSupportGameid size {}", if (gameInfoRsp.switchSupportGameid != null) gameInfoRsp.switchSupportGameid.size else -1)
            if (gameInfoRsp.switchSupportGameid != null && gameInfoRsp.switchSupportGameid.isNotEmpty()) {
                // Returns on the first draw game id, so for ids [3, 7] where only 7 passes
                // isDrawGame, the loop ends at 7 with true.
                for (id in gameInfoRsp.switchSupportGameid) {
                    if (GameLogicUtil.isDrawGame(id)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    private val logger = LoggerFactory.getLogger(DrawGameSwitchFetcher::class.java)
}
