/*
 * Empty base interface extended by the observer interfaces of these view models.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.viewmodel;

public interface ViewModelObserver
{
}
