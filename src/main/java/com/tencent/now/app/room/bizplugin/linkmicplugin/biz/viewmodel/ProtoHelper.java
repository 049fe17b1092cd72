package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.viewmodel;

import android.widget.Toast;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.linkmic.LinkMicProto;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;

/**
 * 封装各种请求
 */
public class ProtoHelper
{
    /**
     * Holds static request helpers only.
     */
    private ProtoHelper()
    {

    }

    /**
     * success is posted through ThreadCenter rather than run inline, and only when ret_code is 0.
     * A non-zero code, a transport error or a timeout all show the same retry toast. A null or
     * unparsable response only logs.
     */
    public static void refuseLinkMic(long fansId, long blackTime, final Runnable success)
    {
        LinkMicProto.RefuseLinkMicReq req = new LinkMicProto.RefuseLinkMicReq();
        req.fans_id.set(fansId);
        req.black_time.set(blackTime);
        new CsTask().setCmd(25088).setSubCmd(16).setRecvCallback(new
                                                                                                         OnCsRecv()
            {
                @Override
                public void onRecv(byte[] bytes)
                {
                    if(bytes == null)
                    {
                        LogUtil.e("LinkMicProtoHelper", "data is null");
                        return;
                    }
                    LinkMicProto.RefuseLinkMicRsp push = new LinkMicProto.RefuseLinkMicRsp();

                    try
                    {
                        push.mergeFrom(bytes);


                        int retCode = push.ret_code.get();
                        if(retCode != 0)
                        {
                            LogUtil.e("LinkMicProtoHelper", "error code:" + retCode + " error msg:" + push.err_msg
                                .get());
                            UIUtil.showToast("拒绝连麦失败，请重试", false);
                        }
                        else
                        {
                            ThreadCenter.postUITask(success);
                        }
                    }
                    catch (InvalidProtocolBufferMicroException e)
                    {
                        e.printStackTrace();

                    }
                }
            }).setErrorCallback(new OnCsError()
        {
            @Override
            public void onError(int i, String s)
            {
                UIUtil.showToast("拒绝连麦失败，请重试", false);
            }
        }).setTimeoutCallback(new OnCsTimeout()
        {
            @Override
            public void onTimeout()
            {
                UIUtil.showToast("拒绝连麦失败，请重试", false);
            }
        }).send(req.toByteArray());
    }

    /**
     * Unlike refuseLinkMic, success runs inline in the receive callback. failure runs only on a
     * transport error or a timeout. A non-zero ret_code, a null response or a parse failure runs
     * neither callback.
     */
    public static void setTimeLimit(long value, final Runnable success, final Runnable failure)
    {
        LinkMicProto.SetLinkMicTimeLimitReq req = new LinkMicProto.SetLinkMicTimeLimitReq();
        req.time_limit.set(value);
        new CsTask().setCmd(25088).setSubCmd(17).setRecvCallback(new
                                                                                                         OnCsRecv()
        {
            @Override
            public void onRecv(byte[] bytes)
            {
                if(bytes == null)
                {
                    LogUtil.e("LinkMicProtoHelper", "data is null");
                    return;
                }
                LinkMicProto.SetLinkMicTimeLimitRsp push = new LinkMicProto.SetLinkMicTimeLimitRsp();

                try
                {
                    push.mergeFrom(bytes);


                    int retCode = push.ret_code.get();
                    if(retCode != 0)
                    {
                        LogUtil.e("LinkMicProtoHelper", "error code:" + retCode + " error msg:" + push.err_msg
                            .get());
                    }
                    else
                    {
                        success.run();
                    }
                }
                catch (InvalidProtocolBufferMicroException e)
                {
                    e.printStackTrace();

                }
            }
        }).setErrorCallback(new OnCsError()
        {
            @Override
            public void onError(int i, String s)
            {
                // failure is called without a null check, so callers must pass a non-null
                // Runnable. The same holds for success whenever ret_code is 0.
                failure.run();
            }
        }).setTimeoutCallback(new OnCsTimeout()
        {
            @Override
            public void onTimeout()
            {
                failure.run();
            }
        }).send(req.toByteArray());
    }


    /**
     * 切换指定主播的状态，开关连麦
     *
     * @param roomId 房间号
     */
    public static void switchLinkMic(final int roomId, final Runnable success)
    {
        LinkMicProto.AnchorLinkMicSwitchReq req = new LinkMicProto.AnchorLinkMicSwitchReq();
        // Requests op 2. The success check below also requires the response to echo op 2.
        req.op.set(2);
        req.roomid.set(roomId);
        new CsTask().setCmd(25088).setSubCmd(1).setRecvCallback(new OnCsRecv()
        {
            @Override
            public void onRecv(byte[] data)
            {
                LinkMicProto.AnchorLinkMicSwitchRsp push = new LinkMicProto.AnchorLinkMicSwitchRsp();
                try
                {
                    push.mergeFrom(data);
                    // success may be null here. A transport error only logs, while a timeout also
                    // shows a toast.
                    if (push.ret_code.get() == 0 && push.op.get() == 2 && success != null)
                    {
                        success.run();
                    }

                } catch (InvalidProtocolBufferMicroException e)
                {
                    e.printStackTrace();
                }
            }
        }).setErrorCallback(new OnCsError()
        {
            @Override
            public void onError(int code, String msg)
            {
                LogUtil.i("LinkMicProtoHelper", "code" + "onTimeout");
            }
        }).setTimeoutCallback(new OnCsTimeout()
        {
            @Override
            public void onTimeout()
            {
                LogUtil.i("LinkMicProtoHelper", "anchor:sendLinkOnOff:onTimeout");
                UIUtil.showToast("网络连接超时", true, Toast.LENGTH_SHORT);
            }
        }).send(req.toByteArray());
    }

}
