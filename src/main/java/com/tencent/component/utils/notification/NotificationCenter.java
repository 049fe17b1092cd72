/*
 * Routes objects to subscribers registered by class, and data to subscribers registered by string
 * topic, always calling them on the main looper's thread. A post made on that thread delivers
 * inline; any other thread queues delivery through a Handler. Each registry is guarded by its own
 * map's monitor, and delivery copies the matching subscribers under that lock and then calls them
 * outside it. A subscriber can therefore subscribe or unsubscribe from inside its callback, and
 * the change takes effect from the next post.
 */
package com.tencent.component.utils.notification;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands each posted event to the subscribers of its class (or a superclass), on the UI thread: at
 * once when posted there. Topic subscribers are kept per topic.
 */
public class NotificationCenter {

    /**
     * Eagerly created single shared instance.
     */
    private static final NotificationCenter instance = new NotificationCenter();

    /**
     * Keyed by the exact class given to subscribe; superclass matching happens only in deliver.
     */
    private final Map<Class<?>, List<Subscriber>> subscribers = new HashMap<>();

    private final Map<String, List<TopicSubscriber>> topicSubscribers = new HashMap<>();

    public static NotificationCenter getInstance() {
        return instance;
    }

    public <T> void subscribe(Class<T> eventClass, Subscriber<T> subscriber) {
        if (eventClass == null || subscriber == null) {
            return;
        }
        synchronized (subscribers) {
            List<Subscriber> list = subscribers.get(eventClass);
            if (list == null) {
                list = new ArrayList<>();
                subscribers.put(eventClass, list);
            }
            // Subscribing the same subscriber (by equals) to the same class twice is ignored, so
            // one registration yields one call per event.
            if (!list.contains(subscriber)) {
                list.add(subscriber);
            }
        }
    }

    /**
     * Unknown classes or subscribers are a no-op, and an emptied list stays in the map.
     */
    public void unsubscribe(Class<?> eventClass, Subscriber<?> subscriber) {
        synchronized (subscribers) {
            List<Subscriber> list = subscribers.get(eventClass);
            if (list != null) {
                list.remove(subscriber);
            }
        }
    }

    public <T> void subscribe(String topic, TopicSubscriber<T> subscriber) {
        if (topic == null || subscriber == null) {
            return;
        }
        synchronized (topicSubscribers) {
            List<TopicSubscriber> list = topicSubscribers.get(topic);
            if (list == null) {
                list = new ArrayList<>();
                topicSubscribers.put(topic, list);
            }
            if (!list.contains(subscriber)) {
                list.add(subscriber);
            }
        }
    }

    public void unsubscribe(String topic, TopicSubscriber<?> subscriber) {
        synchronized (topicSubscribers) {
            List<TopicSubscriber> list = topicSubscribers.get(topic);
            if (list != null) {
                list.remove(subscriber);
            }
        }
    }

    public void post(final Object event) {
        if (event == null) {
            return;
        }
        // A thread without a Looper gets null here and so takes the Handler path.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            // A new Handler is made for every post; the event is delivered later, in main queue
            // order.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliver(event);
                }
            });
        }
    }

    /**
     * Hands data to the subscribers of a topic, on the main thread.
     */
    @SuppressWarnings("unchecked")
    public <T> void post(final String topic, final T data) {
        // The topic is not null-checked, but subscribe rejects null topics, so posting to null
        // finds no list and does nothing.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                List<TopicSubscriber> receivers;
                synchronized (topicSubscribers) {
                    List<TopicSubscriber> list = topicSubscribers.get(topic);
                    if (list == null) {
                        return;
                    }
                    receivers = new ArrayList<>(list);
                }
                for (TopicSubscriber subscriber : receivers) {
                    subscriber.onEvent(topic, data);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    @SuppressWarnings("unchecked")
    private void deliver(Object event) {
        List<Subscriber> receivers = new ArrayList<>();
        synchronized (subscribers) {
            // Walks the event's class and then each superclass up to Object; interfaces are not
            // consulted. Posting an ArrayList reaches subscribers of ArrayList, AbstractList,
            // AbstractCollection and Object, and a subscriber registered under two of these is
            // called twice.
            for (Class<?> c = event.getClass(); c != null; c = c.getSuperclass()) {
                List<Subscriber> list = subscribers.get(c);
                if (list != null) {
                    receivers.addAll(list);
                }
            }
        }
        // Callbacks run after the lock is released, so a slow subscriber does not block subscribe
        // or unsubscribe on other threads.
        for (Subscriber subscriber : receivers) {
            subscriber.onEvent(event);
        }
    }
}
