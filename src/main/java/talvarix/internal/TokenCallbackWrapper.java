package talvarix.internal;

import android.content.Context;

import com.qq.antibot.sdk.ITokenCallback;
import com.telrezo.sampling.ResultCallback;

import java.nio.charset.Charset;

/**
 * Turns the answer of a token request into the caller's ITokenCallback: the token text, or the
 * error code.
 */
public final class TokenCallbackWrapper implements ResultCallback {
    private final ITokenCallback callback;
    private final Context context;

    public TokenCallbackWrapper(ITokenCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public boolean onResult(int code, byte[] data) {
        if (callback == null) {
            return false;
        }
        if (code == 0) {
            callback.onSuccess(new String(data, Charset.forName("UTF-8")));
            return true;
        }
        callback.onError(code);
        return false;
    }
}
