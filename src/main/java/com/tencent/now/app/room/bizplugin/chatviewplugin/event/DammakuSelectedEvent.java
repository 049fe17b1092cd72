/*
 * Plain event with two public flags, nobilitySelected and odSelected.
 */
package com.tencent.now.app.room.bizplugin.chatviewplugin.event;

public class DammakuSelectedEvent {
    public boolean nobilitySelected;
    public boolean odSelected;
}
