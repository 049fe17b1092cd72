/*
 * Empty class with no fields or methods.
 */
package com.tencent.now.app.room.bizplugin.gameplugin.base;

public class ViewManager {

}
