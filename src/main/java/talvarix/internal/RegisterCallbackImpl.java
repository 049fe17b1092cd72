package talvarix.internal;

import com.qq.antibot.sdk.ABotService;
import com.qq.antibot.sdk.IRegisterCallback;

/**
 * Keeps the outcome of the device registration: the device token and state 0, which lets
 * requestToken run, or the error code as the state.
 */
public final class RegisterCallbackImpl implements IRegisterCallback {
    @Override
    public void onSuccess(String token) {
        ABotService.getTokenRef().set(token);
        ABotService.getStateCode().set(0);
    }

    @Override
    public void onError(int ret) {
        ABotService.getStateCode().set(ret);
    }
}
