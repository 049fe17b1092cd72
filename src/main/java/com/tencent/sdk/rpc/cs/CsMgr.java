/*
 * Sends requests through a WNS client and routes each response to the task's receive or error
 * callback. If the task names a service, sendRequest sends the payload raw through
 * sendNoAuthRequest, and noAuthCallback handles the reply. Otherwise it wraps the payload in a
 * ForwardReq built from coreInfo, records the task in pendingTasks and lets forwardCallback handle
 * the reply. forwardCallback unwraps the ForwardRsp, gunzips the payload when needed, resends
 * failed attempts through sendRequest and throttles diagnostic log reports. sendRequest and
 * forwardCallback both synchronize on pendingTasks before touching it.
 */
package com.tencent.sdk.rpc.cs;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.sdk.rpc.cs.CsUtil.TaskWrapper;
import com.tencent.component.account.impl.protocol.wnshead.ForwardReq;
import com.tencent.component.account.impl.protocol.wnshead.ForwardRsp;
import com.tencent.sdk.util.LogUtil;
import com.tencent.wns.client.WnsClient;
import com.tencent.wns.client.WnsClientLog;
import com.tencent.wns.ipc.RemoteCallback;
import com.tencent.wns.ipc.RemoteData.TransferArgs;
import com.tencent.wns.ipc.RemoteData.TransferResult;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * CS网络请求管理类
 */
public class CsMgr
{

    /**
     * Forwarded tasks that are still waiting for a response. A response whose task is no longer in
     * the set is treated as expired and dropped.
     */
    Set<TaskWrapper> pendingTasks;
    WnsClient wnsClient;
    CoreInfo coreInfo;
    /**
     * Used only as the log label in this class.
     */
    final String serviceName = "";
    RemoteCallback.TransferCallback forwardCallback;
    RemoteCallback.TransferCallback noAuthCallback;
    /**
     * Minimum gap between log reports: 10 * 60 * 1000 = 600000 ms, which is ten minutes.
     */
    final long reportIntervalMs = 10 * 60 * 1000;
    final long longIntervalMs = 60 * 60 * 1000;
    /**
     * The key under which recordErrorCode stores each error code.
     */
    final String defaultKey = "";
    boolean closed = false;

