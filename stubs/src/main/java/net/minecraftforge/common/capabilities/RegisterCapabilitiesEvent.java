// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraftforge.common.capabilities;

// Posted by the host on the mod bus; each registered type's Capability starts answering.
public class RegisterCapabilitiesEvent extends net.minecraftforge.eventbus.api.Event {
    public <T> void register(Class<T> type) {
        CapabilityManager.of(type.getName()).markRegistered();
    }
}
