/*
 * Client for the PK game link-mic requests, each sent as a protobuf over CsTask: the connection
 * signature (cmd 16423, sub 3), start and cancel match (cmd 30233, sub 1, op 1 or 2) and the
 * match-state query (cmd 30233, sub 5). Every public method builds its request, sends it, decodes
 * the reply in the receive callback and hands the outcome to a caller-supplied callback interface.
 * Each task field keeps only the latest task of its kind so that release can clear those
 * callbacks.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.pkgame.data;

import com.tencent.component.core.log.LogUtil;
import com.tencent.linkmic.GamePk;
import com.tencent.linkmic.UploadAccessProto;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;

import org.jetbrains.annotations.NotNull;

public class LinkMicGameDataMgr
{

    /**
     * Latest signature request; each requestConnKey call replaces it.
     */
    private CsTask keyTask;
    /**
     * Latest start-match request, kept apart from cancelMatchTask although both use the same cmd
     * and sub command.
     */
    private CsTask matchTask;
    /**
     * Latest match-state query.
     */
    private CsTask matchStateTask;
    private CsTask cancelMatchTask;


    /**
     * Only roomid and link_mic_id go to the server; toRoomId and toUin are captured and echoed
     * back to the callback with the signature. The callback runs only for result 0: a nonzero
     * result, an undecodable reply, a transport error or a timeout is only logged, so the caller
     * gets no callback in those cases.
     */
    public void requestConnKey(final int toRoomId, final String toUin, final String linkMicId,
                               @NotNull final GetKeyResultInterface callback)
    {

        LogUtil.i("PKGameAnchorLinkMicBiz", "getKey Start ToRoomId=" + toRoomId + " ToUin=" + toUin + ",linkMicId=" + linkMicId);

        UploadAccessProto.GetConnRoomSigReq req = new UploadAccessProto.GetConnRoomSigReq();
        req.roomid.set(toRoomId);
        req.link_mic_id.set(linkMicId);

        keyTask = new CsTask().setCmd(16423).setSubCmd(3)
                .setRecvCallback(new OnCsRecv()
                {
                    @Override
                    public void onRecv(byte[] businessBuf)
                    {
                        UploadAccessProto.GetConnRoomSigRsp rsp = new UploadAccessProto.GetConnRoomSigRsp();
                        try
                        {
                            rsp.mergeFrom(businessBuf);
                            LogUtil.i("PKGameAnchorLinkMicBiz", "getKey  code=" + rsp.result.get());
                            if (rsp.result.get() == 0)
                            {
                                // The signature bytes are decoded as UTF-8 text, and the callback
                                // runs before the key is logged.
                                String key = rsp.sig.get().toStringUtf8();
                                callback.onResult(toRoomId, toUin, key);
                                LogUtil.i("PKGameAnchorLinkMicBiz", "getKey  key=" + key);
                            }
                        }
                        catch (InvalidProtocolBufferMicroException e)
                        {
                            LogUtil.logException(e);
                        }
                    }
                }).setErrorCallback(new OnCsError()
                {
                    @Override
                    public void onError(int errCode, String errMsg)
                    {
                        LogUtil.e("PKGameAnchorLinkMicBiz", "getKey|onError| errCode=" + errCode + ", msg=" + errMsg +
                                ",subCmd=5");
                    }
                }).setTimeoutCallback(new OnCsTimeout()
                {
                    @Override
                    public void onTimeout()
                    {
                        LogUtil.e("PKGameAnchorLinkMicBiz", "getKey  onTimeout");
                    }
                }).send(req.toByteArray());
    }

    /**
     * Asks the server to start matching for bizId. A ret_code of 0 calls onSuccess. A nonzero
     * ret_code passes that code and err_msg to onError, a transport error passes its own code and
     * message, and a timeout passes -1 with an empty message. An undecodable reply is logged and
     * reaches neither method.
     */
    public void startMatch(int bizId, @NotNull final AnchorMatchInterface callback)
    {
        LogUtil.i("PKGameAnchorLinkMicBiz", "match start");
        GamePk.RoleMatchOpReq req = new GamePk.RoleMatchOpReq();
        req.biz_id.set(bizId);
        // op 1 is what separates this from cancelMatch, which sends op 2 to the same cmd and sub
        // command.
        req.op.set(1);

        matchTask = new CsTask().setCmd(30233).setSubCmd(1)
                .setRecvCallback(new OnCsRecv()
                {
                    @Override
                    public void onRecv(byte[] businessBuf)
                    {
                        GamePk.RoleMatchOpRsp rsp = new GamePk.RoleMatchOpRsp();
                        try
                        {
                            rsp.mergeFrom(businessBuf);
                            LogUtil.i("PKGameAnchorLinkMicBiz", "match  code=" + rsp.ret_code.get());
                            if (rsp.ret_code.get() == 0)
                            {
                                callback.onSuccess();
                            }
                            else
                            {
                                callback.onError(rsp.ret_code.get(), rsp.err_msg.get());
                            }
                        }
                        catch (InvalidProtocolBufferMicroException e)
                        {
                            LogUtil.logException(e);
                        }
                    }
                }).setErrorCallback(new OnCsError()
                {
                    @Override
                    public void onError(int errCode, String errMsg)
                    {
                        LogUtil.e("PKGameAnchorLinkMicBiz", "match onError| errCode=" + errCode + ", msg=" + errMsg +
                                ",subCmd=5");
                        callback.onError(errCode, errMsg);
                    }
                }).setTimeoutCallback(new OnCsTimeout()
                {
                    @Override
                    public void onTimeout()
                    {
                        LogUtil.e("PKGameAnchorLinkMicBiz", "match  onTimeout");
                        // -1 with an empty message is the timeout result.
                        callback.onError(-1, "");
                    }
                }).send(req.toByteArray());
    }

    /**
     * Server replies, transport errors and timeouts all reach the callback.
     */
    public void cancelMatch(int bizId, @NotNull final AnchorMatchInterface callback)
    {
        LogUtil.i("PKGameAnchorLinkMicBiz", "cancelMatch start");
        GamePk.RoleMatchOpReq req = new GamePk.RoleMatchOpReq();
        req.biz_id.set(bizId);
        // op 2 marks cancel; otherwise the request matches startMatch.
        req.op.set(2);

        // Stored in its own field, so a cancel sent while a start is pending is cleared by release
        // as well.
        cancelMatchTask = new CsTask().setCmd(30233).setSubCmd(1)
                .setRecvCallback(new OnCsRecv()
                {
                    @Override
                    public void onRecv(byte[] businessBuf)
                    {
                        GamePk.RoleMatchOpRsp rsp = new GamePk.RoleMatchOpRsp();
                        try
                        {
                            rsp.mergeFrom(businessBuf);
                            LogUtil.i("PKGameAnchorLinkMicBiz", "cancelMatch  code=" + rsp.ret_code.get());
                            if (rsp.ret_code.get() == 0)
                            {
                                callback.onSuccess();
                            }
                            else
                            {
                                callback.onError(rsp.ret_code.get(), rsp.err_msg.get());
                            }
                        }
                        catch (InvalidProtocolBufferMicroException e)
                        {
                            // A decode failure is only logged, so this case does not reach the
                            // callback.
                            LogUtil.logException(e);
                        }
                    }
                }).setErrorCallback(new OnCsError()
                {
                    @Override
                    public void onError(int errCode, String errMsg)
                    {
                        LogUtil.e("PKGameAnchorLinkMicBiz", "cancelMatch onError| errCode=" + errCode + ", msg=" + errMsg +
                                ",subCmd=5");
                        callback.onError(errCode, errMsg);
                    }
                }).setTimeoutCallback(new OnCsTimeout()
                {
                    @Override
                    public void onTimeout()
                    {
                        LogUtil.e("PKGameAnchorLinkMicBiz", "cancelMatch  onTimeout");
                        callback.onError(-1, "");
                    }
                }).send(req.toByteArray());

    }

    /**
     * Queries the caller's role state for bizId with sub command 5. A ret_code of 0 hands
     * rsp.user_role to onResult. A nonzero code gives onError with ret_code and err_msg, a
     * transport error gives its own code, and a timeout gives -1 with a Chinese text meaning
     * timeout. Decode failures are logged only.
     */
    public void queryMatchState(int bizId, @NotNull final MatchResultInterface callback)
    {
        LogUtil.i("PKGameAnchorLinkMicBiz", "getMatchState start");
        GamePk.RoleQueryReq req = new GamePk.RoleQueryReq();
        req.biz_id.set(bizId);
        matchStateTask = new CsTask().setCmd(30233).setSubCmd(5)
                .setRecvCallback(new OnCsRecv()
                {
                    @Override
                    public void onRecv(byte[] businessBuf)
                    {
                        GamePk.RoleQueryRsp rsp = new GamePk.RoleQueryRsp();
                        try
                        {
                            rsp.mergeFrom(businessBuf);

                            LogUtil.i("PKGameAnchorLinkMicBiz", "getMatchResult  code=" + rsp.ret_code.get());
                            if (rsp.ret_code.get() == 0)
                            {
                                // The role data is logged after onResult returns, from the same
                                // object the callback received.
                                GamePk.UserRoleData data = rsp.user_role;
                                callback.onResult(data);
                                LogUtil.i("PKGameAnchorLinkMicBiz", "getMatchResult  data is role state ="
                                        + data.role_state.get() + " biz id= "
                                        + data.biz_id.get() + " game id= " + data.game_id.get() +
                                        " last_heartbeat = " + data.last_heartbeat.get()
                                        + " online = " + data.online.get());
                            }
                            else
                            {
                                callback.onError(rsp.ret_code.get(), rsp.err_msg.get());
                                LogUtil.e("PKGameAnchorLinkMicBiz", "getMatchResult  msg=" + rsp.err_msg.get());
                            }
                        }
                        catch (InvalidProtocolBufferMicroException e)
                        {
                            LogUtil.logException(e);
                        }
                    }
                }).setErrorCallback(new OnCsError()
                {
                    @Override
                    public void onError(int errCode, String errMsg)
                    {
                        // Here the callback runs before the log line, the reverse of startMatch
                        // and cancelMatch.
                        callback.onError(errCode, errMsg);
                        LogUtil.e("PKGameAnchorLinkMicBiz", "getMatchResult onError| errCode=" + errCode + ", msg=" + errMsg +
                                ",subCmd=5");

                    }
                }).setTimeoutCallback(new OnCsTimeout()
                {
                    @Override
                    public void onTimeout()
                    {
                        callback.onError(-1, "超时");
                        LogUtil.e("PKGameAnchorLinkMicBiz", "getMatchResult  onTimeout");
                    }
                }).send(req.toByteArray());
    }

    /**
     * Receives the echoed target room and uin with the signature text; called only on result 0.
     */
    public interface GetKeyResultInterface
    {
        void onResult(int toRoomId, String toUin, String key);
    }

    /**
     * Shared by startMatch and cancelMatch; onError covers server codes, transport error codes and
     * -1 for timeout.
     */
    public interface AnchorMatchInterface
    {
        void onSuccess();

        void onError(int errCode, String errMsg);
    }

    /**
     * onResult gets the user role data from a successful query; onError works as in
     * AnchorMatchInterface, but its timeout message is not empty.
     */
    public interface MatchResultInterface
    {
        void onResult(GamePk.UserRoleData rsp);

        void onError(int errCode, String errMsg);
    }

    /**
     * Clears the callbacks of the stored task of each kind and drops the reference. The null
     * checks let it run when a kind was never requested or after an earlier release. Only the
     * latest task of each kind is reached, since earlier ones were replaced in their fields.
     */
    public void release()
    {
        if (keyTask != null)
        {
            keyTask.clearCallbacks();
            keyTask = null;
        }
        if (matchTask != null)
        {
            matchTask.clearCallbacks();
            matchTask = null;
        }
        if (cancelMatchTask != null)
        {
            cancelMatchTask.clearCallbacks();
            cancelMatchTask = null;
        }
        if (matchStateTask != null)
        {
            matchStateTask.clearCallbacks();
            matchStateTask = null;
        }
    }
}
