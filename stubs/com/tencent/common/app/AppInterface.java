// Stand-in for the QQ app runtime (com.tencent.common.app.AppInterface, not served): the logged-in account
// and the observers the capture code registers and notifies.
package com.tencent.common.app;

import com.qq.im.capture.music.CaptureConfigUpdateObserver;
import com.tencent.now.app.AppRuntime;

import java.util.ArrayList;
import java.util.List;

public class AppInterface {
    private final List<CaptureConfigUpdateObserver> observers = new ArrayList<>();

    public String getAccount() {
        return String.valueOf(AppRuntime.getAccountInfo().getUin());
    }

    public void registObserver(CaptureConfigUpdateObserver observer) {
        synchronized (observers) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    public void unRegistObserver(CaptureConfigUpdateObserver observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    public void notifyObservers(Class<?> clazz, int type, boolean isSuccess, Object data) {
        List<CaptureConfigUpdateObserver> copy;
        synchronized (observers) {
            copy = new ArrayList<>(observers);
        }
        for (CaptureConfigUpdateObserver observer : copy) {
            if (clazz.isInstance(observer)) {
                observer.onUpdate(type, isSuccess, data);
            }
        }
    }
}
