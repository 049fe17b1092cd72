/*
 * Relays named events between processes through the client from AppRuntime.getLcsClient. Post,
 * register and unregister each send an LcsTask with command 8 and a different sub-command, and
 * each puts the event name under KEY_EVENT. Incoming events arrive through onRecv once onCreate
 * has set this object as the client's multi-process listener. Each one goes to the single OnEvent
 * stored for its name.
 */
package com.tencent.now.framework.eventcenter;

import android.content.Context;
import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.lcs.client.LcsTask;
import com.tencent.lcs.module.event.OnMultiProcessEvent;
import com.tencent.now.app.AppRuntime;

import java.util.concurrent.ConcurrentHashMap;

public class MultiProcessEvent implements RuntimeComponent, OnMultiProcessEvent{
  final String logTag = "mpevent_log";
  ConcurrentHashMap<String, OnEvent> eventListeners = new ConcurrentHashMap<>();

  public MultiProcessEvent(){

  }

  @Override
  public void onCreate(Context context) {
    AppRuntime.getLcsClient().setMultiProcessListener(this);
  }

  @Override
  public void onDestroy() {

  }

  public void post(String event, Bundle bundle) {
    if (bundle == null) {
      bundle = new Bundle();
    }
    // This writes into the caller's bundle and replaces any KEY_EVENT value already there.
    bundle.putString("KEY_EVENT", event);
    new LcsTask()
        .setCmd(8)
        .setSubCmd(2)
        .send(bundle);
  }

  public void register(String event, OnEvent listener) {
    // A repeated name is only logged; the put below still replaces the earlier listener.
    if (eventListeners.containsKey(event)) {
      LogUtil.e(logTag, "event: " + event + "already registered!!");
    }
    eventListeners.put(event, listener);

    Bundle b = new Bundle();
    b.putString("KEY_EVENT", event);
    new LcsTask()
        .setCmd(8)
        .setSubCmd(0)
        .send(b);
  }

  public void unregister(String event) {
    eventListeners.remove(event);

    Bundle b = new Bundle();
    b.putString("KEY_EVENT", event);
    new LcsTask()
        .setCmd(8)
        .setSubCmd(1)
        .send(b);
  }

  @Override
  public void onRecv(String eventName, Bundle data) {
    // An event with no registered listener is dropped without any log.
    OnEvent listener = eventListeners.get(eventName);
    if (listener != null) {
      listener.onEvent(eventName, data);
    }
  }
}
