/*
 * Attaches one AccessoryInventory, built in the constructor for the given player, as a Forge
 * capability and passes save and load straight to it. getCapability hands out the shared
 * LazyOptional only for ModCapabilities.ACCESSORY_INVENTORY, and invalidate must be called for the
 * LazyOptional to stop resolving.
 */
package ru.telletia.altcore.InventorySystem;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.telletia.altcore.Config.AltLogger;
import ru.telletia.altcore.Events.ModCapabilities;

public class AccessoryInventoryProvider implements ICapabilitySerializable<CompoundTag> {
    private final AccessoryInventory inventory;
    private final LazyOptional<AccessoryInventory> optional;

    public AccessoryInventoryProvider(Player player) {
        this.inventory = new AccessoryInventory(player);
        this.optional = LazyOptional.of(() -> inventory);
    }

    @NotNull
    @Override
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // If the capability has not been registered yet, it logs and returns empty instead of
        // failing in orEmpty.
        if (ModCapabilities.ACCESSORY_INVENTORY == null) {
            AltLogger.logError("[AccessoryInventoryProvider] Capability AccessoryInventory - проблемы в инициализации");
            return LazyOptional.empty();
        }
        AltLogger.logDebug("[AccessoryInventoryProvider] Запрос capability");
        return ModCapabilities.ACCESSORY_INVENTORY.orEmpty(cap, optional);
    }

    @Override
    public CompoundTag serializeNBT() {
        return inventory.serializeNBT();
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        // A null or empty tag leaves the fresh inventory as it is, so an empty load does not touch
        // slots or queue a sync.
        if (nbt != null && !nbt.m_128456_()) {
            inventory.deserializeNBT(nbt);
        }
    }

    public void invalidate() {
        optional.invalidate();
    }
}
