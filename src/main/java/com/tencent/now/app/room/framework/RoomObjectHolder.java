/*
 * Keeps one room component per class in a ConcurrentHashMap and fans lifecycle events out to all
 * of them. init stores the Android Context and RoomContext, and put and remove change the
 * registry. Each notify method calls the matching IRoomObject callback on every entry. destroy
 * calls onDestroy on all entries, then empties the map and drops both contexts. Entries are
 * visited in the map's iteration order, not the order they were put.
 */
package com.tencent.now.app.room.framework;

import android.content.Context;

import com.tencent.now.app.videoroom.logic.RoomContext;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RoomObjectHolder<T extends IRoomObject> {
  /**
   * Keyed by Class.getName(), so putting a second object for the same class replaces the first.
   * Iteration over a ConcurrentHashMap is weakly consistent, so objects may be put or removed
   * while a notify loop runs without an exception.
   */
  ConcurrentHashMap<String, T> objects = new ConcurrentHashMap<>();
  Context context;
  RoomContext roomContext;

  public void init(Context context, RoomContext roomContext) {
    this.context = context;
    this.roomContext = roomContext;
  }

  /**
   * Returns null when the class has no entry. Any exception, such as one from a null class, is
   * swallowed and also gives null.
   */
  public T get(Class<?> cls) {
    String id;
    T result = null;
    try {
      id = cls.getName();
      result = objects.get(id);
    } catch (Exception e) {

    }

    return result;
  }

  public void put(Class<?> cls, T v) {
    putInternal(cls, v);
  }

  /**
   * Unlike get, a null class throws here.
   */
  public void remove(Class<?> cls) {
    String id = cls.getName();
    objects.remove(id);
  }

  /**
   * Every object gets onDestroy before the map is cleared. Afterwards context and roomContext stay
   * null until init is called again.
   */
  public void destroy() {
    Set<Map.Entry<String, T>> set = objects.entrySet();
    for (Map.Entry<String, T> objectEntry : set) {
      IRoomObject object = objectEntry.getValue();
      object.onDestroy();
    }
    objects.clear();
    context = null;
    roomContext = null;
  }

  void putInternal(Class<?> cls, T v) {
    // ConcurrentHashMap rejects null values, so a null object is ignored instead of throwing.
    if (v == null) return;
    String id = cls.getName();
    objects.put(id, v);
  }

  public void notifyRoomLeave() {
    Set<Map.Entry<String, T>> set = objects.entrySet();
    for (Map.Entry<String, T> objectEntry : set) {
      IRoomObject object = objectEntry.getValue();
      object.onRoomLeave();
    }
  }

  public void notifyActivityStart() {
    Set<Map.Entry<String, T>> set = objects.entrySet();
    for (Map.Entry<String, T> objectEntry : set) {
      IRoomObject object = objectEntry.getValue();
      object.onActivityStart();
    }
  }

  public void notifyActivityStop() {
    Set<Map.Entry<String, T>> set = objects.entrySet();
    for (Map.Entry<String, T> objectEntry : set) {
      IRoomObject object = objectEntry.getValue();
      object.onActivityStop();
    }
  }

  public void notifyActivityResume() {
    Set<Map.Entry<String, T>> set = objects.entrySet();
    for (Map.Entry<String, T> objectEntry : set) {
      IRoomObject object = objectEntry.getValue();
      object.onActivityResume();
    }
  }

  /**
   * Calls onExitRoom on each object; onDestroy is only reached through destroy.
   */
  public void notifyDestroy() {
    Set<Map.Entry<String, T>> set = objects.entrySet();
    for (Map.Entry<String, T> objectEntry : set) {
      IRoomObject object = objectEntry.getValue();
      object.onExitRoom();
    }
  }

  public void notifyLayoutChanged() {
    Set<Map.Entry<String, T>> set = objects.entrySet();
    for (Map.Entry<String, T> objectEntry : set) {
      IRoomObject object = objectEntry.getValue();
      object.onLayoutChanged();
    }
  }

  public void notifyEnterRoom() {
    Set<Map.Entry<String, T>> set = objects.entrySet();
    for (Map.Entry<String, T> objectEntry : set) {
      IRoomObject object = objectEntry.getValue();
      object.onEnterRoom();
    }
  }

  public void notifyActivityPause() {
    Set<Map.Entry<String, T>> set = objects.entrySet();
    for (Map.Entry<String, T> objectEntry : set) {
      IRoomObject object = objectEntry.getValue();
      object.onActivityPause();
    }
  }

  public void notifyRoomClear() {
    Set<Map.Entry<String, T>> set = objects.entrySet();
    for (Map.Entry<String, T> objectEntry : set) {
      IRoomObject object = objectEntry.getValue();
      object.onRoomClear();
    }
  }

  public void notifySwitchRoom(int stateNum) {
    Set<Map.Entry<String, T>> set = objects.entrySet();
    for (Map.Entry<String, T> objectEntry : set) {
      IRoomObject object = objectEntry.getValue();
      object.onSwitchRoom(stateNum);
    }
  }

  public void notifyEnterRoomError(
      int err, String subversionErrCode, String msg, String extraMsg) {
    Set<Map.Entry<String, T>> set = objects.entrySet();
    for (Map.Entry<String, T> objectEntry : set) {
      IRoomObject object = objectEntry.getValue();
      object.onEnterRoomError(err, subversionErrCode, msg, extraMsg);
    }
  }

  public void notifyAudioFocusChange(boolean isFocus) {
    Set<Map.Entry<String, T>> set = objects.entrySet();
    for (Map.Entry<String, T> objectEntry : set) {
      IRoomObject object = objectEntry.getValue();
      object.onAudioFocusChange(isFocus);
    }
  }

}
