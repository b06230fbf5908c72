/*
 * Holds the client GUI layout options as static fields that start at their defaults. They are
 * filled from a properties file the first time any public method calls ensureLoaded, and written
 * back only when save() is called. Numeric options pass through clamp both when read from disk and
 * when set, so each one stays inside its MIN/MAX range. On/off switches for individual screens
 * live in a separate ordered map keyed by screen id. In the file they are stored as extra keys
 * under a fixed prefix.
 */
package ru.telletia.altcore.Config;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Client-only GUI options kept in AltCore-Config/AltCore-GuiClient.properties. The file is read
 * once by ensureLoaded(); setters change only the values in memory, and save() writes them all.
 * All public methods synchronize on the class.
 */
public final class AltCoreGuiClientConfig {
    /**
     * Separates per-screen switches from the fixed option keys. The text after the prefix is the
     * screen id, so the key "universalScreen.foo" is loaded as id "foo".
     */
    private static final String SCREEN_STATE_PREFIX = "universalScreen.";

    /**
     * Range for the four accessory and backpack column and row counts. readInt and setAll clamp
     * into 1..9, so 0 becomes 1 and 12 becomes 9.
     */
    private static final int MIN_VISIBLE = 1;
    private static final int MAX_VISIBLE = 9;
    /**
     * Range for slot spacing on both axes, shared by the universal screens and the custom
     * inventory; 40 is stored as 30.
     */
    private static final int MIN_SPACING = 16;
    private static final int MAX_SPACING = 30;
    /**
     * Range for panel padding on both axes; -5 is stored as 0 and 25 as 20.
     */
    private static final int MIN_PADDING = 0;
    private static final int MAX_PADDING = 20;

    /**
     * Used both as field initializers and as readInt fallbacks. Each default lies inside its
     * range, so a fallback never needs clamping.
     */
    private static final int DEFAULT_ACCESSORY_COLUMNS = 4;
    private static final int DEFAULT_ACCESSORY_ROWS = 3;
    private static final int DEFAULT_BACKPACK_COLUMNS = 6;
    private static final int DEFAULT_BACKPACK_ROWS = 5;
    private static final int DEFAULT_SPACING = 19;
    private static final int DEFAULT_PADDING = 6;

    /**
     * Set once per run and never reset, so the file is read at most once however many getters run.
     */
    private static boolean loaded = false;

    private static int accessoryMaxVisibleColumns = DEFAULT_ACCESSORY_COLUMNS;
    private static int accessoryMaxVisibleRows = DEFAULT_ACCESSORY_ROWS;
    private static int backpackMaxVisibleColumns = DEFAULT_BACKPACK_COLUMNS;
    private static int backpackMaxVisibleRows = DEFAULT_BACKPACK_ROWS;
    /**
     * For boolean keys present in the file, readBoolean stores true only for the text "true" in
     * any letter case. Any other text, such as "yes" or "1", stores false even where the default
     * is true.
     */
    private static boolean showPanelTitleBars = true;
    private static boolean lockPanelMovement = false;
    private static boolean collapsedPanelsSnapToPlayerInventory = true;
    private static boolean recipeBookButtonEnabled = true;
    private static boolean customHeaderPanelDividerLinesEnabled = true;
    private static boolean universalDebugOverlay = false;
    private static boolean universalLegacyHeaderTitles = false;
    private static boolean customInventoryVersionLabelEnabled = true;
    private static boolean universalMatchPanelWidthToPlayer = true;
    private static boolean merchantMatchDetailsWidthToPlayer = true;
    /**
     * Spacing and padding for universal screens. They have the same defaults and ranges as the
     * custom-inventory fields further down, but are stored under separate keys.
     */
    private static int universalSlotSpacingX = DEFAULT_SPACING;
    private static int universalSlotSpacingY = DEFAULT_SPACING;
    private static int universalPanelHorizontalPadding = DEFAULT_PADDING;
    private static int universalPanelVerticalPadding = DEFAULT_PADDING;
    private static boolean showDecorativeCorners = true;
    private static int customInventorySlotSpacingX = DEFAULT_SPACING;
    private static int customInventorySlotSpacingY = DEFAULT_SPACING;
    private static int customInventoryHorizontalPadding = DEFAULT_PADDING;
    private static int customInventoryVerticalPadding = DEFAULT_PADDING;
    private static boolean customInventoryDecorativeCornersEnabled = true;
    // Insertion order is kept, so the file and the settings list keep the same order
    private static final Map<String, Boolean> universalScreenStates = new LinkedHashMap<>();

