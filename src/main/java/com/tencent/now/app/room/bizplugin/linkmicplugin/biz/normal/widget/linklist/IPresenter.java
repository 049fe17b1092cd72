/*
 * Empty interface; it declares no methods.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.normal.widget.linklist;

public interface IPresenter
{

}
