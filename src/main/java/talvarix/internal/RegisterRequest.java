package talvarix.internal;

import android.content.Context;
import android.text.TextUtils;

import com.qq.antibot.sdk.DeviceInfo;
import com.qq.antibot.sdk.HttpPoster;
import com.qq.antibot.sdk.IRegisterCallback;
import com.telrezo.sampling.ConfigStore;

/**
 * Registers this device: posts the collected device information to the server, which answers
 * with the device token.
 */
public final class RegisterRequest {
    public final Context context;
    public final IRegisterCallback callback;
    int result = -300;
    String token;

    public RegisterRequest(Context context, IRegisterCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Runs the request (blocking); the outcome is kept for deliver().
     */
    void execute() {
        try {
            String json = DeviceInfo.getInstance(context.getApplicationContext()).toJsonString();
            StringBuilder rsp = new StringBuilder();
            result = HttpPoster.post(ConfigStore.getInstance().getServerUrl() + "/register", "application/json", "UTF-8", json, rsp);
            token = rsp.toString().trim();
            if (result == 0 && TextUtils.isEmpty(token)) {
                result = -7005;
            }
        } catch (Exception e) {
            result = -7002;
        }
    }

    void deliver() {
        if (result == 0) {
            callback.onSuccess(token);
        } else {
            callback.onError(result);
        }
    }
}
