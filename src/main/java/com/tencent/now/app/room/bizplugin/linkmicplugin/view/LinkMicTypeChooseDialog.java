/*
 * Shows a room's web page in a bottom-anchored dialog fragment and exposes three JavaScript
 * modules to it. newInstance stores the room id in the arguments, and onCreate reads it back to
 * build the page URL. The "link" module lets the page resize the window and close the dialog, and
 * "ui" lets it open an edge web view dialog that replaces this one. onDialogCreated sets the
 * starting window size and look, which setPendantSize may later change.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.view;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.web.BaseWebDialogFragment;
import com.tencent.now.app.web.javascriptinterface.UIJavascriptInterface;
import com.tencent.now.app.web.javascriptinterface.linkmicInterface.BaseLinkMicJsInterface;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.calljs.JSCallDispatcher;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;
import com.tencent.now.app.web.webframework.jsmodule.NewJavascriptInterface;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.now.multiplelinkmic.widget.MultiLinkEdgeWebViewDialog;
import com.tencent.now.multiplelinkmic.widget.MultiLinkMicJsInterface;
import com.tencent.room.R;

import java.util.Map;

import javax.inject.Provider;

public class LinkMicTypeChooseDialog extends BaseWebDialogFragment {
    /**
     * Read from the arguments in onCreate and used only to build the URL.
     */
    private int roomId;

    /**
     * Use this factory rather than the constructor. onCreate reads roomId from the arguments, and
     * getArguments() is null for a fragment created without them.
     */
    public static LinkMicTypeChooseDialog newInstance(int roomId){
        Bundle args = new Bundle();
        args.putInt("roomId",roomId);
        LinkMicTypeChooseDialog linkMicTypeChooseDialog = new LinkMicTypeChooseDialog();
        linkMicTypeChooseDialog.setArguments(args);
        return linkMicTypeChooseDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roomId = getArguments().getInt("roomId");
        // url is inherited from the base class, and the room id becomes the last query value. For
        // example, roomId 1001 makes the URL end with roomid=1001.
        url = "https://live.example/app/multiscreen-pk/linkenter.html?_bid=3649&roomid=" + roomId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.linkmic_choose_dialog;
    }

    @Override
    public FrameLayout findWebContainer(View view) {
        return view.findViewById(com.tencent.nowod.R.id.wv_container);
    }

    @Override
    public FrameLayout findPageContainer(View view) {
        // The whole inflated root is used as the page container, so the layout's root must be a
        // FrameLayout or this cast throws.
        return (FrameLayout)view;
    }

    @Override
    public void initViews(View view) {

    }

    @Override
    public void onWebViewReady(OfflineWebView offlineWebView) {
        if(offlineWebView != null){
            offlineWebView.setX5LayerType(View.LAYER_TYPE_SOFTWARE,null);
        }
    }

    @Override
    public void registerJsModules(final JsModuleProvider jsModuleProvider) {
        super.registerJsModules(jsModuleProvider);
        // Each Provider builds a new module on every get() call, and each module wraps the
        // provider's web manager.
        jsModuleProvider.register("link", new Provider<BaseJSModule>() {
            @Override
            public BaseJSModule get() {
                return createModule();
            }

            public BaseJSModule createModule() {
                BaseLinkMicJsInterface lmji = new LinkMicJsInterface(jsModuleProvider.getWebManager());
                lmji.setContainerListener(new BaseLinkMicJsInterface.OnContainerListener() {
                    @Override
                    public void onFinish() {
                        // Allowing state loss lets the page close the dialog even after the host
                        // has saved its state, without an IllegalStateException.
                        LinkMicTypeChooseDialog.this.dismissAllowingStateLoss();
                    }
                });
                return lmji;
            }
        });

        jsModuleProvider.register("linkMic", new Provider<BaseJSModule>() {
            @Override
            public BaseJSModule get() {
               return createModule();
            }

            public BaseJSModule createModule() {
                return new MultiLinkMicJsInterface(jsModuleProvider.getWebManager());
            }
        });

        jsModuleProvider.register("ui", new Provider<BaseJSModule>() {
            @Override
            public BaseJSModule get() {
                return createModule();
            }

            public BaseJSModule createModule() {
                return new LinkMicUiJsInterface(jsModuleProvider.getWebManager());
            }
        });
    }

    /**
     * An inner class so its methods can reach this dialog's setWindowSize.
     */
    public class LinkMicJsInterface extends BaseLinkMicJsInterface{

        LinkMicJsInterface(BaseWebManager webManager) {
            super(webManager);
        }

        @NewJavascriptInterface
        public void setPendantSize(Map<String,String> param){
            if(param != null) {
                int width = 0;
                int height = 0;
                try {
                    width = AppUtils.ui.dp2px(Integer.valueOf(param.get("width")));
                    height = AppUtils.ui.dp2px(Integer.valueOf(param.get("height")));
                    if(width == 0 && height == 0){
                        return;
                    }
                } catch (Exception e) {
                    LogUtil.logException(e);
                    return;
                }
                setWindowSize(width, height);
                new JSCallDispatcher(mWebManager)
                        .setEventName(param.get("callback"))
                        .setCode(1)
                        .setUseOldFunc(false)
                        .dispatch();
            }

        }

    }

    /**
     * Replaces the base UI module's popup so the edge web view opens as a link-mic dialog and this
     * dialog closes.
     */
    public class LinkMicUiJsInterface extends UIJavascriptInterface{

        LinkMicUiJsInterface(BaseWebManager webManager) {
            super(webManager);
        }

        @NewJavascriptInterface
        @Override
        public void showPopupEdgeWebview(Map<String, String> param) {
            // Each numeric value is parsed on its own, so a failure leaves only that value at
            // its default. Boolean.parseBoolean(null) gives false, so a missing displayCloseBtn
            // hides the button, while parseDouble or parseInt on a missing value throws.
            if(param != null) {
                String url = param.get("url");
                String heightRatio = param.get("heightRatio");
                String bgTransparent = param.get("backgroundTransparent");
                String displayCloseBtn = param.get("displayCloseBtn");
                String closeType = param.get("closeBtnType");
                String closeBtnPosition = param.get("closeBtnPosition");
                String autoClose = param.get("autoClose");
                String duration = param.get("duration");
                String callBackId = param.get("callback");

                // Defaults kept when parsing fails or a value is absent: ratio 1.7, close type 0,
                // duration 0, no auto close, transparent background.
                double heightRatioD = 1.7d;
                int closeType1 = 0;
                int duration1 = 0;
                boolean autoClose1 = false;
                boolean displayCloseBtn1 = true;
                boolean bgTransparent1 = true;
                try {
                    heightRatioD = Double.parseDouble(heightRatio);
                }catch (Exception e){
                    LogUtil.e("showPopupEdgeWebview", "invalid heightRatio " + heightRatio);
                }
                displayCloseBtn1 = Boolean.parseBoolean(displayCloseBtn);
                try {
                    closeType1 = Integer.parseInt(closeType);
                }catch (Exception e){
                    LogUtil.e("showPopupEdgeWebview", "invalid closeBtnType " + closeType);
                }
                // These two are parsed only when present. A missing backgroundTransparent stays
                // true, while "yes" parses to false because only "true", in any case, counts.
                if(!TextUtils.isEmpty(autoClose)){
                    autoClose1 = Boolean.parseBoolean(autoClose);
                }
                try {
                    if(!TextUtils.isEmpty(duration)){
                        duration1 = Integer.parseInt(duration);
                    }
                }catch (Exception e){
                    LogUtil.e("showPopupEdgeWebview", "invalid duration " + duration);
                }
                if(!TextUtils.isEmpty(bgTransparent)){
                    bgTransparent1 = Boolean.parseBoolean(bgTransparent);
                }

                // Showing, dismissing and the callback share one try. If show throws, the error is
                // logged, this dialog stays open and the page gets no callback.
                try {
                    MultiLinkEdgeWebViewDialog dialog = MultiLinkEdgeWebViewDialog.newInstance2(url, heightRatioD,
                            bgTransparent1, displayCloseBtn1, closeType1, closeBtnPosition, autoClose1, duration1);
                    dialog.show(mActivity.getFragmentManager(), "show_edge_webview");

                    if (LinkMicTypeChooseDialog.this.getDialog() != null) {
                        LinkMicTypeChooseDialog.this.getDialog().dismiss();
                    }
                    // The page is called back with code 0 only when it passed a callback id.
                    if(!TextUtils.isEmpty(callBackId)) {
                        new JSCallDispatcher(mWebManager)
                                .setEventName(callBackId)
                                .setCode(0)
                                .setUseOldFunc(true)
                                .dispatch();
                    }
                }catch (Exception e){
                    LogUtil.e("showPopupEdgeWebview", "showPopupWebView --- create dialog exception " +
                            e.getMessage());
                }

            }
        }
    }

    @Override
    public void onDialogCreated(Dialog dialog) {
        if(dialog != null) {
            Window dialogWindow = dialog.getWindow();
            if(dialogWindow != null) {
                // A ColorDrawable of 0 is fully transparent, so only the page's own content is
                // visible.
                dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.gravity = Gravity.BOTTOM;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                // Height comes from the screen width, not its height. A 1080-pixel-wide screen
                // gives an 810-pixel-tall window.
                lp.height = (int)(AppUtils.ui.getDisplayMetrics().widthPixels * 0.75);
                dialogWindow.setAttributes(lp);
                dialogWindow.setWindowAnimations(com.tencent.av.R.style.DialogAnimationStyle);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void setWindowSize(int width, int height) {
        // Changes only width and height, in pixels, so the gravity and animation set in
        // onDialogCreated stay as they are.
        Window dialogWindow = getDialog().getWindow();
        if(dialogWindow != null){
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = width;
            lp.height = height;
            dialogWindow.setAttributes(lp);
        }
    }
}
