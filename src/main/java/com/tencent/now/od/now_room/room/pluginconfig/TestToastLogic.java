/*
 * On room logic init, logs a fixed message, runs the base init, then shows the same text as a
 * short toast on the given context; the toast comes after super.init, so it shows only if base
 * init returns normally.
 */
package com.tencent.now.od.now_room.room.pluginconfig;

import android.content.Context;
import android.widget.Toast;

import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.RoomContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TestToastLogic extends BaseRoomLogic {

    private static final Logger logger = LoggerFactory.getLogger(TestToastLogic.class);

    @Override
    public void init(Context context, RoomContext roomContext)
    {
        if(logger.isInfoEnabled())
            logger.info("这是交友房间实现！");
        super.init(context, roomContext);

        Toast.makeText(context, "这是交友房间实现！", Toast.LENGTH_SHORT).show();
    }
}
