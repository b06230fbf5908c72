/*
 * Drives the custom inventory's settings screen end to end through the test host, using only
 * clicks, keys and typed characters aimed at text captured from rendered frames. Each test opens
 * the inventory with E and finds the settings button by hovering until a "Settings" tooltip is
 * drawn. It then checks both the live static config values and the files written under the mod
 * config root: a properties file for client options, and JSON files for display styles and
 * presets. remember snapshots that state and resets the options before each test, and restore puts
 * it all back afterwards.
 */
package ru.telletia.altcore.InventorySystem.gui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import host.Actions;
import host.Host;
import host.TestGame;
import net.minecraft.client.gui.GuiGraphics.DrawnText;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.world.inventory.Slot;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import ru.telletia.altcore.Config.AltCoreConfigPaths;
import ru.telletia.altcore.Config.AltCoreGuiClientConfig;
import ru.telletia.altcore.Config.DisplayStyleConfig;
import ru.telletia.altcore.Config.DisplayStyleConfig.DisplaySection;
import ru.telletia.altcore.Config.PanelStyle;
import ru.telletia.altcore.InventorySystem.CustomPlayerInventory;
import ru.telletia.altcore.InventorySystem.CustomPlayerInventoryScreen;
import ru.telletia.altcore.gui.framework.UniversalScreenToggleRegistry;

/** The settings screen of the custom inventory, driven by clicks and keys on the text it draws. */
class AltCoreInventoryGuiConfigScreenTest {
    /**
     * Bytes of every regular file under the mod config root before the test, keyed by path;
     * restore deletes any path missing from this map and rewrites the rest, and assertUnchanged
     * compares a file against its entry here.
     */
    private Map<Path, byte[]> savedFiles;
    /**
     * Every non-final static field of AltCoreGuiClientConfig with its value before the test,
     * written back by reflection so in-memory options cannot leak into the next test even where
     * the test never saved.
     */
    private Map<Field, Object> savedClientValues;
    /**
     * Per-screen switches taken through the getter, restored through the setter after the raw
     * fields.
     */
    private Map<String, Boolean> savedScreenStates;
    /**
     * Display styles and active preset name, restored through DisplayStyleConfig's own methods
     * rather than by reflection.
     */
    private Map<DisplaySection, PanelStyle> savedStyles;
    private String savedActivePreset;

    @BeforeEach
    void remember() throws Exception {
        TestGame.freshPlayer();
        AltCoreGuiClientConfig.ensureLoaded();
        DisplayStyleConfig.ensureLoaded();
        savedFiles = readTree(AltCoreConfigPaths.modConfigRoot());
        savedClientValues = new HashMap<>();
        for (Field field : clientStatics()) {
            savedClientValues.put(field, field.get(null));
        }
        savedScreenStates = AltCoreGuiClientConfig.getUniversalScreenStates();
        savedStyles = DisplayStyleConfig.snapshotStyles();
        savedActivePreset = DisplayStyleConfig.getActivePresetName();
        // Every test starts from the default client options.
        AltCoreGuiClientConfig.setAll(4, 3, 6, 5, true, false);
        // The tests below count from these numbers: accessory columns 4, accessory rows 3,
        // backpack columns 6, backpack rows 5, spacing 19 and padding 6. So one "+" on slot
        // spacing X shows 20, one "-" on backpack rows saves 4, and one "+" on horizontal padding
        // gives 7.
        AltCoreGuiClientConfig.setCustomInventorySlotSpacingX(19);
        AltCoreGuiClientConfig.setCustomInventorySlotSpacingY(19);
        AltCoreGuiClientConfig.setCustomInventoryHorizontalPadding(6);
        AltCoreGuiClientConfig.setCustomInventoryVerticalPadding(6);
        AltCoreGuiClientConfig.setUniversalSlotSpacingX(19);
        AltCoreGuiClientConfig.setUniversalSlotSpacingY(19);
        AltCoreGuiClientConfig.setUniversalPanelHorizontalPadding(6);
        AltCoreGuiClientConfig.setUniversalPanelVerticalPadding(6);
        // An empty map means no screen has an entry, and a missing entry reads as enabled, as
        // clientOptionsAreReadWithinTheirRanges checks for "anvil".
        AltCoreGuiClientConfig.setUniversalScreenStates(Map.of());
        AltCoreGuiClientConfig.setUniversalDebugOverlay(false);
        AltCoreGuiClientConfig.setUniversalLegacyHeaderTitles(false);
        AltCoreGuiClientConfig.setCustomInventoryVersionLabelEnabled(true);
    }