    private CsMgr()
    {
        pendingTasks = new HashSet<TaskWrapper>();

        forwardCallback = new RemoteCallback.TransferCallback()
        {

            @Override
            public void a(TransferArgs request,
                                   TransferResult transferResult)
            {
                // This is the same task attached to the request in sendRequest, so the response
                // reaches the original caller's callbacks.
                TaskWrapper task = (TaskWrapper) request.a();
                if (task == null)
                {
                    return;
                }
                // The contains check and the removal happen under one lock, so a second response
                // for the same send finds the task gone and is dropped. sendRequest adds the task
                // back on each resend.
                synchronized (pendingTasks)
                {
                    if (pendingTasks.contains(task))
                    {
                        // The cmd and sub-cmd hex are joined with no separator: cmdId 0x426 and
                        // subCmdId 1 print as 4261.
                        LogUtil.printLabeled(serviceName, "wns succeed back 0x" + Integer.toHexString(task.cmdId) + "" + Integer.toHexString(task.subCmdId));
                        pendingTasks.remove(task);
                    } else
                    {// 已经丢弃
                        LogUtil.printLabeled(serviceName, "expired 0x" + Integer.toHexString(task.cmdId) + "" + Integer.toHexString(task.subCmdId));
                        return;
                    }
                }

                // Silent tasks get neither callback, even on failure, but they have already been
                // removed from the pending set above.
                if (task.silent)
                {
                    LogUtil.printLabeled(serviceName, "");
                    return;
                }
                // A non-zero value here is a transport failure and goes to the last else branch.
                // Zero leads on to the backend result check.
                int resultCode = transferResult.c();
                if (resultCode == 0)
                {//wns 接通的
                    int ret = transferResult.d();
                    if (ret == 0)
                    {//后台返回
                        byte[] data = transferResult.f();
                        ForwardRsp rsp = new ForwardRsp();
                        try
                        {
                            rsp.mergeFrom(data);
                            // The error is delivered with busi_error_msg, and the report flag is
                            // never checked on this path.
                            if (rsp.busi_error_code.has() && rsp.busi_error_code.get() != 0)
                            {//业务错误，不执行重试
                                if (task.errorCallback != null)
                                {
                                    task.errorCallback.onError(rsp.busi_error_code.get(), rsp.busi_error_msg.get());
                                }
                                LogUtil.printValue(serviceName,"business error code (0x" + Integer.toHexString(task.cmdId) + "" + Integer.toHexString(task.subCmdId) + "#" + rsp.busi_error_code.get() + ")");
                                return;
                            }
                            byte[] buf = rsp.busi_buf.get().toByteArray();
                            // stream_type 1 marks a gzip payload, which matches what sendRequest
                            // asks for. If decompression fails, buf is set to null, so the receive
                            // callback below is skipped.
                            if (rsp.stream_type.has() && rsp.stream_type.get() == 1)
                            {
                                try
                                {
                                    buf = GZipUtil.gunzip(buf);
                                } catch (Exception e)
                                {
                                    e.printStackTrace();
                                    buf = null;
                                }
                            }
                            // The receive callback also needs busi_buf to be present, so a reply
                            // without it delivers nothing.
                            if (buf != null && task.recvCallback != null && rsp.busi_buf.has())
                            {
                                task.recvCallback.onRecv(buf);
                            }
                            if (rsp.report.has() && rsp.report.get() == 1)
                            {//上报
                                // Reporting is throttled, so repeated report flags give at most
                                // one report per interval.
                                reportWnsCmd();
                            }
                        } catch (InvalidProtocolBufferMicroException e)
                        {
                            // An unparseable reply counts as a failed attempt. Starting from
                            // retryCount 3, the count goes 2 then 1 (a resend each time), then 0,
                            // so the task is sent three times in all before onError(1000001)
                            // fires.
                            task.retryCount--;
                            if (task.retryCount > 0)
                            {//重试
                                // sendRequest puts the task back into pendingTasks, so its next
                                // response is accepted.
                                sendRequest(task);
                            } else
                            {
                                //callback error
                                if (task.errorCallback != null)
                                {
                                    task.errorCallback.onError(1000001, "");
                                }
                            }
                        }
                    } else
                    {//业务后台返回错误码
                        LogUtil.printValue(serviceName, "业务后台错误(0x" + Integer.toHexString(task.cmdId) + "" + Integer.toHexString(task.subCmdId) + "#" + ret + ")");
                        recordErrorCode(defaultKey, ret);
                        task.retryCount--;
                        if (task.retryCount > 0)
                        {
                            sendRequest(task);
                        } else
                        {//错误回调出去
                            if (task.errorCallback != null)
                            {
                                // On the last failure, the payload is parsed as a ForwardRsp. If
                                // that succeeds and busi_error_msg is set, the message replaces
                                // the bare code text.
                                byte[] data = transferResult.f();
                                ForwardRsp rsp = new ForwardRsp();
                                String msg = ret + "";
                                try
                                {
                                    rsp.mergeFrom(data);
                                    if (rsp.busi_error_msg.has()) msg = rsp.busi_error_msg.get();
                                } catch (Exception e)
                                {
                                    LogUtil.printValue(serviceName, "parse biz error " + e.getLocalizedMessage());
                                }

                                task.errorCallback.onError(ret, msg);
                            }
                            // Parses the same payload again to read the report flag. A parse
                            // failure here only skips the report; the error callback has already
                            // run.
                            try
                            {
                                byte[] data = transferResult.f();
                                if (data != null && data.length > 0)
                                {
                                    ForwardRsp srsp = new ForwardRsp();
                                    srsp.mergeFrom(data);
                                    if (srsp.report.has() && srsp.report.get() == 1)
                                    {
                                        reportWnsCmd();
                                    }
                                }
                            } catch (Exception e)
                            {

                            }
                        }
                    }
                } else
                {
                    // Transport failures follow the same decrement-and-resend rule, and the final
                    // error message comes from CsUtil.getErrorMessage.
                    LogUtil.printValue(serviceName, CsUtil.getErrorMessage(resultCode) + "" + Integer.toHexString(task.cmdId) + "" + Integer.toHexString(task.subCmdId) + "#" + resultCode + ")");
                    recordErrorCode(defaultKey, resultCode);
                    task.retryCount--;
                    if (task.retryCount > 0)
                    {
                        sendRequest(task);
                    } else
                    {//错误回调出去
                        if (task.errorCallback != null)
                        {
                            task.errorCallback.onError(resultCode, CsUtil.getErrorMessage(resultCode) + "");
                        }
                    }
                }
            }

        };

        // No-auth replies bypass pendingTasks, the silent flag, retries, ForwardRsp unwrapping and
        // gzip; the raw bytes go straight to the receive callback.
        noAuthCallback = new RemoteCallback.TransferCallback()
        {
            @Override
            public void a(TransferArgs args, TransferResult result)
            {
                TaskWrapper task = (TaskWrapper) args.a();
                if (task == null)
                {
                    return;
                }
                int resultCode = result.c();
                if (resultCode == 0)
                {//wns 接通的
                    int ret = result.d();
                    if (ret == 0)
                    {//后台返回
                        if (task.recvCallback != null)
                        {
                            byte[] response = result.f();
                            task.recvCallback.onRecv(response);
                        }
                    } else
                    {//业务后台返回错误码
                        LogUtil.printValue(serviceName, "业务后台错误(0x" + Integer.toHexString(task.cmdId) + "" + Integer.toHexString(task.subCmdId) + "#" + ret + ")");
                        if (task.errorCallback != null)
                        {
                            // The message is just the code as text, for example 1001 becomes
                            // "1001".
                            task.errorCallback.onError(ret, ret + "");
                        }
                    }
                } else
                {
                    LogUtil.printValue(serviceName, CsUtil.getErrorMessage(resultCode) + "" + Integer.toHexString(task.cmdId) + "" + Integer.toHexString(task.subCmdId) + "#" + resultCode + ")");
                    if (task.errorCallback != null)
                    {
                        task.errorCallback.onError(resultCode, CsUtil.getErrorMessage(resultCode) + "");
                    }
                }
            }
        };
    }

