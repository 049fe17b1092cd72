/*
 * Lets a web page, under the JS module name ui, open the fans-group join or renew dialog for the
 * current room. A TBalanceEvent subscription made in onJsCreate keeps the user's balance current.
 * showJoinFansDialog compares that balance with the page's coin price: too little shows a recharge
 * dialog, enough shows a join dialog built from the page's texts or from string-resource defaults.
 * On success, the helper's enter listener calls the page function named in the latest request.
 * onJsDestroy removes the subscription and the helper's listener.
 */
package com.tencent.now.app.web.javascriptinterface;

import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.module.roomlist.TBalanceEvent;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.videoroom.logic.FansGroupHelper;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.calljs.JSCallDispatcher;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.NewJavascriptInterface;
import com.tencent.room.R;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 粉丝组UI相关
 */

public class FansGroupJavascriptInterface extends BaseJSModule {
    /**
     * A new helper is made on each dialog request. The field keeps the latest one so onJsDestroy
     * can detach the listener from it.
     */
    private FansGroupHelper fansGroupHelper;
    /**
     * Taken from the latest dialog request and read when the helper reports success.
     */
    private String callbackName;
    /**
     * Set only by a successful balance event. It stays 0 until one arrives, so any positive price
     * goes to the recharge dialog before then.
     */
    private long balance;
    private long roomId;
    private long anchorUid;

    public FansGroupJavascriptInterface(BaseWebManager webManager) {
        super(webManager);
    }

    @Override
    public String getName() {
        return "ui";
    }

    @Override
    public void onJsCreate() {
        NotificationCenter.getInstance().subscribe(TBalanceEvent.class, balanceSubscriber);
    }

    @Override
    public void onJsDestroy() {
        NotificationCenter.getInstance().unsubscribe(TBalanceEvent.class, balanceSubscriber);
        if (fansGroupHelper != null) {
            fansGroupHelper.removeEnterListener(enterListener);
            fansGroupHelper = null;
        }
    }

    @Override
    public void setRoomId(long roomid, long uid) {
        // Stored here and passed to the helper through setRoomIds when the dialog opens.
        roomId = roomid;
        anchorUid = uid;
    }

    private Subscriber<TBalanceEvent> balanceSubscriber = new Subscriber<TBalanceEvent>() {
        @Override
        public void onEvent(TBalanceEvent event) {
            if (event != null) {
                LogUtil.i("FansGroupJavascriptInterface", "balance event.success= " + event.result + " count= " + event.balance);
                // A result of 0 means success. Any other result keeps the previous balance and
                // shows a toast.
                if (event.result == 0) {
                    balance = event.balance;
                } else {
                    UIUtil.showToast("余额拉取失败", false);
                    LogUtil.e("FansGroupJavascriptInterface", " getBalancefail");
                }
            }
        }
    };

    @NewJavascriptInterface
    public void showJoinFansDialog(Map<String, String> param) {
        String type = param.get("type");
        String coin = param.get("coin");
        callbackName = param.get("callback");
        String uin = param.get("anchorUin");
        String roomType = param.get("roomType");
        int roomtype = 0;
        int type_ = 0;
        long anchorUin = 0;
        int coin_ = 0;
        // All four values are parsed in one try, so a bad value stops parsing at that point. For
        // example, coin "abc" leaves coin_, anchorUin and roomtype all at 0, even if the later
        // values are valid. A missing key also throws NumberFormatException.
        try {
            type_ = Integer.valueOf(type);
            coin_ = Integer.valueOf(coin);
            anchorUin = Long.valueOf(uin);
            roomtype = Integer.valueOf(roomType);
        } catch (NumberFormatException e) {
            LogUtil.logException(e);
        }

        String text_attention = param.get("text_attention");
        String renew_attention = param.get("renew_attention");
        String buttons = param.get("button");
        String cancle = "";
        String confirm = "";
        try {
            if (!TextUtils.isEmpty(buttons)) {
                JSONArray array = new JSONArray(buttons);
                // Expects a JSON array of exactly two strings, [cancel, confirm]. Any other length
                // leaves both empty, so the defaults below apply.
                if (array.length() == 2) {
                    cancle = array.optString(0);
                    confirm = array.optString(1);
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        if (TextUtils.isEmpty(cancle)) {
            cancle = "取消";
        }
        // A type other than 0 or 1 leaves the confirm text empty.
        if (TextUtils.isEmpty(confirm)) {
            if (type_ == 0) {
                confirm = "确定开通";
            } else if (type_ == 1) {
                confirm = "确定续费";
            }
        }

        LogUtil.i("FansGroupJavascriptInterface", "showJoinFansDialog" + " balance= " + balance + " coin= " + coin_);
        // mActivity is filled lazily from the web adapter the first time it is still null.
        if (mActivity == null && mWebManager != null) {
            try {
                mActivity = mWebManager.getAdapter().getActivity();
            } catch (Exception e) {
                LogUtil.i("FansGroupJavascriptInterface", "showJoinFansDialog" + ": get activity fail");
            }
        }
        fansGroupHelper = new FansGroupHelper(mActivity);
        // For example, balance 50 with coin 100 shows the recharge dialog. Balance 100 with coin
        // 100 shows the join dialog, because equal amounts pass.
        if (balance < coin_) {
            fansGroupHelper.showRechargeDialog();
        } else {
            // The listener is added only on the join path, so a recharge dialog never triggers the
            // page callback.
            fansGroupHelper.addEnterListener(enterListener);
            if (TextUtils.isEmpty(text_attention)) {
                text_attention = AppRuntime.getContext().getString(R.string.text_attention, coin_);
            }
            if (TextUtils.isEmpty(renew_attention)) {
                renew_attention = AppRuntime.getContext().getString(R.string.renew_attention, coin_);
            }
            // type is reused to carry the dialog message. An unknown type gives an empty message.
            switch (type_) {
                case 0:
                    type = text_attention;
                    break;
                case 1:
                    type = renew_attention;
                    break;
                default:
                    type = "";
                    break;
            }
            fansGroupHelper.setRoomIds(roomId, anchorUid);
            fansGroupHelper.showJoinDialog(type_, anchorUin,
                    type, cancle, confirm, 2, roomtype);
        }
    }

    private FansGroupHelper.EnterFansGroupListener enterListener = new FansGroupHelper.EnterFansGroupListener() {
        @Override
        public void onSucceeded(int retCode) {
            // The page is called back with code 0 only when it supplied a callback name.
            if (!TextUtils.isEmpty(callbackName)) {
                new JSCallDispatcher(mWebManager)
                        .setEventName(callbackName)
                        .setCode(0)
                        .setUseOldFunc(false)
                        .dispatch();
            }
        }

        // No callback is sent on failure.
        @Override
        public void onFailed() {

        }
    };
}
