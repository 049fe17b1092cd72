/*
 * Hosts ODRoomNoticeLogic as its room logic, loading it in onInit; initViews and onCreateInit add
 * nothing of their own.
 */
package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import com.tencent.now.app.room.framework.BaseBizPlugin;

public class ODRoomNoticePlugin extends BaseBizPlugin<ODRoomNoticeLogic> {

    @Override
    public void onInit() {
        loadLogic(ODRoomNoticeLogic.class);
    }

    @Override
    public void onCreateInit() {
        super.onCreateInit();
    }

    public void initViews() {

    }

}
