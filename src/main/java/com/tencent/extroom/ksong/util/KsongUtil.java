/*
 * Decides whether to warn the user about mobile data before singing. On Wi-Fi or with no network
 * it shows nothing and returns false. Otherwise it picks one of three toast texts from the
 * free-flow state, shows it and returns true.
 */
package com.tencent.extroom.ksong.util;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.now.app.freeflow.FreeFlowGlobal;
import com.tencent.now.app.freeflow.tongcai.utils.PhoneUtils;
import com.tencent.now.app.misc.ui.UIUtil;

public class KsongUtil {
    public static boolean showFreeFlowTip() {
        if (AppUtils.network.isWifiConnected()) {
            return false;
        }
        if (!AppUtils.network.isNetworkConnected()) {
            return false;
        }
        String tip;
        // The Tongcai check wins over the isKingCard check. Operator types 2 and 3 each insert
        // their own carrier label, and any other type leaves the label empty.
        if (FreeFlowGlobal.isTongCaiFreeFlow()) {
            String operatorName = "";
            switch (PhoneUtils.getOperatorType()) {
                case 2:
                    operatorName = "联通专属";
                    break;
                case 3:
                    operatorName = "电信专属";
                    break;
            }
            tip = "正在使用" + operatorName + "免流服务";
        } else if (FreeFlowGlobal.isKingCard()) {
            tip = "正在使用腾讯大王卡免流服务";
        } else {
            tip = "你正在非wifi环境下K歌，将消耗流量";
        }
        // Returns true only on this path, so callers know the toast appeared.
        UIUtil.showToast(tip, true);
        return true;
    }
}
