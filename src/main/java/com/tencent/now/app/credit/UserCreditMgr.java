/*
 * Sends the credit-score check request and turns the outcome into a cmd 2 payload dispatched to
 * the user_credit_check extension. The request carries the single validType. A successful reply is
 * parsed into isChecked and minScore, while an error or timeout dispatches a passing result. The
 * payload passed in is reused, so its cmd is overwritten to 2 before dispatch. The six isHas*
 * permission queries all return true.
 */
package com.tencent.now.app.credit;

import android.content.Context;

import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.security.CreditSecurityProto;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信用分管理类
 */
public class UserCreditMgr implements RuntimeComponent {

    private static final String TAG = "UserCreditMgr";

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {

    }

    
    public void checkUserCreditData(final ExtensionData data, final int validType) {
        CreditSecurityProto.CreditScoreReq scoreReq = new CreditSecurityProto.CreditScoreReq();
        List<Integer> list = new ArrayList<Integer>();
        list.add(validType);
        // valid_type is a repeated field; only the one requested type is sent.
        scoreReq.valid_type.set(list);
        new CsTask()
                .setCmd(24585)
                .setSubCmd(5)
                .setErrorCallback(new OnCsError() {//网络出错的回调
                    @Override
                    public void onError(int type, String msg) {
                        // The fallback runs before logging, so the caller still receives a cmd 2
                        // result on error.
                        fallbackCreditCheck(data, validType);
                        LogUtil.e(TAG, "check user credit data error!! error code is: " + type + "\t msg is: " + msg.toString());
                    }
                }).setTimeoutCallback(new OnCsTimeout() {//网络超时的回调
            @Override
            public void onTimeout() {
                fallbackCreditCheck(data, validType);
                LogUtil.d(TAG, "check user credit data timeout!");
            }
        }).setRecvCallback(new OnCsRecv() {
            @Override
            public void onRecv(byte[] response) {
                LogUtil.i(TAG, "check user credit data succeed!");
                // A null response dispatches nothing, so in that case no cmd 2 result is produced.
                if (null != response) {
                    handleCreditResponse(response, data, validType);
                }
            }
        }).sendMessage(scoreReq);

    }

    /**
     * 解析credit 信息
     * @param response 服务器返回的信息
     * @param data extension 打包信息
     * @param validType 校验类型
     */
    private void handleCreditResponse(byte[] response,ExtensionData data,int validType){
        CreditSecurityProto.CreditScoreRsp rsp = new CreditSecurityProto.CreditScoreRsp();
        try {
            rsp.mergeFrom(response);
        } catch (InvalidProtocolBufferMicroException e) {
            LogUtil.logException(TAG, e);
        }
        // A non-zero result logs an error and dispatches nothing.
        if (rsp.result.get() == 0) {
            int userCreditBeat = rsp.credit_beat.get();
            // A null payload is replaced with a fresh one, so dispatch always carries data.
            data = data != null ? data : new ExtensionData();
            data.putInt("validType", validType);
            data.putInt("cmd", 2);// (cmd :2 发给调用处, 用在request callback之后)
            // A top-level credit_beat of 0 means pass; a matching per-type entry below overrides
            // it. Example: top credit_beat is 0, but the entry for validType 37 has credit_beat 1,
            // so isChecked ends false and minScore takes that entry's credit_score.
            data.putBoolean("isChecked", userCreditBeat == 0);
            if (null != rsp.credit_scores && rsp.credit_scores.size() > 0) {
                int cnt = rsp.credit_scores.size();
                for (int i = 0; i < cnt; i++) {
                    // If several entries match validType, the last one wins, because each match
                    // overwrites the same keys.
                    if (rsp.credit_scores.get(i).valid_type.get() == validType) {
                        data.putInt("minScore", rsp.credit_scores.get(i).credit_score.get());
                        data.putBoolean("isChecked",  rsp.credit_scores.get(i).credit_beat.get() == 0);
                    }
                }
            }
            ExtensionCenter.dispatch("user_credit_check", data);
            LogUtil.i(TAG, "checkUserCreditData data validType = " + validType + "--userCreditBeat=" + userCreditBeat);
        } else {
            LogUtil.e(TAG, "after check user credit  parse data error!! error code is: " + rsp.result.get());
        }

    }

    /**
     * 请求出错或超时时，默认校验通过
     * @param data extension 打包信息
     * @param validType 校验类型
     */
    private void fallbackCreditCheck(ExtensionData data,int validType) {
        data = data != null ? data : new ExtensionData();
        data.putInt("validType", validType);
        data.putInt("cmd", 2);// (cmd :2 发给调用处, 用在request callback之后)
        // With isChecked true, the extension's cmd 2 branch shows no dialog or toast for this
        // result.
        data.putBoolean("isChecked", true);
        ExtensionCenter.dispatch("user_credit_check", data);
    }
    /**
     * Each permission query returns true unconditionally and consults no state.
     */
    public boolean isHasChatPermission() {
        return true;
    }

    public boolean isHasVideoPermission() {
        return true;
    }

    public boolean isHasMessagePermission() {
        return true;
    }

    public boolean isHasCommentPermission() {
        return true;
    }

    public boolean isHasMikePermission() {
        return true;
    }

    public boolean isHasLivePermission() {
        return true;
    }

}
