/*
 * Event class without fields or methods; only its type carries information.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.viewmodel;

public class RetryGetListEvent
{
}
