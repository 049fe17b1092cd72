/*
 * Hosts a web page inside the base web dialog and turns two things into listener calls: the page's
 * recharge request and any dismissal. Page loading and layout come from BaseWebDialogFragment and
 * the layout ids returned here. The layout and creation hooks are left empty. The JS module reads
 * the listener when the page calls it, so setDialogListener can come after newInstance.
 */
package com.tencent.now.app.room.bizplugin.firstrechargeplugin.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.now.app.web.BaseWebDialogFragment;
import com.tencent.now.app.web.javascriptinterface.UIJavascriptInterface;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;
import com.tencent.now.app.web.webframework.jsmodule.NewJavascriptInterface;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.room.R;

import java.util.Map;

import javax.inject.Provider;

/**
 * The web version of the first-recharge offer (the AB test's page, LoadABTestTask): the page asks
 * for a recharge through the "ui" module's recharge call with the amount in "count".
 */
public class FirstRechargeWebDialog extends BaseWebDialogFragment {

    public interface FirstRechargeDialogListener {
        void onDismiss();

        void onRecharge(int chargeCount);
    }

    private FirstRechargeDialogListener listener;

    /**
     * Only the url goes into the arguments bundle. The listener must be set again on a recreated
     * instance.
     */
    public static FirstRechargeWebDialog newInstance(String url) {
        FirstRechargeWebDialog dialog = new FirstRechargeWebDialog();
        Bundle args = new Bundle();
        args.putString("url", url);
        dialog.setArguments(args);
        return dialog;
    }

    public void setDialogListener(FirstRechargeDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_landscape_webview;
    }

    @Override
    public FrameLayout findWebContainer(View root) {
        return (FrameLayout) root.findViewById(R.id.web_container);
    }

    @Override
    public FrameLayout findPageContainer(View root) {
        return (FrameLayout) root.findViewById(R.id.wv_container);
    }

    /**
     * No extra setup is needed for the dialog, the web view or the root views, so these three
     * hooks stay empty.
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

    /**
     * Every dismissal is reported, whether by the user or by code. Nothing separates a dismissal
     * after a recharge from a plain close.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    public void registerJsModules(final JsModuleProvider jsModuleProvider) {
        super.registerJsModules(jsModuleProvider);
        // The module is registered after the base modules under the name "ui". The provider builds
        // a new RechargeJsInterface each time it is asked.
        jsModuleProvider.register("ui", new Provider() {
            @Override
            public Object get() {
                return new RechargeJsInterface(jsModuleProvider.getWebManager());
            }
        });
    }

    /**
     * An inner class, so recharge reads the dialog's current listener at call time.
     */
    class RechargeJsInterface extends UIJavascriptInterface {

        RechargeJsInterface(BaseWebManager webManager) {
            super(webManager);
        }

        @NewJavascriptInterface
        public void recharge(Map<String, String> values) {
            // Tolerates a null map and a missing key. Both lead to no call.
            String count = values == null ? null : values.get("count");
            // Only plain digit strings pass. "30" becomes 30, while "-5", "1.5" and "" are
            // ignored. A digit string beyond int range, such as "3000000000", makes parseInt throw
            // a NumberFormatException.
            if (listener != null && !TextUtils.isEmpty(count) && TextUtils.isDigitsOnly(count)) {
                listener.onRecharge(Integer.parseInt(count));
            }
        }
    }
}
