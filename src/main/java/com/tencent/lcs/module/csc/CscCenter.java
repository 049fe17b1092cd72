/*
 * Hosts the config center inside the runtime and shares its config with client processes. onCreate
 * builds the ConfigCenter with a reporter and an update listener. Updates are pushed to clients,
 * while process answers a pull request with the current model. handleLoginSuccess sets the cookie,
 * feeds the login reply into the center and records the config md5 in multi-process storage.
 * onCreate must run before process, onDestroy or handleLoginSuccess, since each of them uses
 * configCenter.
 */
package com.tencent.lcs.module.csc;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.multiprocessstorage.MultiProcessStorageCenter;
import com.tencent.component.interfaces.account.Account;
import com.tencent.csc.ConfigCenter;
import com.tencent.csc.ConfigModel;
import com.tencent.csc.IConfigUpdateListener;
import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.core.LcsRuntimeComponent;
import com.tencent.lcs.module.report.ReportCenter;
import com.tencent.lcs.service.reqrsp.ClientRequest;
import com.tencent.lcs.service.reqrsp.ToService;

import java.util.List;

/**
 * csc配置
 */
public class CscCenter implements LcsRuntimeComponent, ClientRequest {

    // 上报接口
    private ConfigCenter.IReporter reporter = new ConfigCenter.IReporter() {
        // Builds one report bundle from fixed tid and module values plus every pair. A pair whose
        // key repeats overwrites the earlier value, and a pair keyed tid, module or action
        // overrides those fields.
        @Override
        public void reportEventList(String action, List<Pair<String, String>> dataList) {
            Bundle reportData = new Bundle();
            reportData.putString("tid", "personal_live_liveroom_quality");
            reportData.putString("module", "csc");
            reportData.putString("action", action);
            for (int i = 0; i < dataList.size(); i++) {
                Pair<String, String> kv = dataList.get(i);
                reportData.putString(kv.first, kv.second);
            }

            LcsRuntime.getInstance().getComponent(ReportCenter.class).packAndCacheReportData(reportData);
        }

        @Override
        public void reportEvent(String action, String value) {
            // Single events are only logged, not sent to ReportCenter.
            LogUtil.i(action, value);
        }
    };

    // 更新监听
    private IConfigUpdateListener configUpdateListener
            = new IConfigUpdateListener() {
        @Override
        public void onConfigUpdated(ConfigModel configModel) {
            // Null models are ignored. Others are broadcast with push type 0 through sendToClient,
            // using a null target and message id 13.
            if (configModel != null) {
                LogUtil.e("CscCenter", "[config] [CscCenter] onUpdate called " + configModel);
                Bundle bundle = new Bundle(2);
                bundle.putInt("key_csc_push_type", 0);
                bundle.putParcelable("key_csc_c_m", configModel);
                LcsRuntime.getInstance().sendToClient(null, 13, bundle);
            }
        }
    };
    private ConfigCenter configCenter;

    @Override
    public void onCreate(Context context) {
        // isAppUpgraded stores the current version code as a side effect, so only the first
        // creation after an upgrade sees true.
        configCenter = new ConfigCenter(context, CscUtils.isAppUpgraded(), reporter, AppUtils.config.isTestEnv(),
                CscUtils.isDebug());
        configCenter.addUpdateListener(configUpdateListener);
    }

    @Override
    public void onDestroy() {
        configCenter.release();
    }

    @Override
    public int what() {
        return 14;
    }

    @Override
    public void process(final ToService service) {
        switch (service.cmd) {
            case 0:
                // Command 0 is a pull of the current config. If the center has no model yet, no
                // response is sent.
                ConfigModel configModel = configCenter.addListenerAndGetConfig(null);
                LogUtil.e("CscCenter", "[config] [CscCenter] " + service.source + " process called "
                        + configModel);
                if (configModel != null) {
                    Bundle bundle = new Bundle(1);
                    bundle.putParcelable("key_csc_c_m", configModel);
                    LcsRuntime.getInstance().sendResponse(service, bundle);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setAccount(Account account) {
    }

    private void saveLoginMd5(String md5) {
        LogUtil.e("CscCenter", "[config] [CscCenter] handleLoginMd5 md5 " + md5);
        // An empty md5, which is what parsing yields when no type-2 item exists, is not stored, so
        // isCscReady keeps reporting false.
        if (!TextUtils.isEmpty(md5)) {
            MultiProcessStorageCenter.putString(CscUtils.getStorageKey(), md5);
        }
    }

    public void handleLoginSuccess(byte[] buffer) {
        // The cookie is refreshed before parsing, so it is updated even when the reply cannot be
        // parsed.
        configCenter.setCookie(CscUtils.buildCookie());
        Pair<String, ConfigModel> pair = CscUtils.parseLoginResponse(buffer);
        if (pair != null) {
            saveLoginMd5(pair.first);
            ConfigModel model = pair.second;
            LogUtil.e("CscCenter", "[config] [CscCenter] handleLoginSuccess called "
                    + model);
            if (model != null) {
                configCenter.onLoginSuccess(model);
            }
        }
    }
}
