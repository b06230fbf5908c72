/*
 * Keeps one client-side timed message tied to a backpack id in static state: setMessage stores it
 * with an expiry, getCurrentMessage returns it only while unexpired and for the matching id, and
 * clearMessage drops it.
 */
package ru.telletia.altcore.Client;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class GuiMessageSystem {
    private static final AtomicReference<Component> currentMessage = new AtomicReference<>();
    private static long messageExpireTime = 0L;
    private static UUID currentBackpackId = null;

    public static void setMessage(Component message, int durationMs, UUID backpackId) {
        currentMessage.set(message);
        messageExpireTime = System.currentTimeMillis() + durationMs;
        currentBackpackId = backpackId;
    }

    public static Component getCurrentMessage(UUID backpackId) {
        // backpackId must be non-null; a message set at time T with durationMs 2000 stays visible
        // through T+2000 inclusive.
        if (System.currentTimeMillis() <= messageExpireTime && backpackId.equals(currentBackpackId)) {
            return currentMessage.get();
        }
        return null;
    }

    public static void clearMessage() {
        // The expiry time is left as is, but a null stored id never equals a caller's id, so
        // lookups return null.
        currentMessage.set(null);
        currentBackpackId = null;
    }
}