    @AfterEach
    void restore() throws Exception {
        // A screen left in f_91080_ by a failing test is closed through Actions before
        // m_91152_(null) is called, so the next test starts from the world with no screen.
        if (Host.client().f_91080_ != null) {
            Actions.closeMenu();
        }
        Host.client().m_91152_(null);
        // Fields are written back directly, with no setter and no save, and only then do the
        // screen states go through their setter.
        for (Map.Entry<Field, Object> entry : savedClientValues.entrySet()) {
            entry.getKey().set(null, entry.getValue());
        }
        AltCoreGuiClientConfig.setUniversalScreenStates(savedScreenStates);
        // Some tests clear this flag to imitate a fresh start, after which the getters read the
        // file again; setting it back to true first keeps the restored styles from being replaced
        // by what is on disk.
        loadedFlag(DisplayStyleConfig.class).set(null, true);
        DisplayStyleConfig.restoreStyles(savedStyles, false);
        DisplayStyleConfig.setActivePresetName(savedActivePreset);
        Path root = AltCoreConfigPaths.modConfigRoot();
        // Files a test created, such as preset files, are deleted first; the snapshot then
        // rewrites every original, with its folders recreated in case a test removed them.
        for (Path path : readTree(root).keySet()) {
            if (!savedFiles.containsKey(path)) {
                Files.delete(path);
            }
        }
        for (Map.Entry<Path, byte[]> entry : savedFiles.entrySet()) {
            Files.createDirectories(entry.getKey().getParent());
            Files.write(entry.getKey(), entry.getValue());
        }
    }

    // Sizes and toggles of the basic page are saved and the custom inventory lays out by them.
    @Test
    void basicPageSavesSizesAndTogglesForTheInventory() throws Exception {
        CustomPlayerInventoryScreen inventory = openSettings();
        // Two "+" from 4 give 6 accessory columns, and one "-" from 5 gives 4 backpack rows; the
        // lock row's toggle shows "Off" and flips to "On".
        clickInRow("Accessory columns", "+");
        clickInRow("Accessory columns", "+");
        clickInRow("Backpack rows", "-");
        clickInRow("Lock panel movement", "Off");
        assertEquals("6", valueInRow("Accessory columns"));
        assertEquals("On", valueInRow("Lock panel movement"));
        // Save Changes writes the properties file while the settings screen stays open, so the
        // file can be read before leaving.
        click("Save Changes");

        Properties saved = savedClientOptions();
        assertEquals("6", saved.getProperty("accessoryMaxVisibleColumns"));
        assertEquals("4", saved.getProperty("backpackMaxVisibleRows"));
        assertEquals("true", saved.getProperty("lockPanelMovement"));

        // Cancel and Exit after a save keeps the saved values and hands back the very inventory
        // screen object, not a new one.
        click("Cancel and Exit");
        assertSame(inventory, Host.client().f_91080_);
        assertEquals(6, AltCoreGuiClientConfig.getAccessoryMaxVisibleColumns());
        // The slots are read only after a frame is drawn with the new column count.
        Actions.renderFrame();
        // The twelve accessory slots now stand in two rows of six.
        Map<Integer, Long> perRow = Host.clientPlayer().f_36096_.f_38839_.stream()
                .filter(slot -> slot instanceof CustomPlayerInventory.AccessorySlot)
                .collect(Collectors.groupingBy(slot -> slot.f_40221_, Collectors.counting()));
        // The inner map counts slots per f_40221_ value, and this groups those counts: Map.of(6,
        // 2L) holds only when there are exactly two groups and each has six slots.
        assertEquals(Map.of(6, 2L), perRow.values().stream().collect(Collectors.groupingBy(Long::intValue, Collectors.counting())));
    }

    @Test
    void revertAndCancelLeaveTheSavedValues() throws Exception {
        CustomPlayerInventoryScreen inventory = openSettings();
        // 4 goes to 5 and Revert brings the row back to 4 while the screen stays open.
        clickInRow("Accessory columns", "+");
        click("Revert Changes");
        assertEquals("4", valueInRow("Accessory columns"));

        // Backpack columns 6 to 5 and the title bar toggle flipped, then cancelled: the getters
        // still give 6 and true, and the options file matches its snapshot byte for byte.
        clickInRow("Backpack columns", "-");
        clickInRow("Show panel title bars", "On");
        click("Cancel and Exit");
        assertSame(inventory, Host.client().f_91080_);
        assertEquals(4, AltCoreGuiClientConfig.getAccessoryMaxVisibleColumns());
        assertEquals(6, AltCoreGuiClientConfig.getBackpackMaxVisibleColumns());
        assertTrue(AltCoreGuiClientConfig.isShowPanelTitleBars());
        assertUnchanged(clientOptionsFile());
    }

    @Test
    void resetPanelPositionsMovesThePanelsBackAfterItsConfirm() throws Exception {
        CustomPlayerInventoryScreen inventory = openInventory();
        DrawnText title = text("Accessories");
        // The press lands 2 px into the title, and the drag ends 42 px left and 59 px down of that
        // point, which are the deltas passed to mouseDrag.
        Actions.mouseClick(title.x() + 2, title.y() + 1, 0);
        Actions.mouseDrag(title.x() - 40, title.y() + 60, 0, -42, 59);
        Actions.mouseRelease(title.x() - 40, title.y() + 60, 0);
        // Without moving more than 40 px the reset below could not be told apart from the panel's
        // own small snap.
        assertTrue(distance(title, text("Accessories")) > 40, "the panel was dragged away");

        openSettingsFrom(inventory);
        // The first confirm is cancelled and must leave no dialog behind; only the second,
        // confirmed request resets the panels.
        click("Reset Panel Positions");
        text("All panel positions will be reset.");
        click("Cancel");
        assertTrue(find("Are you sure?") == null);
        click("Reset Panel Positions");
        click("Confirm");
        click("Cancel and Exit");
        assertSame(inventory, Host.client().f_91080_);
        // Back at its default place beside the player panel (opening first also snaps it by a pixel or two).
        assertTrue(distance(title, text("Accessories")) <= 3, "the panel is back");
    }