    /**
     * Never instantiated; all state is static and shared by every caller.
     */
    private AltCoreGuiClientConfig() {
    }

    /**
     * Resolved again on each call, so ensureLoaded and save always use the same file name under
     * AltCoreConfigPaths.
     */
    private static Path configPath() {
        return AltCoreConfigPaths.resolve(AltCoreConfigPaths.GUI_CLIENT_FILE_NAME);
    }

    /**
     * Reads the file once per run. A missing or unreadable file leaves the defaults; out-of-range
     * numbers are clamped.
     */
    public static synchronized void ensureLoaded() {
        if (loaded) return;
        // Marked before the read, so the early returns below still count as loaded and a missing
        // or failing file is not retried later in the run.
        loaded = true;
        Path path = configPath();
        // With no file every field keeps its initializer. The file is first created by save().
        if (!Files.exists(path)) {
            return;
        }
        Properties props = new Properties();
        try (InputStream in = Files.newInputStream(path)) {
            props.load(in);
        } catch (IOException | IllegalArgumentException e) {
            // No field is assigned before load succeeds, so a failed read leaves every option at
            // its default. The error is logged, not rethrown, so callers never see it.
            AltLogger.logError("[GuiClientConfig] Failed to read {}: {}", path, e.getMessage());
            return;
        }
        // A missing key or non-numeric text keeps the default, and a number out of range is
        // clamped. For example, accessoryMaxVisibleColumns=15 loads as 9, and =abc loads as 4.
        accessoryMaxVisibleColumns = readInt(props, "accessoryMaxVisibleColumns", DEFAULT_ACCESSORY_COLUMNS, MIN_VISIBLE, MAX_VISIBLE);
        accessoryMaxVisibleRows = readInt(props, "accessoryMaxVisibleRows", DEFAULT_ACCESSORY_ROWS, MIN_VISIBLE, MAX_VISIBLE);
        backpackMaxVisibleColumns = readInt(props, "backpackMaxVisibleColumns", DEFAULT_BACKPACK_COLUMNS, MIN_VISIBLE, MAX_VISIBLE);
        backpackMaxVisibleRows = readInt(props, "backpackMaxVisibleRows", DEFAULT_BACKPACK_ROWS, MIN_VISIBLE, MAX_VISIBLE);
        // A missing key keeps the given fallback, which matches the field's initializer.
        showPanelTitleBars = readBoolean(props, "showPanelTitleBars", true);
        lockPanelMovement = readBoolean(props, "lockPanelMovement", false);
        collapsedPanelsSnapToPlayerInventory = readBoolean(props, "collapsedPanelsSnapToPlayerInventory", true);
        recipeBookButtonEnabled = readBoolean(props, "recipeBookButtonEnabled", true);
        customHeaderPanelDividerLinesEnabled = readBoolean(props, "customHeaderPanelDividerLinesEnabled", true);
        universalDebugOverlay = readBoolean(props, "universalDebugOverlay", false);
        universalLegacyHeaderTitles = readBoolean(props, "universalLegacyHeaderTitles", false);
        customInventoryVersionLabelEnabled = readBoolean(props, "customInventoryVersionLabelEnabled", true);
        universalMatchPanelWidthToPlayer = readBoolean(props, "universalMatchPanelWidthToPlayer", true);
        merchantMatchDetailsWidthToPlayer = readBoolean(props, "merchantMatchDetailsWidthToPlayer", true);
        universalSlotSpacingX = readInt(props, "universalSlotSpacingX", DEFAULT_SPACING, MIN_SPACING, MAX_SPACING);
        universalSlotSpacingY = readInt(props, "universalSlotSpacingY", DEFAULT_SPACING, MIN_SPACING, MAX_SPACING);
        universalPanelHorizontalPadding = readInt(props, "universalPanelHorizontalPadding", DEFAULT_PADDING, MIN_PADDING, MAX_PADDING);
        universalPanelVerticalPadding = readInt(props, "universalPanelVerticalPadding", DEFAULT_PADDING, MIN_PADDING, MAX_PADDING);
        showDecorativeCorners = readBoolean(props, "showDecorativeCorners", true);
        customInventorySlotSpacingX = readInt(props, "customInventorySlotSpacingX", DEFAULT_SPACING, MIN_SPACING, MAX_SPACING);
        customInventorySlotSpacingY = readInt(props, "customInventorySlotSpacingY", DEFAULT_SPACING, MIN_SPACING, MAX_SPACING);
        customInventoryHorizontalPadding = readInt(props, "customInventoryHorizontalPadding", DEFAULT_PADDING, MIN_PADDING, MAX_PADDING);
        customInventoryVerticalPadding = readInt(props, "customInventoryVerticalPadding", DEFAULT_PADDING, MIN_PADDING, MAX_PADDING);
        customInventoryDecorativeCornersEnabled = readBoolean(props, "customInventoryDecorativeCornersEnabled", true);
        // Cleared so the map holds only ids found in this file.
        universalScreenStates.clear();
        // Properties has no order, so screen ids are read back sorted
        props.stringPropertyNames().stream().sorted().forEach(key -> {
            // The length check skips a bare "universalScreen." key rather than storing it under an
            // empty id. Values follow the same rule as readBoolean, but without a fallback,
            // because a listed key always has text.
            if (key.startsWith(SCREEN_STATE_PREFIX) && key.length() > SCREEN_STATE_PREFIX.length()) {
                universalScreenStates.put(key.substring(SCREEN_STATE_PREFIX.length()),
                        Boolean.parseBoolean(props.getProperty(key).trim()));
            }
        });
    }

