/*
 * Receives the current headline message, which may be null or already expired.
 */
package com.tencent.now.app.room.bizplugin.grabheadlineplugin.data;

public interface IGrabHeadlineMsgListener
{
    void onHeadlineMsg(GrabHeadlineMsg msg);
}
