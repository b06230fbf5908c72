package ru.telletia.altcore.InventorySystem.gui;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import ru.telletia.altcore.Config.AltCoreGuiClientConfig;
import ru.telletia.altcore.Config.DisplayStyleConfig;
import ru.telletia.altcore.Config.PanelStyle;
import ru.telletia.altcore.InventorySystem.CustomPlayerInventoryScreen;

/**
 * Settings screen for the inventory GUI. It edits local copies of the client and style config
 * values and keeps the values from when it opened so they can be rolled back.
 */
public class AltCoreInventoryGuiConfigScreen extends Screen {

    /**
     * Sizes for the accessory and backpack panels, each with a translation key for its label and a
     * default value.
     */
    private enum SizeSetting {
        ACCESSORY_COLUMNS("gui.altcore.config.accessory_columns_short", 4),
        ACCESSORY_ROWS("gui.altcore.config.accessory_rows_short", 3),
        BACKPACK_COLUMNS("gui.altcore.config.backpack_columns_short", 6),
        BACKPACK_ROWS("gui.altcore.config.backpack_rows_short", 5);

        private final String labelKey;
        private final int defaultValue;

        SizeSetting(String labelKey, int defaultValue) {
            this.labelKey = labelKey;
            this.defaultValue = defaultValue;
        }

        private String labelKey() {
            return labelKey;
        }

        private int defaultValue() {
            return defaultValue;
        }
    }

    /**
     * One undo entry for a text field. It records which field was being edited along with its
     * text, cursor and selection, so undo restores all of them together.
     */
    private record TextEditSnapshot(TextEditContext context, String buffer, int cursorPos, int selectionStart, int selectionEnd) {
    }

    // A row of the preset list: either a section header (no preset) or a preset entry.
    private record PresetListEntry(String headerTitle, DisplayStyleConfig.PresetDescriptor preset) {
        private static PresetListEntry header(String title) {
            return new PresetListEntry(title, null);
        }

        private static PresetListEntry preset(DisplayStyleConfig.PresetDescriptor preset) {
            return new PresetListEntry("", preset);
        }

        /**
         * header() and presetRow() are exact opposites, because a row is a header exactly when it
         * has no preset.
         */
        private boolean header() {
            return preset == null;
        }

        private boolean presetRow() {
            return preset != null;
        }
    }

    private enum PresetDialogMode {
        NONE,
        CREATE,
        RENAME
    }

    private enum PresetCreateSource {
        CURRENT_STYLE,
        SELECTED_PRESET
    }

    /**
     * NONE means no follow-up is pending after the create dialog closes.
     */
    private enum PresetCreateCompletion {
        NONE,
        SAVE_LOCAL,
        SAVE_AND_EXIT
    }

    private enum BuiltInPresetSaveDialogMode {
        NONE,
        SAVE_LOCAL,
        SAVE_AND_EXIT
    }

    private enum PresetListTab {
        USER("gui.altcore.config.presets.section.user"),
        BUILTIN("gui.altcore.config.presets.section.builtin");

        private final String labelKey;

        PresetListTab(String labelKey) {
            this.labelKey = labelKey;
        }

        private Component label() {
            return Component.m_237115_(labelKey);
        }
    }

    private enum StyleExitDialogMode {
        NONE,
        SWITCH_PAGE,
        APPLY_AND_CLOSE,
        CLOSE_WITHOUT_SAVING
    }

    private enum CriticalConfirmAction {
        NONE,
        RESET_PANEL_POSITIONS,
        DELETE_PRESET,
        RESET_ALL
    }

    private enum NumericEditMode {
        NONE,
        SIZE,
        SPACING,
        STYLE_CHANNEL
    }

    private enum TextEditContext {
        NONE,
        PRESET_NAME,
        PRESET_DESCRIPTION,
        NUMERIC,
        HEX
    }

    /**
     * Channels of the colour picker. The label is the single letter shown beside each channel's
     * value.
     */
    private static enum StyleColorChannel {
        RED("R"),
        GREEN("G"),
        BLUE("B"),
        ALPHA("A");

        private final String label;

        StyleColorChannel(String label) {
            this.label = label;
        }

        private String label() {
            return label;
        }
    }