    /**
     * Writes every option, loading the file first so a save before any read never drops values.
     */
    public static synchronized void save() {
        ensureLoaded();
        // A fresh Properties filled only from the fields, so any key in the file that this class
        // does not read is gone after a save.
        Properties props = new Properties();
        props.setProperty("accessoryMaxVisibleColumns", Integer.toString(accessoryMaxVisibleColumns));
        props.setProperty("accessoryMaxVisibleRows", Integer.toString(accessoryMaxVisibleRows));
        props.setProperty("backpackMaxVisibleColumns", Integer.toString(backpackMaxVisibleColumns));
        props.setProperty("backpackMaxVisibleRows", Integer.toString(backpackMaxVisibleRows));
        props.setProperty("showPanelTitleBars", Boolean.toString(showPanelTitleBars));
        props.setProperty("lockPanelMovement", Boolean.toString(lockPanelMovement));
        props.setProperty("collapsedPanelsSnapToPlayerInventory", Boolean.toString(collapsedPanelsSnapToPlayerInventory));
        props.setProperty("recipeBookButtonEnabled", Boolean.toString(recipeBookButtonEnabled));
        props.setProperty("customHeaderPanelDividerLinesEnabled", Boolean.toString(customHeaderPanelDividerLinesEnabled));
        props.setProperty("universalDebugOverlay", Boolean.toString(universalDebugOverlay));
        props.setProperty("universalLegacyHeaderTitles", Boolean.toString(universalLegacyHeaderTitles));
        props.setProperty("customInventoryVersionLabelEnabled", Boolean.toString(customInventoryVersionLabelEnabled));
        props.setProperty("universalMatchPanelWidthToPlayer", Boolean.toString(universalMatchPanelWidthToPlayer));
        props.setProperty("merchantMatchDetailsWidthToPlayer", Boolean.toString(merchantMatchDetailsWidthToPlayer));
        props.setProperty("universalSlotSpacingX", Integer.toString(universalSlotSpacingX));
        props.setProperty("universalSlotSpacingY", Integer.toString(universalSlotSpacingY));
        props.setProperty("universalPanelHorizontalPadding", Integer.toString(universalPanelHorizontalPadding));
        props.setProperty("universalPanelVerticalPadding", Integer.toString(universalPanelVerticalPadding));
        props.setProperty("showDecorativeCorners", Boolean.toString(showDecorativeCorners));
        props.setProperty("customInventorySlotSpacingX", Integer.toString(customInventorySlotSpacingX));
        props.setProperty("customInventorySlotSpacingY", Integer.toString(customInventorySlotSpacingY));
        props.setProperty("customInventoryHorizontalPadding", Integer.toString(customInventoryHorizontalPadding));
        props.setProperty("customInventoryVerticalPadding", Integer.toString(customInventoryVerticalPadding));
        props.setProperty("customInventoryDecorativeCornersEnabled", Boolean.toString(customInventoryDecorativeCornersEnabled));
        // Writes every stored screen id with the prefix added back, so the next ensureLoaded maps
        // each key to the same id.
        for (Map.Entry<String, Boolean> entry : universalScreenStates.entrySet()) {
            props.setProperty(SCREEN_STATE_PREFIX + entry.getKey(), Boolean.toString(entry.getValue()));
        }
        Path path = configPath();
        try {
            // Creates the config folder on the first save; when the folder already exists this
            // does nothing.
            Files.createDirectories(path.getParent());
            // Opened with the default options, so the previous contents of the file are replaced
            // rather than appended to.
            try (OutputStream out = Files.newOutputStream(path)) {
                props.store(out, "AltCore client GUI settings");
            }
        } catch (IOException e) {
            // A write failure is only logged. The values in memory stay as they were, and the next
            // save() tries the whole write again.
            AltLogger.logError("[GuiClientConfig] Failed to write {}: {}", path, e.getMessage());
        }
    }

