/*
 * Lets a subclass receive one event type from the default EventBus. An inner Receiver is what gets
 * registered; EventBus hands it every event on the main thread, and it passes on only the events
 * that are instances of the subclass's type argument. register and unregister must be paired by
 * the owner, because the bus keeps the Receiver, and through it this object, while it is
 * registered.
 */
package de.greenrobot.event.core;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import de.greenrobot.event.EventBus;

/**
 * Receives the events of type T posted on the default EventBus, on the main thread, while registered.
 * Subclasses (often anonymous) implement {@link #onEventMainThread(Object)}.
 */
public abstract class MainSubscriber<T> {

    private final Receiver mReceiver = new Receiver();

    public void register() {
        // EventBus rejects a second registration of the same object, so the check makes repeated
        // register calls harmless.
        if (!EventBus.getDefault().isRegistered(mReceiver)) {
            EventBus.getDefault().register(mReceiver);
        }
    }

    public void unregister() {
        EventBus.getDefault().unregister(mReceiver);
    }

    public abstract void onEventMainThread(T event);

    /**
     * The type T as the subclass gives it.
     */
    private Class<?> getEventType() {
        // getGenericSuperclass only shows T on the class that extends MainSubscriber directly, so
        // the loop climbs to that class; for new MainSubscriber<Foo>() {} it stops at once and
        // finds Foo.
        Class<?> c = getClass();
        while (c.getSuperclass() != MainSubscriber.class) {
            c = c.getSuperclass();
        }
        if (!(c.getGenericSuperclass() instanceof ParameterizedType)) {
            // A raw subclass gives Object here, and then every event is passed on.
            return Object.class;
        }
        Type type = ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
        if (type instanceof ParameterizedType) {
            // A generic argument such as List<String> is reduced to List, so any List event
            // passes.
            type = ((ParameterizedType) type).getRawType();
        }
        // A type variable left open by an intermediate generic class is not a Class, so it also
        // falls back to Object.
        return type instanceof Class ? (Class<?>) type : Object.class;
    }

    /**
     * What EventBus registers: EventBus calls its subscriber methods by reflection, which a subclass
     * that is not public (an anonymous one) does not allow, so this public class takes every event and
     * hands on those of type T.
     */
    public class Receiver {

        @SuppressWarnings("unchecked")
        public void onEventMainThread(Object event) {
            // The type is looked up by reflection again for every event, and a null event fails
            // isInstance and is dropped.
            if (getEventType().isInstance(event)) {
                MainSubscriber.this.onEventMainThread((T) event);
            }
        }
    }
}
