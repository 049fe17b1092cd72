/*
 * Wraps one config request so it can be sent through the channel held by SvManager, with a cancel
 * flag callers can set and query.
 */
package com.tencent.shortvideo.model.cs;

import com.tencent.shortvideo.SvManager;
import com.tencent.config.CommonConfigDataProto;
import com.tencent.shortvideo.utils.net.ICSChannel;

public class CsCall {
    /**
     * Set by cancel(); request() sends regardless of this flag.
     */
    boolean cancel = false;
    CommonConfigDataProto.CommFlagBufferReq request;

    public CsCall(CommonConfigDataProto.CommFlagBufferReq request) {
        this.request = request;
    }

    public void request(ICSChannel.CsCmdCallback callback) {
        SvManager.getInstance().getChannel().requestCmd(request, callback);
    }

    public void cancel() {
        this.cancel = true;
    }

    public boolean isCanceled() {
        return cancel;
    }

    @Override
    public CsCall clone() {
        return new CsCall(request);
    }
}