    // Spacing and padding apply while the screen is open; "Save and Exit" keeps and saves them.
    @Test
    void spacingAppliesLiveAndSaveAndExitKeepsIt() throws Exception {
        CustomPlayerInventoryScreen inventory = openSettings();
        click("Sizes & Slots");
        // 19 + 1 = 20 shows in the row and in the getter at once, yet the options file is still
        // the snapshot: live changes are not written until saved.
        clickInRow("Slot spacing X", "+");
        assertEquals("20", valueInRow("Slot spacing X"));
        assertEquals(20, AltCoreGuiClientConfig.getCustomInventorySlotSpacingX());
        assertUnchanged(clientOptionsFile());

        click("Save and Exit");
        assertSame(inventory, Host.client().f_91080_);
        assertEquals("20", savedClientOptions().getProperty("customInventorySlotSpacingX"));
        Actions.renderFrame();
        List<Slot> slots = Host.clientPlayer().f_36096_.f_38839_;
        // Slots 9 and 10 are compared by f_40220_, and their gap must equal the saved spacing of
        // 20.
        assertEquals(20, slots.get(10).f_40220_ - slots.get(9).f_40220_);
    }

    // rollbackSpacingLive was never called: cancel and revert kept the live values.
    @Test
    void cancelAndRevertRestoreTheSpacingFromBeforeTheScreenOpened() throws Exception {
        CustomPlayerInventoryScreen inventory = openSettings();
        click("Sizes & Slots");
        // Spacing goes to 20 and vertical padding to 5, and Cancel must bring back 19 and 6.
        clickInRow("Slot spacing X", "+");
        clickInRow("Vertical padding", "-");
        click("Cancel and Exit");
        assertSame(inventory, Host.client().f_91080_);
        assertEquals(19, AltCoreGuiClientConfig.getCustomInventorySlotSpacingX());
        assertEquals(6, AltCoreGuiClientConfig.getCustomInventoryVerticalPadding());

        openSettingsFrom(inventory);
        click("Sizes & Slots");
        // The second opening starts again from 6, so one "+" gives 7 live.
        clickInRow("Horizontal padding", "+");
        assertEquals(7, AltCoreGuiClientConfig.getCustomInventoryHorizontalPadding());
        // "Revert Changes" undoes a size change and the spacing together.
        click("Basic");
        // Accessory rows 3 to 4 on another page; one Revert drops both this and the padding change
        // made on the Sizes page.
        clickInRow("Accessory rows", "+");
        click("Revert Changes");
        assertEquals("3", valueInRow("Accessory rows"));
        assertEquals(6, AltCoreGuiClientConfig.getCustomInventoryHorizontalPadding());
        click("Sizes & Slots");
        assertEquals("6", valueInRow("Horizontal padding"));
    }

    // A spacing change alone is saved by "Save Changes"; Revert and Cancel then come back to the saved spacing.
    @Test
    void revertAndCancelAfterSaveChangesKeepTheSavedSpacing() throws Exception {
        CustomPlayerInventoryScreen inventory = openSettings();
        click("Sizes & Slots");
        // Saved at 20, then raised to 21; Revert returns to the saved 20, not to the 19 the screen
        // opened with.
        clickInRow("Slot spacing X", "+");
        click("Save Changes");
        assertEquals("20", savedClientOptions().getProperty("customInventorySlotSpacingX"));
        clickInRow("Slot spacing X", "+");
        click("Revert Changes");
        assertEquals("20", valueInRow("Slot spacing X"));
        assertEquals(20, AltCoreGuiClientConfig.getCustomInventorySlotSpacingX());

        // The same holds for Cancel: 21 is dropped, 20 stays and the slot gap drawn afterwards is
        // 20.
        clickInRow("Slot spacing X", "+");
        click("Cancel and Exit");
        assertSame(inventory, Host.client().f_91080_);
        assertEquals(20, AltCoreGuiClientConfig.getCustomInventorySlotSpacingX());
        Actions.renderFrame();
        List<Slot> slots = Host.clientPlayer().f_36096_.f_38839_;
        assertEquals(20, slots.get(10).f_40220_ - slots.get(9).f_40220_);
    }

    // A colour typed into the hex box; with a built-in preset active, saving asks for a new preset.
    @Test
    void hexColourIsSavedAsANewPresetWhenABuiltInIsActive() throws Exception {
        DisplayStyleConfig.applyPreset("builtin/altcore_default");
        openSettings();
        click("Interface Style");
        // The eight digits read as RRGGBBAA: 0x11 is 17 for red and 0x44 is 68 for alpha, while
        // the colour keeps 0x112233.
        typeHex("11223344");
        assertEquals("17", valueInRow("R"));
        assertEquals("68", valueInRow("A"));
        PanelStyle player = DisplayStyleConfig.getStyle(DisplaySection.PLAYER);
        assertEquals(List.of(0x112233, 0x44), List.of(player.backgroundColor, player.backgroundAlpha));

        // Saving over a built-in preset opens the "Built-in Preset" dialog; Create and a name
        // write a new user preset and make it active as "user/Teal".
        click("Save Changes");
        text("Built-in Preset");
        click("Create");
        enter("Teal");

        JsonObject styles = readJson(AltCoreConfigPaths.modConfigRoot().resolve("altcore_display_styles.json"));
        assertEquals("user/Teal", styles.get("activePresetName").getAsString());
        JsonObject saved = styles.getAsJsonObject("styles").getAsJsonObject("player");
        assertEquals(0x112233, saved.get("backgroundColor").getAsInt());
        assertEquals(0x44, saved.get("backgroundAlpha").getAsInt());
        assertEquals("Teal", readJson(presetFile("Teal")).get("name").getAsString());
    }