    /**
     * Alpha out of 255, so 56 is about 22% opacity.
     */
    private static final int STATIC_OUTPUT_ACCENT_PREVIEW_ALPHA = 56;
    private static final String CURSEFORGE_URL = "https://downloads.example/mod";
    private static final int WINDOW_BASE_WIDTH = 980;
    private static final int WINDOW_BASE_HEIGHT = 650;
    private static final int WINDOW_MARGIN = 18;
    private static final int SIDEBAR_WIDTH = 170;
    private static final int HEADER_HEIGHT = 42;
    private static final int CARD_GAP = 12;
    private static final int CARD_TITLE_HEIGHT = 24;
    private static final int ROW_HEIGHT = 28;
    private static final int ROW_GAP = 6;
    private static final int NAV_BUTTON_HEIGHT = 44;
    private static final int NAV_BUTTON_GAP = 4;
    private static final int SEARCH_WIDTH = 174;
    private static final int SEARCH_HEIGHT = 24;
    private static final int FOOTER_BUTTON_HEIGHT = 24;
    private static final int FOOTER_BUTTON_GAP = 6;
    private static final int STEP_BUTTON_WIDTH = 20;
    private static final int RESET_BUTTON_WIDTH = 20;
    private static final int VALUE_BOX_WIDTH = 34;
    private static final int TOGGLE_WIDTH = 58;
    private static final int COMPACT_CONTROL_SIDE_PADDING = 6;
    private static final int COMPACT_CONTROL_GAP = 4;
    private static final int COMPACT_VALUE_GAP = 6;
    private static final int ACTION_BUTTON_WIDTH = 180;
    private static final int ACTION_BUTTON_HEIGHT = 24;
    private static final int POPUP_BUTTON_WIDTH = 96;
    private static final int POPUP_BUTTON_GAP = 8;
    private static final int ADVANCED_SCREEN_ROW_HEIGHT = 28;
    private static final int ADVANCED_SCREEN_ROW_GAP = 4;
    /**
     * Allowed slot spacing range, inclusive. The lower bound equals PREVIEW_SLOT_SIZE, so at 16
     * the slots touch with no gap.
     */
    private static final int SLOT_SPACING_MIN = 16;
    private static final int SLOT_SPACING_MAX = 30;
    private static final int PREVIEW_SLOT_SIZE = 16;
    private static final int PREVIEW_GRID_COLUMNS = 3;
    private static final int PREVIEW_GRID_ROWS = 3;
    private static final int PREVIEW_HEADER_HEIGHT = 12;
    private static final int STYLE_PICKER_SIZE = 106;
    private static final int STYLE_PICKER_SLIDER_W = 12;
    private static final int STYLE_ALPHA_H = 10;
    private static final int PREVIEW_HITBOX_SIZE = 16;
    private static final int PREVIEW_ICON_SIZE = 14;
    private static final int PREVIEW_BASE_SLOT_STEP = 20;
    private static final int PREVIEW_CRAFTING_PANEL_ARROW_GAP = 2;
    private static final int PREVIEW_CONTROL_BUTTON_HITBOX = 10;
    private static final int PREVIEW_CONTROL_BUTTON_VISUAL = 8;
    private static final int PREVIEW_CONTROL_BUTTON_SPACING = 4;
    private static final int PREVIEW_CONTROL_BUTTON_INNER_PADDING = 1;
    private static final int PREVIEW_FIXED_SCROLL_GRID_COLUMNS = 4;
    private static final int PREVIEW_FIXED_SCROLL_GRID_ROWS = 4;
    private static final int PREVIEW_CONTROL_BUTTON_SETTINGS_SIZE = 8;
    private static final float PREVIEW_HEADER_TEXT_SCALE = 0.85F;
    private static final float SETTINGS_WINDOW_TITLE_TEXT_SCALE = 1.35F;
    private static final float SETTINGS_PAGE_TITLE_TEXT_SCALE = 1.20F;
    private static final float SETTINGS_SECTION_TITLE_TEXT_SCALE = 1.10F;
    private static final int SETTINGS_GUI_ICON_WIDTH = 168;
    private static final int SETTINGS_GUI_ICON_HEIGHT = 167;
    /**
     * The icons sit side by side in one strip with a 1 px gap: stride 169 = width 168 + 1. Eight
     * icons give 8 * 169 - 1 = 1351, the texture width. The texture height equals the icon height,
     * so there is a single row.
     */
    private static final int SETTINGS_GUI_ICON_STRIDE = 169;
    private static final int SETTINGS_GUI_TEXTURE_WIDTH = 1351;
    private static final int SETTINGS_GUI_TEXTURE_HEIGHT = 167;
    private static final int STYLE_FIELD_GROUP_HEIGHT = 16;
    /**
     * Plain RGB values with no alpha byte.
     */
    private static final int SETTINGS_SCROLLBAR_TRACK_COLOR = 4868682;
    private static final int SETTINGS_SCROLLBAR_THUMB_COLOR = 6323595;
    private static final PanelStyle SETTINGS_SCROLLBAR_STYLE = createSettingsScrollbarStyle();
    private static final int PREVIEW_ACCESSORY_SLOT_COUNT = 12;
    private static final int PREVIEW_PLAYER_CONTENT_WIDTH = 176;
    private static final int PREVIEW_PLAYER_CONTENT_HEIGHT = 162;
    private static final int PREVIEW_ARMOR_X = 0;
    private static final int PREVIEW_ARMOR_Y = 0;
    private static final int PREVIEW_OFFHAND_X = 60;
    private static final int PREVIEW_OFFHAND_Y = 60;
    private static final int PREVIEW_MAIN_X = 0;
    private static final int PREVIEW_MAIN_Y = 80;
    private static final int PREVIEW_HOTBAR_Y = 146;
    private static final int PREVIEW_CRAFT_X = 104;
    private static final int PREVIEW_CRAFT_Y = 16;
    private static final int PREVIEW_CRAFT_RESULT_X = 160;
    private static final int PREVIEW_PLAYER_MODEL_SCALE = 30;
    private static final ResourceLocation PREVIEW_HAND_TEXTURE = new ResourceLocation("altcore",
            "textures/gui/container/empty_armor_slot_shield.png");
    private static final ResourceLocation PREVIEW_HELMET_TEXTURE = new ResourceLocation("altcore",
            "textures/gui/container/slot_helmet.png");
    private static final ResourceLocation PREVIEW_CHEST_TEXTURE = new ResourceLocation("altcore",
            "textures/gui/container/slot_chestplate.png");
    private static final ResourceLocation PREVIEW_LEGS_TEXTURE = new ResourceLocation("altcore",
            "textures/gui/container/slot_leggings.png");
    private static final ResourceLocation PREVIEW_BOOTS_TEXTURE = new ResourceLocation("altcore",
            "textures/gui/container/slot_boots.png");
    private static final ResourceLocation PREVIEW_BACKPACK_TEXTURE = new ResourceLocation("altcore",
            "textures/gui/container/backpack_icon.png");
    private static final ResourceLocation PREVIEW_LOCK_TEXTURE = new ResourceLocation("altcore",
            "textures/gui/container/locked.png");
    private static final ResourceLocation PREVIEW_BACKPACK_BUTTON_TEXTURE = new ResourceLocation("altcore",
            "textures/item/back_pack_epic.png");
    private static final ResourceLocation PREVIEW_RING_TEXTURE = new ResourceLocation("altcore",
            "textures/item/gold_ring.png");
    private static final ResourceLocation SETTINGS_GUI_TEXTURE = new ResourceLocation("altcore",
            "textures/gui/container/settings_gui.png");
    private static final ResourceLocation ADVANCED_INFO_LOGO_TEXTURE = new ResourceLocation("altcore",
            "textures/gui/container/logo_drt.png");

