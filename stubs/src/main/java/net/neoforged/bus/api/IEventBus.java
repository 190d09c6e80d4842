// Stand-in for NeoForge's IEventBus: listeners by event type, and posting an event to them.
package net.neoforged.bus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Adds a listener for the event type its lambda or method reference takes. */
    <T extends Event> void addListener(Consumer<T> listener);

    /** Adds each static @SubscribeEvent method of the given class that listens for this bus's events. */
    void register(Object target);

    <T extends Event> T post(T event);
}
