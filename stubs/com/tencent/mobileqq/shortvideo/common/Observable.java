// Stand-in for the QQ short-video SDK's observable (com.tencent.mobileqq.shortvideo.common.Observable, not served):
// observers registered under a type; notify hands an event to each.
package com.tencent.mobileqq.shortvideo.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class Observable {
    private final Map<Integer, Observer> observers = new LinkedHashMap<>();

    public synchronized void add(Observer observer, int type) {
        observers.put(type, observer);
    }

    public synchronized void remove(int type) {
        observers.remove(type);
    }

    public synchronized void remove(Observer observer) {
        observers.values().remove(observer);
    }

    public void notify(int eventId, Object data) {
        ArrayList<Observer> copy;
        synchronized (this) {
            copy = new ArrayList<>(observers.values());
        }
        for (Observer observer : copy) {
            observer.notify(this, eventId, data);
        }
    }
}
