/*
 * Holds one pending tnow URI string. Each time an IAVInitEvent arrives after onCreate, it hands
 * that string to the app's now handler and clears it, so a given value is dispatched at most once.
 */
package com.tencent.now.app.videoroom;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.mediasdk.opensdk.IAVInitEvent;
import com.tencent.now.app.AppRuntime;

public class ReEnterRoomComponent implements RuntimeComponent {
    /**
     * Created in onCreate, so onDestroy relies on onCreate having run first.
     */
    Eventor eventor;
    String tnow;

    @Override
    public void onCreate(Context ctx) {
        eventor = new Eventor();
        eventor.addOnEvent(new OnEvent<IAVInitEvent>() {
            @Override
            public void onRecv(IAVInitEvent ev) {
                LogUtil.i("ReEnterRoomComponent", " IAVInitEvent event =" + ev.errorCode + " " + ev.message + " isSuccess=" + ev.success);
                renterRoom();
            }
        });
    }

    @Override
    public void onDestroy() {
        eventor.removeAll();
    }

    public void setTnow(String tnow) {
        this.tnow = tnow;
    }

    public void renterRoom() {
        LogUtil.i("ReEnterRoomComponent", " renterRoom tnow is " + tnow);
        // A null or empty value means nothing is pending; the value is emptied after dispatch, so
        // later init events do nothing until setTnow is called again.
        if (!TextUtils.isEmpty(tnow)) {
            AppRuntime.getNowHandler().dispatch(Uri.parse(tnow), new Bundle());
            tnow = "";
        }
    }
}
