package ru.telletia.altcore.InventorySystem;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;

import org.jetbrains.annotations.NotNull;

import ru.telletia.altcore.Config.AltCoreGuiClientConfig;
import ru.telletia.altcore.Config.DisplayStyleConfig;
import ru.telletia.altcore.Config.PanelStyle;
import ru.telletia.altcore.InventorySystem.gui.AltCoreInventoryGuiConfigScreen;
import ru.telletia.altcore.InventorySystem.gui.DisplayStyleRenderer;
import ru.telletia.altcore.InventorySystem.gui.DockablePanel;
import ru.telletia.altcore.InventorySystem.gui.PanelManager;
import ru.telletia.altcore.InventorySystem.gui.PanelStateStore;
import ru.telletia.altcore.InventorySystem.gui.PanelViewport;
import ru.telletia.altcore.InventorySystem.gui.SlotPositionAccessor;
import ru.telletia.altcore.gui.framework.UniversalGuiAdapterSupport;
import ru.telletia.altcore.gui.framework.widget.UniversalVanillaPixelArt;

/**
 * Panel and slot positions are kept relative to f_97735_ and f_97736_, the values getGuiLeft and
 * getGuiTop return, and are offset by them only when drawing or hit-testing.
 */
public class CustomPlayerInventoryScreen extends AbstractContainerScreen<CustomPlayerInventory> {
    /**
     * Key under which panel state is loaded, marked dirty and flushed. It is the fully qualified
     * class name, so moving or renaming the class changes the key passed to PanelStateStore.
     */
    private static final String PANEL_STATE_SCOPE = CustomPlayerInventoryScreen.class.getName();
    private static final String PANEL_PLAYER = "player";
    private static final String PANEL_CRAFTING = "crafting";
    private static final String PANEL_ACCESSORY = "accessory";
    private static final String PANEL_BACKPACK = "backpack";
    private static final int HITBOX_SIZE = 16;
    private static final int ICON_SIZE = 14;
    /**
     * Slot spacing that the recorded slot positions are assumed to use. scaleOffset multiplies
     * each offset by configuredStep / 20, so a configured step of 18 turns a 40 px offset into
     * round(40 * 0.9) = 36.
     */
    private static final int BASE_SLOT_STEP = 20;
    private static final int CRAFTING_PANEL_ARROW_GAP = 2;
    private static final int CONTROL_BUTTON_VISUAL = 8;
    private static final int CONTROL_BUTTON_HITBOX = 10;
    /**
     * A button's on-screen size is HITBOX and its icon is VISUAL. Buttons advance by HITBOX +
     * SPACING = 14, which is why buildControlButtons places the third and fourth buttons at +28
     * and +42.
     */
    private static final int CONTROL_BUTTON_SPACING = 4;
    private static final int CONTROL_BUTTON_INNER_PADDING = 1;
    private static final int CONTROL_BUTTON_SETTINGS_SIZE = 8;
    private static final int SETTINGS_GUI_ICON_WIDTH = 168;
    private static final int SETTINGS_GUI_ICON_HEIGHT = 167;
    /**
     * Icons in the settings texture sit side by side, one every STRIDE pixels, and each is drawn
     * as a WIDTH x HEIGHT region at u = index * STRIDE.
     */
    private static final int SETTINGS_GUI_ICON_STRIDE = 169;
    private static final int SETTINGS_GUI_TEXTURE_WIDTH = 1351;
    private static final int SETTINGS_GUI_TEXTURE_HEIGHT = 167;
    private static final int SETTINGS_GUI_PANEL_POSITIONS_ICON_INDEX = 2;
    private static final int SETTINGS_GUI_ADVANCED_ICON_INDEX = 5;
    private static final int BACKPACK_BUTTON_ICON_TEX_SIZE = 32;
    private static final int RING_ICON_TEX_SIZE = 16;
    /**
     * Header text is drawn at this scale. Widths measured by the font are unscaled, so pixel
     * budgets are divided by it and text widths multiplied by it before they are compared.
     */
    private static final float HEADER_TEXT_SCALE = 0.85F;
    /**
     * Space left between a collapsed panel and a panel pushed away from it by
     * displacePanelFromCollapsedBlocker.
     */
    private static final int COLLAPSED_PANEL_GAP = 4;
    /**
     * Passed as the model scale to m_274545_ and also used as a vertical offset when the model
     * position is derived from the armor slots.
     */
    private static final int PLAYER_MODEL_SCALE = 30;
    private static final ResourceLocation SETTINGS_GUI_TEXTURE = new ResourceLocation("altcore", "textures/gui/container/settings_gui.png");
    private final ResourceLocation handTexture = new ResourceLocation("altcore", "textures/gui/container/empty_armor_slot_shield.png");
    private final ResourceLocation helmetTexture = new ResourceLocation("altcore", "textures/gui/container/slot_helmet.png");
    private final ResourceLocation armorTexture = new ResourceLocation("altcore", "textures/gui/container/slot_chestplate.png");
    private final ResourceLocation leggingsTexture = new ResourceLocation("altcore", "textures/gui/container/slot_leggings.png");
    private final ResourceLocation bootsTexture = new ResourceLocation("altcore", "textures/gui/container/slot_boots.png");
    private final ResourceLocation backpackTexture = new ResourceLocation("altcore", "textures/gui/container/backpack_icon.png");
    private final ResourceLocation backpackButtonTexture = new ResourceLocation("altcore", "textures/item/back_pack_epic.png");
    private final ResourceLocation ringTexture = new ResourceLocation("altcore", "textures/item/gold_ring.png");
    private static final ResourceLocation LOCK_ICON = new ResourceLocation("altcore", "textures/gui/container/locked.png");

    private final PanelManager panelManager = new PanelManager();
    /**
     * Menu slot index to the slot's x and y as the menu first placed it. Filled once and never
     * updated, because applyPanelLayout overwrites the slots' own positions and this is the only
     * record left of the original layout.
     */
    private final Map<Integer, SlotBase> baseSlots = new HashMap<>();
    /**
     * Menu slot index to panel id. Crafting slots map to PANEL_CRAFTING even though no
     * DockablePanel has that id.
     */
    private final Map<Integer, String> slotPanel = new HashMap<>();
    /**
     * Menu slot index to its position within its panel's slot list. Grid panels turn this order
     * into a row and column, so it decides where each accessory or backpack slot lands.
     */
    private final Map<Integer, Integer> slotPanelOrder = new HashMap<>();
    /**
     * Written by applyPanelLayout for every slot and read by isRenderableSlot. A slot whose entry
     * is false or missing is neither drawn nor clickable.
     */
    private final Map<Integer, Boolean> slotRenderable = new HashMap<>();
    private final Map<String, List<Integer>> panelSlots = new HashMap<>();
    /**
     * Identity map from Slot object to menu index, so a lookup goes by object identity and not by
     * any equals the slot class might define. Rebuilt on each m_7856_.
     */
    private final Map<Slot, Integer> menuSlotIndices = new IdentityHashMap<>();

    /**
     * panelsInitialized and panelStateLoaded let m_7856_ run again without registering the panels
     * twice or reloading stored positions over the current ones.
     */
    private boolean panelsInitialized = false;
    private boolean panelStateLoaded = false;
    /**
     * True when PanelStateStore.load reported saved state. When false, panels are placed at
     * default positions and snapped to the player panel on first open.
     */
    private boolean hasStoredPanelState = false;
    private boolean firstOpen = true;
    /**
     * Backpack stack and presence seen on the previous frame, compared in m_88315_ to detect an
     * equip, a removal or a different backpack.
     */
    private ItemStack lastBackpackStack = ItemStack.f_41583_;
    private boolean hadBackpackLastCheck = false;
    /**
     * Set while the left button holds a scrollbar. m_7979_ forwards drags to scrollbarPanel until
     * m_6348_ clears both.
     */
    private boolean draggingScrollbar = false;
    private DockablePanel scrollbarPanel = null;
    /**
     * Re-entrancy guard for m_232761_.
     */
    private boolean rebuilding = false;
    /**
     * layoutDirty asks for applyPanelLayout and geometryDirty asks for refreshPanelGeometry. Both
     * are acted on at the start of the next m_88315_, and geometry is always followed by layout.
     */
    private boolean layoutDirty = true;
    private boolean geometryDirty = true;
    /**
     * One-shot request to snap side panels to the player panel. Consumed and cleared by the next
     * refreshPanelGeometry.
     */
    private boolean pendingSnapRealign = false;
    /**
     * Panel positions captured when the window first shrinks, so that growing back can restore
     * them when they fit again.
     */
    private final Map<String, PanelRestorePosition> resizeRestorePositions = new HashMap<>();
    /**
     * -1 means no size has been seen yet, so m_6574_ does not treat the first resize as shrinking
     * or growing.
     */
    private int lastScreenWidth = -1;
    private int lastScreenHeight = -1;
    /**
     * Backpack panel state saved when the backpack is removed and reapplied when one is equipped
     * again.
     */
    private PanelControlState rememberedBackpackState = PanelControlState.EXPANDED;
    private ControlButtonType pressedControlButton = null;
    /**
     * The pressed look of a control button lasts until this System.currentTimeMillis value.
     */
    private long pressedControlUntilMs = 0L;
    /**
     * Incremented once per m_88315_. The cached crafting layout and control buttons are valid only
     * while their frame number equals it.
     */
    private long renderFrameSerial = 0L;
    private long cachedCraftingLayoutFrame = -1L;
    private CraftingLayout cachedCraftingLayout = null;
    private long cachedControlButtonsFrame = -1L;
    private List<ControlButton> cachedControlButtons = List.of();