    private final CustomPlayerInventoryScreen parent;
    private Map<DisplayStyleConfig.DisplaySection, PanelStyle> rollbackStyleSnapshot;
    private String rollbackActivePresetName;
    private int accessoryColumns;
    private int accessoryRows;
    private int backpackColumns;
    private int backpackRows;
    private boolean showPanelTitleBars;
    private boolean lockPanelMovement;
    private boolean collapsedPanelsSnapToPlayerInventory;
    private boolean recipeBookButtonEnabled;
    private boolean headerPanelDividerLinesEnabled;
    private boolean universalDebugOverlay;
    private boolean universalLegacyHeaderTitles;
    private boolean customInventoryVersionLabelEnabled;
    private boolean universalMatchPanelWidthToPlayer;
    private boolean merchantMatchDetailsWidthToPlayer;
    private final Map<String, Boolean> universalScreenStates = new LinkedHashMap<>();
    private int universalSlotSpacingX;
    private int universalSlotSpacingY;
    private int universalPanelHorizontalPadding;
    private int universalPanelVerticalPadding;
    private boolean universalDecorativeCornersEnabled;
    private int customSlotSpacingX;
    private int customSlotSpacingY;
    private int customPanelHorizontalPadding;
    private int customPanelVerticalPadding;
    private boolean customDecorativeCornersEnabled;
    /**
     * Values as loaded when the screen opened. They are final, so later edits to the working
     * fields cannot change them.
     */
    private final int rollbackUniversalSlotSpacingX;
    private final int rollbackUniversalSlotSpacingY;
    private final int rollbackUniversalPanelHorizontalPadding;
    private final int rollbackUniversalPanelVerticalPadding;
    private final boolean rollbackUniversalDecorativeCornersEnabled;
    private final int rollbackCustomSlotSpacingX;
    private final int rollbackCustomSlotSpacingY;
    private final int rollbackCustomPanelHorizontalPadding;
    private final int rollbackCustomPanelVerticalPadding;
    private final boolean rollbackCustomDecorativeCornersEnabled;

