/*
 * Asks the server whether a piece of text passes the word-security check and hands the outcome to
 * a callback. The word is sent as UTF-8 in a SecurityReq under command 0x6009, sub-command 1. The
 * server's ret_code goes to result(), and a transport or parse failure goes to error() with one of
 * three local codes. Every path is a no-op when the listener is null.
 */
package com.tencent.now.app.shortvideo.logic;

import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.kernel.net.ChannelManager;
import com.tencent.ilive_words_security.WordsSecurity;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;

public class WordsCheck {

    public static final String TAG = "WordsCheck";

    /**
     * Local codes for OnResultListener.error, separate from the server's ret_code.
     */
    public static final int NO_NETWORK = 1;
    public static final int TIME_OUT = 2;
    public static final int ERROR = 3;


    /**
     * Returns at once and reports later through the listener.
     */
    public static void check(final String word, final OnResultListener listener) {
        final WordsSecurity.SecurityReq securityReq = new WordsSecurity.SecurityReq();
        securityReq.check_word.set(ByteStringMicro.copyFromUtf8(word));
        // The network check runs before the empty check, so an empty word while offline reports
        // NO_NETWORK, not result(0).
        if (!ChannelManager.getInstance().isNetworkAvailable()) {
            if (listener != null) {
                listener.error(NO_NETWORK);
            }
            return;
        }
        // Empty or null text counts as passing with code 0 and never reaches the server.
        if (TextUtils.isEmpty(word)) {
            if (listener != null) {
                listener.result(0);
            }
            return;
        }
        new CsTask().setCmd(0x6009).setSubCmd(1).setRecvCallback(new OnCsRecv() {
            @Override
            public void onRecv(byte[] data) {
                WordsSecurity.SecurityRsp rsp = new WordsSecurity.SecurityRsp();
                try {
                    rsp.mergeFrom(data);
                    // A reply that parses but has no ret_code counts as ERROR, like a parse
                    // failure.
                    if (rsp.ret_code.has()) {
                        int code = rsp.ret_code.get();
                        LogUtil.i(TAG, "ret_code = " + code);
                        if (listener != null) {
                            listener.result(code);
                        }
                    } else {
                        LogUtil.i(TAG, "has not ret_code");
                        if (listener != null) {
                            listener.error(ERROR);
                        }
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    LogUtil.logException(TAG, e);
                    if (listener != null) {
                        listener.error(ERROR);
                    }
                }
            }
        }).setTimeoutCallback(new OnCsTimeout() {
            @Override
            public void onTimeout() {
                LogUtil.i(TAG,"onTimeout" );
                if (listener != null) {
                    listener.error(TIME_OUT);
                }
            }
        }).setTimeout(15000L).setErrorCallback(new OnCsError() {
            @Override
            public void onError(int i, String s) {
                LogUtil.i(TAG,"onError, code=" + i + "msg=" + s);
                if (listener != null) {
                    listener.error(ERROR);
                }
            }
        }).sendMessage(securityReq);
    }

    /**
     * Each check calls exactly one of these two methods; retCode comes from the server, and
     * errorCode is one of the constants above.
     */
    public interface OnResultListener {

        void result(int retCode);

        void error(int errorCode);
    }

}