    /**
     * The title argument is not used. The superclass receives Component.m_237119_() instead, and
     * the size reported by getXSize and getYSize is fixed at 176 x 166.
     */
    public CustomPlayerInventoryScreen(CustomPlayerInventory menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, Component.m_237119_());
        this.f_97726_ = 176;
        this.f_97727_ = 166;
    }

    @Override
    public void m_7856_() {
        super.m_7856_();
        AltCoreGuiClientConfig.ensureLoaded();
        DisplayStyleConfig.ensureLoaded();
        // On the first open the current backpack is taken as the last seen one, so the first frame
        // does not treat an already equipped backpack as newly equipped.
        if (this.firstOpen) {
            this.lastBackpackStack = ((CustomPlayerInventory)this.f_97732_).getBackpackItem().m_41777_();
            this.hadBackpackLastCheck = !this.lastBackpackStack.m_41619_();
        }
        this.captureBaseSlots();
        this.refreshMenuSlotIndices();
        this.initializePanelFramework();
        this.refreshPanelGeometry();
        this.applyPanelLayout();
        // Both passes have just run, so the flags are cleared to keep the first frame from
        // repeating them.
        this.layoutDirty = false;
        this.geometryDirty = false;
        this.lastScreenWidth = this.f_96543_;
        this.lastScreenHeight = this.f_96544_;

        // updateBackpackSlots can change which backpack slots are active, which changes grid
        // sizes. requestLayoutRefresh(true) therefore redoes geometry and layout on the next
        // frame.
        if (this.firstOpen) {
            ((CustomPlayerInventory)this.f_97732_).updateBackpackSlots();
            if (!this.hasStoredPanelState) {
                this.pendingSnapRealign = true;
            }
            this.requestLayoutRefresh(true);
            this.firstOpen = false;
        }
    }

    /**
     * Returns at once after the first call, so later calls to m_7856_ keep the original positions
     * and not the ones applyPanelLayout has since written into the slots.
     */
    private void captureBaseSlots() {
        if (!this.baseSlots.isEmpty()) {
            return;
        }
        for (int i = 0; i < ((CustomPlayerInventory)this.f_97732_).f_38839_.size(); ++i) {
            Slot slot = (Slot)((CustomPlayerInventory)this.f_97732_).f_38839_.get(i);
            this.baseSlots.put(i, new SlotBase(slot.f_40220_, slot.f_40221_));
        }
    }

    private void refreshMenuSlotIndices() {
        this.menuSlotIndices.clear();
        for (int i = 0; i < ((CustomPlayerInventory)this.f_97732_).f_38839_.size(); ++i) {
            this.menuSlotIndices.put((Slot)((CustomPlayerInventory)this.f_97732_).f_38839_.get(i), i);
        }
    }

    /**
     * Runs once per screen instance. Every menu slot is assigned a panel, each slot gets its order
     * within that panel, three panels are built from the recorded positions, stored state is
     * loaded over them, and default positions are used when nothing was stored.
     */
    private void initializePanelFramework() {
        if (this.panelsInitialized) {
            return;
        }
        this.panelSlots.put(PANEL_PLAYER, new ArrayList<>());
        this.panelSlots.put(PANEL_CRAFTING, new ArrayList<>());
        this.panelSlots.put(PANEL_ACCESSORY, new ArrayList<>());
        this.panelSlots.put(PANEL_BACKPACK, new ArrayList<>());

        for (int i = 0; i < ((CustomPlayerInventory)this.f_97732_).f_38839_.size(); ++i) {
            Slot slot = (Slot)((CustomPlayerInventory)this.f_97732_).f_38839_.get(i);
            String panelId = this.resolvePanel(slot);
            this.slotPanel.put(i, panelId);
            this.panelSlots.get(panelId).add(i);
        }

        // Orders count within each panel's list in menu order. For example, if the backpack panel
        // holds menu indices 50, 51 and 52, they get orders 0, 1 and 2.
        for (Map.Entry<String, List<Integer>> entry : this.panelSlots.entrySet()) {
            List<Integer> indices = entry.getValue();
            for (int order = 0; order < indices.size(); ++order) {
                this.slotPanelOrder.put(indices.get(order), order);
            }
        }

        // No panel is created for crafting. Its slots are placed inside the player panel by
        // applyPanelLayout, and its frame is drawn by renderCraftingPanel.
        DockablePanel playerPanel = this.createPlayerPanel();
        DockablePanel accessoryPanel = this.createGridPanel(PANEL_ACCESSORY,
                AltCoreGuiClientConfig.getAccessoryMaxVisibleColumns(),
                AltCoreGuiClientConfig.getAccessoryMaxVisibleRows(), true);
        DockablePanel backpackPanel = this.createGridPanel(PANEL_BACKPACK,
                AltCoreGuiClientConfig.getBackpackMaxVisibleColumns(),
                AltCoreGuiClientConfig.getBackpackMaxVisibleRows(), true);

        this.panelManager.register(playerPanel);
        this.panelManager.register(accessoryPanel);
        this.panelManager.register(backpackPanel);

        // Loaded at most once per screen instance. The saved positions and states are applied to
        // the panels just registered, and the return value says whether any were found.
        if (!this.panelStateLoaded) {
            this.hasStoredPanelState = PanelStateStore.load(PANEL_STATE_SCOPE, this.panelManager.panelsByZAsc());
            this.panelStateLoaded = true;
        }
        // Taken after loading, so a backpack panel saved as hidden or collapsed is remembered as
        // such before any equip or removal event.
        this.rememberedBackpackState = this.resolvePanelControlState(PANEL_BACKPACK);
        this.panelsInitialized = true;
        if (!this.hasStoredPanelState) {
            this.resetPanelsToDefaultPositions();
            this.pendingSnapRealign = true;
        }
    }

    private boolean showPanelTitleBars() {
        return AltCoreGuiClientConfig.isShowPanelTitleBars();
    }

    private boolean lockPanelMovement() {
        return AltCoreGuiClientConfig.isLockPanelMovement();
    }

    /**
     * 12 px when title bars are shown and 0 otherwise. Panel heights computed here and in the
     * recalc methods add this amount.
     */
    private int headerHeightForLayout() {
        return this.showPanelTitleBars() ? 12 : 0;
    }

    private void applyPanelHeaderConfig() {
        boolean showHeader = this.showPanelTitleBars();
        for (DockablePanel panel : this.panelManager.panelsByZAsc()) {
            panel.setHeaderVisible(showHeader);
        }
    }

    /**
     * The crafting check comes first and goes by container identity. Accessory and backpack slots
     * are then recognised by class, and all other slots, including armor and offhand, go to the
     * player panel.
     */
    private String resolvePanel(Slot slot) {
        if (slot.f_40218_ == ((CustomPlayerInventory)this.f_97732_).getCraftSlots() || slot.f_40218_ == ((CustomPlayerInventory)this.f_97732_).resultSlots) {
            return PANEL_CRAFTING;
        }
        if (slot instanceof CustomPlayerInventory.AccessorySlot) {
            return PANEL_ACCESSORY;
        }
        if (slot instanceof CustomPlayerInventory.BackpackSlot) {
            return PANEL_BACKPACK;
        }
        return PANEL_PLAYER;
    }

    /**
     * Starting size is the original slot bounds plus a 4 px margin on each side plus the header.
     * For example, bounds 8..170 give a width of 170. recalcPlayerPanel later resizes the panel
     * from the configured spacing and padding.
     */
    private DockablePanel createPlayerPanel() {
        Bounds bounds = this.computeBounds(this.panelSlots.get(PANEL_PLAYER));
        int headerHeight = this.headerHeightForLayout();
        int width = bounds.width() + 8;
        int height = bounds.height() + headerHeight + 8;
        int x = Math.max(0, bounds.minX - 4);
        int y = Math.max(0, bounds.minY - headerHeight - 4);
        DockablePanel panel = new DockablePanel(PANEL_PLAYER, x, y, width, height, false, null);
        panel.setHeaderVisible(this.showPanelTitleBars());
        return panel;
    }

    /**
     * Sizes a grid panel from the number of active slots, not from their original positions.
     * Columns are capped by the configured maximum, rows are enough to hold every slot, and the
     * panel spans only the viewport's visible cells. For example, 4 visible columns, step 18 and
     * padding 4 give a width of 3 * 18 + 16 + 8 = 78, or 83 when a scrollbar is needed.
     */
    private DockablePanel createGridPanel(String panelId, int maxVisibleColumns, int maxVisibleRows, boolean collapsible) {
        List<Integer> slots = this.panelSlots.get(panelId);
        Bounds bounds = this.computeBounds(slots);
        PanelViewport viewport = new PanelViewport(maxVisibleColumns, maxVisibleRows);
        // At least 1, so a panel with no active slots still gets a 1 x 1 grid and a non-zero size.
        int slotCount = Math.max(1, this.countPanelLogicalSlots(slots));
        int columns = this.computeReflowColumns(viewport, slotCount);
        int rows = this.computeReflowRows(slotCount, columns);
        viewport.setGridSize(columns, rows);

        int contentWidth = (Math.max(1, viewport.getVisibleColumns()) - 1) * this.customSlotStepX() + 16;
        int width = contentWidth + this.customPanelHorizontalPadding() * 2;
        // The extra 5 px make room for the scrollbar track that scrollbarTrackX puts to the right
        // of the content.
        if (viewport.needsScrollbar()) {
            width += 5;
        }

        int headerHeight = this.headerHeightForLayout();
        int height = headerHeight
                + (Math.max(1, viewport.getVisibleRows()) - 1) * this.customSlotStepY() + 16
                + this.customPanelVerticalPadding() * 2;
        int x = Math.max(0, bounds.minX - 4);
        int y = Math.max(0, bounds.minY - headerHeight - 4);

        DockablePanel panel = new DockablePanel(panelId, x, y, width, height, collapsible, viewport);
        panel.setHeaderVisible(this.showPanelTitleBars());
        return panel;
    }

    /**
     * Bounding box of the slots' recorded positions, with every slot taken as 16 x 16. An empty
     * list gives a 0,0,0,0 box instead of the MAX/MIN sentinels.
     */
    private Bounds computeBounds(List<Integer> indices) {
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        for (int index : indices) {
            SlotBase base = this.baseSlots.get(index);
            minX = Math.min(minX, base.x);
            minY = Math.min(minY, base.y);
            maxX = Math.max(maxX, base.x + 16);
            maxY = Math.max(maxY, base.y + 16);
        }
        if (minX == Integer.MAX_VALUE) {
            return new Bounds(0, 0, 0, 0);
        }
        return new Bounds(minX, minY, maxX, maxY);
    }

    /**
     * Size of the slot group after rescaling to the configured steps, with the group's top-left
     * moved to 0,0. For example, recorded x values from 8 to 152 with step 18 give a rightmost
     * offset of round(144 * 0.9) = 130 and a width of 146. An empty or zero-size group is returned
     * unchanged.
     */
    private Bounds computeScaledBounds(List<Integer> indices, int stepX, int stepY) {
        Bounds raw = this.computeBounds(indices);
        if (raw.width() <= 0 || raw.height() <= 0) {
            return raw;
        }

        int minX = raw.minX;
        int minY = raw.minY;
        int maxX = 0;
        int maxY = 0;
        for (int index : indices) {
            SlotBase base = this.baseSlots.get(index);
            if (base == null) {
                continue;
            }
            int scaledX = this.scaleOffset(base.x - minX, stepX);
            int scaledY = this.scaleOffset(base.y - minY, stepY);
            maxX = Math.max(maxX, scaledX + 16);
            maxY = Math.max(maxY, scaledY + 16);
        }
        return new Bounds(0, 0, maxX, maxY);
    }

    /**
     * Resizes every panel from the current config and reapplies header visibility. It then applies
     * any pending snap, moves other panels away from collapsed side panels, and finally clamps
     * each panel onto the screen.
     */
    private void refreshPanelGeometry() {
        DockablePanel playerPanel = this.panelManager.get(PANEL_PLAYER);
        DockablePanel accessory = this.panelManager.get(PANEL_ACCESSORY);
        DockablePanel backpack = this.panelManager.get(PANEL_BACKPACK);
        this.applyPanelHeaderConfig();

        if (playerPanel != null) {
            this.recalcPlayerPanel(playerPanel, this.panelSlots.get(PANEL_PLAYER));
        }
        if (accessory != null) {
            this.recalcGridPanel(accessory, this.panelSlots.get(PANEL_ACCESSORY));
        }
        if (backpack != null) {
            // With no backpack equipped the panel is hidden, but its geometry is still
            // recalculated, so a later equip shows it at the current size.
            if (((CustomPlayerInventory)this.f_97732_).getBackpackItem().m_41619_()) {
                backpack.setVisible(false);
            }
            this.recalcGridPanel(backpack, this.panelSlots.get(PANEL_BACKPACK));
        }
        if (this.pendingSnapRealign) {
            // Realign side panels from the freshly recalculated geometry before the clamps below.
            this.alignCollapsedPanelsToPlayerIfSnapEnabled(playerPanel, accessory, backpack);
            this.pendingSnapRealign = false;
        }
        if (accessory != null && accessory.isVisible() && accessory.isCollapsed()) {
            this.resolveCollapsedPanelConflicts(accessory);
        }
        if (backpack != null && backpack.isVisible() && backpack.isCollapsed()) {
            this.resolveCollapsedPanelConflicts(backpack);
        }

        for (DockablePanel panel : this.panelManager.panelsByZAsc()) {
            this.clampPanelToScreen(panel);
        }
    }

    /**
     * Only acts when the snap option is on. Accessories go to the left of the player panel and the
     * backpack to its right, both aligned to the player panel's top edge. Collapsed panels sit
     * flush against it, expanded ones open away from it, and overlapping panels are then pushed
     * aside.
     */
    private void alignCollapsedPanelsToPlayerIfSnapEnabled(DockablePanel playerPanel,
                                                           DockablePanel accessoryPanel,
                                                           DockablePanel backpackPanel) {
        if (!AltCoreGuiClientConfig.isCollapsedPanelsSnapToPlayerInventory()) {
            return;
        }
        if (playerPanel == null) {
            return;
        }
        int playerX = playerPanel.getX();
        int playerY = playerPanel.getY();

        if (accessoryPanel != null && accessoryPanel.isVisible()) {
            if (accessoryPanel.isCollapsed()) {
                int collapsedWidth = this.estimateCollapsedWidth(PANEL_ACCESSORY, accessoryPanel);
                this.snapCollapsedPanelToPlayer(PANEL_ACCESSORY, accessoryPanel, collapsedWidth);
                this.resolveCollapsedPanelConflicts(accessoryPanel);
            } else {
                // The accessory's right edge is meant to meet the player panel's left edge.
                int anchorRight = playerX;
                int anchorLeft = anchorRight - accessoryPanel.getWidth();
                this.positionExpandedAwayFromPlayer(PANEL_ACCESSORY, accessoryPanel, anchorLeft, anchorRight, playerY);
                this.resolveExpandedPanelConflicts(accessoryPanel);
                this.clampPanelToScreen(accessoryPanel);
            }
        }

        if (backpackPanel != null && backpackPanel.isVisible()) {
            if (backpackPanel.isCollapsed()) {
                int collapsedWidth = this.estimateCollapsedWidth(PANEL_BACKPACK, backpackPanel);
                this.snapCollapsedPanelToPlayer(PANEL_BACKPACK, backpackPanel, collapsedWidth);
                this.resolveCollapsedPanelConflicts(backpackPanel);
            } else {
                int anchorLeft = playerX + playerPanel.getWidth();
                int anchorRight = anchorLeft + backpackPanel.getWidth();
                this.positionExpandedAwayFromPlayer(PANEL_BACKPACK, backpackPanel, anchorLeft, anchorRight, playerY);
                this.resolveExpandedPanelConflicts(backpackPanel);
                this.clampPanelToScreen(backpackPanel);
            }
        }
    }

    /**
     * Sizes the player panel to the rescaled slot bounds plus padding and header. Its current
     * position and size are stored as the expanded ones on every call, since this panel has no
     * collapsed mode.
     */
    private void recalcPlayerPanel(DockablePanel panel, List<Integer> indices) {
        panel.setHorizontalContentPadding(this.customPanelHorizontalPadding());
        panel.setVerticalContentPadding(this.customPanelVerticalPadding());
        Bounds bounds = this.computeScaledBounds(indices, this.customSlotStepX(), this.customSlotStepY());
        int width = bounds.width() + panel.getHorizontalContentPadding() * 2;
        int height = bounds.height() + panel.getHeaderHeight() + panel.getVerticalContentPadding() * 2;
        panel.setWidth(width);
        panel.setExpandedHeight(height);
        panel.rememberExpandedPosition(panel.getX(), panel.getY());
        panel.rememberExpandedGeometry(width, height);
    }

    /**
     * Like computeScaledBounds, but offsets are measured from a given origin and the minimum is
     * kept, not forced to 0. applyPanelLayout uses it to place the crafting slots relative to the
     * player slots' top-left.
     */
    private Bounds computeScaledBoundsRelative(List<Integer> indices, int originX, int originY, int stepX, int stepY) {
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;

        for (int index : indices) {
            SlotBase base = this.baseSlots.get(index);
            if (base == null) {
                continue;
            }
            int scaledX = this.scaleOffset(base.x - originX, stepX);
            int scaledY = this.scaleOffset(base.y - originY, stepY);
            minX = Math.min(minX, scaledX);
            minY = Math.min(minY, scaledY);
            maxX = Math.max(maxX, scaledX + 16);
            maxY = Math.max(maxY, scaledY + 16);
        }
        if (minX == Integer.MAX_VALUE) {
            return new Bounds(0, 0, 0, 0);
        }
        return new Bounds(minX, minY, maxX, maxY);
    }

    /**
     * A collapsed panel gets one column and as many rows as active slots; an expanded one reflows
     * to the configured maximum columns. The expanded size is remembered only when not collapsed,
     * so collapsing never overwrites the size that expanding restores. Panels without a viewport
     * are skipped.
     */
    private void recalcGridPanel(DockablePanel panel, List<Integer> indices) {
        PanelViewport viewport = panel.getViewport();
        if (viewport == null) {
            return;
        }
        panel.setHorizontalContentPadding(this.customPanelHorizontalPadding());
        panel.setVerticalContentPadding(this.customPanelVerticalPadding());

        int slotCount = Math.max(1, this.countPanelLogicalSlots(indices));
        int columns = panel.isCollapsed() ? 1 : this.computeReflowColumns(viewport, slotCount);
        int rows = this.computeReflowRows(slotCount, columns);
        viewport.setGridSize(columns, rows);
        int visibleColumns = Math.max(1, viewport.getVisibleColumns());
        int visibleRows = Math.max(1, viewport.getVisibleRows());
        int width = (Math.max(1, visibleColumns) - 1) * this.customSlotStepX() + 16 + panel.getHorizontalContentPadding() * 2;
        if (viewport.needsScrollbar()) {
            width += 5;
        }
        int height = panel.getHeaderHeight()
                + (Math.max(1, visibleRows) - 1) * this.customSlotStepY() + 16
                + panel.getVerticalContentPadding() * 2;
        panel.setWidth(width);
        panel.setExpandedHeight(height);
        if (!panel.isCollapsed()) {
            panel.rememberExpandedGeometry(width, height);
        }
    }

    /**
     * Accessory and backpack slots answer through their own isLogicallyActive, and every other
     * slot through m_6659_. Slot counts, and therefore grid sizes, are built from this answer.
     */
    private boolean isSlotLogicallyActive(Slot slot) {
        if (slot instanceof CustomPlayerInventory.BackpackSlot backpackSlot) {
            return backpackSlot.isLogicallyActive();
        }
        if (slot instanceof CustomPlayerInventory.AccessorySlot accessorySlot) {
            return accessorySlot.isLogicallyActive();
        }
        return slot.m_6659_();
    }

    /**
     * Only marks work for the next frame. geometryDirty is combined with OR, so a call with false
     * never cancels geometry work already requested.
     */
    public void requestLayoutRefresh(boolean refreshGeometry) {
        this.layoutDirty = true;
        this.geometryDirty = this.geometryDirty || refreshGeometry;
        // Drop hover and quick-craft references to slots that may no longer be active.
        this.f_97734_ = null;
        this.f_97737_.removeIf(s -> s == null || !s.m_6659_());
    }

    /**
     * Variant that keeps the current title-bar and movement-lock settings. Saves the config,
     * pushes the new grid limits into both viewports, then either resets positions or requests a
     * snap, and schedules a full refresh.
     */
    public void applyClientGuiConfig(
            int accessoryColumns,
            int accessoryRows,
            int backpackColumns,
            int backpackRows,
            boolean resetPanels
    ) {
        AltCoreGuiClientConfig.setAll(
                accessoryColumns,
                accessoryRows,
                backpackColumns,
                backpackRows,
                AltCoreGuiClientConfig.isShowPanelTitleBars(),
                AltCoreGuiClientConfig.isLockPanelMovement()
        );
        AltCoreGuiClientConfig.save();
        this.applyViewportConfigToPanels();
        if (resetPanels) {
            // A reset takes priority over the snap request, since default positions already place
            // the side panels against the player panel.
            this.resetPanelsToDefaultPositions();
        } else if (AltCoreGuiClientConfig.isCollapsedPanelsSnapToPlayerInventory()) {
            this.pendingSnapRealign = true;
        }
        this.requestLayoutRefresh(true);
        PanelStateStore.markDirty(PANEL_STATE_SCOPE, this.panelManager.panelsByZAsc());
    }

    /**
     * Same as the five-argument variant, but also sets whether title bars are shown and whether
     * panel movement is locked.
     */
    public void applyClientGuiConfig(
            int accessoryColumns,
            int accessoryRows,
            int backpackColumns,
            int backpackRows,
            boolean showTitleBars,
            boolean lockPanelMovement,
            boolean resetPanels
    ) {
        AltCoreGuiClientConfig.setAll(
                accessoryColumns,
                accessoryRows,
                backpackColumns,
                backpackRows,
                showTitleBars,
                lockPanelMovement
        );
        AltCoreGuiClientConfig.save();
        this.applyViewportConfigToPanels();
        if (resetPanels) {
            this.resetPanelsToDefaultPositions();
        } else if (AltCoreGuiClientConfig.isCollapsedPanelsSnapToPlayerInventory()) {
            this.pendingSnapRealign = true;
        }
        this.requestLayoutRefresh(true);
        PanelStateStore.markDirty(PANEL_STATE_SCOPE, this.panelManager.panelsByZAsc());
    }

    /**
     * With persist false the values are changed only in memory, so the screen can preview spacing
     * without saving. The refresh is lazy, so calling it before applyViewportConfigToPanels still
     * picks up the new viewport limits on the next frame.
     */
    public void applySlotSpacingConfigLive(
            int universalSlotSpacingX,
            int universalSlotSpacingY,
            int universalPanelHorizontalPadding,
            int universalPanelVerticalPadding,
            boolean universalDecorativeCornersEnabled,
            int customSlotSpacingX,
            int customSlotSpacingY,
            int customPanelHorizontalPadding,
            int customPanelVerticalPadding,
            boolean customDecorativeCornersEnabled,
            boolean customHeaderPanelDividerLinesEnabled,
            boolean persist
    ) {
        AltCoreGuiClientConfig.setUniversalSlotSpacingX(universalSlotSpacingX);
        AltCoreGuiClientConfig.setUniversalSlotSpacingY(universalSlotSpacingY);
        AltCoreGuiClientConfig.setUniversalPanelHorizontalPadding(universalPanelHorizontalPadding);
        AltCoreGuiClientConfig.setUniversalPanelVerticalPadding(universalPanelVerticalPadding);
        AltCoreGuiClientConfig.setShowDecorativeCorners(universalDecorativeCornersEnabled);
        AltCoreGuiClientConfig.setCustomInventorySlotSpacingX(customSlotSpacingX);
        AltCoreGuiClientConfig.setCustomInventorySlotSpacingY(customSlotSpacingY);
        AltCoreGuiClientConfig.setCustomInventoryHorizontalPadding(customPanelHorizontalPadding);
        AltCoreGuiClientConfig.setCustomInventoryVerticalPadding(customPanelVerticalPadding);
        AltCoreGuiClientConfig.setCustomInventoryDecorativeCornersEnabled(customDecorativeCornersEnabled);
        AltCoreGuiClientConfig.setCustomHeaderPanelDividerLinesEnabled(customHeaderPanelDividerLinesEnabled);

        if (persist) {
            AltCoreGuiClientConfig.save();
        }

        this.requestLayoutRefresh(true);
        this.applyViewportConfigToPanels();
    }

    /**
     * Moves panels back to their defaults without changing their sizes, also clears stored entries
     * whose keys contain ".universal.", and marks this screen's state dirty so the defaults are
     * saved.
     */
    public void resetPanelPositionsOnly() {
        this.resetPanelsToDefaultPositions();
        this.requestLayoutRefresh(false);
        PanelStateStore.clearContaining(".universal.");
        PanelStateStore.markDirty(PANEL_STATE_SCOPE, this.panelManager.panelsByZAsc());
    }

    /**
     * Scrolling returns to row 0 whenever the limits change, so a smaller grid is not left
     * scrolled past its last row.
     */
    private void applyViewportConfigToPanels() {
        DockablePanel accessoryPanel = this.panelManager.get(PANEL_ACCESSORY);
        if (accessoryPanel != null && accessoryPanel.getViewport() != null) {
            accessoryPanel.getViewport().setMaxVisibleGrid(
                    AltCoreGuiClientConfig.getAccessoryMaxVisibleColumns(),
                    AltCoreGuiClientConfig.getAccessoryMaxVisibleRows()
            );
            accessoryPanel.getViewport().setFirstVisibleRow(0);
        }

        DockablePanel backpackPanel = this.panelManager.get(PANEL_BACKPACK);
        if (backpackPanel != null && backpackPanel.getViewport() != null) {
            backpackPanel.getViewport().setMaxVisibleGrid(
                    AltCoreGuiClientConfig.getBackpackMaxVisibleColumns(),
                    AltCoreGuiClientConfig.getBackpackMaxVisibleRows()
            );
            backpackPanel.getViewport().setFirstVisibleRow(0);
        }
    }

    /**
     * Centers the player panel on the screen and places accessories flush to its left and the
     * backpack flush to its right, all top-aligned. For example, a screen width of 400, panel
     * width 180 and f_97735_ of 112 give x = (400 - 180) / 2 - 112 = -2.
     */
    private void resetPanelsToDefaultPositions() {
        DockablePanel playerPanel = this.panelManager.get(PANEL_PLAYER);
        DockablePanel accessoryPanel = this.panelManager.get(PANEL_ACCESSORY);
        DockablePanel backpackPanel = this.panelManager.get(PANEL_BACKPACK);

        if (playerPanel == null) {
            return;
        }

        int playerX = (this.f_96543_ - playerPanel.getWidth()) / 2 - this.f_97735_;
        int playerY = (this.f_96544_ - playerPanel.getHeight()) / 2 - this.f_97736_;
        playerPanel.setPosition(playerX, playerY);

        if (accessoryPanel != null) {
            if (AltCoreGuiClientConfig.isCollapsedPanelsSnapToPlayerInventory() && accessoryPanel.isCollapsed()) {
                accessoryPanel.setPosition(playerX - accessoryPanel.getWidth(), playerY);
            } else {
                accessoryPanel.setPosition(playerX - accessoryPanel.getWidth(), playerY);
            }
        }
        if (backpackPanel != null) {
            if (AltCoreGuiClientConfig.isCollapsedPanelsSnapToPlayerInventory() && backpackPanel.isCollapsed()) {
                backpackPanel.setPosition(playerX + playerPanel.getWidth(), playerY);
            } else {
                backpackPanel.setPosition(playerX + playerPanel.getWidth(), playerY);
            }
        }
    }

    /**
     * Moves every slot to where its panel now draws it and records whether it may be drawn. Player
     * slots keep their rescaled original offsets, crafting slots are placed inside the player
     * panel, and accessory and backpack slots fill their panel's grid in order. A slot in a hidden
     * panel, or outside the visible cells, is left where it is and marked not renderable.
     */
    private void applyPanelLayout() {
        if (!this.panelsInitialized) {
            return;
        }

        Bounds playerBounds = this.computeBounds(this.panelSlots.get(PANEL_PLAYER));
        DockablePanel playerPanel = this.panelManager.get(PANEL_PLAYER);
        int stepX = this.customSlotStepX();
        int stepY = this.customSlotStepY();
        Bounds craftingRelativeBounds = this.computeScaledBoundsRelative(
                this.panelSlots.get(PANEL_CRAFTING),
                playerBounds.minX,
                playerBounds.minY,
                stepX,
                stepY
        );
        int craftingShiftX = 0;
        int craftingResultRelativeY = 0;
        boolean hasCraftingResultRelativeY = false;
        if (playerPanel != null && playerPanel.isVisible()) {
            // The crafting group is shifted so that its right edge ends 5 px inside the player
            // panel's content width.
            final int targetRight = playerPanel.contentWidth() - 5;
            craftingShiftX = targetRight - craftingRelativeBounds.maxX;

            // The result slot is centered vertically on the mean center of the crafting grid
            // slots. For example, grid slots at relative y 0, 0, 18 and 18 have centers 8, 8, 26
            // and 26, a mean of 17, so the result slot's top is at 9.
            long craftCenterSum = 0L;
            int craftCenterCount = 0;
            for (int index : this.panelSlots.get(PANEL_CRAFTING)) {
                if (index < 0 || index >= ((CustomPlayerInventory)this.f_97732_).f_38839_.size()) {
                    continue;
                }
                Slot slot = (Slot)((CustomPlayerInventory)this.f_97732_).f_38839_.get(index);
                if (slot.f_40218_ != ((CustomPlayerInventory)this.f_97732_).getCraftSlots()) {
                    continue;
                }
                SlotBase base = this.baseSlots.get(index);
                int relativeY = this.scaleOffset(base.y - playerBounds.minY, stepY);
                craftCenterSum += relativeY + 8;
                craftCenterCount++;
            }
            if (craftCenterCount > 0) {
                int craftingCenterRelativeY = Math.round((float) craftCenterSum / (float) craftCenterCount);
                craftingResultRelativeY = craftingCenterRelativeY - 8;
                hasCraftingResultRelativeY = true;
            }
        }

        for (int i = 0; i < ((CustomPlayerInventory)this.f_97732_).f_38839_.size(); ++i) {
            Slot slot = (Slot)((CustomPlayerInventory)this.f_97732_).f_38839_.get(i);
            String panelId = this.slotPanel.get(i);
            if (PANEL_CRAFTING.equals(panelId)) {
                boolean renderable = false;
                if (playerPanel != null && playerPanel.isVisible()) {
                    SlotBase base = this.baseSlots.get(i);
                    int relativeX = this.scaleOffset(base.x - playerBounds.minX, stepX) + craftingShiftX;
                    // Only the result slot takes the averaged height. Grid slots keep their
                    // rescaled original height.
                    int relativeY = slot.f_40218_ == ((CustomPlayerInventory)this.f_97732_).resultSlots
                            && hasCraftingResultRelativeY
                            ? craftingResultRelativeY
                            : this.scaleOffset(base.y - playerBounds.minY, stepY);
                    SlotPositionAccessor.setPosition(slot, playerPanel.contentX() + relativeX, playerPanel.contentY() + relativeY);
                    renderable = this.isSlotLogicallyActive(slot);
                }
                this.slotRenderable.put(i, renderable);
                if (slot instanceof CustomPlayerInventory.AccessorySlot accessorySlot) {
                    accessorySlot.setViewportVisible(false);
                } else if (slot instanceof CustomPlayerInventory.BackpackSlot backpackSlot) {
                    backpackSlot.setViewportVisible(false);
                }
                continue;
            }

            DockablePanel panel = this.panelManager.get(panelId);
            boolean renderable = false;
            boolean viewportVisible = false;

            if (panel != null && panel.isVisible()) {
                if (PANEL_PLAYER.equals(panelId)) {
                    SlotBase base = this.baseSlots.get(i);
                    int relativeX = this.scaleOffset(base.x - playerBounds.minX, stepX);
                    int relativeY = this.scaleOffset(base.y - playerBounds.minY, stepY);
                    SlotPositionAccessor.setPosition(slot, panel.contentX() + relativeX, panel.contentY() + relativeY);
                    renderable = this.isSlotLogicallyActive(slot);
                } else {
                    PanelViewport viewport = panel.getViewport();
                    // Cell from order: with 4 columns, order 5 falls in row 1 and column 1. Only
                    // cells the viewport reports as visible get a position, and the row is
                    // converted to a position inside the scrolled window.
                    Integer order = this.slotPanelOrder.get(i);
                    if (order != null && viewport != null) {
                        int columns = Math.max(1, viewport.getTotalColumns());
                        int visualRow = order / columns;
                        int visualCol = order % columns;
                        viewportVisible = viewport.isVisibleCell(visualRow, visualCol);
                        if (viewportVisible) {
                            int viewportRow = viewport.toViewportRow(visualRow);
                            SlotPositionAccessor.setPosition(slot, panel.contentX() + visualCol * stepX, panel.contentY() + viewportRow * stepY);
                            renderable = this.isSlotLogicallyActive(slot);
                        }
                    }
                }
            }

            // Slots marked false here stay wherever they last were. Drawing, tooltips and clicks
            // must all check isRenderableSlot rather than the slot's own position.
            this.slotRenderable.put(i, renderable);
            if (slot instanceof CustomPlayerInventory.AccessorySlot accessorySlot) {
                accessorySlot.setViewportVisible(viewportVisible);
            } else if (slot instanceof CustomPlayerInventory.BackpackSlot backpackSlot) {
                backpackSlot.setViewportVisible(viewportVisible);
            }
        }
    }

    /**
     * Configured column limit capped by the slot count, never below 1. For example, 3 slots with a
     * limit of 4 give 3 columns, so a small panel is not padded with empty columns.
     */
    private int computeReflowColumns(PanelViewport viewport, int slotCount) {
        int safeCount = Math.max(1, slotCount);
        int configured = viewport != null ? Math.max(1, viewport.getMaxVisibleColumns()) : 1;
        return Math.max(1, Math.min(configured, safeCount));
    }

    /**
     * Counts slots that isSlotLogicallyActive accepts, skipping indices outside the menu's slot
     * list. Returns 0 for an empty list; callers raise that to 1.
     */
    private int countPanelLogicalSlots(List<Integer> indices) {
        int count = 0;
        for (int index : indices) {
            if (index < 0 || index >= ((CustomPlayerInventory)this.f_97732_).f_38839_.size()) {
                continue;
            }
            Slot slot = (Slot)((CustomPlayerInventory)this.f_97732_).f_38839_.get(index);
            if (this.isSlotLogicallyActive(slot)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Ceiling division: 9 slots in 4 columns give (9 + 3) / 4 = 3 rows. Both inputs are raised to
     * 1 first, so the result is at least 1.
     */
    private int computeReflowRows(int slotCount, int columns) {
        int safeCount = Math.max(1, slotCount);
        int safeColumns = Math.max(1, columns);
        return Math.max(1, (safeCount + safeColumns - 1) / safeColumns);
    }

    /**
     * False for a slot not in the menu's list and for one that applyPanelLayout has not yet
     * recorded.
     */
    private boolean isRenderableSlot(Slot slot) {
        Integer index = this.menuSlotIndices.get(slot);
        if (index == null) {
            return false;
        }
        return Boolean.TRUE.equals(this.slotRenderable.get(index));
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        this.renderFrameSerial++;
        ItemStack currentBackpack = ((CustomPlayerInventory)this.f_97732_).getBackpackItem();
        boolean hasBackpackNow = !currentBackpack.m_41619_();
        boolean backpackPresenceChanged = hasBackpackNow != this.hadBackpackLastCheck;
        boolean backpackItemChanged = !ItemStack.m_41656_(this.lastBackpackStack, currentBackpack);
        boolean backpackAppeared = backpackPresenceChanged && hasBackpackNow;
        boolean backpackRemoved = backpackPresenceChanged && !hasBackpackNow;
        // A removal saves the panel state before hiding it, and an equip reapplies the saved
        // state. Both happen before updateBackpackSlots and the refresh so that the new geometry
        // uses the final visibility.
        if (backpackPresenceChanged || backpackItemChanged) {
            if (backpackRemoved) {
                this.rememberAndHideBackpackPanel();
            } else if (backpackAppeared) {
                this.restoreBackpackPanelStateAfterEquip();
            }
            ((CustomPlayerInventory)this.f_97732_).updateBackpackSlots();
            this.requestLayoutRefresh(true);
            this.lastBackpackStack = currentBackpack.m_41777_();
            this.hadBackpackLastCheck = hasBackpackNow;
        }

        // Geometry changes move panel content origins, so layout must run after it.
        if (this.geometryDirty) {
            this.refreshPanelGeometry();
            this.geometryDirty = false;
            this.layoutDirty = true;
        }
        if (this.layoutDirty) {
            this.applyPanelLayout();
            this.layoutDirty = false;
        }
        // Checked after layout so the overlap test uses the backpack panel's final size and
        // position for this frame.
        if (backpackAppeared) {
            this.resolveBackpackAppearConflict();
        }

        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
        this.renderForegroundOverlays(guiGraphics);
        this.m_280072_(guiGraphics, mouseX, mouseY);

        // The dragged panel is drawn last, with depth testing off, so it covers every other panel,
        // slot and item while it moves.
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(0.0F, 0.0F, 0.0F);
        RenderSystem.disableDepthTest();
        this.renderDraggingPanelOverlay(guiGraphics);
        RenderSystem.enableDepthTest();
        guiGraphics.m_280168_().m_85849_();
    }

    @Override
    protected void m_280003_(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Vanilla container labels are not drawn.
    }

    @Override
    protected void m_7286_(@NotNull GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY) {
        this.renderPanels(guiGraphics, mouseX, mouseY);
        this.renderCraftingPanel(guiGraphics);
        this.renderControlButtons(guiGraphics, mouseX, mouseY);
        this.renderPlayerModel(guiGraphics, mouseX, mouseY);
        this.renderCustomSlotDecorations(guiGraphics);
    }

    private void renderForegroundOverlays(GuiGraphics guiGraphics) {
        this.renderCraftingArrow(guiGraphics);
        this.renderPanelCornerOverlays(guiGraphics);
    }

    /**
     * Draws a framed area around the crafting grid and result slot. Does nothing when
     * resolveCraftingLayout has no layout, for example while the result slot is not renderable.
     */
    private void renderCraftingPanel(GuiGraphics guiGraphics) {
        CraftingLayout layout = this.resolveCraftingLayout();
        if (layout == null) {
            return;
        }

        int x = this.f_97735_ + layout.frameMinX;
        int y = this.f_97736_ + layout.frameMinY;
        int w = layout.frameMaxX - layout.frameMinX;
        int h = layout.frameMaxY - layout.frameMinY;
        PanelStyle style = DisplayStyleConfig.getStyle(DisplayStyleConfig.DisplaySection.CRAFTING);
        DisplayStyleRenderer.renderPanelBase(guiGraphics, x, y, w, h, style);
        if (AltCoreGuiClientConfig.isCustomInventoryDecorativeCornersEnabled()) {
            DisplayStyleRenderer.renderDisplayCorners(guiGraphics, x, y, w, h, PanelStyle.argb(style.borderColor, style.borderAlpha));
        }
    }

    /**
     * Slot bases are drawn in one batch, and empty-slot icons are collected and drawn after the
     * batch is flushed, so the bases cannot cover them.
     */
    private void renderCustomSlotDecorations(GuiGraphics guiGraphics) {
        DisplayStyleRenderer.SlotBaseStyle playerStyle = DisplayStyleRenderer.slotBaseStyle(DisplayStyleConfig.getStyle(DisplayStyleConfig.DisplaySection.PLAYER));
        DisplayStyleRenderer.SlotBaseStyle craftingStyle = DisplayStyleRenderer.slotBaseStyle(DisplayStyleConfig.getStyle(DisplayStyleConfig.DisplaySection.CRAFTING));
        DisplayStyleRenderer.SlotBaseStyle craftingResultStyle = DisplayStyleRenderer.slotBaseStyle(
                DisplayStyleConfig.getStyle(DisplayStyleConfig.DisplaySection.CRAFTING),
                DisplayStyleRenderer.SlotAccent.OUTPUT,
                DisplayStyleRenderer.outputAccentPulseAlpha()
        );
        DisplayStyleRenderer.SlotBaseStyle accessoryStyle = DisplayStyleRenderer.slotBaseStyle(DisplayStyleConfig.getStyle(DisplayStyleConfig.DisplaySection.ACCESSORIES));
        DisplayStyleRenderer.SlotBaseStyle backpackStyle = DisplayStyleRenderer.slotBaseStyle(DisplayStyleConfig.getStyle(DisplayStyleConfig.DisplaySection.BACKPACK));
        List<SlotIconCommand> pendingIcons = new ArrayList<>();

        DisplayStyleRenderer.beginSlotBaseBatch();
        try {
            for (Slot slot : ((CustomPlayerInventory) this.f_97732_).f_38839_) {
                if (!slot.m_6659_() || !this.isRenderableSlot(slot)) {
                    continue;
                }

                int x = this.f_97735_ + slot.f_40220_;
                int y = this.f_97736_ + slot.f_40221_;
                DisplayStyleRenderer.renderSlotBase(
                        guiGraphics,
                        x,
                        y,
                        this.slotBaseStyleForSlot(
                                slot,
                                playerStyle,
                                craftingStyle,
                                craftingResultStyle,
                                accessoryStyle,
                                backpackStyle
                        )
                );
                // Placeholder icons for empty slots are drawn after the batch is flushed.
                if (slot.m_7993_().m_41619_()) {
                    int iconX = x + 1;
                    int iconY = y + 1;
                    pendingIcons.add(new SlotIconCommand(slot, iconX, iconY));
                }
            }
        } finally {
            // Always close the batch, even if rendering a slot throws.
            DisplayStyleRenderer.flushSlotBaseBatch(guiGraphics);
        }

        for (SlotIconCommand command : pendingIcons) {
            this.renderSlotIcon(guiGraphics, command.slot(), command.x(), command.y());
        }
    }

    /**
     * The result slot must be tested before the crafting grid, since both belong to the crafting
     * group but use different styles.
     */
    private DisplayStyleRenderer.SlotBaseStyle slotBaseStyleForSlot(Slot slot,
                                                                   DisplayStyleRenderer.SlotBaseStyle playerStyle,
                                                                   DisplayStyleRenderer.SlotBaseStyle craftingStyle,
                                                                   DisplayStyleRenderer.SlotBaseStyle craftingResultStyle,
                                                                   DisplayStyleRenderer.SlotBaseStyle accessoryStyle,
                                                                   DisplayStyleRenderer.SlotBaseStyle backpackStyle) {
        if (slot instanceof CustomPlayerInventory.BackpackSlot) {
            return backpackStyle;
        }
        if (slot instanceof CustomPlayerInventory.AccessorySlot) {
            return accessoryStyle;
        }
        if (slot.f_40218_ == ((CustomPlayerInventory) this.f_97732_).resultSlots) {
            return craftingResultStyle;
        }
        if (slot.f_40218_ == ((CustomPlayerInventory) this.f_97732_).getCraftSlots()) {
            return craftingStyle;
        }
        return playerStyle;
    }

    /**
     * The dragged panel is skipped here because renderDraggingPanelOverlay draws it last, above
     * everything else.
     */
    private void renderPanels(GuiGraphics gui, int mouseX, int mouseY) {
        DockablePanel draggingPanel = this.getDraggingPanel();
        for (DockablePanel panel : this.panelManager.panelsByZAsc()) {
            if (panel == draggingPanel) {
                continue;
            }
            this.renderPanelBase(gui, panel, mouseX, mouseY);
        }
    }

    /**
     * A panel without a header gets a plain styled base. With a header, the background, header,
     * border and title are drawn separately; the player panel may also show mod version text at
     * the right end of its header, trimmed so that it never overlaps the title. Grid panels that
     * need one also get a scrollbar.
     */
    private void renderPanelBase(GuiGraphics gui, DockablePanel panel, int mouseX, int mouseY) {
        if (panel == null || !panel.isVisible()) {
            return;
        }

        int x = this.f_97735_ + panel.getX();
        int y = this.f_97736_ + panel.getY();
        int w = panel.getWidth();
        int h = panel.getHeight();
        PanelStyle style = this.styleForPanel(panel.getId());

        int headerHeight = panel.getHeaderHeight();
        if (headerHeight <= 0) {
            DisplayStyleRenderer.renderPanelBase(gui, x, y, w, h, style);
        } else {
            int bg = PanelStyle.argb(style.backgroundColor, style.backgroundAlpha);
            gui.m_280509_(x, y, x + w, y + h, bg);
            DisplayStyleRenderer.renderHeader(gui, x, y, w, headerHeight, style);
            UniversalGuiAdapterSupport.renderHeaderBorderOverlay(gui, x, y, w, headerHeight, h, style);

            int borderColor = PanelStyle.argb(style.borderColor, style.borderAlpha);
            boolean dividerEnabled = AltCoreGuiClientConfig.isCustomHeaderPanelDividerLinesEnabled();
            DisplayStyleRenderer.renderPanelBodyBorder(gui, x, y, w, h, headerHeight, borderColor, dividerEnabled);
            final String title = this.panelTitle(panel.getId());
            // Widths in unscaled font units. For w = 170 the inner width is 162 px, which allows
            // floor(162 / 0.85) = 190 units of text.
            int innerWidthPx = Math.max(1, w - 8);
            int innerWidth = Math.max(1, (int) Math.floor(innerWidthPx / HEADER_TEXT_SCALE));
            int scaledLineHeight = Math.max(1, Math.round(this.f_96547_.f_92710_ * HEADER_TEXT_SCALE));
            // Centers the scaled line in the header. A font line height of 9 scales to round(7.65)
            // = 8, so a 12 px header gives (12 - 8) / 2 + 2 = 4 px below the top.
            int headerTextY = y + (headerHeight - scaledLineHeight) / 2 + 2;
            if (dividerEnabled) {
                headerTextY--;
            }
            int titleX = x + 4;

            String modInfoTrimmed = "";
            if (PANEL_PLAYER.equals(panel.getId())) {
                final String modInfo = this.getModInfoText();
                if (!modInfo.isEmpty()) {
                    final int fullTitleWidth = this.f_96547_.m_92895_(title);
                    int defaultGap = 6;
                    int minGap = 1;
                    // The mod info gets whatever width the full title and a 6 px gap leave free,
                    // which can be 0.
                    int modBudget = Math.max(0, innerWidth - fullTitleWidth - defaultGap);
                    int minPrefixWidth = this.f_96547_.m_92895_(this.getModVersionPrefixText());
                    // If the mod info budget is too small for its prefix, shrink the gap
                    // after the full title (down to 1px) and give the rest to the mod info.
                    if (modBudget < minPrefixWidth) {
                        final int tighterGap = Math.max(minGap, innerWidth - fullTitleWidth - minPrefixWidth);
                        modBudget = Math.max(0, innerWidth - fullTitleWidth - tighterGap);
                    }
                    modInfoTrimmed = this.trimModInfoPreferPrefix(modInfo, modBudget);
                }
            }

            int modWidthUnscaled = modInfoTrimmed.isEmpty() ? 0 : this.f_96547_.m_92895_(modInfoTrimmed);
            int modWidthPx = this.scaledTextWidth(modInfoTrimmed, HEADER_TEXT_SCALE);
            int spacing = modInfoTrimmed.isEmpty() ? 0 : 1;
            // The title keeps whatever the mod info leaves, at least 1 unit. It is trimmed with
            // ".." when it does not fit.
            int titleMaxWidth = modInfoTrimmed.isEmpty()
                    ? innerWidth
                    : Math.max(1, innerWidth - modWidthUnscaled - spacing);
            final String trimmedTitle = this.trimTextToWidth(title, titleMaxWidth);

            this.drawScaledString(gui, trimmedTitle, titleX, headerTextY,
                    PanelStyle.argb(style.headerTextColor, style.headerTextAlpha), HEADER_TEXT_SCALE);
            if (!modInfoTrimmed.isEmpty()) {
                // If the mod info would overlap the title, re-trim it to the space left after the title.
                int infoX = x + w - 4 - modWidthPx;
                final int minInfoX = titleX + this.scaledTextWidth(trimmedTitle, HEADER_TEXT_SCALE) + spacing;
                if (infoX < minInfoX) {
                    int forcedBudget = Math.max(0, (x + w - 4) - minInfoX);
                    int forcedBudgetUnscaled = Math.max(0, (int) Math.floor(forcedBudget / HEADER_TEXT_SCALE));
                    modInfoTrimmed = this.trimModInfoPreferPrefix(this.getModInfoText(), forcedBudgetUnscaled);
                    modWidthPx = this.scaledTextWidth(modInfoTrimmed, HEADER_TEXT_SCALE);
                    infoX = x + w - 4 - modWidthPx;
                }
                if (!modInfoTrimmed.isEmpty() && infoX >= minInfoX) {
                    this.drawScaledString(gui, modInfoTrimmed, infoX, headerTextY,
                            PanelStyle.argb(style.headerTextColor, style.headerTextAlpha), HEADER_TEXT_SCALE);
                }
            }
        }

        // Only grid panels have a viewport, so only they can show a scrollbar.
        PanelViewport viewport = panel.getViewport();
        if (viewport != null && viewport.needsScrollbar()) {
            this.renderScrollbar(gui, panel, viewport, mouseX, mouseY, style);
        }
    }

    /**
     * Checks from the topmost panel down and returns the first one being dragged, or null.
     */
    private DockablePanel getDraggingPanel() {
        for (DockablePanel panel : this.panelManager.panelsByZDesc()) {
            if (panel.isDragging()) {
                return panel;
            }
        }
        return null;
    }

    private void renderPlayerPanelBorderOverlay(GuiGraphics gui) {
        DockablePanel playerPanel = this.panelManager.get(PANEL_PLAYER);
        if (playerPanel == null || !playerPanel.isVisible()) {
            return;
        }
        int x = this.f_97735_ + playerPanel.getX();
        int y = this.f_97736_ + playerPanel.getY();
        int w = playerPanel.getWidth();
        int h = playerPanel.getHeight();
        PanelStyle style = DisplayStyleConfig.getStyle(DisplayStyleConfig.DisplaySection.PLAYER);
        UniversalGuiAdapterSupport.renderHeaderBorderOverlay(gui, x, y, w, playerPanel.getHeaderHeight(), h, style);
    }

    /**
     * With a header, corners go around the body only, below the header. A corner's first argument
     * is 1 or 0 depending on whether divider lines are on.
     */
    private void renderPanelCornerOverlays(GuiGraphics gui) {
        if (!AltCoreGuiClientConfig.isCustomInventoryDecorativeCornersEnabled()) {
            return;
        }
        for (DockablePanel panel : this.panelManager.panelsByZAsc()) {
            if (panel == null || !panel.isVisible()) {
                continue;
            }
            int x = this.f_97735_ + panel.getX();
            int y = this.f_97736_ + panel.getY();
            int w = panel.getWidth();
            int h = panel.getHeight();
            PanelStyle style = this.styleForPanel(panel.getId());
            int color = PanelStyle.argb(style.borderColor, style.borderAlpha);
            int headerHeight = panel.getHeaderHeight();
            boolean dividerEnabled = AltCoreGuiClientConfig.isCustomHeaderPanelDividerLinesEnabled();
            if (headerHeight > 0) {
                int bodyY = y + headerHeight;
                int bodyH = Math.max(0, h - headerHeight);
                DisplayStyleRenderer.renderDisplayCorners(gui, x, bodyY, w, bodyH, color, dividerEnabled ? 1 : 0, 1);
            } else {
                DisplayStyleRenderer.renderDisplayCorners(gui, x, y, w, h, color, 1, 1);
            }
        }
    }

    /**
     * Drawn over a dark translucent backdrop with an outline. Mouse coordinates of -1 are passed
     * so no part of the dragged panel shows a hover state.
     */
    private void renderDraggingPanelOverlay(GuiGraphics gui) {
        DockablePanel draggingPanel = this.getDraggingPanel();
        if (draggingPanel == null || !draggingPanel.isVisible()) {
            return;
        }

        int x = this.f_97735_ + draggingPanel.getX();
        int y = this.f_97736_ + draggingPanel.getY();
        int w = draggingPanel.getWidth();
        int h = draggingPanel.getHeight();

        // Dim backdrop under the dragged panel.
        gui.m_280509_(x, y, x + w, y + h, 0x66101214);

        // Panel body on top of the backdrop.
        this.renderPanelBase(gui, draggingPanel, -1, -1);

        PanelStyle style = this.styleForPanel(draggingPanel.getId());
        int color = PanelStyle.argb(style.borderColor, style.borderAlpha);
        DisplayStyleRenderer.renderOutline(gui, x, y, w, h, color);
    }

    /**
     * Unknown ids are shown as the id itself.
     */
    private String panelTitle(String id) {
        if (PANEL_ACCESSORY.equals(id)) {
            return Component.m_237115_("gui.altcore.panel.accessories").getString();
        }
        if (PANEL_BACKPACK.equals(id)) {
            return Component.m_237115_("gui.altcore.panel.backpack").getString();
        }
        if (PANEL_PLAYER.equals(id)) {
            return Component.m_237115_("gui.altcore.panel.player").getString();
        }
        return id;
    }

    /**
     * Empty when the version label is turned off or no mod container with that id is loaded. An
     * empty string means no mod info is drawn.
     */
    private String getModInfoText() {
        if (!AltCoreGuiClientConfig.isCustomInventoryVersionLabelEnabled()) {
            return "";
        }
        return ModList.get().getModContainerById("altcore")
                .map(mod -> Component.m_237110_("gui.altcore.mod_version",
                        mod.getModInfo().getDisplayName(),
                        mod.getModInfo().getVersion()).getString())
                .orElse("");
    }

    /**
     * Leading part of the mod info that trimModInfoPreferPrefix tries to keep whole. The header
     * layout also measures it to decide how much room the mod info needs at the least.
     */
    private String getModVersionPrefixText() {
        return ModList.get().getModContainerById("altcore")
                .map(mod -> mod.getModInfo().getDisplayName() + " v" + mod.getModInfo().getVersion())
                .orElse("AltCore");
    }

    private PanelStyle styleForPanel(String panelId) {
        return DisplayStyleConfig.getStyle(DisplayStyleConfig.sectionFromPanelId(panelId));
    }

    private DisplayStyleConfig.DisplaySection styleSectionForSlot(Slot slot) {
        if (slot instanceof CustomPlayerInventory.BackpackSlot) {
            return DisplayStyleConfig.DisplaySection.BACKPACK;
        }
        if (slot instanceof CustomPlayerInventory.AccessorySlot) {
            return DisplayStyleConfig.DisplaySection.ACCESSORIES;
        }
        if (slot.f_40218_ == ((CustomPlayerInventory)this.f_97732_).getCraftSlots()
                || slot.f_40218_ == ((CustomPlayerInventory)this.f_97732_).resultSlots) {
            return DisplayStyleConfig.DisplaySection.CRAFTING;
        }
        return DisplayStyleConfig.DisplaySection.PLAYER;
    }

    /**
     * Drops one character at a time from the end until the text plus ".." fits, so a 60 unit title
     * in a 40 unit budget loses characters until its width plus that of ".." is at most 40.
     * Returns "" for null or empty text, a non-positive width, or a budget too small for ".."
     * alone.
     */
    private String trimTextToWidth(String text, int maxWidth) {
        if (text == null || text.isEmpty() || maxWidth <= 0) {
            return "";
        }
        if (this.f_96547_.m_92895_(text) <= maxWidth) {
            return text;
        }

        String suffix = "..";
        int suffixWidth = this.f_96547_.m_92895_(suffix);
        if (suffixWidth >= maxWidth) {
            return "";
        }

        String value = text;
        while (!value.isEmpty() && (this.f_96547_.m_92895_(value) + suffixWidth) > maxWidth) {
            value = value.substring(0, value.length() - 1);
        }
        return value + suffix;
    }

    /**
     * Font width times scale, rounded to whole pixels. 0 for null or empty text.
     */
    private int scaledTextWidth(String text, float scale) {
        if (text == null || text.isEmpty()) {
            return 0;
        }
        return Math.round(this.f_96547_.m_92895_(text) * scale);
    }

    /**
     * Skips empty text and colors whose alpha is 0 after normalisation. Otherwise it translates to
     * x, y, scales, draws at 0, 0 without shadow, and pops the pose so the scale does not leak
     * into later draws.
     */
    private void drawScaledString(GuiGraphics gui, String text, int x, int y, int color, float scale) {
        if (text == null || text.isEmpty()) {
            return;
        }
        int normalizedColor = PanelStyle.normalizeMinecraftFontColor(color);
        if ((normalizedColor >>> 24) == 0) {
            return;
        }
        gui.m_280168_().m_85836_();
        gui.m_280168_().m_252880_(x, y, 0.0F);
        gui.m_280168_().m_85841_(scale, scale, 1.0F);
        gui.m_280056_(this.f_96547_, text, 0, 0, normalizedColor, false);
        gui.m_280168_().m_85849_();
    }

    /**
     * When the text does not fit, it keeps the version prefix whole and trims only what follows,
     * ending in "..". A budget too small for the prefix trims the prefix itself. Text that does
     * not start with the prefix is trimmed as plain text, and the prefix is returned alone when
     * there is no room for any tail.
     */
    private String trimModInfoPreferPrefix(String text, int maxWidth) {
        if (text == null || text.isEmpty() || maxWidth <= 0) {
            return "";
        }

        String prefix = this.getModVersionPrefixText();
        if (this.f_96547_.m_92895_(text) <= maxWidth) {
            return text;
        }

        int prefixWidth = this.f_96547_.m_92895_(prefix);
        if (prefixWidth >= maxWidth) {
            return this.trimTextToWidth(prefix, maxWidth);
        }

        if (!text.startsWith(prefix)) {
            return this.trimTextToWidth(text, maxWidth);
        }

        String suffix = "..";
        int suffixWidth = this.f_96547_.m_92895_(suffix);
        String separator = " ";
        int separatorWidth = this.f_96547_.m_92895_(separator);
        int availableTail = maxWidth - prefixWidth - separatorWidth;
        // The tail needs room for a space, at least one character and "..". Otherwise only the
        // prefix is shown.
        if (availableTail <= suffixWidth) {
            return prefix;
        }

        String tail = text.substring(prefix.length()).trim();
        if (tail.isEmpty()) {
            return prefix;
        }

        String current = tail;
        while (!current.isEmpty() && (this.f_96547_.m_92895_(prefix + separator + current) + suffixWidth) > maxWidth) {
            current = current.substring(0, current.length() - 1);
        }
        if (current.isEmpty()) {
            return prefix;
        }
        return prefix + separator + current + suffix;
    }

    private void renderCollapsedIcon(GuiGraphics gui, DockablePanel panel) {
        int x = this.f_97735_ + panel.getX() + 4;
        int y = this.f_97736_ + panel.getY() + panel.getHeaderHeight() + 2;
        if (PANEL_BACKPACK.equals(panel.getId())) {
            gui.m_280163_(this.backpackTexture, x, y, 0.0F, 0.0F, 14, 14, 14, 14);
        } else if (PANEL_ACCESSORY.equals(panel.getId())) {
            gui.m_280163_(LOCK_ICON, x, y, 0.0F, 0.0F, 14, 14, 14, 14);
        }
    }

    /**
     * The bar starts at the top of the content area. Its height is the visible rows times the row
     * step minus 4, at least 12 and no taller than the panel body. For example, 3 visible rows
     * with step 18 give 50 px.
     */
    private void renderScrollbar(GuiGraphics gui, DockablePanel panel, PanelViewport viewport, int mouseX, int mouseY, PanelStyle style) {
        int trackX = this.f_97735_ + this.scrollbarTrackX(panel, viewport);
        int barY = this.f_97736_ + panel.contentY();
        int desiredBarH = Math.max(12, viewport.getVisibleRows() * this.customSlotStepY() - 4);
        int availableBarH = Math.max(
                12,
                panel.getHeight() - panel.getHeaderHeight() - panel.getVerticalContentPadding() * 2
        );
        int barH = Math.min(desiredBarH, availableBarH);

        DisplayStyleRenderer.renderScrollbar(gui, trackX, barY, barH, viewport.getScrollProgress(), viewport.getVisibleRows(), viewport.getTotalRows(), mouseX, mouseY, style);
    }

    @Override
    protected void m_280072_(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY) {
        if (this.getDraggingPanel() != null) {
            return;
        }
        super.m_280072_(guiGraphics, mouseX, mouseY);
        ControlButton hoveredControl = this.findHoveredControlButton(mouseX, mouseY);
        if (hoveredControl != null) {
            guiGraphics.m_280557_(this.f_96547_, hoveredControl.tooltip(), mouseX, mouseY);
        }

        for (Slot slot : ((CustomPlayerInventory)this.f_97732_).f_38839_) {
            if (!slot.m_6659_() || !this.isRenderableSlot(slot)) {
                continue;
            }
            if (this.m_6774_(slot.f_40220_, slot.f_40221_, 16, 16, mouseX, mouseY) && slot.m_7993_().m_41619_()) {
                if (slot instanceof CustomPlayerInventory.ArmorSlot armorSlot) {
                    this.renderArmorTooltip(guiGraphics, armorSlot.slotType, mouseX, mouseY);
                } else if (slot.m_150661_() == 40) {
                    guiGraphics.m_280557_(this.f_96547_, Component.m_237115_("tooltip.altcore.offhand"), mouseX, mouseY);
                }
            }
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        double rx = mouseX - this.f_97735_;
        double ry = mouseY - this.f_97736_;

        if (this.getDraggingPanel() != null) {
            // While a panel is dragged, do not start any new interaction.
            return true;
        }

        ControlButton hoveredControl = this.findHoveredControlButton((int) mouseX, (int) mouseY);
        if (button == 0 && hoveredControl != null) {
            double rxTop = mouseX - this.f_97735_;
            double ryTop = mouseY - this.f_97736_;
            DockablePanel topPanel = this.panelManager.topPanelAt(rxTop, ryTop);
            DockablePanel playerPanel = this.panelManager.get(PANEL_PLAYER);
            // A control button only reacts when the player panel is the topmost panel at that
            // point, so a side panel dragged over the buttons receives the click instead. A click
            // the button handler declines falls through to the panel handling below.
            if (playerPanel != null && topPanel == playerPanel && handleControlButtonClick(hoveredControl)) {
                return true;
            }
        }

        DockablePanel panel = this.panelManager.topPanelAt(rx, ry);
        if (panel != null) {
            this.panelManager.bringToFront(panel);
            if (panel.isDragging()) {
                return true;
            }
            if (button == 0 && this.handleScrollbarClick(panel, rx, ry)) {
                return true;
            }
            if (button == 0 && !lockPanelMovement() && panel.isInHeader(rx, ry)) {
                panel.startDrag(rx, ry);
                return true;
            }
        }

        // Hidden slots are included in the search so that a click on a moved-away, non-renderable
        // slot is consumed here and never reaches the superclass.
        Slot hovered = this.findSlotAt(mouseX, mouseY, true);
        if (hovered != null && !this.isRenderableSlot(hovered)) {
            return true;
        }

        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * First active slot in menu order whose 16 x 16 area contains the point. With includeHidden
     * false, non-renderable slots are skipped.
     */
    private Slot findSlotAt(double mouseX, double mouseY, boolean includeHidden) {
        for (Slot slot : ((CustomPlayerInventory)this.f_97732_).f_38839_) {
            if (!slot.m_6659_()) {
                continue;
            }
            if (!includeHidden && !this.isRenderableSlot(slot)) {
                continue;
            }
            if (this.m_6774_(slot.f_40220_, slot.f_40221_, 16, 16, mouseX, mouseY)) {
                return slot;
            }
        }
        return null;
    }

    /**
     * The hit zone is 2 px either side of the track's x and spans the bar's height. A hit starts a
     * scrollbar drag and scrolls to the clicked point at once.
     */
    private boolean handleScrollbarClick(DockablePanel panel, double rx, double ry) {
        PanelViewport viewport = panel.getViewport();
        if (viewport == null || !viewport.needsScrollbar()) {
            return false;
        }

        int trackX = this.scrollbarTrackX(panel, viewport);
        int barY = panel.contentY();
        int barH = Math.max(
                12,
                viewport.getVisibleRows() * this.customSlotStepY() - 4
        );
        if (rx < trackX - 2 || rx > trackX + 2 || ry < barY || ry > barY + barH) {
            return false;
        }

        this.draggingScrollbar = true;
        this.scrollbarPanel = panel;
        this.updateScrollbarFromMouse(panel, ry);
        return true;
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        double rx = mouseX - this.f_97735_;
        double ry = mouseY - this.f_97736_;

        if (this.draggingScrollbar && this.scrollbarPanel != null) {
            this.updateScrollbarFromMouse(this.scrollbarPanel, ry);
            return true;
        }

        if (lockPanelMovement()) {
            for (DockablePanel panel : this.panelManager.panelsByZAsc()) {
                if (panel.isDragging()) {
                    panel.stopDrag();
                }
            }
            return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
        }

        for (DockablePanel panel : this.panelManager.panelsByZAsc()) {
            if (panel.isDragging()) {
                panel.dragTo(rx, ry);
                this.clampPanelToScreen(panel);
                this.requestLayoutRefresh(false);
                if (this.layoutDirty) {
                    this.applyPanelLayout();
                    this.layoutDirty = false;
                }
                return true;
            }
        }

        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        boolean changed = false;
        for (DockablePanel panel : this.panelManager.panelsByZAsc()) {
            if (panel.isDragging()) {
                panel.stopDrag();
                this.resolvePanelOverlapOnRelease(panel);
                this.clampPanelToScreen(panel);
                changed = true;
            }
        }
        if (this.draggingScrollbar) {
            this.draggingScrollbar = false;
            this.scrollbarPanel = null;
            changed = true;
        }
        if (changed) {
            this.requestLayoutRefresh(false);
            PanelStateStore.markDirty(PANEL_STATE_SCOPE, this.panelManager.panelsByZAsc());
        }
        return super.m_6348_(mouseX, mouseY, button);
    }

    private void resolvePanelOverlapOnRelease(DockablePanel moved) {
        resolvePanelOverlapOnRelease(moved, false);
    }

    /**
     * Moves the panel to the nearby spot with the least total overlap, trying up to 8 times. Each
     * try takes the panels it overlaps most and second most, tests positions below, left, right
     * and above the first, plus corner positions beside the first and below or above the second.
     * It stops once a spot with no overlap is chosen, or when the best spot still overlaps after 8
     * tries.
     */
    private void resolvePanelOverlapOnRelease(DockablePanel moved, boolean preferNoUp) {
        if (moved == null || !moved.isVisible()) {
            return;
        }

        for (int pass = 0; pass < 8; ++pass) {
            List<OverlapEntry> overlaps = this.collectOverlaps(moved);
            if (overlaps.isEmpty()) {
                return;
            }

            DockablePanel primary = overlaps.get(0).panel;
            DockablePanel secondary = overlaps.size() > 1 ? overlaps.get(1).panel : null;

            int baseX = moved.getX();
            int baseY = moved.getY();
            // With preferNoUp false every bias is 0, so candidates are ranked by overlap and then
            // distance alone. With it true, moving upward costs 50 and is tried only when nothing
            // else clears the overlap as well.
            int downBias = preferNoUp ? 0 : 0;
            int leftBias = preferNoUp ? 1 : 0;
            int rightBias = preferNoUp ? 2 : 0;
            int upBias = preferNoUp ? 50 : 0;
            int cornerBias = preferNoUp ? 4 : 0;
            Candidate best = null;

            best = this.pickBetterCandidate(
                    best,
                    this.evaluateCandidate(
                            moved,
                            baseX,
                            primary.getY() + primary.getHeight(),
                            baseX,
                            baseY,
                            downBias
                    )
            );
            best = this.pickBetterCandidate(
                    best,
                    this.evaluateCandidate(
                            moved,
                            primary.getX() - moved.getWidth(),
                            baseY,
                            baseX,
                            baseY,
                            leftBias
                    )
            );
            best = this.pickBetterCandidate(
                    best,
                    this.evaluateCandidate(
                            moved,
                            primary.getX() + primary.getWidth(),
                            baseY,
                            baseX,
                            baseY,
                            rightBias
                    )
            );
            best = this.pickBetterCandidate(
                    best,
                    this.evaluateCandidate(
                            moved,
                            baseX,
                            primary.getY() - moved.getHeight(),
                            baseX,
                            baseY,
                            upBias
                    )
            );

            if (secondary != null) {
                // Corner candidates: x beside one panel combined with y above or below the other,
                // so the moved panel can fit into the corner where both meet.
                int[] primaryX = new int[]{primary.getX() - moved.getWidth(), primary.getX() + primary.getWidth()};
                int[] primaryY = new int[]{primary.getY() - moved.getHeight(), primary.getY() + primary.getHeight()};
                int[] secondaryX = new int[]{secondary.getX() - moved.getWidth(), secondary.getX() + secondary.getWidth()};
                int[] secondaryY = new int[]{secondary.getY() - moved.getHeight(), secondary.getY() + secondary.getHeight()};

                for (int x : primaryX) {
                    for (int y : secondaryY) {
                        int bias = preferNoUp && y < primary.getY() ? 50 : cornerBias;
                        best = this.pickBetterCandidate(best, this.evaluateCandidate(moved, x, y, baseX, baseY, bias));
                    }
                }
                for (int x : secondaryX) {
                    for (int y : primaryY) {
                        int bias = preferNoUp && y < primary.getY() ? 50 : cornerBias;
                        best = this.pickBetterCandidate(best, this.evaluateCandidate(moved, x, y, baseX, baseY, bias));
                    }
                }
            }

            if (best == null) {
                return;
            }
            moved.setPosition(best.x, best.y);
            // A position that still overlaps is kept, and the next try recollects overlaps from
            // there.
            if (best.totalOverlapArea <= 0) {
                return;
            }
        }
    }

    /**
     * Keeps the expanded panel where it is and pushes overlapped panels away from it. Up to 6
     * rounds, ending early when nothing overlaps or no panel could be moved.
     */
    private void resolveExpandedPanelConflicts(DockablePanel expanded) {
        if (expanded == null || !expanded.isVisible()) {
            return;
        }
        for (int pass = 0; pass < 6; ++pass) {
            List<OverlapEntry> overlaps = this.collectOverlaps(expanded);
            if (overlaps.isEmpty()) {
                return;
            }
            boolean movedAny = false;
            for (OverlapEntry overlap : overlaps) {
                DockablePanel underlying = overlap.panel;
                if (underlying == null || !underlying.isVisible() || underlying == expanded) {
                    continue;
                }
                if (this.displacePanelFromBlocker(underlying, expanded)) {
                    movedAny = true;
                }
            }
            if (!movedAny) {
                return;
            }
        }
    }

    /**
     * Same as resolveExpandedPanelConflicts, but panels are pushed with a 4 px gap. Does nothing
     * unless the panel is visible and collapsed.
     */
    private void resolveCollapsedPanelConflicts(DockablePanel collapsed) {
        if (collapsed == null || !collapsed.isVisible() || !collapsed.isCollapsed()) {
            return;
        }
        for (int pass = 0; pass < 6; ++pass) {
            List<OverlapEntry> overlaps = this.collectOverlaps(collapsed);
            if (overlaps.isEmpty()) {
                return;
            }
            boolean movedAny = false;
            for (OverlapEntry overlap : overlaps) {
                DockablePanel underlying = overlap.panel;
                if (underlying == null || !underlying.isVisible() || underlying == collapsed) {
                    continue;
                }
                if (this.displacePanelFromCollapsedBlocker(underlying, collapsed)) {
                    movedAny = true;
                }
            }
            if (!movedAny) {
                return;
            }
        }
    }

    /**
     * Returns false without moving when the two panels do not intersect, or when the best position
     * is the current one. When overlaps tie, the biases prefer below (0), then left (1), right (2)
     * and above (3).
     */
    private boolean displacePanelFromBlocker(DockablePanel moved, DockablePanel blocker) {
        int intersectionWidth = Math.min(moved.getX() + moved.getWidth(), blocker.getX() + blocker.getWidth())
                - Math.max(moved.getX(), blocker.getX());
        int intersectionHeight = Math.min(moved.getY() + moved.getHeight(), blocker.getY() + blocker.getHeight())
                - Math.max(moved.getY(), blocker.getY());
        if (intersectionWidth <= 0 || intersectionHeight <= 0) {
            return false;
        }

        int baseX = moved.getX();
        int baseY = moved.getY();
        Candidate best = null;
        best = this.pickBetterCandidate(best, this.evaluateCandidate(moved, blocker.getX() - moved.getWidth(), baseY, baseX, baseY, 1));
        best = this.pickBetterCandidate(best, this.evaluateCandidate(moved, blocker.getX() + blocker.getWidth(), baseY, baseX, baseY, 2));
        best = this.pickBetterCandidate(best, this.evaluateCandidate(moved, baseX, blocker.getY() + blocker.getHeight(), baseX, baseY, 0));
        best = this.pickBetterCandidate(best, this.evaluateCandidate(moved, baseX, blocker.getY() - moved.getHeight(), baseX, baseY, 3));
        if (best == null || (best.x == baseX && best.y == baseY)) {
            return false;
        }
        moved.setPosition(best.x, best.y);
        this.clampPanelToScreen(moved);
        return true;
    }

    /**
     * Tried with a 4 px gap: below, right, left and above the collapsed blocker, ranked in that
     * order when overlaps tie. Unlike displacePanelFromBlocker it does not test for intersection
     * first; the result depends only on whether a better spot than the current one exists.
     */
    private boolean displacePanelFromCollapsedBlocker(DockablePanel moved, DockablePanel blocker) {
        int baseX = moved.getX();
        int baseY = moved.getY();
        Candidate best = null;
        best = this.pickBetterCandidate(best, this.evaluateCandidate(moved, baseX, blocker.getY() + blocker.getHeight() + COLLAPSED_PANEL_GAP, baseX, baseY, 0));
        best = this.pickBetterCandidate(best, this.evaluateCandidate(moved, blocker.getX() + blocker.getWidth() + COLLAPSED_PANEL_GAP, baseY, baseX, baseY, 1));
        best = this.pickBetterCandidate(best, this.evaluateCandidate(moved, blocker.getX() - moved.getWidth() - COLLAPSED_PANEL_GAP, baseY, baseX, baseY, 2));
        best = this.pickBetterCandidate(best, this.evaluateCandidate(moved, baseX, blocker.getY() - moved.getHeight() - COLLAPSED_PANEL_GAP, baseX, baseY, 3));
        if (best == null || (best.x == baseX && best.y == baseY)) {
            return false;
        }
        moved.setPosition(best.x, best.y);
        this.clampPanelToScreen(moved);
        return true;
    }

    /**
     * When a newly shown backpack panel covers the accessory panel, the accessory panel is moved,
     * not the backpack. Its slots are then placed at once.
     */
    private void resolveBackpackAppearConflict() {
        DockablePanel backpackPanel = this.panelManager.get(PANEL_BACKPACK);
        DockablePanel accessoryPanel = this.panelManager.get(PANEL_ACCESSORY);
        if (backpackPanel == null || accessoryPanel == null || !backpackPanel.isVisible() || !accessoryPanel.isVisible()) {
            return;
        }
        int overlapArea = this.overlapArea(
                backpackPanel.getX(),
                backpackPanel.getY(),
                backpackPanel.getWidth(),
                backpackPanel.getHeight(),
                accessoryPanel.getX(),
                accessoryPanel.getY(),
                accessoryPanel.getWidth(),
                accessoryPanel.getHeight()
        );
        if (overlapArea <= 0) {
            return;
        }
        this.resolvePanelOverlapOnRelease(accessoryPanel);
        this.clampPanelToScreen(accessoryPanel);
        this.requestLayoutRefresh(false);
        if (this.layoutDirty) {
            this.applyPanelLayout();
            this.layoutDirty = false;
        }
    }

    /**
     * The wanted spot is clamped to the screen first, so overlap and distance are measured at the
     * spot the panel would really take. Distance is |dx| + |dy| from where the panel stands now.
     */
    private Candidate evaluateCandidate(DockablePanel moved, int wantedX, int wantedY, int baseX, int baseY, int bias) {
        int[] clamped = this.clampPosition(wantedX, wantedY, moved.getWidth(), moved.getHeight());
        int cx = clamped[0];
        int cy = clamped[1];
        int overlapArea = this.totalOverlapAreaForPosition(moved, cx, cy);
        int distance = Math.abs(cx - baseX) + Math.abs(cy - baseY);
        return new Candidate(cx, cy, overlapArea, distance, bias);
    }

    /**
     * Ranks by total overlap, then bias, then distance, all lower is better. On a full tie the
     * earlier candidate stays, so the order in which candidates are tried breaks ties.
     */
    private Candidate pickBetterCandidate(Candidate currentBest, Candidate next) {
        if (next == null) {
            return currentBest;
        }
        if (currentBest == null) {
            return next;
        }
        if (next.totalOverlapArea < currentBest.totalOverlapArea) {
            return next;
        }
        if (next.totalOverlapArea == currentBest.totalOverlapArea) {
            if (next.bias < currentBest.bias) {
                return next;
            }
            if (next.bias == currentBest.bias && next.distance < currentBest.distance) {
                return next;
            }
        }
        return currentBest;
    }

    /**
     * Every other visible panel that overlaps, largest overlap first, so index 0 is the main
     * blocker.
     */
    private List<OverlapEntry> collectOverlaps(DockablePanel moved) {
        List<OverlapEntry> overlaps = new ArrayList<>();
        for (DockablePanel other : this.panelManager.panelsByZAsc()) {
            if (other == moved) {
                continue;
            }
            if (!other.isVisible()) {
                continue;
            }
            int area = this.overlapArea(
                    moved.getX(),
                    moved.getY(),
                    moved.getWidth(),
                    moved.getHeight(),
                    other.getX(),
                    other.getY(),
                    other.getWidth(),
                    other.getHeight()
            );
            if (area > 0) {
                overlaps.add(new OverlapEntry(other, area));
            }
        }
        overlaps.sort((a, b) -> Integer.compare(b.area, a.area));
        return overlaps;
    }

    private int totalOverlapAreaForPosition(DockablePanel moved, int x, int y) {
        int total = 0;
        for (DockablePanel other : this.panelManager.panelsByZAsc()) {
            if (other == moved) {
                continue;
            }
            if (!other.isVisible()) {
                continue;
            }
            total += this.overlapArea(
                    x,
                    y,
                    moved.getWidth(),
                    moved.getHeight(),
                    other.getX(),
                    other.getY(),
                    other.getWidth(),
                    other.getHeight()
            );
        }
        return total;
    }

    /**
     * Intersection area, or 0 when the rectangles only touch or are apart. For example, 0,0,10,10
     * and 5,5,10,10 overlap in a 5 x 5 region, an area of 25.
     */
    private int overlapArea(int ax, int ay, int aw, int ah, int bx, int by, int bw, int bh) {
        int ix1 = Math.max(ax, bx);
        int iy1 = Math.max(ay, by);
        int ix2 = Math.min(ax + aw, bx + bw);
        int iy2 = Math.min(ay + ah, by + bh);
        int iw = ix2 - ix1;
        int ih = iy2 - iy1;
        if (iw <= 0 || ih <= 0) {
            return 0;
        }
        return iw * ih;
    }

    /**
     * Converts the screen bounds into panel coordinates by subtracting f_97735_ and f_97736_. For
     * example, with f_97735_ = 100, screen width 400 and panel width 80, x is kept between -100
     * and 220.
     */
    private int[] clampPosition(int x, int y, int width, int height) {
        int minX = -this.f_97735_;
        int minY = -this.f_97736_;
        int maxX = this.f_96543_ - this.f_97735_ - width;
        int maxY = this.f_96544_ - this.f_97736_ - height;
        int clampedX = this.clampAxisAllowOversize(x, minX, maxX);
        int clampedY = this.clampAxisAllowOversize(y, minY, maxY);
        return new int[]{clampedX, clampedY};
    }

    /**
     * When the panel is larger than the screen, the bounds swap, so the value is clamped between
     * maxBound and minBound. For a 500 px panel on a 400 px screen, x stays in -100..0 instead of
     * jumping to one end.
     */
    private int clampAxisAllowOversize(int value, int minBound, int maxBound) {
        if (minBound <= maxBound) {
            return Math.max(minBound, Math.min(maxBound, value));
        }
        return Math.max(maxBound, Math.min(minBound, value));
    }

    /**
     * Built at most once per frame, since both drawing and hover tests call it. Returns no buttons
     * while the player panel is hidden or collapsed. The 52 px row (4 x 10 + 3 x 4) is centered on
     * the crafting frame or the panel, and placed level with the offhand slot, below the crafting
     * frame, or under the header, whichever is available first. It is then clamped 2 px inside the
     * panel.
     */
    private List<ControlButton> buildControlButtons() {
        if (this.cachedControlButtonsFrame == this.renderFrameSerial) {
            return this.cachedControlButtons;
        }

        List<ControlButton> buttons = new ArrayList<>(4);
        DockablePanel playerPanel = this.panelManager.get(PANEL_PLAYER);
        if (playerPanel == null || !playerPanel.isVisible() || playerPanel.isCollapsed()) {
            return this.cacheControlButtons(buttons);
        }

        int buttonWidth = CONTROL_BUTTON_HITBOX + CONTROL_BUTTON_SPACING + CONTROL_BUTTON_HITBOX + CONTROL_BUTTON_SPACING
                + CONTROL_BUTTON_HITBOX + CONTROL_BUTTON_SPACING + CONTROL_BUTTON_HITBOX;
        CraftingLayout layout = this.resolveCraftingLayout();
        int panelLeft = this.f_97735_ + playerPanel.getX();
        int panelRight = panelLeft + playerPanel.getWidth();
        int panelTop = this.f_97736_ + playerPanel.getY();
        int panelBottom = panelTop + playerPanel.getHeight();

        int centerX;
        if (layout != null) {
            centerX = this.f_97735_ + (layout.frameMinX + layout.frameMaxX) / 2;
        } else {
            centerX = panelLeft + playerPanel.getWidth() / 2;
        }

        Slot offhand = this.findOffhandSlot();
        int y;
        if (offhand != null && this.isRenderableSlot(offhand)) {
            int offhandCenterY = this.f_97736_ + offhand.f_40221_ + 8;
            y = offhandCenterY - CONTROL_BUTTON_HITBOX / 2;
        } else if (layout != null) {
            y = this.f_97736_ + layout.frameMaxY + 3;
        } else {
            y = panelTop + playerPanel.getHeaderHeight() + 6;
        }

        int startX = centerX - buttonWidth / 2;
        startX = Math.max(panelLeft + 2, Math.min(startX, panelRight - buttonWidth - 2));
        y = Math.max(panelTop + 2, Math.min(y, panelBottom - CONTROL_BUTTON_HITBOX - 2));

        // Each button carries the state of the panel it controls, which decides its colour.
        buttons.add(new ControlButton(ControlButtonType.ACCESSORIES, startX, y, this.resolvePanelControlState(PANEL_ACCESSORY)));
        buttons.add(new ControlButton(ControlButtonType.BACKPACK, startX + CONTROL_BUTTON_HITBOX + CONTROL_BUTTON_SPACING, y, this.resolvePanelControlState(PANEL_BACKPACK)));
        buttons.add(new ControlButton(ControlButtonType.SETTINGS, startX + 28, y, PanelControlState.EXPANDED));
        buttons.add(new ControlButton(ControlButtonType.RECENTER, startX + 42, y, PanelControlState.EXPANDED));
        return this.cacheControlButtons(buttons);
    }

    /**
     * Stores an immutable copy together with the frame number, so callers cannot change the cached
     * list.
     */
    private List<ControlButton> cacheControlButtons(List<ControlButton> buttons) {
        this.cachedControlButtonsFrame = this.renderFrameSerial;
        this.cachedControlButtons = List.copyOf(buttons);
        return this.cachedControlButtons;
    }

    private void renderControlButtons(GuiGraphics gui, int mouseX, int mouseY) {
        List<ControlButton> buttons = this.buildControlButtons();
        if (buttons.isEmpty()) {
            return;
        }
        for (ControlButton button : buttons) {
            boolean hovered = button.contains(mouseX, mouseY);
            boolean active = this.isControlButtonActive(button.type);
            boolean pressed = this.pressedControlButton == button.type && System.currentTimeMillis() < this.pressedControlUntilMs;
            this.renderControlButton(gui, button, hovered, active, pressed);
        }
    }

    /**
     * Collapsed and hidden panels give the button a distinct fill, and hovering lightens it. The
     * pressed fill overrides both. Inactive buttons draw their icon at 45 % brightness, and
     * pressing dims it by a further 20 %.
     */
    private void renderControlButton(GuiGraphics gui, ControlButton button, boolean hovered, boolean active, boolean pressed) {
        int baseColor;
        switch (button.panelState) {
            case COLLAPSED -> baseColor = 0xAACEBF6A;
            case HIDDEN -> baseColor = 0xAAD1924F;
            default -> baseColor = active ? 0xAA2F2F2F : 0xAA1D1D1D;
        }

        int bg = baseColor;
        if (hovered) {
            int hoverColor;
            switch (button.panelState) {
                case COLLAPSED -> hoverColor = 0xAAE0CF78;
                case HIDDEN -> hoverColor = 0xAAE5A95F;
                default -> hoverColor = active ? 0xAA4A4A4A : 0xAA303030;
            }
            bg = hoverColor;
        }

        if (pressed) {
            bg = 0xAA121212;
        }

        this.drawInset(gui, button.x, button.y, CONTROL_BUTTON_HITBOX, CONTROL_BUTTON_HITBOX, bg);
        float tint = active ? 1.0F : 0.45F;
        if (pressed) {
            tint *= 0.8F;
        }
        RenderSystem.setShaderColor(tint, tint, tint, 1.0F);
        switch (button.type) {
            case BACKPACK -> this.blitCenteredIcon(
                    gui, this.backpackButtonTexture, button.x, button.y, CONTROL_BUTTON_HITBOX, CONTROL_BUTTON_VISUAL, BACKPACK_BUTTON_ICON_TEX_SIZE
            );
            case ACCESSORIES -> this.blitCenteredIcon(
                    gui, this.ringTexture, button.x, button.y, CONTROL_BUTTON_HITBOX, CONTROL_BUTTON_VISUAL, RING_ICON_TEX_SIZE
            );
            case SETTINGS -> this.renderSettingsGuiButtonIcon(gui, button.x + CONTROL_BUTTON_INNER_PADDING, button.y + CONTROL_BUTTON_INNER_PADDING, CONTROL_BUTTON_SETTINGS_SIZE, SETTINGS_GUI_ADVANCED_ICON_INDEX);
            case RECENTER -> this.renderSettingsGuiButtonIcon(gui, button.x + CONTROL_BUTTON_INNER_PADDING, button.y + CONTROL_BUTTON_INNER_PADDING, CONTROL_BUTTON_SETTINGS_SIZE, SETTINGS_GUI_PANEL_POSITIONS_ICON_INDEX);
        }
        // Shader colour goes back to white so the tint does not carry over to later draws.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    /**
     * Fills the rectangle, then draws a 1 px border on all four sides in the player style's
     * control-button border colour.
     */
    private void drawInset(GuiGraphics gui, int x, int y, int width, int height, int fill) {
        int border = this.playerControlButtonBorderArgb();
        gui.m_280509_(x, y, x + width, y + height, fill);
        gui.m_280509_(x, y, x + width, y + 1, border);
        gui.m_280509_(x, y, x + 1, y + height, border);
        gui.m_280509_(x, y + height - 1, x + width, y + height, border);
        gui.m_280509_(x + width - 1, y, x + width, y + height, border);
    }

    private int playerControlButtonBorderArgb() {
        PanelStyle style = DisplayStyleConfig.getStyle(DisplayStyleConfig.DisplaySection.PLAYER);
        return PanelStyle.argb(style.controlButtonBorderColor, style.controlButtonBorderAlpha);
    }

    /**
     * Centers a square icon in the button. A 10 px button with an 8 px icon gets a 1 px inset.
     */
    private void blitCenteredIcon(GuiGraphics gui, ResourceLocation texture, int buttonX, int buttonY, int buttonSize, int targetSize, int sourceSize) {
        int x = buttonX + (buttonSize - targetSize) / 2;
        int y = buttonY + (buttonSize - targetSize) / 2;
        blitScaledIcon(gui, texture, x, y, targetSize, sourceSize);
    }

    /**
     * Draws the whole source texture at its own size under a scale of target / source. For
     * example, a 32 px texture drawn at 8 px uses a scale of 0.25.
     */
    private void blitScaledIcon(GuiGraphics gui, ResourceLocation texture, int x, int y, int targetSize, int sourceSize) {
        float scale = (float) targetSize / (float) sourceSize;
        gui.m_280168_().m_85836_();
        gui.m_280168_().m_252880_(x, y, 0.0F);
        gui.m_280168_().m_85841_(scale, scale, 1.0F);
        gui.m_280163_(texture, 0, 0, 0.0F, 0.0F, sourceSize, sourceSize, sourceSize, sourceSize);
        gui.m_280168_().m_85849_();
    }

    /**
     * Separate x and y scales map the non-square icon onto a square of the given size. Index 5
     * reads from u = 5 * 169 = 845.
     */
    private void renderSettingsGuiButtonIcon(GuiGraphics gui, int x, int y, int size, int iconIndex) {
        float scaleX = (float) size / (float) SETTINGS_GUI_ICON_WIDTH;
        float scaleY = (float) size / (float) SETTINGS_GUI_ICON_HEIGHT;

        gui.m_280168_().m_85836_();
        gui.m_280168_().m_252880_(x, y, 0.0F);
        gui.m_280168_().m_85841_(scaleX, scaleY, 1.0F);
        gui.m_280163_(
                SETTINGS_GUI_TEXTURE,
                0, 0,
                iconIndex * SETTINGS_GUI_ICON_STRIDE, 0.0F,
                SETTINGS_GUI_ICON_WIDTH, SETTINGS_GUI_ICON_HEIGHT,
                SETTINGS_GUI_TEXTURE_WIDTH, SETTINGS_GUI_TEXTURE_HEIGHT
        );
        gui.m_280168_().m_85849_();
    }

    /**
     * First button whose hit area contains the point, or null. The button list comes from the
     * per-frame cache.
     */
    private ControlButton findHoveredControlButton(int mouseX, int mouseY) {
        for (ControlButton button : this.buildControlButtons()) {
            if (button.contains(mouseX, mouseY)) {
                return button;
            }
        }
        return null;
    }

    /**
     * Returns true when the click was used. The backpack button swallows the click without effect
     * while no backpack is equipped. Settings opens its own screen with this screen passed in, and
     * recenter asks for confirmation first.
     */
    private boolean handleControlButtonClick(ControlButton button) {
        switch (button.type) {
            case BACKPACK -> {
                if (((CustomPlayerInventory)this.f_97732_).getBackpackItem().m_41619_()) {
                    return true;
                }
                if (this.togglePanelState(PANEL_BACKPACK)) {
                    this.markControlPressed(button.type);
                    return true;
                }
                return false;
            }
            case ACCESSORIES -> {
                if (this.togglePanelState(PANEL_ACCESSORY)) {
                    this.markControlPressed(button.type);
                    return true;
                }
                return false;
            }
            case SETTINGS -> {
                this.f_96541_.m_91152_(new AltCoreInventoryGuiConfigScreen(this));
                this.markControlPressed(button.type);
                return true;
            }
            case RECENTER -> {
                this.openRecenterConfirm();
                return true;
            }
        }
        return false;
    }

    /**
     * The callback comes back to this screen whether or not the reset was confirmed. Positions
     * change only on confirm.
     */
    private void openRecenterConfirm() {
        if (this.f_96541_ == null) {
            return;
        }
        this.f_96541_.m_91152_(new ConfirmScreen(
                confirmed -> {
                    if (this.f_96541_ == null) {
                        return;
                    }
                    if (confirmed) {
                        this.resetPanelPositionsOnly();
                        this.markControlPressed(ControlButtonType.RECENTER);
                    }
                    this.f_96541_.m_91152_(this);
                },
                Component.m_237115_("gui.altcore.confirm.reset_positions.title"),
                Component.m_237115_("gui.altcore.confirm.reset_positions.message")
        ));
    }

    /**
     * Cycles a side panel through expanded, collapsed, hidden and back to expanded. Collapsing
     * stores the expanded position and size first. Expanding restores the stored size and places
     * the panel from the collapsed spot, from the player panel when snapping is on, or from the
     * stored position. Geometry and layout are redone immediately, another full refresh is queued,
     * and the new state is marked for saving.
     */
    private boolean togglePanelState(String panelId) {
        DockablePanel panel = this.panelManager.get(panelId);
        if (panel == null) {
            return false;
        }

        PanelControlState state = this.resolvePanelControlState(panelId);
        if (state == PanelControlState.EXPANDED) {
            int oldX = panel.getX();
            int oldY = panel.getY();
            int oldWidth = panel.getWidth();
            panel.rememberExpandedPosition(oldX, oldY);
            panel.rememberExpandedGeometry(oldWidth, panel.getHeight());
            panel.setVisible(true);
            // Collapse panel to single-column and set collapsed mode.
            panel.setCollapsed(true);
            int collapsedWidth = this.estimateCollapsedWidth(panelId, panel);
            int collapsedScrollbarExtraWidth = this.collapsedScrollbarExtraWidth(panelId, panel);
            panel.setWidth(collapsedWidth);
            if (AltCoreGuiClientConfig.isCollapsedPanelsSnapToPlayerInventory()) {
                snapCollapsedPanelToPlayer(panelId, panel, collapsedWidth);
            } else {
                alignCollapsedPanelTowardsPlayer(panelId, panel, oldX, oldY, oldWidth, collapsedScrollbarExtraWidth);
            }
        } else if (state == PanelControlState.COLLAPSED) {
            // Going from collapsed to hidden also clears collapsed, so the next show starts from
            // the expanded branch as far as size is concerned.
            panel.setCollapsed(false);
            panel.setVisible(false);
        } else {
            int collapsedX = panel.getX();
            int collapsedY = panel.getY();
            int collapsedWidth = panel.getWidth();
            int collapsedScrollbarExtraWidth = this.collapsedScrollbarExtraWidth(panelId, panel);

            int anchorLeft = collapsedX;
            int anchorRight = collapsedX + collapsedWidth;
            int anchorY = collapsedY;
            // With snapping on, the anchor is the collapsed spot beside the player panel, not
            // where the panel happens to be. The anchor width is the estimated collapsed width.
            if (AltCoreGuiClientConfig.isCollapsedPanelsSnapToPlayerInventory()) {
                DockablePanel playerPanel = this.panelManager.get(PANEL_PLAYER);
                if (playerPanel != null) {
                    collapsedWidth = this.estimateCollapsedWidth(panelId, panel);
                    if (PANEL_ACCESSORY.equals(panelId)) {
                        anchorLeft = playerPanel.getX() - collapsedWidth;
                        anchorRight = anchorLeft + collapsedWidth;
                        anchorY = playerPanel.getY();
                    } else if (PANEL_BACKPACK.equals(panelId)) {
                        anchorLeft = playerPanel.getX() + playerPanel.getWidth();
                        anchorRight = anchorLeft + collapsedWidth;
                        anchorY = playerPanel.getY();
                    }
                }
            }

            panel.setVisible(true);
            panel.setCollapsed(false);
            // A stored size of 0 or less means nothing was stored, so the current size is kept.
            if (panel.getSavedExpandedWidth() > 0) {
                panel.setWidth(panel.getSavedExpandedWidth());
            }
            if (panel.getSavedExpandedHeight() > 0) {
                panel.setExpandedHeight(panel.getSavedExpandedHeight());
            }
            if (AltCoreGuiClientConfig.isCollapsedPanelsSnapToPlayerInventory()) {
                positionExpandedAwayFromPlayer(panelId, panel, anchorLeft, anchorRight, anchorY);
            } else if (!this.positionExpandedFromCollapsedAnchor(panelId, panel, collapsedX, collapsedY, collapsedScrollbarExtraWidth)) {
                if (panel.getSavedExpandedX() >= 0 && panel.getSavedExpandedY() >= 0) {
                    panel.setPosition(panel.getSavedExpandedX(), panel.getSavedExpandedY());
                }
            }
            this.resolveExpandedPanelConflicts(panel);
            this.clampPanelToScreen(panel);
        }

        // Runs both passes now so that the frame of the click already shows the new state.
        // requestLayoutRefresh(true) then repeats them on the next frame.
        this.refreshPanelGeometry();
        this.applyPanelLayout();
        this.requestLayoutRefresh(true);
        if (PANEL_BACKPACK.equals(panelId)) {
            this.rememberedBackpackState = this.resolvePanelControlState(PANEL_BACKPACK);
        }
        PanelStateStore.markDirty(PANEL_STATE_SCOPE, this.panelManager.panelsByZAsc());
        return true;
    }

    /**
     * Saves the current state before hiding, so re-equipping restores expanded, collapsed or
     * hidden as it was.
     */
    private void rememberAndHideBackpackPanel() {
        DockablePanel backpackPanel = this.panelManager.get(PANEL_BACKPACK);
        if (backpackPanel == null) {
            return;
        }
        this.rememberedBackpackState = this.resolvePanelControlState(PANEL_BACKPACK);
        backpackPanel.setVisible(false);
    }

    /**
     * Applies the remembered state to a newly equipped backpack. Expanded also restores the stored
     * expanded size when one exists.
     */
    private void restoreBackpackPanelStateAfterEquip() {
        DockablePanel backpackPanel = this.panelManager.get(PANEL_BACKPACK);
        if (backpackPanel == null) {
            return;
        }

        switch (this.rememberedBackpackState) {
            case EXPANDED -> {
                backpackPanel.setVisible(true);
                backpackPanel.setCollapsed(false);
                if (backpackPanel.getSavedExpandedWidth() > 0) {
                    backpackPanel.setWidth(backpackPanel.getSavedExpandedWidth());
                }
                if (backpackPanel.getSavedExpandedHeight() > 0) {
                    backpackPanel.setExpandedHeight(backpackPanel.getSavedExpandedHeight());
                }
            }
            case COLLAPSED -> {
                backpackPanel.setVisible(true);
                backpackPanel.setCollapsed(true);
            }
            case HIDDEN -> {
                backpackPanel.setVisible(false);
                backpackPanel.setCollapsed(false);
            }
        }
    }

    /**
     * One slot column plus padding, 5 px more when the active slots exceed the viewport's row
     * limit (a collapsed column would then scroll), and at least 24. For example, padding 4, 10
     * slots and 6 rows allowed give 16 + 8 + 5 = 29.
     */
    private int estimateCollapsedWidth(String panelId, DockablePanel panel) {
        PanelViewport viewport = panel.getViewport();
        if (viewport == null) {
            return panel.getWidth();
        }
        List<Integer> indices = this.panelSlots.get(panelId);
        int slotCount = Math.max(1, this.countPanelLogicalSlots(indices));
        int width = 16 + panel.getHorizontalContentPadding() * 2;
        if (slotCount > viewport.getMaxVisibleRows()) {
            width += 5;
        }
        return Math.max(24, width);
    }

    /**
     * Places the collapsed panel so its single column sits where the expanded panel's top-row slot
     * nearest the player panel was. Falls back to the expanded position when no anchor can be
     * found.
     */
    private void alignCollapsedPanelTowardsPlayer(String panelId,
                                                  DockablePanel panel,
                                                  int expandedX,
                                                  int expandedY,
                                                  int expandedWidth,
                                                  int collapsedScrollbarExtraWidth) {
        CollapseAnchor anchor = this.findClosestSlotToPlayer(panelId, panel, expandedX, expandedY, expandedWidth);
        if (anchor == null) {
            // No anchor available: keep the expanded position.
            panel.setPosition(expandedX, expandedY);
            this.clampPanelToScreen(panel);
            return;
        }

        int targetX = anchor.screenX() - panel.getHorizontalContentPadding();
        if (anchor.edge() == AnchorEdge.ROW_END) {
            // Keep the rightmost collapsed slot visually aligned with the rightmost slot column.
            targetX -= collapsedScrollbarExtraWidth;
        }
        int targetY = anchor.screenY() - panel.getHeaderHeight() - panel.getVerticalContentPadding();
        panel.setPosition(targetX, targetY);
        this.clampPanelToScreen(panel);
    }

    /**
     * Reverse of collapsing: the expanded panel is placed so the collapsed column stays where it
     * was. A panel left of the player's center grows leftward, so its rightmost column lands
     * there. For example, 4 columns at step 18 shift the panel left by 54, then right by any
     * scrollbar width. Returns false without moving when the player panel is missing or hidden.
     */
    private boolean positionExpandedFromCollapsedAnchor(String panelId,
                                                        DockablePanel panel,
                                                        int collapsedX,
                                                        int collapsedY,
                                                        int collapsedScrollbarExtraWidth) {
        DockablePanel playerPanel = this.panelManager.get(PANEL_PLAYER);
        if (playerPanel == null || !playerPanel.isVisible()) {
            return false;
        }

        int expandedVisibleColumns = this.expandedVisibleColumns(panelId, panel);
        int playerCenterX = playerPanel.getX() + playerPanel.getWidth() / 2;
        int collapsedContentX = collapsedX + panel.getHorizontalContentPadding();
        int collapsedCenterX = collapsedContentX + 8;

        int targetX = collapsedContentX - panel.getHorizontalContentPadding();
        if (collapsedCenterX < playerCenterX) {
            // Collapsed panel sits left of player: keep target slot as the rightmost slot column.
            targetX = collapsedContentX + collapsedScrollbarExtraWidth
                    - panel.getHorizontalContentPadding()
                    - (expandedVisibleColumns - 1) * this.customSlotStepX();
        }

        panel.setPosition(targetX, collapsedY);
        return true;
    }

    /**
     * 5 when the collapsed single column would need a scrollbar, that is when the active slots
     * exceed the viewport's row limit, and 0 otherwise.
     */
    private int collapsedScrollbarExtraWidth(String panelId, DockablePanel panel) {
        PanelViewport viewport = panel.getViewport();
        if (viewport == null) {
            return 0;
        }
        List<Integer> indices = this.panelSlots.get(panelId);
        int slotCount = Math.max(1, this.countPanelLogicalSlots(indices));
        return slotCount > viewport.getMaxVisibleRows() ? 5 : 0;
    }

    /**
     * Columns the panel would show when expanded: the configured maximum capped by the active slot
     * count, at least 1.
     */
    private int expandedVisibleColumns(String panelId, DockablePanel panel) {
        PanelViewport viewport = panel.getViewport();
        if (viewport == null) {
            return 1;
        }
        List<Integer> indices = this.panelSlots.get(panelId);
        int activeSlotCount = Math.max(1, this.countPanelLogicalSlots(indices));
        return Math.max(1, Math.min(viewport.getMaxVisibleColumns(), activeSlotCount));
    }

    /**
     * Picks the top-row slot on the side facing the player panel, judged by comparing centers. A
     * panel left of the player's center anchors on its last top-row slot, and one to the right on
     * its first. Coordinates are in panel space.
     */
    private CollapseAnchor findClosestSlotToPlayer(String panelId,
                                                   DockablePanel panel,
                                                   int expandedX,
                                                   int expandedY,
                                                   int expandedWidth) {
        DockablePanel playerPanel = this.panelManager.get(PANEL_PLAYER);
        PanelViewport viewport = panel.getViewport();
        List<Integer> indices = this.panelSlots.get(panelId);
        if (playerPanel == null || !playerPanel.isVisible() || viewport == null || indices == null || indices.isEmpty()) {
            return null;
        }

        int activeSlotCount = Math.max(1, this.countPanelLogicalSlots(indices));
        int topRowSlotCount = Math.max(1, Math.min(viewport.getVisibleColumns(), activeSlotCount));
        int slotY = expandedY + panel.getHeaderHeight() + panel.getVerticalContentPadding();
        int firstSlotX = expandedX + panel.getHorizontalContentPadding();
        int lastSlotX = firstSlotX + (topRowSlotCount - 1) * this.customSlotStepX();
        int playerCenterX = playerPanel.getX() + playerPanel.getWidth() / 2;

        int panelCenterX = expandedX + expandedWidth / 2;
        if (panelCenterX < playerCenterX) {
            return new CollapseAnchor(lastSlotX, slotY, AnchorEdge.ROW_END);
        }
        return new CollapseAnchor(firstSlotX, slotY, AnchorEdge.ROW_START);
    }

    /**
     * Accessories go flush to the player panel's left edge, which is why the collapsed width is
     * needed. The backpack goes flush to its right edge. Both are top-aligned and then clamped.
     */
    private void snapCollapsedPanelToPlayer(String panelId, DockablePanel panel, int collapsedWidth) {
        DockablePanel playerPanel = this.panelManager.get(PANEL_PLAYER);
        if (playerPanel == null) {
            return;
        }
        int playerX = playerPanel.getX();
        int playerY = playerPanel.getY();
        if (PANEL_ACCESSORY.equals(panelId)) {
            panel.setPosition(playerX - collapsedWidth, playerY);
        } else if (PANEL_BACKPACK.equals(panelId)) {
            panel.setPosition(playerX + playerPanel.getWidth(), playerY);
        }
        this.clampPanelToScreen(panel);
    }

    /**
     * Accessories always grow leftward from the anchor and the backpack rightward; any other panel
     * grows away from the player's center. When the preferred side overlaps the player panel after
     * clamping and the opposite side overlaps it less, the opposite side is used instead.
     */
    private void positionExpandedAwayFromPlayer(String panelId, DockablePanel panel, int anchorLeft, int anchorRight, int anchorY) {
        DockablePanel playerPanel = this.panelManager.get(PANEL_PLAYER);
        if (playerPanel == null) {
            this.clampPanelToScreen(panel);
            return;
        }

        int playerCenter = playerPanel.getX() + playerPanel.getWidth() / 2;
        int anchorCenter = (anchorLeft + anchorRight) / 2;
        boolean expandLeft = PANEL_ACCESSORY.equals(panelId) || (!PANEL_BACKPACK.equals(panelId) && anchorCenter < playerCenter);

        int preferredX = expandLeft ? anchorRight - panel.getWidth() : anchorLeft;
        int oppositeX = expandLeft ? anchorLeft : anchorRight - panel.getWidth();
        int[] preferredClamped = this.clampPosition(preferredX, anchorY, panel.getWidth(), panel.getHeight());
        int[] oppositeClamped = this.clampPosition(oppositeX, anchorY, panel.getWidth(), panel.getHeight());
        int preferredOverlap = this.overlapArea(
                preferredClamped[0],
                preferredClamped[1],
                panel.getWidth(),
                panel.getHeight(),
                playerPanel.getX(),
                playerPanel.getY(),
                playerPanel.getWidth(),
                playerPanel.getHeight()
        );
        int oppositeOverlap = this.overlapArea(
                oppositeClamped[0],
                oppositeClamped[1],
                panel.getWidth(),
                panel.getHeight(),
                playerPanel.getX(),
                playerPanel.getY(),
                playerPanel.getWidth(),
                playerPanel.getHeight()
        );
        int[] chosen = preferredClamped;
        if (preferredOverlap > 0 && oppositeOverlap < preferredOverlap) {
            chosen = oppositeClamped;
        }
        panel.setPosition(chosen[0], chosen[1]);
    }

    /**
     * Settings and recenter are always active. The backpack button is inactive without a backpack
     * or while its panel is hidden, and the accessory button while the accessory panel is hidden.
     */
    private boolean isControlButtonActive(ControlButtonType type) {
        if (type == ControlButtonType.SETTINGS) {
            return true;
        }
        if (type == ControlButtonType.RECENTER) {
            return true;
        }
        if (type == ControlButtonType.BACKPACK) {
            if (((CustomPlayerInventory)this.f_97732_).getBackpackItem().m_41619_()) {
                return false;
            }
            return this.resolvePanelControlState(PANEL_BACKPACK) != PanelControlState.HIDDEN;
        }
        return this.resolvePanelControlState(PANEL_ACCESSORY) != PanelControlState.HIDDEN;
    }

    /**
     * A missing or invisible panel counts as hidden even when its collapsed flag is set.
     */
    private PanelControlState resolvePanelControlState(String panelId) {
        DockablePanel panel = this.panelManager.get(panelId);
        if (panel == null || !panel.isVisible()) {
            return PanelControlState.HIDDEN;
        }
        return panel.isCollapsed() ? PanelControlState.COLLAPSED : PanelControlState.EXPANDED;
    }

    /**
     * The button shows its pressed look for 120 ms.
     */
    private void markControlPressed(ControlButtonType type) {
        this.pressedControlButton = type;
        this.pressedControlUntilMs = System.currentTimeMillis() + 120L;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double amount) {
        double rx = mouseX - this.f_97735_;
        double ry = mouseY - this.f_97736_;
        for (DockablePanel panel : this.panelManager.panelsByZDesc()) {
            if (!panel.contains(rx, ry)) {
                continue;
            }
            PanelViewport viewport = panel.getViewport();
            if (viewport != null && viewport.needsScrollbar()) {
                int delta = amount > 0 ? -1 : 1;
                viewport.scrollByRows(delta);
                this.requestLayoutRefresh(false);
                PanelStateStore.markDirty(PANEL_STATE_SCOPE, this.panelManager.panelsByZAsc());
                return true;
            }
            return true;
        }
        return super.m_6050_(mouseX, mouseY, amount);
    }

    /**
     * Progress is the cursor's offset from the bar's top divided by the bar height. For example,
     * 25 px into a 50 px bar gives 0.5. Positions above or below the bar give values outside 0..1,
     * passed on as computed. The slots are moved immediately.
     */
    private void updateScrollbarFromMouse(DockablePanel panel, double relativeMouseY) {
        PanelViewport viewport = panel.getViewport();
        if (viewport == null || !viewport.needsScrollbar()) {
            return;
        }
        int barY = panel.contentY();
        int barH = Math.max(12,
                viewport.getVisibleRows() * this.customSlotStepY() - 4);
        float progress = (float) ((relativeMouseY - barY) / Math.max(1, barH));
        viewport.setScrollProgress(progress);
        this.requestLayoutRefresh(false);
        if (this.layoutDirty) {
            this.applyPanelLayout();
            this.layoutDirty = false;
        }
    }

    /**
     * Writes the clamped position back. A panel already on screen stays where it is.
     */
    private void clampPanelToScreen(DockablePanel panel) {
        int[] clamped = this.clampPosition(panel.getX(), panel.getY(), panel.getWidth(), panel.getHeight());
        panel.setPosition(clamped[0], clamped[1]);
    }

    /**
     * Captured only on the first shrink (m_6574_ checks that the map is empty), so a series of
     * shrinks keeps the layout from before the first one.
     */
    private void captureResizeRestorePositions() {
        this.resizeRestorePositions.clear();
        for (DockablePanel panel : this.panelManager.panelsByZAsc()) {
            this.resizeRestorePositions.put(panel.getId(), new PanelRestorePosition(panel.getX(), panel.getY()));
        }
    }

    /**
     * Restores only when every stored position fits on the new screen without clamping. If any
     * panel would be moved, the clamped layout is kept.
     */
    private boolean canRestoreResizePositions() {
        if (this.resizeRestorePositions.isEmpty()) {
            return false;
        }
        for (DockablePanel panel : this.panelManager.panelsByZAsc()) {
            PanelRestorePosition stored = this.resizeRestorePositions.get(panel.getId());
            if (stored == null) {
                continue;
            }
            int[] clamped = this.clampPosition(stored.x(), stored.y(), panel.getWidth(), panel.getHeight());
            if (clamped[0] != stored.x() || clamped[1] != stored.y()) {
                return false;
            }
        }
        return true;
    }

    private void restoreResizePositions() {
        for (DockablePanel panel : this.panelManager.panelsByZAsc()) {
            PanelRestorePosition stored = this.resizeRestorePositions.get(panel.getId());
            if (stored != null) {
                panel.setPosition(stored.x(), stored.y());
            }
        }
    }

    /**
     * The track sits right of the content, one padding width beyond it, in the 5 px added to
     * scrollable panels.
     */
    private int scrollbarTrackX(DockablePanel panel, PanelViewport viewport) {
        return panel.contentX() + panel.contentWidth() + panel.getHorizontalContentPadding();
    }

    /**
     * The arrow is full strength while the result slot has an item, and 67 % of that alpha
     * otherwise. For example, an alpha of 255 drops to 170.
     */
    private void renderCraftingArrow(GuiGraphics guiGraphics) {
        CraftingLayout layout = this.resolveCraftingLayout();
        if (layout == null) {
            return;
        }

        int startX = this.f_97735_ + layout.arrowStartX;
        int endX = this.f_97735_ + layout.arrowEndX;
        int centerY = this.f_97736_ + layout.arrowCenterY;

        boolean hasResult = !((CustomPlayerInventory)this.f_97732_).resultSlots.m_8020_(0).m_41619_();
        PanelStyle style = DisplayStyleConfig.getStyle(DisplayStyleConfig.DisplaySection.CRAFTING);
        int activeAlpha = PanelStyle.clamp(style.craftArrowAlpha, 0, 255);
        int passiveAlpha = PanelStyle.clamp((int) (activeAlpha * 0.67F), 0, 255);
        int color = hasResult
                ? PanelStyle.argb(style.craftArrowColor, activeAlpha)
                : PanelStyle.argb(style.craftArrowColor, passiveAlpha);

        UniversalVanillaPixelArt.renderCustomPlayerCraftArrow(guiGraphics, startX, endX, centerY, color);
    }

    /**
     * Computed at most once per frame, and a null result is cached too. The frame surrounds the
     * renderable crafting grid slots and the result slot with 5 px to spare. The arrow runs from 2
     * px right of the grid to 2 px left of the result slot, at the grid's mean slot-center height.
     */
    private CraftingLayout resolveCraftingLayout() {
        if (this.cachedCraftingLayoutFrame == this.renderFrameSerial) {
            return this.cachedCraftingLayout;
        }
        this.cachedCraftingLayoutFrame = this.renderFrameSerial;

        Slot resultSlot = this.findResultSlot();
        boolean resultRenderable = resultSlot != null
                && resultSlot.m_6659_()
                && this.isRenderableSlot(resultSlot);
        if (resultSlot == null || !resultRenderable) {
            this.cachedCraftingLayout = null;
            return null;
        }

        int craftMinX = Integer.MAX_VALUE;
        int craftMinY = Integer.MAX_VALUE;
        int craftMaxX = Integer.MIN_VALUE;
        int craftMaxY = Integer.MIN_VALUE;
        long craftCenterSum = 0L;
        int craftCenterCount = 0;

        for (int index : this.panelSlots.get(PANEL_CRAFTING)) {
            if (index < 0 || index >= ((CustomPlayerInventory)this.f_97732_).f_38839_.size()) {
                continue;
            }
            Slot slot = (Slot)((CustomPlayerInventory)this.f_97732_).f_38839_.get(index);
            if (!slot.m_6659_() || !this.isRenderableSlot(slot) || slot.f_40218_ != ((CustomPlayerInventory)this.f_97732_).getCraftSlots()) {
                continue;
            }
            craftMinX = Math.min(craftMinX, slot.f_40220_);
            craftMinY = Math.min(craftMinY, slot.f_40221_);
            craftMaxX = Math.max(craftMaxX, slot.f_40220_ + 16);
            craftMaxY = Math.max(craftMaxY, slot.f_40221_ + 16);
            craftCenterSum += (long) (slot.f_40221_ + 8);
            craftCenterCount++;
        }

        if (craftMinX == Integer.MAX_VALUE) {
            this.cachedCraftingLayout = null;
            return null;
        }

        int resultMinX = resultSlot.f_40220_;
        int resultMinY = resultSlot.f_40221_;
        int resultMaxX = resultSlot.f_40220_ + 16;
        int resultMaxY = resultSlot.f_40221_ + 16;

        int arrowStartX = craftMaxX + CRAFTING_PANEL_ARROW_GAP;
        // The arrow is at least 8 px long, even when the result slot is closer to the grid than
        // that.
        int arrowEndX = Math.max(arrowStartX + 8, resultMinX - CRAFTING_PANEL_ARROW_GAP);
        int arrowCenterY = craftCenterCount > 0
                ? Math.round((float) craftCenterSum / (float) craftCenterCount)
                : resultMinY + 8;
        int frameMinX = Math.min(craftMinX, resultMinX) - 5;
        int frameMinY = Math.min(craftMinY, resultMinY) - 5;
        int frameMaxX = Math.max(craftMaxX, resultMaxX) + 5;
        int frameMaxY = Math.max(craftMaxY, resultMaxY) + 5;
        this.cachedCraftingLayout = new CraftingLayout(frameMinX, frameMinY, frameMaxX, frameMaxY, arrowStartX, arrowEndX, arrowCenterY);
        return this.cachedCraftingLayout;
    }

    /**
     * The result slot is the one with container index 0 in the result container.
     */
    private Slot findResultSlot() {
        for (Slot slot : ((CustomPlayerInventory)this.f_97732_).f_38839_) {
            if (slot.f_40218_ == ((CustomPlayerInventory)this.f_97732_).resultSlots && slot.m_150661_() == 0) {
                return slot;
            }
        }
        return null;
    }

    /**
     * The first matching branch wins: armor slots by type, the player inventory slot with index
     * 40, the accessory slot with index 1, every other accessory slot, then backpack slots.
     */
    private void renderSlotIcon(GuiGraphics guiGraphics, Slot slot, int x, int y) {
        Inventory playerInventory = ((CustomPlayerInventory)this.f_97732_).playerInventory;
        if (slot instanceof CustomPlayerInventory.ArmorSlot armorSlot) {
            switch (armorSlot.slotType) {
                case HEAD -> guiGraphics.m_280163_(this.helmetTexture, x, y, 0.0F, 0.0F, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);
                case CHEST -> guiGraphics.m_280163_(this.armorTexture, x, y, 0.0F, 0.0F, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);
                case LEGS -> guiGraphics.m_280163_(this.leggingsTexture, x, y, 0.0F, 0.0F, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);
                case FEET -> guiGraphics.m_280163_(this.bootsTexture, x, y, 0.0F, 0.0F, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);
            }
        } else if (slot.f_40218_ == playerInventory && slot.m_150661_() == 40) {
            guiGraphics.m_280163_(this.handTexture, x, y, 0.0F, 0.0F, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);
        } else if (slot instanceof CustomPlayerInventory.AccessorySlot && slot.m_150661_() == 1) {
            guiGraphics.m_280163_(this.backpackTexture, x, y, 0.0F, 0.0F, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);
        } else if (slot instanceof CustomPlayerInventory.AccessorySlot && slot.m_150661_() != 1) {
            guiGraphics.m_280163_(LOCK_ICON, x, y, 0.0F, 0.0F, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);
        } else if (slot instanceof CustomPlayerInventory.BackpackSlot) {
            guiGraphics.m_280163_(this.backpackTexture, x, y, 0.0F, 0.0F, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);
        }
    }

    /**
     * Equipment types other than the four armor slots get no tooltip.
     */
    private void renderArmorTooltip(GuiGraphics guiGraphics, EquipmentSlot slotType, int x, int y) {
        String key = switch (slotType) {
            case HEAD -> "helmet";
            case CHEST -> "chestplate";
            case LEGS -> "leggings";
            case FEET -> "boots";
            default -> null;
        };
        if (key != null) {
            guiGraphics.m_280557_(this.f_96547_, Component.m_237115_("tooltip.altcore." + key), x, y);
        }
    }

    /**
     * When the helmet, boots and offhand slots are all renderable, the model is centered between
     * the boots and offhand columns and between the helmet and boots rows, and it follows the
     * mouse. Otherwise it is drawn without rotation at a fixed 44, 71 from f_97735_ and f_97736_.
     * For example, helmet and boots centers at y 20 and 74 give a visual center of 47 and a model
     * y of 76.
     */
    private void renderPlayerModel(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        Slot helmetSlot = this.findHelmetSlot();
        Slot bootsSlot = this.findArmorSlot(EquipmentSlot.FEET);
        Slot offhandSlot = this.findOffhandSlot();
        if (helmetSlot == null || bootsSlot == null || offhandSlot == null
                || !this.isRenderableSlot(helmetSlot)
                || !this.isRenderableSlot(bootsSlot)
                || !this.isRenderableSlot(offhandSlot)) {
            InventoryScreen.m_274545_(guiGraphics, this.f_97735_ + 44, this.f_97736_ + 71, PLAYER_MODEL_SCALE, 0.0F, 0.0F, this.f_96541_.f_91074_);
            return;
        }

        int helmetCenterY = this.f_97736_ + helmetSlot.f_40221_ + 8;
        int bootsCenterX = this.f_97735_ + bootsSlot.f_40220_ + 8;
        int bootsCenterY = this.f_97736_ + bootsSlot.f_40221_ + 8;
        int offhandCenterX = this.f_97735_ + offhandSlot.f_40220_ + 8;
        int modelX = Math.round((bootsCenterX + offhandCenterX) / 2.0F);
        int modelVisualCenterY = Math.round((helmetCenterY + bootsCenterY) / 2.0F);
        int modelY = modelVisualCenterY + PLAYER_MODEL_SCALE - 1;

        float xRot = (float) (modelX + 37 - mouseX) * 0.1F;
        float yRot = (float) (modelY + PLAYER_MODEL_SCALE - mouseY) * 0.1F;
        InventoryScreen.m_274545_(guiGraphics, modelX, modelY, PLAYER_MODEL_SCALE, xRot, yRot, this.f_96541_.f_91074_);
    }

    private Slot findHelmetSlot() {
        return this.findArmorSlot(EquipmentSlot.HEAD);
    }

    /**
     * First armor slot of the requested type in menu order, or null.
     */
    private Slot findArmorSlot(EquipmentSlot slotType) {
        for (Slot slot : ((CustomPlayerInventory)this.f_97732_).f_38839_) {
            if (slot instanceof CustomPlayerInventory.ArmorSlot armorSlot && armorSlot.slotType == slotType) {
                return slot;
            }
        }
        return null;
    }

    /**
     * First player-inventory slot with container index 40, or null.
     */
    private Slot findOffhandSlot() {
        for (Slot slot : ((CustomPlayerInventory)this.f_97732_).f_38839_) {
            if (slot.f_40218_ == ((CustomPlayerInventory)this.f_97732_).playerInventory && slot.m_150661_() == 40) {
                return slot;
            }
        }
        return null;
    }

    @Override
    public void m_6574_(@NotNull Minecraft minecraft, int width, int height) {
        boolean shrinking = this.lastScreenWidth > 0 && (width < this.lastScreenWidth || height < this.lastScreenHeight);
        boolean growing = this.lastScreenWidth > 0 && (width > this.lastScreenWidth || height > this.lastScreenHeight);
        if (shrinking && this.resizeRestorePositions.isEmpty()) {
            this.captureResizeRestorePositions();
        }

        super.m_6574_(minecraft, width, height);

        boolean restoredResizeLayout = false;
        if (growing && this.canRestoreResizePositions()) {
            this.restoreResizePositions();
            this.resizeRestorePositions.clear();
            restoredResizeLayout = true;
        }

        if (AltCoreGuiClientConfig.isCollapsedPanelsSnapToPlayerInventory()) {
            this.pendingSnapRealign = true;
        }

        for (DockablePanel panel : this.panelManager.panelsByZAsc()) {
            this.clampPanelToScreen(panel);
        }
        this.requestLayoutRefresh(true);
        this.lastScreenWidth = width;
        this.lastScreenHeight = height;
        if (restoredResizeLayout) {
            PanelStateStore.markDirty(PANEL_STATE_SCOPE, this.panelManager.panelsByZAsc());
        }
    }

    @Override
    public void m_232761_() {
        if (this.rebuilding) {
            return;
        }
        this.rebuilding = true;
        try {
            super.m_232761_();
        } finally {
            this.rebuilding = false;
        }
    }

    @Override
    public void m_7861_() {
        super.m_7861_();
        PanelStateStore.flush(PANEL_STATE_SCOPE, this.panelManager.panelsByZAsc());
    }

    @Override
    public int getGuiLeft() {
        return this.f_97735_;
    }

    @Override
    public int getGuiTop() {
        return this.f_97736_;
    }

    @Override
    public int getXSize() {
        return this.f_97726_;
    }

    @Override
    public int getYSize() {
        return this.f_97727_;
    }

    @Override
    protected boolean m_7467_(double mouseX, double mouseY, int guiLeft, int guiTop, int mouseButton) {
        // Clicks on any panel count as inside the GUI.
        double rx = mouseX - guiLeft;
        double ry = mouseY - guiTop;
        for (DockablePanel panel : this.panelManager.panelsByZAsc()) {
            if (panel.contains(rx, ry)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Slot position as the menu first set it, before any layout.
     */
    private static class SlotBase {
        private final int x;
        private final int y;

        private SlotBase(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * width and height never go below 0, even for the empty 0,0,0,0 box.
     */
    private static class Bounds {
        private final int minX;
        private final int minY;
        private final int maxX;
        private final int maxY;

        private Bounds(int minX, int minY, int maxX, int maxY) {
            this.minX = minX;
            this.minY = minY;
            this.maxX = maxX;
            this.maxY = maxY;
        }

        private int width() {
            return Math.max(0, this.maxX - this.minX);
        }

        private int height() {
            return Math.max(0, this.maxY - this.minY);
        }
    }

    /**
     * All values are relative to f_97735_ and f_97736_; callers add them when drawing.
     */
    private static class CraftingLayout {
        private final int frameMinX;
        private final int frameMinY;
        private final int frameMaxX;
        private final int frameMaxY;
        private final int arrowStartX;
        private final int arrowEndX;
        private final int arrowCenterY;

        private CraftingLayout(int frameMinX, int frameMinY, int frameMaxX, int frameMaxY,
                               int arrowStartX, int arrowEndX, int arrowCenterY) {
            this.frameMinX = frameMinX;
            this.frameMinY = frameMinY;
            this.frameMaxX = frameMaxX;
            this.frameMaxY = frameMaxY;
            this.arrowStartX = arrowStartX;
            this.arrowEndX = arrowEndX;
            this.arrowCenterY = arrowCenterY;
        }
    }

    /**
     * One possible position for a panel being moved, scored for pickBetterCandidate: overlap area
     * first, then bias, then distance.
     */
    private static class Candidate {
        private final int x;
        private final int y;
        private final int totalOverlapArea;
        private final int distance;
        private final int bias;

        private Candidate(int x, int y, int totalOverlapArea, int distance, int bias) {
            this.x = x;
            this.y = y;
            this.totalOverlapArea = totalOverlapArea;
            this.distance = distance;
            this.bias = bias;
        }
    }

    private static class OverlapEntry {
        private final DockablePanel panel;
        private final int area;

        private OverlapEntry(DockablePanel panel, int area) {
            this.panel = panel;
            this.area = area;
        }
    }

    /**
     * EXPANDED and COLLAPSED only apply to visible panels; HIDDEN covers both invisible and
     * missing panels.
     */
    private enum PanelControlState {
        EXPANDED,
        COLLAPSED,
        HIDDEN
    }

    /**
     * Which end of the expanded top row a collapsed panel is aligned to.
     */
    private enum AnchorEdge {
        ROW_START,
        ROW_END
    }

    /**
     * Despite the field names, positions are in panel space, not offset by f_97735_ or f_97736_.
     */
    private record CollapseAnchor(int screenX, int screenY, AnchorEdge edge) {
    }

    private record PanelRestorePosition(int x, int y) {
    }

    private record SlotIconCommand(Slot slot, int x, int y) {
    }

    private enum ControlButtonType {
        BACKPACK,
        ACCESSORIES,
        SETTINGS,
        RECENTER
    }

    /**
     * At least 1, so a zero or negative configured spacing cannot collapse slots onto each other.
     */
    private int customSlotStepX() {
        return Math.max(1, AltCoreGuiClientConfig.getCustomInventorySlotSpacingX());
    }

    private int customSlotStepY() {
        return Math.max(1, AltCoreGuiClientConfig.getCustomInventorySlotSpacingY());
    }

    /**
     * Padding is never negative; 0 is allowed.
     */
    private int customPanelHorizontalPadding() {
        return Math.max(0, AltCoreGuiClientConfig.getCustomInventoryHorizontalPadding());
    }

    private int customPanelVerticalPadding() {
        return Math.max(0, AltCoreGuiClientConfig.getCustomInventoryVerticalPadding());
    }

    /**
     * Rescales an offset measured at the base step of 20 to the configured step. For example, an
     * offset of 60 with step 24 becomes round(60 * 1.2) = 72. Offsets of 0 or less give 0.
     */
    private int scaleOffset(int offset, int configuredStep) {
        if (offset <= 0) {
            return 0;
        }
        return Math.max(0, Math.round(offset * (configuredStep / (float) BASE_SLOT_STEP)));
    }

    private static class ControlButton {
        private final ControlButtonType type;
        private final int x;
        private final int y;
        private final PanelControlState panelState;

        private ControlButton(ControlButtonType type, int x, int y, PanelControlState panelState) {
            this.type = type;
            this.x = x;
            this.y = y;
            this.panelState = panelState;
        }

        /**
         * Both bounds are inclusive, so the hit area is 11 px wide and tall, 1 px more than the
         * drawn button.
         */
        private boolean contains(int mouseX, int mouseY) {
            return mouseX >= this.x
                    && mouseX <= this.x + CONTROL_BUTTON_HITBOX
                    && mouseY >= this.y
                    && mouseY <= this.y + CONTROL_BUTTON_HITBOX;
        }

        private Component tooltip() {
            return switch (this.type) {
                case BACKPACK -> Component.m_237115_("gui.altcore.control.backpack");
                case ACCESSORIES -> Component.m_237115_("gui.altcore.control.accessories");
                case SETTINGS -> Component.m_237115_("gui.altcore.control.settings");
                case RECENTER -> Component.m_237115_("gui.altcore.control.recenter");
            };
        }
    }
}