    /**
     * Trims the text, parses it as a decimal int, then clamps. For example, " 25 " under a padding
     * key gives 20, while "7.5" throws NumberFormatException and returns the fallback unclamped.
     */
    private static int readInt(Properties props, String key, int fallback, int min, int max) {
        String raw = props.getProperty(key);
        if (raw == null) return fallback;
        try {
            return clamp(Integer.parseInt(raw.trim()), min, max);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static boolean readBoolean(Properties props, String key, boolean fallback) {
        String raw = props.getProperty(key);
        return raw == null ? fallback : Boolean.parseBoolean(raw.trim());
    }

    /**
     * min is applied last, so clamp(40, 16, 30) gives 30 and clamp(3, 16, 30) gives 16. Every
     * range here has min below max.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    // --- Panel sizes and behaviour ---

    public static synchronized void setAll(int accessoryColumns, int accessoryRows, int backpackColumns, int backpackRows,
                                           boolean showTitleBars, boolean lockMovement) {
        // Changes only the six panel options and leaves all others as they are. Nothing reaches
        // the file until save() is called.
        ensureLoaded();
        // Clamped in the same way as on load, so clamp(0, 1, 9) stores 1.
        accessoryMaxVisibleColumns = clamp(accessoryColumns, MIN_VISIBLE, MAX_VISIBLE);
        accessoryMaxVisibleRows = clamp(accessoryRows, MIN_VISIBLE, MAX_VISIBLE);
        backpackMaxVisibleColumns = clamp(backpackColumns, MIN_VISIBLE, MAX_VISIBLE);
        backpackMaxVisibleRows = clamp(backpackRows, MIN_VISIBLE, MAX_VISIBLE);
        showPanelTitleBars = showTitleBars;
        lockPanelMovement = lockMovement;
    }

    /**
     * Each getter loads first, so the first call of any getter in the run does the disk read while
     * holding the class lock.
     */
    public static synchronized int getAccessoryMaxVisibleColumns() {
        ensureLoaded();
        return accessoryMaxVisibleColumns;
    }

    public static synchronized int getAccessoryMaxVisibleRows() {
        ensureLoaded();
        return accessoryMaxVisibleRows;
    }

    public static synchronized int getBackpackMaxVisibleColumns() {
        ensureLoaded();
        return backpackMaxVisibleColumns;
    }

    public static synchronized int getBackpackMaxVisibleRows() {
        ensureLoaded();
        return backpackMaxVisibleRows;
    }

    public static synchronized boolean isShowPanelTitleBars() {
        ensureLoaded();
        return showPanelTitleBars;
    }

    public static synchronized boolean isLockPanelMovement() {
        ensureLoaded();
        return lockPanelMovement;
    }

    public static synchronized boolean isCollapsedPanelsSnapToPlayerInventory() {
        ensureLoaded();
        return collapsedPanelsSnapToPlayerInventory;
    }

    /**
     * Each setter changes memory only; the value is lost at exit unless save() runs afterwards.
     */
    public static synchronized void setCollapsedPanelsSnapToPlayerInventory(boolean value) {
        ensureLoaded();
        collapsedPanelsSnapToPlayerInventory = value;
    }

    public static synchronized boolean isRecipeBookButtonEnabled() {
        ensureLoaded();
        return recipeBookButtonEnabled;
    }

    public static synchronized void setRecipeBookButtonEnabled(boolean value) {
        ensureLoaded();
        recipeBookButtonEnabled = value;
    }

    public static synchronized boolean isCustomHeaderPanelDividerLinesEnabled() {
        ensureLoaded();
        return customHeaderPanelDividerLinesEnabled;
    }

    public static synchronized void setCustomHeaderPanelDividerLinesEnabled(boolean value) {
        ensureLoaded();
        customHeaderPanelDividerLinesEnabled = value;
    }

    public static synchronized boolean isUniversalDebugOverlay() {
        ensureLoaded();
        return universalDebugOverlay;
    }

    public static synchronized void setUniversalDebugOverlay(boolean value) {
        ensureLoaded();
        universalDebugOverlay = value;
    }

    public static synchronized boolean isUniversalLegacyHeaderTitles() {
        ensureLoaded();
        return universalLegacyHeaderTitles;
    }

    public static synchronized void setUniversalLegacyHeaderTitles(boolean value) {
        ensureLoaded();
        universalLegacyHeaderTitles = value;
    }

    public static synchronized boolean isCustomInventoryVersionLabelEnabled() {
        ensureLoaded();
        return customInventoryVersionLabelEnabled;
    }

    public static synchronized void setCustomInventoryVersionLabelEnabled(boolean value) {
        ensureLoaded();
        customInventoryVersionLabelEnabled = value;
    }

    public static synchronized boolean isUniversalMatchPanelWidthToPlayer() {
        ensureLoaded();
        return universalMatchPanelWidthToPlayer;
    }

    public static synchronized void setUniversalMatchPanelWidthToPlayer(boolean value) {
        ensureLoaded();
        universalMatchPanelWidthToPlayer = value;
    }

    public static synchronized boolean isMerchantMatchDetailsWidthToPlayer() {
        ensureLoaded();
        return merchantMatchDetailsWidthToPlayer;
    }

    public static synchronized void setMerchantMatchDetailsWidthToPlayer(boolean value) {
        ensureLoaded();
        merchantMatchDetailsWidthToPlayer = value;
    }

    // --- Universal screens: spacing, padding, corners ---

    public static synchronized int getUniversalSlotSpacingX() {
        ensureLoaded();
        return universalSlotSpacingX;
    }

    /**
     * Clamped on set, so setUniversalSlotSpacingX(10) stores 16 and getUniversalSlotSpacingX then
     * returns 16.
     */
    public static synchronized void setUniversalSlotSpacingX(int value) {
        ensureLoaded();
        universalSlotSpacingX = clamp(value, MIN_SPACING, MAX_SPACING);
    }

    public static synchronized int getUniversalSlotSpacingY() {
        ensureLoaded();
        return universalSlotSpacingY;
    }

    public static synchronized void setUniversalSlotSpacingY(int value) {
        ensureLoaded();
        universalSlotSpacingY = clamp(value, MIN_SPACING, MAX_SPACING);
    }

    public static synchronized int getUniversalPanelHorizontalPadding() {
        ensureLoaded();
        return universalPanelHorizontalPadding;
    }

    /**
     * Padding setters clamp into 0..20, so a negative value is stored as 0.
     */
    public static synchronized void setUniversalPanelHorizontalPadding(int value) {
        ensureLoaded();
        universalPanelHorizontalPadding = clamp(value, MIN_PADDING, MAX_PADDING);
    }

    public static synchronized int getUniversalPanelVerticalPadding() {
        ensureLoaded();
        return universalPanelVerticalPadding;
    }

    public static synchronized void setUniversalPanelVerticalPadding(int value) {
        ensureLoaded();
        universalPanelVerticalPadding = clamp(value, MIN_PADDING, MAX_PADDING);
    }

    public static synchronized boolean isShowDecorativeCorners() {
        ensureLoaded();
        return showDecorativeCorners;
    }

    public static synchronized void setShowDecorativeCorners(boolean value) {
        ensureLoaded();
        showDecorativeCorners = value;
    }

    // --- Custom inventory: spacing, padding, corners ---

    public static synchronized int getCustomInventorySlotSpacingX() {
        ensureLoaded();
        return customInventorySlotSpacingX;
    }

    /**
     * Same 16..30 range as the universal spacing, but kept in its own field and key.
     */
    public static synchronized void setCustomInventorySlotSpacingX(int value) {
        ensureLoaded();
        customInventorySlotSpacingX = clamp(value, MIN_SPACING, MAX_SPACING);
    }

    public static synchronized int getCustomInventorySlotSpacingY() {
        ensureLoaded();
        return customInventorySlotSpacingY;
    }

    public static synchronized void setCustomInventorySlotSpacingY(int value) {
        ensureLoaded();
        customInventorySlotSpacingY = clamp(value, MIN_SPACING, MAX_SPACING);
    }

    public static synchronized int getCustomInventoryHorizontalPadding() {
        ensureLoaded();
        return customInventoryHorizontalPadding;
    }

    public static synchronized void setCustomInventoryHorizontalPadding(int value) {
        ensureLoaded();
        customInventoryHorizontalPadding = clamp(value, MIN_PADDING, MAX_PADDING);
    }

    public static synchronized int getCustomInventoryVerticalPadding() {
        ensureLoaded();
        return customInventoryVerticalPadding;
    }

    public static synchronized void setCustomInventoryVerticalPadding(int value) {
        ensureLoaded();
        customInventoryVerticalPadding = clamp(value, MIN_PADDING, MAX_PADDING);
    }

    public static synchronized boolean isCustomInventoryDecorativeCornersEnabled() {
        ensureLoaded();
        return customInventoryDecorativeCornersEnabled;
    }

    public static synchronized void setCustomInventoryDecorativeCornersEnabled(boolean value) {
        ensureLoaded();
        customInventoryDecorativeCornersEnabled = value;
    }

    // --- Per-screen switches of the universal layout ---

    /**
     * Returns a copy in the stored order; edits to it do not reach the config.
     */
    public static synchronized Map<String, Boolean> getUniversalScreenStates() {
        // The copy keeps the map's insertion order: after a load that is sorted id order, after
        // setUniversalScreenStates it is the caller's iteration order.
        ensureLoaded();
        return new LinkedHashMap<>(universalScreenStates);
    }

    /**
     * Replaces every stored state; null ids and values are skipped.
     */
    public static synchronized void setUniversalScreenStates(Map<String, Boolean> states) {
        ensureLoaded();
        // Clearing comes before the null check, so passing null removes every stored state, and
        // every id then counts as enabled.
        universalScreenStates.clear();
        if (states == null) return;
        for (Map.Entry<String, Boolean> entry : states.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                universalScreenStates.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * An id with no stored state counts as enabled.
     */
    public static synchronized boolean isUniversalScreenEnabled(String id) {
        ensureLoaded();
        // LinkedHashMap.get accepts null and unknown ids and returns null for them, so only an id
        // stored as false is disabled.
        Boolean state = universalScreenStates.get(id);
        return state == null || state;
    }
}
