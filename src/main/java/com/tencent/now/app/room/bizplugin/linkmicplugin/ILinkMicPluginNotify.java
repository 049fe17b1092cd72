/*
 * Callback through which link-mic logic reports integer event codes.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin;

public abstract interface ILinkMicPluginNotify
{
    public abstract void onNotify(int event);
}
