/*
 * Bridges client processes' IM requests to one IIMProxy created in onCreate, so login, logout and
 * process all need onCreate to have run first. Each request is answered through sendResponse on
 * that same request with a bundle carrying a boolean status and, on failure, error_code and
 * error_msg. The result, error and reply helpers build these bundles, and bytesReply and idsReply
 * wrap the proxy's answers in the same shape. Login state lives in the loggedIn flag, which is set
 * before the asynchronous login starts and cleared when it fails or on logout.
 */
package com.tencent.lcs.module.im;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.tencent.component.interfaces.account.Account;
import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.core.LcsRuntimeComponent;
import com.tencent.lcs.service.reqrsp.ClientRequest;
import com.tencent.lcs.service.reqrsp.ToService;
import com.tencent.now.im.IMConfig;
import com.tencent.now.im.account.IMUser;
import com.tencent.now.im.proxy.Conversation;
import com.tencent.now.im.proxy.IIMProxy;
import com.tencent.now.im.proxy.IMMessage;
import com.tencent.now.im.proxy.IMSDKProxy;
import com.tencent.now.im.proxy.OnIMMessagePush;

import java.util.ArrayList;

/**
 * The IM module of the LCS service (module 12). It holds the IM client (IMSDKProxy): after the
 * account's login it signs the account in to IM and tells the client processes (IM_CMD 1), on
 * logout signs it out (IM_CMD 2), and passes on new messages (IM_CMD 15) and IM pushes (IM_CMD 16).
 * The clients' IM requests come by sub-command: 3 multi-video info/app request, 4 request by
 * command, 5/6 tiny id and user id lookups, 7 quality report, 9 conversations, 10 messages, 11 send,
 * 12 delete a conversation, 13 mark conversations read.
 */
public class IMCenter implements LcsRuntimeComponent, ClientRequest {

    Account account;
    /**
     * Becomes true when login starts, not when it succeeds, so a second login(false) made while
     * the first is pending does nothing.
     */
    boolean loggedIn = false;
    IIMProxy imProxy;
    /**
     * The elapsedRealtime at the last successful login, or 0 until one succeeds. It is attached to
     * every IM push sent to clients.
     */
    long loginElapsedTime;

    @Override
    public int what() {
        return 12;
    }

    public void login(boolean force) {
        // Without an account nothing happens. force re-runs the login even while the flag is set.
        if (account == null || (loggedIn && !force)) {
            return;
        }
        loggedIn = true;
        // The uid is read once when login starts, and the success notification reports this value.
        final long uid = account.getAccountInfo().getUid();
        imProxy.login(new IIMProxy.CommonValueCallback<IMUser>() {
            @Override
            public void onSuccess(IMUser user) {
                loginElapsedTime = SystemClock.elapsedRealtime();
                Bundle bundle = new Bundle();
                bundle.putInt("IM_CMD", 1);
                bundle.putBoolean("status", true);
                bundle.putLong("uin", uid);
                bundle.putLong("tiny_id", user.getUid());
                bundle.putInt("app_id", IMConfig.sdkAppId);
                bundle.putInt("account_type", IMConfig.accountType);
                LcsRuntime.getInstance().sendToClient(null, 12, bundle);
            }

            @Override
            public void onError(int code, String msg) {
                // Clearing the flag lets a later login(false) try again. The failure goes out with
                // error_type 4 and the proxy's code and message.
                loggedIn = false;
                Bundle bundle = new Bundle();
                bundle.putInt("IM_CMD", 1);
                bundle.putBoolean("status", false);
                bundle.putInt("error_type", 4);
                bundle.putInt("error_code", code);
                bundle.putString("error_msg", msg);
                LcsRuntime.getInstance().sendToClient(null, 12, bundle);
            }
        }, String.valueOf(uid), "");
    }

    public void logout() {
        // The flag is cleared before the proxy answers, so login(false) works again at once. In
        // the callback shown, only success sends IM_CMD 2.
        loggedIn = false;
        imProxy.logout(new IIMProxy.CommonCallback() {
            @Override
            public void onSuccess() {
                Bundle bundle = new Bundle();
                bundle.putInt("IM_CMD", 2);
                bundle.putBoolean("status", true);
                LcsRuntime.getInstance().sendToClient(null, 12, bundle);
            }
        });
    }

