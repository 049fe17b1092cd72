package com.tencent.now.od.cs;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Test channel behind ODCSChannel: records requests, answers them from queued replies and
 * delivers pushes to the listeners the code registered.
 */
public class RecordingCsChannel implements CSSender, PushChannel {

  public final List<Integer> sentCmds = new ArrayList<>();
  private final LinkedList<byte[]> replies = new LinkedList<>();
  private final SparseArray<List<SyncProcessUIPushListener>> listeners = new SparseArray<>();

  public static RecordingCsChannel install() {
    RecordingCsChannel channel = new RecordingCsChannel();
    ODCSChannel.init(channel, channel);
    return channel;
  }

  public void queueReply(byte[] body) {
    replies.add(body);
  }

  public void push(int cmd, byte[] body) throws Exception {
    List<SyncProcessUIPushListener> list = listeners.get(cmd);
    if (list != null) {
      for (SyncProcessUIPushListener listener : new ArrayList<>(list)) {
        listener.onPush(body);
      }
    }
  }

  @Override
  public void send(byte[] req, int cmd, Sink sink) {
    sentCmds.add(cmd);
    if (!replies.isEmpty()) {
      sink.onSuccess(replies.removeFirst(), req, cmd);
    }
  }

  @Override
  public void addPushListener(int subCmdType, SyncProcessUIPushListener pushListener) {
    List<SyncProcessUIPushListener> list = listeners.get(subCmdType);
    if (list == null) {
      list = new ArrayList<>();
      listeners.put(subCmdType, list);
    }
    list.add(pushListener);
  }

  @Override
  public void removePushListener(int subCmdType, SyncProcessUIPushListener pushListener) {
    List<SyncProcessUIPushListener> list = listeners.get(subCmdType);
    if (list != null) {
      list.remove(pushListener);
    }
  }

  @Override
  public void addMediaPushListener(int pushType, SyncProcessUIPushListener pushListener) {
  }

  @Override
  public void removeMediaPushListener(int pushType, SyncProcessUIPushListener pushListener) {
  }
}
