/*
 * Event telling listeners whether the soft keyboard became shown or hidden.
 */
package com.tencent.now.app.videoroom;

public class KeyboardChangeEvent
{
    public boolean showing;
}
