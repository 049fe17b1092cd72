/*
 * AV interface built on IODState that also exposes a user info provider for the AV root view.
 */
package com.tencent.now.od.logic.core.av;

import com.tencent.ilivesdk.core.impl.AVRootViewILVBRoom;
import com.tencent.now.od.logic.common.IODState;

public interface IODAV extends IODState {

    AVRootViewILVBRoom.UserInfoProvider getUserInfoProvider();

}
