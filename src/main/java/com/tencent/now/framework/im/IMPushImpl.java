/*
 * Keeps a concurrent queue of push listeners for each push type and delivers each typed push to
 * the queue for its type, parsing the payload as JSON. IMManager adds and removes listeners
 * through it and calls dispatchPush once its expiry check passes.
 */
package com.tencent.now.framework.im;

import com.tencent.component.core.log.LogUtil;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class IMPushImpl {

  /**
   * A queue is created on the first add for its type and stays in the map even after it is
   * emptied.
   */
  private ConcurrentHashMap<Integer, ConcurrentLinkedQueue<IMPushListener>> queues =
      new ConcurrentHashMap<Integer, ConcurrentLinkedQueue<IMPushListener>>();

  protected void addListener(int pushType, IMPushListener listener) {
    if (listener != null) {
      ConcurrentLinkedQueue<IMPushListener> imPushListenersQueue = getListeners(pushType);
      if (imPushListenersQueue == null) {
        imPushListenersQueue = new ConcurrentLinkedQueue();
        // putIfAbsent makes two threads that add the first listener for a type share one queue,
        // rather than one replacing the other's.
        ConcurrentLinkedQueue<IMPushListener> existing =
            queues.putIfAbsent(pushType, imPushListenersQueue);
        if (existing != null) {
          imPushListenersQueue = existing;
        }
      }
      imPushListenersQueue.add(listener);
    }
  }

  protected void removeListener(int pushType, IMPushListener listener) {
    if (listener != null) {
      ConcurrentLinkedQueue<IMPushListener> imPushListenersQueue = getListeners(pushType);
      if (imPushListenersQueue != null) {
        Iterator<IMPushListener> iterator = imPushListenersQueue.iterator();
        while (iterator.hasNext()) {
          IMPushListener nextListener = iterator.next();
          // Matches by identity and removes only the first match, so a listener added twice stays
          // registered once.
          if (nextListener != null && nextListener == listener) {
            imPushListenersQueue.remove(nextListener);
            return;
          }
        }
      }
    }
  }

  private ConcurrentLinkedQueue<IMPushListener> getListeners(int pushType) {
    return queues.get(pushType);
  }

  void dispatchPush(int pushType, String data, String desc) {
    LogUtil.d("impushimpl", "recv push " + pushType + ", " + data);
    ConcurrentLinkedQueue<IMPushListener> imPushListenersQueue = getListeners(pushType);
    if (imPushListenersQueue != null) {
      Iterator<IMPushListener> iterator = imPushListenersQueue.iterator();
      while (iterator.hasNext()) {
        IMPushListener nextListener = iterator.next();
        if (nextListener != null) {
          try {
            // The payload is parsed separately for each listener, so each gets its own JSONObject;
            // malformed data is logged and that listener is skipped.
            nextListener.onPush(pushType, new JSONObject(data));
          } catch (JSONException ex) {
            LogUtil.i("impushimpl", "illegal content, type=" + pushType);
          }
        }
      }
    }
  }
}
