/*
 * Checks what the mod sets up when it loads, in the test host. It covers the common config file on
 * disk and a reload of a changed value, AltCoreConfigPaths moving legacy files into the mod folder
 * without overwriting, the entries of the registries and of the creative tab, and the packet
 * channel after a repeat registration. Tests that change a file or a config value put it back in
 * finally, and the legacy test deletes what it created, children before folders.
 */
package ru.telletia.altcore.Config;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import host.Host;
import host.PacketPipe;
import host.TestGame;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;
import ru.telletia.altcore.InventorySystem.BackpackHandler;
import ru.telletia.altcore.InventorySystem.CustomPlayerInventory;
import ru.telletia.altcore.InventorySystem.ModMenus;
import ru.telletia.altcore.Network.OpenCustomInventoryPacket;
import ru.telletia.altcore.Network.PacketHandler;
import ru.telletia.altcore.block.ModBlocks;
import ru.telletia.altcore.item.BackpackItem;
import ru.telletia.altcore.item.ModItems;

/** Loading the mod: its config file, legacy file moves, registries, the creative tab and the network channel. */
class ModLoadingTest {
    private static Path configFile() {
        // The common config lives in its own AltCore-Config folder under the config directory.
        return FMLPaths.CONFIGDIR.get().resolve("AltCore-Config").resolve("AltCore-Config.toml");
    }

