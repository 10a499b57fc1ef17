package com.selbetix.util;

import android.support.annotation.NonNull;

import java.util.Vector;

//使用RxJava实现的事件总线
public class RxBus {

    private static RxBus instance;

    private Vector<rx.g.b_2> subscribers;

    private RxBus() {
        subscribers = new Vector<>();
    }

    public synchronized static RxBus getInstance() {
        if (instance == null) {
            instance = new RxBus();
        }
        return instance;
    }

    public synchronized <T> rx.a_2<T> register(@NonNull Object tag) {
        rx.g.a_2<T> subject = rx.g.a_2.b();
        subscribers.add(subject);
        return subject;
    }

    public synchronized void unregister(Object tag) {
        subscribers.remove(tag);
    }

    public void post(@NonNull final Object content) {
        synchronized (this) {
            for (rx.g.b_2 subscriber : subscribers) {
                if (subscriber != null) {
                    subscriber.a(content);
                }
            }
        }
    }

}
