// The error consumer of the rx CS channel (see RxCsTask): sorts the failure
// into timeout, parse error, server/transport error and anything else.
package com.tencent.now.framework.channel.rx;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import io.reactivex.functions.Consumer;

public abstract class RxCsError implements Consumer<Throwable> {

    @Override
    public void accept(Throwable t) {
        if (t instanceof RxCsTask.CsTimeOutException) {
            onTimeout((RxCsTask.CsTimeOutException) t);
        } else if (t instanceof InvalidProtocolBufferMicroException) {
            onParseError((InvalidProtocolBufferMicroException) t);
        } else if (t instanceof RxCsTask.CsErrorException) {
            RxCsTask.CsErrorException e = (RxCsTask.CsErrorException) t;
            onCsError(e.code, e.msg);
        } else {
            onOtherError(t);
        }
    }

    public abstract void onTimeout(RxCsTask.CsTimeOutException e);

    public abstract void onParseError(InvalidProtocolBufferMicroException e);

    /** A CS error; by default handed to onError. */
    public void onCsError(int code, String msg) {
        onError(code, msg);
    }

    public void onError(int code, String msg) {
    }

    public void onOtherError(Throwable t) {
        onError(-1, String.valueOf(t));
    }
}
