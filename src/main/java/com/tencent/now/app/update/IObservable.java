package com.tencent.now.app.update;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An object observers can be added to and removed from; ObManager keeps them.
 */
public interface IObservable<T extends IObservable.Observer> {

    boolean addObserver(T observer);

    boolean removeObserver(T observer);

    interface Observer {
    }

    class ObManager<T> {

        private final List<T> observers = new CopyOnWriteArrayList<>();

        // false when the observer is null or already there
        public boolean addObserver(T observer) {
            if (observer == null || observers.contains(observer)) {
                return false;
            }
            return observers.add(observer);
        }

        public boolean removeObserver(T observer) {
            return observers.remove(observer);
        }

        public List<T> getObservers() {
            return observers;
        }

        public void clear() {
            observers.clear();
        }
    }
}
