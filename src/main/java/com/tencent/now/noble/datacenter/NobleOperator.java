/*
 * Sends the current user's noble operations (buy, renew, auto-renew switch, hide settings) to the
 * server, each as a one-off CsTask with command 26677 and its own sub-command. The server's reply
 * reaches the caller later through a listener, not through a return value. The listener gets
 * either the server's own code or a local negative code: -1 when the reply has no code, -100 on a
 * channel error, -101 on timeout, -102 when the reply can't be parsed, and -103 when the hide list
 * is missing. A successful purchase or renewal also dispatches an ExtensionCenter event.
 */
package com.tencent.now.noble.datacenter;

import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.noble.NobleProto;
import com.tencent.now.noble.datacenter.data.NobleHideStatus;
import com.tencent.now.noble.datacenter.listener.IHideSettingListener;
import com.tencent.now.noble.datacenter.listener.IOperateNobleListener;

import java.util.List;

/**
 * Has no fields, so calls on one instance don't depend on each other and may overlap; each
 * request's callbacks capture only the arguments of their own call.
 */
public class NobleOperator
{
    /**
     * 购买贵族级别
     */
    public void buyNoble(int nobleLevel, boolean isAutoContinue, IOperateNobleListener listener)
    {
        // For example, buyNoble(30, true, l) sends consume_type 1, noble_level 30 and
        // auto_continue 1.
        consumePoint(1, nobleLevel, isAutoContinue, listener);
    }

    /**
     * 续费贵族等级
     */
    public void renewNoble(int nobleLevel, boolean isAutoContinue, IOperateNobleListener listener)
    {
        // Renewal shares the whole reply handling with buying, including the success event.
        consumePoint(2, nobleLevel, isAutoContinue, listener);
    }

