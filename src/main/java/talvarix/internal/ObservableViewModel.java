/*
 * Base class holding a list of observers without duplicates in a CopyOnWriteArrayList, so the list
 * can be iterated while observers are added or removed without a ConcurrentModificationException.
 */
package talvarix.internal;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.viewmodel.ViewModelObserver;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ObservableViewModel<T extends ViewModelObserver> {

    protected final String tag = "LinkMicViewModel";

    public CopyOnWriteArrayList<T> observers = new CopyOnWriteArrayList<>();

    protected ObservableViewModel() {
    }

    public void addObserver(T observer) {
        // Duplicates are detected by equals; adding the same observer a second time is logged and
        // ignored.
        if (!observers.contains(observer)) {
            observers.add(observer);
        } else {
            LogUtil.e(tag, "addObserver: observer already exist!!!!" + observer.toString());
        }
    }

    public void removeObserver(T observer) {
        if (observers.contains(observer)) {
            observers.remove(observer);
        } else {
            LogUtil.e(tag, "removeObserver: no such observer!!!!");
        }
    }
}