    /**
     * Screen state begins here. It is reset only by constructing a new screen.
     */
    private SettingsPage selectedPage = SettingsPage.BASIC;
    private boolean closeCommitted = false;
    private List<PresetListEntry> presetEntries = new ArrayList<>();
    private PresetListTab selectedPresetListTab = PresetListTab.USER;
    private String selectedPresetId = "";
    private int presetListScrollOffset = 0;
    private boolean draggingPresetListScrollbar = false;
    private int draggingPresetListScrollbarGrabOffset = 0;
    private boolean draggingAdvancedScreenScrollbar = false;
    private int draggingAdvancedScreenScrollbarGrabOffset = 0;
    private int advancedScreenScrollOffset = 0;
    private Map<DisplayStyleConfig.DisplaySection, PanelStyle> presetPreviewStyles;
    private PresetDialogMode presetDialogMode = PresetDialogMode.NONE;
    private PresetCreateSource presetCreateSource = PresetCreateSource.CURRENT_STYLE;
    private String presetNameInput = "";
    private String presetDescriptionInput = "";
    private String presetError = "";
    private PresetCreateCompletion presetCreateCompletion = PresetCreateCompletion.NONE;
    private StyleExitDialogMode styleExitDialogMode = StyleExitDialogMode.NONE;
    private BuiltInPresetSaveDialogMode builtInPresetSaveDialogMode = BuiltInPresetSaveDialogMode.NONE;
    private CriticalConfirmAction criticalConfirmAction = CriticalConfirmAction.NONE;
    private String criticalConfirmPresetId = "";
    private SettingsPage pendingStyleExitPage = null;
    private Map<DisplayStyleConfig.DisplaySection, PanelStyle> styleBaselineSnapshot;

    private DisplayStyleSection selectedStyleSection = DisplayStyleSection.PLAYER;
    private StyleEditableField selectedStyleField = StyleEditableField.BACKGROUND_COLOR;
    /**
     * Empty until refreshStyleFields fills it in the constructor.
     */
    private StyleEditableField[] activeStyleFields = new StyleEditableField[0];
    private int styleFieldScrollOffset = 0;
    private boolean draggingStyleFieldScrollbar = false;
    private int draggingStyleFieldScrollbarGrabOffset = 0;

    private NumericEditMode numericEditMode = NumericEditMode.NONE;
    private SizeSetting editingSizeSetting = null;
    private SpacingSetting editingSpacingSetting = null;
    private StyleColorChannel editingStyleChannel = null;
    private String numericEditBuffer = "";
    private boolean editingHexField = false;
    private String hexEditBuffer = "";
    private TextEditContext activeTextEditContext = TextEditContext.NONE;
    private int textCursorPos = 0;
    private int textSelectionStart = 0;
    private int textSelectionEnd = 0;
    private final Deque<TextEditSnapshot> textUndoStack = new ArrayDeque<>();
    private long lastTextFieldClickAt = 0L;
    private String lastTextFieldId = "";
    /**
     * Until the picker is synced from the selected field, these describe opaque white: hue 0,
     * saturation 0, brightness 1, alpha 255.
     */
    private float styleHue = 0.0F;
    private float styleSaturation = 0.0F;
    private float styleBrightness = 1.0F;
    private int styleAlpha = 255;
    private boolean draggingStyleSv = false;
    private boolean draggingStyleHue = false;
    private boolean draggingStyleAlpha = false;

    /**
     * Layout is in virtual coordinates at the unscaled base size. The window origin is always (0,
     * 0), and placement on screen comes from renderOriginX/Y and layoutScale at render time.
     */
    private int windowX;
    private int windowY;
    private int windowWidth;
    private int windowHeight;
    private int sidebarX;
    private int sidebarY;
    private int sidebarHeight;
    private int contentX;
    private int contentY;
    private int contentWidth;
    private int contentHeight;

