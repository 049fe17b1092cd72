/*
 * Web dialog that inherits from HourRankWebDialog and adds its own "ui" JavaScript module, so the
 * page can close the dialog through closePopupEdgeWebview.
 */
package com.tencent.now.app.room.bizplugin.nobleinfoplugin.widget;

import com.tencent.now.app.room.bizplugin.giftexplicitplugin.anchorhourrank.HourRankWebDialog;
import com.tencent.now.app.web.javascriptinterface.UIJavascriptInterface;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;
import com.tencent.now.app.web.webframework.jsmodule.NewJavascriptInterface;

import java.util.Map;

public class RankInfoWebDialog extends HourRankWebDialog {
    @Override
    public void registerJsModules(JsModuleProvider provider) {
        super.registerJsModules(provider);
        // Registered after super.registerJsModules under the "ui" name; the factory builds the
        // interface from the provider's web manager.
        provider.register("ui", () -> new RankJavascriptInterface(provider.getWebManager()));
    }

    /**
     * Inner class so that closePopupEdgeWebview can reach the enclosing dialog.
     */
    public class RankJavascriptInterface extends UIJavascriptInterface {
        RankJavascriptInterface(BaseWebManager webManager) {
            super(webManager);
        }

        @Override
        public String getName() {
            return "ui";
        }

        /**
         * No per-page setup or teardown is needed, so both lifecycle hooks are empty.
         */
        @Override
        public void onJsCreate() {

        }

        @Override
        public void onJsDestroy() {

        }

        /**
         * 关闭当前弹框
         */
        @Override
        @NewJavascriptInterface
        public void closePopupEdgeWebview(Map<String, String> data) {
            // Dismisses the enclosing dialog; the data map sent by the page is not read.
            RankInfoWebDialog.this.dismiss();
        }
    }
}
