/*
 * Empty event type; KickoutMgr's Eventor handler treats its arrival as a kickout.
 */
package com.tencent.now.framework.kickout;

public class KickOutEvent
{
}
