/*
 * Process-wide event bus: getInstance lazily makes one shared instance, and register gives each
 * caller its own PublishSubject, kept in a global list and under its tag. post sends each event to
 * every registered subject, whatever its tag. Tags only group subjects so that unregister can drop
 * all of a tag's subjects together.
 */
package com.selbetix.util;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

//使用RxJava实现的事件总线
public class RxBus {

    private static RxBus instance;

    private Vector<rx.subjects.Subject> subscribers;

    private Map<Object, List<rx.subjects.Subject>> subjectsByTag;

    private RxBus() {
        subscribers = new Vector<>();
        subjectsByTag = new HashMap<>();
    }

    public synchronized static RxBus getInstance() {
        if (instance == null) {
            instance = new RxBus();
        }
        return instance;
    }

    public synchronized <T> rx.Observable<T> register(@NonNull Object tag) {
        // A PublishSubject emits only events posted after subscription, so earlier posts never
        // reach this caller.
        rx.subjects.PublishSubject<T> subject = rx.subjects.PublishSubject.create();
        subscribers.add(subject);
        List<rx.subjects.Subject> tagged = subjectsByTag.get(tag);
        if (tagged == null) {
            tagged = new ArrayList<>();
            subjectsByTag.put(tag, tagged);
        }
        // Registering twice with one tag adds a second subject, and each one gets every post.
        tagged.add(subject);
        return subject;
    }

    public synchronized void unregister(Object tag) {
        List<rx.subjects.Subject> tagged = subjectsByTag.remove(tag);
        if (tagged != null) {
            subscribers.removeAll(tagged);
        }
    }

    public void post(@NonNull final Object content) {
        synchronized (this) {
            for (rx.subjects.Subject subscriber : subscribers) {
                if (subscriber != null) {
                    subscriber.onNext(content);
                }
            }
        }
    }

}
