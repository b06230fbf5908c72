/*
 * Defines the mod's two key mappings under the category key.categories.altcore and registers both
 * when the mod event bus fires RegisterKeyMappingsEvent on the client. InventoryToggleHandler
 * reads CUSTOM_INVENTORY_KEY and acts on it only in debug mode. KeyConflictContext.UNIVERSAL makes
 * each mapping active whether or not a screen is open.
 */
package ru.telletia.altcore.Client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "altcore", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class Keybindings {
    public static final Keybindings INSTANCE = new Keybindings();

    public static final String CATEGORY = "key.categories.altcore";

    private Keybindings() {
    }

    public static final KeyMapping CUSTOM_INVENTORY_KEY = new KeyMapping(
            "key.altcore.customInventoryKey",
            KeyConflictContext.UNIVERSAL,
            InputConstants.Type.KEYSYM.m_84895_(73), // I
            CATEGORY);

    public static final KeyMapping CUSTOM_TEST_KEY = new KeyMapping(
            "key.altcore.customTestKey",
            KeyConflictContext.UNIVERSAL,
            InputConstants.Type.KEYSYM.m_84895_(79), // O
            CATEGORY);

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        // The fields already exist when this runs, because static initialisers complete when the
        // class loads, before the event can call this method.
        event.register(CUSTOM_INVENTORY_KEY);
        event.register(CUSTOM_TEST_KEY);
    }
}
