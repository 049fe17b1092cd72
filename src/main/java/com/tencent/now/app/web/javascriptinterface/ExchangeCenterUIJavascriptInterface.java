/*
 * Handles two web-page actions under the JS module name exchangeCenter. Each builds an in-app tnow
 * URI from the page's parameters and passes it to the app's URI dispatcher: one opens the current
 * user's medal page at a given tab, the other enters a live room and carries a gift id in a
 * Bundle.
 */
package com.tencent.now.app.web.javascriptinterface;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.NewJavascriptInterface;

import java.util.Map;

/**
 * Android侧提供的执行本地方法的类
 */
public class ExchangeCenterUIJavascriptInterface extends BaseJSModule {
    private final String logTag = "ExchangeCenterUIJavascriptInterface";

    public ExchangeCenterUIJavascriptInterface(BaseWebManager webManager) {
        super(webManager);
    }

    @NewJavascriptInterface
    public void openMedal(Map<String, String> param) {
        // A missing key is concatenated into the URI as the literal text "null".
        String tabIndex = param.get("tabIndex");
        String subIndex = param.get("subIndex");
        LogUtil.v(logTag, "tabIndex is"+tabIndex+" subIndex is " + subIndex);
        AppRuntime.getNowHandler().dispatchUri("tnow://openpage/medal?uin=" + AppRuntime.getAccountInfo().getUin() +
                "&level=0&tabIndex=" + tabIndex + "&subIndex=" + subIndex, null);
    }

    @NewJavascriptInterface
    public void openGift(Map<String, String> param) {
        String roomId = param.get("roomId");
        String giftId = param.get("giftId");

        String from = param.get("source");
        // Falls back to source 0 when the page leaves the value out or sends it empty.
        if(TextUtils.isEmpty(from)) {
            from = "0";
        }

        LogUtil.v(logTag, "roomId is"+roomId+" giftId is " + giftId);
        String openRoomTnowStr = "tnow://openpage/enterroom?roomid=" + roomId + "&roomtype=0&source=" + from;
        LogUtil.i(logTag, "openRoomTnowStr is "+openRoomTnowStr);
        Bundle bundle = new Bundle();
        // giftId is sent in the Bundle rather than the URI, so the room page receives it as an
        // extra.
        bundle.putString("giftId", giftId);

        AppRuntime.getNowHandler().dispatchUri(openRoomTnowStr, bundle);
    }

    @Override
    public void onJsCreate() {

    }

    @Override
    public void onJsDestroy() {

    }

    @Override
    public String getName() {
        // The name the web page uses to reach these methods.
        return "exchangeCenter";
    }

}
