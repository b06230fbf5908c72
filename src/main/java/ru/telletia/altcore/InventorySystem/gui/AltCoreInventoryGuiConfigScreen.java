package ru.telletia.altcore.InventorySystem.gui;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.net.URI;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.function.ObjIntConsumer;
import java.util.function.ToIntFunction;
import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLPaths;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;
import ru.telletia.altcore.Config.AltCoreConfig;
import ru.telletia.altcore.Config.AltCoreConfigPaths;
import ru.telletia.altcore.Config.AltCoreGuiClientConfig;
import ru.telletia.altcore.Config.DisplayStyleConfig;
import ru.telletia.altcore.Config.PanelStyle;
import ru.telletia.altcore.InventorySystem.BackpackHandler;
import ru.telletia.altcore.InventorySystem.CustomPlayerInventoryScreen;
import ru.telletia.altcore.gui.framework.UniversalGuiAdapterSupport;
import ru.telletia.altcore.gui.framework.UniversalScreenToggleRegistry;
import ru.telletia.altcore.gui.framework.widget.UniversalVanillaPixelArt;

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
     * Spacing as loaded when the screen opened, then as last saved. Cancel and Revert go back to
     * these, and the working fields count as pending while they differ from them.
     */
    private int rollbackUniversalSlotSpacingX;
    private int rollbackUniversalSlotSpacingY;
    private int rollbackUniversalPanelHorizontalPadding;
    private int rollbackUniversalPanelVerticalPadding;
    private boolean rollbackUniversalDecorativeCornersEnabled;
    private int rollbackCustomSlotSpacingX;
    private int rollbackCustomSlotSpacingY;
    private int rollbackCustomPanelHorizontalPadding;
    private int rollbackCustomPanelVerticalPadding;
    private boolean rollbackCustomDecorativeCornersEnabled;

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
     * loadLocalValues must run before captureRollbackSpacing, or it would capture defaults.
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
        this.captureRollbackSpacing();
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

    private void renderConfigTooltips(GuiGraphics guiGraphics, int mouseX, int mouseY, int virtualMouseX, int virtualMouseY) {
        // Any open dialog covers the page, so hover over controls beneath it must not raise a
        // reset tooltip. The check lists the same four modes that renderContent draws.
        if (this.criticalConfirmAction != CriticalConfirmAction.NONE ||
                this.styleExitDialogMode != StyleExitDialogMode.NONE ||
                this.builtInPresetSaveDialogMode != BuiltInPresetSaveDialogMode.NONE ||
                this.presetDialogMode != PresetDialogMode.NONE) {
            return;
        }

        Component tooltip = hoveredResetSettingTooltip(virtualMouseX, virtualMouseY);
        if (tooltip != null) {
            guiGraphics.m_280557_(this.f_96547_, tooltip, mouseX, mouseY);
        }
    }

    /**
     * This hit-test repeats the row geometry of the page renderers by hand. If a card offset, row
     * pitch or width changes in renderBasicPage or the sizes page, it must change here too, or
     * tooltips will drift off the reset buttons. Pages other than BASIC and SIZES_AND_SLOTS never
     * show one.
     */
    private Component hoveredResetSettingTooltip(int mouseX, int mouseY) {
        if (this.selectedPage == SettingsPage.BASIC) {
            int cardsTop = this.contentY + 42 + 10;
            // Two equal cards share contentWidth minus 42 px of margins and gap. With contentWidth
            // 500, each card is 229 px wide.
            int cardWidth = (this.contentWidth - 42) / 2;
            int leftCardX = this.contentX + 14;
            int rowX = leftCardX + 10;
            int width = cardWidth - 20;
            for (SizeSetting setting : SizeSetting.values()) {
                // This matches renderBasicPage: cards start at contentY + 52 (a 42 px header, its
                // divider, then 10 px). Rows start 32 below that at a 34 px pitch. With contentY
                // 20, the row with ordinal 2 starts at 20 + 52 + 32 + 68 = 172.
                int rowY = cardsTop + 24 + 8 + setting.ordinal() * 34;
                if (isHoveringCompactResetButton(rowX, rowY, width, mouseX, mouseY)) {
                    return Component.m_237115_("gui.altcore.config.tooltip.reset_setting");
                }
            }
            return null;
        }

        if (this.selectedPage == SettingsPage.SIZES_AND_SLOTS) {
            int cardsTop = this.contentY + 42 + 10;
            // The left column is at least 340 px wide, even when that pushes past the content
            // area. With contentWidth 500 it is 340, not 210.
            int leftWidth = Math.max(340, this.contentWidth - 290);
            int leftX = this.contentX + 14;
            int rowX = leftX + 10;
            int width = leftWidth - 20;
            // The height counts every custom setting, boolean rows included, because they still
            // take a 34 px slot. Five custom settings give 36 + 170 + 8 = 214. The universal card
            // then starts 12 px below that.
            int sectionHeight = 36 + SpacingSetting.customValues().size() * 34 + 8;
            for (SpacingSetting setting : SpacingSetting.customValues()) {
                // Boolean rows have no numeric reset button here, so they are skipped for the
                // tooltip.
                if (setting.isBoolean()) {
                    continue;
                }
                // The index comes from the full list, not from a count of the numeric rows.
                // Skipped boolean rows therefore keep their slot, and the Y stays aligned with
                // what is drawn.
                int rowY = cardsTop + 24 + 8 + SpacingSetting.customValues().indexOf(setting) * 34;
                if (isHoveringCompactResetButton(rowX, rowY, width, mouseX, mouseY)) {
                    return Component.m_237115_("gui.altcore.config.tooltip.reset_setting");
                }
            }
            for (SpacingSetting setting : SpacingSetting.universalValues()) {
                if (setting.isBoolean()) {
                    continue;
                }
                int rowY = cardsTop + sectionHeight + 12 + 24 + 8 + SpacingSetting.universalValues().indexOf(setting) * 34;
                if (isHoveringCompactResetButton(rowX, rowY, width, mouseX, mouseY)) {
                    return Component.m_237115_("gui.altcore.config.tooltip.reset_setting");
                }
            }
        }
        return null;
    }

    private boolean isHoveringCompactResetButton(int rowX, int rowY, int rowWidth, int mouseX, int mouseY) {
        CompactNumericRowLayout layout = compactNumericRowLayout(rowX, rowY, rowWidth);
        // The reset hit area is 20 px wide and controlHeight tall, at the position the compact row
        // layout gives.
        return contains(mouseX, mouseY, layout.resetX(), layout.controlY(), 20, layout.controlHeight());
    }

    private void renderWindow(GuiGraphics guiGraphics) {
        drawChrome(guiGraphics, this.windowX, this.windowY, this.windowWidth, this.windowHeight, false);
    }

    private void renderSidebar(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        drawChrome(guiGraphics, this.sidebarX, this.sidebarY, SIDEBAR_WIDTH, this.sidebarHeight, true);
        // 146 px fits the 170 px sidebar after 12 px padding on each side.
        String windowTitle = trimmedScaled(Component.m_237115_("gui.altcore.config.window_title").getString(), 146, SETTINGS_WINDOW_TITLE_TEXT_SCALE);
        drawScaledString(guiGraphics, windowTitle, this.sidebarX + 12, this.sidebarY + 10, 0xFFE9E9E9, SETTINGS_WINDOW_TITLE_TEXT_SCALE);

        // The nav list starts below the 1.35-scaled title, so changing the title scale moves every
        // item. Items are 44 px tall at a 48 px pitch, which leaves 4 px between them.
        int navTop = this.sidebarY + scaledLineHeight(SETTINGS_WINDOW_TITLE_TEXT_SCALE) + 22;
        for (SettingsPage page : SettingsPage.values()) {
            int itemY = navTop + page.ordinal() * 48;
            boolean hovered = contains(mouseX, mouseY, this.sidebarX + 4, itemY, 162, 44);
            renderNavButton(guiGraphics, this.sidebarX + 4, itemY, 162, 44, page, hovered, this.selectedPage == page);
        }

        SidebarFooterLayout footer = currentSidebarFooterLayout();
        // Only revert and save depend on pending local changes. Reset all and both global buttons
        // are always enabled.
        boolean hasPendingLocalChanges = hasPendingLocalChanges();

        renderFooterSectionLabel(guiGraphics, Component.m_237115_("gui.altcore.config.footer.local"), footer.footerX(), footer.localLabelY());

        renderActionButton(
                guiGraphics,
                footer.footerX(),
                footer.localResetY(),
                footer.footerWidth(),
                24,
                Component.m_237115_("gui.altcore.button.reset_all"),
                contains(mouseX, mouseY, footer.footerX(), footer.localResetY(), footer.footerWidth(), 24),
                true,
                ActionButtonTone.DANGER
        );
        renderActionButton(
                guiGraphics,
                footer.footerX(),
                footer.localRevertY(),
                footer.footerWidth(),
                24,
                Component.m_237115_("gui.altcore.button.revert_changes"),
                contains(mouseX, mouseY, footer.footerX(), footer.localRevertY(), footer.footerWidth(), 24),
                hasPendingLocalChanges,
                ActionButtonTone.NEUTRAL
        );
        renderActionButton(
                guiGraphics,
                footer.footerX(),
                footer.localSaveY(),
                footer.footerWidth(),
                24,
                Component.m_237115_("gui.altcore.button.save_changes"),
                contains(mouseX, mouseY, footer.footerX(), footer.localSaveY(), footer.footerWidth(), 24),
                hasPendingLocalChanges,
                ActionButtonTone.CONFIRM
        );

        renderFooterSectionLabel(guiGraphics, Component.m_237115_("gui.altcore.config.footer.global"), footer.footerX(), footer.globalLabelY());

        renderActionButton(
                guiGraphics,
                footer.footerX(),
                footer.globalCancelY(),
                footer.footerWidth(),
                24,
                Component.m_237115_("gui.altcore.button.cancel_and_exit"),
                contains(mouseX, mouseY, footer.footerX(), footer.globalCancelY(), footer.footerWidth(), 24),
                true,
                ActionButtonTone.NEUTRAL
        );
        renderActionButton(
                guiGraphics,
                footer.footerX(),
                footer.globalSaveY(),
                footer.footerWidth(),
                24,
                Component.m_237115_("gui.altcore.button.save_and_exit"),
                contains(mouseX, mouseY, footer.footerX(), footer.globalSaveY(), footer.footerWidth(), 24),
                true,
                ActionButtonTone.CONFIRM
        );
    }

    private void renderNavButton(GuiGraphics guiGraphics, int x, int y, int width, int height, SettingsPage page, boolean hovered, boolean selected) {
        // Selection wins over hover, so the current page keeps its fill under the cursor.
        int fill = selected ? 0xFF2A2A2A : (hovered ? 0xFF232323 : 0xFF1A1A1A);
        drawInset(guiGraphics, x, y, width, height, fill);
        if (selected) {
            // A 2 px accent strip on the right edge, inset 3 px top and bottom, marks the current
            // page.
            guiGraphics.m_280509_(x + width - 3, y + 3, x + width - 1, y + height - 3, 0xFFE2AD54);
        }

        int iconX = x + 10;
        int iconY = y + 11;
        renderSettingsGuiIcon(guiGraphics, page.icon(), iconX, iconY, 18, 18);
        // The first 36 px hold the icon, so the label is trimmed to the rest of the width minus a
        // small right margin.
        String label = trimmed(page.title(), width - 40);
        guiGraphics.m_280056_(this.f_96547_, label, x + 36, y + 16, selected ? 0xFFF0F0F0 : 0xFFD3D3D3, false);
    }

    private void renderFooterSectionLabel(GuiGraphics guiGraphics, Component label, int x, int y) {
        // This scale must match scaledLineHeight(1.1f) in currentSidebarFooterLayout, or labels
        // will overlap the buttons placed from it.
        float footerLabelScale = 1.1f;
        String drawLabel = trimmedScaled(label.getString(), 150, footerLabelScale);
        drawScaledString(guiGraphics, drawLabel, x + 2, y, 0xFFE0AC55, footerLabelScale);
    }

    private SidebarFooterLayout currentSidebarFooterLayout() {
        int footerX = this.sidebarX + 8;
        int footerWidth = 154;
        int labelHeight = scaledLineHeight(1.1f);
        // The footer is stacked bottom-up so it stays 12 px above the sidebar's bottom edge.
        // totalHeight is the sum of the steps below: label and 6 px gap, three 24 px buttons with
        // two 6 px gaps, a 14 px gap, then the second label, gap, two buttons, one gap and 6 px.
        // With labelHeight 10 this is 184.
        int totalHeight = labelHeight + 6 + 72 + 12 + 14 + labelHeight + 6 + 48 + 6;
        int top = this.sidebarY + this.sidebarHeight - totalHeight - 12;

        // Each Y adds exactly the pieces counted in totalHeight. With labelHeight 10 the
        // save-and-exit button spans top + 160 to top + 184.
        int localLabelY = top;
        int localResetY = localLabelY + labelHeight + 6;
        int localRevertY = localResetY + 24 + 6;
        int localSaveY = localRevertY + 24 + 6;
        int globalLabelY = localSaveY + 24 + 14;
        int globalCancelY = globalLabelY + labelHeight + 6;
        int globalSaveY = globalCancelY + 24 + 6;

        return new SidebarFooterLayout(
                footerX,
                footerWidth,
                localLabelY,
                localResetY,
                localRevertY,
                localSaveY,
                globalLabelY,
                globalCancelY,
                globalSaveY
        );
    }

    private void renderContent(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        drawChrome(guiGraphics, this.contentX, this.contentY, this.contentWidth, this.contentHeight, true);

        int titleX = this.contentX + 14;
        int titleY = this.contentY + 10;
        // The title yields room to the 174 px search box and 42 px of margins, but keeps at least
        // 120 px.
        int titleMaxWidth = Math.max(120, this.contentWidth - SEARCH_WIDTH - 42);
        String pageTitle = trimmedScaled(this.selectedPage.title().getString(), titleMaxWidth, SETTINGS_PAGE_TITLE_TEXT_SCALE);
        drawScaledString(guiGraphics, pageTitle, titleX, titleY, 0xFFE7E7E7, SETTINGS_PAGE_TITLE_TEXT_SCALE);
        renderSearchBox(guiGraphics, mouseX, mouseY);
        guiGraphics.m_280509_(this.contentX + 1, this.contentY + 42, this.contentX + this.contentWidth - 1, this.contentY + 43, 0xFF131313);

        switch (this.selectedPage) {
            case BASIC -> renderBasicPage(guiGraphics, mouseX, mouseY);
            case SIZES_AND_SLOTS -> renderSizesAndSlotsPage(guiGraphics, mouseX, mouseY);
            case INTERFACE_STYLE -> renderInterfaceStylePage(guiGraphics, mouseX, mouseY);
            case PANEL_POSITIONS -> renderInfoPage(
                    guiGraphics,
                    Component.m_237115_("gui.altcore.config.description.positions"),
                    Component.m_237115_("gui.altcore.button.reset_panel_positions"),
                    mouseX,
                    mouseY
            );
            case PRESETS -> renderPresetsPage(guiGraphics, mouseX, mouseY);
            case IMPORT_EXPORT -> renderInfoPage(
                    guiGraphics,
                    Component.m_237115_("gui.altcore.config.description.import_export"),
                    Component.m_237115_("gui.altcore.button.coming_soon"),
                    mouseX,
                    mouseY
            );
            case ADVANCED -> renderAdvancedPage(guiGraphics, mouseX, mouseY);
        }
        // Dialogs are drawn after the page in this order. If more than one mode is set, the
        // critical confirmation ends up on top.
        if (this.presetDialogMode != PresetDialogMode.NONE) {
            renderPresetDialog(guiGraphics, mouseX, mouseY);
        }
        if (this.styleExitDialogMode != StyleExitDialogMode.NONE) {
            renderStyleExitDialog(guiGraphics, mouseX, mouseY);
        }
        if (this.builtInPresetSaveDialogMode != BuiltInPresetSaveDialogMode.NONE) {
            renderBuiltInPresetSaveDialog(guiGraphics, mouseX, mouseY);
        }
        if (this.criticalConfirmAction != CriticalConfirmAction.NONE) {
            renderCriticalConfirmDialog(guiGraphics, mouseX, mouseY);
        }
    }

    private void renderSearchBox(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Right-aligned with a 14 px margin, using the same 174 px width that renderContent
        // reserves for the title.
        int x = this.contentX + this.contentWidth - SEARCH_WIDTH - 14;
        int y = this.contentY + 7;
        boolean hovered = contains(mouseX, mouseY, x, y, SEARCH_WIDTH, SEARCH_HEIGHT);
        drawInset(guiGraphics, x, y, SEARCH_WIDTH, SEARCH_HEIGHT, hovered ? 0xFF1F1F1F : 0xFF181818);
        guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("gui.altcore.config.search_placeholder"), x + 8, y + 8, 0xFF8A8A8A, false);
    }

    private void renderBasicPage(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int cardsTop = this.contentY + 42 + 10;
        int cardWidth = (this.contentWidth - 42) / 2;
        int leftCardX = this.contentX + 14;
        int rightCardX = leftCardX + cardWidth + 12;

        // Card height is 36 px of header and top padding, 34 px per row and 8 px below. Four size
        // settings give 180.
        int leftCardHeight = 36 + SizeSetting.values().length * 34 + 8;
        int rightCardHeight = 36 + ToggleSetting.basicValues().size() * 34 + 8;

        drawSectionCard(guiGraphics, leftCardX, cardsTop, cardWidth, leftCardHeight, Component.m_237115_("gui.altcore.config.section.inventory_sizes"));
        drawSectionCard(guiGraphics, rightCardX, cardsTop, cardWidth, rightCardHeight, Component.m_237115_("gui.altcore.config.section.panel_behavior"));

        int rowX = leftCardX + 10;
        // The same row origin and pitch are used by hoveredResetSettingTooltip.
        int rowY = cardsTop + 24 + 8;
        for (SizeSetting setting : SizeSetting.values()) {
            renderSizeRow(guiGraphics, setting, rowX, rowY, cardWidth - 20, mouseX, mouseY);
            rowY += 34;
        }

        int toggleY = cardsTop + 24 + 8;
        for (ToggleSetting setting : ToggleSetting.basicValues()) {
            renderToggleRow(guiGraphics, setting, rightCardX + 10, toggleY, cardWidth - 20, mouseX, mouseY);
            toggleY += 34;
        }

        int buttonWidth = 158;
        int buttonX = this.contentX + this.contentWidth - buttonWidth - 24;
        // The reset button sits 48 px above the content bottom, whatever the card heights.
        int buttonY = this.contentY + this.contentHeight - 48;
        boolean hovered = contains(mouseX, mouseY, buttonX, buttonY, buttonWidth, 24);
        renderActionButton(guiGraphics, buttonX, buttonY, buttonWidth, 24, Component.m_237115_("gui.altcore.button.reset_panel_positions"), hovered, true, false);
    }

    private void renderAdvancedPage(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        AdvancedPageLayout layout = advancedPageLayout();

        drawSectionCard(guiGraphics, layout.leftCardX(), layout.top(), layout.leftCardWidth(), layout.cardHeight(), Component.m_237115_("gui.altcore.config.section.advanced_tools"));
        drawSectionCard(guiGraphics, layout.rightCardX(), layout.top(), layout.rightCardWidth(), layout.cardHeight(), Component.m_237115_("gui.altcore.config.section.advanced_info"));

        // Each helper's return value plus an 8 px gap advances rowY, so a row's height decides
        // where the next one starts.
        int rowY = layout.top() + 24 + 10;
        rowY += renderAdvancedStatusRow(
                guiGraphics,
                layout.leftCardX() + 10,
                rowY,
                layout.leftCardWidth() - 20,
                Component.m_237115_("gui.altcore.config.advanced.developer_mode"),
                Component.m_237115_("gui.altcore.config.advanced.developer_mode_desc"),
                Component.m_237115_(AltCoreConfig.GENERAL.debugMode.get() ? "gui.altcore.state.on" : "gui.altcore.state.off"),
                AltCoreConfig.GENERAL.debugMode.get() ? ActionButtonTone.CONFIRM : ActionButtonTone.NEUTRAL,
                mouseX,
                mouseY
        ) + 8;
        rowY += renderAdvancedToggleCard(
                guiGraphics,
                layout.leftCardX() + 10,
                rowY,
                layout.leftCardWidth() - 20,
                Component.m_237115_("gui.altcore.config.advanced_debug_overlay"),
                Component.m_237115_("gui.altcore.config.advanced.debug_overlay_desc"),
                this.universalDebugOverlay,
                mouseX,
                mouseY
        ) + 8;
        rowY += renderAdvancedToggleCard(
                guiGraphics,
                layout.leftCardX() + 10,
                rowY,
                layout.leftCardWidth() - 20,
                Component.m_237115_("gui.altcore.config.advanced.legacy_header_titles"),
                Component.m_237115_("gui.altcore.config.advanced.legacy_header_titles_desc"),
                this.universalLegacyHeaderTitles,
                mouseX,
                mouseY
        ) + 8;
        rowY += renderAdvancedToggleCard(
                guiGraphics,
                layout.leftCardX() + 10,
                rowY,
                layout.leftCardWidth() - 20,
                Component.m_237115_("gui.altcore.config.advanced.custom_inventory_version_label"),
                Component.m_237115_("gui.altcore.config.advanced.custom_inventory_version_label_desc"),
                this.customInventoryVersionLabelEnabled,
                mouseX,
                mouseY
        ) + 8;
        rowY += renderAdvancedStatusRow(
                guiGraphics,
                layout.leftCardX() + 10,
                rowY,
                layout.leftCardWidth() - 20,
                Component.m_237115_("gui.altcore.config.advanced.logging"),
                Component.m_237115_("gui.altcore.config.advanced.logging_desc"),
                Component.m_237113_(Integer.toString(AltCoreConfig.GENERAL.logLevel.get())),
                ActionButtonTone.NEUTRAL,
                mouseX,
                mouseY
        ) + 8;

        int screensTitleY = advancedScreenListTitleY(layout);
        int screensTitleX = layout.leftCardX() + 10;
        guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("gui.altcore.config.advanced.universal_screens"), screensTitleX, screensTitleY, 0xFFE0AC55, false);
        guiGraphics.m_280509_(screensTitleX, screensTitleY + 10, layout.leftCardX() + layout.leftCardWidth() - 10, screensTitleY + 11, 0x33484848);
        renderAdvancedScreenList(guiGraphics, advancedScreenListLayout(layout), mouseX, mouseY);

        int infoInnerX = layout.rightCardX() + 12;
        int infoInnerWidth = layout.rightCardWidth() - 24;
        int logoWidth = Math.min(infoInnerWidth, 210);
        // Height keeps the texture's 512 × 174 aspect ratio; a 210 px width gives 210 × 174 / 512
        // = 71 px. It is never below 1.
        int logoHeight = Math.max(1, logoWidth * 174 / 512);
        // Centred when the inner width is wider than the 210 px cap.
        int logoX = infoInnerX + (infoInnerWidth - logoWidth) / 2;
        int logoY = layout.top() + 24 + 12;
        renderScaledTexture(guiGraphics, ADVANCED_INFO_LOGO_TEXTURE, logoX, logoY, logoWidth, logoHeight, 512, 174);
        int infoX = infoInnerX;
        int infoY = logoY + logoHeight + 12;
        guiGraphics.m_280056_(this.f_96547_, "AltCore", infoX, infoY, 0xFFF0F0F0, false);
        infoY += 18;
        guiGraphics.m_280614_(this.f_96547_, Component.m_237110_("gui.altcore.config.advanced.info.version", currentModVersion()), infoX, infoY, 0xFFC8C8C8, false);
        infoY += 12;
        guiGraphics.m_280614_(this.f_96547_, Component.m_237110_("gui.altcore.config.advanced.info.author", currentModAuthors()), infoX, infoY, 0xFFC8C8C8, false);
        infoY += 12;
        guiGraphics.m_280614_(this.f_96547_, Component.m_237110_("gui.altcore.config.advanced.info.preset", activePresetDisplayName()), infoX, infoY, 0xFFC8C8C8, false);


        int buttonX = layout.rightCardX() + 12;
        int buttonW = layout.rightCardWidth() - 24;
        // Three 24 px buttons at a 34 px pitch start 106 px above the card bottom. The last one
        // ends 14 px above it.
        int buttonY = layout.top() + layout.cardHeight() - 106;
        renderActionButton(guiGraphics, buttonX, buttonY, buttonW, 24, Component.m_237115_("gui.altcore.config.advanced.open_curseforge"), contains(mouseX, mouseY, buttonX, buttonY, buttonW, 24), true, ActionButtonTone.NEUTRAL);
        buttonY += 34;
        renderActionButton(guiGraphics, buttonX, buttonY, buttonW, 24, Component.m_237115_("gui.altcore.config.advanced.open_config_folder"), contains(mouseX, mouseY, buttonX, buttonY, buttonW, 24), true, ActionButtonTone.NEUTRAL);
        buttonY += 34;
        renderActionButton(guiGraphics, buttonX, buttonY, buttonW, 24, Component.m_237115_("gui.altcore.config.advanced.open_logs_folder"), contains(mouseX, mouseY, buttonX, buttonY, buttonW, 24), true, ActionButtonTone.NEUTRAL);
    }

        /**
         * Returns the row height so callers can stack rows of varying height.
         */
        private int renderAdvancedToggleCard(GuiGraphics guiGraphics, int x, int y, int width, Component title, Component description, boolean enabled, int mouseX, int mouseY) {
        AdvancedRowMetrics metrics = advancedRowMetrics(title, description, x, y, width);
        boolean hovered = contains(mouseX, mouseY, x, y, width, metrics.height());
        drawInset(guiGraphics, x, y, width, metrics.height(), hovered ? 0xFF1F1F1F : 0xFF1A1A1A);
        renderAdvancedTextBlock(guiGraphics, x + 10, y + 8, metrics.titleLines(), 0xFFE5E5E5);
        renderAdvancedTextBlock(guiGraphics, x + 10, metrics.descriptionY(), metrics.descriptionLines(), 0xFFA5A5A5);
        renderAdvancedControl(guiGraphics, metrics.controlX(), metrics.controlY(), metrics.controlWidth(), metrics.controlHeight(), Component.m_237115_(enabled ? "gui.altcore.state.on" : "gui.altcore.state.off"), enabled ? ActionButtonTone.CONFIRM : ActionButtonTone.NEUTRAL);
        return metrics.height();
    }

    private int renderAdvancedStatusRow(GuiGraphics guiGraphics, int x, int y, int width, Component title, Component description, Component value, ActionButtonTone tone, int mouseX, int mouseY) {
        AdvancedRowMetrics metrics = advancedRowMetrics(title, description, x, y, width);
        boolean hovered = contains(mouseX, mouseY, x, y, width, metrics.height());
        drawInset(guiGraphics, x, y, width, metrics.height(), hovered ? 0xFF1F1F1F : 0xFF1A1A1A);
        renderAdvancedTextBlock(guiGraphics, x + 10, y + 8, metrics.titleLines(), 0xFFE5E5E5);
        renderAdvancedTextBlock(guiGraphics, x + 10, metrics.descriptionY(), metrics.descriptionLines(), 0xFFA5A5A5);
        renderAdvancedControl(guiGraphics, metrics.controlX(), metrics.controlY(), metrics.controlWidth(), metrics.controlHeight(), value, tone);
        return metrics.height();
    }

        private void renderAdvancedScreenList(GuiGraphics guiGraphics, AdvancedScreenListLayout listLayout, int mouseX, int mouseY) {
                drawInset(guiGraphics, listLayout.x(), listLayout.y(), listLayout.width(), listLayout.height(), 0xFF151515);

        int contentHeight = advancedScreenListContentHeight();
        // Re-clamped on every draw, so the offset stays in range even after the registry or
        // viewport shrinks.
        int maxScroll = Math.max(0, contentHeight - listLayout.height());
        advancedScreenScrollOffset = clamp(advancedScreenScrollOffset, 0, maxScroll);

        int rowWidth = listLayout.rowWidth();
                boolean scrollable = maxScroll > 0;

                // The clip uses rowWidth rather than the full width, so the scrollbar track to the
                // right is never clipped.
                enableVirtualScissor(guiGraphics, listLayout.x(), listLayout.y(), rowWidth, listLayout.height());
                try {
                        int currentY = listLayout.y() - advancedScreenScrollOffset;
                        for (UniversalScreenToggleRegistry.Entry entry : UniversalScreenToggleRegistry.entries()) {
                                // Rows outside the viewport are skipped; stop once past its bottom edge
                                if (!intersectsViewportY(currentY, 28, listLayout.y(), listLayout.height())) {
                                        // The 32 stride is the 28 row plus the 4 gap. It must stay
                                        // in step with advancedScreenListContentHeight, or the
                                        // scroll range and the drawn rows disagree.
                                        currentY += 32;
                                        if (currentY > listLayout.y() + listLayout.height()) {
                                                break;
                                        }
                                        continue;
                                }

                                // Entries with no stored state are shown as on.
                                boolean enabled = universalScreenStates.getOrDefault(entry.id(), true);
                                boolean hovered = contains(mouseX, mouseY, listLayout.x(), currentY, rowWidth, 28);
                                drawInset(guiGraphics, listLayout.x(), currentY, rowWidth, 28, hovered ? 0xFF1F1F1F : 0xFF1A1A1A);
                                // 138 leaves room for the 112-wide control, its 10-pixel right
                                // margin and the 10-pixel text indent. The text never gets less
                                // than 40.
                                String label = trimmed(Component.m_237115_(entry.translationKey()).getString(), Math.max(40, rowWidth - 138));
                                guiGraphics.m_280056_(this.f_96547_, label, listLayout.x() + 10, currentY + (28 - this.f_96547_.f_92710_) / 2, 0xFFE5E5E5, false);
                                renderAdvancedControl(guiGraphics, listLayout.x() + rowWidth - 112 - 10, currentY + 2, 112, 24, Component.m_237115_(enabled ? "gui.altcore.state.on" : "gui.altcore.state.off"), enabled ? ActionButtonTone.CONFIRM : ActionButtonTone.NEUTRAL);
                                currentY += 32;
                        }
                } finally {
                        // Called in finally so the clip set above is ended even if drawing a row
                        // throws.
                        guiGraphics.m_280618_();
                }

                // The offset / maxScroll fraction is only computed when maxScroll is positive, so
                // it never divides by zero.
                if (scrollable) {
                        DisplayStyleRenderer.renderScrollbar(guiGraphics, listLayout.trackX(), listLayout.y(), listLayout.height(), advancedScreenScrollOffset / (float) maxScroll, listLayout.height(), contentHeight, mouseX, mouseY, SETTINGS_SCROLLBAR_STYLE);
                }
    }

    private void renderAdvancedControl(GuiGraphics guiGraphics, int x, int y, int width, int height, Component label, ActionButtonTone tone) {
        int fill = switch (tone) {
            case CONFIRM -> 0xFF1B562A;
            case DANGER -> 0xFF612121;
            case NEUTRAL -> 0xFF303030;
        };
        drawInset(guiGraphics, x, y, width, height, fill);
        // The label is trimmed to 10 less than the control width, with at least 8 kept.
        String drawLabel = trimmed(label.getString(), Math.max(8, width - 10));
        guiGraphics.m_280137_(this.f_96547_, drawLabel, x + width / 2, y + (height - this.f_96547_.f_92710_) / 2, 0xFFF0F0F0);
    }

    private void renderAdvancedTextBlock(GuiGraphics guiGraphics, int x, int y, List<FormattedCharSequence> lines, int color) {
        int drawY = y;
        for (FormattedCharSequence line : lines) {
            guiGraphics.m_280649_(this.f_96547_, line, x, drawY, color, false);
            drawY += this.f_96547_.f_92710_ + 1;
        }
    }

    private AdvancedRowMetrics advancedRowMetrics(Component title, Component description, int x, int y, int width) {
        int controlWidth = 112;
        int controlHeight = 24;
        // The control keeps a 12-pixel right margin. Text gets width - 144, but never less than
        // 40, so very narrow rows may overlap the control.
        int controlX = x + width - controlWidth - 12;
        int textWidth = Math.max(40, controlX - x - 20);
        List<FormattedCharSequence> titleLines = this.f_96547_.m_92923_(title, textWidth);
        List<FormattedCharSequence> descriptionLines = this.f_96547_.m_92923_(description, textWidth);
        int titleHeight = titleLines.size() * (this.f_96547_.f_92710_ + 1);
        int descriptionY = y + 8 + titleHeight + 2;
        int descriptionHeight = descriptionLines.size() * (this.f_96547_.f_92710_ + 1);
        int textContentHeight = 8 + titleHeight + 2 + descriptionHeight + 7;
        // Rows are at least 40 high (the 24 control plus 16 padding). For example, with f_92710_ =
        // 9, one title line and two description lines give 8 + 10 + 2 + 20 + 7 = 47, so the height
        // is 47.
        int height = Math.max(controlHeight + 16, textContentHeight);
        // The control is centred vertically in whichever height wins.
        int controlY = y + (height - controlHeight) / 2;
        return new AdvancedRowMetrics(height, controlX, controlY, controlWidth, controlHeight, descriptionY, titleLines, descriptionLines);
    }

    private int advancedScreenListTitleY(AdvancedPageLayout layout) {
        int rowX = layout.leftCardX() + 10;
        int rowW = layout.leftCardWidth() - 20;
        // Starts 34 below the card top (24 + 10). Each of the five rows adds its measured height
        // plus an 8-pixel gap.
        int rowY = layout.top() + 24 + 10;
        rowY += advancedRowMetrics(Component.m_237115_("gui.altcore.config.advanced.developer_mode"), Component.m_237115_("gui.altcore.config.advanced.developer_mode_desc"), rowX, rowY, rowW).height() + 8;
        rowY += advancedRowMetrics(Component.m_237115_("gui.altcore.config.advanced_debug_overlay"), Component.m_237115_("gui.altcore.config.advanced.debug_overlay_desc"), rowX, rowY, rowW).height() + 8;
        rowY += advancedRowMetrics(Component.m_237115_("gui.altcore.config.advanced.legacy_header_titles"), Component.m_237115_("gui.altcore.config.advanced.legacy_header_titles_desc"), rowX, rowY, rowW).height() + 8;
        rowY += advancedRowMetrics(Component.m_237115_("gui.altcore.config.advanced.custom_inventory_version_label"), Component.m_237115_("gui.altcore.config.advanced.custom_inventory_version_label_desc"), rowX, rowY, rowW).height() + 8;
        rowY += advancedRowMetrics(Component.m_237115_("gui.altcore.config.advanced.logging"), Component.m_237115_("gui.altcore.config.advanced.logging_desc"), rowX, rowY, rowW).height() + 8;
        return rowY + 4;
    }

    private AdvancedScreenListLayout advancedScreenListLayout(AdvancedPageLayout layout) {
        int titleY = advancedScreenListTitleY(layout);
        int x = layout.leftCardX() + 10;
        int width = layout.leftCardWidth() - 20;
        int y = titleY + 18;
        // The list is at least 76 high even when the card leaves less room, so it may extend past
        // the card's bottom margin.
        int height = Math.max(76, layout.top() + layout.cardHeight() - 12 - y);
        int contentHeight = advancedScreenListContentHeight();
        // Same condition as maxScroll > 0 in renderAdvancedScreenList, so the track space is
        // reserved exactly when a scrollbar is drawn.
        boolean scrollable = contentHeight > height;
        // Leave room for the scrollbar track when the list overflows
        int rowWidth = scrollable ? Math.max(80, width - 6) : width;
        // The track sits 4 pixels right of the rows, inside the 6 taken from their width.
        int trackX = x + rowWidth + 4;
        return new AdvancedScreenListLayout(x, y, width, height, rowWidth, trackX);
    }

    private int advancedScreenListContentHeight() {
        int count = UniversalScreenToggleRegistry.entries().size();
        // Rows are 28 high with a 4-pixel gap between them, so three entries give 3*28 + 2*4 = 92.
        // The last row has no trailing gap, and an empty registry gives 0.
        return count <= 0 ? 0 : count * 28 + Math.max(0, count - 1) * 4;
    }

    private void renderScaledTexture(GuiGraphics guiGraphics, ResourceLocation texture, int x, int y, int width, int height, int sourceWidth, int sourceHeight) {
        // Non-positive target sizes draw nothing. sourceWidth and sourceHeight are divisors, so
        // they must be non-zero.
        if (width <= 0 || height <= 0) {
            return;
        }
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(x, y, 0.0F);
        guiGraphics.m_280168_().m_85841_((float) width / sourceWidth, (float) height / sourceHeight, 1.0F);
        guiGraphics.m_280163_(texture, 0, 0, 0.0F, 0.0F, sourceWidth, sourceHeight, sourceWidth, sourceHeight);
        guiGraphics.m_280168_().m_85849_();
    }

    private void renderPresetsPage(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int top = contentY + 42 + 10;
        int leftX = contentX + 14;
        int actionW = 196;
        // The list card takes what remains after the 196-wide action card, a 12 gap and 14 margins
        // on both sides. For example, contentWidth 600 gives listW 364 and actionX = leftX + 376.
        int listW = contentWidth - actionW - 12 - 14 * 2;
        int actionX = leftX + listW + 12;
        int topCardsH = presetTopCardsHeight();
        int previewY = top + topCardsH + 12;
        int previewH = presetPreviewHeight();
        int previewW = contentWidth - 14 * 2;

        drawSectionCard(guiGraphics, leftX, top, listW, topCardsH, Component.m_237115_("gui.altcore.config.presets.saved"));
        drawSectionCard(guiGraphics, actionX, top, actionW, topCardsH, Component.m_237115_("gui.altcore.config.presets.actions"));
        drawSectionCard(guiGraphics, leftX, previewY, previewW, previewH, Component.m_237115_("gui.altcore.config.presets.preview"));

        int rowX = leftX + 10;
        int tabY = top + 30;
        int tabGap = 8;
        // The two tabs split the list width minus 20 of inner padding and one 8 gap. For example,
        // listW 364 gives tabW 168.
        int tabW = (listW - 20 - tabGap) / 2;
        int builtInTabX = rowX + tabW + tabGap;

        // The selected tab is drawn with the CONFIRM tone, and the other tab uses NEUTRAL.
        renderActionButton(guiGraphics, rowX, tabY, tabW, 24,
                Component.m_237115_("gui.altcore.config.presets.section.user"),
                contains(mouseX, mouseY, rowX, tabY, tabW, 24), true,
                selectedPresetListTab == PresetListTab.USER ? ActionButtonTone.CONFIRM : ActionButtonTone.NEUTRAL);
        renderActionButton(guiGraphics, builtInTabX, tabY, tabW, 24,
                Component.m_237115_("gui.altcore.config.presets.section.builtin"),
                contains(mouseX, mouseY, builtInTabX, tabY, tabW, 24), true,
                selectedPresetListTab == PresetListTab.BUILTIN ? ActionButtonTone.CONFIRM : ActionButtonTone.NEUTRAL);

        int subheaderY = tabY + 24 + 10;
        guiGraphics.m_280614_(this.f_96547_, selectedPresetListTab.label(), rowX, subheaderY, 0xFFE0AC55, false);
        guiGraphics.m_280509_(rowX, subheaderY + 10, rowX + listW - 20, subheaderY + 11, 0x33484848);

        int rowY = subheaderY + 18;
        int rowH = 38;
        int rowSpacing = rowH + 4;
        int viewportH = presetListViewportHeight(topCardsH, rowY - top);
        int contentH = presetListContentHeight();
        int maxScroll = Math.max(0, contentH - viewportH);
        // The offset is re-clamped every frame, so a list that shrank since the last frame never
        // leaves the view scrolled past its end. When the content fits, maxScroll is 0 and the
        // offset snaps back to 0.
        presetListScrollOffset = clamp(presetListScrollOffset, 0, maxScroll);
        boolean scrollable = maxScroll > 0;
        int rowW = presetListRowWidth(listW, topCardsH);
        if (presetEntries.isEmpty()) {
            guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("gui.altcore.config.presets.empty"), rowX, rowY + 8, 0xFF9A9A9A, false);
        } else {
            enableVirtualScissor(guiGraphics, rowX, rowY, rowW, viewportH);
            try {
                int currentY = rowY - presetListScrollOffset;
                for (PresetListEntry entry : presetEntries) {
                    // Rows fully outside the viewport are skipped but still advance currentY. Once
                    // a row's top passes the bottom edge, every later row is lower still, so the
                    // loop stops.
                    if (!intersectsViewportY(currentY, rowH, rowY, viewportH)) {
                        currentY += rowSpacing;
                        if (currentY > rowY + viewportH) {
                            break;
                        }
                        continue;
                    }
                    var preset = entry.preset();
                    // Header entries carry a null preset. They take up one row slot here but draw
                    // nothing.
                    if (preset == null) {
                        currentY += rowSpacing;
                        continue;
                    }
                    String presetId = preset.id();
                    // Selection is matched by id ignoring case.
                    boolean selected = presetId.equalsIgnoreCase(selectedPresetId);
                    boolean active = DisplayStyleConfig.isActivePreset(presetId);
                    boolean hovered = contains(mouseX, mouseY, rowX, currentY, rowW, rowH);
                    // The active fill wins over the selected fill. A row that is both keeps the
                    // blue active fill and shows selection only through the brighter frame and the
                    // green overlay.
                    int fill = active
                            ? (hovered ? 0xFF1F3142 : 0xFF182736)
                            : selected
                            ? 0xFF1D6A35
                            : (hovered ? 0xFF232323 : 0xFF171717);
                    drawInset(guiGraphics, rowX, currentY, rowW, rowH, fill);
                    if (active) {
                        int activeFrameColor = selected ? 0xFF82D7FF : 0xFF59B8E8;
                        guiGraphics.m_280509_(rowX + 1, currentY + 1, rowX + rowW - 1, currentY + 2, activeFrameColor);
                        guiGraphics.m_280509_(rowX + 1, currentY + rowH - 2, rowX + rowW - 1, currentY + rowH - 1, activeFrameColor);
                        guiGraphics.m_280509_(rowX + 1, currentY + 1, rowX + 2, currentY + rowH - 1, activeFrameColor);
                        guiGraphics.m_280509_(rowX + rowW - 2, currentY + 1, rowX + rowW - 1, currentY + rowH - 1, activeFrameColor);
                    }
                    if (selected) {
                        guiGraphics.m_280509_(rowX + 2, currentY + 2, rowX + rowW - 2, currentY + rowH - 2, 0x660FC251);
                    }
                    Component builtInBadge = preset.builtIn() && preset.builtInBadgeTranslationKey() != null
                            ? Component.m_237115_(preset.builtInBadgeTranslationKey())
                            : null;
                    Component activeBadgeTemplate = Component.m_237115_("gui.altcore.config.presets.active_badge");
                    Component activeBadge = active ? activeBadgeTemplate : null;
                    // Without a built-in badge this width is 0, so the column width falls back to
                    // the active badge width.
                    int builtInBadgeWidth = builtInBadge == null ? 0 : this.f_96547_.m_92852_(builtInBadge) + 10;
                    // The active badge width is always measured from the template, even for
                    // inactive rows, so every row reserves the same badge column and titles trim
                    // at the same width. As a result badgeColumnWidth is never below 10, and
                    // textRightPadding always includes it.
                    int activeBadgeWidth = this.f_96547_.m_92852_(activeBadgeTemplate) + 10;
                    int badgeColumnWidth = Math.max(builtInBadgeWidth, activeBadgeWidth);
                    int badgeColumnX = rowX + rowW - badgeColumnWidth - 8;
                    int textRightPadding = 12 + (badgeColumnWidth > 0 ? badgeColumnWidth + 6 : 0);
                    if (builtInBadge != null) {
                        int badgeY = currentY + 6;
                        // Only this badge key gets the violet palette. Every other built-in badge
                        // uses the gold one.
                        boolean drTeamBadge = "gui.altcore.config.presets.dr_team_badge".equals(preset.builtInBadgeTranslationKey());
                        int badgeFillColor = drTeamBadge ? 0xCC4A237A : 0xCC4B3D18;
                        int badgeTopLineColor = drTeamBadge ? 0xFFBB86FC : 0xFFE6BF72;
                        int badgeTextColor = drTeamBadge ? 0xFFF7EEFF : 0xFFFFF2D6;
                        guiGraphics.m_280509_(badgeColumnX, badgeY, badgeColumnX + badgeColumnWidth, badgeY + 14, badgeFillColor);
                        guiGraphics.m_280509_(badgeColumnX, badgeY, badgeColumnX + badgeColumnWidth, badgeY + 1, badgeTopLineColor);
                        guiGraphics.m_280653_(this.f_96547_, builtInBadge, badgeColumnX + badgeColumnWidth / 2, badgeY + 3, badgeTextColor);
                    }
                    if (activeBadge != null) {
                        // With rowH 38, both branches give currentY + 20. They only diverge if the
                        // row height changes.
                        int badgeY = builtInBadge != null ? currentY + 20 : currentY + rowH - 18;
                        guiGraphics.m_280509_(badgeColumnX, badgeY, badgeColumnX + badgeColumnWidth, badgeY + 12, selected ? 0xCC123D5B : 0xCC11334D);
                        guiGraphics.m_280653_(this.f_96547_, activeBadge, badgeColumnX + badgeColumnWidth / 2, badgeY + 2, 0xFFEAF9FF);
                    }
                    String title = presetDisplayName(preset);
                    String description = presetDisplayDescription(preset);
                    guiGraphics.m_280056_(this.f_96547_, trimmed(title, rowW - textRightPadding), rowX + 8, currentY + 7, 0xFFF0F0F0, false);
                    // The description line is drawn only for a non-blank description.
                    if (description != null && !description.isBlank()) {
                        guiGraphics.m_280056_(this.f_96547_, trimmed(description, rowW - textRightPadding), rowX + 8, currentY + 20, 0xFFAAAAAA, false);
                    }
                    currentY += rowSpacing;
                }
            } finally {
                guiGraphics.m_280618_();
            }
            if (scrollable) {
                int trackX = rowX + rowW + 4;
                // This only runs when maxScroll > 0, so the ratio never divides by zero. It spans
                // 0 at the top to 1 at the bottom.
                DisplayStyleRenderer.renderScrollbar(guiGraphics, trackX, rowY, viewportH,
                        (float) presetListScrollOffset / maxScroll, viewportH, contentH,
                        mouseX, mouseY, SETTINGS_SCROLLBAR_STYLE);
            }
        }

        DisplayStyleConfig.PresetDescriptor selectedPreset = selectedPreset();
        int actionButtonX = actionX + 12;
        int actionButtonW = actionW - 24;
        int buttonY = top + 40;
        renderActionButton(guiGraphics, actionButtonX, buttonY, actionButtonW, 24,
                Component.m_237115_("gui.altcore.button.preset_apply"),
                contains(mouseX, mouseY, actionButtonX, buttonY, actionButtonW, 24),
                selectedPreset != null,
                false);
        // A step of 34 is the 24 button height plus a 10 gap.
        buttonY += 34;
        renderActionButton(guiGraphics, actionButtonX, buttonY, actionButtonW, 24,
                Component.m_237115_("gui.altcore.button.preset_edit"),
                contains(mouseX, mouseY, actionButtonX, buttonY, actionButtonW, 24),
                selectedPreset != null && selectedPreset.editable(),
                false);
        buttonY += 34;
        renderActionButton(guiGraphics, actionButtonX, buttonY, actionButtonW, 24,
                Component.m_237115_("gui.altcore.button.preset_create_copy"),
                contains(mouseX, mouseY, actionButtonX, buttonY, actionButtonW, 24),
                true,
                false);
        buttonY += 34;
        renderActionButton(guiGraphics, actionButtonX, buttonY, actionButtonW, 24,
                Component.m_237115_("gui.altcore.button.preset_delete"),
                contains(mouseX, mouseY, actionButtonX, buttonY, actionButtonW, 24),
                selectedPreset != null && selectedPreset.deletable(),
                false);

        // The selected-preset label sits 66 above the card bottom but never higher than 172 below
        // its top, so it stays clear of the four buttons (40 + 3 * 34 + 24 = 166).
        int selectedLabelY = Math.max(top + 172, top + topCardsH - 66);
        guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("gui.altcore.config.presets.selected"), actionButtonX, selectedLabelY, 0xFFE0AC55, false);
        guiGraphics.m_280056_(this.f_96547_, selectedPreset == null ? Component.m_237115_("gui.altcore.config.presets.none_selected").getString() : trimmed(presetDisplayName(selectedPreset), actionButtonW), actionButtonX, selectedLabelY + 14, 0xFFD7D7D7, false);
        drawWrappedText(guiGraphics, Component.m_237115_("gui.altcore.config.presets.hint"), actionButtonX, top + topCardsH - 42, actionButtonW, 0xFFAAAAAA);

        int previewInnerX = leftX + 12;
        int previewInnerY = previewY + 28;
        int previewInnerW = previewW - 24;
        // The description column takes a quarter of the inner width, clamped to 190..250, and the
        // visual preview keeps at least 320. For example, previewInnerW 800 gives descriptionW 200
        // and visualPreviewW 582.
        int descriptionW = Math.min(250, Math.max(190, previewInnerW / 4));
        int previewAreaGap = 18;
        int visualPreviewW = Math.max(320, previewInnerW - descriptionW - previewAreaGap);
        // If the 320 floor pushes the total past the inner width, the description gives up width
        // down to 170. Both floors still hold even when their sum with the gap (508) is wider than
        // the panel.
        if (visualPreviewW + descriptionW + previewAreaGap > previewInnerW) {
            descriptionW = Math.max(170, previewInnerW - visualPreviewW - previewAreaGap);
        }
        int descriptionX = previewInnerX + visualPreviewW + previewAreaGap;
        int descriptionTitleX = descriptionX;
        int dividerX = descriptionX - 10;

        String previewTitle = selectedPreset == null
                ? Component.m_237115_("gui.altcore.config.presets.preview_current").getString()
                : presetDisplayName(selectedPreset);
        String drawPreviewTitle = trimmedScaled(previewTitle, visualPreviewW - 4, 1.1f);
        drawScaledString(guiGraphics, drawPreviewTitle, previewInnerX, previewInnerY, 0xFFE0AC55, 1.1f);
        guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("gui.altcore.config.presets.dialog.description"), descriptionTitleX, previewInnerY + 2, 0xFF9A9A9A, false);
        int previewTitleHeight = scaledLineHeight(1.1f);
        int previewContentY = previewInnerY + previewTitleHeight + 8;
        // The content height leaves room for the scaled title plus 34 pixels of title spacing and
        // bottom margin.
        int previewContentH = previewH - (previewTitleHeight + 34);
        int dividerTop = previewInnerY;
        // The divider stops 12 above the preview card's bottom edge even if the content area
        // reaches further.
        int dividerBottom = Math.min(previewY + previewH - 12, previewContentY + previewContentH);
        guiGraphics.m_280509_(dividerX, dividerTop, dividerX + 1, dividerBottom, 0x33484848);

        renderPresetCompositePreview(guiGraphics, previewInnerX, previewContentY, visualPreviewW, previewContentH);
        if (selectedPreset != null) {
            drawWrappedText(guiGraphics, Component.m_237113_(presetDisplayDescription(selectedPreset)), descriptionX, previewContentY, descriptionW, 0xFFAAAAAA);
        } else {
            drawWrappedText(guiGraphics, Component.m_237115_("gui.altcore.config.presets.none_selected"), descriptionX, previewContentY, descriptionW, 0xFF8D8D8D);
        }
    }

    private void renderPresetDialog(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Dims the whole window behind the dialog with a half-transparent black layer.
        guiGraphics.m_280509_(windowX, windowY, windowX + windowWidth, windowY + windowHeight, 0x88000000);
        DialogBounds dialog = centeredDialog(332, 168);
        int x = dialog.x();
        int y = dialog.y();
        int dialogW = dialog.width();
        int dialogH = dialog.height();
        drawChrome(guiGraphics, x, y, dialogW, dialogH, false);
        // Every mode other than CREATE, including RENAME, shows the edit title.
        String presetDialogTitle = trimmedScaled(Component.m_237115_(presetDialogMode == PresetDialogMode.CREATE
                ? "gui.altcore.config.presets.dialog.create"
                : "gui.altcore.config.presets.dialog.edit").getString(), dialogW - 24, 1.1f);
        drawScaledString(guiGraphics, presetDialogTitle, x + 12, y + 10, 0xFFE0AC55, 1.1f);

        guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("gui.altcore.config.presets.dialog.name"), x + 12, y + 32, 0xFFD8D8D8, false);
        drawInset(guiGraphics, x + 12, y + 46, dialogW - 24, 22, 0xFF111111);
        // The placeholder is for display only. presetNameInput stays empty, and the grey colour
        // marks the placeholder state.
        String displayName = presetNameInput.isEmpty()
                ? Component.m_237115_("gui.altcore.config.presets.dialog.placeholder").getString()
                : presetNameInput;
        renderTextInputContent(guiGraphics, x + 18, y + 54, dialogW - 36, displayName,
                presetNameInput.isEmpty() ? 0xFF777777 : 0xFFF0F0F0,
                activeTextEditContext == TextEditContext.PRESET_NAME);

        guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("gui.altcore.config.presets.dialog.description"), x + 12, y + 76, 0xFFD8D8D8, false);
        drawInset(guiGraphics, x + 12, y + 90, dialogW - 24, 32, 0xFF111111);
        String displayDescription = presetDescriptionInput.isEmpty()
                ? Component.m_237115_("gui.altcore.config.presets.dialog.description_placeholder").getString()
                : presetDescriptionInput;
        renderTextInputContent(guiGraphics, x + 18, y + 98, dialogW - 36, displayDescription,
                presetDescriptionInput.isEmpty() ? 0xFF777777 : 0xFFF0F0F0,
                activeTextEditContext == TextEditContext.PRESET_DESCRIPTION);
        // The error line appears only while presetError is non-empty. It is trimmed to one line
        // inside the dialog.
        if (!presetError.isEmpty()) {
            guiGraphics.m_280056_(this.f_96547_, trimmed(presetError, dialogW - 24), x + 12, y + 128, 0xFFE07070, false);
        }

        int cancelWidth = 96;
        int saveWidth = 96;
        int buttonGap = 8;
        // The buttons are right-aligned with Save outermost. With dialogW 332, Save starts at x +
        // 224 and Cancel at x + 120.
        int saveX = x + dialogW - 12 - saveWidth;
        int cancelX = saveX - buttonGap - cancelWidth;
        renderActionButton(guiGraphics, cancelX, y + dialogH - 30, cancelWidth, 20, CommonComponents.f_130656_,
                contains(mouseX, mouseY, cancelX, y + dialogH - 30, cancelWidth, 20), true, ActionButtonTone.NEUTRAL);
        renderActionButton(guiGraphics, saveX, y + dialogH - 30, saveWidth, 20, Component.m_237115_("gui.altcore.button.save"),
                contains(mouseX, mouseY, saveX, y + dialogH - 30, saveWidth, 20), true, ActionButtonTone.CONFIRM);
    }

    private void renderStyleExitDialog(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        guiGraphics.m_280509_(windowX, windowY, windowX + windowWidth, windowY + windowHeight, 0x88000000);
        DialogBounds dialog = centeredDialog(332, 138);
        int x = dialog.x();
        int y = dialog.y();
        int dialogW = dialog.width();
        int dialogH = dialog.height();
        drawChrome(guiGraphics, x, y, dialogW, dialogH, false);
        String styleExitTitle = trimmedScaled(Component.m_237115_("gui.altcore.config.style_exit_dialog.title").getString(), dialogW - 24, 1.1f);
        drawScaledString(guiGraphics, styleExitTitle, x + 12, y + 10, 0xFFE0AC55, 1.1f);
        List<FormattedCharSequence> wrapped = this.f_96547_.m_92923_(Component.m_237110_("gui.altcore.config.style_exit_dialog.message", activePresetDisplayName()), dialogW - 24);
        // Body text starts below the title drawn at 1.1 scale, so the scaled line height is used
        // rather than the plain font height.
        int textY = y + 16 + scaledLineHeight(1.1f) + 8;
        for (FormattedCharSequence line : wrapped) {
            guiGraphics.m_280649_(this.f_96547_, line, x + 12, textY, 0xFFD8D8D8, false);
            // Each wrapped line advances by the font's line height plus 2 pixels of spacing.
            textY += this.f_96547_.f_92710_ + 2;
        }

        int buttonY = y + dialogH - 30;
        int saveWidth = 96;
        int discardWidth = 96;
        int cancelWidth = 96;
        // The buttons are left-aligned. With dialogW 332, Save, Discard and Cancel start at x +
        // 12, x + 116 and x + 220, and the last one ends at x + 316, inside the 12 margin.
        int saveX = x + 12;
        int discardX = saveX + saveWidth + 8;
        int cancelX = discardX + discardWidth + 8;
        renderActionButton(guiGraphics, saveX, buttonY, saveWidth, 20, Component.m_237115_("gui.altcore.config.style_exit_dialog.save"),
                contains(mouseX, mouseY, saveX, buttonY, saveWidth, 20), true, ActionButtonTone.CONFIRM);
        renderActionButton(guiGraphics, discardX, buttonY, discardWidth, 20, Component.m_237115_("gui.altcore.config.style_exit_dialog.discard"),
                contains(mouseX, mouseY, discardX, buttonY, discardWidth, 20), true, ActionButtonTone.DANGER);
        renderActionButton(guiGraphics, cancelX, buttonY, cancelWidth, 20, CommonComponents.f_130656_,
                contains(mouseX, mouseY, cancelX, buttonY, cancelWidth, 20), true, ActionButtonTone.NEUTRAL);
    }

    private void renderBuiltInPresetSaveDialog(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        guiGraphics.m_280509_(windowX, windowY, windowX + windowWidth, windowY + windowHeight, 0x88000000);
        DialogBounds dialog = centeredDialog(356, 136);
        int x = dialog.x();
        int y = dialog.y();
        int dialogW = dialog.width();
        int dialogH = dialog.height();
        drawChrome(guiGraphics, x, y, dialogW, dialogH, false);
        String title = trimmedScaled(Component.m_237115_("gui.altcore.config.builtin_preset_dialog.title").getString(), dialogW - 24, 1.1f);
        drawScaledString(guiGraphics, title, x + 12, y + 10, 0xFFE0AC55, 1.1f);
        List<FormattedCharSequence> wrapped = this.f_96547_.m_92923_(Component.m_237110_("gui.altcore.config.builtin_preset_dialog.message", activePresetDisplayName()), dialogW - 24);
        int textY = y + 16 + scaledLineHeight(1.1f) + 8;
        for (FormattedCharSequence line : wrapped) {
            guiGraphics.m_280649_(this.f_96547_, line, x + 12, textY, 0xFFD8D8D8, false);
            textY += this.f_96547_.f_92710_ + 2;
        }

        int buttonY = y + dialogH - 30;
        int createWidth = 96;
        int cancelWidth = 96;
        // Create and Cancel are right-aligned. With dialogW 356, Create starts at x + 144 and
        // Cancel ends at x + 344, 12 from the edge.
        int createX = x + dialogW - 12 - cancelWidth - 8 - createWidth;
        int cancelX = createX + createWidth + 8;
        renderActionButton(guiGraphics, createX, buttonY, createWidth, 20, Component.m_237115_("gui.altcore.button.preset_create"),
                contains(mouseX, mouseY, createX, buttonY, createWidth, 20), true, ActionButtonTone.CONFIRM);
        renderActionButton(guiGraphics, cancelX, buttonY, cancelWidth, 20, CommonComponents.f_130656_,
                contains(mouseX, mouseY, cancelX, buttonY, cancelWidth, 20), true, ActionButtonTone.NEUTRAL);
    }

    private void renderCriticalConfirmDialog(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Dims the whole window behind the dialog before the dialog itself is drawn.
        guiGraphics.m_280509_(windowX, windowY, windowX + windowWidth, windowY + windowHeight, 0x88000000);

        DialogBounds dialog = centeredDialog(356, 136);
        int x = dialog.x();
        int y = dialog.y();
        int dialogW = dialog.width();
        int dialogH = dialog.height();
        drawChrome(guiGraphics, x, y, dialogW, dialogH, false);

        String confirmTitle = trimmedScaled(Component.m_237115_("gui.altcore.config.critical_confirm.title").getString(),
                dialogW - 24, 1.10F);
        drawScaledString(guiGraphics, confirmTitle, x + 12, y + 10, 0xFFE0AC55, 1.10F);

        List<FormattedCharSequence> wrapped = f_96547_.m_92923_(criticalConfirmMessage(), dialogW - 24);
        // The message starts below the scaled title. Its wrap width matches the 12-pixel side
        // margins.
        int textY = y + 16 + scaledLineHeight(1.10F) + 8;
        for (FormattedCharSequence line : wrapped) {
            guiGraphics.m_280649_(f_96547_, line, x + 12, textY, 0xFFD8D8D8, false);
            textY += f_96547_.f_92710_ + 2;
        }

        int buttonY = y + dialogH - 30;
        int confirmWidth = 96;
        int cancelWidth = 96;
        // The buttons are right-aligned. Cancel ends 12 in from the dialog edge, and confirm sits
        // 8 to its left. With a 356-wide dialog, confirm starts at x + 140 and cancel at x + 244.
        int confirmX = x + dialogW - 12 - cancelWidth - 8 - confirmWidth;
        int cancelX = confirmX + confirmWidth + 8;
        renderActionButton(guiGraphics, confirmX, buttonY, confirmWidth, 20,
                Component.m_237115_("gui.altcore.config.critical_confirm.confirm"),
                contains(mouseX, mouseY, confirmX, buttonY, confirmWidth, 20), true, ActionButtonTone.DANGER);
        renderActionButton(guiGraphics, cancelX, buttonY, cancelWidth, 20, CommonComponents.f_130656_,
                contains(mouseX, mouseY, cancelX, buttonY, cancelWidth, 20), true, ActionButtonTone.NEUTRAL);
    }

    private void renderSizesAndSlotsPage(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int cardsTop = contentY + 42 + 10;
        // The left card never drops below 340 wide, so on narrow content the right card absorbs
        // the shortfall. Its right edge always sits 16 in from the content edge.
        int leftWidth = Math.max(340, contentWidth - 290);
        int rightWidth = contentWidth - 42 - leftWidth;
        int leftX = contentX + 14;
        int rightX = leftX + leftWidth + 12;
        // Header space plus 34 per row plus bottom padding. For example, 4 settings give 36 + 136
        // + 8 = 180.
        int sectionHeight = 36 + SpacingSetting.customValues().size() * 34 + 8;

        drawSectionCard(guiGraphics, leftX, cardsTop, leftWidth, sectionHeight,
                Component.m_237115_("gui.altcore.slot_spacing.section.custom_inventory"));
        drawSectionCard(guiGraphics, rightX, cardsTop, rightWidth, sectionHeight,
                Component.m_237115_("gui.altcore.config.preview.player"));
        drawSectionCard(guiGraphics, leftX, cardsTop + sectionHeight + 12, leftWidth, sectionHeight,
                Component.m_237115_("gui.altcore.slot_spacing.section.universal_panel"));
        drawSectionCard(guiGraphics, rightX, cardsTop + sectionHeight + 12, rightWidth, sectionHeight,
                Component.m_237115_("gui.altcore.config.preview.panel"));

        int rowX = leftX + 10;
        int rowY = cardsTop + 24 + 8;
        for (SpacingSetting setting : SpacingSetting.customValues()) {
            renderSpacingRow(guiGraphics, setting, rowX, rowY, leftWidth - 20, mouseX, mouseY);
            rowY += 34;
        }

        rowY = cardsTop + sectionHeight + 12 + 24 + 8;
        for (SpacingSetting setting : SpacingSetting.universalValues()) {
            renderSpacingRow(guiGraphics, setting, rowX, rowY, leftWidth - 20, mouseX, mouseY);
            rowY += 34;
        }

        int spacingPreviewHeight = Math.max(40, sectionHeight - 52);
        renderSpacingPreview(guiGraphics, rightX + 14, cardsTop + 42, rightWidth - 28, spacingPreviewHeight,
                customSlotSpacingX, customSlotSpacingY, customPanelHorizontalPadding, customPanelVerticalPadding,
                customDecorativeCornersEnabled, DisplayStyleConfig.DisplaySection.PLAYER);
        renderSpacingPreview(guiGraphics, rightX + 14,
                cardsTop + sectionHeight + 12 + 42, rightWidth - 28, spacingPreviewHeight,
                universalSlotSpacingX, universalSlotSpacingY, universalPanelHorizontalPadding,
                universalPanelVerticalPadding, universalDecorativeCornersEnabled, DisplayStyleConfig.DisplaySection.UNIVERSAL);
    }

    private void renderInterfaceStylePage(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int top = contentY + 42 + 10;
        int bodyH = contentHeight - 42 - 20;
        // The top row is never shorter than 286. Above that, the bottom row keeps 214. For
        // example, bodyH 600 gives a top of 386 and a bottom of 202.
        int topH = Math.max(286, bodyH - 214);
        int bottomY = top + topH + 12;
        int bottomH = bodyH - topH - 12;
        int leftX = contentX + 14;
        int leftW = 356;
        int rightX = leftX + leftW + 12;
        int rightW = contentWidth - 42 - leftW;
        int optionsW = 300;
        int actionsW = 190;
        // The editor takes whatever width the fixed options and actions columns leave. The 24 is
        // the two 12-pixel gaps between the three columns.
        int editorW = contentWidth - 42 - optionsW - actionsW - 24;
        int editorX = leftX + optionsW + 12;
        int actionsX = editorX + editorW + 12;

        drawSectionCard(guiGraphics, leftX, top, leftW, topH,
                Component.m_237115_("gui.altcore.config.style.section.elements"));
        drawSectionCard(guiGraphics, rightX, top, rightW, topH,
                Component.m_237115_("gui.altcore.config.style.section.preview"));
        drawSectionCard(guiGraphics, leftX, bottomY, optionsW, bottomH,
                Component.m_237115_("gui.altcore.config.style.section.options"));
        drawSectionCard(guiGraphics, editorX, bottomY, editorW, bottomH,
                Component.m_237115_("gui.altcore.config.style.section.editor"));
        drawSectionCard(guiGraphics, actionsX, bottomY, actionsW, bottomH,
                Component.m_237115_("gui.altcore.config.style.section.actions"));

        renderStyleFieldList(guiGraphics, leftX + 10, top + 30, leftW - 20, topH - 40, mouseX, mouseY);
        renderStyleSectionTabs(guiGraphics, rightX + 12, top + 30, rightW - 24, mouseX, mouseY);
        drawInset(guiGraphics, rightX + 12, top + 58, rightW - 24, topH - 70, 0xFF161616);
        renderStyleCompositePreview(guiGraphics, rightX + 18, top + 64, rightW - 36, topH - 82);
        renderStyleOptionRows(guiGraphics, leftX + 10, bottomY + 34, optionsW - 20, mouseX, mouseY);
        renderStyleColorEditor(guiGraphics, editorX + 12, bottomY + 32, editorW - 24, bottomH - 42, mouseX, mouseY);
        renderStyleActionButtons(guiGraphics, actionsX + 12, bottomY + 34, actionsW - 24, mouseX, mouseY);
    }

    private void renderStyleFieldList(GuiGraphics guiGraphics, int x, int y, int width, int height, int mouseX, int mouseY) {
        int contentH = styleFieldContentHeight();
        int maxScroll = Math.max(0, contentH - height);
        // Clamped every frame because the field list can change size between frames and leave an
        // old offset past the end. For example, content 400 high in a 250 view gives a maximum
        // scroll of 150.
        styleFieldScrollOffset = clamp(styleFieldScrollOffset, 0, maxScroll);
        boolean scrollable = maxScroll > 0;
        int listWidth = styleFieldListRowWidth(width, height);
        int rowY = y - styleFieldScrollOffset;

        enableVirtualScissor(guiGraphics, x, y, listWidth, height);
        // The finally block pairs with enableVirtualScissor, so its call runs even if drawing a
        // row throws.
        try {
            for (StyleEditableField field : activeStyleFields) {
                // A group header takes 16 pixels before its first field and advances rowY even
                // when it is outside the view, for the same reason skipped rows still advance.
                if (styleFieldStartsGroup(field)) {
                    if (intersectsViewportY(rowY, STYLE_FIELD_GROUP_HEIGHT, y, height)) {
                        renderStyleFieldGroupHeader(guiGraphics, field, x, rowY, listWidth);
                    }
                    rowY += STYLE_FIELD_GROUP_HEIGHT;
                }
                // Rows scrolled above the viewport are skipped without drawing but still advance
                // by the full 30, so every later row keeps the position it would have if all rows
                // were drawn.
                if (rowY + styleFieldRowHeight() <= y) {
                    rowY += 30;
                    continue;
                }
                // Every later row is lower still, so the first one starting at or below the bottom
                // edge ends the loop.
                if (rowY >= y + height) {
                    break;
                }
                boolean selected = field == selectedStyleField;
                boolean hovered = contains(mouseX, mouseY, x, rowY, listWidth, styleFieldRowHeight());
                PanelStyle style = panelStyleFor(selectedStyleSection);
                int color = PanelStyle.argb(field.getColor(style), field.getAlpha(style));

                drawInset(guiGraphics, x, rowY, listWidth, styleFieldRowHeight(),
                        selected ? 0xFF254C66 : hovered ? 0xFF232323 : 0xFF171717);
                if (selected) {
                    guiGraphics.m_280509_(x + 2, rowY + 2, x + listWidth - 2, rowY + 24, 0x5518A6E7);
                }
                guiGraphics.m_280509_(x + 6, rowY + 4, x + 24, rowY + 22, 0xFF111111);
                guiGraphics.m_280509_(x + 8, rowY + 6, x + 22, rowY + 20, color);
                guiGraphics.m_280056_(f_96547_, trimmed(field.label().getString(), listWidth - 36),
                        x + 32, rowY + 9, 0xFFEAEAEA, false);
                rowY += 30;
            }
        } finally {
            guiGraphics.m_280618_();
        }

        // The scroll fraction divides by maxScroll, which is only reached when it is above zero.
        if (scrollable) {
            int trackX = x + listWidth + 4;
            DisplayStyleRenderer.renderScrollbar(guiGraphics, trackX, y, height,
                    (float) styleFieldScrollOffset / maxScroll, height, contentH, mouseX, mouseY,
                    SETTINGS_SCROLLBAR_STYLE);
        }
    }

    private void renderStyleSectionTabs(GuiGraphics guiGraphics, int x, int y, int width, int mouseX, int mouseY) {
        int tabGap = 6;
        int tabCount = DisplayStyleSection.values().length;
        // Gaps are taken out first, then the remainder is split evenly. For example, width 300
        // with 3 tabs gives (300 - 12) / 3 = 96. Math.max keeps an empty section list from
        // dividing by zero, and any remainder from integer division is left unused at the right.
        int tabW = (width - tabGap * Math.max(0, tabCount - 1)) / Math.max(1, tabCount);
        int tabX = x;
        for (DisplayStyleSection section : DisplayStyleSection.values()) {
            boolean selected = section == selectedStyleSection;
            boolean hovered = contains(mouseX, mouseY, tabX, y, tabW, 22);
            drawInset(guiGraphics, tabX, y, tabW, 22,
                    selected ? 0xFF0D7B48 : hovered ? 0xFF272727 : 0xFF1D1D1D);
            if (selected) {
                guiGraphics.m_280509_(tabX + 1, y + 1, tabX + tabW - 1, y + 21, 0x5517B541);
            }
            guiGraphics.m_280653_(f_96547_, section.label(), tabX + tabW / 2, y + 7, 0xFFF1F1F1);
            tabX += tabW + tabGap;
        }
    }

    private void renderStyleFieldGroupHeader(GuiGraphics guiGraphics, StyleEditableField field, int x, int y, int width) {
        String label = trimmed(field.groupLabel().getString(), Math.max(24, width - 12));
        // The label is trimmed twice: first at normal size with a floor of 24, then at the 1.10
        // scale it is actually drawn at.
        String drawLabel = trimmedScaled(label, width - 12, 1.10F);
        drawScaledString(guiGraphics, drawLabel, x + 2, y + 2, 0xFFE0AC55, 1.10F);
        int lineX = x + 8 + scaledTextWidth(drawLabel, 1.10F);
        // The rule line after the label is drawn only when the label leaves room for it.
        if (lineX < x + width) {
            guiGraphics.m_280509_(lineX, y + 8, x + width, y + 9, 0x33484848);
        }
    }

    private void renderStyleCompositePreview(GuiGraphics guiGraphics, int x, int y, int width, int height) {
        // Height is kept at 1 or more so the standalone preview never gets a zero or negative box.
        renderStandalonePreview(guiGraphics, x, y, width, Math.max(height, 1),
                selectedStyleSection.configSection(), null);
    }

    private void renderCompositeInterfacePreview(GuiGraphics guiGraphics, int x, int y, int width, int height,
                                                 Map<DisplayStyleConfig.DisplaySection, PanelStyle> styles) {
        int gap = 12;
        int accessoryW = previewFixedScrollGridPanelWidth(previewCustomStepX(), customPanelHorizontalPadding);
        int accessoryH = previewFixedScrollGridPanelHeight(previewCustomStepY(), customPanelVerticalPadding,
                DisplayStyleConfig.DisplaySection.ACCESSORIES);
        int playerW = previewPlayerPanelWidth();
        int playerH = previewPlayerPanelHeight();
        int backpackW = previewFixedScrollGridPanelWidth(previewCustomStepX(), customPanelHorizontalPadding);
        int backpackH = previewFixedScrollGridPanelHeight(previewCustomStepY(), customPanelVerticalPadding,
                DisplayStyleConfig.DisplaySection.BACKPACK);
        int universalW = previewUniversalPanelWidth();
        int universalH = previewUniversalPanelHeight();

        // The left column is as wide as the wider of the two stacked panels, so the player panel
        // always clears both of them.
        int leftColumnW = Math.max(accessoryW, backpackW);
        int accessoryX = 0;
        int accessoryY = 0;
        int backpackX = 0;
        int backpackY = accessoryH + gap;
        int playerX = leftColumnW + gap;
        int playerY = 0;
        int universalX = playerX + playerW + gap;
        int universalY = 0;
        int logicalWidth = universalX + universalW;
        int logicalHeight = Math.max(backpackY + backpackH,
                Math.max(playerH, universalH));
        // Returning here keeps the scale division below from dividing by zero or producing a
        // negative scale.
        if (logicalWidth <= 0 || logicalHeight <= 0) {
            return;
        }

        // One uniform scale fits the whole layout inside the box, and the leftover space is split
        // evenly to center it. For example, a 400x200 box and an 800x300 layout give scale 0.5, a
        // drawn size of 400x150, and a vertical offset of 25.
        float scale = Math.min((float) width / logicalWidth, (float) height / logicalHeight);
        float scaledW = logicalWidth * scale;
        float scaledH = logicalHeight * scale;
        float originX = x + (width - scaledW) / 2.0F;
        float originY = y + (height - scaledH) / 2.0F;

        // The panels below are laid out from 0,0 in unscaled units. These transforms move them to
        // the centered origin and scale them, and the last call in the method ends that transform.
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(originX, originY, 0.0F);
        guiGraphics.m_280168_().m_85841_(scale, scale, 1.0F);

        renderPreviewFixedScrollGridPanel(guiGraphics, accessoryX, accessoryY,
                Component.m_237115_("gui.altcore.panel.accessories"),
                previewStyle(styles, DisplayStyleConfig.DisplaySection.ACCESSORIES), PREVIEW_ACCESSORY_SLOT_COUNT,
                previewCustomStepX(), previewCustomStepY(),
                customPanelHorizontalPadding, customPanelVerticalPadding,
                customDecorativeCornersEnabled, PreviewPanelKind.ACCESSORIES,
                DisplayStyleConfig.DisplaySection.ACCESSORIES);
        renderPreviewFixedScrollGridPanel(guiGraphics, backpackX, backpackY,
                Component.m_237115_("gui.altcore.panel.backpack"),
                previewStyle(styles, DisplayStyleConfig.DisplaySection.BACKPACK),
                previewBackpackSlotCount(), previewCustomStepX(), previewCustomStepY(),
                customPanelHorizontalPadding, customPanelVerticalPadding,
                customDecorativeCornersEnabled, PreviewPanelKind.BACKPACK,
                DisplayStyleConfig.DisplaySection.BACKPACK);
        renderPreviewPlayerPanel(guiGraphics, playerX, playerY, styles, false);
        renderPreviewUniversalPanel(guiGraphics, universalX, universalY, styles);

        guiGraphics.m_280168_().m_85849_();
    }

	private record PreviewIconCommand(PreviewSlotIcon icon, int x, int y) {
	}

	private void renderPreviewPlayerPanel(GuiGraphics guiGraphics, int x, int y, Map<DisplayStyleConfig.DisplaySection, PanelStyle> styles, boolean renderPlayerModel) {
		PanelStyle playerStyle = previewStyle(styles, DisplayStyleConfig.DisplaySection.PLAYER);
		PanelStyle craftingStyle = previewStyle(styles, DisplayStyleConfig.DisplaySection.CRAFTING);
		DisplayStyleRenderer.SlotBaseStyle playerSlotStyle = DisplayStyleRenderer.slotBaseStyle(playerStyle);
		DisplayStyleRenderer.SlotBaseStyle craftingSlotStyle = DisplayStyleRenderer.slotBaseStyle(craftingStyle);
		DisplayStyleRenderer.SlotBaseStyle craftingResultSlotStyle = DisplayStyleRenderer.slotBaseStyle(craftingStyle, DisplayStyleRenderer.SlotAccent.OUTPUT, DisplayStyleRenderer.outputAccentPulseAlpha());
		int headerHeight = previewHeaderHeight(DisplayStyleConfig.DisplaySection.PLAYER);
		int stepX = previewCustomStepX();
		int stepY = previewCustomStepY();
		int contentX = x + customPanelHorizontalPadding;
		int contentY = y + headerHeight + customPanelVerticalPadding;
		int panelWidth = previewPlayerPanelWidth();
		int panelHeight = previewPlayerPanelHeight();
		renderExactPreviewPanel(guiGraphics, x, y, panelWidth, panelHeight, Component.m_237115_("gui.altcore.panel.player"),
				playerStyle, customDecorativeCornersEnabled, headerHeight);
		List<PreviewIconCommand> pendingIcons = new ArrayList<>();
		// Icons are only collected inside the batch and drawn after the flush, so they land on top
		// of the slot bases. The flush sits in finally so the batch is closed even if a draw
		// throws.
		DisplayStyleRenderer.beginSlotBaseBatch();
		try {
			// The four armor slots stack in column 0, 20 design units apart.
			for (int row = 0; row < 4; row++) {
				int slotX = contentX + previewScaleOffset(PREVIEW_ARMOR_X, stepX);
				int slotY = contentY + previewScaleOffset(PREVIEW_ARMOR_Y + row * 20, stepY);
				renderPreviewSlotBatched(guiGraphics, slotX, slotY, playerSlotStyle, PreviewSlotIcon.armor(row), pendingIcons);
			}
			int offhandX = contentX + previewScaleOffset(PREVIEW_OFFHAND_X, stepX);
			int offhandY = contentY + previewScaleOffset(PREVIEW_OFFHAND_Y, stepY);
			renderPreviewSlotBatched(guiGraphics, offhandX, offhandY, playerSlotStyle, PreviewSlotIcon.OFFHAND, pendingIcons);
			int mainX = contentX + previewScaleOffset(PREVIEW_MAIN_X, stepX);
			int mainY = contentY + previewScaleOffset(PREVIEW_MAIN_Y, stepY);
			for (int row = 0; row < 3; row++) {
				for (int col = 0; col < 9; col++) {
					DisplayStyleRenderer.renderSlotBase(guiGraphics, mainX + col * stepX, mainY + row * stepY, playerSlotStyle);
				}
			}
			// The hotbar sits at design offset 146, below the three main rows that start at 80.
			int hotbarY = contentY + previewScaleOffset(PREVIEW_HOTBAR_Y, stepY);
			for (int col = 0; col < 9; col++) {
				DisplayStyleRenderer.renderSlotBase(guiGraphics, mainX + col * stepX, hotbarY, playerSlotStyle);
			}
		} finally {
			DisplayStyleRenderer.flushSlotBaseBatch(guiGraphics);
		}
		renderPreviewSlotIcons(guiGraphics, pendingIcons);
		int craftSlotX = previewScaleOffset(PREVIEW_CRAFT_X, stepX);
		int craftSlotY = previewScaleOffset(PREVIEW_CRAFT_Y, stepY);
		int resultX = previewScaleOffset(PREVIEW_CRAFT_RESULT_X, stepX);
		int craftMaxX = craftSlotX + stepX + 16;
		int craftMaxY = craftSlotY + stepY + 16;
		// Midpoint between the centres of the two crafting rows. With craftSlotY 16 and stepY 18
		// that is (24 + 42) / 2 = 33, so resultY is 25 and the result slot is centred on the 2x2
		// grid.
		int craftCenterY = Math.round((craftSlotY + 8.0F + (craftSlotY + stepY + 8.0F)) / 2.0F);
		int resultY = craftCenterY - 8;
		int resultMaxX = resultX + 16;
		int resultMaxY = resultY + 16;
		// Shifts the whole crafting group right so the result slot's right edge sits 5 px inside
		// the content width.
		int craftShiftX = previewPlayerContentWidth() - 5 - resultMaxX;
		// The frame wraps both the grid and the result slot with a 5 px margin on every side.
		int frameMinX = Math.min(craftSlotX, resultX) + craftShiftX - 5;
		int frameMinY = Math.min(craftSlotY, resultY) - 5;
		int frameMaxX = Math.max(craftMaxX, resultMaxX) + craftShiftX + 5;
		int frameMaxY = Math.max(craftMaxY, resultMaxY) + 5;
		int frameX = contentX + frameMinX;
		int frameY = contentY + frameMinY;
		int frameW = frameMaxX - frameMinX;
		int frameH = frameMaxY - frameMinY;
		DisplayStyleRenderer.renderPanelBase(guiGraphics, frameX, frameY, frameW, frameH, craftingStyle);
		if (customDecorativeCornersEnabled) {
			DisplayStyleRenderer.renderDisplayCorners(guiGraphics, frameX, frameY, frameW, frameH, PanelStyle.argb(craftingStyle.borderColor, craftingStyle.borderAlpha));
		}
		int craftingSlotsX = contentX + craftShiftX + craftSlotX;
		int craftingSlotsY = contentY + craftSlotY;
		DisplayStyleRenderer.beginSlotBaseBatch();
		try {
			for (int row = 0; row < 2; row++) {
				for (int col = 0; col < 2; col++) {
					DisplayStyleRenderer.renderSlotBase(guiGraphics, craftingSlotsX + col * stepX, craftingSlotsY + row * stepY, craftingSlotStyle);
				}
			}
			int resultSlotX = contentX + craftShiftX + resultX;
			int resultSlotY = contentY + resultY;
			DisplayStyleRenderer.renderSlotBase(guiGraphics, resultSlotX, resultSlotY, craftingResultSlotStyle);
		} finally {
			DisplayStyleRenderer.flushSlotBaseBatch(guiGraphics);
		}
		int resultSlotX = contentX + craftShiftX + resultX;
		int resultSlotY = contentY + resultY;
		int arrowStartX = contentX + craftShiftX + craftMaxX + 2;
		// The arrow ends 2 px before the result slot but is never shorter than 8 px past its start
		// gap.
		int arrowEndX = contentX + craftShiftX + Math.max(craftMaxX + 2 + 8, resultX - 2);
		int arrowColor = PanelStyle.argb(craftingStyle.craftArrowColor, craftingStyle.craftArrowAlpha);
		int arrowY = contentY + craftCenterY;
		UniversalVanillaPixelArt.renderCustomPlayerCraftArrow(guiGraphics, arrowStartX, arrowEndX, arrowY, arrowColor);
		renderPreviewPlayerControlButtons(guiGraphics, x, y, playerStyle, contentX, contentY, craftShiftX, frameMinX, frameMaxX, contentY + previewScaleOffset(PREVIEW_OFFHAND_Y, stepY));
		// The model is drawn only when both the client and its player exist, so the preview still
		// works without a player.
		if (renderPlayerModel && this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
			int helmetCenterY = contentY + previewScaleOffset(PREVIEW_ARMOR_Y, stepY) + 8;
			int bootsCenterX = contentX + previewScaleOffset(PREVIEW_ARMOR_X, stepX) + 8;
			int bootsCenterY = contentY + previewScaleOffset(60, stepY) + 8;
			int offhandCenterX = contentX + previewScaleOffset(PREVIEW_OFFHAND_X, stepX) + 8;
			// The model is centred horizontally between the boots column and the offhand slot, and
			// vertically between the helmet and boots centres.
			int modelX = Math.round((bootsCenterX + offhandCenterX) / 2.0F);
			int modelVisualCenterY = Math.round((helmetCenterY + bootsCenterY) / 2.0F);
			// The anchor is pushed down by the render scale (30), less 1 px, from the visual
			// centre.
			int modelY = modelVisualCenterY + PREVIEW_PLAYER_MODEL_SCALE - 1;
			// Zero look offsets keep the model facing straight ahead instead of following the
			// cursor.
			InventoryScreen.m_274545_(guiGraphics, modelX, modelY, PREVIEW_PLAYER_MODEL_SCALE, 0.0F, 0.0F, this.f_96541_.f_91074_);
		}
	}

	private void renderPreviewPlayerControlButtons(GuiGraphics guiGraphics, int panelX, int panelY, PanelStyle playerStyle,
			int contentX, int contentY, int craftShiftX, int frameMinX, int frameMaxX, int offhandY) {
		// Four 10 px buttons with 4 px gaps: 4 * 10 + 3 * 4 = 52. The buttons start at offsets 0,
		// 14, 28 and 42.
		int totalWidth = 52;
		int panelWidth = previewPlayerPanelWidth();
		int panelHeight = previewPlayerPanelHeight();
		int centerX = contentX + craftShiftX + (frameMinX + frameMaxX) / 2;
		// Centres the 10 px button row (half is 5) on the offhand slot's centre (half is 8).
		int y = offhandY + 8 - 5;
		int startX = centerX - totalWidth / 2;
		// Keeps the row 2 px inside the panel. If the panel is narrower than 56, the lower bound
		// wins and the row is pinned to the left.
		startX = Math.max(panelX + 2, Math.min(startX, panelX + panelWidth - totalWidth - 2));
		y = Math.max(panelY + 2, Math.min(y, panelY + panelHeight - 10 - 2));
		renderPreviewControlButton(guiGraphics, startX, y, playerStyle, PreviewPlayerControlButton.ACCESSORIES);
		renderPreviewControlButton(guiGraphics, startX + 10 + 4, y, playerStyle, PreviewPlayerControlButton.BACKPACK);
		renderPreviewControlButton(guiGraphics, startX + 28, y, playerStyle, PreviewPlayerControlButton.SETTINGS);
		renderPreviewControlButton(guiGraphics, startX + 42, y, playerStyle, PreviewPlayerControlButton.RECENTER);
	}

	private void renderPreviewControlButton(GuiGraphics guiGraphics, int x, int y, PanelStyle playerStyle, PreviewPlayerControlButton type) {
		drawInset(guiGraphics, x, y, 10, 10, -1439748305);
		int border = PanelStyle.argb(playerStyle.controlButtonBorderColor, playerStyle.controlButtonBorderAlpha);
		// Draws a 1 px border on all four edges, over the inset fill.
		guiGraphics.m_280509_(x, y, x + 10, y + 1, border);
		guiGraphics.m_280509_(x, y, x + 1, y + 10, border);
		guiGraphics.m_280509_(x, y + 10 - 1, x + 10, y + 10, border);
		guiGraphics.m_280509_(x + 10 - 1, y, x + 10, y + 10, border);
		switch (type) {
			// The source textures are 16 px and 32 px. Both are scaled down to 8 px inside the 1
			// px border.
			case ACCESSORIES -> renderPreviewScaledIcon(guiGraphics, PREVIEW_RING_TEXTURE, x + 1, y + 1, 8, 16);
			case BACKPACK -> renderPreviewScaledIcon(guiGraphics, PREVIEW_BACKPACK_BUTTON_TEXTURE, x + 1, y + 1, 8, 32);
			case SETTINGS -> renderSettingsGuiIcon(guiGraphics, SettingsGuiIcon.ADVANCED, x + 1, y + 1, 8, 8);
			case RECENTER -> renderSettingsGuiIcon(guiGraphics, SettingsGuiIcon.PANEL_POSITIONS, x + 1, y + 1, 8, 8);
			default -> {
			}
		}
	}

	/**
	 * Draws a square texture of sourceSize at targetSize. For example, 8 / 32 gives a scale of
	 * 0.25. The pose push and pop keep the translate and scale from reaching later draws.
	 */
	private void renderPreviewScaledIcon(GuiGraphics guiGraphics, ResourceLocation texture, int x, int y, int targetSize, int sourceSize) {
		float scale = (float) targetSize / sourceSize;
		guiGraphics.m_280168_().m_85836_();
		guiGraphics.m_280168_().m_252880_(x, y, 0.0F);
		guiGraphics.m_280168_().m_85841_(scale, scale, 1.0F);
		guiGraphics.m_280163_(texture, 0, 0, 0.0F, 0.0F, sourceSize, sourceSize, sourceSize, sourceSize);
		guiGraphics.m_280168_().m_85849_();
	}

	private void renderPreviewAccessoryPanel(GuiGraphics guiGraphics, int x, int y, Map<DisplayStyleConfig.DisplaySection, PanelStyle> styles) {
		renderPreviewFixedScrollGridPanel(guiGraphics, x, y, Component.m_237115_("gui.altcore.panel.accessories"),
				previewStyle(styles, DisplayStyleConfig.DisplaySection.ACCESSORIES), PREVIEW_ACCESSORY_SLOT_COUNT, previewCustomStepX(), previewCustomStepY(), customPanelHorizontalPadding, customPanelVerticalPadding,
				customDecorativeCornersEnabled, PreviewPanelKind.ACCESSORIES, DisplayStyleConfig.DisplaySection.ACCESSORIES);
	}

	private void renderPreviewBackpackPanel(GuiGraphics guiGraphics, int x, int y, Map<DisplayStyleConfig.DisplaySection, PanelStyle> styles) {
		renderPreviewFixedScrollGridPanel(guiGraphics, x, y, Component.m_237115_("gui.altcore.panel.backpack"),
				previewStyle(styles, DisplayStyleConfig.DisplaySection.BACKPACK), previewBackpackSlotCount(), previewCustomStepX(), previewCustomStepY(),
				customPanelHorizontalPadding, customPanelVerticalPadding, customDecorativeCornersEnabled, PreviewPanelKind.BACKPACK,
				DisplayStyleConfig.DisplaySection.BACKPACK);
	}

	private void renderPreviewUniversalPanel(GuiGraphics guiGraphics, int x, int y, Map<DisplayStyleConfig.DisplaySection, PanelStyle> styles) {
		PanelStyle style = previewStyle(styles, DisplayStyleConfig.DisplaySection.UNIVERSAL);
		DisplayStyleRenderer.SlotBaseStyle slotStyle = DisplayStyleRenderer.slotBaseStyle(style);
		int headerHeight = previewHeaderHeight(DisplayStyleConfig.DisplaySection.UNIVERSAL);
		int stepX = previewUniversalStepX();
		int stepY = previewUniversalStepY();
		int panelWidth = previewUniversalPanelWidth();
		int panelHeight = previewUniversalPanelHeight();
		int contentX = x + universalPanelHorizontalPadding;
		int contentY = y + headerHeight + universalPanelVerticalPadding;
		int contentWidth = panelWidth - universalPanelHorizontalPadding * 2;
		int contentHeight = panelHeight - headerHeight - universalPanelVerticalPadding * 2;
		renderExactPreviewPanel(guiGraphics, x, y, panelWidth, panelHeight, Component.m_237115_("gui.altcore.panel.universal"),
				style, universalDecorativeCornersEnabled, headerHeight);
		// A 3x3 grid spans two steps plus one 16 px slot. For example, stepX 18 gives 52.
		int craftingWidth = stepX * 2 + 16;
		int craftingHeight = stepY * 2 + 16;
		int resultSlotX = contentX + contentWidth - 16;
		// Leaves 16 + 2 + 8 px between the grid and the result slot for the arrow. The grid is
		// clamped to contentX, so in narrow content it can move closer to the result.
		int craftSlotX = Math.max(contentX, resultSlotX - 16 - 2 - 8 - craftingWidth);
		// Centres vertically when there is spare height. In shorter content it is pinned to the
		// top instead of going above contentY.
		int craftSlotY = contentY + Math.max(0, (contentHeight - craftingHeight) / 2);
		int resultSlotY = contentY + Math.max(0, (contentHeight - 16) / 2);
		DisplayStyleRenderer.beginSlotBaseBatch();
		try {
			for (int row = 0; row < 3; row++) {
				for (int col = 0; col < 3; col++) {
					DisplayStyleRenderer.renderSlotBase(guiGraphics, craftSlotX + col * stepX, craftSlotY + row * stepY, slotStyle);
				}
			}
			DisplayStyleRenderer.renderSlotBase(guiGraphics, resultSlotX, resultSlotY, slotStyle);
		} finally {
			DisplayStyleRenderer.flushSlotBaseBatch(guiGraphics);
		}
		// Drawn after the flush so the output accent sits over the batched slot base.
		renderUniversalSlotAccentPreview(guiGraphics, resultSlotX, resultSlotY, style, style.outputSlotColor, style.outputSlotAlpha);
		int arrowColor = PanelStyle.argb(style.craftArrowColor, style.craftArrowAlpha);
		int arrowStartX = craftSlotX + craftingWidth + 2;
		int arrowEndX = Math.max(arrowStartX + 8, resultSlotX - 2);
		int arrowY = UniversalVanillaPixelArt.centeredArtMidlineY(resultSlotY, 16, 13);
		UniversalVanillaPixelArt.renderCompactResultArrow(guiGraphics, arrowStartX, arrowEndX, arrowY, arrowColor);
	}

	private void renderPreviewCraftingPanel(GuiGraphics guiGraphics, int x, int y, Map<DisplayStyleConfig.DisplaySection, PanelStyle> styles) {
		PanelStyle style = previewStyle(styles, DisplayStyleConfig.DisplaySection.CRAFTING);
		DisplayStyleRenderer.SlotBaseStyle slotStyle = DisplayStyleRenderer.slotBaseStyle(style);
		DisplayStyleRenderer.SlotBaseStyle resultSlotStyle = DisplayStyleRenderer.slotBaseStyle(style, DisplayStyleRenderer.SlotAccent.OUTPUT, DisplayStyleRenderer.outputAccentPulseAlpha());
		int headerHeight = previewHeaderHeight(DisplayStyleConfig.DisplaySection.CRAFTING);
		int stepX = previewCustomStepX();
		int stepY = previewCustomStepY();
		int panelWidth = previewCraftingPanelWidth();
		int panelHeight = previewCraftingPanelHeight();
		int contentX = x + customPanelHorizontalPadding;
		int contentY = y + headerHeight + customPanelVerticalPadding;
		int contentWidth = panelWidth - customPanelHorizontalPadding * 2;
		int contentHeight = panelHeight - headerHeight - customPanelVerticalPadding * 2;
		renderExactPreviewPanel(guiGraphics, x, y, panelWidth, panelHeight, Component.m_237115_("gui.altcore.panel.crafting"),
				style, customDecorativeCornersEnabled, headerHeight);
		// A 2x2 grid spans one step plus one 16 px slot.
		int craftingWidth = stepX + 16;
		int craftingHeight = stepY + 16;
		int resultSlotX = contentX + contentWidth - 16;
		int craftSlotX = Math.max(contentX, resultSlotX - 16 - 2 - 8 - craftingWidth);
		int craftSlotY = contentY + Math.max(0, (contentHeight - craftingHeight) / 2);
		int resultSlotY = contentY + Math.max(0, (contentHeight - 16) / 2);
		DisplayStyleRenderer.beginSlotBaseBatch();
		try {
			for (int row = 0; row < 2; row++) {
				for (int col = 0; col < 2; col++) {
					DisplayStyleRenderer.renderSlotBase(guiGraphics, craftSlotX + col * stepX, craftSlotY + row * stepY, slotStyle);
				}
			}
			DisplayStyleRenderer.renderSlotBase(guiGraphics, resultSlotX, resultSlotY, resultSlotStyle);
		} finally {
			DisplayStyleRenderer.flushSlotBaseBatch(guiGraphics);
		}
		int arrowColor = PanelStyle.argb(style.craftArrowColor, style.craftArrowAlpha);
		int arrowStartX = craftSlotX + craftingWidth + 2;
		int arrowEndX = Math.max(arrowStartX + 8, resultSlotX - 2);
		int arrowY = UniversalVanillaPixelArt.centeredArtMidlineY(resultSlotY, 16, 12);
		UniversalVanillaPixelArt.renderCustomPlayerCraftArrow(guiGraphics, arrowStartX, arrowEndX, arrowY, arrowColor);
	}

	private void renderStyleOptionRows(GuiGraphics guiGraphics, int x, int y, int width, int mouseX, int mouseY) {
		// Toggles are read from the style of the selected section. Rows are 34 px apart.
		PanelStyle style = panelStyleFor(this.selectedStyleSection);
		renderStyleOptionRow(guiGraphics, x, y, width, Component.m_237115_("gui.altcore.config.style.toggle.outer_border"), style.slotOuterBorderEnabled, mouseX, mouseY);
		renderStyleOptionRow(guiGraphics, x, y + 34, width, Component.m_237115_("gui.altcore.config.style.toggle.inner_border"), style.slotInnerBorderEnabled, mouseX, mouseY);
		renderStyleOptionRow(guiGraphics, x, y + 68, width, Component.m_237115_("gui.altcore.config.style.toggle.underlay"), style.slotUnderlayEnabled, mouseX, mouseY);
		renderStyleOptionRow(guiGraphics, x, y + 102, width, Component.m_237115_("gui.altcore.config.style.toggle.accent_underlay"), style.accentUnderlayEnabled, mouseX, mouseY);
		renderStyleOptionRow(guiGraphics, x, y + 136, width, Component.m_237115_("gui.altcore.config.style.toggle.accent_pulse"), style.accentPulseEnabled, mouseX, mouseY);
	}

    private void renderStyleOptionRow(GuiGraphics guiGraphics, int x, int y, int width, Component label, boolean enabled, int mouseX, int mouseY) {
        // Rows are a fixed 28 px tall. The background switches while the mouse is over the row.
        drawInset(guiGraphics, x, y, width, 28, this.contains(mouseX, mouseY, x, y, width, 28) ? -14869219 : -15132391);
        // The label is trimmed to leave room for the 58 px toggle plus 18 px of margins.
        guiGraphics.m_280056_(this.f_96547_, this.trimmed(label.getString(), width - 58 - 18), x + 8, y + 10, -2565928, false);
        int toggleX = x + width - 58 - 6;
        drawInset(guiGraphics, toggleX, y + 4, 58, 20, enabled ? -15823055 : -10724260);
        guiGraphics.m_280509_(toggleX + 2, y + 6, toggleX + 58 - 2, y + 28 - 6, enabled ? -15223487 : -9671572);
        // 29 is half the 58 px toggle width, so the state text is placed relative to the toggle's
        // middle.
        guiGraphics.m_280653_(this.f_96547_, Component.m_237115_(enabled ? "gui.altcore.state.on" : "gui.altcore.state.off"), toggleX + 29, y + 10, -855310);
    }

    private void renderStyleColorEditor(GuiGraphics guiGraphics, int x, int y, int width, int height, int mouseX, int mouseY) {
        AltCoreInventoryGuiConfigScreen.StyleEditorLayout layout = new AltCoreInventoryGuiConfigScreen.StyleEditorLayout(x, y, width, height);
        int svX = layout.svX;
        int svY = layout.svY;
        int hueX = layout.hueX;
        int alphaY = layout.alphaY;
        this.renderStyleSvSquare(guiGraphics, svX, svY);
        this.renderStyleHueSlider(guiGraphics, hueX, svY);
        this.renderStyleAlphaSlider(guiGraphics, svX, alphaY);
        // Values from 0 to 1 map to offsets from 0 to 105 inside the 106 px square, so markers
        // stay inside it. For example, saturation 0.5 gives 53. Brightness is inverted, so 1 sits
        // at the top.
        int svMarkerX = svX + Math.round(this.styleSaturation * 105.0F);
        int svMarkerY = svY + Math.round((1.0F - this.styleBrightness) * 105.0F);
        // A white 3x3 block with a black centre pixel stays visible on both light and dark parts
        // of the gradient.
        guiGraphics.m_280509_(svMarkerX - 1, svMarkerY - 1, svMarkerX + 2, svMarkerY + 2, -1);
        guiGraphics.m_280509_(svMarkerX, svMarkerY, svMarkerX + 1, svMarkerY + 1, -16777216);
        int hueMarkerY = svY + Math.round(this.styleHue * 105.0F);
        // The hue marker overhangs the 12 px bar by 1 px on each side.
        guiGraphics.m_280509_(hueX - 1, hueMarkerY - 1, hueX + STYLE_PICKER_SLIDER_W + 1, hueMarkerY + 1, -1);
        // Alpha 255 lands at 105 and alpha 128 at 53.
        int alphaMarkerX = svX + Math.round((float) this.styleAlpha / 255.0F * 105.0F);
        guiGraphics.m_280509_(alphaMarkerX - 1, alphaY - 1, alphaMarkerX + 1, alphaY + STYLE_ALPHA_H + 1, -1);
        guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("gui.altcore.display_style.alpha"), svX + STYLE_PICKER_SIZE + 6, alphaY + 1, -4671304, false);
        PanelStyle style = this.panelStyleFor(this.selectedStyleSection);
        // The channel boxes and hex field show the stored style values, not the picker's HSV, so
        // they differ until a sync.
        int color = this.selectedStyleField.getColor(style);
        int alpha = this.selectedStyleField.getAlpha(style);
        // color is unpacked as 0xRRGGBB. Alpha is read separately from the field.
        this.drawStyleColorValue(guiGraphics, AltCoreInventoryGuiConfigScreen.StyleColorChannel.RED, color >> 16 & 255, layout.infoX, layout.channelRowY(AltCoreInventoryGuiConfigScreen.StyleColorChannel.RED), layout.channelAreaWidth);
        this.drawStyleColorValue(guiGraphics, AltCoreInventoryGuiConfigScreen.StyleColorChannel.GREEN, color >> 8 & 255, layout.infoX, layout.channelRowY(AltCoreInventoryGuiConfigScreen.StyleColorChannel.GREEN), layout.channelAreaWidth);
        this.drawStyleColorValue(guiGraphics, AltCoreInventoryGuiConfigScreen.StyleColorChannel.BLUE, color & 255, layout.infoX, layout.channelRowY(AltCoreInventoryGuiConfigScreen.StyleColorChannel.BLUE), layout.channelAreaWidth);
        this.drawStyleColorValue(guiGraphics, AltCoreInventoryGuiConfigScreen.StyleColorChannel.ALPHA, alpha, layout.infoX, layout.channelRowY(AltCoreInventoryGuiConfigScreen.StyleColorChannel.ALPHA), layout.channelAreaWidth);
        this.drawInset(guiGraphics, layout.hexBoxX, layout.hexY, layout.hexBoxW, 22, this.editingHexField ? -15132391 : -15658735);
        if (this.editingHexField) {
            guiGraphics.m_280509_(layout.hexBoxX + 1, layout.hexY + 1, layout.hexBoxX + layout.hexBoxW - 1, layout.hexY + 21, 1143639039);
        }

        guiGraphics.m_280056_(this.f_96547_, "HEX", layout.hexBoxX + 8, layout.hexY + 7, -2434342, false);
        this.renderTextInputContent(guiGraphics, layout.hexTextX, layout.hexY + 7, layout.hexTextWidth, this.hexDisplayValue(color, alpha), -986896, this.editingHexField);
        int swatchY = layout.hexY + 2;
        int swatchHeight = 18;
        this.drawInset(guiGraphics, layout.hexSwatchX, swatchY, layout.hexSwatchSize, swatchHeight, -15658735);
        guiGraphics.m_280509_(layout.hexSwatchX + 2, swatchY + 2, layout.hexSwatchX + layout.hexSwatchSize - 2, swatchY + swatchHeight - 2, PanelStyle.argb(color, alpha));
    }

    private void renderStyleSvSquare(GuiGraphics guiGraphics, int x, int y) {
        // ORing sets the top byte, forcing the base hue to alpha 255 whatever styleHsvToRgb leaves
        // there.
        int hueColor = -16777216 | this.styleHsvToRgb(this.styleHue, 1.0F, 1.0F);
        // Layer order matters. First the solid hue, then opaque white on the left fading to
        // zero-alpha white on the right, then a top-to-bottom fade from transparent to opaque
        // black. The black layer must come last so it darkens every column.
        this.drawUiQuadBatch(guiGraphics, (buffer, matrix) -> {
            this.addRect(buffer, matrix, x, y, x + STYLE_PICKER_SIZE, y + STYLE_PICKER_SIZE, hueColor);
            this.addFourColorRect(buffer, matrix, x, y, x + STYLE_PICKER_SIZE, y + STYLE_PICKER_SIZE, -1, 16777215, -1, 16777215);
            this.addVerticalGradientRect(buffer, matrix, x, y, x + STYLE_PICKER_SIZE, y + STYLE_PICKER_SIZE, 0, -16777216);
        });
    }

    private void renderStyleHueSlider(GuiGraphics guiGraphics, int x, int y) {
        // There is one gradient per sixth of the hue range. Segment bounds are rounded from 106/6
        // ≈ 17.67, giving 0-18, 18-35, 35-53 and so on. Neighbours share an edge, so there are no
        // gaps.
        int segments = 6;
        this.drawUiQuadBatch(guiGraphics, (buffer, matrix) -> {
            for (int segment = 0; segment < segments; ++segment) {
                int y1 = y + Math.round(segment * ((float) STYLE_PICKER_SIZE / segments));
                int y2 = y + Math.round((segment + 1) * ((float) STYLE_PICKER_SIZE / segments));
                float h1 = (float) segment / (float) segments;
                float h2 = (float) (segment + 1) / (float) segments;
                int c1 = -16777216 | this.styleHsvToRgb(h1, 1.0F, 1.0F);
                int c2 = -16777216 | this.styleHsvToRgb(h2, 1.0F, 1.0F);
                // Each segment is forced to at least 1 px so it still emits a quad.
                this.addVerticalGradientRect(buffer, matrix, x, y1, x + STYLE_PICKER_SLIDER_W, y1 + Math.max(1, y2 - y1), c1, c2);
            }
        });
    }

    private void renderStyleAlphaSlider(GuiGraphics guiGraphics, int x, int y) {
        int rgb = this.styleHsvToRgb(this.styleHue, this.styleSaturation, this.styleBrightness);
        // The left corners take rgb unchanged and the right corners are forced to alpha 255. The
        // bar therefore runs toward opaque on the right, the same direction the alpha marker
        // moves.
        this.drawFourColorQuad(guiGraphics, x, y, STYLE_PICKER_SIZE, STYLE_ALPHA_H, rgb, -16777216 | rgb, rgb, -16777216 | rgb);
    }

    /**
     * This is a stand-alone draw, one quad per call. Blending is switched on for per-vertex alpha
     * and switched back off afterwards. Corner order matches the add helpers.
     */
    private void drawFourColorQuad(GuiGraphics guiGraphics, int x, int y, int width, int height, int topLeft, int topRight, int bottomLeft, int bottomRight) {
        Matrix4f matrix = guiGraphics.m_280168_().m_85850_().m_252922_();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172811_);
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        this.putVertex(buffer, matrix, x, y + height, bottomLeft);
        this.putVertex(buffer, matrix, x + width, y + height, bottomRight);
        this.putVertex(buffer, matrix, x + width, y, topRight);
        this.putVertex(buffer, matrix, x, y, topLeft);
        BufferUploader.m_231202_(buffer.m_231175_());
        RenderSystem.disableBlend();
    }

    /**
     * Submits any number of quads as a single upload. The writer may only append whole quads, four
     * vertices each, because the buffer is in QUADS mode.
     */
    private void drawUiQuadBatch(GuiGraphics guiGraphics, AltCoreInventoryGuiConfigScreen.UiQuadBatchWriter writer) {
        Matrix4f matrix = guiGraphics.m_280168_().m_85850_().m_252922_();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172811_);
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        writer.write(buffer, matrix);
        BufferUploader.m_231202_(buffer.m_231175_());
        RenderSystem.disableBlend();
    }

    private void putVertex(BufferBuilder buffer, Matrix4f matrix, int x, int y, int color) {
        // Unpacks ARGB and passes it in r, g, b, a order. The unsigned shift keeps alpha in 0 to
        // 255 for negative ints.
        buffer.m_252986_(matrix, x, y, 0.0F).m_6122_(color >> 16 & 255, color >> 8 & 255, color & 255, color >>> 24 & 255).m_5752_();
    }

    private void addRect(BufferBuilder buffer, Matrix4f matrix, int x1, int y1, int x2, int y2, int color) {
        // Empty or inverted rectangles and colour 0 emit nothing. Skipping all four vertices keeps
        // the batch aligned to whole quads.
        if (x2 > x1 && y2 > y1 && color != 0) {
            this.putVertex(buffer, matrix, x1, y2, color);
            this.putVertex(buffer, matrix, x2, y2, color);
            this.putVertex(buffer, matrix, x2, y1, color);
            this.putVertex(buffer, matrix, x1, y1, color);
        }
    }

    private void addVerticalGradientRect(BufferBuilder buffer, Matrix4f matrix, int x1, int y1, int x2, int y2, int topColor, int bottomColor) {
        // Unlike addRect, colour 0 is not skipped here. The black overlay in the
        // saturation/brightness square relies on a transparent top edge.
        if (x2 > x1 && y2 > y1) {
            this.putVertex(buffer, matrix, x1, y2, bottomColor);
            this.putVertex(buffer, matrix, x2, y2, bottomColor);
            this.putVertex(buffer, matrix, x2, y1, topColor);
            this.putVertex(buffer, matrix, x1, y1, topColor);
        }
    }

    private void addFourColorRect(BufferBuilder buffer, Matrix4f matrix, int x1, int y1, int x2, int y2, int topLeft, int topRight, int bottomLeft, int bottomRight) {
        if (x2 > x1 && y2 > y1) {
            this.putVertex(buffer, matrix, x1, y2, bottomLeft);
            this.putVertex(buffer, matrix, x2, y2, bottomRight);
            this.putVertex(buffer, matrix, x2, y1, topRight);
            this.putVertex(buffer, matrix, x1, y1, topLeft);
        }
    }

    private void drawStyleColorValue(GuiGraphics guiGraphics, AltCoreInventoryGuiConfigScreen.StyleColorChannel channel, int value, int x, int y, int width) {
        guiGraphics.m_280056_(this.f_96547_, channel.label(), x, y + 7, -2039584, false);
        int boxX = x + 16;
        // The box width is clamped to 44..60. Width 100 gives 60, and width 50 gives 44, which can
        // overhang a narrow area.
        int boxW = Math.max(44, Math.min(60, width - 20));
        this.renderNumericValueBox(guiGraphics, boxX, y, boxW, 20, this.styleChannelDisplayValue(channel, value), this.isEditingStyleChannel(channel));
    }

    private void renderNumericValueBox(GuiGraphics guiGraphics, int x, int y, int width, int height, String value, boolean active) {
        this.drawInset(guiGraphics, x, y, width, height, active ? -15132391 : -15658735);
        if (active) {
            guiGraphics.m_280509_(x + 1, y + 1, x + width - 1, y + height - 1, 1143639039);
        }

        String rawValue = value != null && !value.isEmpty() ? value : "_";
        String drawValue = this.trimmed(rawValue, width - 8);
        Objects.requireNonNull(this.f_96547_);
        // Vertically centres the text but keeps it at least 4 px from the top. Height 20 puts it
        // at y + 6.
        int textY = y + Math.max(4, (height - 9) / 2 + 1);
        if (active) {
            // While active, the live edit buffer is drawn instead of value. The highlight band is
            // inset 3 px from the box edges.
            this.renderActiveTextContent(guiGraphics, x + 4, textY, width - 8, this.activeTextBuffer(), -1250068, y + 3, y + height - 3, true);
        } else {
            int textX = x + (width - this.f_96547_.m_92895_(drawValue)) / 2;
            guiGraphics.m_280056_(this.f_96547_, drawValue, textX, textY, -1250068, false);
        }
    }

    private void renderTextInputContent(GuiGraphics guiGraphics, int x, int y, int width, String value, int color, boolean active) {
        String rawValue = value == null ? "" : value;
        if (active) {
            String bufferText = this.activeTextBuffer();
            Objects.requireNonNull(this.f_96547_);
            // While active, value is ignored and the live edit buffer is drawn instead.
            this.renderActiveTextContent(guiGraphics, x, y, width, bufferText, color, y - 1, y + 9 + 1, false);
        } else {
            String drawValue = this.trimmed(rawValue, width);
            guiGraphics.m_280056_(this.f_96547_, drawValue, x, y, color, false);
        }

    }

    private boolean showTextCaret() {
        // The caret blinks at 500 ms on and 500 ms off.
        return System.currentTimeMillis() / 500L % 2L == 0L;
    }

    private void renderActiveTextContent(GuiGraphics guiGraphics, int x, int y, int width, String text, int color, int highlightTop, int highlightBottom, boolean centered) {
        String safeText = text == null ? "" : text;
        AltCoreInventoryGuiConfigScreen.ActiveTextVisual visual = this.activeTextVisual(x, width, safeText, centered);
        int visibleStart = visual.visibleStart();
        int visibleEnd = visual.visibleEnd();
        String drawValue = visual.visibleText();
        if (this.hasTextSelection()) {
            // The selection is clipped to the visible window. Widths are measured from
            // visibleStart so they line up with the drawn slice.
            int selStart = Math.max(this.selectionMin(), visibleStart);
            int selEnd = Math.min(this.selectionMax(), visibleEnd);
            if (selEnd > selStart) {
                int selX1 = visual.drawX() + this.f_96547_.m_92895_(safeText.substring(visibleStart, selStart));
                int selX2 = visual.drawX() + this.f_96547_.m_92895_(safeText.substring(visibleStart, selEnd));
                guiGraphics.m_280509_(selX1, highlightTop, selX2, highlightBottom, 1715110647);
            }
        }

        guiGraphics.m_280056_(this.f_96547_, drawValue, visual.drawX(), y, color, false);
        if (this.showTextCaret()) {
            // The caret index is clamped into the window so the substring stays in range.
            int caret = this.clamp(this.textCursorPos, visibleStart, visibleEnd);
            int caretX = visual.drawX() + this.f_96547_.m_92895_(safeText.substring(visibleStart, caret));
            guiGraphics.m_280509_(caretX, highlightTop, caretX + 1, highlightBottom, -986896);
        }
    }

    /**
     * Chooses the slice of text that fits the width and keeps the cursor in view. Centering
     * applies only when that slice is narrower than the width.
     */
    private AltCoreInventoryGuiConfigScreen.ActiveTextVisual activeTextVisual(int x, int width, String text, boolean centered) {
        String safeText = text == null ? "" : text;
        int availableWidth = Math.max(0, width);
        int visibleStart = this.visibleTextStart(safeText, this.textCursorPos, availableWidth);
        int visibleEnd = this.visibleTextEnd(safeText, visibleStart, availableWidth);
        // Both bounds are capped at the text length, because visibleTextEnd can return start
        // unchanged for empty text.
        String visibleText = safeText.substring(Math.min(visibleStart, safeText.length()), Math.min(visibleEnd, safeText.length()));
        int drawX = centered ? x + Math.max(0, (availableWidth - this.f_96547_.m_92895_(visibleText)) / 2) : x;
        return new AltCoreInventoryGuiConfigScreen.ActiveTextVisual(drawX, visibleStart, visibleEnd, visibleText);
    }

    // First index of the window that keeps the cursor visible, pulled back as far as the width allows.
    private int visibleTextStart(String value, int cursorPos, int innerWidth) {
        // Null or empty text, or no width, starts at 0.
        if (value != null && !value.isEmpty() && innerWidth > 0) {
            int start = 0;

            int safeCursor;
            // The cursor is clamped to 0..length. start moves right until the text from start up
            // to the cursor fits. If not even one character fits, start ends at the cursor.
            for (safeCursor = Math.max(0, Math.min(cursorPos, value.length())); start < safeCursor && this.f_96547_.m_92895_(value.substring(start, safeCursor)) > innerWidth; ++start) {
            }

            while (start > 0 && this.f_96547_.m_92895_(value.substring(start - 1, safeCursor)) <= innerWidth) {
                --start;
            }

            return start;
        } else {
            return 0;
        }
    }

    private int visibleTextEnd(String value, int start, int innerWidth) {
        // The returned end is exclusive. It grows while the next character still fits.
        if (value != null && !value.isEmpty() && innerWidth > 0) {
            int safeStart = Math.max(0, Math.min(start, value.length()));
            int end;
            for (end = safeStart; end < value.length() && this.f_96547_.m_92895_(value.substring(safeStart, end + 1)) <= innerWidth; ++end) {
            }

            return end;
        } else {
            return Math.max(0, start);
        }
    }

    private boolean hasActiveNumericEdit() {
        return this.numericEditMode != NumericEditMode.NONE;
    }

    private boolean hasActiveInlineEdit() {
        // The hex field counts as an inline edit but not as a numeric one.
        return this.hasActiveNumericEdit() || this.editingHexField;
    }

    private boolean hasActiveTextEdit() {
        return this.activeTextEditContext != TextEditContext.NONE;
    }

    private boolean isEditingSize(SizeSetting setting) {
        return this.numericEditMode == NumericEditMode.SIZE && this.editingSizeSetting == setting;
    }

    private boolean isEditingSpacing(SpacingSetting setting) {
        return this.numericEditMode == NumericEditMode.SPACING && this.editingSpacingSetting == setting;
    }

    private boolean isEditingStyleChannel(AltCoreInventoryGuiConfigScreen.StyleColorChannel channel) {
        return this.numericEditMode == NumericEditMode.STYLE_CHANNEL && this.editingStyleChannel == channel;
    }

    private String sizeDisplayValue(SizeSetting setting) {
        return this.isEditingSize(setting) ? this.numericDisplayBuffer() : Integer.toString(this.getSizeValue(setting));
    }

    private String spacingDisplayValue(SpacingSetting setting) {
        return this.isEditingSpacing(setting) ? this.numericDisplayBuffer() : Integer.toString(this.getSpacingValue(setting));
    }

    private String styleChannelDisplayValue(AltCoreInventoryGuiConfigScreen.StyleColorChannel channel, int value) {
        return this.isEditingStyleChannel(channel) ? this.numericDisplayBuffer() : Integer.toString(value);
    }

    private String numericDisplayBuffer() {
        return this.numericEditBuffer != null && !this.numericEditBuffer.isEmpty() ? this.numericEditBuffer : "_";
    }

    /**
     * Entering an edit clears every other target and the hex flag, so only one inline editor is
     * active. The buffer is seeded with the current value and its length, the end of that text, is
     * passed on.
     */
    private void beginSizeNumericEdit(SizeSetting setting) {
        this.numericEditMode = NumericEditMode.SIZE;
        this.editingSizeSetting = setting;
        this.editingSpacingSetting = null;
        this.editingStyleChannel = null;
        this.numericEditBuffer = Integer.toString(this.getSizeValue(setting));
        this.editingHexField = false;
        this.activateTextEditContext(TextEditContext.NUMERIC, this.numericEditBuffer.length());
    }

    private void beginSpacingNumericEdit(SpacingSetting setting) {
        this.numericEditMode = NumericEditMode.SPACING;
        this.editingSizeSetting = null;
        this.editingSpacingSetting = setting;
        this.editingStyleChannel = null;
        this.numericEditBuffer = Integer.toString(this.getSpacingValue(setting));
        this.editingHexField = false;
        this.activateTextEditContext(TextEditContext.NUMERIC, this.numericEditBuffer.length());
    }

    private void beginStyleChannelNumericEdit(AltCoreInventoryGuiConfigScreen.StyleColorChannel channel) {
        this.numericEditMode = NumericEditMode.STYLE_CHANNEL;
        this.editingSizeSetting = null;
        this.editingSpacingSetting = null;
        this.editingStyleChannel = channel;
        this.numericEditBuffer = Integer.toString(this.getStyleChannelValue(channel));
        this.editingHexField = false;
        this.activateTextEditContext(TextEditContext.NUMERIC, this.numericEditBuffer.length());
    }

    /**
     * Maximum typed digits per mode. Size allows up to 99, while spacing and channels allow three
     * digits, enough for 255. NONE allows none. The default branch is reached only by an enum
     * constant not listed here.
     */
    private int numericEditMaxLength() {
        int maxLength;
        switch (this.numericEditMode) {
            case SIZE:
                maxLength = 2;
                break;
            case SPACING:
                maxLength = 3;
                break;
            case STYLE_CHANNEL:
                maxLength = 3;
                break;
            case NONE:
                maxLength = 0;
                break;
            default:
                throw new IncompatibleClassChangeError();
        }

        return maxLength;
    }

    /**
     * An empty buffer, or text Integer.parseInt rejects (for example a value beyond int range),
     * ends the edit without writing. Every path ends with the edit cleared.
     */
    private void commitActiveNumericEdit() {
        if (this.hasActiveNumericEdit()) {
            if (this.numericEditBuffer != null && !this.numericEditBuffer.isEmpty()) {
                int parsed;
                try {
                    parsed = Integer.parseInt(this.numericEditBuffer);
                } catch (NumberFormatException ignored) {
                    this.clearActiveNumericEdit();
                    return;
                }

                switch (this.numericEditMode) {
                    case SIZE:
                        if (this.editingSizeSetting != null) {
                            this.setSizeValue(this.editingSizeSetting, parsed);
                            // The value is written first and clamped after, so an out-of-range
                            // entry is corrected rather than rejected.
                            this.clampValues();
                        }
                        break;
                    case SPACING:
                        if (this.editingSpacingSetting != null) {
                            this.setSpacingValue(this.editingSpacingSetting, parsed);
                            this.clampSpacingValues();
                            // Clamping runs before applying, so only clamped spacing reaches the
                            // live layout.
                            this.applySpacingLive(false);
                        }
                        break;
                    case STYLE_CHANNEL:
                        if (this.editingStyleChannel != null) {
                            this.setStyleChannelValue(this.editingStyleChannel, parsed);
                            // Re-reads the picker's HSV from the stored field so the markers
                            // follow the typed channel, before listeners are notified.
                            this.syncStylePickerFromSelectedField();
                            this.notifyDisplayStyleChanged();
                        }
                    case NONE:
                        break;
                }

                this.clearActiveNumericEdit();
            } else {
                this.clearActiveNumericEdit();
            }
        }
    }

    /**
     * Drops the typed text without writing any value.
     */
    private void cancelActiveNumericEdit() {
        this.clearActiveNumericEdit();
    }

    /**
     * Appends quads into a buffer already opened by drawUiQuadBatch. It must not finish or upload
     * the buffer itself.
     */
    private interface UiQuadBatchWriter {
        void write(BufferBuilder buffer, Matrix4f matrix);
    }

    private static final int TEXT_UNDO_LIMIT = 64;

    private void clearActiveNumericEdit() {
        this.numericEditMode = NumericEditMode.NONE;
        this.editingSizeSetting = null;
        this.editingSpacingSetting = null;
        this.editingStyleChannel = null;
        this.numericEditBuffer = "";
        // The shared cursor, selection and undo state are cleared only when they belong to the
        // numeric editor, so an active hex or preset field is left alone.
        if (this.activeTextEditContext == TextEditContext.NUMERIC) {
            this.clearActiveTextEditState();
        }
    }

    private void beginHexEdit() {
        this.editingHexField = true;
        // The buffer starts from the current colour and alpha of the selected field and section,
        // with the cursor placed at the end.
        this.hexEditBuffer = this.formatColorValue(
            this.selectedStyleField.getColor(this.panelStyleFor(this.selectedStyleSection)),
            this.selectedStyleField.getAlpha(this.panelStyleFor(this.selectedStyleSection))
        );
        // Only one inline editor may be active, so any numeric edit is dropped before the hex text
        // context takes over.
        this.clearActiveNumericEdit();
        this.activateTextEditContext(TextEditContext.HEX, this.hexEditBuffer.length());
    }

    private String hexDisplayValue(int color, int alpha) {
        return this.editingHexField ? this.hexEditDisplayBuffer() : this.formatColorValue(color, alpha);
    }

    private String hexEditDisplayBuffer() {
        // An empty buffer is still shown as "#", so the field never looks blank while editing.
        return this.hexEditBuffer == null || this.hexEditBuffer.isEmpty() ? "#" : this.hexEditBuffer;
    }

    private String hexDigitsOnly(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        // At most 8 hex digits are kept, non-hex characters are dropped and letters are
        // upper-cased, so "#ff00aa" becomes "FF00AA".
        for (int i = 0; i < text.length() && builder.length() < 8; i++) {
            char ch = text.charAt(i);
            if (Character.digit(ch, 16) >= 0) {
                builder.append(Character.toUpperCase(ch));
            }
        }
        return builder.toString();
    }

    private void commitHexEdit() {
        if (!this.editingHexField) {
            return;
        }

        // If the text does not parse, the style is left unchanged, but the edit still ends.
        int[] parsed = this.parseColorValue(this.hexEditBuffer);
        if (parsed != null) {
            PanelStyle style = this.panelStyleFor(this.selectedStyleSection);
            this.selectedStyleField.setColor(style, parsed[0]);
            this.selectedStyleField.setAlpha(style, parsed[1]);
            this.syncStylePickerFromSelectedField();
            this.notifyDisplayStyleChanged();
        }
        this.clearHexEdit();
    }

    private void cancelHexEdit() {
        this.clearHexEdit();
    }

    private void clearHexEdit() {
        this.editingHexField = false;
        this.hexEditBuffer = "";
        // The shared text state is cleared only when it belongs to the hex field.
        if (this.activeTextEditContext == TextEditContext.HEX) {
            this.clearActiveTextEditState();
        }
    }

    /**
     * Hex editing is checked first, and numeric editing is handled only when no hex edit is open.
     */
    private void commitActiveInlineEdit() {
        if (this.editingHexField) {
            this.commitHexEdit();
            return;
        }
        this.commitActiveNumericEdit();
    }

    private void cancelActiveInlineEdit() {
        if (this.editingHexField) {
            this.cancelHexEdit();
            return;
        }
        this.cancelActiveNumericEdit();
    }

    private void activateTextEditContext(TextEditContext context, int cursorPos) {
        this.activeTextEditContext = context;
        // The starting cursor is clamped to [minCursor, length] and begins with no selection.
        this.textCursorPos = this.clamp(cursorPos, this.activeTextMinCursor(), this.activeTextBufferLength());
        this.textSelectionStart = this.textCursorPos;
        this.textSelectionEnd = this.textCursorPos;
        this.resetActiveTextUndoHistory();
    }

    private void clearActiveTextEditState() {
        this.activeTextEditContext = TextEditContext.NONE;
        this.textCursorPos = 0;
        this.textSelectionStart = 0;
        this.textSelectionEnd = 0;
        this.resetActiveTextUndoHistory();
    }

    // The hex buffer always keeps its leading '#', so the cursor may not move before it.
    private int activeTextMinCursor() {
        return this.activeTextEditContext == TextEditContext.HEX ? 1 : 0;
    }

    private int activeTextBufferLength() {
        return this.activeTextBuffer().length();
    }

    private String activeTextBuffer() {
        return switch (this.activeTextEditContext) {
            case PRESET_NAME -> this.presetNameInput == null ? "" : this.presetNameInput;
            case PRESET_DESCRIPTION -> this.presetDescriptionInput == null ? "" : this.presetDescriptionInput;
            case NUMERIC -> this.numericEditBuffer == null ? "" : this.numericEditBuffer;
            // A null hex buffer reads as "#", matching what is displayed.
            case HEX -> this.hexEditBuffer == null ? "#" : this.hexEditBuffer;
            case NONE -> "";
        };
    }

    private void setActiveTextBuffer(String value) {
        String normalized = value == null ? "" : value;
        switch (this.activeTextEditContext) {
            case PRESET_NAME -> this.presetNameInput = normalized;
            case PRESET_DESCRIPTION -> this.presetDescriptionInput = normalized;
            case NUMERIC -> this.numericEditBuffer = normalized;
            // An emptied hex buffer falls back to "#", so a minimum cursor of 1 stays within the
            // buffer.
            case HEX -> this.hexEditBuffer = normalized.isEmpty() ? "#" : normalized;
            default -> {
            }
        }
        // The buffer may have shrunk, so the cursor and both selection ends are pulled back into
        // [minCursor, length].
        this.textCursorPos = this.clamp(this.textCursorPos, this.activeTextMinCursor(), this.activeTextBufferLength());
        this.textSelectionStart = this.clamp(this.textSelectionStart, this.activeTextMinCursor(), this.activeTextBufferLength());
        this.textSelectionEnd = this.clamp(this.textSelectionEnd, this.activeTextMinCursor(), this.activeTextBufferLength());
    }

    private boolean hasTextSelection() {
        return this.hasActiveTextEdit() && this.textSelectionStart != this.textSelectionEnd;
    }

    private int selectionMin() {
        return Math.min(this.textSelectionStart, this.textSelectionEnd);
    }

    private int selectionMax() {
        return Math.max(this.textSelectionStart, this.textSelectionEnd);
    }

    private void clearTextSelection() {
        this.textSelectionStart = this.textCursorPos;
        this.textSelectionEnd = this.textCursorPos;
    }

    private void resetActiveTextUndoHistory() {
        this.textUndoStack.clear();
    }

    private void pushActiveTextUndoSnapshot() {
        if (!this.hasActiveTextEdit()) {
            return;
        }

        TextEditSnapshot snapshot = new TextEditSnapshot(
            this.activeTextEditContext,
            this.activeTextBuffer(),
            this.textCursorPos,
            this.textSelectionStart,
            this.textSelectionEnd
        );
        // An identical consecutive state is not stored again, so repeated no-op edits do not use
        // up the history.
        if (!this.textUndoStack.isEmpty() && this.textUndoStack.peekLast().equals(snapshot)) {
            return;
        }

        this.textUndoStack.addLast(snapshot);
        // Only the newest TEXT_UNDO_LIMIT entries are kept; the oldest are dropped first.
        while (this.textUndoStack.size() > TEXT_UNDO_LIMIT) {
            this.textUndoStack.removeFirst();
        }
    }

    private boolean undoActiveTextChange() {
        if (!this.hasActiveTextEdit() || this.textUndoStack.isEmpty()) {
            return false;
        }

        TextEditSnapshot snapshot = this.textUndoStack.removeLast();
        // The context is restored before the buffer so that setActiveTextBuffer writes to the
        // field the snapshot came from.
        this.activeTextEditContext = snapshot.context();
        this.setActiveTextBuffer(snapshot.buffer());
        // setActiveTextBuffer clamped the current positions, so the snapshot positions are
        // re-clamped here against the restored buffer.
        this.textCursorPos = this.clamp(snapshot.cursorPos(), this.activeTextMinCursor(), this.activeTextBufferLength());
        this.textSelectionStart = this.clamp(snapshot.selectionStart(), this.activeTextMinCursor(), this.activeTextBufferLength());
        this.textSelectionEnd = this.clamp(snapshot.selectionEnd(), this.activeTextMinCursor(), this.activeTextBufferLength());
        return true;
    }

    private void copySelectedActiveText() {
        // Does nothing without a selection or when f_96541_ is null.
        if (!this.hasTextSelection() || this.f_96541_ == null) {
            return;
        }

        String buffer = this.activeTextBuffer();
        this.f_96541_.f_91068_.m_90911_(buffer.substring(this.selectionMin(), this.selectionMax()));
    }

    private void selectAllActiveText() {
        if (!this.hasActiveTextEdit()) {
            return;
        }

        // Select-all starts at the minimum cursor, so in HEX the '#' is never part of the
        // selection.
        this.textSelectionStart = this.activeTextMinCursor();
        this.textSelectionEnd = this.activeTextBufferLength();
        this.textCursorPos = this.textSelectionEnd;
    }

    private void collapseCursorToEnd() {
        this.textCursorPos = this.activeTextBufferLength();
        this.clearTextSelection();
    }

    private void insertActiveText(String raw) {
        if (!this.hasActiveTextEdit() || raw == null || raw.isEmpty()) {
            return;
        }

        String insert = this.sanitizeTextForActiveContext(raw);
        if (insert.isEmpty()) {
            return;
        }

        // The snapshot is taken before the selection is removed, so one undo restores both the
        // selected text and the replaced content.
        this.pushActiveTextUndoSnapshot();
        this.deleteSelectedTextIfAny();
        String buffer = this.activeTextBuffer();
        // For HEX the minimum is 1, so text is never inserted before the '#'.
        int cursor = this.clamp(this.textCursorPos, this.activeTextMinCursor(), buffer.length());
        String combined = buffer.substring(0, cursor) + insert + buffer.substring(cursor);
        // Trimming happens after combining, so inserting into a full field can cut the inserted
        // text itself.
        combined = this.trimTextForActiveContext(combined);
        this.setActiveTextBuffer(combined);
        // The cursor is capped because of that trim. A 46-char name plus 5 inserted chars at the
        // end is cut to 48, so the cursor is 48, not 51.
        this.textCursorPos = Math.min(combined.length(), cursor + insert.length());
        this.clearTextSelection();
    }

    private void deleteSelectedTextIfAny() {
        if (!this.hasTextSelection()) {
            return;
        }

        String buffer = this.activeTextBuffer();
        int min = this.selectionMin();
        int max = this.selectionMax();
        this.setActiveTextBuffer(buffer.substring(0, min) + buffer.substring(max));
        this.textCursorPos = min;
        this.clearTextSelection();
    }

    private void backspaceActiveText() {
        if (!this.hasActiveTextEdit()) {
            return;
        }

        String buffer = this.activeTextBuffer();
        if (this.hasTextSelection()) {
            this.pushActiveTextUndoSnapshot();
            this.deleteSelectedTextIfAny();
            return;
        }

        int minCursor = this.activeTextMinCursor();
        int oldCursor = this.textCursorPos;
        // Backspace at the minimum cursor does nothing, which keeps the hex '#' undeletable. A
        // stale cursor past the end is also ignored.
        if (oldCursor <= minCursor || oldCursor > buffer.length()) {
            return;
        }

        this.pushActiveTextUndoSnapshot();
        this.setActiveTextBuffer(buffer.substring(0, oldCursor - 1) + buffer.substring(oldCursor));
        this.textCursorPos = Math.max(minCursor, oldCursor - 1);
        this.clearTextSelection();
    }

    private void deleteActiveTextForward() {
        if (!this.hasActiveTextEdit()) {
            return;
        }

        String buffer = this.activeTextBuffer();
        if (this.hasTextSelection()) {
            this.pushActiveTextUndoSnapshot();
            this.deleteSelectedTextIfAny();
            return;
        }

        // Nothing is deleted at or past the end of the buffer, and the cursor does not move after
        // a forward delete.
        if (this.textCursorPos < this.activeTextMinCursor() || this.textCursorPos >= buffer.length()) {
            return;
        }

        this.pushActiveTextUndoSnapshot();
        this.setActiveTextBuffer(buffer.substring(0, this.textCursorPos) + buffer.substring(this.textCursorPos + 1));
        this.clearTextSelection();
    }

    private void moveCursorLeft() {
        if (!this.hasActiveTextEdit()) {
            return;
        }

        // With a selection, Left collapses to the selection's left edge instead of moving one
        // step.
        if (this.hasTextSelection()) {
            this.textCursorPos = this.selectionMin();
            this.clearTextSelection();
            return;
        }

        this.textCursorPos = Math.max(this.activeTextMinCursor(), this.textCursorPos - 1);
        this.clearTextSelection();
    }

    private void moveCursorRight() {
        if (!this.hasActiveTextEdit()) {
            return;
        }

        // With a selection, Right collapses to the selection's right edge instead of moving one
        // step.
        if (this.hasTextSelection()) {
            this.textCursorPos = this.selectionMax();
            this.clearTextSelection();
            return;
        }

        this.textCursorPos = Math.min(this.activeTextBufferLength(), this.textCursorPos + 1);
        this.clearTextSelection();
    }

    private void moveCursorHome() {
        if (!this.hasActiveTextEdit()) {
            return;
        }

        this.textCursorPos = this.activeTextMinCursor();
        this.clearTextSelection();
    }

    private void moveCursorEnd() {
        if (!this.hasActiveTextEdit()) {
            return;
        }

        this.textCursorPos = this.activeTextBufferLength();
        this.clearTextSelection();
    }

    private String sanitizeTextForActiveContext(String raw) {
        return switch (this.activeTextEditContext) {
            case PRESET_NAME -> DisplayStyleConfig.normalizePresetName(raw);
            // Line breaks become spaces so the description stays a single line.
            case PRESET_DESCRIPTION -> raw.replace('\n', ' ').replace('\r', ' ');
            // Every non-digit is stripped, so a minus sign or decimal point cannot be typed.
            case NUMERIC -> raw.replaceAll("\\D", "");
            case HEX -> this.hexDigitsOnly(raw);
            case NONE -> "";
        };
    }

    private String trimTextForActiveContext(String text) {
        return switch (this.activeTextEditContext) {
            // Preset names are capped at 48 characters and descriptions at 180.
            case PRESET_NAME -> text.substring(0, Math.min(text.length(), 48));
            case PRESET_DESCRIPTION -> text.substring(0, Math.min(text.length(), 180));
            case NUMERIC -> text.substring(0, Math.min(text.length(), this.numericEditMaxLength()));
            case HEX -> {
                // A '#' is added if missing, then the total is capped at 9: the '#' plus the 8
                // digits hexDigitsOnly allows.
                String value = text.startsWith("#") ? text : "#" + text;
                int maxLength = 9;
                yield value.substring(0, Math.min(value.length(), maxLength));
            }
            case NONE -> text;
        };
    }

    private void activatePresetNameTextEdit() {
        this.activateTextEditContext(TextEditContext.PRESET_NAME, this.presetNameInput == null ? 0 : this.presetNameInput.length());
    }

    private void activatePresetDescriptionTextEdit() {
        this.activateTextEditContext(TextEditContext.PRESET_DESCRIPTION, this.presetDescriptionInput == null ? 0 : this.presetDescriptionInput.length());
    }

    private String currentTextFieldId() {
        if (this.activeTextEditContext == TextEditContext.PRESET_NAME) {
            return "preset.dialog.name";
        }
        if (this.activeTextEditContext == TextEditContext.PRESET_DESCRIPTION) {
            return "preset.dialog.description";
        }
        if (this.activeTextEditContext == TextEditContext.HEX) {
            return "style.hex";
        }
        if (this.numericEditMode == NumericEditMode.SIZE && this.editingSizeSetting != null) {
            return "size." + this.editingSizeSetting.name();
        }
        if (this.numericEditMode == NumericEditMode.SPACING && this.editingSpacingSetting != null) {
            return "spacing." + this.editingSpacingSetting.name();
        }
        if (this.numericEditMode == NumericEditMode.STYLE_CHANNEL && this.editingStyleChannel != null) {
            return "style.channel." + this.editingStyleChannel.name();
        }
        return "";
    }

    private boolean registerTextFieldClick(String fieldId) {
        long now = System.currentTimeMillis();
        // Two clicks on the same field id within 350 ms count as a double click. Every click
        // restarts the timer, so a third quick click also counts.
        boolean doubleClick = fieldId.equals(this.lastTextFieldId) && now - this.lastTextFieldClickAt <= 350L;
        this.lastTextFieldId = fieldId;
        this.lastTextFieldClickAt = now;
        return doubleClick;
    }

    private void focusTextField(String fieldId, Runnable beginEditing, double mouseX, double mouseY) {
        // beginEditing runs only for a different field. Re-activating resets the cursor and the
        // undo history, which would lose them on every click.
        boolean sameField = fieldId.equals(this.currentTextFieldId());
        if (!sameField) {
            beginEditing.run();
        }

        if (this.registerTextFieldClick(fieldId)) {
            this.selectAllActiveText();
        } else {
            // Extending the selection is only considered when this field was already being edited,
            // since a fresh edit has no anchor yet.
            this.moveActiveTextCursorToMouse(mouseX, mouseY, sameField && Screen.m_96638_());
        }
    }

    private boolean handleActiveTextFieldClick(double mouseX, double mouseY) {
        if (!this.hasActiveTextEdit()) {
            return false;
        }

        String fieldId = this.currentTextFieldId();
        // Clicks with no field id, or outside the active field, are left to other handlers.
        if (fieldId.isEmpty() || !this.isPointInsideCurrentTextField(mouseX, mouseY)) {
            return false;
        }

        if (this.registerTextFieldClick(fieldId)) {
            this.selectAllActiveText();
        } else {
            this.moveActiveTextCursorToMouse(mouseX, mouseY, Screen.m_96638_());
        }
        return true;
    }

    private void moveActiveTextCursorToMouse(double mouseX, double mouseY, boolean extendSelection) {
        ActiveTextFieldLayout layout = this.currentActiveTextFieldLayout();
        if (layout == null) {
            // With no layout, for example when the field's page is not shown, the cursor simply
            // goes to the end.
            this.collapseCursorToEnd();
            return;
        }

        String value = this.activeTextBuffer();
        ActiveTextVisual visual = this.activeTextVisual(layout.textX(), layout.textWidth(), value, layout.centered());
        int cursor = this.cursorForMouse(value, visual, mouseX);
        this.textCursorPos = this.clamp(cursor, this.activeTextMinCursor(), this.activeTextBufferLength());
        if (extendSelection) {
            // selectionStart stays as the anchor and only the end follows the click.
            this.textSelectionEnd = this.textCursorPos;
        } else {
            this.clearTextSelection();
        }
    }

    private int cursorForMouse(String value, ActiveTextVisual visual, double mouseX) {
        String safeValue = value == null ? "" : value;
        int visibleStart = visual.visibleStart();
        int visibleEnd = visual.visibleEnd();
        // Clicks left of the drawn text clamp to 0, which puts the cursor at visibleStart. Clicks
        // past the last visible character fall through to visibleEnd.
        int localX = Math.max(0, (int) Math.round(mouseX) - visual.drawX());
        int currentWidth = 0;
        for (int i = visibleStart; i < visibleEnd; i++) {
            // Widths are measured from visibleStart, not from 0, because drawX is where the
            // visible slice begins.
            int nextWidth = this.f_96547_.m_92895_(safeValue.substring(visibleStart, i + 1));
            // The cursor lands before character i once the click is left of the midpoint between
            // the prefix ending before i and the prefix ending at i. With prefix widths 6 and 12
            // and localX 8, the midpoints are 3 and 9, so the result is index 1.
            if (localX < (currentWidth + nextWidth) / 2) {
                return i;
            }
            currentWidth = nextWidth;
        }
        return visibleEnd;
    }

    private ActiveTextFieldLayout currentActiveTextFieldLayout() {
        return switch (this.activeTextEditContext) {
            case PRESET_NAME -> this.presetDialogTextFieldLayout(false);
            case PRESET_DESCRIPTION -> this.presetDialogTextFieldLayout(true);
            case NUMERIC -> this.currentNumericTextFieldLayout();
            case HEX -> this.hexTextFieldLayout();
            case NONE -> null;
        };
    }

    private ActiveTextFieldLayout presetDialogTextFieldLayout(boolean description) {
        if (this.presetDialogMode == PresetDialogMode.NONE) {
            return null;
        }

        // Dialog fields are inset 18 px on each side, so they are 332 - 36 = 296 px wide. The name
        // sits at y + 54 and the description at y + 98.
        DialogBounds dialog = this.centeredDialog(332, 168);
        int x = dialog.x();
        int y = dialog.y();
        return description
            ? new ActiveTextFieldLayout(x + 18, y + 98, dialog.width() - 36, 16, false)
            : new ActiveTextFieldLayout(x + 18, y + 54, dialog.width() - 36, 16, false);
    }

    private ActiveTextFieldLayout hexTextFieldLayout() {
        if (this.selectedPage != SettingsPage.INTERFACE_STYLE) {
            return null;
        }

        StyleEditorLayout layout = this.currentStyleEditorLayout();
        return new ActiveTextFieldLayout(layout.hexTextX, layout.hexY + 7, layout.hexTextWidth, 9, false);
    }

    private ActiveTextFieldLayout currentNumericTextFieldLayout() {
        if (this.numericEditMode == NumericEditMode.SIZE && this.editingSizeSetting != null) {
            return this.sizeSettingTextFieldLayout(this.editingSizeSetting);
        }
        if (this.numericEditMode == NumericEditMode.SPACING && this.editingSpacingSetting != null) {
            return this.spacingSettingTextFieldLayout(this.editingSpacingSetting);
        }
        if (this.numericEditMode == NumericEditMode.STYLE_CHANNEL && this.editingStyleChannel != null) {
            return this.styleChannelTextFieldLayout(this.editingStyleChannel);
        }
        return null;
    }

    private ActiveTextFieldLayout sizeSettingTextFieldLayout(SizeSetting setting) {
        if (this.selectedPage != SettingsPage.BASIC) {
            return null;
        }

        // cardsTop is contentY + 52 and rows are 34 px apart by ordinal. With contentY 20,
        // ACCESSORY_ROWS (ordinal 1) gets rowY 72 + 32 + 34 = 138.
        int cardsTop = this.contentY + 42 + 10;
        int cardWidth = (this.contentWidth - 42) / 2;
        int leftCardX = this.contentX + 14;
        int rowX = leftCardX + 10;
        int rowY = cardsTop + 24 + 8 + setting.ordinal() * 34;
        CompactNumericRowLayout layout = this.compactNumericRowLayout(rowX, rowY, cardWidth - 20);
        // The 9 px text is centred in the control with at least 4 px above it. A 20 px control
        // gives (20 - 9) / 2 + 1 = 6.
        int textY = layout.controlY() + Math.max(4, (layout.controlHeight() - 9) / 2 + 1);
        return new ActiveTextFieldLayout(layout.valueX() + 4, textY, 26, 9, true);
    }

    private ActiveTextFieldLayout spacingSettingTextFieldLayout(SpacingSetting setting) {
        // Returns null off the sizes page and for on/off settings, which have no text field.
        if (selectedPage != SettingsPage.SIZES_AND_SLOTS || setting.isBoolean()) {
            return null;
        }

        int cardsTop = contentY + 42 + 10;
        // The left column is never narrower than 340 px.
        int leftWidth = Math.max(340, contentWidth - 290);
        int leftX = contentX + 14;

        // Row positions here must mirror how the sizes page lays out its rows: custom rows sit in
        // the first card and universal rows in the card below it. For example, with 3 custom
        // values the section is 36 + 3*34 + 8 = 146 px tall, so universal row 0 starts at cardsTop
        // + 146 + 44.
        int sectionHeight = 36 + SpacingSetting.customValues().size() * 34 + 8;

        int rowX = leftX + 10;
        int rowY;
        if (SpacingSetting.customValues().contains(setting)) {
            int index = SpacingSetting.customValues().indexOf(setting);
            rowY = cardsTop + 24 + 8 + index * 34;
        } else {
            int index = SpacingSetting.universalValues().indexOf(setting);
            rowY = cardsTop + sectionHeight + 12 + 24 + 8 + index * 34;
        }

        CompactNumericRowLayout layout = compactNumericRowLayout(rowX, rowY, leftWidth - 20);
        // This centers the text in the control box with at least 4 px above it. For example, a 20
        // px box and a 9 px font give (20 - 9) / 2 + 1 = 6.
        int textY = layout.controlY() + Math.max(4, (layout.controlHeight() - this.f_96547_.f_92710_) / 2 + 1);
        return new ActiveTextFieldLayout(layout.valueX() + 4, textY, 26, this.f_96547_.f_92710_, true);
    }

    private ActiveTextFieldLayout styleChannelTextFieldLayout(StyleColorChannel channel) {
        if (selectedPage != SettingsPage.INTERFACE_STYLE) {
            return null;
        }

        StyleEditorLayout layout = currentStyleEditorLayout();
        int channelRowY = layout.channelRowY(channel);
        // Uses the same centering as the numeric rows, against the 20 px channel box.
        int textY = channelRowY + Math.max(4, (20 - this.f_96547_.f_92710_) / 2 + 1);
        return new ActiveTextFieldLayout(layout.channelBoxX + 4, textY, layout.channelBoxW - 8, this.f_96547_.f_92710_, true);
    }

    private boolean isPointInsideCurrentTextField(double mouseX, double mouseY) {
        return switch (activeTextEditContext) {
            case NONE -> false;
            case PRESET_NAME, PRESET_DESCRIPTION -> isInsidePresetDialogInput(mouseX, mouseY);
            case NUMERIC -> isInsideCurrentNumericInput(mouseX, mouseY);
            case HEX -> isInsideHexInput(mouseX, mouseY);
        };
    }

    private boolean isInsidePresetDialogInput(double mouseX, double mouseY) {
        if (presetDialogMode == PresetDialogMode.NONE) {
            return false;
        }
        // The 332x168 dialog and its input rectangles must match where the dialog draws them. The
        // description box is at y+90 and 32 tall; otherwise the name box at y+46 and 22 tall is
        // tested.
        DialogBounds dialog = centeredDialog(332, 168);
        int dialogW = dialog.width();
        int x = dialog.x();
        int y = dialog.y();
        if (activeTextEditContext == TextEditContext.PRESET_DESCRIPTION) {
            return contains(mouseX, mouseY, x + 12, y + 90, dialogW - 24, 32);
        }
        return contains(mouseX, mouseY, x + 12, y + 46, dialogW - 24, 22);
    }

    private boolean isInsideHexInput(double mouseX, double mouseY) {
        if (selectedPage != SettingsPage.INTERFACE_STYLE) {
            return false;
        }

        StyleEditorLayout layout = currentStyleEditorLayout();
        return contains(mouseX, mouseY, layout.hexBoxX, layout.hexY, layout.hexBoxW, 22);
    }

    private boolean isInsideCurrentNumericInput(double mouseX, double mouseY) {
        // A mode only counts when its target is set as well. A mode without a target reports the
        // point as outside.
        if (numericEditMode == NumericEditMode.SIZE && editingSizeSetting != null) {
            return sizeSettingContains(editingSizeSetting, mouseX, mouseY);
        }
        if (numericEditMode == NumericEditMode.SPACING && editingSpacingSetting != null) {
            return spacingSettingContains(editingSpacingSetting, mouseX, mouseY);
        }
        if (numericEditMode == NumericEditMode.STYLE_CHANNEL && editingStyleChannel != null) {
            return styleChannelContains(editingStyleChannel, mouseX, mouseY);
        }
        return false;
    }

    /**
     * RGB channels are extracted from the packed color, but alpha is read through its own accessor
     * because it is not part of that value.
     */
    private int getStyleChannelValue(StyleColorChannel channel) {
        PanelStyle style = panelStyleFor(selectedStyleSection);
        int color = selectedStyleField.getColor(style);
        return switch (channel) {
            case RED -> (color >> 16) & 255;
            case GREEN -> (color >> 8) & 255;
            case BLUE -> color & 255;
            case ALPHA -> selectedStyleField.getAlpha(style);
        };
    }

    /**
     * The packed color holds only RGB in its low 24 bits, while alpha is stored separately through
     * setAlpha. The value is clamped to 0..255 first, so it can never spill into a neighbouring
     * channel.
     */
    private void setStyleChannelValue(StyleColorChannel channel, int value) {
        int clampedValue = clamp(value, 0, 255);
        PanelStyle style = panelStyleFor(selectedStyleSection);
        int color = selectedStyleField.getColor(style);
        switch (channel) {
            case RED -> selectedStyleField.setColor(style, (color & 0xFFFF) | (clampedValue << 16));
            // Each mask keeps the other two channels and drops everything above bit 23. For
            // example, 0x336699 with GREEN set to 255 gives (0x336699 & 0xFF00FF) | 0xFF00 =
            // 0x33FF99.
            case GREEN -> selectedStyleField.setColor(style, (color & 0xFF00FF) | (clampedValue << 8));
            case BLUE -> selectedStyleField.setColor(style, (color & 0xFFFF00) | clampedValue);
            case ALPHA -> selectedStyleField.setAlpha(style, clampedValue);
        }
    }

    private void renderStyleActionButtons(GuiGraphics guiGraphics, int x, int y, int width, int mouseX, int mouseY) {
        int rowY = y;
        // Buttons are stacked in enum declaration order, 24 px tall on a 34 px step, which leaves
        // a 10 px gap.
        for (StyleAction action : StyleAction.values()) {
            renderActionButton(guiGraphics, x, rowY, width, 24, action.label(), contains(mouseX, mouseY, x, rowY, width, 24), true, false);
            rowY += 34;
        }
    }

    private void renderInfoPage(GuiGraphics guiGraphics, Component description, Component actionLabel, int mouseX, int mouseY) {
        int cardX = contentX + 16;
        int cardY = contentY + 42 + 12;
        int cardW = contentWidth - 32;
        int cardH = 186;
        drawSectionCard(guiGraphics, cardX, cardY, cardW, cardH, selectedPage.title());
        drawWrappedText(guiGraphics, description, cardX + 14, cardY + 38, cardW - 28, 0xFFC6C6C6);
        int buttonX = cardX + 14;
        int buttonY = cardY + cardH - 38;
        boolean hovered = contains(mouseX, mouseY, buttonX, buttonY, 180, 24);
        // The action button is drawn disabled on the import/export page only.
        boolean enabled = selectedPage != SettingsPage.IMPORT_EXPORT;
        renderActionButton(guiGraphics, buttonX, buttonY, 180, 24, actionLabel, hovered, enabled, false);
    }

    private void renderSizeRow(GuiGraphics guiGraphics, SizeSetting setting, int x, int y, int width, int mouseX, int mouseY) {
        drawInset(guiGraphics, x, y, width, 28, 0xFF1A1A1A);
        CompactNumericRowLayout layout = compactNumericRowLayout(x, y, width);
        // The label is trimmed so it never runs under the value box and buttons on the right.
        guiGraphics.m_280056_(this.f_96547_, trimmed(Component.m_237115_(setting.labelKey()).getString(), width - layout.reservedWidth() - 12), x + 8, y + 10, 0xFFD8D8D8, false);
        renderNumericValueBox(guiGraphics, layout.valueX(), layout.controlY(), 34, layout.controlHeight(), sizeDisplayValue(setting), isEditingSize(setting));
        renderTinyButton(guiGraphics, layout.minusX(), layout.controlY(), 20, layout.controlHeight(), "-", contains(mouseX, mouseY, layout.minusX(), layout.controlY(), 20, layout.controlHeight()));
        renderTinyButton(guiGraphics, layout.plusX(), layout.controlY(), 20, layout.controlHeight(), "+", contains(mouseX, mouseY, layout.plusX(), layout.controlY(), 20, layout.controlHeight()));
        renderTinyButton(guiGraphics, layout.resetX(), layout.controlY(), 20, layout.controlHeight(), "[]", contains(mouseX, mouseY, layout.resetX(), layout.controlY(), 20, layout.controlHeight()));
    }

    private void renderSpacingRow(GuiGraphics guiGraphics, SpacingSetting setting, int x, int y, int width, int mouseX, int mouseY) {
        drawInset(guiGraphics, x, y, width, 28, 0xFF1A1A1A);
        boolean toggle = setting.isBoolean();
        // Toggle rows reserve a fixed 64 px. Numeric rows reserve the shared compact-row width so
        // labels line up with the size rows.
        int controlsWidth = toggle ? 64 : compactNumericRowReservedWidth();
        guiGraphics.m_280056_(this.f_96547_, trimmed(Component.m_237115_(setting.labelKey()).getString(), width - controlsWidth - 18), x + 8, y + 10, 0xFFD8D8D8, false);

        if (toggle) {
            boolean enabled = getSpacingToggleValue(setting);
            int toggleX = x + width - 58 - 6;
            int toggleY = y + 4;
            drawInset(guiGraphics, toggleX, toggleY, 58, 20, enabled ? 0xFF0E8F31 : 0xFF5C5C5C);
            // The inner fill is inset 2 px on every side of the 58x20 box; toggleY + 28 - 10
            // equals toggleY + 18.
            guiGraphics.m_280509_(toggleX + 2, toggleY + 2, toggleX + 58 - 2, toggleY + 28 - 10, enabled ? 0xFF17B541 : 0xFF6C6C6C);
            guiGraphics.m_280653_(this.f_96547_, Component.m_237115_(enabled ? "gui.altcore.state.on" : "gui.altcore.state.off"), toggleX + 29, y + 10, 0xFFF2F2F2);
            // Toggle rows end here and never draw numeric controls.
            return;
        }

        CompactNumericRowLayout layout = compactNumericRowLayout(x, y, width);
        renderNumericValueBox(guiGraphics, layout.valueX(), layout.controlY(), 34, layout.controlHeight(), spacingDisplayValue(setting), isEditingSpacing(setting));
        renderTinyButton(guiGraphics, layout.minusX(), layout.controlY(), 20, layout.controlHeight(), "-", contains(mouseX, mouseY, layout.minusX(), layout.controlY(), 20, layout.controlHeight()));
        renderTinyButton(guiGraphics, layout.plusX(), layout.controlY(), 20, layout.controlHeight(), "+", contains(mouseX, mouseY, layout.plusX(), layout.controlY(), 20, layout.controlHeight()));
        renderTinyButton(guiGraphics, layout.resetX(), layout.controlY(), 20, layout.controlHeight(), "[]", contains(mouseX, mouseY, layout.resetX(), layout.controlY(), 20, layout.controlHeight()));
    }

    private void renderSpacingPreview(GuiGraphics guiGraphics, int x, int y, int width, int height, int spacingX, int spacingY, int horizontalPadding, int verticalPadding, boolean cornersEnabled, DisplayStyleConfig.DisplaySection section) {
        // Height is raised to at least 1 so the fitted scale stays positive. Passing null styles
        // makes each section fall back to the live config style.
        renderStandalonePreview(guiGraphics, x, y, width, Math.max(height, 1), section, null);
    }

    /**
     * One slot spans 16 px. Each extra slot adds the spacing, floored at 1 so a zero spacing still
     * advances. For example, 3 slots at spacing 18 give 16 + 2*18 = 52.
     */
    private int slotSpan(int count, int spacing) {
        if (count <= 1) {
            return 16;
        }
        return 16 + (count - 1) * Math.max(1, spacing);
    }

    private void renderPresetCompositePreview(GuiGraphics guiGraphics, int x, int y, int width, int height) {
        // When no preset styles are loaded, or the map is empty, the current config snapshot is
        // shown instead.
        Map<DisplayStyleConfig.DisplaySection, PanelStyle> styles = this.presetPreviewStyles == null || this.presetPreviewStyles.isEmpty()
                ? DisplayStyleConfig.snapshotStyles()
                : this.presetPreviewStyles;
        // Insets of 8 px on the sides and 6 px top and bottom are clamped at 0 so small boxes pass
        // no negative size.
        renderCompositeInterfacePreview(guiGraphics, x + 8, y + 6, Math.max(0, width - 16), Math.max(0, height - 12), styles);
    }

    /**
     * Falls back per section, so a partial map still renders every section.
     */
    private PanelStyle previewStyle(Map<DisplayStyleConfig.DisplaySection, PanelStyle> styles, DisplayStyleConfig.DisplaySection section) {
        if (styles != null) {
            PanelStyle style = styles.get(section);
            if (style != null) {
                return style;
            }
        }
        return DisplayStyleConfig.getStyle(section);
    }

    private void renderStandalonePreview(GuiGraphics guiGraphics, int x, int y, int width, int height, DisplayStyleConfig.DisplaySection section, Map<DisplayStyleConfig.DisplaySection, PanelStyle> styles) {
        int panelWidth = previewPanelWidth(section);
        int panelHeight = previewPanelHeight(section);
        // A non-positive panel size would make the fit-scale divide by zero, so nothing is drawn.
        if (panelWidth <= 0 || panelHeight <= 0) return;
        // Uniform scale fits the whole panel into the box, then centers it. For example, a 100x50
        // panel in a 200x200 box scales by 2 to 200x100, with its origin 50 px below y.
        float scale = Math.min((float) width / panelWidth, (float) height / panelHeight);
        float scaledW = panelWidth * scale;
        float scaledH = panelHeight * scale;
        float originX = x + (width - scaledW) / 2.0F;
        float originY = y + (height - scaledH) / 2.0F;
        // The pose is pushed before the translate and scale and popped afterwards, so the
        // transform affects only this section.
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(originX, originY, 0.0F);
        guiGraphics.m_280168_().m_85841_(scale, scale, 1.0F);
        renderPreviewSection(guiGraphics, 0, 0, section, styles);
        guiGraphics.m_280168_().m_85849_();
    }

    private void renderPreviewSection(GuiGraphics guiGraphics, int x, int y, DisplayStyleConfig.DisplaySection section, Map<DisplayStyleConfig.DisplaySection, PanelStyle> styles) {
        switch (section) {
            case PLAYER -> renderPreviewPlayerPanel(guiGraphics, x, y, styles, false);
            case BACKPACK -> renderPreviewBackpackPanel(guiGraphics, x, y, styles);
            case ACCESSORIES -> renderPreviewAccessoryPanel(guiGraphics, x, y, styles);
            case UNIVERSAL -> renderPreviewUniversalPanel(guiGraphics, x, y, styles);
            case CRAFTING -> renderPreviewCraftingPanel(guiGraphics, x, y, styles);
            // Sections without a preview draw nothing.
            default -> {
            }
        }
    }

    private void renderPreviewGridPanel(GuiGraphics guiGraphics, int x, int y, Component title, PanelStyle style, int totalSlots, int maxVisibleColumns, int maxVisibleRows, int stepX, int stepY, int horizontalPadding, int verticalPadding, boolean decorativeCorners, PreviewPanelKind panelKind, DisplayStyleConfig.DisplaySection section) {
        int visibleColumns = previewVisibleColumns(totalSlots, maxVisibleColumns);
        int totalRows = previewTotalRows(totalSlots, maxVisibleColumns);
        int visibleRows = previewVisibleRows(totalRows, maxVisibleRows);
        int panelWidth = previewGridPanelWidth(stepX, horizontalPadding, totalSlots, maxVisibleColumns, maxVisibleRows);
        int panelHeight = previewGridPanelHeight(stepY, verticalPadding, totalSlots, maxVisibleColumns, maxVisibleRows);
        int headerHeight = previewHeaderHeight(section);
        int contentX = x + horizontalPadding;
        int contentY = y + headerHeight + verticalPadding;

        renderExactPreviewPanel(guiGraphics, x, y, panelWidth, panelHeight, title, style, decorativeCorners, headerHeight);

        DisplayStyleRenderer.SlotBaseStyle slotStyle = DisplayStyleRenderer.slotBaseStyle(style);
        // Only cells that fit the visible window are drawn, filled row by row.
        int visibleCells = Math.min(totalSlots, visibleColumns * visibleRows);
        List<PreviewIconCommand> pendingIcons = new ArrayList<>();
        DisplayStyleRenderer.beginSlotBaseBatch();
        try {
            for (int index = 0; index < visibleCells; index++) {
                int row = index / visibleColumns;
                int col = index % visibleColumns;
                int slotX = contentX + col * stepX;
                int slotY = contentY + row * stepY;
                renderPreviewSlotBatched(guiGraphics, slotX, slotY, slotStyle, panelKind.iconForIndex(index), pendingIcons);
            }
        } finally {
            DisplayStyleRenderer.flushSlotBaseBatch(guiGraphics);
        }
        renderPreviewSlotIcons(guiGraphics, pendingIcons);

        // The scrollbar appears only when the rows overflow the visible window.
        if (totalRows > visibleRows) {
            // The track starts one padding to the right of the last visible slot, whose 16px width
            // is added to its column offset.
            int trackX = contentX + (visibleColumns - 1) * stepX + 16 + horizontalPadding;
            int barY = contentY;
            int desiredBarH = Math.max(12, visibleRows * stepY - 4);
            int availableBarH = Math.max(12, panelHeight - headerHeight - verticalPadding * 2);
            // The bar is as tall as the visible rows minus 4, but no taller than the panel's
            // content area, and never below 12. For example, 5 rows at step 18 want 86 px; with an
            // available height of 80, it gets 80.
            int barH = Math.min(desiredBarH, availableBarH);
            DisplayStyleRenderer.renderScrollbar(guiGraphics, trackX, barY, barH, 0.0F, visibleRows, totalRows, -1, -1, style);
        }
    }

    /**
     * The window is fixed at 4 columns by 4 rows regardless of slot count. Unlike the general grid
     * panel, this one always draws the scrollbar.
     */
    private void renderPreviewFixedScrollGridPanel(GuiGraphics guiGraphics, int x, int y, Component title, PanelStyle style, int totalSlots, int stepX, int stepY, int horizontalPadding, int verticalPadding, boolean decorativeCorners, PreviewPanelKind panelKind, DisplayStyleConfig.DisplaySection section) {
        int visibleColumns = 4;
        int visibleRows = 4;
        int totalRows = previewTotalRows(totalSlots, visibleColumns);
        int panelWidth = previewFixedScrollGridPanelWidth(stepX, horizontalPadding);
        int panelHeight = previewFixedScrollGridPanelHeight(stepY, verticalPadding, section);
        int headerHeight = previewHeaderHeight(section);
        int contentX = x + horizontalPadding;
        int contentY = y + headerHeight + verticalPadding;

        renderExactPreviewPanel(guiGraphics, x, y, panelWidth, panelHeight, title, style, decorativeCorners, headerHeight);

        DisplayStyleRenderer.SlotBaseStyle slotStyle = DisplayStyleRenderer.slotBaseStyle(style);
        int visibleCells = Math.min(totalSlots, visibleColumns * visibleRows);
        List<PreviewIconCommand> pendingIcons = new ArrayList<>();
        DisplayStyleRenderer.beginSlotBaseBatch();
        try {
            for (int index = 0; index < visibleCells; index++) {
                int row = index / visibleColumns;
                int col = index % visibleColumns;
                int slotX = contentX + col * stepX;
                int slotY = contentY + row * stepY;
                renderPreviewSlotBatched(guiGraphics, slotX, slotY, slotStyle, panelKind.iconForIndex(index), pendingIcons);
            }
        } finally {
            DisplayStyleRenderer.flushSlotBaseBatch(guiGraphics);
        }
        renderPreviewSlotIcons(guiGraphics, pendingIcons);

        int trackX = contentX + (visibleColumns - 1) * stepX + 16 + horizontalPadding;
        int barY = contentY;
        int desiredBarH = Math.max(12, visibleRows * stepY - 4);
        int availableBarH = Math.max(12, panelHeight - headerHeight - verticalPadding * 2);
        int barH = Math.min(desiredBarH, availableBarH);
        // The total is never allowed below the visible row count. A panel with fewer slots than
        // the 4x4 window still gets a full, non-scrolling bar.
        DisplayStyleRenderer.renderScrollbar(guiGraphics, trackX, barY, barH, 0.0F, visibleRows, Math.max(visibleRows, totalRows), -1, -1, style);
    }

    private void renderExactPreviewPanel(GuiGraphics guiGraphics, int x, int y, int width, int height, Component title, PanelStyle style, boolean accentDecorations, int headerHeight) {
        // With no header, the shared base renderer draws the whole panel. Otherwise the layers are
        // composed here in order: background, header, header border, body border, then title text
        // last so it stays on top.
        if (headerHeight <= 0) {
            DisplayStyleRenderer.renderPanelBase(guiGraphics, x, y, width, height, style);
        } else {
            int bg = PanelStyle.argb(style.backgroundColor, style.backgroundAlpha);
            guiGraphics.m_280509_(x, y, x + width, y + height, bg);
            DisplayStyleRenderer.renderHeader(guiGraphics, x, y, width, headerHeight, style);
            UniversalGuiAdapterSupport.renderHeaderBorderOverlay(guiGraphics, x, y, width, headerHeight, height, style);
            int border = PanelStyle.argb(style.borderColor, style.borderAlpha);
            DisplayStyleRenderer.renderPanelBodyBorder(guiGraphics, x, y, width, height, headerHeight, border, headerPanelDividerLinesEnabled);
            renderPreviewHeaderText(guiGraphics, x, y, width, headerHeight, title.getString(), style);
        }
        if (!accentDecorations) {
            return;
        }
        int accent = PanelStyle.argb(style.borderColor, style.borderAlpha);
        if (headerHeight > 0) {
            // Corners frame only the body below the header. The divider flag decides whether the
            // top corner edge is drawn.
            DisplayStyleRenderer.renderDisplayCorners(guiGraphics, x, y + headerHeight, width, height - headerHeight, accent, headerPanelDividerLinesEnabled ? 1 : 0, 1);
        } else {
            DisplayStyleRenderer.renderDisplayCorners(guiGraphics, x, y, width, height, accent, 1, 1);
        }
    }

    private void renderPreviewHeaderText(GuiGraphics guiGraphics, int x, int y, int width, int headerHeight, String title, PanelStyle style) {
        int innerWidth = Math.max(1, width - 8);
        // The title is drawn at 0.85 scale, so the unscaled width budget is widened to match. A
        // 100 px panel gives 92 px inner, which allows about 108 unscaled px.
        String fitted = trimmed(title, Math.max(1, (int)Math.floor(innerWidth / PREVIEW_HEADER_TEXT_SCALE)));
        int textHeight = Math.max(1, Math.round(f_96547_.f_92710_ * PREVIEW_HEADER_TEXT_SCALE));
        // This centers the scaled text in the header, then nudges it down 1 px with divider lines
        // or 2 px without.
        int textY = y + (headerHeight - textHeight) / 2 + (headerPanelDividerLinesEnabled ? 1 : 2);
        drawScaledString(guiGraphics, fitted, x + 4, textY, PanelStyle.argb(style.headerTextColor, style.headerTextAlpha), PREVIEW_HEADER_TEXT_SCALE);
    }

    private void renderPreviewSlot(GuiGraphics guiGraphics, int x, int y, PanelStyle style, PreviewSlotIcon icon) {
        renderPreviewSlot(guiGraphics, x, y, DisplayStyleRenderer.slotBaseStyle(style), icon);
    }

    private void renderPreviewSlot(GuiGraphics guiGraphics, int x, int y, DisplayStyleRenderer.SlotBaseStyle style, PreviewSlotIcon icon) {
        DisplayStyleRenderer.renderSlotBase(guiGraphics, x, y, style);
        if (icon != null) {
            renderPreviewSlotIcon(guiGraphics, icon, x + 1, y + 1);
        }
    }

    private void renderUniversalSlotAccentPreview(GuiGraphics guiGraphics, int x, int y, PanelStyle style, int color, int alpha) {
        // Alpha is clamped to 0..255 before packing so that an out-of-range value cannot spill
        // into the colour bits.
        int argb = PanelStyle.argb(color, PanelStyle.clamp(alpha, 0, 255));
        if (!style.accentUnderlayEnabled) {
            return;
        }
        // Pulsing overlay alpha oscillates between 30 and 68, capped by the accent alpha
        int fillAlpha = style.accentPulseEnabled
                ? Math.min(argb >>> 24, 30 + (int)(Math.abs(Math.sin(System.nanoTime() * 0.0000000015D)) * 38.0D))
                : Math.min(argb >>> 24, STATIC_OUTPUT_ACCENT_PREVIEW_ALPHA);
        if (fillAlpha > 0) {
            // With an inner border the fill is inset 1 px so it does not cover the outline drawn
            // afterwards.
            int overlayInset = style.slotInnerBorderEnabled ? 1 : 0;
            // The computed fill alpha replaces the accent's own alpha; only the RGB bits are kept.
            guiGraphics.m_280509_(x + overlayInset, y + overlayInset, x + 16 - overlayInset, y + 16 - overlayInset, (fillAlpha << 24) | (argb & 0x00FFFFFF));
        }
        renderUniversalSlotAccentPreviewBorder(guiGraphics, x, y, argb, style);
    }

    private void renderUniversalSlotAccentPreviewBorder(GuiGraphics guiGraphics, int x, int y, int argb, PanelStyle style) {
        // Nothing is drawn when the inner border is off or the accent is fully transparent.
        if (!style.slotInnerBorderEnabled || (argb >>> 24) <= 0) {
            return;
        }
        DisplayStyleRenderer.renderOutline(guiGraphics, x, y, 16, 16, argb);
    }

    /**
     * Slot bases are drawn now and icons are only queued. The caller must pass the same list to
     * renderPreviewSlotIcons afterwards so every icon draws above every base. The list is never
     * cleared here.
     */
    private void renderPreviewSlotBatched(GuiGraphics guiGraphics, int x, int y, DisplayStyleRenderer.SlotBaseStyle style, PreviewSlotIcon icon, List<PreviewIconCommand> pendingIcons) {
        DisplayStyleRenderer.renderSlotBase(guiGraphics, x, y, style);
        if (icon != null) {
            pendingIcons.add(new PreviewIconCommand(icon, x + 1, y + 1));
        }
    }

    private void renderPreviewSlotIcons(GuiGraphics guiGraphics, List<PreviewIconCommand> pendingIcons) {
        for (PreviewIconCommand command : pendingIcons) {
            renderPreviewSlotIcon(guiGraphics, command.icon(), command.x(), command.y());
        }
    }

    private void renderPreviewSlotIcon(GuiGraphics guiGraphics, PreviewSlotIcon icon, int x, int y) {
        // A null icon fails on this switch, so callers check for null first.
        ResourceLocation texture = switch (icon) {
            case HELMET -> PREVIEW_HELMET_TEXTURE;
            case CHEST -> PREVIEW_CHEST_TEXTURE;
            case LEGS -> PREVIEW_LEGS_TEXTURE;
            case BOOTS -> PREVIEW_BOOTS_TEXTURE;
            case OFFHAND -> PREVIEW_HAND_TEXTURE;
            case BACKPACK -> PREVIEW_BACKPACK_TEXTURE;
            case LOCK -> PREVIEW_LOCK_TEXTURE;
        };
        // A 14x14 icon at slot position + 1 sits inside the 16x16 slot with a 1 px margin.
        guiGraphics.m_280163_(texture, x, y, 0.0F, 0.0F, 14, 14, 14, 14);
    }

    private int previewHeaderHeight(DisplayStyleConfig.DisplaySection section) {
        // Crafting previews never get a title bar, whatever the toggle says.
        if (section == DisplayStyleConfig.DisplaySection.CRAFTING) {
            return 0;
        }
        return showPanelTitleBars ? PREVIEW_HEADER_HEIGHT : 0;
    }

    private int previewPlayerContentWidth() {
        // 160 px equals 8 steps at the default 20. A step of 18 scales it to 144, giving 160 px of
        // content.
        return previewScaleOffset(160, previewCustomStepX()) + 16;
    }

    private int previewPlayerContentHeight() {
        return previewScaleOffset(PREVIEW_HOTBAR_Y, previewCustomStepY()) + 16;
    }

    private int previewPlayerPanelWidth() {
        return previewPlayerContentWidth() + customPanelHorizontalPadding * 2;
    }

    private int previewPlayerPanelHeight() {
        return previewHeaderHeight(DisplayStyleConfig.DisplaySection.PLAYER) + previewPlayerContentHeight() + customPanelVerticalPadding * 2;
    }

    private int previewCraftingPanelWidth() {
        // With step 20 and padding 4 this is 20 + 16 + 24 + 16 + 8 = 84.
        return previewCustomStepX() + 16 + 24 + 16 + customPanelHorizontalPadding * 2;
    }

    private int previewCraftingPanelHeight() {
        return previewHeaderHeight(DisplayStyleConfig.DisplaySection.CRAFTING) + previewCustomStepY() + 16 + customPanelVerticalPadding * 2;
    }

    private int previewUniversalPanelWidth() {
        // Same shape as the crafting width but with two steps. Step 18 and padding 4 give 36 + 56
        // + 8 = 100.
        return previewUniversalStepX() * 2 + 16 + 24 + 16 + universalPanelHorizontalPadding * 2;
    }

    private int previewUniversalPanelHeight() {
        return previewHeaderHeight(DisplayStyleConfig.DisplaySection.UNIVERSAL) + previewUniversalStepY() * 2 + 16 + universalPanelVerticalPadding * 2;
    }

    private int previewPanelWidth(DisplayStyleConfig.DisplaySection section) {
        return switch (section) {
            case PLAYER -> previewPlayerPanelWidth();
            case BACKPACK -> previewFixedScrollGridPanelWidth(previewCustomStepX(), customPanelHorizontalPadding);
            case ACCESSORIES -> previewFixedScrollGridPanelWidth(previewCustomStepX(), customPanelHorizontalPadding);
            case UNIVERSAL -> previewUniversalPanelWidth();
            case CRAFTING -> previewCraftingPanelWidth();
        };
    }

    private int previewPanelHeight(DisplayStyleConfig.DisplaySection section) {
        return switch (section) {
            case PLAYER -> previewPlayerPanelHeight();
            case BACKPACK -> previewFixedScrollGridPanelHeight(previewCustomStepY(), customPanelVerticalPadding, DisplayStyleConfig.DisplaySection.BACKPACK);
            case ACCESSORIES -> previewFixedScrollGridPanelHeight(previewCustomStepY(), customPanelVerticalPadding, DisplayStyleConfig.DisplaySection.ACCESSORIES);
            case UNIVERSAL -> previewUniversalPanelHeight();
            case CRAFTING -> previewCraftingPanelHeight();
        };
    }

    // Fixed 4x4 grid plus 5 px reserved for the scrollbar
    private int previewFixedScrollGridPanelWidth(int stepX, int innerPadding) {
        // 3 steps plus one slot spans 4 columns. Step 18 and padding 5 give 54 + 16 + 10 + 5 = 85.
        return 3 * stepX + 16 + innerPadding * 2 + 5;
    }

    private int previewFixedScrollGridPanelHeight(int stepY, int innerPadding, DisplayStyleConfig.DisplaySection section) {
        return previewHeaderHeight(section) + 3 * stepY + 16 + innerPadding * 2;
    }

    private int previewGridPanelWidth(int stepX, int innerPadding, int itemCount, int maxColumns, int maxRows) {
        int columns = previewVisibleColumns(itemCount, maxColumns);
        int width = (columns - 1) * stepX + 16 + innerPadding * 2;
        // The scrollbar width is added only when rows overflow. For example, 10 items with 4
        // columns give 3 rows; with at most 2 visible rows that adds 5 px.
        if (previewTotalRows(itemCount, maxColumns) > previewVisibleRows(previewTotalRows(itemCount, maxColumns), maxRows)) {
            width += 5;
        }
        return width;
    }

    private int previewGridPanelHeight(int stepY, int innerPadding, int itemCount, int maxColumns, int maxRows) {
        int totalRows = previewTotalRows(itemCount, maxColumns);
        int rows = previewVisibleRows(totalRows, maxRows);
        return previewHeaderHeight(DisplayStyleConfig.DisplaySection.ACCESSORIES) + (rows - 1) * stepY + 16 + innerPadding * 2;
    }

    private int previewVisibleColumns(int itemCount, int maxColumns) {
        // Zero or negative counts and limits are treated as 1, so a grid never has zero columns.
        return Math.max(1, Math.min(Math.max(1, maxColumns), Math.max(1, itemCount)));
    }

    private int previewTotalRows(int itemCount, int maxColumns) {
        int columns = previewVisibleColumns(itemCount, maxColumns);
        // This is ceiling division. 10 items over 4 columns give 3 rows, and 0 items still give 1.
        return Math.max(1, (Math.max(1, itemCount) + columns - 1) / columns);
    }

    private int previewVisibleRows(int totalRows, int maxRows) {
        return Math.max(1, Math.min(Math.max(1, maxRows), Math.max(1, totalRows)));
    }

    private int previewCustomStepX() {
        // Spacing is clamped to at least 1 so that layout sums never shrink or go negative from a
        // zero or negative setting.
        return Math.max(1, customSlotSpacingX);
    }

    private int previewCustomStepY() {
        return Math.max(1, customSlotSpacingY);
    }

    private int previewUniversalStepX() {
        return Math.max(1, universalSlotSpacingX);
    }

    private int previewUniversalStepY() {
        return Math.max(1, universalSlotSpacingY);
    }

    // Scales a layout offset by the configured step relative to the default step of 20
    private int previewScaleOffset(int designOffset, int customStep) {
        if (designOffset <= 0) {
            // Non-positive offsets collapse to 0 rather than scaling.
            return 0;
        }
        // For example, 146 at step 18 gives round(131.4) = 131.
        return Math.max(0, Math.round(designOffset * (customStep / (float) PREVIEW_BASE_SLOT_STEP)));
    }

    private int previewBackpackSlotCount() {
        // The preview always shows at least 9 backpack slots, even if the configured maximum is
        // lower.
        return Math.max(9, BackpackHandler.getConfiguredMaxSlots());
    }

    private void drawScaledString(GuiGraphics guiGraphics, String text, int x, int y, int color, float scale) {
        if (text == null || text.isEmpty()) {
            return;
        }
        int previewColor = PanelStyle.normalizeMinecraftFontColor(color);
        // Text whose normalized colour is fully transparent is skipped entirely.
        if ((previewColor >>> 24) == 0) {
            return;
        }
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(x, y, 0.0F);
        guiGraphics.m_280168_().m_85841_(scale, scale, 1.0F);
        guiGraphics.m_280056_(f_96547_, text, 0, 0, previewColor, false);
        guiGraphics.m_280168_().m_85849_();
    }

    private int scaledLineHeight(float scale) {
        return Math.max(1, Math.round(f_96547_.f_92710_ * scale));
    }

    private int scaledTextWidth(String text, float scale) {
        if (text == null || text.isEmpty()) {
            return 0;
        }
        return Math.max(0, Math.round(f_96547_.m_92895_(text) * scale));
    }

    private String trimmedScaled(String text, int maxWidth, float scale) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        // The scale is floored at 0.01 to avoid dividing by zero. A 100 px limit at 1.1 scale
        // allows 90 unscaled px.
        int unscaledWidth = Math.max(1, (int)Math.floor(maxWidth / Math.max(0.01F, scale)));
        return trimmed(text, unscaledWidth);
    }

    private void renderToggleRow(GuiGraphics guiGraphics, ToggleSetting setting, int x, int y, int width, int mouseX, int mouseY) {
        boolean hovered = contains(mouseX, mouseY, x, y, width, 28);
        drawInset(guiGraphics, x, y, width, 28, hovered ? 0xFF1D1D1D : 0xFF191919);
        // The label budget leaves room for the 58 px chip plus 18 px of margin.
        guiGraphics.m_280056_(f_96547_, trimmed(Component.m_237115_(setting.labelKey()).getString(), width - 58 - 18), x + 8, y + 10, 0xFFD8D8D8, false);

        boolean value = getToggleValue(setting);
        int chipWidth = 58;
        int chipX = x + width - chipWidth - 6;
        int chipY = y + 4;
        drawInset(guiGraphics, chipX, chipY, chipWidth, 20, value ? 0xFF0E8F31 : 0xFF5C5C5C);
        // chipY + 28 - 10 = chipY + 18, which keeps the fill 2 px inside the 20 px high chip on
        // every side.
        guiGraphics.m_280509_(chipX + 2, chipY + 2, chipX + chipWidth - 2, chipY + 28 - 10, value ? 0xFF17B541 : 0xFF6C6C6C);
        // The state text is centered on the chip and shares the label's baseline at y + 10.
        guiGraphics.m_280653_(f_96547_, Component.m_237115_(value ? "gui.altcore.state.on" : "gui.altcore.state.off"), chipX + chipWidth / 2, y + 10, 0xFFF2F2F2);
    }

    private void drawSectionCard(GuiGraphics guiGraphics, int x, int y, int width, int height, Component title) {
        drawChrome(guiGraphics, x, y, width, height, false);
        int titleWidth = width - 20;
        String fittedTitle = trimmedScaled(title.getString(), titleWidth, SETTINGS_SECTION_TITLE_TEXT_SCALE);
        drawScaledString(guiGraphics, fittedTitle, x + 10, y + 7, 0xFFE0AC55, SETTINGS_SECTION_TITLE_TEXT_SCALE);
        // This draws a 1 px separator at y + 23, just under the scaled title.
        guiGraphics.m_280509_(x + 8, y + 24 - 1, x + width - 8, y + 24, 0x33241A07);
    }

    private void drawChrome(GuiGraphics guiGraphics, int x, int y, int width, int height, boolean subtle) {
        int top = subtle ? 0xFF222222 : 0xFF252525;
        int bottom = subtle ? 0xFF141414 : 0xFF121212;
        // All of the chrome quads go into one batch instead of separate draws.
        drawUiQuadBatch(guiGraphics, (buffer, matrix) -> {
            addVerticalGradientRect(buffer, matrix, x, y, x + width, y + height, top, bottom);
            addRect(buffer, matrix, x, y, x + width, y + 1, 0xFF4E4E4E);
            addRect(buffer, matrix, x, y, x + 1, y + height, 0xFF444444);
            addRect(buffer, matrix, x, y + height - 1, x + width, y + height, 0xFF060606);
            addRect(buffer, matrix, x + width - 1, y, x + width, y + height, 0xFF060606);
            addRect(buffer, matrix, x + 1, y + 1, x + width - 1, y + 2, 0x44111111);
        });
    }

    private void drawInset(GuiGraphics guiGraphics, int x, int y, int width, int height, int fillColor) {
        drawUiQuadBatch(guiGraphics, (buffer, matrix) -> {
            addRect(buffer, matrix, x, y, x + width, y + height, fillColor);
            addRect(buffer, matrix, x, y, x + width, y + 1, 0xFF494949);
            addRect(buffer, matrix, x, y, x + 1, y + height, 0xFF424242);
            addRect(buffer, matrix, x, y + height - 1, x + width, y + height, 0xFF090909);
            addRect(buffer, matrix, x + width - 1, y, x + width, y + height, 0xFF090909);
        });
    }

    private static PanelStyle createSettingsScrollbarStyle() {
        PanelStyle style = new PanelStyle();
        // Colours here carry no alpha; opacity is set separately through the alpha fields.
        style.scrollbarTrackColor = SETTINGS_SCROLLBAR_TRACK_COLOR;
        style.scrollbarTrackAlpha = 255;
        style.scrollbarThumbColor = SETTINGS_SCROLLBAR_THUMB_COLOR;
        style.scrollbarThumbAlpha = 255;
        return style;
    }

    private void renderTinyButton(GuiGraphics guiGraphics, int x, int y, int width, int height, String label, boolean hovered) {
        drawInset(guiGraphics, x, y, width, height, hovered ? 0xFF2A2A2A : 0xFF212121);
        // "[]" is drawn as the reset icon instead of text
        if ("[]".equals(label)) {
            // The box is kept at least 1x1 because renderSettingsGuiIcon draws nothing for a zero
            // or negative size.
            renderSettingsGuiIcon(guiGraphics, SettingsGuiIcon.RESET, x + 1, y + 1, Math.max(1, width - 2), Math.max(1, height - 2));
            return;
        }
        // The label is centered vertically using the font line height, then shifted down 1 px.
        int labelY = y + (height - f_96547_.f_92710_) / 2 + 1;
        // Labels always get at least 8 px of width, even on very narrow buttons.
        String fitted = trimmed(label, Math.max(8, width - 8));
        guiGraphics.m_280137_(f_96547_, fitted, x + width / 2, labelY, 0xFFF0F0F0);
    }

    private void renderSettingsGuiIcon(GuiGraphics guiGraphics, SettingsGuiIcon icon, int x, int y, int width, int height) {
        if (icon == null || width <= 0 || height <= 0) {
            return;
        }
        // These factors map the 168x167 source cell onto the requested box. For a 10x10 box,
        // scaleX = 10 / 168, about 0.06.
        float scaleX = width / (float) SETTINGS_GUI_ICON_WIDTH;
        float scaleY = height / (float) SETTINGS_GUI_ICON_HEIGHT;
        // Translation comes before scaling, so x and y stay in unscaled screen pixels and the cell
        // is drawn at the local origin.
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(x, y, 0.0F);
        guiGraphics.m_280168_().m_85841_(scaleX, scaleY, 1.0F);
        // The 1351x167 sheet size must match the strip that u() indexes into, or icons sample the
        // wrong region.
        guiGraphics.m_280163_(SETTINGS_GUI_TEXTURE, 0, 0, icon.u(), 0.0F, SETTINGS_GUI_ICON_WIDTH, SETTINGS_GUI_ICON_HEIGHT, SETTINGS_GUI_TEXTURE_WIDTH, SETTINGS_GUI_TEXTURE_HEIGHT);
        guiGraphics.m_280168_().m_85849_();
    }

    private int compactNumericRowReservedWidth() {
        // This evaluates to 114 px.
        return 190 - 76;
    }

    /**
     * Controls are placed right to left: a 6-pixel margin, three 20-pixel buttons with 4-pixel
     * gaps, then a 34-pixel value box after a 6-pixel gap. E.g. x=0, width=300 gives reset 274,
     * plus 250, minus 226, value 186.
     */
    private CompactNumericRowLayout compactNumericRowLayout(int x, int y, int width) {
        int controlHeight = 20;
        int controlY = y + 4;
        int resetX = x + width - 6 - 20;
        int plusX = resetX - 4 - 20;
        int minusX = plusX - 4 - 20;
        int valueX = minusX - 6 - 34;
        return new CompactNumericRowLayout(valueX, minusX, plusX, resetX, controlY, controlHeight, compactNumericRowReservedWidth());
    }

    private void renderActionButton(GuiGraphics guiGraphics, int x, int y, int width, int height, Component label, boolean hovered, boolean enabled, boolean primary) {
        renderActionButton(guiGraphics, x, y, width, height, label, hovered, enabled, primary ? ActionButtonTone.CONFIRM : ActionButtonTone.NEUTRAL);
    }

    private void renderActionButton(GuiGraphics guiGraphics, int x, int y, int width, int height, Component label, boolean hovered, boolean enabled, ActionButtonTone tone) {
        int fill;
        int textColor;
        // A disabled button ignores tone and hover.
        if (!enabled) {
            fill = 0xFF2A2A2A;
            textColor = 0xFF8A8A8A;
        } else {
            fill = switch (tone) {
                case CONFIRM -> hovered ? 0xFF246C36 : 0xFF1B562A;
                case DANGER -> hovered ? 0xFF7A2B2B : 0xFF612121;
                case NEUTRAL -> hovered ? 0xFF313131 : 0xFF262626;
            };
            textColor = 0xFFECECEC;
        }
        drawInset(guiGraphics, x, y, width, height, fill);
        // The label is trimmed to the inner width, but never to less than 8.
        String drawLabel = trimmed(label.getString(), Math.max(8, width - 10));
        // Text is centred but kept at least 4 pixels from the top and left edges, even when it is
        // wider than the button.
        int textY = y + Math.max(4, (height - this.f_96547_.f_92710_) / 2);
        int textX = x + Math.max(4, (width - this.f_96547_.m_92895_(drawLabel)) / 2);
        guiGraphics.m_280056_(this.f_96547_, drawLabel, textX, textY, textColor, false);
    }

    private void drawWrappedText(GuiGraphics guiGraphics, Component text, int x, int y, int width, int color) {
        List<?> lines = this.f_96547_.m_92923_(text, width);
        int drawY = y;
        for (Object line : lines) {
            guiGraphics.m_280649_(this.f_96547_, (FormattedCharSequence)line, x, drawY, color, false);
            // Each wrapped line advances by f_92710_ plus one pixel.
            drawY += this.f_96547_.f_92710_ + 1;
        }
    }

    /**
     * Strict comparisons, so a row that only touches an edge of the viewport does not count; y=0,
     * height=10 against a viewport starting at 10 is false.
     */
    private boolean intersectsViewportY(int y, int height, int viewportY, int viewportHeight) {
        return y + height > viewportY && y < viewportY + viewportHeight;
    }

    private void enableVirtualScissor(GuiGraphics guiGraphics, int x, int y, int width, int height) {
        // Virtual coordinates map to screen as renderOrigin + value * layoutScale. The start is
        // floored and the end ceiled so partly covered pixels stay visible; e.g. x=10, width=5,
        // scale 1.5 gives columns origin+15 to origin+23.
        int screenX1 = this.renderOriginX + (int)Math.floor((double)((float)x * this.layoutScale));
        int screenY1 = this.renderOriginY + (int)Math.floor((double)((float)y * this.layoutScale));
        int screenX2 = this.renderOriginX + (int)Math.ceil((double)((float)(x + width) * this.layoutScale));
        int screenY2 = this.renderOriginY + (int)Math.ceil((double)((float)(y + height) * this.layoutScale));
        // Math.max keeps the rectangle from inverting when width or height is negative.
        guiGraphics.m_280588_(screenX1, screenY1, Math.max(screenX1, screenX2), Math.max(screenY1, screenY2));
    }

    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button != 0) {
            return super.m_6375_(mouseX, mouseY, button);
        }

        double virtualMouseX = toVirtualX(mouseX);
        double virtualMouseY = toVirtualY(mouseY);

        // Dialogs are checked in priority order: a pending critical confirmation swallows every
        // left click, then the built-in preset save dialog, before any text field or inline edit
        // sees it.
        if (this.criticalConfirmAction != CriticalConfirmAction.NONE) {
            return handleCriticalConfirmDialogClick(virtualMouseX, virtualMouseY);
        }
        if (this.builtInPresetSaveDialogMode != BuiltInPresetSaveDialogMode.NONE) {
            return handleBuiltInPresetSaveDialogClick(virtualMouseX, virtualMouseY);
        }
        // A click inside the active text field is handled before the inline edit is committed, so
        // clicking within the field keeps editing instead of closing it.
        if (handleActiveTextFieldClick(virtualMouseX, virtualMouseY)) {
            return true;
        }
        // Any other click commits the pending inline edit first, so the style and preset dialogs,
        // footer and page handlers below always see the committed value.
        if (hasActiveInlineEdit()) {
            commitActiveInlineEdit();
        }

        if (this.styleExitDialogMode != StyleExitDialogMode.NONE) {
            return handleStyleExitDialogClick(virtualMouseX, virtualMouseY);
        }
        if (this.presetDialogMode != PresetDialogMode.NONE) {
            return handlePresetDialogClick(virtualMouseX, virtualMouseY);
        }

        if (handleFooterClick(virtualMouseX, virtualMouseY)) {
            return true;
        }
        if (handleNavClick(virtualMouseX, virtualMouseY)) {
            return true;
        }

        switch (this.selectedPage) {
            case BASIC -> {
                if (handleBasicPageClick(virtualMouseX, virtualMouseY)) {
                    return true;
                }
            }
            case SIZES_AND_SLOTS -> {
                if (handleSizesAndSlotsClick(virtualMouseX, virtualMouseY)) {
                    return true;
                }
            }
            case INTERFACE_STYLE -> {
                if (handleInterfaceStyleClick(virtualMouseX, virtualMouseY)) {
                    return true;
                }
            }
            case PRESETS -> {
                if (handlePresetsClick(virtualMouseX, virtualMouseY)) {
                    return true;
                }
            }
            case ADVANCED -> {
                if (handleAdvancedClick(virtualMouseX, virtualMouseY)) {
                    return true;
                }
            }
            default -> {
                if (handleInfoPageClick(virtualMouseX, virtualMouseY)) {
                    return true;
                }
            }
        }
        // The parent receives the raw screen coordinates, not the virtual ones used by the
        // handlers above.
        if (!super.m_6375_(mouseX, mouseY, button)) {
            return false;
        }
        return true;
    }

    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        double virtualMouseX = toVirtualX(mouseX);
        double virtualMouseY = toVirtualY(mouseY);
        if (handleMouseScroll(virtualMouseX, virtualMouseY, delta)) {
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        double virtualMouseX = toVirtualX(mouseX);
        double virtualMouseY = toVirtualY(mouseY);
        if (button == 0 && handleMouseDrag(virtualMouseX, virtualMouseY)) {
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    /**
     * Releasing the left button ends every drag at once, so no picker or scrollbar keeps following
     * the mouse after release.
     */
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        if (button == 0) {
            this.draggingStyleSv = false;
            this.draggingStyleHue = false;
            this.draggingStyleAlpha = false;
            this.draggingStyleFieldScrollbar = false;
            this.draggingPresetListScrollbar = false;
            this.draggingAdvancedScreenScrollbar = false;
        }
        return super.m_6348_(mouseX, mouseY, button);
    }

    private boolean handleMouseScroll(double mouseX, double mouseY, double delta) {
        // Scrolling is ignored while the preset or built-in preset save dialog is open, and for a
        // zero delta.
        if (delta == 0.0 || this.presetDialogMode != PresetDialogMode.NONE || this.builtInPresetSaveDialogMode != BuiltInPresetSaveDialogMode.NONE) {
            return false;
        }
        if (this.selectedPage == SettingsPage.INTERFACE_STYLE) {
            // This geometry is repeated in dragStyleFieldScrollbar; both must change together.
            // topH is at least 286, so listH is at least 246.
            int top = this.contentY + 42 + 10;
            int bodyH = this.contentHeight - 42 - 20;
            int topH = Math.max(286, bodyH - 214);
            int leftX = this.contentX + 14;
            int leftW = 356;
            int listX = leftX + 10;
            int listY = top + 30;
            int listH = topH - 40;
            int listW = styleFieldListRowWidth(leftW - 20, listH);
            if (contains(mouseX, mouseY, listX, listY, listW, listH)) {
                int maxScroll = Math.max(0, styleFieldContentHeight() - listH);
                if (maxScroll <= 0) {
                    return false;
                }
                // Only the sign of delta is used, so each notch moves a fixed 24 pixels whatever
                // its size. A positive delta lowers the offset. Returning false when the content
                // fits lets the parent handle the scroll.
                this.styleFieldScrollOffset = clamp(this.styleFieldScrollOffset - (int)Math.signum(delta) * 24, 0, maxScroll);
                return true;
            }
        }
        if (this.selectedPage == SettingsPage.PRESETS) {
            int top = this.contentY + 42 + 10;
            int leftX = this.contentX + 14;
            int actionW = 196;
            int listW = this.contentWidth - actionW - 12 - 28;
            int listX = leftX + 10;
            int listY = top + presetListRowsOffset();
            int topCardsH = presetTopCardsHeight();
            int viewportH = presetListViewportHeight(topCardsH, listY - top);
            int rowW = presetListRowWidth(listW, topCardsH);
            if (contains(mouseX, mouseY, listX, listY, rowW, viewportH)) {
                int maxScroll = Math.max(0, presetListContentHeight() - viewportH);
                if (maxScroll <= 0) {
                    return false;
                }
                // Fixed 30-pixel step per notch, clamped to the content that overflows the
                // viewport.
                this.presetListScrollOffset = clamp(this.presetListScrollOffset - (int)Math.signum(delta) * 30, 0, maxScroll);
                return true;
            }
        }
        if (this.selectedPage == SettingsPage.ADVANCED) {
            AdvancedPageLayout layout = advancedPageLayout();
            AdvancedScreenListLayout listLayout = advancedScreenListLayout(layout);
            if (contains(mouseX, mouseY, listLayout.x(), listLayout.y(), listLayout.rowWidth(), listLayout.height())) {
                int maxScroll = Math.max(0, advancedScreenListContentHeight() - listLayout.height());
                if (maxScroll <= 0) {
                    return false;
                }
                this.advancedScreenScrollOffset = clamp(this.advancedScreenScrollOffset - (int)Math.signum(delta) * 30, 0, maxScroll);
                return true;
            }
        }
        return false;
    }

    private boolean handleMouseDrag(double mouseX, double mouseY) {
        // Open preset or save dialogs block all drags, including ones already in progress.
        if (this.presetDialogMode != PresetDialogMode.NONE || this.builtInPresetSaveDialogMode != BuiltInPresetSaveDialogMode.NONE) {
            return false;
        }
        // Picker drags take precedence over scrollbar drags if more than one flag is set.
        if (this.draggingStyleSv || this.draggingStyleHue || this.draggingStyleAlpha) {
            return dragStylePicker(mouseX, mouseY);
        }
        if (this.draggingStyleFieldScrollbar) {
            return dragStyleFieldScrollbar(mouseY);
        }
        if (this.draggingPresetListScrollbar) {
            return dragPresetListScrollbar(mouseY);
        }
        if (this.draggingAdvancedScreenScrollbar) {
            return dragAdvancedScreenScrollbar(mouseY);
        }
        return false;
    }

    private boolean dragStylePicker(double mouseX, double mouseY) {
        StyleEditorLayout layout = currentStyleEditorLayout();
        if (this.draggingStyleSv) {
            updateStyleSv(mouseX, mouseY, layout.svX, layout.svY);
            return true;
        }
        if (this.draggingStyleHue) {
            updateStyleHue(mouseY, layout.svY);
            return true;
        }
        if (this.draggingStyleAlpha) {
            updateStyleAlpha(mouseX, layout.svX);
            return true;
        }
        return contains(mouseX, mouseY, layout.hueX, layout.svY, STYLE_PICKER_SLIDER_W, STYLE_PICKER_SIZE)
                || contains(mouseX, mouseY, layout.svX, layout.alphaY, STYLE_PICKER_SIZE, STYLE_ALPHA_H);
    }

    private boolean dragStyleFieldScrollbar(double mouseY) {
        int top = this.contentY + 42 + 10;
        int bodyH = this.contentHeight - 42 - 20;
        int topH = Math.max(286, bodyH - 214);
        int leftX = this.contentX + 14;
        int listX = leftX + 10;
        int listY = top + 30;
        int listH = topH - 40;
        int leftW = 356;
        int maxScroll = Math.max(0, styleFieldContentHeight() - listH);
        // If the content shrank to fit while dragging, the drag is dropped so later drag events
        // fall through.
        if (maxScroll <= 0) {
            this.draggingStyleFieldScrollbar = false;
            return false;
        }
        // The viewport height serves as both track length and visible height.
        this.styleFieldScrollOffset = scrollOffsetFromThumbDrag(
                mouseY,
                listY,
                listH,
                listH,
                styleFieldContentHeight(),
                this.draggingStyleFieldScrollbarGrabOffset
        );
        return true;
    }

    private boolean dragPresetListScrollbar(double mouseY) {
        int top = this.contentY + 42 + 10;
        int leftX = this.contentX + 14;
        int actionW = 196;
        int listW = this.contentWidth - actionW - 12 - 28;
        int listX = leftX + 10;
        int listY = top + presetListRowsOffset();
        int topCardsH = presetTopCardsHeight();
        int viewportH = presetListViewportHeight(topCardsH, listY - top);
        int maxScroll = Math.max(0, presetListContentHeight() - viewportH);
        if (maxScroll <= 0) {
            this.draggingPresetListScrollbar = false;
            return false;
        }
        this.presetListScrollOffset = scrollOffsetFromThumbDrag(
                mouseY,
                listY,
                viewportH,
                viewportH,
                presetListContentHeight(),
                this.draggingPresetListScrollbarGrabOffset
        );
        return true;
    }

    private boolean dragAdvancedScreenScrollbar(double mouseY) {
        AdvancedPageLayout layout = advancedPageLayout();
        AdvancedScreenListLayout listLayout = advancedScreenListLayout(layout);
        int maxScroll = Math.max(0, advancedScreenListContentHeight() - listLayout.height());
        if (maxScroll <= 0) {
            this.draggingAdvancedScreenScrollbar = false;
            return false;
        }
        this.advancedScreenScrollOffset = scrollOffsetFromThumbDrag(
                mouseY,
                listLayout.y(),
                listLayout.height(),
                listLayout.height(),
                advancedScreenListContentHeight(),
                this.draggingAdvancedScreenScrollbarGrabOffset
        );
        return true;
    }

    private boolean handleNavClick(double mouseX, double mouseY) {
        int navTop = this.sidebarY + scaledLineHeight(SETTINGS_WINDOW_TITLE_TEXT_SCALE) + 22;
        for (SettingsPage page : SettingsPage.values()) {
            // Nav items are stacked by enum ordinal on a 48-pixel pitch with 44-pixel hit boxes,
            // so reordering SettingsPage reorders the hit areas.
            int itemY = navTop + page.ordinal() * 48;
            if (contains(mouseX, mouseY, this.sidebarX + 4, itemY, 162, 44)) {
                // Clicking the current page still consumes the click but requests no change and
                // plays no sound.
                if (this.selectedPage != page) {
                    requestPageChange(page);
                    playUiClick();
                }
                return true;
            }
        }
        return false;
    }

    private boolean handleFooterClick(double mouseX, double mouseY) {
        SidebarFooterLayout footer = currentSidebarFooterLayout();
        boolean hasPendingLocalChanges = hasPendingLocalChanges();
        // Reset-all is always clickable and only opens a confirmation.
        if (contains(mouseX, mouseY, footer.footerX(), footer.localResetY(), footer.footerWidth(), 24)) {
            openCriticalConfirm(CriticalConfirmAction.RESET_ALL, null);
            playUiClick();
            return true;
        }
        // Revert and local save respond only while there are pending local changes; otherwise the
        // click falls through.
        if (hasPendingLocalChanges && contains(mouseX, mouseY, footer.footerX(), footer.localRevertY(), footer.footerWidth(), 24)) {
            revertLocalChanges();
            playUiClick();
            return true;
        }
        if (hasPendingLocalChanges && contains(mouseX, mouseY, footer.footerX(), footer.localSaveY(), footer.footerWidth(), 24)) {
            // Saving over a built-in preset goes through a dialog instead of saving directly.
            if (requiresBuiltInPresetFork()) {
                openBuiltInPresetSaveDialog(BuiltInPresetSaveDialogMode.SAVE_LOCAL);
                playUiClick();
                return true;
            }
            saveLocalChanges();
            playUiClick();
            return true;
        }
        if (contains(mouseX, mouseY, footer.footerX(), footer.globalCancelY(), footer.footerWidth(), 24)) {
            cancelAndExit();
            playUiClick();
            return true;
        }
        if (contains(mouseX, mouseY, footer.footerX(), footer.globalSaveY(), footer.footerWidth(), 24)) {
            saveAndExit();
            playUiClick();
            return true;
        }
        return false;
    }

    private boolean handleBasicPageClick(double mouseX, double mouseY) {
        int cardsTop = this.contentY + 42 + 10;
        // E.g. contentWidth 442 gives two 200-pixel cards, the right one starting 226 pixels past
        // contentX.
        int cardWidth = (this.contentWidth - 42) / 2;
        int leftCardX = this.contentX + 14;
        int rightCardX = leftCardX + cardWidth + 12;

        int rowX = leftCardX + 10;
        int rowY = cardsTop + 24 + 8;
        // Size rows sit on a 34-pixel pitch, in enum order, matching the toggle rows on the right
        // card.
        for (SizeSetting setting : SizeSetting.values()) {
            if (handleSizeRowClick(setting, rowX, rowY, cardWidth - 20, mouseX, mouseY)) {
                return true;
            }
            rowY += 34;
        }

        int toggleY = cardsTop + 24 + 8;
        for (ToggleSetting setting : ToggleSetting.basicValues()) {
            // The toggle hit box is 28 pixels tall, leaving a 6-pixel dead gap between rows.
            if (contains(mouseX, mouseY, rightCardX + 10, toggleY, cardWidth - 20, 28)) {
                setToggleValue(setting, !getToggleValue(setting));
                playUiClick();
                return true;
            }
            toggleY += 34;
        }

        int buttonWidth = 158;
        // The reset-panel-positions button is anchored 24 pixels from the right and 48 from the
        // bottom of the content area, and only opens a confirmation.
        int buttonX = this.contentX + this.contentWidth - buttonWidth - 24;
        int buttonY = this.contentY + this.contentHeight - 48;
        if (contains(mouseX, mouseY, buttonX, buttonY, buttonWidth, 24)) {
            openCriticalConfirm(CriticalConfirmAction.RESET_PANEL_POSITIONS, null);
            playUiClick();
            return true;
        }
        return false;
    }

    private boolean handleSizesAndSlotsClick(double mouseX, double mouseY) {
        int cardsTop = this.contentY + 42 + 10;
        // The left column is at least 340 pixels wide, even if that overruns a narrow content
        // area.
        int leftWidth = Math.max(340, this.contentWidth - 290);
        int leftX = this.contentX + 14;
        // Height of the first card: header, one 34-pixel row per custom setting, padding. E.g. 3
        // settings give 146.
        int sectionHeight = 36 + SpacingSetting.customValues().size() * 34 + 8;

        int rowX = leftX + 10;
        int rowY = cardsTop + 24 + 8;
        for (SpacingSetting setting : SpacingSetting.customValues()) {
            if (handleSpacingRowClick(setting, rowX, rowY, leftWidth - 20, mouseX, mouseY)) {
                return true;
            }
            rowY += 34;
        }

        // The universal rows start below the first card plus a 12-pixel gap, so this must follow
        // sectionHeight.
        rowY = cardsTop + sectionHeight + 12 + 24 + 8;
        for (SpacingSetting setting : SpacingSetting.universalValues()) {
            if (handleSpacingRowClick(setting, rowX, rowY, leftWidth - 20, mouseX, mouseY)) {
                return true;
            }
            rowY += 34;
        }
        return false;
    }

    /**
     * Hit-tests the style page in a fixed order (section tabs, field scrollbar, field rows, option
     * toggles, color picker, channel and hex boxes, action buttons). The first match consumes the
     * click.
     */
    private boolean handleInterfaceStyleClick(double mouseX, double mouseY) {
        int top = this.contentY + 42 + 10;
        int bodyH = this.contentHeight - 42 - 20;
        // The top band is at least 286 tall. For example, contentHeight 600 gives bodyH 538 and
        // topH max(286, 324) = 324.
        int topH = Math.max(286, bodyH - 214);
        int bottomY = top + topH + 12;
        int leftX = this.contentX + 14;
        int leftW = 356;
        int rightX = leftX + leftW + 12;
        // For example, contentWidth 900 gives rightW 900 - 42 - 356 = 502.
        int rightW = this.contentWidth - 42 - leftW;
        int optionsW = 300;
        int actionsW = 190;
        int editorW = this.contentWidth - 42 - optionsW - actionsW - 24;
        int editorX = leftX + optionsW + 12;
        int actionsX = editorX + editorW + 12;
        int tabGap = 6;
        // The tab row is split evenly with 6 px gaps. Math.max keeps the gap count non-negative
        // and the divisor at least 1. With four sections and rightW 502, each tab is (502 - 24 -
        // 18) / 4 = 115.
        int tabW = (rightW - 24 - tabGap * Math.max(0, DisplayStyleSection.values().length - 1)) / Math.max(1, DisplayStyleSection.values().length);
        int tabX = rightX + 12;
        int tabY = top + 30;
        for (DisplayStyleSection section : DisplayStyleSection.values()) {
            if (this.contains(mouseX, mouseY, tabX, tabY, tabW, 22)) {
                this.selectedStyleSection = section;
                // The old offset belongs to the previous section's field list, so it is reset
                // before the list is rebuilt and the picker re-synced.
                this.styleFieldScrollOffset = 0;
                this.refreshStyleFields();
                this.syncStylePickerFromSelectedField();
                this.playUiClick();
                return true;
            }
            tabX += tabW + tabGap;
        }
        int listX = leftX + 10;
        int listY = top + 30;
        int listH = topH - 40;
        int listWidth = this.styleFieldListRowWidth(leftW - 20, listH);
        int styleContentH = this.styleFieldContentHeight();
        int styleMaxScroll = Math.max(0, styleContentH - listH);
        // The scrollbar exists and takes clicks only when the field list is taller than its
        // viewport.
        if (styleMaxScroll > 0) {
            int trackX = listX + listWidth + 4;
            int thumbH = this.scrollbarThumbHeight(listH, listH, styleContentH);
            int thumbY = this.scrollbarThumbY(listY, listH, this.styleFieldScrollOffset, listH, styleContentH);
            // The track's hit area is 6 px wide, starting 2 px left of the track. The thumb's hit
            // area is narrower and is tested inside it.
            if (this.contains(mouseX, mouseY, trackX - 2, listY, 6, listH)) {
                if (this.contains(mouseX, mouseY, trackX - 1, thumbY, 3, thumbH)) {
                    this.draggingStyleFieldScrollbar = true;
                    this.draggingStyleFieldScrollbarGrabOffset = (int)mouseY - thumbY;
                } else {
                    // Clicking the track jumps the thumb's center to the cursor
                    this.styleFieldScrollOffset = this.scrollOffsetFromThumbDrag(mouseY, listY, listH, listH, styleContentH, thumbH / 2);
                    this.draggingStyleFieldScrollbar = true;
                    // Matches the centered jump above, so a drag that continues from a track click
                    // keeps the thumb centered on the cursor.
                    this.draggingStyleFieldScrollbarGrabOffset = thumbH / 2;
                }
                return true;
            }
        }
        int rowX = leftX + 10;
        int rowY = top + 30;
        // Same arguments as listWidth, so rows and the scrollbar track line up.
        int rowW = this.styleFieldListRowWidth(leftW - 20, topH - 40);
        for (StyleEditableField field : this.activeStyleFields) {
            // The first field of each group is pushed down 16 px for the group header, and each
            // row advances 30. With fields A (starts a group), B and C (starts a group), they sit
            // at top+46, top+76 and top+122 before scrolling.
            if (this.styleFieldStartsGroup(field)) {
                rowY += STYLE_FIELD_GROUP_HEIGHT;
            }
            int currentY = rowY - this.styleFieldScrollOffset;
            // Rows scrolled outside the viewport are not clickable, even where their rectangle
            // would still contain the cursor.
            if (this.intersectsViewportY(currentY, this.styleFieldRowHeight(), listY, listH) && this.contains(mouseX, mouseY, rowX, currentY, rowW, this.styleFieldRowHeight())) {
                this.selectedStyleField = field;
                this.syncStylePickerFromSelectedField();
                this.playUiClick();
                return true;
            }
            rowY += 30;
        }
        // Five toggles, 28 px tall and spaced 34 apart, leaving 6 px gaps that take no click.
        // handleStyleOptionClick uses the same offsets.
        int optionsX = leftX + 10;
        int optionsY = bottomY + 34;
        int optionsWInner = optionsW - 20;
        // The section's style object is changed in place, so every toggle must call
        // notifyDisplayStyleChanged().
        PanelStyle style = this.panelStyleFor(this.selectedStyleSection);
        if (this.contains(mouseX, mouseY, optionsX, optionsY, optionsWInner, 28)) {
            style.slotOuterBorderEnabled = !style.slotOuterBorderEnabled;
            this.notifyDisplayStyleChanged();
            this.playUiClick();
            return true;
        }
        if (this.contains(mouseX, mouseY, optionsX, optionsY + 34, optionsWInner, 28)) {
            style.slotInnerBorderEnabled = !style.slotInnerBorderEnabled;
            this.notifyDisplayStyleChanged();
            this.playUiClick();
            return true;
        }
        if (this.contains(mouseX, mouseY, optionsX, optionsY + 68, optionsWInner, 28)) {
            style.slotUnderlayEnabled = !style.slotUnderlayEnabled;
            this.notifyDisplayStyleChanged();
            this.playUiClick();
            return true;
        }
        if (this.contains(mouseX, mouseY, optionsX, optionsY + 102, optionsWInner, 28)) {
            style.accentUnderlayEnabled = !style.accentUnderlayEnabled;
            this.notifyDisplayStyleChanged();
            this.playUiClick();
            return true;
        }
        if (this.contains(mouseX, mouseY, optionsX, optionsY + 136, optionsWInner, 28)) {
            style.accentPulseEnabled = !style.accentPulseEnabled;
            this.notifyDisplayStyleChanged();
            this.playUiClick();
            return true;
        }
        StyleEditorLayout layout = this.currentStyleEditorLayout();
        // The update runs on press as well as during the drag, so a click without movement still
        // sets the color.
        if (this.contains(mouseX, mouseY, layout.svX, layout.svY, STYLE_PICKER_SIZE, STYLE_PICKER_SIZE)) {
            this.draggingStyleSv = true;
            this.updateStyleSv(mouseX, mouseY, layout.svX, layout.svY);
            return true;
        }
        // The hue strip is 12 px wide and shares the saturation/value square's top and 106 px
        // height.
        if (this.contains(mouseX, mouseY, layout.hueX, layout.svY, STYLE_PICKER_SLIDER_W, STYLE_PICKER_SIZE)) {
            this.draggingStyleHue = true;
            this.updateStyleHue(mouseY, layout.svY);
            return true;
        }
        if (this.contains(mouseX, mouseY, layout.svX, layout.alphaY, STYLE_PICKER_SIZE, STYLE_ALPHA_H)) {
            this.draggingStyleAlpha = true;
            this.updateStyleAlpha(mouseX, layout.svX);
            return true;
        }
        int valueBoxX = layout.channelBoxX;
        int valueBoxW = layout.channelBoxW;
        // Text field keys are built from the enum constant's name, so renaming a channel constant
        // changes its key.
        if (this.contains(mouseX, mouseY, valueBoxX, layout.channelRowY(StyleColorChannel.RED), valueBoxW, 20)) {
            this.focusTextField("style.channel." + StyleColorChannel.RED.name(), () -> this.beginStyleChannelNumericEdit(StyleColorChannel.RED), mouseX, mouseY);
            this.playUiClick();
            return true;
        }
        if (this.contains(mouseX, mouseY, valueBoxX, layout.channelRowY(StyleColorChannel.GREEN), valueBoxW, 20)) {
            this.focusTextField("style.channel." + StyleColorChannel.GREEN.name(), () -> this.beginStyleChannelNumericEdit(StyleColorChannel.GREEN), mouseX, mouseY);
            this.playUiClick();
            return true;
        }
        if (this.contains(mouseX, mouseY, valueBoxX, layout.channelRowY(StyleColorChannel.BLUE), valueBoxW, 20)) {
            this.focusTextField("style.channel." + StyleColorChannel.BLUE.name(), () -> this.beginStyleChannelNumericEdit(StyleColorChannel.BLUE), mouseX, mouseY);
            this.playUiClick();
            return true;
        }
        if (this.contains(mouseX, mouseY, valueBoxX, layout.channelRowY(StyleColorChannel.ALPHA), valueBoxW, 20)) {
            this.focusTextField("style.channel." + StyleColorChannel.ALPHA.name(), () -> this.beginStyleChannelNumericEdit(StyleColorChannel.ALPHA), mouseX, mouseY);
            this.playUiClick();
            return true;
        }
        if (this.contains(mouseX, mouseY, layout.hexBoxX, layout.hexY, layout.hexBoxW, 22)) {
            this.focusTextField("style.hex", this::beginHexEdit, mouseX, mouseY);
            this.playUiClick();
            return true;
        }
        // One 24 px button per StyleAction, in declaration order and 34 px apart; reordering the
        // enum moves the buttons.
        int actionX = actionsX + 12;
        int actionY = bottomY + 34;
        int actionW = actionsW - 24;
        for (StyleAction action : StyleAction.values()) {
            if (this.contains(mouseX, mouseY, actionX, actionY, actionW, 24)) {
                this.handleStyleAction(action);
                this.playUiClick();
                return true;
            }
            actionY += 34;
        }
        return false;
    }

    private void handleStyleAction(StyleAction action) {
        switch (action) {
            case COPY_COLOR: {
                this.copySelectedStyleColor();
                break;
            }
            case PASTE_COLOR: {
                this.pasteSelectedStyleColor();
                break;
            }
            case RESET_SELECTED: {
                this.resetSelectedStyleFieldToDefault();
                break;
            }
            case APPLY_TO_ALL: {
                DisplayStyleConfig.applyStyleToAll(this.selectedStyleSection.configSection());
                this.notifyDisplayStyleChanged();
                break;
            }
            // This is the last case, so it needs no break.
            case SAVE_AS_NEW_PRESET: {
                this.openPresetDialog(PresetDialogMode.CREATE, DisplayStyleConfig.suggestPresetName());
            }
        }
    }

    /**
     * Toggles only. Unlike handleInterfaceStyleClick, this method neither notifies a style change
     * nor plays the click sound.
     */
    private boolean handleStyleOptionClick(int x, int y, int width, double mouseX, double mouseY) {
        PanelStyle style = this.panelStyleFor(this.selectedStyleSection);
        if (this.contains(mouseX, mouseY, x, y, width, 28)) {
            style.slotOuterBorderEnabled = !style.slotOuterBorderEnabled;
            return true;
        }
        if (this.contains(mouseX, mouseY, x, y + 34, width, 28)) {
            style.slotInnerBorderEnabled = !style.slotInnerBorderEnabled;
            return true;
        }
        if (this.contains(mouseX, mouseY, x, y + 68, width, 28)) {
            style.slotUnderlayEnabled = !style.slotUnderlayEnabled;
            return true;
        }
        if (this.contains(mouseX, mouseY, x, y + 102, width, 28)) {
            style.accentUnderlayEnabled = !style.accentUnderlayEnabled;
            return true;
        }
        if (this.contains(mouseX, mouseY, x, y + 136, width, 28)) {
            style.accentPulseEnabled = !style.accentPulseEnabled;
            return true;
        }
        return false;
    }

    /**
     * Same dispatch as handleStyleAction, except SAVE_AS_NEW_PRESET has no case here and does
     * nothing.
     */
    private void runStyleAction(StyleAction action) {
        switch (action) {
            case COPY_COLOR: {
                this.copySelectedStyleColor();
                break;
            }
            case PASTE_COLOR: {
                this.pasteSelectedStyleColor();
                break;
            }
            case RESET_SELECTED: {
                this.resetSelectedStyleFieldToDefault();
                break;
            }
            case APPLY_TO_ALL: {
                DisplayStyleConfig.applyStyleToAll(this.selectedStyleSection.configSection());
                this.notifyDisplayStyleChanged();
            }
        }
    }

    /**
     * The value box is 34 px wide and the minus, plus and reset buttons are 20 px each. Steps of
     * one are applied without a range check, and clampValues() runs after every change.
     */
    private boolean handleSizeRowClick(SizeSetting setting, int x, int y, int width, double mouseX, double mouseY) {
        CompactNumericRowLayout layout = this.compactNumericRowLayout(x, y, width);
        if (this.contains(mouseX, mouseY, layout.valueX(), layout.controlY(), 34, layout.controlHeight())) {
            this.focusTextField("size." + setting.name(), () -> this.beginSizeNumericEdit(setting), mouseX, mouseY);
            this.playUiClick();
            return true;
        }
        if (this.contains(mouseX, mouseY, layout.minusX(), layout.controlY(), 20, layout.controlHeight())) {
            this.setSizeValue(setting, this.getSizeValue(setting) - 1);
            this.clampValues();
            this.playUiClick();
            return true;
        }
        if (this.contains(mouseX, mouseY, layout.plusX(), layout.controlY(), 20, layout.controlHeight())) {
            this.setSizeValue(setting, this.getSizeValue(setting) + 1);
            this.clampValues();
            this.playUiClick();
            return true;
        }
        if (this.contains(mouseX, mouseY, layout.resetX(), layout.controlY(), 20, layout.controlHeight())) {
            this.setSizeValue(setting, setting.defaultValue());
            this.clampValues();
            this.playUiClick();
            return true;
        }
        return false;
    }

    private boolean sizeSettingContains(SizeSetting setting, double mouseX, double mouseY) {
        if (this.selectedPage != SettingsPage.BASIC) {
            return false;
        }
        int cardsTop = this.contentY + 42 + 10;
        int cardWidth = (this.contentWidth - 42) / 2;
        int leftCardX = this.contentX + 14;
        int rowX = leftCardX + 10;
        // Rows are placed by enum ordinal, 34 apart, below a 32 px offset. BACKPACK_COLUMNS
        // (ordinal 2) sits at cardsTop + 32 + 68 = cardsTop + 100, so reordering SizeSetting moves
        // the hit areas.
        int rowY = cardsTop + 24 + 8 + setting.ordinal() * 34;
        int width = cardWidth - 20;
        CompactNumericRowLayout layout = this.compactNumericRowLayout(rowX, rowY, width);
        return this.contains(mouseX, mouseY, layout.valueX(), layout.controlY(), 34, layout.controlHeight());
    }

    private boolean handleInfoPageClick(double mouseX, double mouseY) {
        int cardX = this.contentX + 16;
        int cardY = this.contentY + 42 + 12;
        int buttonX = cardX + 14;
        int buttonY = cardY + 148;
        // The click sound plays before the switch, so pages other than PANEL_POSITIONS make the
        // sound but return false.
        if (this.contains(mouseX, mouseY, buttonX, buttonY, 180, 24) && this.selectedPage != SettingsPage.IMPORT_EXPORT) {
            this.playUiClick();
            switch (this.selectedPage) {
                case PANEL_POSITIONS: {
                    this.openCriticalConfirm(CriticalConfirmAction.RESET_PANEL_POSITIONS, null);
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    private boolean handlePresetsClick(double mouseX, double mouseY) {
        // While a create or rename dialog is open, it receives every click.
        if (this.presetDialogMode != PresetDialogMode.NONE) {
            return this.handlePresetDialogClick(mouseX, mouseY);
        }
        int top = this.contentY + 42 + 10;
        int leftX = this.contentX + 14;
        int actionW = 196;
        int listW = this.contentWidth - actionW - 12 - 28;
        int actionX = leftX + listW + 12;
        int rowX = leftX + 10;
        int tabY = top + 30;
        int tabGap = 8;
        int tabW = (listW - 20 - tabGap) / 2;
        int builtInTabX = rowX + tabW + tabGap;
        // A tab reacts only when it is not already selected. A click on the active tab falls
        // through to the later checks.
        if (this.contains(mouseX, mouseY, rowX, tabY, tabW, 24) && this.selectedPresetListTab != PresetListTab.USER) {
            this.selectedPresetListTab = PresetListTab.USER;
            this.presetListScrollOffset = 0;
            this.refreshPresetList("", false);
            this.playUiClick();
            return true;
        }
        if (this.contains(mouseX, mouseY, builtInTabX, tabY, tabW, 24) && this.selectedPresetListTab != PresetListTab.BUILTIN) {
            this.selectedPresetListTab = PresetListTab.BUILTIN;
            this.presetListScrollOffset = 0;
            this.refreshPresetList("", false);
            this.playUiClick();
            return true;
        }
        int rowY = top + this.presetListRowsOffset();
        int topCardsH = this.presetTopCardsHeight();
        int viewportH = this.presetListViewportHeight(topCardsH, rowY - top);
        int maxScroll = Math.max(0, this.presetListContentHeight() - viewportH);
        // Clamped before hit-testing because the list may have shrunk since the offset was last
        // set.
        this.presetListScrollOffset = this.clamp(this.presetListScrollOffset, 0, maxScroll);
        int rowW = this.presetListRowWidth(listW, topCardsH);
        if (maxScroll > 0) {
            int trackX = rowX + rowW + 4;
            int thumbH = this.scrollbarThumbHeight(viewportH, viewportH, this.presetListContentHeight());
            int thumbY = this.scrollbarThumbY(rowY, viewportH, this.presetListScrollOffset, viewportH, this.presetListContentHeight());
            if (this.contains(mouseX, mouseY, trackX - 2, rowY, 6, viewportH)) {
                if (this.contains(mouseX, mouseY, trackX - 1, thumbY, 3, thumbH)) {
                    this.draggingPresetListScrollbar = true;
                    this.draggingPresetListScrollbarGrabOffset = (int)mouseY - thumbY;
                } else {
                    this.presetListScrollOffset = this.scrollOffsetFromThumbDrag(mouseY, rowY, viewportH, viewportH, this.presetListContentHeight(), thumbH / 2);
                    this.draggingPresetListScrollbar = true;
                    this.draggingPresetListScrollbarGrabOffset = thumbH / 2;
                }
                return true;
            }
        }
        // Only a preset row may be returned here: a header's preset() is null, so id() would
        // throw.
        PresetListEntry clickedEntry = this.presetEntryAt(mouseX, mouseY, rowX, rowY, rowW, viewportH);
        if (clickedEntry != null) {
            this.selectedPresetId = clickedEntry.preset().id();
            this.refreshPresetPreview();
            this.playUiClick();
            return true;
        }
        DisplayStyleConfig.PresetDescriptor selectedPreset = this.selectedPreset();
        int actionButtonX = actionX + 12;
        int actionButtonW = actionW - 24;
        int buttonY = top + 40;
        // Four action buttons stack 34 apart from top+40: apply, rename (editable presets only),
        // create or copy, and delete (deletable presets only).
        if (this.contains(mouseX, mouseY, actionButtonX, buttonY, actionButtonW, 24) && selectedPreset != null) {
            if (DisplayStyleConfig.applyPreset(selectedPreset.id())) {
                DisplayStyleConfig.save();
                // Baselines and rollback snapshots are re-captured only after a successful apply
                // and save. The click sound plays whether or not applyPreset succeeds.
                this.captureStyleBaseline();
                this.captureRollbackStyleSnapshot();
                this.captureRollbackActivePresetName();
                this.syncStylePickerFromSelectedField();
                this.notifyDisplayStyleChanged();
                this.refreshPresetList(DisplayStyleConfig.getActivePresetName());
                this.refreshPresetPreview();
            }
            this.playUiClick();
            return true;
        }
        buttonY += 34;
        if (this.contains(mouseX, mouseY, actionButtonX, buttonY, actionButtonW, 24) && selectedPreset != null && selectedPreset.editable()) {
            this.openPresetDialog(PresetDialogMode.RENAME, selectedPreset.name(), selectedPreset.description(), PresetCreateSource.CURRENT_STYLE);
            this.playUiClick();
            return true;
        }
        buttonY += 34;
        if (this.contains(mouseX, mouseY, actionButtonX, buttonY, actionButtonW, 24)) {
            // With a preset selected, this copies it under a suggested copy name. With none
            // selected, it creates a preset from the current style.
            if (selectedPreset != null) {
                this.openPresetDialog(PresetDialogMode.CREATE, DisplayStyleConfig.suggestCopyPresetName(selectedPreset.name()), this.presetDisplayDescription(selectedPreset), PresetCreateSource.SELECTED_PRESET);
            } else {
                this.openPresetDialog(PresetDialogMode.CREATE, DisplayStyleConfig.suggestPresetName(), "", PresetCreateSource.CURRENT_STYLE);
            }
            this.playUiClick();
            return true;
        }
        buttonY += 34;
        if (this.contains(mouseX, mouseY, actionButtonX, buttonY, actionButtonW, 24) && selectedPreset != null && selectedPreset.deletable()) {
            String deleting = selectedPreset.id();
            // Deletion goes through the confirmation dialog, which receives the id captured here.
            this.openCriticalConfirm(CriticalConfirmAction.DELETE_PRESET, deleting);
            this.playUiClick();
            return true;
        }
        return false;
    }

    private boolean handlePresetDialogClick(double mouseX, double mouseY) {
        int dialogW = 332;
        int dialogH = 168;
        DialogBounds dialog = this.centeredDialog(dialogW, dialogH);
        // The bounds returned by centeredDialog replace the requested 332x168, so every offset
        // below uses the actual size.
        dialogW = dialog.width();
        dialogH = dialog.height();
        int x = dialog.x();
        int y = dialog.y();
        // The text fields are focused without the click sound, unlike the buttons below.
        if (this.contains(mouseX, mouseY, x + 12, y + 46, dialogW - 24, 22)) {
            this.focusTextField("preset.dialog.name", this::activatePresetNameTextEdit, mouseX, mouseY);
            return true;
        }
        if (this.contains(mouseX, mouseY, x + 12, y + 90, dialogW - 24, 32)) {
            this.focusTextField("preset.dialog.description", this::activatePresetDescriptionTextEdit, mouseX, mouseY);
            return true;
        }
        int cancelWidth = 96;
        int saveWidth = 96;
        int buttonGap = 8;
        // Save is right-aligned and Cancel sits 8 px to its left. At width 332, Save starts at
        // x+224, Cancel at x+120, and both are at y+138.
        int saveX = x + dialogW - 12 - saveWidth;
        int cancelX = saveX - buttonGap - cancelWidth;
        int buttonY = y + dialogH - 30;
        if (this.contains(mouseX, mouseY, cancelX, buttonY, cancelWidth, 20)) {
            this.closePresetDialog();
            this.playUiClick();
            return true;
        }
        if (this.contains(mouseX, mouseY, saveX, buttonY, saveWidth, 20)) {
            this.submitPresetDialog();
            this.playUiClick();
            return true;
        }
        // The dialog is modal: clicks anywhere else are swallowed
        return true;
    }

    private void requestPageChange(SettingsPage page) {
        if (this.selectedPage == page) {
            return;
        }
        // Leaving the style page with unsaved edits to an editable preset defers the switch.
        // finishStyleExitRequest performs it later.
        if (this.selectedPage == SettingsPage.INTERFACE_STYLE && this.hasPendingActivePresetStyleChanges()) {
            this.openStyleExitDialog(StyleExitDialogMode.SWITCH_PAGE, page);
            return;
        }
        this.selectedPage = page;
        // Entering the style page resets the baseline, so discard returns to the state at entry
        // rather than to the last save.
        if (page == SettingsPage.INTERFACE_STYLE) {
            this.captureStyleBaseline();
        }
    }

    private void requestCloseWithoutSaving() {
        if (this.selectedPage == SettingsPage.INTERFACE_STYLE && this.hasPendingActivePresetStyleChanges()) {
            this.openStyleExitDialog(StyleExitDialogMode.CLOSE_WITHOUT_SAVING, null);
            return;
        }
        this.closeScreenWithoutSaving(false);
    }

    private void cancelAndExit() {
        this.closeScreenWithoutSaving(false);
    }

    private void saveAndExit() {
        // A built-in preset with changed styles is never saved directly. The dialog must resolve
        // it first.
        if (this.requiresBuiltInPresetFork()) {
            this.openBuiltInPresetSaveDialog(BuiltInPresetSaveDialogMode.SAVE_AND_EXIT);
            return;
        }
        this.saveLocalChanges();
        this.applyAndClose();
    }

    private void openStyleExitDialog(StyleExitDialogMode mode, SettingsPage targetPage) {
        this.styleExitDialogMode = mode;
        this.pendingStyleExitPage = targetPage;
    }

    private void openBuiltInPresetSaveDialog(BuiltInPresetSaveDialogMode mode) {
        this.builtInPresetSaveDialogMode = mode;
    }

    private void closeBuiltInPresetSaveDialog() {
        this.builtInPresetSaveDialogMode = BuiltInPresetSaveDialogMode.NONE;
    }

    private void openCriticalConfirm(CriticalConfirmAction action, String presetId) {
        this.criticalConfirmAction = action;
        // A null preset id is stored as "", so the delete path only needs an isEmpty check.
        this.criticalConfirmPresetId = presetId == null ? "" : presetId;
    }

    private void closeCriticalConfirm() {
        this.criticalConfirmAction = CriticalConfirmAction.NONE;
        this.criticalConfirmPresetId = "";
    }

    private void executeCriticalConfirm() {
        // Action and preset id are copied before closeCriticalConfirm clears them. The dialog is
        // therefore already closed when the action runs.
        CriticalConfirmAction action = this.criticalConfirmAction;
        String presetId = this.criticalConfirmPresetId;
        this.closeCriticalConfirm();
        switch (action) {
            case RESET_PANEL_POSITIONS:
                this.parent.resetPanelPositionsOnly();
                break;
            case DELETE_PRESET:
                // Snapshots are recaptured only after a successful delete, so the deleted preset
                // is not reported as a pending style change.
                if (!presetId.isEmpty() && DisplayStyleConfig.deletePreset(presetId)) {
                    this.captureStyleBaseline();
                    this.captureRollbackStyleSnapshot();
                    this.captureRollbackActivePresetName();
                    this.refreshPresetList(null);
                }
                break;
            case RESET_ALL:
                this.resetAllToDefaults();
                break;
            default:
                break;
        }
    }

    private Component criticalConfirmMessage() {
        switch (this.criticalConfirmAction) {
            case RESET_PANEL_POSITIONS:
                return Component.m_237115_("gui.altcore.config.critical_confirm.reset_positions");
            case DELETE_PRESET:
                return Component.m_237110_("gui.altcore.config.critical_confirm.delete_preset", this.selectedCriticalPresetDisplayName());
            case RESET_ALL:
                return Component.m_237115_("gui.altcore.config.critical_confirm.reset_all");
            case NONE:
                return CommonComponents.f_237098_;
            // Only reached if CriticalConfirmAction gains a constant that this switch does not
            // handle.
            default:
                throw new IncompatibleClassChangeError();
        }
    }

    private void closeStyleExitDialog() {
        this.styleExitDialogMode = StyleExitDialogMode.NONE;
        this.pendingStyleExitPage = null;
    }

    private void finishStyleExitRequest() {
        // Same copy-then-clear order as the critical confirm. Reading the fields after
        // closeStyleExitDialog would always see NONE and a null page.
        StyleExitDialogMode mode = this.styleExitDialogMode;
        SettingsPage targetPage = this.pendingStyleExitPage;
        this.closeStyleExitDialog();
        switch (mode) {
            case SWITCH_PAGE:
                if (targetPage != null) {
                    this.selectedPage = targetPage;
                    if (targetPage == SettingsPage.INTERFACE_STYLE) {
                        this.captureStyleBaseline();
                    }
                }

                break;
            case APPLY_AND_CLOSE:
                this.applyAndClose();
                break;
            case CLOSE_WITHOUT_SAVING:
                // Passes true, unlike the direct close path in requestCloseWithoutSaving and
                // cancelAndExit, which passes false.
                this.closeScreenWithoutSaving(true);
        }

    }

    private void saveStyleChangesToActivePreset() {
        String activePresetId = DisplayStyleConfig.getActivePresetName();
        // Silently does nothing when no preset is active or the active one is not editable.
        if (activePresetId == null || activePresetId.isBlank() || !DisplayStyleConfig.isEditablePreset(activePresetId)) {
            return;
        }

        DisplayStyleConfig.saveCurrentStylesToPreset(activePresetId);
        DisplayStyleConfig.save();
        this.captureStyleBaseline();
        this.captureRollbackStyleSnapshot();
        this.captureRollbackActivePresetName();
        this.refreshPresetList(activePresetId);
        this.refreshPresetPreview();
        this.notifyDisplayStyleChanged();
    }

    private void saveLocalChanges() {
        // Values are clamped before anything is written, so the config and the parent only receive
        // in-range values.
        this.clampValues();
        this.clampSpacingValues();
        AltCoreGuiClientConfig.setCollapsedPanelsSnapToPlayerInventory(this.collapsedPanelsSnapToPlayerInventory);
        AltCoreGuiClientConfig.setRecipeBookButtonEnabled(this.recipeBookButtonEnabled);
        AltCoreGuiClientConfig.setCustomHeaderPanelDividerLinesEnabled(this.headerPanelDividerLinesEnabled);
        AltCoreGuiClientConfig.setUniversalDebugOverlay(this.universalDebugOverlay);
        AltCoreGuiClientConfig.setUniversalLegacyHeaderTitles(this.universalLegacyHeaderTitles);
        AltCoreGuiClientConfig.setCustomInventoryVersionLabelEnabled(this.customInventoryVersionLabelEnabled);
        AltCoreGuiClientConfig.setUniversalMatchPanelWidthToPlayer(this.universalMatchPanelWidthToPlayer);
        AltCoreGuiClientConfig.setMerchantMatchDetailsWidthToPlayer(this.merchantMatchDetailsWidthToPlayer);
        AltCoreGuiClientConfig.setUniversalScreenStates(this.universalScreenStates);
        this.applySpacingLive(true);
        this.parent.applyClientGuiConfig(
                this.accessoryColumns,
                this.accessoryRows,
                this.backpackColumns,
                this.backpackRows,
                this.showPanelTitleBars,
                this.lockPanelMovement,
                false
        );

        if (this.hasPendingStyleLocalChanges()) {
            String activePresetId = DisplayStyleConfig.getActivePresetName();
            if (activePresetId != null && !activePresetId.isBlank() && DisplayStyleConfig.isEditablePreset(activePresetId)) {
                DisplayStyleConfig.saveCurrentStylesToPreset(activePresetId);
            } else if (activePresetId != null && !activePresetId.isBlank() && DisplayStyleConfig.isBuiltInPreset(activePresetId)) {
                // Modified built-in presets are not overwritten; the styles become unnamed
                DisplayStyleConfig.setActivePresetName("");
            }
            DisplayStyleConfig.save();
            this.captureStyleBaseline();
            this.captureRollbackStyleSnapshot();
            this.captureRollbackActivePresetName();
            this.refreshPresetList(DisplayStyleConfig.getActivePresetName());
            this.refreshPresetPreview();
            this.syncStylePickerFromSelectedField();
            this.notifyDisplayStyleChanged();
        } else {
            this.captureRollbackActivePresetName();
        }

        AltCoreGuiClientConfig.save();
        // Reloads the fields from the stored config, so the screen shows what was saved rather
        // than the values the user typed.
        this.loadLocalValues();
        this.captureRollbackSpacing();
    }

    private boolean requiresBuiltInPresetFork() {
        String activePresetId = DisplayStyleConfig.getActivePresetName();
        return activePresetId != null
                && !activePresetId.isBlank()
                && DisplayStyleConfig.isBuiltInPreset(activePresetId)
                && this.hasPendingStyleLocalChanges();
    }

    private void continueAfterPresetCreate() {
        // The completion is cleared before acting, so a repeated call does nothing. SAVE_LOCAL
        // only saves, while SAVE_AND_EXIT also closes.
        PresetCreateCompletion completion = this.presetCreateCompletion;
        this.presetCreateCompletion = PresetCreateCompletion.NONE;
        if (completion == PresetCreateCompletion.NONE) {
            return;
        }

        this.saveLocalChanges();
        if (completion == PresetCreateCompletion.SAVE_AND_EXIT) {
            this.applyAndClose();
        }
    }

    private void revertLocalChanges() {
        this.loadLocalValues();
        this.rollbackSpacingLive();
        // With a null or empty rollback snapshot the styles are left alone, but the preset name is
        // still reset below.
        if (this.rollbackStyleSnapshot != null && !this.rollbackStyleSnapshot.isEmpty()) {
            DisplayStyleConfig.restoreStyles(this.rollbackStyleSnapshot, true);
        }

        DisplayStyleConfig.setActivePresetName(this.rollbackActivePresetName);
        // The revert is persisted, and the rollback snapshot is kept, so reverting again restores
        // the same state.
        DisplayStyleConfig.save();
        this.captureStyleBaseline();
        this.refreshPresetList(DisplayStyleConfig.getActivePresetName());
        this.refreshPresetPreview();
        this.syncStylePickerFromSelectedField();
        this.notifyDisplayStyleChanged();
    }

    private void discardStyleChangesToBaseline() {
        if (this.styleBaselineSnapshot == null || this.styleBaselineSnapshot.isEmpty()) {
            return;
        }

        // Restores the page baseline without DisplayStyleConfig.save(). Moving the rollback
        // snapshot to the restored state stops it counting as a pending change.
        DisplayStyleConfig.restoreStyles(this.styleBaselineSnapshot, true);
        this.captureStyleBaseline();
        this.captureRollbackStyleSnapshot();
        this.captureRollbackActivePresetName();
        this.refreshPresetList(DisplayStyleConfig.getActivePresetName());
        this.refreshPresetPreview();
        this.syncStylePickerFromSelectedField();
        this.notifyDisplayStyleChanged();
    }

    private boolean hasPendingStyleLocalChanges() {
        // Compares against the rollback snapshot, which is the state at the last save, load or
        // delete, not the style page baseline. A null snapshot means nothing counts as pending.
        return this.rollbackStyleSnapshot != null && !this.styleSnapshotsEqual(this.rollbackStyleSnapshot, DisplayStyleConfig.snapshotStyles());
    }

    private boolean hasPendingActivePresetStyleChanges() {
        // Only editable presets trigger the style exit dialog. Unnamed styles and built-in presets
        // leave the page without asking.
        String activePresetId = DisplayStyleConfig.getActivePresetName();
        return activePresetId != null
                && !activePresetId.isBlank()
                && DisplayStyleConfig.isEditablePreset(activePresetId)
                && this.hasPendingStyleLocalChanges();
    }

    private boolean hasPendingLocalChanges() {
        // Compares every local field with the stored config, and the spacing (already applied live
        // to the config) with the last saved spacing. Any difference, including a style change,
        // counts as pending. The screen-state maps are compared with Map.equals.
        return this.accessoryColumns != AltCoreGuiClientConfig.getAccessoryMaxVisibleColumns()
                || this.accessoryRows != AltCoreGuiClientConfig.getAccessoryMaxVisibleRows()
                || this.backpackColumns != AltCoreGuiClientConfig.getBackpackMaxVisibleColumns()
                || this.backpackRows != AltCoreGuiClientConfig.getBackpackMaxVisibleRows()
                || this.showPanelTitleBars != AltCoreGuiClientConfig.isShowPanelTitleBars()
                || this.lockPanelMovement != AltCoreGuiClientConfig.isLockPanelMovement()
                || this.collapsedPanelsSnapToPlayerInventory != AltCoreGuiClientConfig.isCollapsedPanelsSnapToPlayerInventory()
                || this.recipeBookButtonEnabled != AltCoreGuiClientConfig.isRecipeBookButtonEnabled()
                || this.headerPanelDividerLinesEnabled != AltCoreGuiClientConfig.isCustomHeaderPanelDividerLinesEnabled()
                || this.universalDebugOverlay != AltCoreGuiClientConfig.isUniversalDebugOverlay()
                || this.universalLegacyHeaderTitles != AltCoreGuiClientConfig.isUniversalLegacyHeaderTitles()
                || this.customInventoryVersionLabelEnabled != AltCoreGuiClientConfig.isCustomInventoryVersionLabelEnabled()
                || this.universalMatchPanelWidthToPlayer != AltCoreGuiClientConfig.isUniversalMatchPanelWidthToPlayer()
                || this.merchantMatchDetailsWidthToPlayer != AltCoreGuiClientConfig.isMerchantMatchDetailsWidthToPlayer()
                || !this.universalScreenStates.equals(AltCoreGuiClientConfig.getUniversalScreenStates())
                || this.universalSlotSpacingX != this.rollbackUniversalSlotSpacingX
                || this.universalSlotSpacingY != this.rollbackUniversalSlotSpacingY
                || this.universalPanelHorizontalPadding != this.rollbackUniversalPanelHorizontalPadding
                || this.universalPanelVerticalPadding != this.rollbackUniversalPanelVerticalPadding
                || this.universalDecorativeCornersEnabled != this.rollbackUniversalDecorativeCornersEnabled
                || this.customSlotSpacingX != this.rollbackCustomSlotSpacingX
                || this.customSlotSpacingY != this.rollbackCustomSlotSpacingY
                || this.customPanelHorizontalPadding != this.rollbackCustomPanelHorizontalPadding
                || this.customPanelVerticalPadding != this.rollbackCustomPanelVerticalPadding
                || this.customDecorativeCornersEnabled != this.rollbackCustomDecorativeCornersEnabled
                || this.hasPendingStyleLocalChanges();
    }

    private void captureStyleBaseline() {
        this.styleBaselineSnapshot = DisplayStyleConfig.snapshotStyles();
    }

    private void captureRollbackStyleSnapshot() {
        this.rollbackStyleSnapshot = DisplayStyleConfig.snapshotStyles();
    }

    private void captureRollbackActivePresetName() {
        this.rollbackActivePresetName = DisplayStyleConfig.getActivePresetName();
    }

    private boolean styleSnapshotsEqual(Map<DisplayStyleConfig.DisplaySection, PanelStyle> first, Map<DisplayStyleConfig.DisplaySection, PanelStyle> second) {
        if (first == second) {
            return true;
        }

        if (first == null || second == null) {
            return false;
        }

        // Walks every DisplaySection, so a section missing from one map is compared as null
        // against the other.
        for (DisplayStyleConfig.DisplaySection section : DisplayStyleConfig.DisplaySection.values()) {
            if (!this.panelStylesEqual(first.get(section), second.get(section), section)) {
                return false;
            }
        }

        return true;
    }

    private boolean handleCriticalConfirmDialogClick(double mouseX, double mouseY) {
        DialogBounds dialog = this.centeredDialog(356, 136);
        int x = dialog.x();
        int y = dialog.y();
        int dialogW = dialog.width();
        int dialogH = dialog.height();
        int buttonY = y + dialogH - 30;
        int confirmWidth = 96;
        int cancelWidth = 96;
        // Confirm and cancel buttons are right-aligned at the bottom of the dialog
        int confirmX = x + dialogW - 12 - cancelWidth - 8 - confirmWidth;
        int cancelX = confirmX + confirmWidth + 8;
        if (this.contains(mouseX, mouseY, confirmX, buttonY, confirmWidth, 20)) {
            this.executeCriticalConfirm();
            this.playUiClick();
            return true;
        }
        if (this.contains(mouseX, mouseY, cancelX, buttonY, cancelWidth, 20)) {
            this.closeCriticalConfirm();
            this.playUiClick();
            return true;
        }
        // Returns true even when neither button is hit, so every click is consumed while the
        // confirmation is open.
        return true;
    }

    /**
     * A null style on either side stands for the section's defaults, so a missing style equals an
     * explicit copy of the defaults. Only the fields listed here are compared, so a PanelStyle
     * field left out of this chain never makes two styles differ.
     */
    private boolean panelStylesEqual(PanelStyle first, PanelStyle second, DisplayStyleConfig.DisplaySection section) {
        PanelStyle left = first == null ? DisplayStyleConfig.snapshotDefaultStyle(section) : first;
        PanelStyle right = second == null ? DisplayStyleConfig.snapshotDefaultStyle(section) : second;
        return left.backgroundColor == right.backgroundColor
                && left.backgroundAlpha == right.backgroundAlpha
                && left.borderColor == right.borderColor
                && left.borderAlpha == right.borderAlpha
                && left.headerColor == right.headerColor
                && left.headerAlpha == right.headerAlpha
                && left.headerBorderColor == right.headerBorderColor
                && left.headerBorderAlpha == right.headerBorderAlpha
                && left.headerTextColor == right.headerTextColor
                && left.headerTextAlpha == right.headerTextAlpha
                && left.bodyTextColor == right.bodyTextColor
                && left.bodyTextAlpha == right.bodyTextAlpha
                && left.scrollbarTrackColor == right.scrollbarTrackColor
                && left.scrollbarTrackAlpha == right.scrollbarTrackAlpha
                && left.scrollbarThumbColor == right.scrollbarThumbColor
                && left.scrollbarThumbAlpha == right.scrollbarThumbAlpha
                && left.cornerColor == right.cornerColor
                && left.cornerAlpha == right.cornerAlpha
                && left.selectedElementColor == right.selectedElementColor
                && left.selectedElementAlpha == right.selectedElementAlpha
                && left.slotBackgroundColor == right.slotBackgroundColor
                && left.slotBackgroundAlpha == right.slotBackgroundAlpha
                && left.slotOuterBorderEnabled == right.slotOuterBorderEnabled
                && left.slotUnderlayEnabled == right.slotUnderlayEnabled
                && left.slotInnerBorderEnabled == right.slotInnerBorderEnabled
                && left.slotBorderColor == right.slotBorderColor
                && left.slotBorderAlpha == right.slotBorderAlpha
                && left.slotUnderlayColor == right.slotUnderlayColor
                && left.slotUnderlayAlpha == right.slotUnderlayAlpha
                && left.slotInnerBorderColor == right.slotInnerBorderColor
                && left.slotInnerBorderAlpha == right.slotInnerBorderAlpha
                && left.controlButtonBorderColor == right.controlButtonBorderColor
                && left.controlButtonBorderAlpha == right.controlButtonBorderAlpha
                && left.outputSlotColor == right.outputSlotColor
                && left.outputSlotAlpha == right.outputSlotAlpha
                && left.accentUnderlayEnabled == right.accentUnderlayEnabled
                && left.accentPulseEnabled == right.accentPulseEnabled
                && left.fuelSlotColor == right.fuelSlotColor
                && left.fuelSlotAlpha == right.fuelSlotAlpha
                && left.craftArrowColor == right.craftArrowColor
                && left.craftArrowAlpha == right.craftArrowAlpha
                && left.plusColor == right.plusColor
                && left.plusAlpha == right.plusAlpha
                && left.previewColor == right.previewColor
                && left.previewAlpha == right.previewAlpha
                && left.previewBackgroundColor == right.previewBackgroundColor
                && left.previewBackgroundAlpha == right.previewBackgroundAlpha
                && left.selectionColor == right.selectionColor
                && left.selectionAlpha == right.selectionAlpha
                && left.selectionBackgroundColor == right.selectionBackgroundColor
                && left.selectionBackgroundAlpha == right.selectionBackgroundAlpha
                && left.inputFieldColor == right.inputFieldColor
                && left.inputFieldAlpha == right.inputFieldAlpha
                && left.inputFieldBackgroundColor == right.inputFieldBackgroundColor
                && left.inputFieldBackgroundAlpha == right.inputFieldBackgroundAlpha
                && left.inputFieldTextColor == right.inputFieldTextColor
                && left.inputFieldTextAlpha == right.inputFieldTextAlpha
                && left.enchantmentInactiveColor == right.enchantmentInactiveColor
                && left.enchantmentInactiveAlpha == right.enchantmentInactiveAlpha
                && left.enchantmentActiveColor == right.enchantmentActiveColor
                && left.enchantmentActiveAlpha == right.enchantmentActiveAlpha
                && left.anvilLevelTextColor == right.anvilLevelTextColor
                && left.anvilLevelTextAlpha == right.anvilLevelTextAlpha
                && left.grindstoneSideColor == right.grindstoneSideColor
                && left.grindstoneSideAlpha == right.grindstoneSideAlpha
                && left.grindstoneSideFillColor == right.grindstoneSideFillColor
                && left.grindstoneSideFillAlpha == right.grindstoneSideFillAlpha
                && left.beaconPrimaryColor == right.beaconPrimaryColor
                && left.beaconPrimaryAlpha == right.beaconPrimaryAlpha
                && left.beaconPrimaryFillColor == right.beaconPrimaryFillColor
                && left.beaconPrimaryFillAlpha == right.beaconPrimaryFillAlpha
                && left.beaconPrimaryTextColor == right.beaconPrimaryTextColor
                && left.beaconPrimaryTextAlpha == right.beaconPrimaryTextAlpha
                && left.beaconSecondaryColor == right.beaconSecondaryColor
                && left.beaconSecondaryAlpha == right.beaconSecondaryAlpha
                && left.beaconSecondaryFillColor == right.beaconSecondaryFillColor
                && left.beaconSecondaryFillAlpha == right.beaconSecondaryFillAlpha
                && left.beaconSecondaryTextColor == right.beaconSecondaryTextColor
                && left.beaconSecondaryTextAlpha == right.beaconSecondaryTextAlpha
                && left.beaconResourceColor == right.beaconResourceColor
                && left.beaconResourceAlpha == right.beaconResourceAlpha
                && left.beaconResourceFillColor == right.beaconResourceFillColor
                && left.beaconResourceFillAlpha == right.beaconResourceFillAlpha
                && left.merchantNameColor == right.merchantNameColor
                && left.merchantNameAlpha == right.merchantNameAlpha
                && left.merchantSeparatorColor == right.merchantSeparatorColor
                && left.merchantSeparatorAlpha == right.merchantSeparatorAlpha
                && left.merchantLevelColor == right.merchantLevelColor
                && left.merchantLevelAlpha == right.merchantLevelAlpha
                && left.furnaceProgressColor == right.furnaceProgressColor
                && left.furnaceProgressAlpha == right.furnaceProgressAlpha
                && left.furnaceProgressBackgroundColor == right.furnaceProgressBackgroundColor
                && left.furnaceProgressBackgroundAlpha == right.furnaceProgressBackgroundAlpha
                && left.furnaceFuelProgressColor == right.furnaceFuelProgressColor
                && left.furnaceFuelProgressAlpha == right.furnaceFuelProgressAlpha
                && left.furnaceFuelProgressBackgroundColor == right.furnaceFuelProgressBackgroundColor
                && left.furnaceFuelProgressBackgroundAlpha == right.furnaceFuelProgressBackgroundAlpha
                && left.brewingProgressColor == right.brewingProgressColor
                && left.brewingProgressAlpha == right.brewingProgressAlpha
                && left.brewingProgressBackgroundColor == right.brewingProgressBackgroundColor
                && left.brewingProgressBackgroundAlpha == right.brewingProgressBackgroundAlpha;
    }

    /**
     * Rolls back only while closeCommitted is false, so a committed close never undoes what was
     * saved. Local values and spacing are reloaded first in every uncommitted close; styles and
     * the active preset name are rolled back and saved only when keepCurrentStyles is false.
     */
    private void closeScreenWithoutSaving(boolean keepCurrentStyles) {
        if (!this.closeCommitted) {
            this.loadLocalValues();
            this.rollbackSpacingLive();
            if (!keepCurrentStyles) {
                // An empty snapshot counts as no snapshot: styles stay as they are, but the active
                // preset name below is still restored and saved.
                if (this.rollbackStyleSnapshot != null && !this.rollbackStyleSnapshot.isEmpty()) {
                    DisplayStyleConfig.restoreStyles(this.rollbackStyleSnapshot, false);
                }
                DisplayStyleConfig.setActivePresetName(this.rollbackActivePresetName);
                DisplayStyleConfig.save();
                this.notifyDisplayStyleChanged();
            }
        }

        if (this.f_96541_ != null) {
            this.f_96541_.m_91152_(parent);
        } else {
            super.m_7379_();
        }
    }

    /**
     * Three 96 px buttons, 8 px apart, start 12 px in: save at x+12, discard at x+116 and cancel
     * at x+220, ending at x+316 of the 332 px dialog. The button row sits 30 px above the dialog
     * bottom and is 20 px high.
     */
    private boolean handleStyleExitDialogClick(double mouseX, double mouseY) {
        DialogBounds dialog = this.centeredDialog(332, 138);
        int dialogH = dialog.height();
        int x = dialog.x();
        int y = dialog.y();

        int buttonY = y + dialogH - 30;
        int saveW = 96;
        int discardW = 96;
        int cancelW = 96;
        int startX = x + 12;
        int discardX = startX + saveW + 8;
        int cancelX = discardX + discardW + 8;
        // Save and discard both settle the styles before finishStyleExitRequest runs.
        if (this.contains(mouseX, mouseY, startX, buttonY, saveW, 20)) {
            this.saveStyleChangesToActivePreset();
            this.finishStyleExitRequest();
            this.playUiClick();
            return true;
        }
        if (this.contains(mouseX, mouseY, discardX, buttonY, discardW, 20)) {
            this.discardStyleChangesToBaseline();
            this.finishStyleExitRequest();
            this.playUiClick();
            return true;
        }
        if (this.contains(mouseX, mouseY, cancelX, buttonY, cancelW, 20)) {
            this.closeStyleExitDialog();
            this.playUiClick();
            return true;
        }
        // The modal dialog swallows every click.
        return true;
    }

    /**
     * The buttons are right-aligned, so cancel ends 12 px from the right edge. With width 356,
     * create starts at x+144 and cancel at x+248, ending at x+344.
     */
    private boolean handleBuiltInPresetSaveDialogClick(double mouseX, double mouseY) {
        DialogBounds dialog = this.centeredDialog(356, 136);
        int x = dialog.x();
        int y = dialog.y();

        int buttonY = y + dialog.height() - 30;
        int buttonW = 96;
        int cancelW = 96;
        int createX = x + dialog.width() - 12 - cancelW - 8 - buttonW;
        if (this.contains(mouseX, mouseY, createX, buttonY, buttonW, 20)) {
            // The mode is read before the dialog closes, so the choice survives even if closing
            // clears builtInPresetSaveDialogMode.
            BuiltInPresetSaveDialogMode mode = this.builtInPresetSaveDialogMode;
            this.closeBuiltInPresetSaveDialog();
            DisplayStyleConfig.PresetDescriptor activePreset = DisplayStyleConfig.getPresetDescriptor(DisplayStyleConfig.getActivePresetName());
            // Any mode other than SAVE_AND_EXIT, including NONE, continues as SAVE_LOCAL.
            this.presetCreateCompletion = mode == BuiltInPresetSaveDialogMode.SAVE_AND_EXIT
                    ? PresetCreateCompletion.SAVE_AND_EXIT
                    : PresetCreateCompletion.SAVE_LOCAL;
            // The new preset starts from the current style with a suggested name. It takes the
            // active preset's description, or an empty one when the active name has no descriptor.
            this.openPresetDialog(
                    PresetDialogMode.CREATE,
                    DisplayStyleConfig.suggestPresetName(),
                    activePreset == null ? "" : presetDisplayDescription(activePreset),
                    PresetCreateSource.CURRENT_STYLE
            );
            this.playUiClick();
            return true;
        }

        int cancelX = createX + buttonW + 8;
        if (this.contains(mouseX, mouseY, cancelX, buttonY, cancelW, 20)) {
            this.closeBuiltInPresetSaveDialog();
            this.playUiClick();
            return true;
        }

        // A click outside both buttons is consumed and the dialog stays open.
        return true;
    }

    /**
     * Integer division rounds toward zero. For a 400 px window at x 10 and a 332 px dialog, x is
     * 10 + 34 = 44. A dialog wider than the window starts left of windowX.
     */
    private DialogBounds centeredDialog(int width, int height) {
        int x = this.windowX + (this.windowWidth - width) / 2;
        int y = this.windowY + (this.windowHeight - height) / 2;
        return new DialogBounds(x, y, width, height);
    }

    /**
     * These offsets must match where the rows are drawn. Each row height is measured from its own
     * label, description and width, with an 8 px gap after it. Changing a key, the gap or the 24 +
     * 10 header offset here alone shifts every hit box below it.
     */
    private boolean handleAdvancedClick(double mouseX, double mouseY) {
        AdvancedPageLayout layout = advancedPageLayout();
        int rowX = layout.leftCardX() + 10;
        int rowW = layout.leftCardWidth() - 20;
        int rowY = layout.top() + 24 + 10;

        int devRowH = this.advancedRowMetrics(
                Component.m_237115_("gui.altcore.config.advanced.developer_mode"),
                Component.m_237115_("gui.altcore.config.advanced.developer_mode_desc"),
                rowX, rowY, rowW
        ).height();
        rowY += devRowH + 8;

        int debugRowH = this.advancedRowMetrics(
                Component.m_237115_("gui.altcore.config.advanced_debug_overlay"),
                Component.m_237115_("gui.altcore.config.advanced.debug_overlay_desc"),
                rowX, rowY, rowW
        ).height();
        if (this.contains(mouseX, mouseY, rowX, rowY, rowW, debugRowH)) {
            this.universalDebugOverlay = !this.universalDebugOverlay;
            this.playUiClick();
            return true;
        }
        rowY += debugRowH + 8;

        int legacyRowH = this.advancedRowMetrics(
                Component.m_237115_("gui.altcore.config.advanced.legacy_header_titles"),
                Component.m_237115_("gui.altcore.config.advanced.legacy_header_titles_desc"),
                rowX, rowY, rowW
        ).height();
        if (this.contains(mouseX, mouseY, rowX, rowY, rowW, legacyRowH)) {
            this.universalLegacyHeaderTitles = !this.universalLegacyHeaderTitles;
            this.playUiClick();
            return true;
        }
        rowY += legacyRowH + 8;

        int customInventoryVersionH = this.advancedRowMetrics(
                Component.m_237115_("gui.altcore.config.advanced.custom_inventory_version_label"),
                Component.m_237115_("gui.altcore.config.advanced.custom_inventory_version_label_desc"),
                rowX, rowY, rowW
        ).height();
        if (this.contains(mouseX, mouseY, rowX, rowY, rowW, customInventoryVersionH)) {
            this.customInventoryVersionLabelEnabled = !this.customInventoryVersionLabelEnabled;
            this.playUiClick();
            return true;
        }
        rowY += customInventoryVersionH + 8;

        rowY += this.advancedRowMetrics(
                Component.m_237115_("gui.altcore.config.advanced.logging"),
                Component.m_237115_("gui.altcore.config.advanced.logging_desc"),
                rowX, rowY, rowW
        ).height() + 8;

        AdvancedScreenListLayout listLayout = this.advancedScreenListLayout(layout);
        int listContentHeight = this.advancedScreenListContentHeight();
        int listScrollableHeight = listLayout.height();
        // The scroll limit is zero when the list fits, and then the scrollbar takes no clicks. For
        // example, content 320 high in a 200 high view gives a maximum scroll of 120.
        int listMaxScroll = Math.max(0, listContentHeight - listScrollableHeight);
        if (listMaxScroll > 0) {
            int thumbH = this.scrollbarThumbHeight(listScrollableHeight, listLayout.height(), listContentHeight);
            int thumbY = this.scrollbarThumbY(listLayout.y(), listLayout.height(), this.advancedScreenScrollOffset, listScrollableHeight, listContentHeight);
            int thumbX1 = listLayout.trackX() - 1;
            int thumbX2 = listLayout.trackX() + 2;
            // The hit box runs from trackX - 2 and is 5 px wide, slightly wider than the thumb
            // itself. The grab offset keeps the grabbed point of the thumb under the cursor while
            // dragging.
            if (this.contains(mouseX, mouseY, thumbX1 - 1, thumbY, thumbX2 - thumbX1 + 2, thumbH)) {
                this.draggingAdvancedScreenScrollbar = true;
                this.draggingAdvancedScreenScrollbarGrabOffset = (int) mouseY - thumbY;
                return true;
            }
            // Clicking the track centres the thumb under the cursor and starts dragging.
            if (this.contains(mouseX, mouseY, listLayout.trackX() - 2, listLayout.y(), 6, listLayout.height())) {
                this.draggingAdvancedScreenScrollbar = true;
                this.draggingAdvancedScreenScrollbarGrabOffset = thumbH / 2;
                this.dragAdvancedScreenScrollbar(mouseY);
                return true;
            }
        }
        // Rows are 28 high on a 32 pitch, so the 4 px gap between rows toggles nothing. Entries
        // must be walked in the order they are drawn. A row is skipped when it lies outside the
        // viewport, so only its visible part takes clicks.
        if (this.contains(mouseX, mouseY, listLayout.x(), listLayout.y(), listLayout.rowWidth(), listLayout.height())) {
            int currentY = listLayout.y() - this.advancedScreenScrollOffset;
            for (UniversalScreenToggleRegistry.Entry entry : UniversalScreenToggleRegistry.entries()) {
                if (this.intersectsViewportY(currentY, 28, listLayout.y(), listLayout.height())
                        && this.contains(mouseX, mouseY, listLayout.x(), currentY, listLayout.rowWidth(), 28)) {
                    // An id with no stored state counts as enabled, so the first click on it
                    // stores false.
                    this.universalScreenStates.put(
                            entry.id(),
                            !this.universalScreenStates.getOrDefault(entry.id(), true)
                    );
                    this.playUiClick();
                    return true;
                }
                currentY += 32;
            }
        }
        int rightButtonX = layout.rightCardX() + 12;
        int rightButtonW = layout.rightCardWidth() - 24;
        // The three 24 px buttons with 10 px gaps are anchored to the card bottom. They start 106,
        // 72 and 38 px above it, so the last one ends 14 px above it.
        int curseForgeButtonY = layout.top() + layout.cardHeight() - 106;
        if (this.contains(mouseX, mouseY, rightButtonX, curseForgeButtonY, rightButtonW, 24)) {
            this.openExternalUri("https://www.curseforge.com/minecraft/mc-mods/altcore");
            this.playUiClick();
            return true;
        }
        int configButtonY = curseForgeButtonY + 24 + 10;
        if (this.contains(mouseX, mouseY, rightButtonX, configButtonY, rightButtonW, 24)) {
            this.openExternalPath(AltCoreConfigPaths.modConfigRoot());
            this.playUiClick();
            return true;
        }
        int logsButtonY = configButtonY + 24 + 10;
        if (this.contains(mouseX, mouseY, rightButtonX, logsButtonY, rightButtonW, 24)) {
            this.openExternalPath(FMLPaths.GAMEDIR.get().resolve("logs"));
            this.playUiClick();
            return true;
        }

        // Returning false lets the caller handle a click that hit nothing here.
        return false;
    }

    /**
     * Any failure is swallowed, so a path that cannot be opened leaves the screen unchanged and
     * shows no message.
     */
    private void openExternalPath(Path path) {
        try {
            Util.m_137581_().m_137644_(path.toFile());
        } catch (Exception ignored) {
        }
    }

    /**
     * A malformed URI string is caught here too, and nothing happens.
     */
    private void openExternalUri(String url) {
        try {
            Util.m_137581_().m_137648_(new URI(url));
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows "?" when no mod with id altcore is loaded.
     */
    private String currentModVersion() {
        return ModList.get().getModContainerById("altcore")
                .map(mod -> mod.getModInfo().getVersion().toString())
                .orElse("?");
    }

    /**
     * String.valueOf turns whatever the authors element holds into text. "?" stands for a missing
     * element or a missing mod.
     */
    private String currentModAuthors() {
        return ModList.get().getModContainerById("altcore")
                .map(mod -> String.valueOf(mod.getModInfo().getConfig().getConfigElement("authors").orElse("?")))
                .orElse("?");
    }

    /**
     * The right card is a fixed 250 px, and the left card takes the rest after 16 px margins and a
     * 12 px gap. For example, contentWidth 600 gives a left card 306 wide, and the width reaches
     * zero at contentWidth 294. Card height never drops below 232, so for contentHeight 300 the
     * computed 230 becomes 232.
     */
    private AdvancedPageLayout advancedPageLayout() {
        int top = this.contentY + 42 + 12;
        int leftCardX = this.contentX + 16;
        int rightCardW = 250;
        int leftCardW = this.contentWidth - 32 - 12 - rightCardW;
        int rightCardX = leftCardX + leftCardW + 12;
        int cardHeight = Math.max(232, this.contentHeight - 42 - 28);
        return new AdvancedPageLayout(top, leftCardX, leftCardW, rightCardX, rightCardW, cardHeight);
    }

    private void applyStyleAction(StyleAction action) {
        switch (action) {
            case COPY_COLOR -> this.copySelectedStyleColor();
            case PASTE_COLOR -> this.pasteSelectedStyleColor();
            case RESET_SELECTED -> this.resetSelectedStyleFieldToDefault();
            // Fields are refreshed before the picker syncs, so the picker reads the values just
            // copied to every section.
            case APPLY_TO_ALL -> {
                DisplayStyleConfig.applyStyleToAll(this.selectedStyleSection.configSection());
                this.refreshStyleFields();
                this.syncStylePickerFromSelectedField();
                this.notifyDisplayStyleChanged();
            }
            default -> {
            }
        }
    }

    /**
     * The clipboard gets the selected field's colour and alpha in formatColorValue's format, the
     * form pasteSelectedStyleColor parses back.
     */
    private void copySelectedStyleColor() {
        if (this.f_96541_ == null) {
            return;
        }
        PanelStyle style = this.panelStyleFor(this.selectedStyleSection);
        this.f_96541_.f_91068_.m_90911_(this.formatColorValue(this.selectedStyleField.getColor(style), this.selectedStyleField.getAlpha(style)));
    }

    /**
     * Clipboard text that parseColorValue rejects changes nothing. Otherwise element 0 is the
     * colour and element 1 the alpha.
     */
    private void pasteSelectedStyleColor() {
        if (this.f_96541_ == null) {
            return;
        }
        int[] parsed = this.parseColorValue(this.f_96541_.f_91068_.m_90876_());
        if (parsed == null) {
            return;
        }
        PanelStyle style = this.panelStyleFor(this.selectedStyleSection);
        this.selectedStyleField.setColor(style, parsed[0]);
        this.selectedStyleField.setAlpha(style, parsed[1]);
        this.syncStylePickerFromSelectedField();
        this.notifyDisplayStyleChanged();
    }

    /**
     * Only the selected field's colour and alpha return to the section defaults; every other field
     * of the section keeps its value.
     */
    private void resetSelectedStyleFieldToDefault() {
        PanelStyle target = this.panelStyleFor(this.selectedStyleSection);
        PanelStyle defaults = DisplayStyleConfig.snapshotDefaultStyle(this.selectedStyleSection.configSection());
        this.selectedStyleField.setColor(target, this.selectedStyleField.getColor(defaults));
        this.selectedStyleField.setAlpha(target, this.selectedStyleField.getAlpha(defaults));
        this.syncStylePickerFromSelectedField();
        this.notifyDisplayStyleChanged();
    }

    /**
     * Keeps the current field if the new section also has it and otherwise falls back to the first
     * field. On an empty section only the scroll resets and selectedStyleField is left as it was.
     */
    private void refreshStyleFields() {
        activeStyleFields = selectedStyleSection.fields();
        if (activeStyleFields.length == 0) {
            styleFieldScrollOffset = 0;
            return;
        }

        for (StyleEditableField field : activeStyleFields) {
            if (field == selectedStyleField) {
                // The upper bound never drops below 0, so content shorter than the viewport gives
                // offset 0.
                styleFieldScrollOffset = clamp(
                        styleFieldScrollOffset,
                        0,
                        Math.max(0, styleFieldContentHeight() - styleFieldViewportHeight()));
                return;
            }
        }

        selectedStyleField = activeStyleFields[0];
        styleFieldScrollOffset = clamp(
                styleFieldScrollOffset,
                0,
                Math.max(0, styleFieldContentHeight() - styleFieldViewportHeight()));
    }

    /**
     * Picker state is derived from the stored style, so call this after changing the section or
     * field. Otherwise the next drag writes stale HSV values into the new field.
     */
    private void syncStylePickerFromSelectedField() {
        PanelStyle style = panelStyleFor(selectedStyleSection);
        int rgb = selectedStyleField.getColor(style);
        float[] hsv = rgbToHsv(rgb);
        styleHue = hsv[0];
        styleSaturation = hsv[1];
        styleBrightness = hsv[2];
        styleAlpha = selectedStyleField.getAlpha(style);
    }

    private void applyCurrentStylePickerValue() {
        PanelStyle style = panelStyleFor(selectedStyleSection);
        selectedStyleField.setColor(style, styleHsvToRgb(styleHue, styleSaturation, styleBrightness));
        selectedStyleField.setAlpha(style, styleAlpha);
        notifyDisplayStyleChanged();
    }

    private PanelStyle panelStyleFor(DisplayStyleSection section) {
        return DisplayStyleConfig.getStyle(section.configSection());
    }

    private boolean styleFieldStartsGroup(StyleEditableField field) {
        return field.startsGroup();
    }

    private void updateStyleSv(double mouseX, double mouseY, int x, int y) {
        // The picker square is 105 px (15 * 7). For example, 52 px right of x gives saturation 52
        // / 105 ≈ 0.495, and the top edge is brightness 1.
        styleSaturation = clamp01((float) ((mouseX - x) / Math.max(1.0f, 15.0f * 7.0f)));
        styleBrightness = clamp01(1.0f - (float) ((mouseY - y) / Math.max(1.0f, 15.0f * 7.0f)));
        applyCurrentStylePickerValue();
    }

    private void updateStyleHue(double mouseY, int y) {
        // The top of the hue bar is hue 0. Both ends map to red because styleHsvToRgb wraps 1.0
        // back to 0.
        styleHue = clamp01((float) ((mouseY - y) / Math.max(1.0f, 15.0f * 7.0f)));
        applyCurrentStylePickerValue();
    }

    private void updateStyleAlpha(double mouseX, int x) {
        float value = clamp01((float) ((mouseX - x) / Math.max(1.0f, 15.0f * 7.0f)));
        // For example, 52 px along gives 52 / 105 * 255 ≈ 126.3, which rounds to alpha 126.
        int alpha = Math.round(value * 255.0f);
        styleAlpha = clamp(alpha, 0, 255);
        applyCurrentStylePickerValue();
    }

    private String formatColorValue(int rgb, int alpha) {
        // Writes #RRGGBBAA in upper case, for example rgb 0xFF8000 with alpha 128 gives
        // "#FF800080". Locale.ROOT keeps the digits independent of the default locale, and
        // parseColorValue reads the result back.
        return String.format(Locale.ROOT, "#%06X%02X", rgb & 0xFFFFFF, alpha & 0xFF);
    }

    /**
     * Accepts an optional "#", "0x" or "0X" prefix, with underscores and spaces ignored. Six
     * digits mean opaque RGB and eight mean RGBA. Null, any other length or non-hex text return
     * null.
     */
    private int[] parseColorValue(String text) {
        if (text == null)
            return null;

        String value = text.trim();
        if (value.startsWith("#")) {
            value = value.substring(1);
        } else if (value.startsWith("0x") || value.startsWith("0X")) {
            value = value.substring(2);
        }

        value = value.replace("_", "").replace(" ", "");
        if (value.length() != 6 && value.length() != 8) {
            return null;
        }

        try {
            // Parsed as a long because eight hex digits can exceed Integer.MAX_VALUE.
            long parsed = Long.parseLong(value, 16);
            if (value.length() == 6) {
                return new int[] { (int) (parsed & 0xFFFFFF), 255 };
            }

            // The low byte is alpha, for example "FF800080" gives rgb 0xFF8000 and alpha 0x80 =
            // 128.
            int rgb = (int) ((parsed >> 8) & 0xFFFFFF);
            int alpha = (int) (parsed & 0xFF);
            return new int[] { rgb, alpha };
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    /**
     * Returns {hue, saturation, brightness} in 0..1, for example 0x00FF00 gives {1/3, 1, 1}. Grays
     * have no hue and report 0.
     */
    private float[] rgbToHsv(int rgb) {
        float r = ((rgb >> 16) & 0xFF) / 255.0f;
        float g = ((rgb >> 8) & 0xFF) / 255.0f;
        float b = (rgb & 0xFF) / 255.0f;

        float max = Math.max(r, Math.max(g, b));
        float min = Math.min(r, Math.min(g, b));
        float delta = max - min;

        float hue;
        if (delta <= 0.0f) {
            hue = 0.0f;
        } else if (max == r) {
            // The % keeps the sign of a negative (g - b), which the check after the division by 6
            // corrects.
            hue = ((g - b) / delta) % 6.0f;
        } else if (max == g) {
            hue = ((b - r) / delta) + 2.0f;
        } else {
            hue = ((r - g) / delta) + 4.0f;
        }
        hue /= 6.0f;
        if (hue < 0.0f)
            hue += 1.0f;

        float saturation = max <= 0.0f ? 0.0f : delta / max;
        float brightness = max;
        return new float[] { clamp01(hue), clamp01(saturation), clamp01(brightness) };
    }

    private int styleHsvToRgb(float hue, float saturation, float brightness) {
        // Wraps hue into [0, 1), so 1.0 and 0.0 both give red.
        float h = hue - (float) Math.floor(hue);
        float s = clamp01(saturation);
        float v = clamp01(brightness);
        if (s <= 0.0f) {
            int gray = Math.round(v * 255.0f);
            return (gray << 16) | (gray << 8) | gray;
        }

        float scaled = h * 6.0f;
        int sector = (int) Math.floor(scaled);
        float fraction = scaled - sector;
        float p = v * (1.0f - s);
        float q = v * (1.0f - s * fraction);
        float t = v * (1.0f - s * (1.0f - fraction));

        // floorMod folds sector 6 back to 0. That case arises when a hue just under 1 rounds to
        // 6.0f after scaling. For example, hue 0.5 at full saturation and brightness is sector 3
        // with fraction 0, giving 0x00FFFF.
        return switch (Math.floorMod(sector, 6)) {
            case 0 -> toRgb(v, t, p);
            case 1 -> toRgb(q, v, p);
            case 2 -> toRgb(p, v, t);
            case 3 -> toRgb(p, q, v);
            case 4 -> toRgb(t, p, v);
            default -> toRgb(v, p, q);
        };
    }

    private int toRgb(float r, float g, float b) {
        // Each channel is clamped before shifting so it cannot spill into the neighbouring byte.
        return (Math.round(clamp01(r) * 255.0f) << 16)
                | (Math.round(clamp01(g) * 255.0f) << 8)
                | Math.round(clamp01(b) * 255.0f);
    }

    private float clamp01(float value) {
        return Math.max(0.0f, Math.min(1.0f, value));
    }

    /**
     * Boolean rows have only a 58x20 toggle inset 6 px from the right edge. Numeric rows clamp
     * each change before applying it live, so minus at 16 stays 16.
     */
    private boolean handleSpacingRowClick(SpacingSetting setting, int x, int y, int width, double mouseX, double mouseY) {
        if (setting.isBoolean()) {
            int toggleX = x + width - 58 - 6;
            if (contains(mouseX, mouseY, toggleX, y + 4, 58, 20)) {
                setSpacingToggleValue(setting, !getSpacingToggleValue(setting));
                applySpacingLive(false);
                playUiClick();
                return true;
            }
            return false;
        }

        CompactNumericRowLayout layout = compactNumericRowLayout(x, y, width);

        if (contains(mouseX, mouseY, layout.valueX(), layout.controlY(), 34, layout.controlHeight())) {
            focusTextField("spacing." + setting.name(), () -> beginSpacingNumericEdit(setting), mouseX, mouseY);
            playUiClick();
            return true;
        }
        if (contains(mouseX, mouseY, layout.minusX(), layout.controlY(), 20, layout.controlHeight())) {
            setSpacingValue(setting, getSpacingValue(setting) - 1);
            clampSpacingValues();
            applySpacingLive(false);
            playUiClick();
            return true;
        }
        if (contains(mouseX, mouseY, layout.plusX(), layout.controlY(), 20, layout.controlHeight())) {
            setSpacingValue(setting, getSpacingValue(setting) + 1);
            clampSpacingValues();
            applySpacingLive(false);
            playUiClick();
            return true;
        }
        if (contains(mouseX, mouseY, layout.resetX(), layout.controlY(), 20, layout.controlHeight())) {
            setSpacingValue(setting, setting.defaultValue());
            clampSpacingValues();
            applySpacingLive(false);
            playUiClick();
            return true;
        }
        return false;
    }

    // Hit-tests the numeric value box of a spacing row on the sizes page; custom rows come first, universal rows below.
    private boolean spacingSettingContains(SpacingSetting setting, double mouseX, double mouseY) {
        if (selectedPage == SettingsPage.SIZES_AND_SLOTS && !setting.isBoolean()) {
            // These offsets must match the code that draws the sizes page. For example, four
            // custom rows give sectionHeight 36 + 4 * 34 + 8 = 180, and the universal rows start
            // 12 px below that.
            int cardsTop = contentY + 42 + 10;
            int leftWidth = Math.max(340, contentWidth - 290);
            int leftX = contentX + 14;
            int sectionHeight = 36 + SpacingSetting.customValues().size() * 34 + 8;
            int rowX = leftX + 10;
            int rowY;
            if (SpacingSetting.customValues().contains(setting)) {
                int index = SpacingSetting.customValues().indexOf(setting);
                rowY = cardsTop + 24 + 8 + index * 34;
            } else {
                int index = SpacingSetting.universalValues().indexOf(setting);
                rowY = cardsTop + sectionHeight + 12 + 24 + 8 + index * 34;
            }
            int width = leftWidth - 20;
            CompactNumericRowLayout layout = compactNumericRowLayout(rowX, rowY, width);
            return contains(mouseX, mouseY, layout.valueX(), layout.controlY(), 34, layout.controlHeight());
        }
        return false;
    }

    private boolean styleChannelContains(StyleColorChannel channel, double mouseX, double mouseY) {
        if (selectedPage != SettingsPage.INTERFACE_STYLE) {
            return false;
        }
        StyleEditorLayout layout = currentStyleEditorLayout();
        return contains(mouseX, mouseY, layout.channelBoxX, layout.channelRowY(channel), layout.channelBoxW, 20);
    }

    private void applyAndClose() {
        // The flag is set even when f_96541_ is null and parent is never passed to m_91152_.
        closeCommitted = true;
        if (f_96541_ != null) {
            f_96541_.m_91152_(parent);
        }
    }

    private void resetCurrentPageToDefaults() {
        // Resets only the visible page. Only the sizes page is applied live here, and pages
        // without a case are left untouched.
        switch (selectedPage) {
            case BASIC -> resetBasicDefaults();
            case SIZES_AND_SLOTS -> {
                resetSpacingDefaults();
                applySpacingLive(false);
            }
            case ADVANCED -> {
                universalDebugOverlay = false;
                universalLegacyHeaderTitles = false;
                customInventoryVersionLabelEnabled = true;
                resetAdvancedUniversalScreenStates();
            }
            default -> {
            }
        }
    }

    /**
     * Covers the basic, spacing and advanced values but never the display styles.
     */
    private void resetAllToDefaults() {
        resetBasicDefaults();
        resetSpacingDefaults();
        applySpacingLive(false);
        universalDebugOverlay = false;
        universalLegacyHeaderTitles = false;
        customInventoryVersionLabelEnabled = true;
        resetAdvancedUniversalScreenStates();
    }

    private void resetAdvancedUniversalScreenStates() {
        // Rebuilds the map from the registry, so ids no longer registered are dropped and every
        // entry starts enabled in registry order. The scroll resets because the list length may
        // have changed.
        universalScreenStates.clear();
        for (UniversalScreenToggleRegistry.Entry entry : UniversalScreenToggleRegistry.entries()) {
            universalScreenStates.put(entry.id(), Boolean.valueOf(true));
        }
        advancedScreenScrollOffset = 0;
    }

    private void resetBasicDefaults() {
        accessoryColumns = 4;
        accessoryRows = 3;
        backpackColumns = 6;
        backpackRows = 5;
        showPanelTitleBars = true;
        lockPanelMovement = false;
        collapsedPanelsSnapToPlayerInventory = true;
        recipeBookButtonEnabled = true;
        headerPanelDividerLinesEnabled = true;
        universalMatchPanelWidthToPlayer = true;
        merchantMatchDetailsWidthToPlayer = true;
        clampValues();
    }

    private void resetSpacingDefaults() {
        universalSlotSpacingX = 19;
        universalSlotSpacingY = 19;
        universalPanelHorizontalPadding = 6;
        universalPanelVerticalPadding = 6;
        universalDecorativeCornersEnabled = true;
        customSlotSpacingX = 19;
        customSlotSpacingY = 19;
        customPanelHorizontalPadding = 6;
        customPanelVerticalPadding = 6;
        customDecorativeCornersEnabled = true;
        clampSpacingValues();
    }

    private int getSizeValue(SizeSetting setting) {
        return switch (setting) {
            case ACCESSORY_COLUMNS -> accessoryColumns;
            case ACCESSORY_ROWS -> accessoryRows;
            case BACKPACK_COLUMNS -> backpackColumns;
            case BACKPACK_ROWS -> backpackRows;
        };
    }

    private void setSizeValue(SizeSetting setting, int value) {
        switch (setting) {
            case ACCESSORY_COLUMNS -> accessoryColumns = value;
            case ACCESSORY_ROWS -> accessoryRows = value;
            case BACKPACK_COLUMNS -> backpackColumns = value;
            case BACKPACK_ROWS -> backpackRows = value;
        }
    }

    private int getSpacingValue(SpacingSetting setting) {
        return switch (setting) {
            case UNIVERSAL_SLOT_SPACING_X -> universalSlotSpacingX;
            case UNIVERSAL_SLOT_SPACING_Y -> universalSlotSpacingY;
            case UNIVERSAL_PANEL_HORIZONTAL_PADDING -> universalPanelHorizontalPadding;
            case UNIVERSAL_PANEL_VERTICAL_PADDING -> universalPanelVerticalPadding;
            case CUSTOM_SLOT_SPACING_X -> customSlotSpacingX;
            case CUSTOM_SLOT_SPACING_Y -> customSlotSpacingY;
            case CUSTOM_PANEL_HORIZONTAL_PADDING -> customPanelHorizontalPadding;
            case CUSTOM_PANEL_VERTICAL_PADDING -> customPanelVerticalPadding;
            // Boolean spacing settings have no numeric value, so they read 0 and setSpacingValue
            // ignores them. Use the toggle accessors for those.
            default -> 0;
        };
    }

    private void setSpacingValue(SpacingSetting setting, int value) {
        switch (setting) {
            case UNIVERSAL_SLOT_SPACING_X -> universalSlotSpacingX = value;
            case UNIVERSAL_SLOT_SPACING_Y -> universalSlotSpacingY = value;
            case UNIVERSAL_PANEL_HORIZONTAL_PADDING -> universalPanelHorizontalPadding = value;
            case UNIVERSAL_PANEL_VERTICAL_PADDING -> universalPanelVerticalPadding = value;
            case CUSTOM_SLOT_SPACING_X -> customSlotSpacingX = value;
            case CUSTOM_SLOT_SPACING_Y -> customSlotSpacingY = value;
            case CUSTOM_PANEL_HORIZONTAL_PADDING -> customPanelHorizontalPadding = value;
            case CUSTOM_PANEL_VERTICAL_PADDING -> customPanelVerticalPadding = value;
            default -> {
            }
        }
    }

    private boolean getSpacingToggleValue(SpacingSetting setting) {
        return switch (setting) {
            case UNIVERSAL_DECORATIVE_CORNERS -> universalDecorativeCornersEnabled;
            case CUSTOM_DECORATIVE_CORNERS -> customDecorativeCornersEnabled;
            default -> false;
        };
    }

    private void setSpacingToggleValue(SpacingSetting setting, boolean value) {
        switch (setting) {
            case UNIVERSAL_DECORATIVE_CORNERS -> universalDecorativeCornersEnabled = value;
            case CUSTOM_DECORATIVE_CORNERS -> customDecorativeCornersEnabled = value;
            default -> {
            }
        }
    }

    private boolean getToggleValue(ToggleSetting setting) {
        return switch (setting) {
            case SHOW_PANEL_TITLE_BARS -> showPanelTitleBars;
            case LOCK_PANEL_MOVEMENT -> lockPanelMovement;
            case SNAP_COLLAPSED_PANELS -> collapsedPanelsSnapToPlayerInventory;
            case RECIPE_BOOK_BUTTON -> recipeBookButtonEnabled;
            case UNIVERSAL_MATCH_PANEL_WIDTH_TO_PLAYER -> universalMatchPanelWidthToPlayer;
            case MERCHANT_MATCH_DETAILS_WIDTH_TO_PLAYER -> merchantMatchDetailsWidthToPlayer;
            case HEADER_PANEL_DIVIDER_LINES -> headerPanelDividerLinesEnabled;
            case UNIVERSAL_DEBUG_OVERLAY -> universalDebugOverlay;
        };
    }

    private void setToggleValue(ToggleSetting setting, boolean value) {
        switch (setting) {
            case SHOW_PANEL_TITLE_BARS -> showPanelTitleBars = value;
            case LOCK_PANEL_MOVEMENT -> lockPanelMovement = value;
            case SNAP_COLLAPSED_PANELS -> collapsedPanelsSnapToPlayerInventory = value;
            case RECIPE_BOOK_BUTTON -> recipeBookButtonEnabled = value;
            case UNIVERSAL_MATCH_PANEL_WIDTH_TO_PLAYER -> universalMatchPanelWidthToPlayer = value;
            case MERCHANT_MATCH_DETAILS_WIDTH_TO_PLAYER -> merchantMatchDetailsWidthToPlayer = value;
            case HEADER_PANEL_DIVIDER_LINES -> headerPanelDividerLinesEnabled = value;
            case UNIVERSAL_DEBUG_OVERLAY -> universalDebugOverlay = value;
        }
    }

    private void clampValues() {
        // Size values stay within 1..9.
        accessoryColumns = clamp(accessoryColumns, 1, 9);
        accessoryRows = clamp(accessoryRows, 1, 9);
        backpackColumns = clamp(backpackColumns, 1, 9);
        backpackRows = clamp(backpackRows, 1, 9);
    }

    private void clampSpacingValues() {
        // Slot spacing stays within 16..30 and panel padding within 0..20. The defaults of 19 and
        // 6 fall inside these ranges.
        universalSlotSpacingX = clamp(universalSlotSpacingX, SLOT_SPACING_MIN, SLOT_SPACING_MAX);
        universalSlotSpacingY = clamp(universalSlotSpacingY, SLOT_SPACING_MIN, SLOT_SPACING_MAX);
        universalPanelHorizontalPadding = clamp(universalPanelHorizontalPadding, 0, 20);
        universalPanelVerticalPadding = clamp(universalPanelVerticalPadding, 0, 20);
        customSlotSpacingX = clamp(customSlotSpacingX, SLOT_SPACING_MIN, SLOT_SPACING_MAX);
        customSlotSpacingY = clamp(customSlotSpacingY, SLOT_SPACING_MIN, SLOT_SPACING_MAX);
        customPanelHorizontalPadding = clamp(customPanelHorizontalPadding, 0, 20);
        customPanelVerticalPadding = clamp(customPanelVerticalPadding, 0, 20);
    }

    /**
     * Does nothing without a parent. The divider lines flag is read from the client config and
     * passed through unchanged.
     */
    private void applySpacingLive(boolean persist) {
        if (this.parent == null) {
            return;
        }

        this.parent.applySlotSpacingConfigLive(
                this.universalSlotSpacingX,
                this.universalSlotSpacingY,
                this.universalPanelHorizontalPadding,
                this.universalPanelVerticalPadding,
                this.universalDecorativeCornersEnabled,
                this.customSlotSpacingX,
                this.customSlotSpacingY,
                this.customPanelHorizontalPadding,
                this.customPanelVerticalPadding,
                this.customDecorativeCornersEnabled,
                AltCoreGuiClientConfig.isCustomHeaderPanelDividerLinesEnabled(),
                persist
        );
    }

    /**
     * The fields are restored before applying. The apply uses persist false, so the rollback is
     * shown live but not written.
     */
    private void rollbackSpacingLive() {
        this.universalSlotSpacingX = this.rollbackUniversalSlotSpacingX;
        this.universalSlotSpacingY = this.rollbackUniversalSlotSpacingY;
        this.universalPanelHorizontalPadding = this.rollbackUniversalPanelHorizontalPadding;
        this.universalPanelVerticalPadding = this.rollbackUniversalPanelVerticalPadding;
        this.universalDecorativeCornersEnabled = this.rollbackUniversalDecorativeCornersEnabled;
        this.customSlotSpacingX = this.rollbackCustomSlotSpacingX;
        this.customSlotSpacingY = this.rollbackCustomSlotSpacingY;
        this.customPanelHorizontalPadding = this.rollbackCustomPanelHorizontalPadding;
        this.customPanelVerticalPadding = this.rollbackCustomPanelVerticalPadding;
        this.customDecorativeCornersEnabled = this.rollbackCustomDecorativeCornersEnabled;
        this.applySpacingLive(false);
    }

    private void captureRollbackSpacing() {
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
    }

    private void refreshPresetList(String preferredSelection) {
        this.refreshPresetList(preferredSelection, true);
    }

    /**
     * Picks the selection in this order: the preferred id, then the active preset when preferred
     * is blank, then the current selection if it is still listed, then the first row. Ids match
     * case-insensitively. A null preferred id is treated as "". When syncTabWithPreferred is set,
     * the tab switches to the built-in or user list that holds the chosen preset.
     */
    private void refreshPresetList(String preferredSelection, boolean syncTabWithPreferred) {
        String preferredId = preferredSelection == null ? "" : preferredSelection;
        DisplayStyleConfig.PresetDescriptor preferredPreset = DisplayStyleConfig.getPresetDescriptor(preferredId);
        if (syncTabWithPreferred && preferredPreset != null) {
            this.selectedPresetListTab = preferredPreset.builtIn() ? PresetListTab.BUILTIN : PresetListTab.USER;
        }

        this.presetEntries = this.buildPresetEntries();
        if (this.presetEntries.isEmpty()) {
            this.selectedPresetId = "";
            this.presetListScrollOffset = 0;
            this.refreshPresetPreview();
            return;
        }

        if (preferredId.isBlank()) {
            preferredId = DisplayStyleConfig.getActivePresetName();
            DisplayStyleConfig.PresetDescriptor activePreset = DisplayStyleConfig.getPresetDescriptor(preferredId);
            if (syncTabWithPreferred && activePreset != null) {
                this.selectedPresetListTab = activePreset.builtIn() ? PresetListTab.BUILTIN : PresetListTab.USER;
                // The tab may have changed after the list was built at the top of this method, so
                // the entries are rebuilt for the newly selected tab.
                this.presetEntries = this.buildPresetEntries();
            }
        }

        String resolvedPreferredId = preferredId;
        // A match returns early, so the scroll offset is left unclamped on this path.
        if (!resolvedPreferredId.isBlank()
                && this.presetEntries.stream().anyMatch(entry -> entry.preset().id().equalsIgnoreCase(resolvedPreferredId))) {
            this.selectedPresetId = resolvedPreferredId;
            this.refreshPresetPreview();
            return;
        }

        if (this.selectedPresetId == null
                || this.selectedPresetId.isBlank()
                || this.presetEntries.stream().noneMatch(entry -> entry.preset().id().equalsIgnoreCase(this.selectedPresetId))) {
            this.selectedPresetId = this.firstPresetId();
        }

        // The offset is clamped to [0, content - viewport]. With 5 presets the content is 5 * 42 =
        // 210 and the viewport is 268 - 82 - 10 = 176, so the offset stays within 0..34.
        this.presetListScrollOffset = this.clamp(this.presetListScrollOffset, 0, Math.max(0, this.presetListContentHeight() - this.presetListViewportHeight(this.presetTopCardsHeight(), this.presetListRowsOffset())));
        this.refreshPresetPreview();
    }

    /**
     * Falls back to the current styles when nothing is selected or the snapshot is null or empty.
     */
    private void refreshPresetPreview() {
        DisplayStyleConfig.PresetDescriptor selected = this.selectedPreset();
        Map<DisplayStyleConfig.DisplaySection, PanelStyle> preview =
                selected == null ? null : DisplayStyleConfig.snapshotPresetStyles(selected.id());
        this.presetPreviewStyles = preview == null || preview.isEmpty()
                ? DisplayStyleConfig.snapshotStyles()
                : preview;
    }

    /**
     * Only searches the rows of the current tab, matching ids case-insensitively.
     */
    private DisplayStyleConfig.PresetDescriptor selectedPreset() {
        if (this.selectedPresetId == null || this.selectedPresetId.isBlank()) {
            return null;
        }
        for (PresetListEntry entry : this.presetEntries) {
            if (entry.preset().id().equalsIgnoreCase(this.selectedPresetId)) {
                return entry.preset();
            }
        }
        return null;
    }

    /**
     * A translation key takes priority over the stored name, using the key plus ".name".
     */
    private String presetDisplayName(DisplayStyleConfig.PresetDescriptor preset) {
        if (preset == null) {
            return "";
        }
        if (preset.translationKey() != null && !preset.translationKey().isBlank()) {
            return Component.m_237115_(preset.translationKey() + ".name").getString();
        }
        return preset.name();
    }

    private String presetDisplayDescription(DisplayStyleConfig.PresetDescriptor preset) {
        if (preset == null) {
            return "";
        }
        if (preset.translationKey() != null && !preset.translationKey().isBlank()) {
            return Component.m_237115_(preset.translationKey() + ".description").getString();
        }
        return preset.description() == null ? "" : preset.description();
    }

    private String activePresetDisplayName() {
        DisplayStyleConfig.PresetDescriptor preset = DisplayStyleConfig.getPresetDescriptor(DisplayStyleConfig.getActivePresetName());
        return preset == null ? "" : this.presetDisplayName(preset);
    }

    private String selectedCriticalPresetDisplayName() {
        DisplayStyleConfig.PresetDescriptor preset = DisplayStyleConfig.getPresetDescriptor(this.criticalConfirmPresetId);
        return preset == null ? "" : this.presetDisplayName(preset);
    }

    /**
     * Rows are 38 tall on a 42 pitch. A click in the 4 pixel gap, or on a row scrolled outside the
     * viewport, hits nothing.
     */
    private PresetListEntry presetEntryAt(double mouseX, double mouseY, int rowX, int rowY, int rowW, int viewportH) {
        int currentY = rowY - this.presetListScrollOffset;
        for (PresetListEntry entry : this.presetEntries) {
            if (this.intersectsViewportY(currentY, 38, rowY, viewportH)
                    && this.contains(mouseX, mouseY, rowX, currentY, rowW, 38)) {
                return entry;
            }
            currentY += 42;
        }
        return null;
    }

    /**
     * Returns the id of the first row, or "" when the list is empty.
     */
    private String firstPresetId() {
        for (PresetListEntry entry : this.presetEntries) {
            return entry.preset().id();
        }
        return "";
    }

    private List<PresetListEntry> buildPresetEntries() {
        List<PresetListEntry> entries = new ArrayList<>();
        List<DisplayStyleConfig.PresetDescriptor> presets = this.selectedPresetListTab == PresetListTab.BUILTIN
                ? DisplayStyleConfig.listBuiltInPresets()
                : DisplayStyleConfig.listUserPresets();
        for (DisplayStyleConfig.PresetDescriptor preset : presets) {
            entries.add(PresetListEntry.preset(preset));
        }
        return entries;
    }

    private void openPresetDialog(PresetDialogMode mode, String initialName) {
        this.openPresetDialog(mode, initialName, "", PresetCreateSource.CURRENT_STYLE);
    }

    /**
     * Null name and description become "". The previous error is cleared, and focus goes to the
     * name field.
     */
    private void openPresetDialog(PresetDialogMode mode, String initialName, String initialDescription, PresetCreateSource createSource) {
        this.presetDialogMode = mode;
        this.presetCreateSource = createSource;
        this.presetNameInput = initialName == null ? "" : initialName;
        this.presetDescriptionInput = initialDescription == null ? "" : initialDescription;
        this.presetError = "";
        this.activatePresetNameTextEdit();
    }

    /**
     * The text edit state is cleared only if it belongs to the dialog fields, so an active numeric
     * or hex inline edit survives closing the dialog.
     */
    private void closePresetDialog() {
        this.presetDialogMode = PresetDialogMode.NONE;
        this.presetCreateSource = PresetCreateSource.CURRENT_STYLE;
        this.presetCreateCompletion = PresetCreateCompletion.NONE;
        this.presetNameInput = "";
        this.presetDescriptionInput = "";
        this.presetError = "";
        if (this.activeTextEditContext == TextEditContext.PRESET_NAME
                || this.activeTextEditContext == TextEditContext.PRESET_DESCRIPTION) {
            this.clearActiveTextEditState();
        }
    }

    /**
     * The name is normalized first, and an empty result is rejected before any mode check. CREATE
     * rejects names that already exist. With SELECTED_PRESET it copies the selected preset;
     * otherwise it saves the current styles as a new preset. Any other mode renames the selected
     * preset. Every failure sets presetError and leaves the dialog open.
     */
    private void submitPresetDialog() {
        String normalized = DisplayStyleConfig.normalizePresetName(this.presetNameInput);
        String description = this.presetDescriptionInput == null ? "" : this.presetDescriptionInput.trim();
        if (normalized.isEmpty()) {
            this.presetError = Component.m_237115_("gui.altcore.config.presets.error.empty").getString();
            return;
        }

        if (this.presetDialogMode == PresetDialogMode.CREATE) {
            if (DisplayStyleConfig.presetExists(normalized)) {
                this.presetError = Component.m_237115_("gui.altcore.config.presets.error.exists").getString();
                return;
            }
            if (this.presetCreateSource == PresetCreateSource.SELECTED_PRESET) {
                DisplayStyleConfig.PresetDescriptor sourcePreset = this.selectedPreset();
                if (sourcePreset == null) {
                    this.presetError = Component.m_237115_("gui.altcore.config.presets.error.no_source").getString();
                    return;
                }
                if (DisplayStyleConfig.duplicatePreset(sourcePreset.id(), normalized, description)) {
                    this.refreshPresetList(DisplayStyleConfig.getActivePresetName());
                    this.closePresetDialog();
                } else {
                    this.presetError = Component.m_237115_("gui.altcore.config.presets.error.copy_failed").getString();
                }
                return;
            }

            if (DisplayStyleConfig.saveCurrentStylesAsPreset(normalized, description)) {
                // closePresetDialog resets presetCreateCompletion to NONE, so the pending
                // completion is read here first and restored after the dialog closes. Otherwise
                // continueAfterPresetCreate would never run.
                PresetCreateCompletion completion = this.presetCreateCompletion;
                DisplayStyleConfig.save();
                // After a successful save, the style baseline, rollback snapshot and rollback
                // active preset name are captured again so they match the state just written.
                this.captureStyleBaseline();
                this.captureRollbackStyleSnapshot();
                this.captureRollbackActivePresetName();
                this.refreshPresetList(DisplayStyleConfig.getActivePresetName());
                this.refreshPresetPreview();
                this.notifyDisplayStyleChanged();
                this.closePresetDialog();
                if (completion != PresetCreateCompletion.NONE) {
                    this.presetCreateCompletion = completion;
                    this.continueAfterPresetCreate();
                }
            } else {
                this.presetError = Component.m_237115_("gui.altcore.config.presets.error.create_failed").getString();
            }
            return;
        }

        DisplayStyleConfig.PresetDescriptor current = this.selectedPreset();
        // In RENAME mode with nothing selected, the dialog closes silently with no error.
        if (current == null) {
            this.closePresetDialog();
            return;
        }

        // An unchanged name (ignoring case) and an unchanged description is a no-op: the list is
        // refreshed and the dialog closes without calling updateUserPreset.
        if (current.name().equalsIgnoreCase(normalized)
                && (current.description() == null ? "" : current.description()).equals(description)) {
            this.refreshPresetList(current.id());
            this.closePresetDialog();
            return;
        }

        // The name clash check runs only when the name really changes, so a rename that only
        // changes letter case, or that only edits the description, never collides with the preset
        // itself.
        if (!current.name().equalsIgnoreCase(normalized) && DisplayStyleConfig.presetExists(normalized)) {
            this.presetError = Component.m_237115_("gui.altcore.config.presets.error.exists").getString();
            return;
        }

        if (DisplayStyleConfig.updateUserPreset(current.id(), normalized, description)) {
            this.captureRollbackActivePresetName();
            this.refreshPresetList(DisplayStyleConfig.getActivePresetName());
            this.closePresetDialog();
        } else {
            this.presetError = Component.m_237115_("gui.altcore.config.presets.error.rename_failed").getString();
        }
    }

    private void notifyDisplayStyleChanged() {
        if (this.parent != null) {
            this.parent.requestLayoutRefresh(false);
        }
    }

    /**
     * When min exceeds max, the result is min.
     */
    private int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Example: contentHeight 400 gives 400 - 42 - 20 = 338.
     */
    private int presetBodyHeight() {
        return this.contentHeight - 42 - 20;
    }

    /**
     * The result always lies in 264..268. A body of 480 gives max(264, 256) = 264, so 264. A body
     * of 600 gives 376, which is capped at 268.
     */
    private int presetTopCardsHeight() {
        return this.clamp(268, 264, Math.max(264, this.presetBodyHeight() - 224));
    }

    private int presetPreviewHeight() {
        return this.presetBodyHeight() - this.presetTopCardsHeight() - 12;
    }

    private int presetListRowsOffset() {
        return 82;
    }

    /**
     * Never below 40, however small the cards get.
     */
    private int presetListViewportHeight(int topCardsHeight, int rowsOffset) {
        return Math.max(40, topCardsHeight - rowsOffset - 10);
    }

    /**
     * At least 34 tall, even when empty, and 42 per row otherwise.
     */
    private int presetListContentHeight() {
        if (this.presetEntries.isEmpty()) {
            return 34;
        }
        return Math.max(34, this.presetEntries.size() * 42);
    }

    /**
     * 20 is taken for padding, plus 13 for the scrollbar only when the content exceeds the
     * viewport.
     */
    private int presetListRowWidth(int listCardWidth, int topCardsHeight) {
        int viewportH = this.presetListViewportHeight(topCardsHeight, this.presetListRowsOffset());
        boolean scrollable = this.presetListContentHeight() > viewportH;
        return listCardWidth - 20 - (scrollable ? 13 : 0);
    }

    private StyleEditorLayout currentStyleEditorLayout() {
        int top = this.contentY + 42 + 10;
        int bodyH = this.contentHeight - 42 - 20;
        // styleFieldViewportHeight repeats this topH formula, so both must change together.
        int topH = Math.max(286, bodyH - 214);
        int bottomY = top + topH + 12;
        int bottomH = bodyH - topH - 12;
        int leftX = this.contentX + 14;
        int optionsW = 300;
        int actionsW = 190;
        // Example: contentWidth 900 gives 900 - 42 - 300 - 190 - 24 = 344. The returned area is
        // inset by 12 on each side, so it is 320 wide.
        int editorW = this.contentWidth - 42 - optionsW - actionsW - 24;
        int editorX = leftX + optionsW + 12;
        return new StyleEditorLayout(editorX + 12, bottomY + 32, editorW - 24, bottomH - 42);
    }

    private int styleFieldViewportHeight() {
        int bodyH = this.contentHeight - 42 - 20;
        int topH = Math.max(286, bodyH - 214);
        return topH - 40;
    }

    private int styleFieldRowHeight() {
        return 26;
    }

    /**
     * Each field takes 30, plus 16 when it starts a group. Three fields with one group start give
     * 16 + 90 = 106. The minimum is 26 when any field exists, and 0 when none do.
     */
    private int styleFieldContentHeight() {
        if (this.activeStyleFields.length == 0) {
            return 0;
        }
        int height = 0;
        for (StyleEditableField field : this.activeStyleFields) {
            if (this.styleFieldStartsGroup(field)) {
                height += STYLE_FIELD_GROUP_HEIGHT;
            }
            height += 30;
        }
        return Math.max(this.styleFieldRowHeight(), height);
    }

    private int styleFieldListRowWidth(int baseWidth, int viewportHeight) {
        boolean scrollable = this.styleFieldContentHeight() > viewportHeight;
        return baseWidth - (scrollable ? 13 : 0);
    }

    /**
     * The thumb is proportional to visible/total, never under 8 and never taller than the bar.
     * Both extents are floored at 1 to avoid dividing by zero. Bar 100, visible 176, total 210
     * gives round(83.8) = 84.
     */
    private int scrollbarThumbHeight(int barHeight, int visibleExtent, int totalExtent) {
        int safeTotal = Math.max(1, totalExtent);
        int safeVisible = Math.max(1, visibleExtent);
        int thumbHeight = Math.max(8, Math.round(barHeight * ((float) safeVisible / safeTotal)));
        return Math.min(barHeight, thumbHeight);
    }

    /**
     * With nothing to scroll, the thumb sits at the top. Otherwise the progress is scaled over the
     * free track: offset 17 of 34 on a 100 bar with an 84 thumb gives barY + 8.
     */
    private int scrollbarThumbY(int barY, int barHeight, int scrollOffset, int visibleExtent, int totalExtent) {
        int maxScroll = Math.max(0, totalExtent - visibleExtent);
        if (maxScroll <= 0) {
            return barY;
        }
        float progress = this.clamp01((float) scrollOffset / maxScroll);
        int thumbHeight = this.scrollbarThumbHeight(barHeight, visibleExtent, totalExtent);
        return barY + Math.round((barHeight - thumbHeight) * progress);
    }

    /**
     * This is the inverse of scrollbarThumbY. grabOffset keeps the grabbed point under the cursor.
     * The track is floored at 1 so a thumb filling the bar cannot divide by zero.
     */
    private int scrollOffsetFromThumbDrag(double mouseY, int barY, int barHeight, int visibleExtent, int totalExtent, int grabOffset) {
        int maxScroll = Math.max(0, totalExtent - visibleExtent);
        if (maxScroll <= 0) {
            return 0;
        }
        int thumbHeight = this.scrollbarThumbHeight(barHeight, visibleExtent, totalExtent);
        int availableTrack = Math.max(1, barHeight - thumbHeight);
        double thumbTop = mouseY - grabOffset;
        double progress = (thumbTop - barY) / (double) availableTrack;
        return Math.round(this.clamp01((float) progress) * maxScroll);
    }

    private void playUiClick() {
        if (this.f_96541_ != null) {
            this.f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
        }
    }

    /**
     * Half-open: the right and bottom edges are outside.
     */
    private boolean contains(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= (double) x && mouseX < (double) (x + width) && mouseY >= (double) y && mouseY < (double) (y + height);
    }

    /**
     * Screen coordinates are mapped into the unscaled layout. The scale is floored at 0.0001 so a
     * zero scale cannot divide by zero.
     */
    private int toVirtualX(double mouseX) {
        return Math.round((float) ((mouseX - this.renderOriginX) / Math.max(this.layoutScale, 0.0001F)));
    }

    private int toVirtualY(double mouseY) {
        return Math.round((float) ((mouseY - this.renderOriginY) / Math.max(this.layoutScale, 0.0001F)));
    }

    private String trimmed(Component text, int width) {
        return this.trimmed(text.getString(), width);
    }

    /**
     * The trim width is never below 8.
     */
    private String trimmed(String text, int width) {
        return this.f_96547_.m_92834_(text, Math.max(width, 8));
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    /**
     * Key codes and modifier 2 are GLFW values: 256 Escape, 257/335 Enter and keypad Enter, 259
     * Backspace, 261 Delete, 262/263 Right/Left, 268/269 Home/End, 65/67/86/90 A/C/V/Z, modifier 2
     * Ctrl. An open critical confirm takes Escape and Enter first, so Enter confirms rather than
     * submitting a text field. Its other keys fall through to text editing.
     */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (this.criticalConfirmAction != CriticalConfirmAction.NONE) {
            if (keyCode == 256) {
                this.closeCriticalConfirm();
                return true;
            }
            if (keyCode == 257 || keyCode == 335) {
                this.executeCriticalConfirm();
                return true;
            }
        }

        if (this.hasActiveTextEdit()) {
            if ((modifiers & 2) != 0 && keyCode == 65) {
                this.selectAllActiveText();
                return true;
            }
            if ((modifiers & 2) != 0 && keyCode == 67) {
                this.copySelectedActiveText();
                return true;
            }
            if ((modifiers & 2) != 0 && keyCode == 90) {
                // The undo result is returned as is, so an undo that reports false does not reach
                // super.
                return this.undoActiveTextChange();
            }
            // While text editing, Escape is always consumed, even when neither the dialog nor an
            // inline edit is closed.
            if (keyCode == 256) {
                if (this.activeTextEditContext == TextEditContext.PRESET_NAME
                        || this.activeTextEditContext == TextEditContext.PRESET_DESCRIPTION) {
                    this.closePresetDialog();
                } else if (this.hasActiveInlineEdit()) {
                    this.cancelActiveInlineEdit();
                }
                return true;
            }
            if (keyCode == 257 || keyCode == 335) {
                if (this.activeTextEditContext == TextEditContext.PRESET_NAME
                        || this.activeTextEditContext == TextEditContext.PRESET_DESCRIPTION) {
                    this.submitPresetDialog();
                } else {
                    this.commitActiveInlineEdit();
                }
                return true;
            }
            if (keyCode == 259) {
                this.backspaceActiveText();
                return true;
            }
            if (keyCode == 261) {
                this.deleteActiveTextForward();
                return true;
            }
            if (keyCode == 263) {
                this.moveCursorLeft();
                return true;
            }
            if (keyCode == 262) {
                this.moveCursorRight();
                return true;
            }
            if (keyCode == 268) {
                this.moveCursorHome();
                return true;
            }
            if (keyCode == 269) {
                this.moveCursorEnd();
                return true;
            }
            if ((modifiers & 2) != 0 && keyCode == 86 && this.f_96541_ != null) {
                this.insertActiveText(this.f_96541_.f_91068_.m_90876_());
                return true;
            }
            // A key matching this key mapping is swallowed while text editing, so typing it does
            // not reach super.
            if (this.f_96541_ != null && this.f_96541_.f_91066_.f_92092_.isActiveAndMatches(InputConstants.m_84827_(keyCode, scanCode))) {
                return true;
            }
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        // While editing, every character is consumed. Control characters are dropped rather than
        // inserted.
        if (this.hasActiveTextEdit()) {
            if (!Character.isISOControl(codePoint)) {
                this.insertActiveText(Character.toString(codePoint));
            }
            return true;
        }
        return super.m_5534_(codePoint, modifiers);
    }

    /**
     * Closing always goes through requestCloseWithoutSaving.
     */
    @Override
    public void m_7379_() {
        this.requestCloseWithoutSaving();
    }

    /**
     * Pairs each settings page with its title key and icon. Icons are referenced by constant, so
     * the page order here does not depend on where the icons sit in the sheet.
     */
    private enum SettingsPage {
        BASIC("gui.altcore.config.page.basic", SettingsGuiIcon.BASIC),
        SIZES_AND_SLOTS("gui.altcore.config.page.sizes_slots", SettingsGuiIcon.SIZES_AND_SLOTS),
        INTERFACE_STYLE("gui.altcore.config.page.interface_style", SettingsGuiIcon.INTERFACE_STYLE),
        PRESETS("gui.altcore.config.page.presets", SettingsGuiIcon.PRESETS),
        IMPORT_EXPORT("gui.altcore.config.page.import_export", SettingsGuiIcon.IMPORT_EXPORT),
        PANEL_POSITIONS("gui.altcore.config.page.panel_positions", SettingsGuiIcon.PANEL_POSITIONS),
        ADVANCED("gui.altcore.config.page.advanced", SettingsGuiIcon.ADVANCED);

        private final String titleKey;
        private final SettingsGuiIcon icon;

        SettingsPage(String titleKey, SettingsGuiIcon icon) {
            this.titleKey = titleKey;
            this.icon = icon;
        }

        private Component title() {
            return Component.m_237115_(this.titleKey);
        }

        private SettingsGuiIcon icon() {
            return this.icon;
        }
    }

    /**
     * RESET has a slot in the sheet, but no SettingsPage refers to it.
     */
    private enum SettingsGuiIcon {
        BASIC(0),
        IMPORT_EXPORT(1),
        PANEL_POSITIONS(2),
        INTERFACE_STYLE(3),
        SIZES_AND_SLOTS(4),
        ADVANCED(5),
        RESET(6),
        PRESETS(7);

        private final int index;

        SettingsGuiIcon(int index) {
            this.index = index;
        }

        // Horizontal texture offset of this icon in the icon sheet
        private int u() {
            // Icons sit 169 units apart by their fixed index, not by ordinal, so reordering the
            // constants leaves the offsets unchanged. PRESETS (7) starts at 1183 and RESET (6) at
            // 1014.
            return this.index * SETTINGS_GUI_ICON_STRIDE;
        }
    }

    private enum ToggleSetting {
        SHOW_PANEL_TITLE_BARS("gui.altcore.config.show_panel_title_bars_short"),
        LOCK_PANEL_MOVEMENT("gui.altcore.config.lock_panel_movement_short"),
        SNAP_COLLAPSED_PANELS("gui.altcore.config.collapsed_snap_to_player_short"),
        RECIPE_BOOK_BUTTON("gui.altcore.config.recipe_book_button"),
        UNIVERSAL_MATCH_PANEL_WIDTH_TO_PLAYER("gui.altcore.config.universal_match_panel_width_to_player"),
        MERCHANT_MATCH_DETAILS_WIDTH_TO_PLAYER("gui.altcore.config.merchant_match_details_width_to_player"),
        HEADER_PANEL_DIVIDER_LINES("gui.altcore.config.header_panel_divider_lines_short"),
        UNIVERSAL_DEBUG_OVERLAY("gui.altcore.config.advanced_debug_overlay");

        private final String labelKey;

        ToggleSetting(String labelKey) {
            this.labelKey = labelKey;
        }

        private String labelKey() {
            return this.labelKey;
        }

        /**
         * UNIVERSAL_DEBUG_OVERLAY is the only toggle left out of this list. The returned list is
         * unmodifiable.
         */
        private static List<ToggleSetting> basicValues() {
            return List.of(
                    SHOW_PANEL_TITLE_BARS,
                    LOCK_PANEL_MOVEMENT,
                    SNAP_COLLAPSED_PANELS,
                    RECIPE_BOOK_BUTTON,
                    UNIVERSAL_MATCH_PANEL_WIDTH_TO_PLAYER,
                    MERCHANT_MATCH_DETAILS_WIDTH_TO_PLAYER,
                    HEADER_PANEL_DIVIDER_LINES
            );
        }
    }

    /**
     * The CUSTOM and UNIVERSAL groups reuse the same label keys, so two entries with the same
     * label are told apart only by the constant itself.
     */
    private enum SpacingSetting {
        CUSTOM_SLOT_SPACING_X("gui.altcore.slot_spacing.label.slot_spacing_x", 19, false),
        CUSTOM_SLOT_SPACING_Y("gui.altcore.slot_spacing.label.slot_spacing_y", 19, false),
        CUSTOM_PANEL_HORIZONTAL_PADDING("gui.altcore.slot_spacing.label.horizontal_padding", 6, false),
        CUSTOM_PANEL_VERTICAL_PADDING("gui.altcore.slot_spacing.label.vertical_padding", 6, false),
        /**
         * The decorative-corner entries are flagged boolean, yet they still carry an int default
         * of 0 like the numeric entries.
         */
        CUSTOM_DECORATIVE_CORNERS("gui.altcore.slot_spacing.label.decorative_corners", 0, true),
        UNIVERSAL_SLOT_SPACING_X("gui.altcore.slot_spacing.label.slot_spacing_x", 19, false),
        UNIVERSAL_SLOT_SPACING_Y("gui.altcore.slot_spacing.label.slot_spacing_y", 19, false),
        UNIVERSAL_PANEL_HORIZONTAL_PADDING("gui.altcore.slot_spacing.label.horizontal_padding", 6, false),
        UNIVERSAL_PANEL_VERTICAL_PADDING("gui.altcore.slot_spacing.label.vertical_padding", 6, false),
        UNIVERSAL_DECORATIVE_CORNERS("gui.altcore.slot_spacing.label.decorative_corners", 0, true);

        private final String labelKey;
        private final int defaultValue;
        private final boolean booleanValue;

        SpacingSetting(String labelKey, int defaultValue, boolean booleanValue) {
            this.labelKey = labelKey;
            this.defaultValue = defaultValue;
            this.booleanValue = booleanValue;
        }

        private String labelKey() {
            return this.labelKey;
        }

        private int defaultValue() {
            return this.defaultValue;
        }

        private boolean isBoolean() {
            return this.booleanValue;
        }

        /**
         * Both group lists keep the same order: X, Y, horizontal, vertical, corners. Position i in
         * one list matches position i in the other, so keep them aligned when adding entries. Each
         * call returns a new unmodifiable list.
         */
        private static List<SpacingSetting> customValues() {
            return List.of(
                    CUSTOM_SLOT_SPACING_X,
                    CUSTOM_SLOT_SPACING_Y,
                    CUSTOM_PANEL_HORIZONTAL_PADDING,
                    CUSTOM_PANEL_VERTICAL_PADDING,
                    CUSTOM_DECORATIVE_CORNERS
            );
        }

        private static List<SpacingSetting> universalValues() {
            return List.of(
                    UNIVERSAL_SLOT_SPACING_X,
                    UNIVERSAL_SLOT_SPACING_Y,
                    UNIVERSAL_PANEL_HORIZONTAL_PADDING,
                    UNIVERSAL_PANEL_VERTICAL_PADDING,
                    UNIVERSAL_DECORATIVE_CORNERS
            );
        }
    }

    private enum PreviewPanelKind {
        ACCESSORIES,
        BACKPACK;

        private PreviewSlotIcon iconForIndex(int index) {
            // A switch expression over an enum must cover every constant, so adding a
            // PreviewPanelKind will not compile until it gets a case here.
            return switch (this) {
                // In the accessories preview only index 1 shows the backpack icon. Every other
                // index, negative ones included, shows the lock.
                case ACCESSORIES -> index == 1
                        ? PreviewSlotIcon.BACKPACK
                        : PreviewSlotIcon.LOCK;
                case BACKPACK -> PreviewSlotIcon.BACKPACK;
            };
        }
    }

    private enum PreviewPlayerControlButton {
        ACCESSORIES,
        BACKPACK,
        SETTINGS,
        RECENTER
    }

    private enum PreviewSlotIcon {
        HELMET,
        CHEST,
        LEGS,
        BOOTS,
        OFFHAND,
        BACKPACK,
        LOCK;

        /**
         * Maps a preview armor row, counted from the top, to its slot icon.
         */
        private static PreviewSlotIcon armor(int row) {
            return switch (row) {
                case 0 -> HELMET;
                case 1 -> CHEST;
                case 2 -> LEGS;
                // Any row other than 0, 1 or 2 falls through to BOOTS instead of failing. That
                // covers row 3 as well as negative and larger rows.
                default -> BOOTS;
            };
        }
    }

    /**
     * Each section names the DisplayStyleConfig section it edits and the style fields that apply
     * to it. The sets differ: CRAFTING has no header fields, and only UNIVERSAL carries the
     * beacon, merchant, furnace and brewing colours.
     */
    private enum DisplayStyleSection {
        PLAYER(
                "gui.altcore.panel.player",
                DisplayStyleConfig.DisplaySection.PLAYER,
                StyleEditableField.BACKGROUND_COLOR,
                StyleEditableField.BORDER_COLOR,
                StyleEditableField.HEADER_COLOR,
                StyleEditableField.HEADER_BORDER_COLOR,
                StyleEditableField.HEADER_TEXT_COLOR,
                StyleEditableField.CONTROL_BUTTON_BORDER_COLOR,
                StyleEditableField.SLOT_BACKGROUND_COLOR,
                StyleEditableField.SLOT_BORDER_COLOR,
                StyleEditableField.SLOT_UNDERLAY_COLOR,
                StyleEditableField.SLOT_INNER_BORDER_COLOR
        ),
        /**
         * CRAFTING is the only section without header colours, but it has output-slot and arrow
         * colours.
         */
        CRAFTING(
                "gui.altcore.panel.crafting",
                DisplayStyleConfig.DisplaySection.CRAFTING,
                StyleEditableField.BACKGROUND_COLOR,
                StyleEditableField.BORDER_COLOR,
                StyleEditableField.SLOT_BACKGROUND_COLOR,
                StyleEditableField.SLOT_BORDER_COLOR,
                StyleEditableField.SLOT_UNDERLAY_COLOR,
                StyleEditableField.SLOT_INNER_BORDER_COLOR,
                StyleEditableField.OUTPUT_SLOT_COLOR,
                StyleEditableField.CRAFT_ARROW_COLOR
        ),
        ACCESSORIES(
                "gui.altcore.panel.accessories",
                DisplayStyleConfig.DisplaySection.ACCESSORIES,
                StyleEditableField.BACKGROUND_COLOR,
                StyleEditableField.BORDER_COLOR,
                StyleEditableField.HEADER_COLOR,
                StyleEditableField.HEADER_BORDER_COLOR,
                StyleEditableField.HEADER_TEXT_COLOR,
                StyleEditableField.SCROLLBAR_TRACK_COLOR,
                StyleEditableField.SCROLLBAR_THUMB_COLOR,
                StyleEditableField.SLOT_BACKGROUND_COLOR,
                StyleEditableField.SLOT_BORDER_COLOR,
                StyleEditableField.SLOT_UNDERLAY_COLOR,
                StyleEditableField.SLOT_INNER_BORDER_COLOR
        ),
        BACKPACK(
                "gui.altcore.panel.backpack",
                DisplayStyleConfig.DisplaySection.BACKPACK,
                StyleEditableField.BACKGROUND_COLOR,
                StyleEditableField.BORDER_COLOR,
                StyleEditableField.HEADER_COLOR,
                StyleEditableField.HEADER_BORDER_COLOR,
                StyleEditableField.HEADER_TEXT_COLOR,
                StyleEditableField.SCROLLBAR_TRACK_COLOR,
                StyleEditableField.SCROLLBAR_THUMB_COLOR,
                StyleEditableField.SLOT_BACKGROUND_COLOR,
                StyleEditableField.SLOT_BORDER_COLOR,
                StyleEditableField.SLOT_UNDERLAY_COLOR,
                StyleEditableField.SLOT_INNER_BORDER_COLOR
        ),
        UNIVERSAL(
                "gui.altcore.panel.universal",
                DisplayStyleConfig.DisplaySection.UNIVERSAL,
                StyleEditableField.BACKGROUND_COLOR,
                StyleEditableField.BORDER_COLOR,
                StyleEditableField.HEADER_COLOR,
                StyleEditableField.HEADER_BORDER_COLOR,
                StyleEditableField.HEADER_TEXT_COLOR,
                StyleEditableField.INACTIVE_COLOR,
                StyleEditableField.HOVER_COLOR,
                StyleEditableField.SELECTED_ELEMENT_COLOR,
                StyleEditableField.PREVIEW_COLOR,
                StyleEditableField.PREVIEW_BACKGROUND_COLOR,
                StyleEditableField.SELECTION_COLOR,
                StyleEditableField.SELECTION_BACKGROUND_COLOR,
                StyleEditableField.INPUT_FIELD_COLOR,
                StyleEditableField.INPUT_FIELD_BACKGROUND_COLOR,
                StyleEditableField.INPUT_FIELD_TEXT_COLOR,
                StyleEditableField.ENCHANTMENT_INACTIVE_COLOR,
                StyleEditableField.ENCHANTMENT_ACTIVE_COLOR,
                StyleEditableField.ANVIL_LEVEL_TEXT_COLOR,
                StyleEditableField.SCROLLBAR_TRACK_COLOR,
                StyleEditableField.SCROLLBAR_THUMB_COLOR,
                StyleEditableField.SLOT_BACKGROUND_COLOR,
                StyleEditableField.SLOT_BORDER_COLOR,
                StyleEditableField.SLOT_UNDERLAY_COLOR,
                StyleEditableField.SLOT_INNER_BORDER_COLOR,
                StyleEditableField.OUTPUT_SLOT_COLOR,
                StyleEditableField.FUEL_SLOT_COLOR,
                StyleEditableField.CRAFT_ARROW_COLOR,
                StyleEditableField.PLUS_COLOR,
                StyleEditableField.GRINDSTONE_SIDE_COLOR,
                StyleEditableField.GRINDSTONE_SIDE_FILL_COLOR,
                StyleEditableField.BEACON_PRIMARY_COLOR,
                StyleEditableField.BEACON_PRIMARY_FILL_COLOR,
                StyleEditableField.BEACON_PRIMARY_TEXT_COLOR,
                StyleEditableField.BEACON_SECONDARY_COLOR,
                StyleEditableField.BEACON_SECONDARY_FILL_COLOR,
                StyleEditableField.BEACON_SECONDARY_TEXT_COLOR,
                StyleEditableField.BEACON_RESOURCE_COLOR,
                StyleEditableField.BEACON_RESOURCE_FILL_COLOR,
                StyleEditableField.MERCHANT_NAME_COLOR,
                StyleEditableField.MERCHANT_SEPARATOR_COLOR,
                StyleEditableField.MERCHANT_LEVEL_COLOR,
                StyleEditableField.FURNACE_PROGRESS_COLOR,
                StyleEditableField.FURNACE_PROGRESS_BACKGROUND_COLOR,
                StyleEditableField.FURNACE_FUEL_PROGRESS_COLOR,
                StyleEditableField.FURNACE_FUEL_PROGRESS_BACKGROUND_COLOR,
                StyleEditableField.BREWING_PROGRESS_COLOR,
                StyleEditableField.BREWING_PROGRESS_BACKGROUND_COLOR
        );

        private final String titleKey;
        private final DisplayStyleConfig.DisplaySection configSection;
        private final StyleEditableField[] fields;

        /**
         * The varargs array is stored as given and only leaves the enum through fields(), which
         * copies it.
         */
        DisplayStyleSection(String titleKey, DisplayStyleConfig.DisplaySection configSection, StyleEditableField... fields) {
            this.titleKey = titleKey;
            this.configSection = configSection;
            this.fields = fields;
        }

        private Component label() {
            return Component.m_237115_(this.titleKey);
        }

        private DisplayStyleConfig.DisplaySection configSection() {
            return this.configSection;
        }

        private StyleEditableField[] fields() {
            // Returns a copy, so a caller that reorders or overwrites entries cannot change the
            // array shared by every use of this constant.
            return this.fields.clone();
        }
    }

    /**
     * Section headers for the style field list. The label component is rebuilt from the key on
     * every call and is never cached.
     */
    private enum StyleFieldGroup {
        PANEL("gui.altcore.display_style.group.panel"),
        HEADER("gui.altcore.display_style.group.header"),
        SCROLLBAR("gui.altcore.display_style.group.scrollbar"),
        SLOTS("gui.altcore.display_style.group.slots"),
        CRAFTING("gui.altcore.display_style.group.crafting"),
        STATES("gui.altcore.display_style.group.states"),
        WIDGETS("gui.altcore.display_style.group.widgets"),
        ENCHANTMENT("gui.altcore.display_style.group.enchantment"),
        ANVIL("gui.altcore.display_style.group.anvil"),
        GRINDSTONE("gui.altcore.display_style.group.grindstone"),
        BEACON("gui.altcore.display_style.group.beacon"),
        MERCHANT("gui.altcore.display_style.group.merchant"),
        PROGRESS("gui.altcore.display_style.group.progress");

        private final String labelKey;

        StyleFieldGroup(String labelKey) {
            this.labelKey = labelKey;
        }

        private Component label() {
            return Component.m_237115_(this.labelKey);
        }
    }

    /**
     * Each constant ties a label key and an optional group to getter and setter pairs for one
     * color and its separate alpha on PanelStyle. Declaration order is display order. A non-null
     * group starts a new section, and a null group keeps the entry in the nearest group declared
     * above it. The first constant must therefore carry a group, as BACKGROUND_COLOR does.
     */
    private enum StyleEditableField {
        BACKGROUND_COLOR(
                "gui.altcore.display_style.field.background",
                StyleFieldGroup.PANEL,
                style -> style.backgroundColor,
                (style, value) -> style.backgroundColor = value,
                style -> style.backgroundAlpha,
                (style, value) -> style.backgroundAlpha = value
        ),
        /**
         * No group, so this entry is listed under PANEL, which BACKGROUND_COLOR started just
         * above.
         */
        BORDER_COLOR(
                "gui.altcore.display_style.field.border",
                null,
                style -> style.borderColor,
                (style, value) -> style.borderColor = value,
                style -> style.borderAlpha,
                (style, value) -> style.borderAlpha = value
        ),
        HEADER_COLOR(
                "gui.altcore.display_style.field.header",
                StyleFieldGroup.HEADER,
                style -> style.headerColor,
                (style, value) -> style.headerColor = value,
                style -> style.headerAlpha,
                (style, value) -> style.headerAlpha = value
        ),
        HEADER_BORDER_COLOR(
                "gui.altcore.display_style.field.header_border",
                null,
                style -> style.headerBorderColor,
                (style, value) -> style.headerBorderColor = value,
                style -> style.headerBorderAlpha,
                (style, value) -> style.headerBorderAlpha = value
        ),
        HEADER_TEXT_COLOR(
                "gui.altcore.display_style.field.header_text",
                null,
                style -> style.headerTextColor,
                (style, value) -> style.headerTextColor = value,
                style -> style.headerTextAlpha,
                (style, value) -> style.headerTextAlpha = value
        ),
        /**
         * The key speaks of an inactive state, but the lambdas read and write bodyTextColor and
         * bodyTextAlpha. Renaming the constant or the key does not change which PanelStyle fields
         * it edits.
         */
        INACTIVE_COLOR(
                "gui.altcore.display_style.field.inactive",
                StyleFieldGroup.STATES,
                style -> style.bodyTextColor,
                (style, value) -> style.bodyTextColor = value,
                style -> style.bodyTextAlpha,
                (style, value) -> style.bodyTextAlpha = value
        ),
        SCROLLBAR_TRACK_COLOR(
                "gui.altcore.display_style.field.scrollbar_track",
                StyleFieldGroup.SCROLLBAR,
                style -> style.scrollbarTrackColor,
                (style, value) -> style.scrollbarTrackColor = value,
                style -> style.scrollbarTrackAlpha,
                (style, value) -> style.scrollbarTrackAlpha = value
        ),
        SCROLLBAR_THUMB_COLOR(
                "gui.altcore.display_style.field.scrollbar_thumb",
                null,
                style -> style.scrollbarThumbColor,
                (style, value) -> style.scrollbarThumbColor = value,
                style -> style.scrollbarThumbAlpha,
                (style, value) -> style.scrollbarThumbAlpha = value
        ),
        /**
         * The key speaks of hover, but the lambdas read and write cornerColor and cornerAlpha.
         */
        HOVER_COLOR(
                "gui.altcore.display_style.field.hover",
                StyleFieldGroup.STATES,
                style -> style.cornerColor,
                (style, value) -> style.cornerColor = value,
                style -> style.cornerAlpha,
                (style, value) -> style.cornerAlpha = value
        ),
        SELECTED_ELEMENT_COLOR(
                "gui.altcore.display_style.field.selected_element",
                null,
                style -> style.selectedElementColor,
                (style, value) -> style.selectedElementColor = value,
                style -> style.selectedElementAlpha,
                (style, value) -> style.selectedElementAlpha = value
        ),
        SLOT_BACKGROUND_COLOR(
                "gui.altcore.display_style.field.slot_background",
                StyleFieldGroup.SLOTS,
                style -> style.slotBackgroundColor,
                (style, value) -> style.slotBackgroundColor = value,
                style -> style.slotBackgroundAlpha,
                (style, value) -> style.slotBackgroundAlpha = value
        ),
        SLOT_BORDER_COLOR(
                "gui.altcore.display_style.field.slot_border",
                null,
                style -> style.slotBorderColor,
                (style, value) -> style.slotBorderColor = value,
                style -> style.slotBorderAlpha,
                (style, value) -> style.slotBorderAlpha = value
        ),
        SLOT_UNDERLAY_COLOR(
                "gui.altcore.display_style.field.slot_underlay",
                null,
                style -> style.slotUnderlayColor,
                (style, value) -> style.slotUnderlayColor = value,
                style -> style.slotUnderlayAlpha,
                (style, value) -> style.slotUnderlayAlpha = value
        ),
        SLOT_INNER_BORDER_COLOR(
                "gui.altcore.display_style.field.slot_inner_border",
                null,
                style -> style.slotInnerBorderColor,
                (style, value) -> style.slotInnerBorderColor = value,
                style -> style.slotInnerBorderAlpha,
                (style, value) -> style.slotInnerBorderAlpha = value
        ),
        /**
         * OUTPUT_SLOT_COLOR and FUEL_SLOT_COLOR below have no group, so they are listed under this
         * WIDGETS section and not under SLOTS.
         */
        CONTROL_BUTTON_BORDER_COLOR(
                "gui.altcore.display_style.field.control_button_border",
                StyleFieldGroup.WIDGETS,
                style -> style.controlButtonBorderColor,
                (style, value) -> style.controlButtonBorderColor = value,
                style -> style.controlButtonBorderAlpha,
                (style, value) -> style.controlButtonBorderAlpha = value
        ),
        OUTPUT_SLOT_COLOR(
                "gui.altcore.display_style.field.output_slot",
                null,
                style -> style.outputSlotColor,
                (style, value) -> style.outputSlotColor = value,
                style -> style.outputSlotAlpha,
                (style, value) -> style.outputSlotAlpha = value
        ),
        FUEL_SLOT_COLOR(
                "gui.altcore.display_style.field.fuel_slot",
                null,
                style -> style.fuelSlotColor,
                (style, value) -> style.fuelSlotColor = value,
                style -> style.fuelSlotAlpha,
                (style, value) -> style.fuelSlotAlpha = value
        ),
        CRAFT_ARROW_COLOR(
                "gui.altcore.display_style.field.craft_arrow",
                StyleFieldGroup.CRAFTING,
                style -> style.craftArrowColor,
                (style, value) -> style.craftArrowColor = value,
                style -> style.craftArrowAlpha,
                (style, value) -> style.craftArrowAlpha = value
        ),
        PLUS_COLOR(
                "gui.altcore.display_style.field.plus",
                null,
                style -> style.plusColor,
                (style, value) -> style.plusColor = value,
                style -> style.plusAlpha,
                (style, value) -> style.plusAlpha = value
        ),
        /**
         * WIDGETS starts again here after the CRAFTING entries. Grouping follows position only, so
         * this opens a second section with the same label; it does not join the earlier one.
         */
        PREVIEW_COLOR(
                "gui.altcore.display_style.field.preview",
                StyleFieldGroup.WIDGETS,
                style -> style.previewColor,
                (style, value) -> style.previewColor = value,
                style -> style.previewAlpha,
                (style, value) -> style.previewAlpha = value
        ),
        PREVIEW_BACKGROUND_COLOR(
                "gui.altcore.display_style.field.preview_background",
                null,
                style -> style.previewBackgroundColor,
                (style, value) -> style.previewBackgroundColor = value,
                style -> style.previewBackgroundAlpha,
                (style, value) -> style.previewBackgroundAlpha = value
        ),
        SELECTION_COLOR(
                "gui.altcore.display_style.field.selection",
                null,
                style -> style.selectionColor,
                (style, value) -> style.selectionColor = value,
                style -> style.selectionAlpha,
                (style, value) -> style.selectionAlpha = value
        ),
        SELECTION_BACKGROUND_COLOR(
                "gui.altcore.display_style.field.selection_background",
                null,
                style -> style.selectionBackgroundColor,
                (style, value) -> style.selectionBackgroundColor = value,
                style -> style.selectionBackgroundAlpha,
                (style, value) -> style.selectionBackgroundAlpha = value
        ),
        INPUT_FIELD_COLOR(
                "gui.altcore.display_style.field.input_field",
                null,
                style -> style.inputFieldColor,
                (style, value) -> style.inputFieldColor = value,
                style -> style.inputFieldAlpha,
                (style, value) -> style.inputFieldAlpha = value
        ),
        INPUT_FIELD_BACKGROUND_COLOR(
                "gui.altcore.display_style.field.input_field_background",
                null,
                style -> style.inputFieldBackgroundColor,
                (style, value) -> style.inputFieldBackgroundColor = value,
                style -> style.inputFieldBackgroundAlpha,
                (style, value) -> style.inputFieldBackgroundAlpha = value
        ),
        INPUT_FIELD_TEXT_COLOR(
                "gui.altcore.display_style.field.input_field_text",
                null,
                style -> style.inputFieldTextColor,
                (style, value) -> style.inputFieldTextColor = value,
                style -> style.inputFieldTextAlpha,
                (style, value) -> style.inputFieldTextAlpha = value
        ),
        ENCHANTMENT_INACTIVE_COLOR(
                "gui.altcore.display_style.field.enchantment_inactive",
                StyleFieldGroup.ENCHANTMENT,
                style -> style.enchantmentInactiveColor,
                (style, value) -> style.enchantmentInactiveColor = value,
                style -> style.enchantmentInactiveAlpha,
                (style, value) -> style.enchantmentInactiveAlpha = value
        ),
        ENCHANTMENT_ACTIVE_COLOR(
                "gui.altcore.display_style.field.enchantment_active",
                null,
                style -> style.enchantmentActiveColor,
                (style, value) -> style.enchantmentActiveColor = value,
                style -> style.enchantmentActiveAlpha,
                (style, value) -> style.enchantmentActiveAlpha = value
        ),
        ANVIL_LEVEL_TEXT_COLOR(
                "gui.altcore.display_style.field.anvil_level_text",
                StyleFieldGroup.ANVIL,
                style -> style.anvilLevelTextColor,
                (style, value) -> style.anvilLevelTextColor = value,
                style -> style.anvilLevelTextAlpha,
                (style, value) -> style.anvilLevelTextAlpha = value
        ),
        GRINDSTONE_SIDE_COLOR(
                "gui.altcore.display_style.field.grindstone_side_border",
                StyleFieldGroup.GRINDSTONE,
                style -> style.grindstoneSideColor,
                (style, value) -> style.grindstoneSideColor = value,
                style -> style.grindstoneSideAlpha,
                (style, value) -> style.grindstoneSideAlpha = value
        ),
        GRINDSTONE_SIDE_FILL_COLOR(
                "gui.altcore.display_style.field.grindstone_side_fill",
                null,
                style -> style.grindstoneSideFillColor,
                (style, value) -> style.grindstoneSideFillColor = value,
                style -> style.grindstoneSideFillAlpha,
                (style, value) -> style.grindstoneSideFillAlpha = value
        ),
        BEACON_PRIMARY_COLOR(
                "gui.altcore.display_style.field.beacon_primary_border",
                StyleFieldGroup.BEACON,
                style -> style.beaconPrimaryColor,
                (style, value) -> style.beaconPrimaryColor = value,
                style -> style.beaconPrimaryAlpha,
                (style, value) -> style.beaconPrimaryAlpha = value
        ),
        BEACON_PRIMARY_FILL_COLOR(
                "gui.altcore.display_style.field.beacon_primary_fill",
                null,
                style -> style.beaconPrimaryFillColor,
                (style, value) -> style.beaconPrimaryFillColor = value,
                style -> style.beaconPrimaryFillAlpha,
                (style, value) -> style.beaconPrimaryFillAlpha = value
        ),
        BEACON_PRIMARY_TEXT_COLOR(
                "gui.altcore.display_style.field.beacon_primary_text",
                null,
                style -> style.beaconPrimaryTextColor,
                (style, value) -> style.beaconPrimaryTextColor = value,
                style -> style.beaconPrimaryTextAlpha,
                (style, value) -> style.beaconPrimaryTextAlpha = value
        ),
        BEACON_SECONDARY_COLOR(
                "gui.altcore.display_style.field.beacon_secondary_border",
                null,
                style -> style.beaconSecondaryColor,
                (style, value) -> style.beaconSecondaryColor = value,
                style -> style.beaconSecondaryAlpha,
                (style, value) -> style.beaconSecondaryAlpha = value
        ),
        BEACON_SECONDARY_FILL_COLOR(
                "gui.altcore.display_style.field.beacon_secondary_fill",
                null,
                style -> style.beaconSecondaryFillColor,
                (style, value) -> style.beaconSecondaryFillColor = value,
                style -> style.beaconSecondaryFillAlpha,
                (style, value) -> style.beaconSecondaryFillAlpha = value
        ),
        BEACON_SECONDARY_TEXT_COLOR(
                "gui.altcore.display_style.field.beacon_secondary_text",
                null,
                style -> style.beaconSecondaryTextColor,
                (style, value) -> style.beaconSecondaryTextColor = value,
                style -> style.beaconSecondaryTextAlpha,
                (style, value) -> style.beaconSecondaryTextAlpha = value
        ),
        BEACON_RESOURCE_COLOR(
                "gui.altcore.display_style.field.beacon_resource_border",
                null,
                style -> style.beaconResourceColor,
                (style, value) -> style.beaconResourceColor = value,
                style -> style.beaconResourceAlpha,
                (style, value) -> style.beaconResourceAlpha = value
        ),
        BEACON_RESOURCE_FILL_COLOR(
                "gui.altcore.display_style.field.beacon_resource_fill",
                null,
                style -> style.beaconResourceFillColor,
                (style, value) -> style.beaconResourceFillColor = value,
                style -> style.beaconResourceFillAlpha,
                (style, value) -> style.beaconResourceFillAlpha = value
        ),
        MERCHANT_NAME_COLOR(
                "gui.altcore.display_style.field.merchant_name",
                StyleFieldGroup.MERCHANT,
                style -> style.merchantNameColor,
                (style, value) -> style.merchantNameColor = value,
                style -> style.merchantNameAlpha,
                (style, value) -> style.merchantNameAlpha = value
        ),
        MERCHANT_SEPARATOR_COLOR(
                "gui.altcore.display_style.field.merchant_separator",
                null,
                style -> style.merchantSeparatorColor,
                (style, value) -> style.merchantSeparatorColor = value,
                style -> style.merchantSeparatorAlpha,
                (style, value) -> style.merchantSeparatorAlpha = value
        ),
        MERCHANT_LEVEL_COLOR(
                "gui.altcore.display_style.field.merchant_level",
                null,
                style -> style.merchantLevelColor,
                (style, value) -> style.merchantLevelColor = value,
                style -> style.merchantLevelAlpha,
                (style, value) -> style.merchantLevelAlpha = value
        ),
        FURNACE_PROGRESS_COLOR(
                "gui.altcore.display_style.field.furnace_progress",
                StyleFieldGroup.PROGRESS,
                style -> style.furnaceProgressColor,
                (style, value) -> style.furnaceProgressColor = value,
                style -> style.furnaceProgressAlpha,
                (style, value) -> style.furnaceProgressAlpha = value
        ),
        FURNACE_PROGRESS_BACKGROUND_COLOR(
                "gui.altcore.display_style.field.furnace_progress_background",
                null,
                style -> style.furnaceProgressBackgroundColor,
                (style, value) -> style.furnaceProgressBackgroundColor = value,
                style -> style.furnaceProgressBackgroundAlpha,
                (style, value) -> style.furnaceProgressBackgroundAlpha = value
        ),
        FURNACE_FUEL_PROGRESS_COLOR(
                "gui.altcore.display_style.field.furnace_fuel_progress",
                null,
                style -> style.furnaceFuelProgressColor,
                (style, value) -> style.furnaceFuelProgressColor = value,
                style -> style.furnaceFuelProgressAlpha,
                (style, value) -> style.furnaceFuelProgressAlpha = value
        ),
        FURNACE_FUEL_PROGRESS_BACKGROUND_COLOR(
                "gui.altcore.display_style.field.furnace_fuel_progress_background",
                null,
                style -> style.furnaceFuelProgressBackgroundColor,
                (style, value) -> style.furnaceFuelProgressBackgroundColor = value,
                style -> style.furnaceFuelProgressBackgroundAlpha,
                (style, value) -> style.furnaceFuelProgressBackgroundAlpha = value
        ),
        BREWING_PROGRESS_COLOR(
                "gui.altcore.display_style.field.brewing_progress",
                null,
                style -> style.brewingProgressColor,
                (style, value) -> style.brewingProgressColor = value,
                style -> style.brewingProgressAlpha,
                (style, value) -> style.brewingProgressAlpha = value
        ),
        BREWING_PROGRESS_BACKGROUND_COLOR(
                "gui.altcore.display_style.field.brewing_progress_background",
                null,
                style -> style.brewingProgressBackgroundColor,
                (style, value) -> style.brewingProgressBackgroundColor = value,
                style -> style.brewingProgressBackgroundAlpha,
                (style, value) -> style.brewingProgressBackgroundAlpha = value
        );

        private final String labelKey;
        private final StyleFieldGroup group;
        /**
         * Color and alpha are reached through separate accessors. An edit to one leaves the
         * other's stored value unchanged.
         */
        private final ToIntFunction<PanelStyle> colorGetter;
        private final ObjIntConsumer<PanelStyle> colorSetter;
        private final ToIntFunction<PanelStyle> alphaGetter;
        private final ObjIntConsumer<PanelStyle> alphaSetter;

        StyleEditableField(
                String labelKey,
                StyleFieldGroup group,
                ToIntFunction<PanelStyle> colorGetter,
                ObjIntConsumer<PanelStyle> colorSetter,
                ToIntFunction<PanelStyle> alphaGetter,
                ObjIntConsumer<PanelStyle> alphaSetter
        ) {
            this.labelKey = labelKey;
            this.group = group;
            this.colorGetter = colorGetter;
            this.colorSetter = colorSetter;
            this.alphaGetter = alphaGetter;
            this.alphaSetter = alphaSetter;
        }

        private Component label() {
            return Component.m_237115_(this.labelKey);
        }

        /**
         * True exactly for the constants that open a section, which are the ones declared with a
         * non-null group.
         */
        private boolean startsGroup() {
            return this.group != null;
        }

        /**
         * Entries without a group fall back to a shared CommonComponents constant and never touch
         * group, which avoids a null dereference.
         */
        private Component groupLabel() {
            return this.group == null ? CommonComponents.f_237098_ : this.group.label();
        }

        private int getColor(PanelStyle style) {
            return this.colorGetter.applyAsInt(style);
        }

        private void setColor(PanelStyle style, int value) {
            this.colorSetter.accept(style, value);
        }

        private int getAlpha(PanelStyle style) {
            return this.alphaGetter.applyAsInt(style);
        }

        private void setAlpha(PanelStyle style, int value) {
            this.alphaSetter.accept(style, value);
        }
    }

    /**
     * Positions for the color picker, computed once from the dialog rectangle. With x = 0, y = 40,
     * width = 200 and height = 180 the results are: svY = 42, hueX = 116, alphaY = 152, infoX =
     * 144, channelBoxX = 160, hexY = 194.
     */
    private static final class StyleEditorLayout {
        private static final int TOP_PADDING = 2;

        private static final int HUE_GAP = 10;

        private static final int INFO_GAP = 16;

        private static final int ALPHA_GAP = 4;

        private static final int HEX_BOTTOM_PADDING = 4;

        private static final int HEX_SWATCH_GAP = 4;

        private static final int HEX_SWATCH_SIZE = 18;

        private static final int CHANNEL_ROW_STEP = 24;

        private final int svX;

        private final int svY;

        private final int hueX;

        private final int alphaY;

        private final int infoX;

        private final int channelAreaWidth;

        private final int channelBoxX;

        private final int channelBoxW;

        private final int hexBoxX;

        private final int hexBoxW;

        private final int hexTextX;

        private final int hexTextWidth;

        private final int hexSwatchX;

        private final int hexSwatchSize;

        private final int hexY;

        private StyleEditorLayout(int x, int y, int width, int height) {
            this.svX = x;
            this.svY = y + TOP_PADDING;
            // The hue column starts 106 past svX plus HUE_GAP. For example, 0 + 106 + 10 = 116.
            this.hueX = this.svX + STYLE_PICKER_SIZE + HUE_GAP;
            // The alpha row sits 106 below svY plus ALPHA_GAP. For example, 42 + 106 + 4 = 152.
            this.alphaY = this.svY + STYLE_PICKER_SIZE + ALPHA_GAP;
            // Info column: 116 + 12 + 16 = 144.
            this.infoX = this.hueX + STYLE_PICKER_SLIDER_W + INFO_GAP;
            // Never below 64, even when width leaves less. At width 200 the remaining width is 200
            // - 144 = 56, so 64 is used.
            this.channelAreaWidth = Math.max(64, width - (this.infoX - x));
            this.channelBoxX = this.infoX + 16;
            // Clamped to the range 44..60, whatever space is left. At width 200 the space is 200 -
            // 160 - 8 = 32, so the floor of 44 applies and the box reaches past x + width - 8. At
            // width 300 it is min(60, 132) = 60.
            this.channelBoxW = Math.max(
                    44,
                    Math.min(60, x + width - this.channelBoxX - 8)
            );
            // Anchored to the bottom edge, 22 + HEX_BOTTOM_PADDING above it. For example, 40 + 180
            // - 26 = 194. It does not depend on svY.
            this.hexY = y + height - 22 - HEX_BOTTOM_PADDING;
            this.hexBoxX = x;
            this.hexSwatchSize = HEX_SWATCH_SIZE;
            // The swatch is flush with the right edge. At width 200 it starts at 182.
            this.hexSwatchX = x + width - this.hexSwatchSize;
            // Space left of the swatch and its gap, never below 80. At width 200 that is 200 - 18
            // - 4 = 178. At width 90 the floor of 80 applies, and the box overlaps the swatch,
            // which starts at 72.
            this.hexBoxW = Math.max(80, width - this.hexSwatchSize - HEX_SWATCH_GAP);
            this.hexTextX = this.hexBoxX + 38;
            // Text width is hexBoxW - 50, with a floor of 24. For example, 178 - 50 = 128.
            this.hexTextWidth = Math.max(24, this.hexBoxW - 50);
        }

        /**
         * Returns the y of a channel row: R at svY + 2, G at +26, B at +50, A at +74, for a
         * 96-pixel span across the four rows.
         */
        private int channelRowY(StyleColorChannel channel) {
            // Rows follow the channel order R, G, B, A
            return this.svY + 2 + channel.ordinal() * CHANNEL_ROW_STEP;
        }
    }

    private record DialogBounds(int x, int y, int width, int height) {
    }

    private record CompactNumericRowLayout(
            int valueX,
            int minusX,
            int plusX,
            int resetX,
            int controlY,
            int controlHeight,
            int reservedWidth
    ) {
    }

    private record SidebarFooterLayout(
            int footerX,
            int footerWidth,
            int localLabelY,
            int localResetY,
            int localRevertY,
            int localSaveY,
            int globalLabelY,
            int globalCancelY,
            int globalSaveY
    ) {
    }

    private record AdvancedPageLayout(
            int top,
            int leftCardX,
            int leftCardWidth,
            int rightCardX,
            int rightCardWidth,
            int cardHeight
    ) {
    }

    private record AdvancedScreenListLayout(int x, int y, int width, int height, int rowWidth, int trackX) {
    }

    private record AdvancedRowMetrics(
            int height,
            int controlX,
            int controlY,
            int controlWidth,
            int controlHeight,
            int descriptionY,
            List<FormattedCharSequence> titleLines,
            List<FormattedCharSequence> descriptionLines
    ) {
    }

    private record ActiveTextVisual(int drawX, int visibleStart, int visibleEnd, String visibleText) {
    }

    private record ActiveTextFieldLayout(int textX, int textY, int textWidth, int textHeight, boolean centered) {
    }

    private enum ActionButtonTone {
        NEUTRAL,
        CONFIRM,
        DANGER
    }

	/**
	 * Each action keeps its own label key and label() builds a new Component from it on every
	 * call, so a new constant needs its key here.
	 */
	private enum StyleAction {
		COPY_COLOR("gui.altcore.display_style.action.copy_color"),
		PASTE_COLOR("gui.altcore.display_style.action.paste_color"),
		RESET_SELECTED("gui.altcore.display_style.action.reset_selected"),
		APPLY_TO_ALL("gui.altcore.display_style.action.apply_to_all"),
		SAVE_AS_NEW_PRESET("gui.altcore.display_style.action.save_as_new_preset");

		private final String labelKey;

		StyleAction(String labelKey) {
			this.labelKey = labelKey;
		}

		private Component label() {
			return Component.m_237115_(this.labelKey);
		}
	}

}
