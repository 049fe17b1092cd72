/*
 * Forwards each view click to its Listener together with the fixed source id given at
 * construction, so one listener can tell several click sources apart.
 */
package com.tencent.nowod.generated.callback;

public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener mListener; final int mSourceId;
    public OnClickListener(Listener listener, int sourceId) { mListener = listener; mSourceId = sourceId; }
    @Override
    public void onClick(android.view.View arg0) { mListener.onClickCallback(mSourceId, arg0); }
    public interface Listener { public void onClickCallback(int sourceId , android.view.View callbackArg_0); }
}
