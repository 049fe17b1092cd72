/*
 * Callback receiving a command string and its Bundle for each message.
 */
package com.tencent.intervideo.xstub.ipc;

import android.os.Bundle;

public abstract interface RemoteMsgListener{
    public  abstract void onMessage(String paramString, Bundle paramBundle);
}
