// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    // An object hooks its instance @SubscribeEvent methods, a Class its static ones.
    void register(Object target);

    // The event type is found when events are posted: events the consumer can't take are skipped.
    <T extends Event> void addListener(Consumer<T> consumer);

    // Stand-in internal: a listener with an explicit event type.
    <T extends Event> void addListener(Class<T> eventType, Consumer<T> consumer);

    // Returns true if the event was canceled.
    boolean post(Event event);
}
