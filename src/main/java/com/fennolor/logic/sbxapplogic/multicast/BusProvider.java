package com.fennolor.logic.sbxapplogic.multicast;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Method;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The event bus of the Libre discovery: each node found is posted to it. A registered object gets
 * an event in each of its public one-argument methods marked @BusProvider.Subscribe whose
 * parameter type accepts the event.
 */
public class BusProvider {

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface Subscribe {
    }

    private static final BusProvider mInstance = new BusProvider();

    private final CopyOnWriteArrayList<Object> mListeners = new CopyOnWriteArrayList<Object>();

    public static BusProvider getInstance() {
        return mInstance;
    }

    public void register(Object listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregister(Object listener) {
        mListeners.remove(listener);
    }

    public void post(Object event) {
        for (Object listener : mListeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)
                        && method.getParameterTypes().length == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
