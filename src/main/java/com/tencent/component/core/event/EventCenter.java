package com.tencent.component.core.event;

import android.os.Handler;
import android.os.Looper;

import com.tencent.component.core.event.impl.OnEvent;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The process event bus: post hands an event to every subscribed OnEvent whose event type it is,
 * on the UI thread (at once when posted there).
 */
public class EventCenter {

    private static final List<OnEvent> subscribers = new ArrayList<>();

    static void subscribe(OnEvent onEvent) {
        synchronized (subscribers) {
            subscribers.add(onEvent);
        }
    }

    static void unsubscribe(OnEvent onEvent) {
        synchronized (subscribers) {
            subscribers.remove(onEvent);
        }
    }

    public static void post(final Object event) {
        if (event == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliver(event);
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    private static void deliver(Object event) {
        List<OnEvent> receivers;
        synchronized (subscribers) {
            receivers = new ArrayList<>(subscribers);
        }
        for (OnEvent onEvent : receivers) {
            synchronized (subscribers) {
                // one removed by an earlier receiver of this event gets nothing more
                if (!subscribers.contains(onEvent)) {
                    continue;
                }
            }
            Class<?> type = eventType(onEvent.getClass());
            if (type != null) {
                if (type.isInstance(event)) {
                    onEvent.onRecv(event);
                }
                continue;
            }
            // A raw OnEvent names its event type only in the cast its onRecv starts with: an
            // event of another type fails that cast and is not its event.
            try {
                onEvent.onRecv(event);
            } catch (ClassCastException e) {
                StackTraceElement[] trace = e.getStackTrace();
                if (trace.length == 0 || !"onRecv".equals(trace[0].getMethodName())
                        || !trace[0].getClassName().equals(onEvent.getClass().getName())) {
                    throw e;
                }
            }
        }
    }

    /**
     * The T of OnEvent&lt;T&gt; that the subscriber's class or a superclass declares, or null
     * when it is raw.
     */
    private static Class<?> eventType(Class<?> cls) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Type t : c.getGenericInterfaces()) {
                if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == OnEvent.class) {
                    Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                    if (arg instanceof Class) {
                        return (Class<?>) arg;
                    }
                    if (arg instanceof ParameterizedType) {
                        return (Class<?>) ((ParameterizedType) arg).getRawType();
                    }
                    return null;
                }
            }
        }
        return null;
    }
}