    /**
     * Sends sub-command 4 and returns at once; the result reaches the listener from one of the
     * three callbacks below.
     */
    private void consumePoint(final int consumeType, final int nobleLevel, final boolean isAutoContinue, final IOperateNobleListener listener)
    {
        LogUtil.i("NobleOperator", "start consume point, consumeType = " + consumeType +
                ", nobleLevel = " + nobleLevel + ", isAutoContinue  =" + isAutoContinue);

        NobleProto.ConsumePointReq req = new NobleProto.ConsumePointReq();
        req.consume_type.set(consumeType);
        req.noble_level.set(nobleLevel);
        // The protocol takes an int flag, so true becomes 1 and false becomes 0.
        req.auto_continue.set(isAutoContinue ? 1 : 0);
        if (consumeType == 3)
        {
            req.continue_expired.set(1);
        }

        new CsTask()
                .setCmd(26677)
                .setSubCmd(4)
                .setRecvCallback(new OnCsRecv()
                {
                    @Override
                    public void onRecv(byte[] data)
                    {
                        // The listener hears nothing when the reply body is null, and passing a
                        // null listener sends the request without any result handling.
                        if (data != null && listener != null)
                        {
                            NobleProto.ConsumePointRsp rsp = new NobleProto.ConsumePointRsp();
                            try
                            {
                                rsp.mergeFrom(data);
                                // A reply without a retcode counts as -1, so it takes the failure
                                // branch below.
                                int retCode = rsp.retcode.has() ? rsp.retcode.get() : -1;
                                // Success needs retcode 0 and a buy or renew type. The listener is
                                // told first, and only then is the event dispatched with the
                                // bought level.
                                if ((consumeType == 1 || consumeType == 2) && retCode == 0)
                                {
                                    LogUtil.i("NobleOperator", "consume point result, retcode = "
                                            + retCode + ", consumeType = " + consumeType +
                                            ", nobleLevel = " + nobleLevel + ", isAutoContinue  =" + isAutoContinue);
                                    listener.onOperateCompleted(retCode);

                                    ExtensionData extensionData = new ExtensionData();
                                    extensionData.putInt("noble_level", nobleLevel);
                                    ExtensionCenter.dispatch("extension_on_buy_noble_success", extensionData);
                                } else if (retCode == 120001 || retCode == 120002)
                                {
                                    // 未成年字段
                                    String msgTip;
                                    // The server's err_msg takes priority; the built-in text is
                                    // used only when err_msg is empty.
                                    if (retCode == 120001)
                                    {
                                        if (rsp.err_msg.get().isEmpty())
                                        {
                                            msgTip = "由于你是未成年人，且本月累计消费已超过3000元，你将无法进行任何消费行为，请注意合理消费";
                                        } else
                                        {
                                            msgTip = rsp.err_msg.get();
                                        }
                                    } else
                                    {
                                        if (rsp.err_msg.get().isEmpty())
                                        {
                                            msgTip = "由于你本月累计消费已超过3000元，为保障你的财产安全，请进行实名认证，才能继续进行消费。";
                                        } else
                                        {
                                            msgTip = rsp.err_msg.get();
                                        }
                                    }

                                    LogUtil.i("NobleOperator", "consume point result, retcode = "
                                            + retCode + ", msg = " + msgTip + ", consumeType = " + consumeType +
                                            ", nobleLevel = " + nobleLevel + ", isAutoContinue  =" + isAutoContinue);
                                    // The listener still gets the raw server code, and then the
                                    // dialog event is sent; need_redirect is true only for 120002.
                                    listener.onOperateCompleted(retCode);
                                    ExtensionData extensionData = new ExtensionData();
                                    extensionData.putString("content", msgTip);
                                    extensionData.putBoolean("need_redirect", retCode == 120002);
                                    ExtensionCenter.dispatch("show_minor_dialog", extensionData);
                                } else
                                {
                                    // Any other code, including the -1 for a missing retcode, is
                                    // passed to the listener unchanged.
                                    LogUtil.i("NobleOperator", "consume point failed, retcode = "
                                            + retCode + ", consumeType = " + consumeType +
                                            ", nobleLevel = " + nobleLevel + ", isAutoContinue  =" + isAutoContinue);
                                    listener.onOperateCompleted(retCode);
                                }
                            } catch (InvalidProtocolBufferMicroException ex)
                            {
                                LogUtil.logException(ex);
                                LogUtil.e("NobleOperator", "consume point InvalidProtocolBufferMicroException, consumeType = " + consumeType +
                                        ", nobleLevel = " + nobleLevel + ", isAutoContinue  =" + isAutoContinue);
                                // -102 marks a reply body that protobuf could not parse.
                                listener.onOperateCompleted(-102);
                            }
                        }
                    }
                })
                .setErrorCallback(new OnCsError()
                {
                    @Override
                    public void onError(int code, String msg)
                    {
                        if (listener != null)
                        {
                            // The channel's own code and msg are only logged; the listener always
                            // gets -100, whatever the cause.
                            LogUtil.e("NobleOperator", "uid = " + AppRuntime.getAccountInfo().getUid());
                            LogUtil.i("NobleOperator", "consume point error, consumeType = " + consumeType +
                                    ", nobleLevel = " + nobleLevel + ", isAutoContinue =" + isAutoContinue +
                                    ", code = " + code + ", msg = " + msg);
                            listener.onOperateCompleted(-100);
                        }
                    }
                })
                .setTimeoutCallback(new OnCsTimeout()
                {
                    @Override
                    public void onTimeout()
                    {
                        if (listener != null)
                        {
                            LogUtil.i("NobleOperator", "consume point timeout, consumeType = " + consumeType +
                                    ", nobleLevel = " + nobleLevel + ", isAutoContinue  =" + isAutoContinue);
                            // -101 marks that no reply arrived in time.
                            listener.onOperateCompleted(-101);
                        }
                    }
                })
                .sendMessage(req);
    }

    /**
     * 启用自动续费设置
     */
    public void enableAutoContinue(IOperateNobleListener listener)
    {
        setAutoContinue(true, listener);
    }

    /**
     * 禁用自动续费设置
     */
    public void disableAutoContinue(IOperateNobleListener listener)
    {
        setAutoContinue(false, listener);
    }