    private int renderOriginX;
    private int renderOriginY;
    private float layoutScale = 1.0F;

    /**
     * Order matters here. Both configs must be loaded before their values are read.
     * loadLocalValues must run before the final rollback copies, or they would capture defaults.
     * The style baseline is captured last, after the field list and picker are set up.
     */
    public AltCoreInventoryGuiConfigScreen(CustomPlayerInventoryScreen parent) {
        super(Component.m_237115_("gui.altcore.config.window_title"));
        this.parent = parent;
        AltCoreGuiClientConfig.ensureLoaded();
        DisplayStyleConfig.ensureLoaded();
        this.rollbackStyleSnapshot = DisplayStyleConfig.snapshotStyles();
        this.rollbackActivePresetName = DisplayStyleConfig.getActivePresetName();
        this.loadLocalValues();
        this.rollbackUniversalSlotSpacingX = this.universalSlotSpacingX;
        this.rollbackUniversalSlotSpacingY = this.universalSlotSpacingY;
        this.rollbackUniversalPanelHorizontalPadding = this.universalPanelHorizontalPadding;
        this.rollbackUniversalPanelVerticalPadding = this.universalPanelVerticalPadding;
        this.rollbackUniversalDecorativeCornersEnabled = this.universalDecorativeCornersEnabled;
        this.rollbackCustomSlotSpacingX = this.customSlotSpacingX;
        this.rollbackCustomSlotSpacingY = this.customSlotSpacingY;
        this.rollbackCustomPanelHorizontalPadding = this.customPanelHorizontalPadding;
        this.rollbackCustomPanelVerticalPadding = this.customPanelVerticalPadding;
        this.rollbackCustomDecorativeCornersEnabled = this.customDecorativeCornersEnabled;
        this.refreshStyleFields();
        this.syncStylePickerFromSelectedField();
        this.captureStyleBaseline();
    }

    /**
     * Runs when the screen opens and again on resize, so the layout is recomputed from the current
     * screen size each time.
     */
    protected void m_7856_() {
        this.rebuildLayout();
        this.refreshPresetList(null);
    }

    private void loadLocalValues() {
        this.accessoryColumns = AltCoreGuiClientConfig.getAccessoryMaxVisibleColumns();
        this.accessoryRows = AltCoreGuiClientConfig.getAccessoryMaxVisibleRows();
        this.backpackColumns = AltCoreGuiClientConfig.getBackpackMaxVisibleColumns();
        this.backpackRows = AltCoreGuiClientConfig.getBackpackMaxVisibleRows();
        this.showPanelTitleBars = AltCoreGuiClientConfig.isShowPanelTitleBars();
        this.lockPanelMovement = AltCoreGuiClientConfig.isLockPanelMovement();
        this.collapsedPanelsSnapToPlayerInventory = AltCoreGuiClientConfig.isCollapsedPanelsSnapToPlayerInventory();
        this.recipeBookButtonEnabled = AltCoreGuiClientConfig.isRecipeBookButtonEnabled();
        this.headerPanelDividerLinesEnabled = AltCoreGuiClientConfig.isCustomHeaderPanelDividerLinesEnabled();
        this.universalDebugOverlay = AltCoreGuiClientConfig.isUniversalDebugOverlay();
        this.universalLegacyHeaderTitles = AltCoreGuiClientConfig.isUniversalLegacyHeaderTitles();
        this.customInventoryVersionLabelEnabled = AltCoreGuiClientConfig.isCustomInventoryVersionLabelEnabled();
        this.universalMatchPanelWidthToPlayer = AltCoreGuiClientConfig.isUniversalMatchPanelWidthToPlayer();
        this.merchantMatchDetailsWidthToPlayer = AltCoreGuiClientConfig.isMerchantMatchDetailsWidthToPlayer();
        // Clearing first means a reload drops keys that are no longer in the config. Copying into
        // a LinkedHashMap keeps the config's iteration order.
        this.universalScreenStates.clear();
        this.universalScreenStates.putAll(AltCoreGuiClientConfig.getUniversalScreenStates());
        this.universalSlotSpacingX = AltCoreGuiClientConfig.getUniversalSlotSpacingX();
        this.universalSlotSpacingY = AltCoreGuiClientConfig.getUniversalSlotSpacingY();
        this.universalPanelHorizontalPadding = AltCoreGuiClientConfig.getUniversalPanelHorizontalPadding();
        this.universalPanelVerticalPadding = AltCoreGuiClientConfig.getUniversalPanelVerticalPadding();
        this.universalDecorativeCornersEnabled = AltCoreGuiClientConfig.isShowDecorativeCorners();
        this.customSlotSpacingX = AltCoreGuiClientConfig.getCustomInventorySlotSpacingX();
        this.customSlotSpacingY = AltCoreGuiClientConfig.getCustomInventorySlotSpacingY();
        this.customPanelHorizontalPadding = AltCoreGuiClientConfig.getCustomInventoryHorizontalPadding();
        this.customPanelVerticalPadding = AltCoreGuiClientConfig.getCustomInventoryVerticalPadding();
        this.customDecorativeCornersEnabled = AltCoreGuiClientConfig.isCustomInventoryDecorativeCornersEnabled();
    }

