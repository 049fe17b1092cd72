/*
 * Event class with no fields; posting it carries meaning by type alone.
 */
package com.tencent.now.app.mainpage.logic;

public class QuitAppEvent
{
}
