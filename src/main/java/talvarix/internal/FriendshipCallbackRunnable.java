/*
 * Captures a friendship callback together with a fixed code and description, and hands both to the
 * callback's a method each time run is invoked.
 */
package talvarix.internal;

import com.tencent.TIMFriendshipManager;

public final class FriendshipCallbackRunnable implements Runnable{
    /**
     * @param callback 业务回调{@link TIMFriendshipManager.aj}
     */
    public FriendshipCallbackRunnable(TIMFriendshipManager.aj callback, int code, String desc){
        this.callback = callback;
        this.code = code;
        this.desc = desc;
    }

    @Override
    public final void run() {
        callback.a(code, desc);
    }

    private TIMFriendshipManager.aj callback;
    private int code;
    private String desc;
}
