// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraftforge.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;

// Posted by the host on the mod bus; the DeferredRegisters attached to that bus then create and
// register their entries. new RegisterEvent() covers every registry, blocks first (block items
// need their blocks), then items, menus, creative tabs, then any others.
public class RegisterEvent extends net.minecraftforge.eventbus.api.Event {
    static final List<ResourceKey<? extends Registry<?>>> ORDER =
            List.of(Registries.BLOCK, Registries.ITEM, Registries.MENU, Registries.f_279569_);

    private final ResourceKey<? extends Registry<?>> registryKey;

    public RegisterEvent() {
        this(null);
    }

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey) {
        this.registryKey = registryKey;
    }

    // The one registry this event is for, or null for all of them.
    public ResourceKey<? extends Registry<?>> getRegistryKey() {
        return registryKey;
    }
}