    /**
     * Sends sub-command 5. Unlike consumePoint it dispatches no event, and on a parsed reply it
     * passes the server retcode straight through.
     */
    private void setAutoContinue(final boolean isAuto, final IOperateNobleListener listener)
    {
        LogUtil.i("NobleOperator", "start modify auto continue noble setting, isAuto = " + isAuto);
        NobleProto.AutoContinueNobleReq reqData = new NobleProto.AutoContinueNobleReq();
        // 1 为开启，2 为关闭
        reqData.auto_continue_type.set(isAuto ? 1 : 2);

        new CsTask()
                .setCmd(26677)
                .setSubCmd(5)
                .setRecvCallback(new OnCsRecv()
                {
                    @Override
                    public void onRecv(byte[] data)
                    {
                        if (data != null && listener != null)
                        {
                            NobleProto.AutoContinueNobleRsp rsp = new NobleProto.AutoContinueNobleRsp();
                            try
                            {
                                rsp.mergeFrom(data);
                                // Stays -1 when the reply has no retcode.
                                int retCode = -1;
                                if (rsp.retcode.has())
                                {
                                    retCode = rsp.retcode.get();
                                }
                                LogUtil.i("NobleOperator", "modify auto continue noble setting result, retcode = "
                                        + retCode + ", isAuto = " + isAuto);
                                listener.onOperateCompleted(retCode);
                            } catch (InvalidProtocolBufferMicroException ex)
                            {
                                LogUtil.logException(ex);
                                LogUtil.e("NobleOperator", "modify auto continue noble setting InvalidProtocolBufferMicroException, isAuto = " + isAuto);
                                listener.onOperateCompleted(-102);
                            }
                        }
                    }
                })
                .setErrorCallback(new OnCsError()
                {
                    @Override
                    public void onError(int code, String msg)
                    {
                        if (listener != null)
                        {
                            LogUtil.i("NobleOperator", "cmodify auto continue noble setting error, isAuto = " + isAuto +
                                    "code = " + code + ", msg = " + msg);
                            // As in consumePoint, the channel's error details are dropped and only
                            // -100 is reported.
                            listener.onOperateCompleted(-100);
                        }
                    }
                })
                .setTimeoutCallback(new OnCsTimeout()
                {
                    @Override
                    public void onTimeout()
                    {
                        if (listener != null)
                        {
                            LogUtil.i("NobleOperator", "modify auto continue noble setting timeout, isAuto = " + isAuto);
                            listener.onOperateCompleted(-101);
                        }
                    }
                })
                .sendMessage(reqData);
    }

    /**
     * 获取隐藏设置
     */
    public void fetchHideSetting(final IHideSettingListener listener)
    {
        // Sends sub-command 16 with an empty request. The listener gets onFetchCompleted(code,
        // status), and status is non-null only when the code is 0 and the reply has a hide list.
        LogUtil.i("NobleOperator", "start fetch hide setting");
        NobleProto.HideInfoReq reqData = new NobleProto.HideInfoReq();
        new CsTask()
                .setCmd(26677)
                .setSubCmd(16)
                .setRecvCallback(new OnCsRecv()
                {
                    @Override
                    public void onRecv(byte[] data)
                    {
                        if (data != null && listener != null)
                        {
                            NobleProto.HideInfoRsp rsp = new NobleProto.HideInfoRsp();
                            try
                            {
                                rsp.mergeFrom(data);
                                int retCode = -1;
                                // This reply carries its code in result, not in retcode.
                                if (rsp.result.has())
                                {
                                    retCode = rsp.result.get();
                                }
                                if (retCode == 0)
                                {
                                    // With result 0 but no hide_statuses, -103 and a null status
                                    // are reported.
                                    if (rsp.hide_statuses.has())
                                    {
                                        // Both fields start false, so a kind missing from the
                                        // reply reads as not hidden.
                                        NobleHideStatus hideStatus = new NobleHideStatus();
                                        List<NobleProto.HideStatus> statuses = rsp.hide_statuses.get();
                                        for (NobleProto.HideStatus status : statuses)
                                        {
                                            // Entries lacking a kind or a switch are skipped.
                                            // Kinds other than 0 and 1 are ignored, so kind 2,
                                            // which setHideKindTwo can change, never shows up
                                            // here. If a kind repeats, the last entry wins, and
                                            // only switch 1 gives true.
                                            if (status.hide_kind.has() && status.hide_switch.has())
                                            {
                                                int type = status.hide_kind.get();
                                                if (type == 0)
                                                {
                                                    hideStatus.hideKindZero = status.hide_switch.get() == 1 ? true : false;
                                                } else if (type == 1)
                                                {
                                                    hideStatus.hideKindOne = status.hide_switch.get() == 1 ? true : false;
                                                }
                                            }
                                        }
                                        LogUtil.i("NobleOperator", "fetch hide setting succeed");
                                        listener.onFetchCompleted(0, hideStatus);
                                    } else
                                    {
                                        LogUtil.i("NobleOperator", "fetch hide setting failed, hide_statuses no data");
                                        listener.onFetchCompleted(-103, null);
                                    }
                                } else
                                {
                                    LogUtil.i("NobleOperator", "fetch hide setting failed, result = " + retCode);
                                    // A non-zero server result is forwarded unchanged, with a null
                                    // status.
                                    listener.onFetchCompleted(retCode, null);
                                }
                            } catch (InvalidProtocolBufferMicroException ex)
                            {
                                LogUtil.logException(ex);
                                LogUtil.e("NobleOperator", "fetch hide setting InvalidProtocolBufferMicroException");
                                listener.onFetchCompleted(-102, null);
                            }
                        }
                    }
                })
                .setErrorCallback(new OnCsError()
                {
                    @Override
                    public void onError(int code, String msg)
                    {
                        if (listener != null)
                        {
                            LogUtil.i("NobleOperator", "fetch hide setting error");
                            // Channel errors and timeouts also give a null status.
                            listener.onFetchCompleted(-100, null);
                        }
                    }
                })
                .setTimeoutCallback(new OnCsTimeout()
                {
                    @Override
                    public void onTimeout()
                    {
                        if (listener != null)
                        {
                            LogUtil.i("NobleOperator", "fetch hide setting timeout");
                            listener.onFetchCompleted(-101, null);
                        }
                    }
                })
                .sendMessage(reqData);
    }

