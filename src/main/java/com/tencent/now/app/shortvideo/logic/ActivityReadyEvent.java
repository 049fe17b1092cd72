/*
 * Carries an integer ready value as an event payload.
 */
package com.tencent.now.app.shortvideo.logic;

public class ActivityReadyEvent
{
	public int ready;

	public ActivityReadyEvent(int ready)
	{
		this.ready = ready;
	}
}
