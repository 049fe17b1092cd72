/*
 * Bridges a web page's red packet flow to native code. getred parses the packet id and dispatches
 * a request to the extension centre under "redpacket_data", passing this object as the callback.
 * call then keeps the returned packet data, reports the result code to the page and posts it as a
 * multi-process event. showred opens the native red packet page with whatever data the last
 * successful call stored, so it depends on getred completing first.
 */
package com.tencent.now.app.web.javascriptinterface;

import android.net.Uri;
import android.os.Bundle;

import com.tencent.biz.common.module.RedPacketData;
import com.tencent.component.core.extension.Callback;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.calljs.JSCallDispatcher;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.NewJavascriptInterface;
import com.tencent.now.framework.eventcenter.MultiProcessEvent;
import com.tencent.room.R;

import java.util.Map;

public class RedPacketJavascriptInterface extends BaseJSModule implements Callback {
    public RedPacketJavascriptInterface(BaseWebManager webManager) {
        super(webManager);
    }

    @Override
    public String getName() {
        return "redpacket";
    }

    @Override
    public void onJsCreate() {

    }
    @Override
    public void onJsDestroy() {

    }

    @NewJavascriptInterface
    public void shownotifydialog(Map<String, String> params) {
    }


    /**
     * 获得红包
     */
    @NewJavascriptInterface
    public void getred(Map<String, String> params) {
        String packetid = params.get("packetid");
        String callback = params.get("callback");
        // -1 is only a placeholder; the flag, not this value, decides the branch below.
        long redPacketId = -1;
        boolean errorRedPacketId = false;
        try {
            // Long.parseLong also throws NumberFormatException for a null id, so a missing
            // "packetid" reaches the 1100 status path.
            redPacketId = Long.parseLong(packetid);
        } catch (NumberFormatException e) {
            LogUtil.logException(e);
            errorRedPacketId = true;
        }
        if (errorRedPacketId) {
            callbackWithStatus(callback, 1100);
        } else {
            ExtensionData data = new ExtensionData();
            data.put("redpacketid", redPacketId);
            data.put("jscallback", callback);
            data.put("cmd", 10);
            // This object goes in as "icallback", the Callback whose call method handles the
            // result.
            data.put("icallback", this);
            ExtensionCenter.dispatch("redpacket_data", data);
        }
    }

    /**
     * @param eventName JS回调接口名
     */
    public void callbackWithStatus(String eventName, int status) {
        if (mWebManager != null) {
            // The code is always 0; the outcome travels in the "status" parameter. Nothing is sent
            // when mWebManager is null.
            new JSCallDispatcher(mWebManager)
                    .setEventName(eventName)
                    .setCode(0)
                    .putParam("status", status).setUseOldFunc(true).dispatch();
        }
    }

    private RedPacketData redPacketData = null;
    /**
     * 获得网络数据后回调
     */
    @Override
    public void call(ExtensionData extensionData) {
        // A missing result code defaults to 1101, so data is kept only on an explicit 0; on
        // failure the previously stored data stays.
        if (extensionData.getInt("resultCode", 1101) == 0) {
            redPacketData = (RedPacketData)extensionData.get("redpacketdata");
        }
        callbackWithStatus(extensionData.getString("callback",""), extensionData.getInt("resultCode", 1101));
        LogUtil.i("redPacketData","callback the result code is:"+extensionData.getInt("resultCode", 1101));
        Bundle bundle = new Bundle();
        // Unlike the lines above, the broadcast defaults to 1 when the result code is absent.
        bundle.putInt("result", extensionData.getInt("resultCode", 1));
        AppRuntime.getComponent(MultiProcessEvent.class).post("red_packet_status", bundle);
    }

    @NewJavascriptInterface
    public void showred(Map<String, String> params) {
        Bundle bundle = new Bundle();
        // Null if no call has yet succeeded.
        bundle.putSerializable("redpacketdata", redPacketData);
        AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/redpacket"), bundle);

        // The slide-in animation is applied only when an activity is alive on top.
        if (AppRuntime.getActivityMgr().getTopAliveActivity() != null) {
            AppRuntime.getActivityMgr().getTopAliveActivity().overridePendingTransition(R.anim.dialog_enter_right, R.anim.fade_out);
        }
    }

}