    @Test
    void channelBoxesCopyPasteResetAndApplyToAll() throws Exception {
        DisplayStyleConfig.setActivePresetName("");
        openSettings();
        click("Interface Style");
        // A null control clicks the value box; 255 sets the top byte of the colour, and 300 is
        // clamped to 255 for alpha.
        clickInRow("R", null);
        enter("255");
        clickInRow("A", null);
        enter("300");
        PanelStyle player = DisplayStyleConfig.getStyle(DisplaySection.PLAYER);
        assertEquals(0xFF, player.backgroundColor >> 16);
        assertEquals(255, player.backgroundAlpha, "a channel stays within 0..255");

        click("Copy Color");
        String copied = Host.client().f_91068_.m_90876_();
        // The copied text is "#" with six hex digits of the colour and "FF" for the alpha of 255.
        assertEquals(String.format("#%06XFF", player.backgroundColor), copied);
        // Border switches the target to the border, so Paste sets the border to the background
        // colour and Reset Selected sets only the border back to its default.
        click("Border");
        click("Paste Color");
        assertEquals(player.backgroundColor, DisplayStyleConfig.getStyle(DisplaySection.PLAYER).borderColor);
        click("Reset Selected");
        assertEquals(DisplayStyleConfig.snapshotDefaultStyle(DisplaySection.PLAYER).borderColor,
                DisplayStyleConfig.getStyle(DisplaySection.PLAYER).borderColor);

        // Every section, the universal one included, takes the player background colour, and after
        // saving the JSON holds it under "universal".
        click("Apply to All Panels");
        for (DisplaySection section : DisplaySection.values()) {
            assertEquals(player.backgroundColor, DisplayStyleConfig.getStyle(section).backgroundColor, section.name());
        }
        click("Save Changes");
        assertNull(find("Built-in Preset"));
        JsonObject styles = readJson(AltCoreConfigPaths.modConfigRoot().resolve("altcore_display_styles.json"));
        assertEquals(player.backgroundColor, styles.getAsJsonObject("styles").getAsJsonObject("universal").get("backgroundColor").getAsInt());
    }

    // Leaving the style page with unsaved edits to a user preset asks first; "Cancel and Exit" undoes edits.
    @Test
    void unsavedStyleEditsOfAUserPresetAreAskedAboutOnLeaving() throws Exception {
        // Warm is stored from the current styles before the screen opens; the edits below are
        // later saved into its file.
        DisplayStyleConfig.saveCurrentStylesAsPreset("Warm");
        int original = DisplayStyleConfig.getStyle(DisplaySection.PLAYER).backgroundColor;
        CustomPlayerInventoryScreen inventory = openSettings();
        click("Interface Style");
        typeHex("AA0000FF");
        // Leaving the style page for Presets with unsaved edits asks first; Discard drops them,
        // shows the presets page and brings back the original colour.
        click("Presets");
        text("Unsaved Style Changes");
        click("Discard");
        text("Saved Presets");
        assertEquals(original, DisplayStyleConfig.getStyle(DisplaySection.PLAYER).backgroundColor);

        click("Interface Style");
        typeHex("00AA00FF");
        // Leaving for Basic asks the same way; Save writes 0x00AA00 into Warm's file and goes on
        // to the Basic page.
        click("Basic");
        click("Save");
        text("Inventory Sizes");
        JsonObject preset = readJson(presetFile("Warm"));
        assertEquals(0x00AA00, preset.getAsJsonObject("styles").getAsJsonObject("player").get("backgroundColor").getAsInt());

        // A third edit is cancelled on exit, which leaves the last saved 0x00AA00, not the colour
        // from before the screen opened.
        click("Interface Style");
        typeHex("0000AAFF");
        click("Cancel and Exit");
        assertSame(inventory, Host.client().f_91080_);
        assertEquals(0x00AA00, DisplayStyleConfig.getStyle(DisplaySection.PLAYER).backgroundColor);
    }

