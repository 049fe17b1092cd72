/*
 * Opens a normal room by delegating to the inherited room-opening routine and returning its
 * result.
 */
package com.tencent.hy.module.pseudoproto;

import android.os.Bundle;

import java.util.Map;

public class OpenRoomImpl extends BaseRoomImpl implements Processor {

    @Override
    public boolean process(Map<String, String> extra, Bundle bundle) {
        return processOpenNormalRoom(extra, bundle);
    }

}