    /**
     * Sends the task's bytes unchanged to the named service and attaches the task to the request
     * so noAuthCallback can find it.
     */
    public void sendNoAuthRequest(String service, TaskWrapper task)
    {
        TransferArgs request = new TransferArgs();
        request.a(service);
        request.a(task.data);
        request.a(25000);
        request.a(task);
        wnsClient.a(request, noAuthCallback);
    }

    public void sendRequest(TaskWrapper task)
    {
        LogUtil.printLabeled(serviceName, "retry#" + task.retryCount + "" + Integer.toHexString(task.cmdId) + "" + Integer.toHexString(task.subCmdId));
        // Stamped on every attempt, including resends made from forwardCallback.
        task.lastSendTime = System.currentTimeMillis();
        // A service name selects the raw no-auth path; otherwise the payload is wrapped and
        // forwarded.
        if (task.serviceName != null)
        {
            sendNoAuthRequest(task.serviceName, task);
        } else
        {
            //add to pendingtasks
            synchronized (pendingTasks)
            {
                // The task is registered before the request goes to WNS, so its response cannot
                // arrive before the task is in pendingTasks.
                pendingTasks.add(task);
            }
            ForwardReq freq = new ForwardReq();
            freq.platform.set(401);//平台ID
            // HexUtils turns a null ticket into an empty string.
            freq.a2.set(HexUtils.toHex(coreInfo.ticket));//wns密钥,a2

            freq.busi_buf.set(ByteStringMicro.copyFrom(task.data));
            freq.version.set("1.0.1");//版本号
            freq.version_code.set(123);//版本号，整数
            // A zero uid or tinyId is replaced with a fixed value, so these fields are never sent
            // as zero.
            if (coreInfo.uid == 0) freq.uid.set(1184549860);
            else freq.uid.set(coreInfo.uid);
            if (coreInfo.tinyId == 0) freq.tinyid.set(123);
            else freq.tinyid.set(coreInfo.tinyId);
            // Asks for a gzip response; forwardCallback gunzips a reply whose stream_type is 1.
            freq.stream_type.set(1);//传输格式，0不使用GZIP压缩，1使用GZIP

            freq.codec.set(task.codec); // 透传在busibuf里面的请求协议的uni版本，0为jce ; 3为pb
            freq.client_id.set(ByteStringMicro.copyFromUtf8("scf test imei"));
            freq.target_env.set(0);

            if (coreInfo.originalKey != null)
                freq.original_key.set(new String(coreInfo.originalKey));//原始connid时使用的key

            // idType is shifted up by one: the default -1 is sent as 0, and 0 is sent as 1.
            freq.original_id_type.set(coreInfo.idType + 1);
            // Only idType 0 sends the uin; every other value, including the default -1, sends the
            // account string.
            if (coreInfo.idType == 0)
            {
                freq.original_id.set(String.valueOf(coreInfo.uin));
            } else
            {
                freq.original_id.set(String.valueOf(coreInfo.account));
            }
            if (coreInfo.originalKey != null)
                freq.original_key.set(new String(coreInfo.originalKey));//原始connid时使用的key

            // Builds the target from the command ids; for example, cmdId 0x426 and subCmdId 1 give
            // ilive.commproxy.noauth.0x426_0x1.
            String forwardService = String.format("ilive.commproxy.noauth.0x%x_0x%x", task.cmdId, task.subCmdId);
            TransferArgs request = new TransferArgs();
            request.a(forwardService);
            request.a(freq.toByteArray());
            request.a(60000);
            request.a(task);
            wnsClient.a(request, forwardCallback);
        }
    }


    private void recordErrorCode(String evt_name, int code)
    {
        //搜集错误的code
        Map<String, String> msg = new HashMap<String, String>();
        msg.put(evt_name, String.valueOf(code));
    }

    /**
     * This field is static, so every CsMgr instance shares the same report throttle.
     */
    static long lastReportTime = 0L;

    private void reportWnsCmd()
    {
        long now = System.currentTimeMillis();
        // A report fires when more than reportIntervalMs has passed or the clock has gone
        // backwards. With the last report at 1,000,000 ms, a call at 1,500,000 is skipped and a
        // call at 1,700,000 reports.
        if (now < lastReportTime || now - lastReportTime > reportIntervalMs)
        {
            LogUtil.printLabeled(serviceName, "wnsLogReport,title=wns_cmd_report,content=report");
            lastReportTime = now;
            WnsClientLog.b();
        }
    }


}
