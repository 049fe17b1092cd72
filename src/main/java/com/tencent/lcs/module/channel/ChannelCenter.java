/*
 * Forwards a client's byte payload over the account's channel and relays the outcome back to that
 * client. The runtime calls process with a ToService request. handleRequest reads the payload and
 * command fields from its bundle, picks one of three send overloads, and each callback turns the
 * result into a response bundle through sendResponse. setAccount must have run before a request
 * arrives, because the channel is fetched from the account on every request. The lifecycle hooks
 * do nothing.
 */
package com.tencent.lcs.module.channel;

import android.content.Context;
import android.os.Bundle;

import com.tencent.component.core.log.LogMgr;
import com.tencent.component.interfaces.account.Account;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.core.LcsRuntimeComponent;
import com.tencent.lcs.ipc.LcsHelper;
import com.tencent.lcs.service.reqrsp.ClientRequest;
import com.tencent.lcs.service.reqrsp.ToService;

/**
 * 通道代理
 */
public class ChannelCenter implements LcsRuntimeComponent, ClientRequest {

    /**
     * Set only through setAccount. handleRequest dereferences it without a null check.
     */
    Account account;

    @Override
    public int what() {
        // Constant id returned to the runtime through the ClientRequest contract; requests
        // carrying it are handed to process.
        return 3;
    }

    @Override
    public void process(final ToService service) {
        handleRequest(service);
    }

    // ///////////// 生命周期 ////////////////////////////////

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {

    }

    // ///////////////////// 内部实现 ////////////////////////

    void handleRequest(ToService service) {
        // The bundle is expected to be non-null; a request without data would fail here.
        Bundle extra = service.data;
        final byte[] submitData = extra.getByteArray("KEY_CHANNEL_DATA");
        // Without a payload the request is dropped silently, and the client gets no response at
        // all.
        if (submitData != null) {
            int cmdId = extra.getInt("KEY_CHANNEL_CMD", 0);
            int moduleId = extra.getInt("KEY_CHANNEL_SUBCMD", 0);
            // The int stored under the codec key is passed to send as its timeout argument.
            int timeout = extra.getInt("KEY_CHANNEL_CODEC", 0);
            String trpcCmd = extra.getString("KEY_CHANNEL_TRPC_CMD");
            String trpcCmd2 = extra.getString("KEY_CHANNEL_STR_CMD");
            Channel channel = account.getChannel();
            // Precedence is a non-empty tRPC command first, then a non-zero numeric command, then
            // the string command. For example, with trpcCmd "" and cmdId 5, the numeric overload
            // is used.
            if (trpcCmd != null && trpcCmd.length() > 0) {
                channel.send(trpcCmd, submitData, new Channel.OnChannel() {

                    @Override
                    public void onTimeout() {
                        // Response kinds are 0 for data, 1 for timeout and 2 for failure. The log
                        // is flushed only on the two error paths.
                        sendResponse(service, 1, 0, null, null);
                        flushLog();
                    }

                    @Override
                    public void onResponse(byte[] data) {
                        sendResponse(service, 0, 0, null, data);
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        sendResponse(service, 2, error, msg, null);
                        flushLog();
                    }
                }, timeout);
            } else if (cmdId != 0) {
                channel.send(cmdId, moduleId, submitData, new Channel.OnChannel() {

                    @Override
                    public void onTimeout() {
                        sendResponse(service, 1, 0, null, null);
                        flushLog();
                    }

                    @Override
                    public void onResponse(byte[] data) {
                        sendResponse(service, 0, 0, null, data);
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        sendResponse(service, 2, error, msg, null);
                        flushLog();
                    }

                }, timeout);
            } else if (trpcCmd2 != null) {
                // This overload takes no timeout argument, so the timeout value read above is not
                // used on this path.
                channel.send(trpcCmd2, submitData, new Channel.OnChannel() {
                    @Override
                    public void onTimeout() {
                        sendResponse(service, 1, 0, null, null);
                        flushLog();
                    }

                    @Override
                    public void onResponse(byte[] data) {
                        sendResponse(service, 0, 0, null, data);
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        sendResponse(service, 2, error, msg, null);
                        flushLog();
                    }

                });
            } else {
                // Reached when no command is usable. It reports a failure with code 1 so the
                // client is not left waiting.
                sendResponse(service, 2, 1, "invalid request", null);
            }
        }
    }

    void sendResponse(ToService service, int what, int code, String msg, byte[] data) {
        // Packs kind, code, message and data into one bundle, which the runtime routes back to the
        // original requester.
        Bundle response = LcsHelper.buildBundle(what, code, msg, data);
        LcsRuntime.getInstance().sendResponse(service, response);
    }

    @Override
    public void setAccount(Account account) {
        this.account = account;
    }

    private void flushLog() {
        LogMgr.flush();
    }
}
