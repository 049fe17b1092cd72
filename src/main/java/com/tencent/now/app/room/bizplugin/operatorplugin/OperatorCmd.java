/*
 * A room UI command that carries an integer type and a string value.
 */
package com.tencent.now.app.room.bizplugin.operatorplugin;

import com.tencent.now.app.room.framework.BaseRoomUICmd;

public class OperatorCmd extends BaseRoomUICmd {
    public int cmdType;
    public String cmdValue;
}
