/*
 * Decides whether a protobuf result field means success: only a non-null field holding 0 counts,
 * and each code checked is logged.
 */
package com.tencent.extroom.ksong.service.basicservice.logic.linkmic.logic.protocolimpl;

import com.tencent.component.core.log.LogUtil;
import com.tencent.mobileqq.pb.PBInt32Field;

public class RspHelper {
    public static boolean isRetCodeOk(PBInt32Field result) {
        if (result == null) {
            return false;
        }
        return isRetCodeValid(result.get());
    }

    private static boolean isRetCodeValid(int code) {
        LogUtil.i("RspHelperProtoImpl", "isRetCodeValid: retcode:" + code);
        return code == 0;
    }
}
