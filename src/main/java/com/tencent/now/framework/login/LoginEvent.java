/*
 * Event carrying a login outcome in public fields: success, code, message and payload. The
 * constructor logs each creation and keeps the caller's payload array rather than a copy.
 */
package com.tencent.now.framework.login;

import com.tencent.component.core.log.LogUtil;

public class LoginEvent {
    public boolean success;
    public int code;
    public byte[] payload;
    public String message;

    public LoginEvent(boolean s, int subCode, String subMessage, byte[] payloadData) {
        LogUtil.i("loginevent", "create login event object");
        success = s;
        code = subCode;
        payload = payloadData;
        message = subMessage;
    }

}
