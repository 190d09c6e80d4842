// Stand-in for NeoForge's event bus implementation.
package net.neoforged.bus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.neoforged.fml.event.IModBusEvent;

public class EventBus implements IEventBus {
    /** A listener, with its event type when known; a lambda's type is learnt from the events it takes. */
    private static final class Listener {
        final Class<?> type;
        final Consumer<Event> consumer;
        final Map<Class<?>, Boolean> takes = new HashMap<>();

        Listener(Class<?> type, Consumer<Event> consumer) {
            this.type = type;
            this.consumer = consumer;
        }
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final boolean modBus;

    /** A mod's bus takes the mod bus events, the game bus all others. */
    public EventBus(boolean modBus) {
        this.modBus = modBus;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        listeners.add(new Listener(null, (Consumer<Event>) listener));
    }

    @Override
    public void register(Object target) {
        // Unlike NeoForge, an object passed here fails; only a class's static methods register.
        for (Method method : ((Class<?>) target).getDeclaredMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())
                    && IModBusEvent.class.isAssignableFrom(method.getParameterTypes()[0]) == modBus) {
                method.setAccessible(true);
                listeners.add(new Listener(method.getParameterTypes()[0], event -> invoke(method, event)));
            }
        }
    }

    private static void invoke(Method method, Event event) {
        try {
            method.invoke(null, event);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException r) throw r;
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public <T extends Event> T post(T event) {
        // Unlike NeoForge, a canceled event still reaches later listeners, and no priority order
        // applies.
        for (Listener listener : listeners) {
            if (listener.type != null) {
                if (listener.type.isInstance(event)) listener.consumer.accept(event);
            } else if (listener.takes.getOrDefault(event.getClass(), true)) {
                try {
                    listener.consumer.accept(event);
                    listener.takes.put(event.getClass(), true);
                } catch (ClassCastException e) {
                    // The lambda's own cast refused this event: it listens for another type. Once compiled, the
                    // cast may throw the JVM's preallocated exception, without a message, on a type not seen yet.
                    if (e.getMessage() == null ? listener.takes.containsKey(event.getClass()) : !e.getMessage().startsWith("class " + event.getClass().getName() + " cannot be cast")) throw e;
                    listener.takes.put(event.getClass(), false);
                }
            }
        }
        return event;
    }
}