    /**
     * Replaces every backpackMaxSlots assignment in the given text, so "backpackMaxSlots = 18"
     * with 27 becomes "backpackMaxSlots = 27", writes the file and reloads the COMMON configs from
     * disk so the new value is read back.
     */
    private static void writeSlots(String text, int slots) throws IOException {
        Files.writeString(configFile(), text.replaceAll("backpackMaxSlots\\s*=\\s*\\d+", "backpackMaxSlots = " + slots),
                StandardCharsets.UTF_8);
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.COMMON, FMLPaths.CONFIGDIR.get());
    }

    @Test
    void configIsWrittenUnderItsFolderAndReadBackAfterReload() throws IOException {
        TestGame.freshPlayer();
        Path file = configFile();
        assertTrue(Files.isRegularFile(file), "config file at " + file);
        // The text is read once and reused for the restore, so the file gets back its original
        // wording with only the slot count rewritten.
        String text = Files.readString(file, StandardCharsets.UTF_8);
        assertTrue(text.contains("[General]"), text);
        // (?s) lets .* cross line breaks, since matches must cover the whole file text.
        assertTrue(text.matches("(?s).*logLevel\\s*=\\s*\\d.*"), text);
        assertTrue(text.matches("(?s).*debugMode\\s*=\\s*(true|false).*"), text);
        assertTrue(text.matches("(?s).*backpackMaxSlots\\s*=\\s*\\d+.*"), text);

        int before = AltCoreConfig.GENERAL.backpackMaxSlots.get();
        try {
            writeSlots(text, 27);
            assertEquals(27, AltCoreConfig.GENERAL.backpackMaxSlots.get());
            // The backpack storage follows the configured limit.
            assertEquals(27, BackpackHandler.getConfiguredMaxSlots());
        } finally {
            writeSlots(text, before);
        }
        // The restore also goes through a reload, so the live value is back to what it was.
        assertEquals(before, AltCoreConfig.GENERAL.backpackMaxSlots.get());
    }

    @Test
    void legacyFilesMoveIntoTheModFolderWithoutOverwriting() throws IOException {
        TestGame.freshPlayer();
        Path config = FMLPaths.CONFIGDIR.get();
        Path legacyDir = config.resolve("altcore_display_style_presets");
        Path targetDir = config.resolve("AltCore-Config").resolve("altcore_display_style_presets");
        Path legacyPanel = config.resolve("altcore_panel_state.properties");
        Path targetPanel = config.resolve("AltCore-Config").resolve("altcore_panel_state.properties");
        Path savedPanel = config.resolve("test-panel-state.saved");
        // A panel state already in the mod folder is set aside and moved back at the end, so the
        // test can check the move without losing it.
        boolean hadPanel = Files.exists(targetPanel);
        if (hadPanel) {
            Files.move(targetPanel, savedPanel);
        }
        try {
            // The setup puts a legacy panel file in place, a nested legacy file with no copy in
            // the new folder, and test-kept.json in both folders with different contents.
            Files.writeString(legacyPanel, "legacy=1");
            Files.createDirectories(legacyDir.resolve("testsub"));
            Files.writeString(legacyDir.resolve("testsub").resolve("test-new.json"), "{}");
            Files.createDirectories(targetDir);
            Files.writeString(targetDir.resolve("test-kept.json"), "new");
            Files.writeString(legacyDir.resolve("test-kept.json"), "old");

            AltCoreConfigPaths.migrateLegacyArtifacts();
            assertEquals("legacy=1", Files.readString(targetPanel));
            // A moved file is gone from its old place.
            assertFalse(Files.exists(legacyPanel));
            assertTrue(Files.exists(targetDir.resolve("testsub").resolve("test-new.json")));
            // A file already in the new folder wins; the emptied legacy folder is gone.
            assertEquals("new", Files.readString(targetDir.resolve("test-kept.json")));
            // With the legacy folder gone, its "old" test-kept.json was deleted too rather than
            // left behind.
            assertFalse(Files.exists(legacyDir));

            // A file whose move fails, here because a file stands where its folder should be, stays.
            Files.writeString(targetDir.resolve("testblocked"), "file");
            Files.createDirectories(legacyDir.resolve("testblocked"));
            Files.writeString(legacyDir.resolve("testblocked").resolve("test-stays.json"), "{}");
            AltCoreConfigPaths.migrateLegacyArtifacts();
            // The blocked file stays in the legacy folder, so this time the legacy folder itself
            // survives.
            assertEquals("{}", Files.readString(legacyDir.resolve("testblocked").resolve("test-stays.json")));

            // Both copies present: the legacy file stays where it is.
            Files.writeString(legacyPanel, "legacy=2");
            AltCoreConfigPaths.migrateLegacyArtifacts();
            assertEquals("legacy=2", Files.readString(legacyPanel));
            assertEquals("legacy=1", Files.readString(targetPanel));
        } finally {
            // deleteIfExists refuses a folder that still holds files, so files are removed before
            // the folders that hold them.
            Files.deleteIfExists(legacyPanel);
            Files.deleteIfExists(targetPanel);
            if (hadPanel) {
                Files.move(savedPanel, targetPanel);
            }
            Files.deleteIfExists(targetDir.resolve("testsub").resolve("test-new.json"));
            Files.deleteIfExists(targetDir.resolve("testsub"));
            Files.deleteIfExists(targetDir.resolve("test-kept.json"));
            Files.deleteIfExists(targetDir.resolve("testblocked"));
            Files.deleteIfExists(legacyDir.resolve("testblocked").resolve("test-stays.json"));
            Files.deleteIfExists(legacyDir.resolve("testblocked"));
            Files.deleteIfExists(legacyDir);
        }
    }

    @Test
    void itemsBlockMenusAndCreativeTabAreRegistered() {
        TestGame.freshPlayer();
        BackpackItem basic = (BackpackItem) ForgeRegistries.ITEMS.getValue(new ResourceLocation("altcore", "back_pack_basic"));
        // back_pack_basic is registered as a BackpackItem with 12 slots.
        assertEquals(12, basic.getInventorySize());
        assertSame(ModBlocks.STONE_MOSSY.get(), ForgeRegistries.BLOCKS.getValue(new ResourceLocation("altcore", "stone_mossy")));
        // The block and its item share the id stone_mossy in their two registries.
        assertSame(ModBlocks.STONE_MOSSY_ITEM.get(), ForgeRegistries.ITEMS.getValue(new ResourceLocation("altcore", "stone_mossy")));
        assertSame(ModMenus.BACKPACK.get(), ForgeRegistries.MENU_TYPES.getValue(new ResourceLocation("altcore", "backpack")));
        assertSame(ModMenus.CUSTOM_PLAYER_INVENTORY.get(),
                ForgeRegistries.MENU_TYPES.getValue(new ResourceLocation("altcore", "custom_player_inventory")));

        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.m_7745_(new ResourceLocation("altcore", "altcore_tab"));
        // The tab's shown name is AltCore and its icon is IZOLENTA.
        assertEquals("AltCore", tab.m_40786_().getString());
        assertSame(ModItems.IZOLENTA.get(), tab.m_40787_().m_41720_());
        // Contents are compared as registry paths in order, so adding, removing or reordering a
        // tab entry changes this list.
        List<String> ids = tab.buildContents(true).stream()
                .map(s -> ForgeRegistries.ITEMS.getKey(s.m_41720_()).m_135815_()).toList();
        assertEquals(List.of("izolenta", "spool_thread", "sigi", "back_pack_basic", "small_backpack", "medium_backpack",
                "large_backpack", "thirtysix_backpack", "fiftyfour_backpack", "fortyfive_backpack", "epic_backpack",
                "gold_ring", "stone_mossy"), ids);
    }

    @Test
    void packetsAreRegisteredOnceAndStillWorkAfterCommonSetupRegistersAgain() {
        TestGame.freshPlayer();
        // The constructor and common setup both ran registerPackets at boot; once more changes nothing.
        assertDoesNotThrow(PacketHandler::registerPackets);
        PacketHandler.sendToServer(new OpenCustomInventoryPacket());
        // The packet is only delivered when the pipe is pumped, so the menu checks come after this
        // call.
        PacketPipe.pump();
        try {
            assertTrue(PacketPipe.errors().isEmpty(), PacketPipe.errors().toString());
            assertInstanceOf(CustomPlayerInventory.class, Host.serverPlayer().f_36096_);
            assertInstanceOf(CustomPlayerInventory.class, Host.clientPlayer().f_36096_);
        } finally {
            // Actions is not imported in this file, so it is named by its full package.
            host.Actions.closeMenu();
        }
    }
}
