/*
 * Holds a single public key code, zero until a caller sets it.
 */
package com.tencent.hy.common.event;

public class HomeKeyEvent 
{
	public int keyCode;
	
	public HomeKeyEvent()
    {
        
    }
}