    // A built-in preset applied; a user preset created, renamed and deleted after the confirm.
    @Test
    void presetsApplyCreateRenameAndDelete() throws Exception {
        openSettings();
        click("Presets");
        click("Built-in Presets");
        click("Obsidian");
        // Apply both changes the live styles and writes the active preset name to the styles file,
        // with no Save Changes click.
        click("Apply");
        assertEquals("builtin/obsidian", DisplayStyleConfig.getActivePresetName());
        assertEquals(DisplayStyleConfig.snapshotPresetStyles("builtin/obsidian").get(DisplaySection.PLAYER).backgroundColor,
                DisplayStyleConfig.getStyle(DisplaySection.PLAYER).backgroundColor);
        JsonObject styles = readJson(AltCoreConfigPaths.modConfigRoot().resolve("altcore_display_styles.json"));
        assertEquals("builtin/obsidian", styles.get("activePresetName").getAsString());

        click("Your Presets");
        // Each step is checked on disk: Create Copy writes Mine.json, and renaming through Edit
        // writes Ours.json and removes Mine.json.
        click("Create Copy");
        enter("Mine");
        assertTrue(Files.exists(presetFile("Mine")));

        click("Mine");
        click("Edit");
        enter("Ours");
        assertTrue(Files.exists(presetFile("Ours")));
        assertFalse(Files.exists(presetFile("Mine")));

        click("Ours");
        click("Delete");
        text("Delete preset \"Ours\"? This cannot be undone.");
        // Esc closes only the confirm dialog; the file goes only after Delete and Confirm, and the
        // empty list then shows "No presets yet".
        key(GLFW.GLFW_KEY_ESCAPE);
        assertTrue(Files.exists(presetFile("Ours")), "Esc closes the confirm without deleting");
        click("Delete");
        click("Confirm");
        assertFalse(Files.exists(presetFile("Ours")));
        text("No presets yet");
    }

    // A nav button takes clicks on its top edge (its label sits 16 px below), and after a preset is
    // applied the alpha bar keeps the preset's colour.
    @Test
    void navButtonTopEdgeAndPickerAfterApplyingAPreset() throws Exception {
        openSettings();
        // Size and scale are saved so finally can give the window back as it was, even when an
        // assertion fails.
        var window = Host.client().m_91268_();
        int width = window.m_85445_();
        int height = window.m_85446_();
        double scale = window.m_85449_();
        try {
            // At this size the settings window is drawn unscaled.
            Host.client().resizeDisplay(980 + 36, 650 + 36, scale);
            DrawnText presets = text("Presets");
            // The click lands 16 px above the "Presets" label and must still open the presets
            // page.
            Actions.mouseClick(presets.x() + 1, presets.y() - 16, 0);
            click("Built-in Presets");
            click("Obsidian");
            click("Apply");
            int obsidian = DisplayStyleConfig.getStyle(DisplaySection.PLAYER).backgroundColor;

            click("Interface Style");
            DrawnText alpha = text("Alpha");
            // A press and release at one point of the bar, with no drag between them.
            Actions.mouseClick(alpha.x() - 112 + 52, alpha.y() + 3, 0);
            Actions.mouseRelease(alpha.x() - 112 + 52, alpha.y() + 3, 0);
            PanelStyle player = DisplayStyleConfig.getStyle(DisplaySection.PLAYER);
            // Alpha takes 126 while each colour byte, at shifts 0, 8 and 16, stays within 1 of the
            // Obsidian colour.
            assertEquals(126, player.backgroundAlpha);
            for (int shift = 0; shift <= 16; shift += 8) {
                assertTrue(Math.abs((player.backgroundColor >> shift & 0xFF) - (obsidian >> shift & 0xFF)) <= 1,
                        String.format("%06X stays near %06X", player.backgroundColor, obsidian));
            }
        } finally {
            Host.client().resizeDisplay(width, height, scale);
        }
    }

    // A preset file copied by hand keeps the name stored inside; each listed preset acts on its own file.
    @Test
    void eachListedPresetActsOnItsOwnFile() throws Exception {
        DisplayStyleConfig.saveCurrentStylesAsPreset("Warm");
        // The copy still holds the name Warm inside, so the list shows two entries both drawn as
        // "Warm".
        Files.copy(presetFile("Warm"), presetFile("Warm copy"));
        openSettings();
        click("Presets");
        // The first "Warm" drawn belongs to the copy: deleting it removes Warm copy.json and
        // leaves Warm.json.
        click("Warm");
        click("Delete");
        click("Confirm");
        assertFalse(Files.exists(presetFile("Warm copy")));
        assertTrue(Files.exists(presetFile("Warm")));

        // A rename that changes only the letter case leaves one file.
        click("Warm");
        click("Edit");
        // Only the case changes; clicking the description box moves focus there, and Enter on it
        // finishes the edit.
        retype("WARM");
        click("Optional description");
        enter("Sunny");
        assertTrue(Files.exists(presetFile("WARM")));
        assertFalse(Files.exists(presetFile("Warm")));
    }

    @Test
    void presetNamesThatAreEmptyOrTakenAreRefused() throws Exception {
        openSettings();
        click("Presets");
        click("Create Copy");
        // The field is cleared and given only spaces, which count as no name, so the dialog stays
        // open with "Enter a name".
        ctrl(GLFW.GLFW_KEY_A);
        key(GLFW.GLFW_KEY_BACKSPACE);
        type("   ");
        key(GLFW.GLFW_KEY_ENTER);
        text("Enter a name");
        // A name already used by the built-in Obsidian is refused and no user file of that name is
        // written.
        type("Obsidian");
        key(GLFW.GLFW_KEY_ENTER);
        text("A preset with this name already exists");
        assertFalse(Files.exists(presetFile("Obsidian")));
        enter("Mine");
        click("Create Copy");
        enter("Other");

        // A rename onto another user preset's name is refused too.
        click("Other");
        click("Edit");
        // Other cannot take the name Mine, so the dialog shows the error and Other.json stays.
        enter("Mine");
        text("A preset with this name already exists");
        assertTrue(Files.exists(presetFile("Other")));
    }

