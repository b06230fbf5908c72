// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.common.util.LazyOptional;

// The one handle per capability type (see CapabilityManager).
public class Capability<T> {
    private final String name;
    private boolean registered;

    Capability(String name) {
        this.name = name;
    }

    // True once RegisterCapabilitiesEvent registered the type.
    public boolean isRegistered() {
        return registered;
    }

    void markRegistered() {
        registered = true;
    }

    public <R> LazyOptional<R> orEmpty(Capability<R> toCheck, LazyOptional<T> inst) {
        return this == toCheck ? inst.cast() : LazyOptional.empty();
    }

    @Override
    public String toString() {
        return "Capability[" + name + "]";
    }
}
