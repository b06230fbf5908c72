// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;

/** Posted on the mod bus at load so mods add their key mappings to the options. */
public class RegisterKeyMappingsEvent extends net.minecraftforge.eventbus.api.Event {
    private final Options options;

    public RegisterKeyMappingsEvent(Options options) {
        this.options = options;
    }

    public void register(KeyMapping mapping) {
        if (!options.keyMappings.contains(mapping)) {
            options.keyMappings.add(mapping);
        }
    }
}