    // Per-screen switches and the advanced toggles are saved and read back from the file.
    @Test
    void advancedSwitchesAreSavedAndReadBack() throws Exception {
        CustomPlayerInventoryScreen inventory = openSettings();
        click("Advanced");
        // Clicking a row's label flips that switch; the screen's own row reads "Off" before
        // anything is saved.
        click("Player Inventory");
        click("Debug overlay");
        click("Legacy header titles");
        click("Version label");
        assertEquals("Off", valueInRow("Player Inventory"));
        click("Save Changes");

        Properties saved = savedClientOptions();
        assertEquals("false", saved.getProperty("universalScreen.inventory"));
        assertEquals("true", saved.getProperty("universalDebugOverlay"));
        assertEquals("true", saved.getProperty("universalLegacyHeaderTitles"));
        assertEquals("false", saved.getProperty("customInventoryVersionLabelEnabled"));

        // The game starts again: the options are read from the file.
        AltCoreGuiClientConfig.setUniversalScreenStates(Map.of());
        AltCoreGuiClientConfig.setUniversalDebugOverlay(false);
        loadedFlag(AltCoreGuiClientConfig.class).set(null, false);
        assertFalse(UniversalScreenToggleRegistry.isEnabledFor(new InventoryScreen(Host.clientPlayer())));
        assertTrue(AltCoreGuiClientConfig.isUniversalDebugOverlay());

        click("Cancel and Exit");
        assertSame(inventory, Host.client().f_91080_);
        // With the version label off, the label's text is not drawn on the inventory.
        assertNull(find("AltCore 1.0.0"), "the version label is off");
        openSettingsFrom(inventory);
        click("Advanced");
        assertEquals("Off", valueInRow("Player Inventory"));
    }

    // Text fields type, move the caret, select, copy, paste, undo, commit and cancel.
    @Test
    void textFieldsEditLikeTextBoxes() throws Exception {
        openSettings();
        click("Presets");
        click("Create Copy");
        // "ac" with the caret moved left gives "abc", then Home adds "x" in front and End adds "y"
        // at the back: "xabcy".
        retype("ac");
        key(GLFW.GLFW_KEY_LEFT);
        type("b");
        key(GLFW.GLFW_KEY_HOME);
        type("x");
        key(GLFW.GLFW_KEY_END);
        type("y");
        text("xabcy");
        ctrl(GLFW.GLFW_KEY_A);
        ctrl(GLFW.GLFW_KEY_C);
        assertEquals("xabcy", Host.client().f_91068_.m_90876_());
        key(GLFW.GLFW_KEY_END);
        // Pasting at the end doubles the text, and one Ctrl+Z takes back the whole paste.
        ctrl(GLFW.GLFW_KEY_V);
        text("xabcyxabcy");
        ctrl(GLFW.GLFW_KEY_Z);
        text("xabcy");
        // Esc closes the create dialog and no preset file is written for the typed name.
        key(GLFW.GLFW_KEY_ESCAPE);
        assertNull(find("xabcy"), "Esc closes the dialog");
        assertFalse(Files.exists(presetFile("xabcy")));

        // A number box: Enter commits (clamped), Esc drops the typed text, letters are not taken.
        click("Basic");
        clickInRow("Accessory columns", null);
        // The letter is not taken, so "a7" commits as 7; for backpack rows 123 is clamped to 9.
        enter("a7");
        assertEquals("7", valueInRow("Accessory columns"));
        clickInRow("Accessory rows", null);
        // Esc drops the typed "2", leaving 3, and the settings screen stays open.
        retype("2");
        key(GLFW.GLFW_KEY_ESCAPE);
        assertEquals("3", valueInRow("Accessory rows"));
        assertInstanceOf(AltCoreInventoryGuiConfigScreen.class, Host.client().f_91080_, "Esc only ended the edit");
        clickInRow("Backpack rows", null);
        enter("123");
        assertEquals("9", valueInRow("Backpack rows"));
    }

    @Test
    void hexBoxKeepsItsHashAndIgnoresTextThatIsNoColour() throws Exception {
        DisplayStyleConfig.setActivePresetName("");
        openSettings();
        click("Interface Style");
        int before = DisplayStyleConfig.getStyle(DisplaySection.PLAYER).backgroundColor;
        // Home then Backspace cannot remove the leading "#", and neither can clearing all of the
        // box.
        clickStartingWith("#");
        key(GLFW.GLFW_KEY_HOME);
        key(GLFW.GLFW_KEY_BACKSPACE);
        ctrl(GLFW.GLFW_KEY_A);
        key(GLFW.GLFW_KEY_BACKSPACE);
        // Only hex digits are taken, so "zz12g3" leaves "#123", which is no colour: Enter leaves
        // the background as it was.
        type("zz12g3");
        text("#123");
        key(GLFW.GLFW_KEY_ENTER);
        assertEquals(before, DisplayStyleConfig.getStyle(DisplaySection.PLAYER).backgroundColor, "four digits are no colour");

        clickStartingWith("#");
        // Six digits with no alpha pair give an opaque colour, alpha 255.
        enter("ABCDEF");
        PanelStyle player = DisplayStyleConfig.getStyle(DisplaySection.PLAYER);
        assertEquals(List.of(0xABCDEF, 255), List.of(player.backgroundColor, player.backgroundAlpha), "six digits are opaque");
    }

