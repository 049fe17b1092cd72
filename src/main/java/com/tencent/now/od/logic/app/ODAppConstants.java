/*
 * An empty constants holder that declares no members.
 */
package com.tencent.now.od.logic.app;

public class ODAppConstants
{
}
