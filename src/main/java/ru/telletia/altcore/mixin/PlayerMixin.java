package ru.telletia.altcore.mixin;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.util.LazyOptional;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.telletia.altcore.Config.AltLogger;
import ru.telletia.altcore.Events.ModCapabilities;
import ru.telletia.altcore.InventorySystem.AccessoryInventory;

@Mixin(Player.class)
public abstract class PlayerMixin {

    // Добавляем поле accessoryInventory, которое будет подключено к игроку через Mixin
    @Unique
    private LazyOptional<AccessoryInventory> altcore$accessoryInventory = LazyOptional.empty();

    // Этот метод будет вызываться при сохранении данных игрока
    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void altcore$addAccessoryData(CompoundTag tag, CallbackInfo ci) {
        // Runs at TAIL, after vanilla has written its fields. The tag is built anew on each save,
        // so AltCoreData is written every time, pending changes or not.
        Player player = (Player) (Object) this;
        UUID playerUUID = player.m_20148_();
        altcore$accessoryInventory = player.getCapability(ModCapabilities.ACCESSORY_INVENTORY);

        altcore$accessoryInventory.ifPresent(inv -> {
            CompoundTag accessoriesTag = new CompoundTag();
            accessoriesTag.m_128365_("Accessories", inv.serializeNBT());
            tag.m_128365_("AltCoreData", accessoriesTag);

            // Сброс needsSave после сохранения
            inv.setNeedsSave(false);

            AltLogger.logDebug("[Сохранение @MixinPlayer] Сохранение данных для UUID: {}", playerUUID);
        });
    }

    // Этот метод будет вызываться при загрузке данных игрока
    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void altcore$readAccessoryData(CompoundTag tag, CallbackInfo ci) {
        Player player = (Player) (Object) this;
        UUID playerUUID = player.m_20148_();
        altcore$accessoryInventory = player.getCapability(ModCapabilities.ACCESSORY_INVENTORY);

        // 10 — тип тега CompoundTag
        if (tag.m_128425_("AltCoreData", 10)) {
            // Data is only loaded into an inventory that is already present. With an empty
            // optional, the stored tag is ignored.
            altcore$accessoryInventory.ifPresent(inv -> {
                CompoundTag accessoriesTag = tag.m_128469_("AltCoreData");
                // A missing or wrongly typed key leaves the inventory as it was, with nothing
                // reset.
                if (accessoriesTag.m_128425_("Accessories", 10)) {
                    inv.deserializeNBT(accessoriesTag.m_128469_("Accessories"));
                    AltLogger.logDebug("[PlayerMixin] Загружены данные для UUID: {}", playerUUID);
                }
            });
        }
    }

}