    // What the next start reads back from the files the screen writes.
    @Test
    void clientOptionsAreReadWithinTheirRanges() throws Exception {
        // Each value is out of range, not a number or missing: 12 columns read as 9, 0 rows as 1,
        // "abc" as the default 6, spacing 40 as 30 and padding -3 as 0.
        Files.writeString(AltCoreConfigPaths.resolve(AltCoreConfigPaths.GUI_CLIENT_FILE_NAME), String.join("\n",
                "accessoryMaxVisibleColumns=12",
                "accessoryMaxVisibleRows=0",
                "backpackMaxVisibleColumns=abc",
                "customInventorySlotSpacingX=40",
                "customInventoryHorizontalPadding=-3",
                "lockPanelMovement=true",
                "universalScreen.furnace=false"));
        // With the flag cleared, the next getter reads the file just written.
        loadedFlag(AltCoreGuiClientConfig.class).set(null, false);

        assertEquals(9, AltCoreGuiClientConfig.getAccessoryMaxVisibleColumns());
        assertEquals(1, AltCoreGuiClientConfig.getAccessoryMaxVisibleRows());
        assertEquals(6, AltCoreGuiClientConfig.getBackpackMaxVisibleColumns(), "not a number: the default");
        assertEquals(30, AltCoreGuiClientConfig.getCustomInventorySlotSpacingX());
        assertEquals(0, AltCoreGuiClientConfig.getCustomInventoryHorizontalPadding());
        assertTrue(AltCoreGuiClientConfig.isLockPanelMovement());
        assertFalse(AltCoreGuiClientConfig.isUniversalScreenEnabled("furnace"));
        assertTrue(AltCoreGuiClientConfig.isUniversalScreenEnabled("anvil"), "no entry: enabled");
    }

    @Test
    void displayStylesAreReadBackAndABrokenFileFallsBackToDefaults() throws Exception {
        Path file = AltCoreConfigPaths.resolve(AltCoreConfigPaths.DISPLAY_STYLE_FILE_NAME);
        // The live style object is changed in place, so save writes 0x123456 without any setter.
        DisplayStyleConfig.getStyle(DisplaySection.CRAFTING).backgroundColor = 0x123456;
        // With no active preset the file names none, and the next start takes the default built-in.
        DisplayStyleConfig.setActivePresetName("");
        DisplayStyleConfig.save();
        loadedFlag(DisplayStyleConfig.class).set(null, false);
        assertEquals(0x123456, DisplayStyleConfig.getStyle(DisplaySection.CRAFTING).backgroundColor);
        assertEquals("builtin/altcore_default", DisplayStyleConfig.getActivePresetName());

        // Unparseable JSON gives the default crafting style, and the file is written again as
        // valid JSON naming the default built-in preset.
        Files.writeString(file, "{\"styles\": [broken");
        loadedFlag(DisplayStyleConfig.class).set(null, false);
        assertEquals(DisplayStyleConfig.snapshotDefaultStyle(DisplaySection.CRAFTING).backgroundColor,
                DisplayStyleConfig.getStyle(DisplaySection.CRAFTING).backgroundColor);
        assertEquals("builtin/altcore_default", readJson(file).get("activePresetName").getAsString());
    }

    // --- Driving the screens ---

    private static CustomPlayerInventoryScreen openInventory() {
        // E opens the custom inventory; assertInstanceOf returns the screen already cast.
        key(GLFW.GLFW_KEY_E);
        return assertInstanceOf(CustomPlayerInventoryScreen.class, Host.client().f_91080_);
    }

    private static CustomPlayerInventoryScreen openSettings() {
        CustomPlayerInventoryScreen inventory = openInventory();
        openSettingsFrom(inventory);
        return inventory;
    }

    /** Finds the settings button of the custom inventory by its tooltip and clicks it. */
    private static void openSettingsFrom(CustomPlayerInventoryScreen inventory) {
        assertSame(inventory, Host.client().f_91080_);
        // Steps of 3 px over the whole window, drawing a frame after each move, until a frame
        // holds the "Settings" tooltip; the click lands 1 px right of and below that hover point.
        for (int y = 0; y < Host.client().m_91268_().m_85446_(); y += 3) {
            for (int x = 0; x < Host.client().m_91268_().m_85445_(); x += 3) {
                Actions.moveMouse(x, y);
                if (Actions.renderFrame().stream().anyMatch(t -> t.text().equals("Settings"))) {
                    Actions.mouseClick(x + 1, y + 1, 0);
                    // The mouse goes back to the corner so no hover tooltip shows up in the frames
                    // later tests search.
                    Actions.moveMouse(0, 0);
                    assertInstanceOf(AltCoreInventoryGuiConfigScreen.class, Host.client().f_91080_);
                    return;
                }
            }
        }
        throw new AssertionError("no settings button");
    }

    /**
     * Returns null when the label is not drawn, which lets tests assert that something is gone.
     */
    private static DrawnText find(String label) {
        return Actions.renderFrame().stream().filter(t -> t.text().equals(label)).findFirst().orElse(null);
    }

