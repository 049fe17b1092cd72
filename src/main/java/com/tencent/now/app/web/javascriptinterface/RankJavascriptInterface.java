/*
 * Lets a web page open a native rank-rule dialog. openRankRule copies the page's title and content
 * into a RankDialog's arguments and shows it through the web manager's parent fragment manager.
 * The module registers under the name "newUserGifts".
 */
package com.tencent.now.app.web.javascriptinterface;

import android.app.FragmentManager;
import android.os.Bundle;

import com.tencent.now.app.common.widget.RankDialog;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.NewJavascriptInterface;

import java.util.Map;

public class RankJavascriptInterface extends BaseJSModule {
    public RankJavascriptInterface(BaseWebManager webManager) {
        super(webManager);
    }

    @Override
    public void onJsCreate() {

    }

    @Override
    public void onJsDestroy() {

    }

    /*
     * js interface: open dialog for rank
     */
    @NewJavascriptInterface
    public void openRankRule(Map<String, String> params) {

        String subTitle = params.get("title");
        String content = params.get("content");
        RankDialog m = new RankDialog();
        Bundle bundle = new Bundle();
        // The page's "title" value is stored under "sub_title"; a missing key puts null into the
        // bundle.
        bundle.putString("sub_title", subTitle);
        bundle.putString("content", content);
        m.setArguments(bundle);
        FragmentManager fragmentManager = mWebManager.getParentProxy().getFragmentManager();
        // Without a fragment manager the dialog is built but never shown, and the page is not
        // told.
        if (fragmentManager != null) {
            m.show(fragmentManager, "RankDialog");
        }
    }

    @Override
    public String getName() {
        return "newUserGifts";
    }


}
