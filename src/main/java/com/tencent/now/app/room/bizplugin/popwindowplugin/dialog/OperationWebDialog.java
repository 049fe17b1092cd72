/*
 * Floats a web page over the room as a dialog fragment. It gives its base class the landscape web
 * layout and that layout's two frames for the web view and the page, drops the dialog title in
 * onCreate, and leaves the other hooks empty.
 */
package com.tencent.now.app.room.bizplugin.popwindowplugin.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.now.app.web.BaseWebDialogFragment;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.room.R;

/**
 * The page an operation popup's button opens, floating over the room. The page url comes in the
 * arguments under "url" (OperationPopWindow puts it there).
 */
public class OperationWebDialog extends BaseWebDialogFragment {

    @Override
    public int getLayoutId() {
        return R.layout.dialog_landscape_webview;
    }

    /**
     * findViewById gives null when the layout lacks this id.
     */
    @Override
    public FrameLayout findWebContainer(View root) {
        return (FrameLayout) root.findViewById(R.id.web_container);
    }

    @Override
    public FrameLayout findPageContainer(View root) {
        return (FrameLayout) root.findViewById(R.id.wv_container);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Style 1 is DialogFragment's STYLE_NO_TITLE, and theme 0 keeps the default theme; both
        // must be set here, before the dialog is built.
        setStyle(1, 0);
    }

    /**
     * The hooks from here down add no dialog setup, views or JS modules of their own.
     */
    @Override
    public void onDialogCreated(Dialog dialog) {
    }

    @Override
    public void onWebViewReady(OfflineWebView webView) {
    }

    @Override
    public void initViews(View root) {
    }

    @Override
    public void registerJsModules(JsModuleProvider provider) {
    }
}
