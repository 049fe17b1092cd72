/*
 * Gives web pages, under the JS module name freeflow, access to free-data status and phone-number
 * operations backed by FreeFlowGlobal and PhoneUtils. queryFreeFlowStatus answers at once with
 * status 1 only when free flow is available, switched on, and the device is on mobile data;
 * otherwise it answers 0. It then keeps the page informed: a network-change Eventor, created once,
 * re-sends the status two seconds after each change to an open network. The other methods save or
 * read the phone number, or query the service, and reply through the callback named in their own
 * parameters. onJsDestroy removes the network handlers.
 */
package com.tencent.now.app.web.javascriptinterface;

import android.text.TextUtils;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.freeflow.FreeFlowGlobal;
import com.tencent.now.app.freeflow.tongcai.data.IQueryFreeFlowResultListener;
import com.tencent.now.app.freeflow.tongcai.utils.PhoneUtils;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.calljs.JSCallDispatcher;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.NewJavascriptInterface;
import com.tencent.now.framework.network.NetworkChangeEvent;

import java.util.Map;

/**
 * 全局的免流量 API.
 */

public class FreeFlowGlobalJavascriptInterface extends BaseJSModule {
    /**
     * Set by the latest queryFreeFlowStatus. Both the immediate answer and the later
     * network-driven answers go to it, so a new query redirects them.
     */
    private String callbackName;
    /**
     * Created lazily, so repeated queries register only one handler.
     */
    private Eventor networkEventor;

    public FreeFlowGlobalJavascriptInterface(BaseWebManager webManager) {
        super(webManager);
    }

    /**
     * 查询免流量状态，结果通过回调通知，网络变化后会再次通知
     *
     * @param param "callback" 查询免流量状态的结果回调
     */
    @NewJavascriptInterface
    public void queryFreeFlowStatus(Map<String, String> param) {
        callbackName = param.get("callback");
        // For example, available and switched on but on Wi-Fi gives 0. All three conditions must
        // hold for 1.
        notifyStatus((!FreeFlowGlobal.isFreeFlowAvailable() || !FreeFlowGlobal.isFreeFlowSwitchOn() ||
                !NetworkUtil.isMobileNetwork()) ? 0 : 1);
        registerNetworkListener();
    }


    /**
     * 保存用户输入的手机号
     * @param param phoneno
     */
    @NewJavascriptInterface
    public void savePhoneNO(Map<String, String> param) {
        // A null map is ignored and no callback is sent. Otherwise success is always reported with
        // code 0, and this is the only method here that uses setUseOldFunc(true).
        if (param != null) {
            String phoneno = param.get("phoneno");
            PhoneUtils.savePhoneNumber(phoneno);
            String callback = param.get("callback");

            // 操作成功了
            new JSCallDispatcher(mWebManager)
                    .setEventName(callback)
                    .setCode(0)
                    .setUseOldFunc(true)
                    .dispatch();
        }
    }

    @NewJavascriptInterface
    public void jump2tongcai(Map<String, String> param) {
        FreeFlowGlobal.jumpToTongCai();
    }

    /**
     * 查询免流量状态
     * @param param callback
     */
    @NewJavascriptInterface
    public void queryFreeFlowStatusTongCai(Map<String, String> param) {
        if (param != null) {
            String callback = param.get("callback");
            // 0 means no number is stored or the stored value is not numeric. For example, a
            // stored "abc" is logged, and the page receives status false with phoneno 0.
            long phoneNO = 0;
            try {
                if (!TextUtils.isEmpty(PhoneUtils.getPhoneNumber())) {
                    phoneNO = Long.valueOf(PhoneUtils.getPhoneNumber());
                }
            } catch (Exception e) {
                LogUtil.logException(e);
            }
            LogUtil.i("freeflow", "queryFreeFlowStatusTongCai phone no:" + phoneNO);

            new JSCallDispatcher(mWebManager)
                    .setEventName(callback)
                    .setCode(0)
                    .setUseOldFunc(false)
                    .putParam("status", phoneNO != 0)
                    .putParam("phoneno", phoneNO)
                    .dispatch();
        }
    }

    /**
     * 退订
     * @param param phoneno
     */
    @NewJavascriptInterface
    public void setUnsubscribe(Map<String, String> param) {
        if (param != null) {
            final String phoneno = param.get("phoneno");
            // The number is set before the query but saved only after a successful query.
            PhoneUtils.setPhoneNumber(phoneno);
            final String callback = param.get("callback");

            FreeFlowGlobal.queryFreeFlow(new IQueryFreeFlowResultListener() {
                @Override
                public void onQueryResult(boolean isSuccess) {
                    // The callback always uses code 0, and the query result travels in status.
                    boolean status = false;
                    if (isSuccess) {
                        PhoneUtils.savePhoneNumber(phoneno);
                        FreeFlowGlobal.jumpToTongCai();
                        status = true;
                    }

                    LogUtil.i("freeflow", "setUnsubscribe call back status:" + status);
                    new JSCallDispatcher(mWebManager)
                            .setEventName(callback)
                            .setCode(0)
                            .setUseOldFunc(false)
                            .putParam("status", status)
                            .dispatch();
                }
            });
        }
    }

    /**
     * Always code 0. The free-flow state is carried in the status param.
     */
    private void notifyStatus(int param) {
        new JSCallDispatcher(mWebManager)
                .setEventName(callbackName)
                .putParam("status", param)
                .setCode(0)
                .dispatch();
    }

    private void registerNetworkListener(){
        if (networkEventor == null){
            networkEventor = new Eventor();
            networkEventor.addOnEvent(new OnEvent<NetworkChangeEvent>() {
                @Override
                public void onRecv(NetworkChangeEvent state) {
                    handleNetworkChange(state);
                }

                public void handleNetworkChange(NetworkChangeEvent state){
                    // Does nothing until a page has supplied a callback through
                    // queryFreeFlowStatus.
                    if(TextUtils.isEmpty(callbackName)) return;
                    // Events for a closed network are ignored. Otherwise the state is read again
                    // on the UI thread 2000 ms later.
                    if(!state.closed){
                        // 延迟 2 秒后重新通知免流量状态
                        ThreadCenter.postDelayedUITask(new Runnable() {
                            @Override
                            public void run() {
                                notifyStatus((!FreeFlowGlobal.isFreeFlowAvailable() || !FreeFlowGlobal.isFreeFlowSwitchOn() ||
                                        !NetworkUtil.isMobileNetwork()) ? 0 : 1);
                            }
                        }, 2000);
                    }
                }
            });
        }
    }

    @Override
    public void onJsCreate() {
    }

    @Override
    public void onJsDestroy() {
        if (networkEventor != null){
            // The Eventor object is kept, so registerNetworkListener will not create a new one.
            networkEventor.removeAll();
        }
    }

    @Override
    public String getName() {
        return "freeflow";
    }

}
