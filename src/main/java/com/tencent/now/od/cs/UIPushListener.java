/*
 * Empty marker interface; SyncProcessUIPushListener is where onPush is declared.
 */
package com.tencent.now.od.cs;

public interface UIPushListener {

}