    @Override
    public void process(final ToService request) {
        // A missing data bundle is treated as empty, so the key lookups below return null or 0
        // instead of throwing.
        Bundle param = request.data != null ? request.data : new Bundle();
        // This is set before the first read, because the first read unpacks a bundle that arrived
        // over IPC, and getParcelable must be able to load the IMMessage class.
        param.setClassLoader(getClass().getClassLoader());
        // Null when the key is absent. It is passed to the proxy as is.
        byte[] data = param.getByteArray("data");
        switch (request.cmd) {
            case 3:
                // Only whether request_param is present, not its value, chooses between the app
                // request, which also carries that long, and the info query.
                if (param.containsKey("request_param")) {
                    imProxy.sendMultiVideoAppRequest(data, bytesReply(request), param.getLong("request_param"));
                } else {
                    imProxy.queryMultiVideoInfo(data, bytesReply(request));
                }
                break;
            case 4:
                // Sub-command 4 reads cmd_av_request as a String, while 7 reads the same key as an
                // int. A value stored with the other type yields null or 0.
                imProxy.sendRequest(param.getString("cmd_av_request"), data, bytesReply(request));
                break;
            case 7:
                imProxy.reportQuality(param.getInt("cmd_av_request"), data, bytesReply(request));
                break;
            case 5:
                imProxy.tinyIdsToUserIds(param.getLongArray("tiny_id"), idsReply(request));
                break;
            case 6:
                imProxy.userIdsToTinyIds(param.getStringArray("uin"), idsReply(request));
                break;
            case 9:
                imProxy.getConversations(param.getLongArray("friend_id"), new IIMProxy.CommonValueCallback<ArrayList<Conversation>>() {
                    @Override
                    public void onSuccess(ArrayList<Conversation> value) {
                        // On success the list goes under data and its size under
                        // CONVERSATION_SIZE.
                        Bundle result = result(true);
                        result.putParcelableArrayList("data", value);
                        result.putInt("CONVERSATION_SIZE", value.size());
                        reply(request, result);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        reply(request, error(code, msg));
                    }
                });
                break;
            case 10:
                imProxy.getMessages(param.getInt("num"), param.getLong("friend_id"), new IIMProxy.CommonValueCallback<ArrayList<IMMessage>>() {
                    @Override
                    public void onSuccess(ArrayList<IMMessage> value) {
                        Bundle result = result(true);
                        result.putParcelableArrayList("data", value);
                        reply(request, result);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        reply(request, error(code, msg));
                    }
                });
                break;
            case 11:
                // The parcelable under data is cast to IMMessage. Any other type stored there
                // throws ClassCastException here.
                imProxy.sendMessage(param.getLong("friend_id"), (IMMessage) param.getParcelable("data"), new IIMProxy.OnSendMessage() {
                    @Override
                    public void onSuccess() {
                        reply(request, result(true));
                    }

                    @Override
                    public void onError(int code, String msg, long msgId) {
                        // The failure reply also carries the msg_id that the proxy reports.
                        Bundle result = error(code, msg);
                        result.putLong("msg_id", msgId);
                        reply(request, result);
                    }
                });
                break;
            case 12:
                // friendId is captured so the success reply echoes it under data. The unread value
                // the proxy returns is not passed on.
                final long friendId = param.getLong("friend_id");
                imProxy.deleteConversation(friendId, new IIMProxy.CommonValueCallback<Long>() {
                    @Override
                    public void onSuccess(Long unread) {
                        Bundle result = result(true);
                        result.putLong("data", friendId);
                        reply(request, result);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        reply(request, error(code, msg));
                    }
                });
                break;
            case 13:
                // Only an onSuccess is given here, so a reply is sent only on success.
                imProxy.markConversationsRead(param.getLongArray("data"), new IIMProxy.CommonCallback() {
                    @Override
                    public void onSuccess() {
                        reply(request, result(true));
                    }
                });
                break;
            default:
                // An unknown sub-command still gets a reply: error code -1 with the sub-command in
                // the message.
                reply(request, error(-1, "unknown im sub command " + request.cmd));
                break;
        }
    }

    /**
     * Used by sub-commands 3, 4 and 7. The proxy's bytes go under data.
     */
    private IIMProxy.CommonValueCallback<byte[]> bytesReply(final ToService request) {
        return new IIMProxy.CommonValueCallback<byte[]>() {
            @Override
            public void onSuccess(byte[] value) {
                Bundle result = result(true);
                result.putByteArray("data", value);
                reply(request, result);
            }

            @Override
            public void onError(int code, String msg) {
                reply(request, error(code, msg));
            }
        };
    }

    /**
     * Used by sub-commands 5 and 6. Both arrays go back in either direction, under uin and
     * tiny_id.
     */
    private IIMProxy.OnTransferId idsReply(final ToService request) {
        return new IIMProxy.OnTransferId() {
            @Override
            public void onSuccess(String[] userIds, long[] tinyIds) {
                Bundle result = result(true);
                result.putStringArray("uin", userIds);
                result.putLongArray("tiny_id", tinyIds);
                reply(request, result);
            }

            @Override
            public void onError(int code, String msg) {
                reply(request, error(code, msg));
            }
        };
    }

    private static Bundle result(boolean status) {
        Bundle result = new Bundle();
        result.putBoolean("status", status);
        return result;
    }

    /**
     * A failure bundle has status false plus the code and message.
     */
    private static Bundle error(int code, String msg) {
        Bundle result = result(false);
        result.putInt("error_code", code);
        result.putString("error_msg", msg);
        return result;
    }

    /**
     * Every answer to a client request leaves through this one call, paired with the original
     * request.
     */
    private static void reply(ToService request, Bundle result) {
        LcsRuntime.getInstance().sendResponse(request, result);
    }

    @Override
    public void setAccount(Account account) {
        this.account = account;
    }

    @Override
    public void onCreate(Context context) {
        // The proxy is created only here. Until then imProxy is null.
        imProxy = new IMSDKProxy(context);
        // Each incoming message is sent to clients as IM_CMD 15, with the message parcel under
        // data.
        imProxy.setMessagePushListener(new OnIMMessagePush() {
            @Override
            public void onMessageComing(IMMessage message) {
                Bundle bundle = new Bundle();
                bundle.putInt("IM_CMD", 15);
                bundle.putParcelable("data", message);
                LcsRuntime.getInstance().sendToClient(null, 12, bundle);
            }
        });
        imProxy.setPushListener(new IIMProxy.OnIMPush() {
            @Override
            public void onPush(int type, String desc, String data, long pushTimeStamp) {
                Bundle bundle = new Bundle();
                bundle.putInt("IM_CMD", 16);
                bundle.putInt("PUSH_TYPE", type);
                bundle.putString("PUSH_DESC", desc);
                bundle.putString("data", data);
                bundle.putLong("push_time_stamp", pushTimeStamp);
                // Alongside the push's own timestamp, this adds the elapsed time of the last
                // successful login, which is 0 if none has succeeded.
                bundle.putLong("login_elapsed_time_stamp", loginElapsedTime);
                LcsRuntime.getInstance().sendToClient(null, 12, bundle);
            }
        });
    }

    @Override
    public void onDestroy() {
    }
}
