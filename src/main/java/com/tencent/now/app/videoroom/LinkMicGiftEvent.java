/*
 * Event whose data travels in a Bundle of extras.
 */
package com.tencent.now.app.videoroom;

import android.os.Bundle;

public class LinkMicGiftEvent
{
    public Bundle extras;
}
