package com.selbetix.util;

import android.support.annotation.NonNull;

import java.util.Vector;

//使用RxJava实现的事件总线
public class RxBus {

    private static RxBus instance;

    private Vector<rx.subjects.Subject> subscribers;

    private RxBus() {
        subscribers = new Vector<>();
    }

    public synchronized static RxBus getInstance() {
        if (instance == null) {
            instance = new RxBus();
        }
        return instance;
    }

    public synchronized <T> rx.Observable<T> register(@NonNull Object tag) {
        rx.subjects.PublishSubject<T> subject = rx.subjects.PublishSubject.create();
        subscribers.add(subject);
        return subject;
    }

    public synchronized void unregister(Object tag) {
        subscribers.remove(tag);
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