    /**
     * Fails with every text of the frame in the message, so a wrong label shows what was on
     * screen.
     */
    private static DrawnText text(String label) {
        List<DrawnText> frame = Actions.renderFrame();
        return frame.stream().filter(t -> t.text().equals(label)).findFirst()
                .orElseThrow(() -> new AssertionError("'" + label + "' not drawn in " + frame));
    }

    private static void click(String label) {
        DrawnText t = text(label);
        // The point 1 px inside the text's top-left corner; the mouse then moves to the corner,
        // unlike clickStartingWith, which leaves it on the box.
        Actions.mouseClick(t.x() + 1, t.y() + 1, 0);
        Actions.moveMouse(0, 0);
    }

    private static void clickStartingWith(String prefix) {
        DrawnText t = Actions.renderFrame().stream().filter(d -> d.text().startsWith(prefix)).findFirst().orElseThrow();
        Actions.mouseClick(t.x() + 1, t.y() + 1, 0);
    }

    /** The texts drawn right of a label on its row, left to right. */
    private static List<DrawnText> row(String label) {
        List<DrawnText> frame = Actions.renderFrame();
        DrawnText l = frame.stream().filter(t -> t.text().equals(label)).findFirst()
                .orElseThrow(() -> new AssertionError("'" + label + "' not drawn in " + frame));
        // Same row means within 5 px vertically; the label itself and anything up to 6 px right of
        // its start are left out.
        return frame.stream().filter(t -> Math.abs(t.y() - l.y()) <= 5 && t.x() > l.x() + 6)
                .sorted(Comparator.comparingInt(DrawnText::x)).toList();
    }

    private static String valueInRow(String label) {
        // Relies on the value being the leftmost text right of the label.
        return row(label).get(0).text();
    }

    /** Clicks a control of a label's row; null clicks the row's value box. */
    private static void clickInRow(String label, String control) {
        // With a null control the first text of the row is clicked, which is the value box; a
        // missing control throws.
        DrawnText t = row(label).stream().filter(d -> control == null || d.text().equals(control)).findFirst().orElseThrow();
        Actions.mouseClick(t.x() + 1, t.y() + 1, 0);
        Actions.moveMouse(0, 0);
    }

    private static double distance(DrawnText a, DrawnText b) {
        // Straight-line distance between the top-left corners of the two texts.
        return Math.hypot(a.x() - b.x(), a.y() - b.y());
    }

    private static void typeHex(String digits) {
        // The hex box is found by the "#" it always starts with.
        clickStartingWith("#");
        enter(digits);
    }

    /** Types over all of the focused field and presses Enter. */
    private static void enter(String text) {
        // A focused field is assumed; Ctrl+A makes the typed text replace all of it, not add to
        // it.
        retype(text);
        key(GLFW.GLFW_KEY_ENTER);
    }

    /** Selects all of the focused field and types over it. */
    private static void retype(String text) {
        ctrl(GLFW.GLFW_KEY_A);
        type(text);
    }

    private static void key(int glfwKey) {
        Actions.pressKey(glfwKey);
    }

    private static void ctrl(int glfwKey) {
        Actions.pressKey(glfwKey, GLFW.GLFW_MOD_CONTROL);
    }

    private static void type(String text) {
        // One charTyped per character, as a player's typing would send them.
        for (char c : text.toCharArray()) {
            Actions.charTyped(c);
        }
    }

    // --- Files and saved state ---

    private static Path clientOptionsFile() {
        return AltCoreConfigPaths.modConfigRoot().resolve("AltCore-GuiClient.properties");
    }

    private void assertUnchanged(Path path) throws IOException {
        // When the file did not exist before and still does not exist, both sides are null and the
        // check passes.
        assertArrayEquals(savedFiles.get(path), Files.exists(path) ? Files.readAllBytes(path) : null, path + " was written");
    }

    private static Path presetFile(String name) {
        // The file name is the preset name plus ".json", inside the presets folder.
        return AltCoreConfigPaths.modConfigRoot().resolve("altcore_display_style_presets").resolve(name + ".json");
    }

    private static Properties savedClientOptions() throws IOException {
        Properties props = new Properties();
        try (InputStream in = Files.newInputStream(clientOptionsFile())) {
            props.load(in);
        }
        return props;
    }

    private static JsonObject readJson(Path path) throws IOException {
        return JsonParser.parseString(Files.readString(path)).getAsJsonObject();
    }

    private static Map<Path, byte[]> readTree(Path root) {
        Map<Path, byte[]> files = new HashMap<>();
        // Only regular files are kept, and an IOException is rethrown as UncheckedIOException.
        try (Stream<Path> walk = Files.walk(root)) {
            for (Path path : walk.filter(Files::isRegularFile).toList()) {
                files.put(path, Files.readAllBytes(path));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return files;
    }

    private static List<Field> clientStatics() {
        // Only non-final statics, made accessible so private fields can be read and set; peek runs
        // as toList collects them.
        return Stream.of(AltCoreGuiClientConfig.class.getDeclaredFields())
                .filter(f -> Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()))
                .peek(f -> f.setAccessible(true)).toList();
    }

    private static Field loadedFlag(Class<?> type) throws NoSuchFieldException {
        // The private static "loaded" field; clearing it makes the next getter read the config
        // file again.
        Field field = type.getDeclaredField("loaded");
        field.setAccessible(true);
        return field;
    }
}
