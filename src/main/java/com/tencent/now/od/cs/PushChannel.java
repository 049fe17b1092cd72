/*
 * Registration contract for push listeners. Room pushes are keyed by sub command type and media
 * pushes by push type, and each has a matching removal.
 */
package com.tencent.now.od.cs;

public interface PushChannel {

    void addPushListener(int subCmdType, SyncProcessUIPushListener pushListener);

    void removePushListener(int subCmdType, SyncProcessUIPushListener pushListener);

    void addMediaPushListener(int pushType, SyncProcessUIPushListener pushListener);

    void removeMediaPushListener(int pushType, SyncProcessUIPushListener pushListener);
}
