/*
 * Registers a "starjewel" JS module with one page call, OpenStarJewelCustomerServices. That call
 * logs and routes the customer-services openpage URI through the app's handler with an empty
 * bundle, ignoring all page parameters.
 */
package com.tencent.now.app.web.javascriptinterface;

import android.net.Uri;
import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.NewJavascriptInterface;

import java.util.Map;

/**
 * starjewel jsinterface
 */
public class StarJewelJsInterface extends BaseJSModule {
    public StarJewelJsInterface(BaseWebManager webManager) {
        super(webManager);
    }

    @Override
    public void onJsCreate() {

    }

    @Override
    public void onJsDestroy() {

    }

    @Override
    public String getName() {
        return "starjewel";
    }


    @NewJavascriptInterface
    public void OpenStarJewelCustomerServices(Map<String, String> params) {

        LogUtil.d("StarJewelJsInterface", "OpenStarJewelCustomerServices js interface ");
        // No callback is sent, so the page gets no confirmation that the page opened.
        AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/starjewel_customer_services"), new Bundle());
    }

}
