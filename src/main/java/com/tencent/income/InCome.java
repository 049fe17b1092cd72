// The income/auth protocol schema InCome: the signed-in user's verification state (cmd 16409/2): phone, id card and weibo states and the bound
// phone number. Field numbers are this project's own.
package com.tencent.income;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class InCome {

    private InCome() {
    }

    public static final class GetUserAuthInfoReq extends MessageMicro<GetUserAuthInfoReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{},
                new String[]{}, new Object[]{}, GetUserAuthInfoReq.class);
    }

    public static final class GetUserAuthInfoRsp extends MessageMicro<GetUserAuthInfoRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 16, 24, 32, 42},
                new String[]{"errCode", "phoneAuthStatus", "idcardAuthStatus", "weiboAuthStatus", "phoneNum"},
                new Object[]{0, 0, 0, 0, ""}, GetUserAuthInfoRsp.class);
        public final PBUInt32Field errCode = PBField.initUInt32(0);
        public final PBUInt32Field phoneAuthStatus = PBField.initUInt32(0);
        public final PBUInt32Field idcardAuthStatus = PBField.initUInt32(0);
        public final PBUInt32Field weiboAuthStatus = PBField.initUInt32(0);
        public final PBStringField phoneNum = PBField.initString("");
    }
}
