// Stand-in for the app's server (the WNS access layer and the business servers behind it), which can't be had.
// The WNS client stand-in (com.tencent.wns.client.WnsClient) hands it every transfer. It records each request
// (command, sub-command, body) and answers with what a test or a run queued for that command, or with an empty
// reply of that command's kind (the reply message with every field at its default) when nothing is queued.
// Commands under "ilive.commproxy." go through the forward proxy: the body is a ForwardReq whose busi_buf is the
// business request, and the answer is a ForwardRsp around the business reply; "...0x<cmd>_0x<subcmd>" names the
// command. Any other command (trpc/service commands) carries the business bytes as they are.
package com.tencent.wns.backend;

import com.tencent.component.account.impl.protocol.wnshead;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.sdk.rpc.cs.protocol.shit.Oldpushhead;
import com.tencent.wns.client.WnsClient;
import com.tencent.wns.data.PushData;
import com.tencent.wns.ipc.RemoteData;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Backend {

    public static final class Request {
        public final int cmd;
        public final int subCmd;
        public final String serviceCmd;
        public final byte[] body;

        Request(int cmd, int subCmd, String serviceCmd, byte[] body) {
            this.cmd = cmd;
            this.subCmd = subCmd;
            this.serviceCmd = serviceCmd;
            this.body = body;
        }
    }

    private static final class Answer {
        final boolean timeout;
        final int code;
        final String msg;
        final byte[] body;

        Answer(boolean timeout, int code, String msg, byte[] body) {
            this.timeout = timeout;
            this.code = code;
            this.msg = msg;
            this.body = body;
        }
    }

    private static final String PROXY_PREFIX = "ilive.commproxy.";
    private static final Pattern PROXY_CMD = Pattern.compile("0x([0-9a-fA-F]+)_0x([0-9a-fA-F]+)$");

    private static final List<Request> requests = new ArrayList<Request>();
    private static final Map<String, Deque<Answer>> queued = new HashMap<String, Deque<Answer>>();

    private Backend() {
    }

    public static synchronized void reset() {
        requests.clear();
        queued.clear();
    }

    public static void queueReply(int cmd, int subCmd, byte[] body) {
        queue(key(cmd, subCmd), new Answer(false, 0, null, body));
    }

    public static void queueReply(String serviceCmd, byte[] body) {
        queue(serviceCmd, new Answer(false, 0, null, body));
    }

    public static void queueError(int cmd, int subCmd, int code, String msg) {
        queue(key(cmd, subCmd), new Answer(false, code, msg, null));
    }

    public static void queueTimeout(int cmd, int subCmd) {
        queue(key(cmd, subCmd), new Answer(true, 0, null, null));
    }

    public static synchronized List<Request> requests() {
        return Collections.unmodifiableList(new ArrayList<Request>(requests));
    }

    public static synchronized Request lastRequest(int cmd, int subCmd) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            Request r = requests.get(i);
            if (r.serviceCmd == null && r.cmd == cmd && r.subCmd == subCmd) {
                return r;
            }
        }
        return null;
    }

    /** The server pushes a message of kind cmd to the logged-in account (an old push with no room). */
    public static void push(int cmd, byte[] body) {
        push(0, cmd, body);
    }

    /**
     * The server pushes a message of kind cmd to the viewers of room roomId: an old push, a push list
     * (Oldpushhead.PushPkgList) with the room as its subroom, sent as a push without a new-push command.
     */
    public static void push(long roomId, int cmd, byte[] body) {
        Oldpushhead.PushPkg pkg = new Oldpushhead.PushPkg();
        pkg.cmd.set(cmd);
        pkg.data.set(ByteStringMicro.copyFrom(body));
        Oldpushhead.PushPkgList list = new Oldpushhead.PushPkgList();
        list.list.add(pkg);
        list.subroom.set((int) roomId);
        WnsClient.deliverPush(new PushData(0, list.toByteArray()));
    }

    /** The server takes the session away: it was logged in elsewhere (the WNS login failure 3020 with the server's tip). */
    public static void kickoff(String tip) {
        WnsClient.deliverServerLoginFailed(3020, tip);
    }

    /**
     * Serves one transfer of the WNS client: returns its result, or null when the server does not answer.
     */
    public static RemoteData.TransferResult serve(String command, byte[] data) {
        if (command != null && command.startsWith(PROXY_PREFIX)) {
            return serveForward(command, data);
        }
        Answer answer = take(record(0, 0, command, data));
        if (answer == null) {
            return new RemoteData.TransferResult(0, 0, new byte[0]);
        }
        if (answer.timeout) {
            return null;
        }
        return new RemoteData.TransferResult(0, answer.code, answer.body != null ? answer.body : new byte[0]);
    }

    private static RemoteData.TransferResult serveForward(String command, byte[] data) {
        wnshead.ForwardReq req = new wnshead.ForwardReq();
        try {
            req.mergeFrom(data);
        } catch (Exception e) {
            req.clear();
        }
        if (!req.stream_type.has()) {
            // no forward head (CsMgr always sets stream_type): a service route, body and answer go raw
            Answer answer = take(record(0, 0, command, data));
            if (answer != null && answer.timeout) {
                return null;
            }
            return new RemoteData.TransferResult(0, answer != null ? answer.code : 0,
                    answer != null && answer.body != null ? answer.body : new byte[0]);
        }
        byte[] body = req.busi_buf.get().toByteArray();
        Matcher m = PROXY_CMD.matcher(command);
        Request request = m.find()
                ? record(Integer.parseInt(m.group(1), 16), Integer.parseInt(m.group(2), 16), null, body)
                : record(0, 0, command, body);
        Answer answer = take(request);
        if (answer != null && answer.timeout) {
            return null;
        }
        wnshead.ForwardRsp rsp = new wnshead.ForwardRsp();
        if (answer != null && answer.code != 0) {
            rsp.busi_error_code.set(answer.code);
            rsp.busi_error_msg.set(answer.msg != null ? answer.msg : "");
        } else {
            rsp.busi_buf.set(ByteStringMicro.copyFrom(answer != null && answer.body != null ? answer.body : new byte[0]));
        }
        return new RemoteData.TransferResult(0, 0, rsp.toByteArray());
    }

    private static synchronized Request record(int cmd, int subCmd, String serviceCmd, byte[] body) {
        Request request = new Request(cmd, subCmd, serviceCmd, body);
        requests.add(request);
        return request;
    }

    private static synchronized Answer take(Request request) {
        Deque<Answer> answers = queued.get(request.serviceCmd != null ? request.serviceCmd : key(request.cmd, request.subCmd));
        return answers == null ? null : answers.poll();
    }

    private static synchronized void queue(String key, Answer answer) {
        Deque<Answer> answers = queued.get(key);
        if (answers == null) {
            answers = new ArrayDeque<Answer>();
            queued.put(key, answers);
        }
        answers.add(answer);
    }

    private static String key(int cmd, int subCmd) {
        return cmd + "/" + subCmd;
    }
}
