/*
 * Relays a result-less outcome to a TIMCallBack. The no-argument a() triggers onSuccess on the
 * inherited a, and failures pass the code and message to onError.
 */
package talvarix.internal;

import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;

final public class FriendshipCallBackC extends TIMFriendshipManager.aj {
  
  private TIMFriendshipManager manager;
  
  public FriendshipCallBackC(TIMFriendshipManager that, TIMCallBack callBack) {
    that.super(callBack);
    manager = that;
  }
  
  @Override
  public final void a() {
    a.onSuccess();
  }
  
  @Override
  public final void a(int errCode, String errMsg) {
    a.onError(errCode, errMsg);
  }
  
}
