// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraftforge.common.capabilities;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

// Base of objects that carry capabilities (Entity, ItemStack): the providers attached through
// AttachCapabilitiesEvent, asked in order.
public abstract class CapabilityProvider implements net.minecraftforge.common.capabilities.ICapabilityProvider {
    private ICapabilityProvider parent;
    private Map<ResourceLocation, ICapabilityProvider> attached = Map.of();
    private List<Runnable> listeners = List.of();
    private boolean valid = true;

    // Stand-in internal: posts AttachCapabilitiesEvent for this object on MinecraftForge.EVENT_BUS
    // (its generic type is the class that directly extends CapabilityProvider, e.g. Entity) and
    // keeps what the listeners attach. Replaces anything gathered before.
    public final void gatherCapabilities() {
        gatherCapabilities(null);
    }

    // As above; parent (e.g. from Item.initCapabilities), if not null, is asked first.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void gatherCapabilities(ICapabilityProvider parent) {
        AttachCapabilitiesEvent event = new AttachCapabilitiesEvent(baseClass(), this);
        MinecraftForge.EVENT_BUS.post(event);
        this.parent = parent;
        this.attached = new LinkedHashMap<ResourceLocation, ICapabilityProvider>(event.getCapabilities());
        this.listeners = new ArrayList<Runnable>(event.getListeners());
        this.valid = true;
    }

    private Class<?> baseClass() {
        Class<?> c = getClass();
        while (c.getSuperclass() != CapabilityProvider.class) {
            c = c.getSuperclass();
        }
        return c;
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        if (!valid || cap == null || !cap.isRegistered()) {
            return LazyOptional.empty();
        }
        if (parent != null) {
            LazyOptional<T> result = parent.getCapability(cap, side);
            if (result != null && result.isPresent()) {
                return result;
            }
        }
        for (ICapabilityProvider provider : attached.values()) {
            LazyOptional<T> result = provider.getCapability(cap, side);
            if (result != null && result.isPresent()) {
                return result;
            }
        }
        return LazyOptional.empty();
    }

    // Stand-in internal: the serializable providers' data, keyed by attach name ("Parent" for
    // the parent provider).
    public final CompoundTag serializeCaps() {
        CompoundTag tag = new CompoundTag();
        if (parent instanceof INBTSerializable<?> s) {
            tag.m_128365_("Parent", s.serializeNBT());
        }
        for (Map.Entry<ResourceLocation, ICapabilityProvider> e : attached.entrySet()) {
            if (e.getValue() instanceof INBTSerializable<?> s) {
                tag.m_128365_(e.getKey().toString(), s.serializeNBT());
            }
        }
        return tag;
    }

    // Stand-in internal: hands each serializable provider its data from serializeCaps' tag.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void deserializeCaps(CompoundTag tag) {
        if (parent instanceof INBTSerializable s && tag.m_128441_("Parent")) {
            s.deserializeNBT(tag.m_128423_("Parent"));
        }
        for (Map.Entry<ResourceLocation, ICapabilityProvider> e : attached.entrySet()) {
            Tag data = tag.m_128423_(e.getKey().toString());
            if (data != null && e.getValue() instanceof INBTSerializable s) {
                s.deserializeNBT(data);
            }
        }
    }

    // Capabilities answer nothing until reviveCaps(); the attach listeners run (they usually
    // invalidate their LazyOptionals for good).
    public void invalidateCaps() {
        valid = false;
        for (Runnable listener : listeners) {
            listener.run();
        }
    }

    public void reviveCaps() {
        valid = true;
    }
}