    /**
     * 设置隐藏类型 0 的隐藏开关
     */
    public void setHideKindZero(final boolean isHide, IOperateNobleListener listener)
    {
        // The three setters differ only in the hide kind, 0, 1 or 2, that they pass on.
        modifyHideSetting(0, isHide, listener);
    }

    /**
     * 设置隐藏类型 1 的隐藏开关
     */
    public void setHideKindOne(final boolean isHide, IOperateNobleListener listener)
    {
        modifyHideSetting(1, isHide, listener);
    }

    /**
     * 设置隐藏类型 2 的隐藏开关
     */
    public void setHideKindTwo(final boolean isHide, IOperateNobleListener listener)
    {
        modifyHideSetting(2, isHide, listener);
    }

    public void reset()
    {

    }

    /**
     * Sends sub-command 9 with the kind and a 1/0 switch. For example, setHideKindOne(true, l)
     * sends hide_kind 1 and hide_switch 1. The listener gets the reply code, or -1, -100, -101 or
     * -102 as in the other operations.
     */
    private void modifyHideSetting(final int hideKind, final boolean isHide, final IOperateNobleListener listener)
    {
        LogUtil.i("NobleOperator", "start modify hide setting");
        NobleProto.NobleHideReq reqData = new NobleProto.NobleHideReq();
        reqData.hide_kind.set(hideKind);
        reqData.hide_switch.set(isHide ? 1 : 0);
        new CsTask()
                .setCmd(26677)
                .setSubCmd(9)
                .setRecvCallback(new OnCsRecv()
                {
                    @Override
                    public void onRecv(byte[] data)
                    {
                        if (data != null && listener != null)
                        {
                            NobleProto.NobleHideRsp rsp = new NobleProto.NobleHideRsp();
                            try
                            {
                                rsp.mergeFrom(data);
                                int retCode = -1;
                                // This reply names its code field ret_code.
                                if (rsp.ret_code.has())
                                {
                                    retCode = rsp.ret_code.get();
                                }
                                LogUtil.i("NobleOperator", "modify hide setting result, result = " + retCode
                                        + ", type = " + hideKind + ", isHide = " + isHide);
                                listener.onOperateCompleted(retCode);
                            } catch (InvalidProtocolBufferMicroException ex)
                            {
                                LogUtil.logException(ex);
                                LogUtil.i("NobleOperator", "modify hide setting InvalidProtocolBufferMicroException, type = "
                                        + hideKind + ", isHide = " + isHide);
                                listener.onOperateCompleted(-102);
                            }
                        }
                    }
                })
                .setErrorCallback(new OnCsError()
                {
                    @Override
                    public void onError(int code, String msg)
                    {
                        if (listener != null)
                        {
                            LogUtil.i("NobleOperator", "modify hide setting error, code = " + code + ", msg = " + msg);
                            listener.onOperateCompleted(-100);
                        }
                    }
                })
                .setTimeoutCallback(new OnCsTimeout()
                {
                    @Override
                    public void onTimeout()
                    {
                        if (listener != null)
                        {
                            LogUtil.i("NobleOperator", "modify hide setting timeout");
                            listener.onOperateCompleted(-101);
                        }
                    }
                })
                .sendMessage(reqData);
    }

}
