package com.tencent.now.app.web.javascriptinterface;

import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;

/**
 * The "media" JS module (camera and pictures of a page); BaseWebActivity hands it the camera's result.
 */
public class MediaJavascriptInterface extends BaseJSModule {

    public MediaJavascriptInterface(BaseWebManager webManager) {
        super(webManager);
    }

    @Override
    public String getName() {
        return "media";
    }

    @Override
    public void onJsCreate() {
    }

    @Override
    public void onJsDestroy() {
    }
}
