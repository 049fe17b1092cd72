/*
 * Result holder for an admin request: error code, message and a params map.
 */
package com.tencent.extroom.ksong.service.logic.adminmgr;

import java.util.HashMap;

public class KAdmRoomMsg{

        public int errCode;
        public String errMsg;
        public HashMap<String,Object> params;
}
