/*
 * Subtype of ILimitLinkViewModelObserver with no added methods; MockViewModel checks for it with
 * instanceof.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.viewmodel;

public interface ILimitLinkAnchorViewModelObserver extends ILimitLinkViewModelObserver
{
}
