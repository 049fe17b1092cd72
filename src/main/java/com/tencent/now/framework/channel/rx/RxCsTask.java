// The rx wrapper of the CS channel:
// one CsTask per subscription; the reply is parsed into the given message class.
// Failures reach onError as CsTimeOutException, CsErrorException (code, msg) or the parse exception.
package com.tencent.now.framework.channel.rx;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.now.framework.channel.CsTask;

import io.reactivex.Observable;

/**
 * Holds only the command pair, so one instance can build many observables.
 */
public class RxCsTask {

    private final int cmd;
    private final int subCmd;

    private RxCsTask(int cmd, int subCmd) {
        this.cmd = cmd;
        this.subCmd = subCmd;
    }

    public static RxCsTask create(int cmd, int subCmd) {
        return new RxCsTask(cmd, subCmd);
    }

    /**
     * Nothing is sent until subscription, and each subscriber sends its own request; the reply is
     * parsed inside the receive callback, so a missing no-arg constructor or bad bytes end in
     * onError.
     */
    public <T extends MessageMicro<T>> Observable<T> send(final MessageMicro<?> req, final Class<T> rspClass) {
        return Observable.create(emitter -> new CsTask().setCmd(cmd).setSubCmd(subCmd)
                .setRecvCallback(data -> {
                    try {
                        T rsp = rspClass.newInstance();
                        rsp.mergeFrom(data);
                        emitter.onNext(rsp);
                        // onNext then onComplete: the stream carries exactly one response.
                        emitter.onComplete();
                    } catch (Exception e) {
                        // tryOnError drops the error when the subscriber has already disposed
                        // instead of passing it to the global error handler.
                        emitter.tryOnError(e);
                    }
                })
                .setErrorCallback((code, msg) -> emitter.tryOnError(new CsErrorException(code, msg)))
                .setTimeoutCallback(() -> emitter.tryOnError(new CsTimeOutException()))
                .send(req.toByteArray()));
    }

    public <T extends MessageMicro<T>> Observable<T> request(MessageMicro<?> req, Class<T> rspClass) {
        // Only another name for send.
        return send(req, rspClass);
    }

    public static class CsTimeOutException extends Exception {
        public CsTimeOutException() {
            super("cs timeout");
        }
    }

    public static class CsErrorException extends Exception {
        public final int code;
        public final String msg;

        public CsErrorException(int code, String msg) {
            // The message carries both fields, e.g. code 1000 and msg "busy" give "cs error 1000:
            // busy".
            super("cs error " + code + ": " + msg);
            this.code = code;
            this.msg = msg;
        }
    }
}