    // The window is laid out at a fixed base size and scaled down (never up) to fit the screen.
    private void rebuildLayout() {
        // The floor of 1 keeps both scales positive when the screen is smaller than the two
        // margins.
        int desktopWidth = Math.max(1, this.f_96543_ - WINDOW_MARGIN * 2);
        int desktopHeight = Math.max(1, this.f_96544_ - WINDOW_MARGIN * 2);
        float scaleX = (float) desktopWidth / (float) WINDOW_BASE_WIDTH;
        float scaleY = (float) desktopHeight / (float) WINDOW_BASE_HEIGHT;
        // Capped at 1.0, so on large screens the window stays at its base size and is only
        // centred.
        this.layoutScale = Math.min(1.0F, Math.min(scaleX, scaleY));
        // The width and height stay at the base size. Scaling is applied only through the pose
        // stack when rendering.
        this.windowWidth = WINDOW_BASE_WIDTH;
        this.windowHeight = WINDOW_BASE_HEIGHT;
        int scaledWidth = Math.round((float) this.windowWidth * this.layoutScale);
        int scaledHeight = Math.round((float) this.windowHeight * this.layoutScale);
        this.renderOriginX = (this.f_96543_ - scaledWidth) / 2;
        this.renderOriginY = (this.f_96544_ - scaledHeight) / 2;
        this.windowX = 0;
        this.windowY = 0;
        this.sidebarX = this.windowX + 4;
        this.sidebarY = this.windowY + 4;
        this.sidebarHeight = this.windowHeight - 8;
        // With the base width, content starts at 4 + 170 + 8 = 182 and is 980 - 170 - 16 = 794
        // wide. It ends at 976, leaving the same 4 px right inset as the sidebar's left inset.
        this.contentX = this.sidebarX + SIDEBAR_WIDTH + 8;
        this.contentY = this.windowY + 4;
        this.contentWidth = this.windowWidth - SIDEBAR_WIDTH - 16;
        this.contentHeight = this.windowHeight - 8;
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        this.renderBackdrop(guiGraphics);
        // The mouse is converted before the pose is scaled. Everything drawn inside the window
        // hit-tests against virtual coordinates, not screen pixels.
        int virtualMouseX = this.toVirtualX(mouseX);
        int virtualMouseY = this.toVirtualY(mouseY);
        // Each push must be matched by the pop below. Otherwise the translate and scale would leak
        // into later rendering.
        guiGraphics.m_280168_().m_85836_();
        // Translate first, then scale, so the scale is applied about the window's top-left corner
        // and the origin stays at renderOriginX/Y in screen pixels.
        guiGraphics.m_280168_().m_252880_((float) this.renderOriginX, (float) this.renderOriginY, 0.0F);
        guiGraphics.m_280168_().m_85841_(this.layoutScale, this.layoutScale, 1.0F);
        this.renderWindow(guiGraphics);
        this.renderSidebar(guiGraphics, virtualMouseX, virtualMouseY);
        this.renderContent(guiGraphics, virtualMouseX, virtualMouseY);
        guiGraphics.m_280168_().m_85849_();
        // Drawn after the pop, so tooltips use unscaled screen coordinates and keep full size.
        // That is why both the raw and the virtual mouse positions are passed.
        this.renderConfigTooltips(guiGraphics, mouseX, mouseY, virtualMouseX, virtualMouseY);
    }

    private void renderBackdrop(GuiGraphics guiGraphics) {
        // ARGB colour: alpha 0xB0 = 176/255, about 69% opacity, over a near-black tint.
        guiGraphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xB0101010);
    }

}
