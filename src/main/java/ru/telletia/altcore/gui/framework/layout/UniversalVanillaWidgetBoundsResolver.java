/*
 * Works out where the widgets of vanilla container screens sit, and how large each logical panel
 * is, so a panel can be redrawn with a configurable slot spacing. rawBounds joins two sources: the
 * panel's slot rectangles, read from the context's slot mappings (horse storage slots are first
 * moved beside the entity preview), and widget rectangles from rectsForPanel, such as arrows,
 * lists, buttons, labels and beacon sections. The projection methods then group the panel's slots
 * into 2D clusters and map each axis offset from the raw minimum through them. Offsets inside a
 * cluster are scaled from the 18-pixel step to the configured step, and everything after a cluster
 * is shifted by the room that cluster gained. Merchant, grindstone, horse, loom and enchanting
 * panels have their own fixed or derived rules. The class has no mutable state: each public call
 * recomputes rawBounds and reads the spacing from AltCoreGuiClientConfig, so calls may come in any
 * order.
 */
package ru.telletia.altcore.gui.framework.layout;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.AnvilScreen;
import net.minecraft.client.gui.screens.inventory.BeaconScreen;
import net.minecraft.client.gui.screens.inventory.BlastFurnaceScreen;
import net.minecraft.client.gui.screens.inventory.BrewingStandScreen;
import net.minecraft.client.gui.screens.inventory.CartographyTableScreen;
import net.minecraft.client.gui.screens.inventory.EnchantmentScreen;
import net.minecraft.client.gui.screens.inventory.FurnaceScreen;
import net.minecraft.client.gui.screens.inventory.GrindstoneScreen;
import net.minecraft.client.gui.screens.inventory.HorseInventoryScreen;
import net.minecraft.client.gui.screens.inventory.LoomScreen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.client.gui.screens.inventory.SmithingScreen;
import net.minecraft.client.gui.screens.inventory.SmokerScreen;
import net.minecraft.client.gui.screens.inventory.StonecutterScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.level.block.entity.BeaconBlockEntity;

import ru.telletia.altcore.Config.AltCoreGuiClientConfig;
import ru.telletia.altcore.gui.framework.UniversalGuiContext;
import ru.telletia.altcore.gui.framework.UniversalMerchantLayoutSupport;
import ru.telletia.altcore.gui.framework.semantic.UniversalAnvilLayoutSupport;
import ru.telletia.altcore.gui.framework.semantic.UniversalBrewingLayoutSupport;
import ru.telletia.altcore.gui.framework.semantic.UniversalSemanticSelectionSupport;
import ru.telletia.altcore.gui.framework.semantic.UniversalSmithingLayoutSupport;
import ru.telletia.altcore.mixin.BeaconScreenAccessor;

/**
 * Holds only constants, so any instance gives the same results, and results follow the current
 * config spacing at the moment of each call.
 */
public final class UniversalVanillaWidgetBoundsResolver {

    /**
     * Raw rectangle of the enchanting book preview. projectedSpecialRect finds it with equals, so
     * rectsForPanel must add exactly this value for the preview to be re-centred.
     */
    private static final RectSpec ENCHANT_BOOK_PREVIEW_RECT = new RectSpec(14, 14, 36, 44);
    /**
     * Left edge of the projected book is the midpoint of the item and lapis slot centres minus
     * this value.
     */
    private static final int ENCHANT_BOOK_CENTER_OFFSET_X = 19;
    /**
     * Top of the projected book sits this far above the higher of the item and lapis slots.
     */
    private static final int ENCHANT_ANCHOR_TOP_OFFSET_Y = 33;
    private static final int LOOM_PREVIEW_X = 135;
    private static final int LOOM_PREVIEW_WIDTH = 24;
    private static final int LOOM_PREVIEW_HEIGHT = 44;
    private static final int LOOM_PREVIEW_TO_OUTPUT_GAP = 4;
    /**
     * Drawn size of a slot. SLOT_SIZE + 2 = 18 is the raw step that all spacing scaling divides
     * by.
     */
    private static final int SLOT_SIZE = 16;
    private static final int PREVIEW_BLOCK_GAP = 4;
    private static final int DECORATION_GAP = 4;
    private static final int SMITHING_HAMMER_WIDTH = 30;
    private static final int SMITHING_HAMMER_HEIGHT = 31;
    private static final int ANVIL_HAMMER_WIDTH = 30;
    private static final int ANVIL_HAMMER_HEIGHT = 29;
    private static final int GRINDSTONE_CENTER_PADDING = 4;
    private static final int GRINDSTONE_SIDE_WIDTH = 8;
    private static final int BEACON_PRIMARY_SECTION_LEFT = 20;
    private static final int BEACON_PRIMARY_SECTION_CENTER_X = 67;
    private static final int BEACON_SECONDARY_SECTION_LEFT = 118;
    private static final int BEACON_SECONDARY_SECTION_CENTER_X = 169;
    private static final int BEACON_SECTION_SPLIT_X = 118;
    private static final int BEACON_SECTION_DEFAULT_TOP = 3;
    private static final int BEACON_SECTION_CONTENT_PADDING = 4;
    private static final int BEACON_PRIMARY_BUTTON_RAW_Y = 22;
    /**
     * Gap between the beacon section labels and the first row of primary buttons, which
     * beaconLabelRawY works back from.
     */
    private static final int BEACON_TOP_SECTION_LABEL_GAP = DECORATION_GAP;
    private static final int BEACON_TOP_SECTION_LABEL_TOP_PADDING = 6;
    private static final int BEACON_PAYMENT_SECTION_DEFAULT_TOP = 103;
    private static final int BEACON_PAYMENT_SECTION_LEFT = 20;
    private static final int BEACON_PAYMENT_SECTION_MIN_HEIGHT = 26;
    private static final int BEACON_CONFIRM_BUTTON_RAW_X = 164;
    private static final int BEACON_CANCEL_BUTTON_RAW_X = 190;
    private static final int BEACON_PAYMENT_BUTTON_RAW_Y = 105;
    private static final int BEACON_PAYMENT_SLOT_RAW_X = 136;
    /**
     * Payment items and the divider are placed relative to the payment button row, so moving the
     * buttons moves them too: items at 108, dividers at 107.
     */
    private static final int BEACON_PAYMENT_ITEM_RAW_Y = BEACON_PAYMENT_BUTTON_RAW_Y + 3;
    private static final int BEACON_PAYMENT_DIVIDER_RAW_Y = BEACON_PAYMENT_BUTTON_RAW_Y + 2;
    private static final int BEACON_PAYMENT_DIVIDER_WIDTH = 5;
    private static final int BEACON_PAYMENT_DIVIDER_HEIGHT = 18;
    private static final int MERCHANT_OFFERS_RAW_X = 5;
    private static final int MERCHANT_OFFERS_RAW_Y = 18;
    private static final int MERCHANT_OFFERS_WIDTH = 88;
    private static final int MERCHANT_OFFERS_HEIGHT = 140;
    private static final int MERCHANT_SCROLL_RAW_X = 94;
    private static final int MERCHANT_SCROLL_RAW_Y = 18;
    private static final int MERCHANT_SCROLL_WIDTH = 6;
    private static final int MERCHANT_SCROLL_HEIGHT = 139;
    private static final int MERCHANT_PROGRESS_RAW_X = 136;
    private static final int MERCHANT_PROGRESS_WIDTH = 102;
    private static final int MERCHANT_PROGRESS_HEIGHT = 5;
    private static final int MERCHANT_TITLE_CENTER_X = 49;
    private static final int MERCHANT_INFO_CENTER_X = 187;
    private static final int MERCHANT_TITLE_RAW_Y = 4;
    private static final int MERCHANT_NAME_RAW_Y = 6;
    private static final int MERCHANT_LEVEL_RAW_Y = 24;
    /**
     * Two slots count as neighbours when their positions differ by at most 24 on each axis. The
     * usual 18 step links a grid together, while a gap of 26 or more starts a new cluster.
     */
    private static final int SLOT_CLUSTER_ADJACENT_DELTA = SLOT_SIZE + 8;
    /**
     * Off-axis tolerance for the row and column tests in isAdjacent.
     */
    private static final int SLOT_CLUSTER_AXIS_TOLERANCE = 4;
    /**
     * Slot starts within 8 pixels on the measured axis fold into one band. For example, along X
     * the three slots of one column in a three-row grid give a single start.
     */
    private static final int SLOT_AXIS_BAND_MERGE_TOLERANCE = 8;

    /**
     * Joins every mapped slot (16x16 at its effective position) with every widget rect of the
     * panel. Max values are exclusive, so slots at x 30 and 48 give minX 30 and maxX 64. Slots
     * with no mapping are skipped.
     */
    public Bounds rawBounds(AbstractContainerScreen<?> screen, UniversalGuiContext context, UniversalPanelDefinition definition) {
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;

        for (int slotIndex : definition.slotIndices()) {
            UniversalGuiContext.SlotMapping mapping = context.getSlotMapping(slotIndex);
            if (mapping == null) {
                continue;
            }
            // The effective rect is needed here so horse storage slots are measured where they are
            // drawn, not at their mapped base position.
            SlotBaseRect slotRect = effectiveSlotBaseRect(screen, context, definition, slotIndex, mapping);
            minX = Math.min(minX, slotRect.x());
            minY = Math.min(minY, slotRect.y());
            maxX = Math.max(maxX, slotRect.x() + SLOT_SIZE);
            maxY = Math.max(maxY, slotRect.y() + SLOT_SIZE);
        }

        // Widget rects come only for the three panel ids rectsForPanel knows, and for other panels
        // this adds nothing.
        for (RectSpec rect : rectsForPanel(screen, context, definition.panelId())) {
            minX = Math.min(minX, rect.x());
            minY = Math.min(minY, rect.y());
            maxX = Math.max(maxX, rect.x() + rect.width());
            maxY = Math.max(maxY, rect.y() + rect.height());
        }

        // No mapped slot and no widget rect leaves minX untouched. A 16x16 box at the origin is
        // returned so callers never get empty or inverted bounds.
        if (minX == Integer.MAX_VALUE) {
            return new Bounds(0, 0, SLOT_SIZE, SLOT_SIZE);
        }
        return new Bounds(minX, minY, maxX, maxY);
    }

    /**
     * The minimum corner stays at the raw minimum, and only the far edges grow with the projected
     * offsets of slots and widgets. Projected sizes are never scaled, only positions, so extra
     * spacing enlarges the panel by exactly the gaps it adds.
     */
    public Bounds projectedBounds(AbstractContainerScreen<?> screen, UniversalGuiContext context, UniversalPanelDefinition definition) {
        Bounds raw = rawBounds(screen, context, definition);
        // Merchant offers and details panels keep raw offsets on both axes, so their size matches
        // rawBounds.
        boolean fixedMerchantProjection = usesFixedMerchantProjection(screen, definition);
        // The grindstone utility panel keeps raw X offsets but still projects Y.
        boolean fixedHorizontalProjection = usesFixedHorizontalProjection(screen, definition);
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;

        for (int slotIndex : definition.slotIndices()) {
            UniversalGuiContext.SlotMapping mapping = context.getSlotMapping(slotIndex);
            if (mapping == null) {
                continue;
            }
            // With a fixed projection the slot's own effective offset is used, clamped at 0.
            // Otherwise the cluster-aware projection runs, and it recomputes rawBounds inside each
            // call.
            int relativeX = (fixedMerchantProjection || fixedHorizontalProjection)
                ? Math.max(0, effectiveSlotBaseRect(screen, context, definition, slotIndex, mapping).x() - raw.minX())
                : projectSlotRelativeX(screen, context, definition, slotIndex, mapping);
            int relativeY = fixedMerchantProjection
                ? Math.max(0, effectiveSlotBaseRect(screen, context, definition, slotIndex, mapping).y() - raw.minY())
                : projectSlotRelativeY(screen, context, definition, slotIndex, mapping);
            maxX = Math.max(maxX, raw.minX() + relativeX + SLOT_SIZE);
            maxY = Math.max(maxY, raw.minY() + relativeY + SLOT_SIZE);
        }

        for (RectSpec rect : rectsForPanel(screen, context, definition.panelId())) {
            // The enchanting book preview gets its own position from the projected item and lapis
            // slots and bypasses the normal axis mapping.
            RectSpec projectedSpecialRect = projectedSpecialRect(screen, context, definition, raw, rect);
            if (projectedSpecialRect != null) {
                // Widths and heights below 1 are counted as 1, so zero-size rects still reach past
                // the minimum corner.
                maxX = Math.max(maxX, raw.minX() + projectedSpecialRect.x() + Math.max(1, projectedSpecialRect.width()));
                maxY = Math.max(maxY, raw.minY() + projectedSpecialRect.y() + Math.max(1, projectedSpecialRect.height()));
                continue;
            }
            int relativeX = (fixedMerchantProjection || fixedHorizontalProjection)
                ? Math.max(0, rect.x() - raw.minX())
                : projectRelativeX(screen, context, definition, raw, rect.x());
            // Horse utility widgets such as the entity preview keep their raw X offset even though
            // Y is projected.
            if (usesFixedAnimalPreviewProjection(screen, definition)) {
                relativeX = Math.max(0, rect.x() - raw.minX());
            }
            int relativeY = fixedMerchantProjection
                ? Math.max(0, rect.y() - raw.minY())
                : projectRelativeY(screen, context, definition, raw, rect.y());
            int width = rect.width();
            int height = rect.height();
            maxX = Math.max(maxX, raw.minX() + relativeX + Math.max(1, width));
            maxY = Math.max(maxY, raw.minY() + relativeY + Math.max(1, height));
        }

        // The grindstone frame depends on the projected positions of both inputs, so its projected
        // extent is added separately. The raw decoration rects above do not grow when Y spacing
        // grows.
        if (screen instanceof GrindstoneScreen && definition != null && "universal.utility".equals(definition.panelId())) {
            ProjectedRect grindstoneDecoration = projectedGrindstoneDecorationRect(screen, context, definition, raw);
            if (grindstoneDecoration != null) {
                maxX = Math.max(maxX, raw.minX() + grindstoneDecoration.maxXExclusive());
                maxY = Math.max(maxY, raw.minY() + grindstoneDecoration.maxYExclusive());
            }
        }

        // Both maxima stay at MIN_VALUE only when nothing was measured, and then raw already holds
        // the default 16x16 box.
        if (maxX == Integer.MIN_VALUE || maxY == Integer.MIN_VALUE) {
            return raw;
        }
        return new Bounds(raw.minX(), raw.minY(), maxX, maxY);
    }

    /**
     * Returns the rect as an offset from the panel's raw minimum in projected space, with the same
     * axis rules as projectedBounds. Size is kept, clamped to at least 1.
     */
    public RectSpec projectRect(AbstractContainerScreen<?> screen, UniversalGuiContext context, UniversalPanelDefinition definition, RectSpec rect) {
        Bounds rawBounds = rawBounds(screen, context, definition);
        RectSpec projectedSpecialRect = projectedSpecialRect(screen, context, definition, rawBounds, rect);
        if (projectedSpecialRect != null) {
            return projectedSpecialRect;
        }
        boolean fixedMerchantProjection = usesFixedMerchantProjection(screen, definition);
        boolean fixedHorizontalProjection = usesFixedHorizontalProjection(screen, definition);
        int relativeX = (fixedMerchantProjection || fixedHorizontalProjection)
            ? Math.max(0, rect.x() - rawBounds.minX())
            : projectRelativeX(screen, context, definition, rawBounds, rect.x());
        // Same horse override as in projectedBounds, so widget placement and bounds agree.
        if (usesFixedAnimalPreviewProjection(screen, definition)) {
            relativeX = Math.max(0, rect.x() - rawBounds.minX());
        }
        int relativeY = fixedMerchantProjection
            ? Math.max(0, rect.y() - rawBounds.minY())
            : projectRelativeY(screen, context, definition, rawBounds, rect.y());
        int width = Math.max(1, rect.width());
        int height = Math.max(1, rect.height());
        return new RectSpec(relativeX, relativeY, width, height);
    }

    /**
     * Public entry that recomputes rawBounds for each call. Callers projecting many values pay
     * that cost each time.
     */
    public int projectRelativeX(AbstractContainerScreen<?> screen, UniversalGuiContext context, UniversalPanelDefinition definition, int rawX) {
        return projectRelativeX(screen, context, definition, rawBounds(screen, context, definition), rawX);
    }

    public int projectRelativeY(AbstractContainerScreen<?> screen, UniversalGuiContext context, UniversalPanelDefinition definition, int rawY) {
        return projectRelativeY(screen, context, definition, rawBounds(screen, context, definition), rawY);
    }

    /**
     * Runs the slot-specific chain in projectSlotRelativeAxis, so loom, horse and bridged slots
     * get their special handling, unlike projectRelativeX.
     */
    public int projectSlotRelativeX(AbstractContainerScreen<?> screen, UniversalGuiContext context, UniversalPanelDefinition definition, int slotIndex,
                                    UniversalGuiContext.SlotMapping mapping) {
        return projectSlotRelativeAxis(screen, context, definition, rawBounds(screen, context, definition), slotIndex, mapping, true);
    }

    public int projectSlotRelativeY(AbstractContainerScreen<?> screen, UniversalGuiContext context, UniversalPanelDefinition definition, int slotIndex,
                                    UniversalGuiContext.SlotMapping mapping) {
        return projectSlotRelativeAxis(screen, context, definition, rawBounds(screen, context, definition), slotIndex, mapping, false);
    }

    /**
     * Collects raw widget rects in screen-local coordinates for the screen type. Only the utility
     * and the two merchant panel ids get rects, and every other id returns an empty list. The
     * instanceof checks are independent, so a screen matching several types would get all their
     * rects.
     */
    public List<RectSpec> rectsForPanel(AbstractContainerScreen<?> screen, UniversalGuiContext context, String logicalPanelId) {
        if (!"universal.utility".equals(logicalPanelId)
            && !"universal.merchant.offers".equals(logicalPanelId)
            && !"universal.merchant.details".equals(logicalPanelId)) {
            return List.of();
        }

        List<RectSpec> rects = new ArrayList<>();

        // The furnace, blast furnace and smoker share the same two fixed rects.
        if (screen instanceof FurnaceScreen || screen instanceof BlastFurnaceScreen || screen instanceof SmokerScreen) {
            rects.add(new RectSpec(79, 34, 24, 17));
            rects.add(new RectSpec(56, 36, 14, 14));
        }
        if (screen instanceof BrewingStandScreen) {
            // Brewing rects come from the brewing layout support, so they follow any layout
            // changes it makes to the stand.
            UniversalBrewingLayoutSupport.BrewingLayout layout = UniversalBrewingLayoutSupport.resolve(screen, context);
            rects.add(layout.progressRect());
            rects.add(layout.fuelRect());
            rects.add(layout.bubbleRect());
            rects.add(layout.recipeTriggerRect());
        }
        if (screen instanceof EnchantmentScreen) {
            rects.add(ENCHANT_BOOK_PREVIEW_RECT);
            rects.add(new RectSpec(60, 14, 108, 19));
            rects.add(new RectSpec(60, 33, 108, 19));
            rects.add(new RectSpec(60, 52, 108, 19));
        }
        if (screen instanceof StonecutterScreen) {
            UniversalSemanticSelectionSupport.SelectionLayout layout = UniversalSemanticSelectionSupport.resolve(screen);
            rects.add(new RectSpec(layout.listX(), layout.listY(), layout.listWidth(), layout.listHeight()));
            rects.add(new RectSpec(layout.scrollX(), layout.scrollY(), layout.scrollWidth(), layout.scrollHeight()));
        }
        if (screen instanceof LoomScreen) {
            UniversalSemanticSelectionSupport.SelectionLayout layout = UniversalSemanticSelectionSupport.resolve(screen);
            rects.add(new RectSpec(layout.listX(), layout.listY(), layout.listWidth(), layout.listHeight()));
            rects.add(new RectSpec(layout.scrollX(), layout.scrollY(), layout.scrollWidth(), layout.scrollHeight()));
            // The loom preview sits to the right of the pattern list, shifted by the list's
            // growth, with its top from the list-centring helper.
            rects.add(new RectSpec(loomPreviewX(layout), loomPreviewY(layout), LOOM_PREVIEW_WIDTH, LOOM_PREVIEW_HEIGHT));
        }
        if (screen instanceof CartographyTableScreen) {
            rects.add(new RectSpec(67, 13, 66, 66));
        }
        if (screen instanceof HorseInventoryScreen) {
            rects.add(new RectSpec(28, 17, 53, 54));
        }
        if (screen instanceof AnvilScreen) {
            UniversalAnvilLayoutSupport.AnvilLayout layout = UniversalAnvilLayoutSupport.resolve(screen, context);
            rects.add(new RectSpec(layout.textX(), layout.textY(), layout.textWidth(), layout.textHeight()));
            rects.add(new RectSpec(layout.costX(), layout.costY(), layout.costWidth(), layout.costHeight()));
            rects.add(new RectSpec(layout.errorX(), layout.errorY(), layout.errorWidth(), layout.errorHeight()));
            // The hammer is placed from the rects already gathered plus the utility slots, so the
            // text, cost and error rects must be added before it.
            RectSpec hammer = anvilHammerRect(screen, context, rects);
            if (hammer != null) {
                rects.add(hammer);
            }
        }
        if (screen instanceof SmithingScreen) {
            UniversalSmithingLayoutSupport.SmithingLayout layout = UniversalSmithingLayoutSupport.resolve(screen, context);
            rects.add(new RectSpec(layout.previewX(), layout.previewY(), layout.previewWidth(), layout.previewHeight()));
            rects.add(new RectSpec(layout.errorX(), layout.errorY(), layout.errorWidth(), layout.errorHeight()));
            // As with the anvil, the smithing hammer is centred on the body that the preview and
            // error rects already define.
            RectSpec hammer = smithingHammerRect(screen, context, rects);
            if (hammer != null) {
                rects.add(hammer);
            }
        }
        if (screen instanceof MerchantScreen merchantScreen) {
            // The utility panel takes both merchant halves. The offers panel takes the title,
            // offers list and scroll bar.
            if ("universal.utility".equals(logicalPanelId) || "universal.merchant.offers".equals(logicalPanelId)) {
                rects.add(merchantTitleRect(merchantScreen));
                rects.add(new RectSpec(MERCHANT_OFFERS_RAW_X, MERCHANT_OFFERS_RAW_Y, MERCHANT_OFFERS_WIDTH, MERCHANT_OFFERS_HEIGHT));
                rects.add(new RectSpec(MERCHANT_SCROLL_RAW_X, MERCHANT_SCROLL_RAW_Y, MERCHANT_SCROLL_WIDTH, MERCHANT_SCROLL_HEIGHT));
            }
            // The details panel takes the progress bar, the trader name and level line, and the
            // level rect when one exists.
            if ("universal.utility".equals(logicalPanelId) || "universal.merchant.details".equals(logicalPanelId)) {
                rects.add(new RectSpec(MERCHANT_PROGRESS_RAW_X, merchantProgressRawY(merchantScreen), MERCHANT_PROGRESS_WIDTH, MERCHANT_PROGRESS_HEIGHT));
                rects.add(merchantNameRect(merchantScreen));
                RectSpec merchantLevelRect = merchantLevelRect(merchantScreen);
                if (merchantLevelRect != null) {
                    rects.add(merchantLevelRect);
                }
            }
        }
        if (screen instanceof BeaconScreen beaconScreen) {
            rects.add(beaconPrimarySectionRect(beaconScreen));
            rects.add(beaconSecondarySectionRect(beaconScreen));
            rects.add(beaconPaymentSectionRect(beaconScreen));
            // Tiers 0 to 2 are the primary tier icons and tier 3 is the secondary one, centred on
            // the secondary section.
            for (int tier = 0; tier < 4; tier++) {
                rects.add(beaconTierDecorationRect(beaconScreen, tier));
            }
            rects.add(new RectSpec(beaconConfirmButtonX(beaconScreen), BEACON_PAYMENT_BUTTON_RAW_Y, 22, 22));
            rects.add(new RectSpec(beaconCancelButtonX(beaconScreen), BEACON_PAYMENT_BUTTON_RAW_Y, 22, 22));
            for (int tier = 0; tier <= 2; tier++) {
                MobEffect[] effects = BeaconBlockEntity.f_58646_[tier];
                // Width of a centred row of n 22-pixel buttons with 2-pixel gaps. For n = 2 the
                // row is 46 wide, so buttons sit at 76 - 23 = 53 and 77.
                int width = effects.length * 22 + (effects.length - 1) * 2;
                for (int index = 0; index < effects.length; index++) {
                    int x = 76 + index * 24 - width / 2;
                    // Primary rows start at y 22 and sit 25 apart, one row per tier.
                    int y = 22 + tier * 25;
                    rects.add(new RectSpec(x, y, 22, 22));
                }
            }
            MobEffect[] secondary = BeaconBlockEntity.f_58646_[3];
            for (int index = 0; index < secondary.length; index++) {
                // Secondary buttons follow the shifted secondary section centre, not a fixed raw
                // x.
                int x = beaconSecondaryButtonX(beaconScreen, index);
                rects.add(new RectSpec(x, 47, 22, 22));
            }
            // One more button slot after the secondary effects is reserved only while the screen
            // has a primary effect selected.
            if (beaconHasUpgradeButton((BeaconScreen)screen)) {
                rects.add(new RectSpec(beaconSecondaryButtonX(beaconScreen, secondary.length), 47, 22, 22));
            }
        }
        if (screen instanceof GrindstoneScreen) {
            // The grindstone frame strips come from the two input slots' positions and are empty
            // when either input is missing.
            rects.addAll(grindstoneDecorationRects(screen, context));
            rects.add(new RectSpec(92, 31, 28, 21));
        }

        // An immutable copy, so callers cannot change the list between calls.
        return List.copyOf(rects);
    }

    /**
     * Plain proportional scaling with no clusters: each offset from the minimum corner is scaled
     * by the configured step over 18. With spacing 20 an offset of 36 becomes 40 and 10 becomes
     * 11. Sizes are only clamped to at least 1.
     */
    public RectSpec projectRect(Bounds rawBounds, RectSpec rect) {
        int relativeX = scaleSlotDeltaX(rect.x() - rawBounds.minX());
        int relativeY = scaleSlotDeltaY(rect.y() - rawBounds.minY());
        int width = Math.max(1, rect.width());
        int height = Math.max(1, rect.height());
        return new RectSpec(relativeX, relativeY, width, height);
    }

    /**
     * Any other panel on a merchant screen, and any null definition, falls back to the cluster
     * projection.
     */
    private boolean usesFixedMerchantProjection(AbstractContainerScreen<?> screen, UniversalPanelDefinition definition) {
        if (!(screen instanceof MerchantScreen) || definition == null) {
            return false;
        }
        return "universal.merchant.offers".equals(definition.panelId())
            || "universal.merchant.details".equals(definition.panelId());
    }

    private boolean usesFixedHorizontalProjection(AbstractContainerScreen<?> screen, UniversalPanelDefinition definition) {
        if (!(screen instanceof GrindstoneScreen) || definition == null) {
            return false;
        }
        return "universal.utility".equals(definition.panelId());
    }

    /**
     * True only for storage-role slots of the horse utility panel. Their X is then laid out by
     * mixedAnimalStorageRelativeX.
     */
    private boolean usesMixedAnimalHorizontalProjection(AbstractContainerScreen<?> screen, UniversalPanelDefinition definition, UniversalGuiContext.SlotMapping mapping) {
        return screen instanceof HorseInventoryScreen
            && definition != null
            && "universal.utility".equals(definition.panelId())
            && mapping != null
            && mapping.role() == UniversalSlotRole.CONTAINER_STORAGE;
    }

    private boolean usesFixedAnimalPreviewProjection(AbstractContainerScreen<?> screen, UniversalPanelDefinition definition) {
        return screen instanceof HorseInventoryScreen
            && definition != null
            && "universal.utility".equals(definition.panelId());
    }

    /**
     * True for output-role slots of the loom utility panel, whose Y offset is then kept raw. An
     * index outside the menu's slot list returns false.
     */
    private boolean usesFixedVerticalSlotProjection(AbstractContainerScreen<?> screen, UniversalPanelDefinition definition, int slotIndex, UniversalGuiContext.SlotMapping mapping) {
        if (!(screen instanceof LoomScreen) || definition == null || mapping == null || !"universal.utility".equals(definition.panelId())) {
            return false;
        }
        if (slotIndex < 0 || slotIndex >= screen.m_6262_().f_38839_.size()) {
            return false;
        }
        Slot slot = screen.m_6262_().f_38839_.get(slotIndex);
        return mapping.role() == UniversalSlotRole.OUTPUT;
    }

    private int projectRelativeX(AbstractContainerScreen<?> screen, UniversalGuiContext context, UniversalPanelDefinition definition, Bounds rawBounds, int rawX) {
        return projectRelativeAxis(screen, context, definition, rawBounds, rawX, true);
    }

    private int projectRelativeY(AbstractContainerScreen<?> screen, UniversalGuiContext context, UniversalPanelDefinition definition, Bounds rawBounds, int rawY) {
        return projectRelativeAxis(screen, context, definition, rawBounds, rawY, false);
    }

    // Maps a raw coordinate onto the projected axis, shifting it by the extra span gained by every slot cluster before it.
    private int projectRelativeAxis(AbstractContainerScreen<?> screen, UniversalGuiContext context, UniversalPanelDefinition definition,
                                    Bounds rawBounds, int rawCoordinate, boolean horizontal) {
        int rawMin = horizontal ? rawBounds.minX() : rawBounds.minY();
        int rawRelative = rawCoordinate - rawMin;
        // A coordinate at or before the raw minimum is clamped to 0, so nothing projects to a
        // negative offset.
        if (rawRelative <= 0) {
            return 0;
        }

        List<AxisCluster> clusters = axisClusters(screen, context, definition, rawBounds, horizontal);
        if (clusters.isEmpty()) {
            // Without slots there is nothing to stretch, and the raw offset is returned unchanged.
            return rawRelative;
        }

        int accumulatedExpansion = 0;
        for (AxisCluster cluster : clusters) {
            // A point before a cluster moves only by the growth of the clusters already passed.
            if (rawRelative < cluster.start()) {
                return rawRelative + accumulatedExpansion;
            }
            if (rawRelative <= cluster.end()) {
                // A point inside a cluster is mapped slot by slot from the cluster start, plus the
                // growth carried in from earlier clusters.
                return cluster.start() + accumulatedExpansion + projectWithinCluster(cluster, rawRelative - cluster.start(), horizontal);
            }
            // Example: a cluster with starts 0 and 18 spans 34 raw. At spacing 20 it projects to
            // 20 + 16 = 36, so points past it shift by 2, and raw 50 becomes 52.
            accumulatedExpansion += projectedClusterSpan(cluster, horizontal) - rawClusterSpan(cluster);
        }
        return rawRelative + accumulatedExpansion;
    }

    /**
     * The special cases are checked in a fixed order, and the first that applies wins: loom output
     * Y, horse storage X, the loom third slot's X, bridged slots, then the general axis mapping.
     * Reordering them changes which rule a slot gets.
     */
    private int projectSlotRelativeAxis(AbstractContainerScreen<?> screen, UniversalGuiContext context, UniversalPanelDefinition definition,
                                        Bounds rawBounds, int slotIndex, UniversalGuiContext.SlotMapping mapping, boolean horizontal) {
        if (mapping == null) {
            return 0;
        }
        SlotBaseRect slotRect = effectiveSlotBaseRect(screen, context, definition, slotIndex, mapping);
        int rawCoordinate = horizontal ? slotRect.x() : slotRect.y();
        int rawMin = horizontal ? rawBounds.minX() : rawBounds.minY();
        int rawRelative = rawCoordinate - rawMin;
        // Slots at the raw minimum stay at 0 before any special case, so the first slot of a panel
        // never moves.
        if (rawRelative <= 0) {
            return 0;
        }

        if (!horizontal && usesFixedVerticalSlotProjection(screen, definition, slotIndex, mapping)) {
            return rawRelative;
        }

        if (horizontal && usesMixedAnimalHorizontalProjection(screen, definition, mapping)) {
            return mixedAnimalStorageRelativeX(screen, context, definition, slotRect, rawBounds);
        }

        // Returns non-null only for the loom's third container slot on X, and that slot is then
        // centred on its two projected neighbours.
        Integer dependentProjection = dependentSlotRelativeAxis(screen, context, definition, rawBounds, slotIndex, mapping, horizontal);
        if (dependentProjection != null) {
            return dependentProjection;
        }

        // Returns non-null only for a middle slot packed more tightly than 18 to both neighbours,
        // and interpolates between them.
        Integer bridgedProjection = bridgeSlotRelativeAxis(screen, context, definition, rawBounds, rawCoordinate, horizontal);
        if (bridgedProjection != null) {
            return bridgedProjection;
        }

        return projectRelativeAxis(screen, context, definition, rawBounds, rawCoordinate, horizontal);
    }

    /**
     * localRaw is measured from the cluster start, which equals the first sorted start, so
     * subtracting firstStart puts both on the same origin. Slot starts are scaled, while pixels
     * inside a slot keep their raw offset because slots are never resized.
     */
    private int projectWithinCluster(AxisCluster cluster, int localRaw, boolean horizontal) {
        List<Integer> slotStarts = cluster.slotStarts();
        if (slotStarts.isEmpty()) {
            return Math.max(0, localRaw);
        }

        // The config step is clamped to at least 1, so a zero or negative setting cannot collapse
        // or invert the layout.
        int configuredStep = horizontal
            ? Math.max(1, AltCoreGuiClientConfig.getUniversalSlotSpacingX())
            : Math.max(1, AltCoreGuiClientConfig.getUniversalSlotSpacingY());

        int firstStart = slotStarts.get(0);
        for (int index = 0; index < slotStarts.size(); index++) {
            int slotStart = slotStarts.get(index) - firstStart;
            // Example at spacing 20: a start 18 from the first slot becomes 20, and 36 becomes 40.
            int projectedSlotStart = scaleSlotDelta(slotStart, SLOT_SIZE + 2, configuredStep);
            if (localRaw <= slotStart + SLOT_SIZE) {
                return projectedSlotStart + Math.max(0, localRaw - slotStart);
            }
            // Anything past the last slot's right edge is clamped to that edge, which makes this
            // also the cluster's projected end.
            if (index + 1 >= slotStarts.size()) {
                return projectedSlotStart + SLOT_SIZE;
            }
            int nextSlotStart = slotStarts.get(index + 1) - firstStart;
            if (localRaw < nextSlotStart) {
                // Points in the gap between two slots are stretched proportionally to the projected gap.
                int rawGapStart = slotStart + SLOT_SIZE;
                int rawGapLength = Math.max(0, nextSlotStart - rawGapStart);
                int projectedGapStart = projectedSlotStart + SLOT_SIZE;
                int projectedNextSlotStart = scaleSlotDelta(nextSlotStart, SLOT_SIZE + 2, configuredStep);
                int projectedGapLength = Math.max(0, projectedNextSlotStart - projectedGapStart);
                // Touching or overlapping slots leave no raw gap, so the point snaps to the
                // projected gap start and no division by zero happens.
                if (rawGapLength <= 0) {
                    return projectedGapStart;
                }
                int gapDelta = localRaw - rawGapStart;
                // Example at spacing 20 with starts 0 and 18: the raw gap is 16 to 18 (length 2)
                // and the projected gap is 16 to 20 (length 4). Raw 17 maps to 16 + round(1 * 2) =
                // 18.
                return projectedGapStart + Math.round(gapDelta * ((float)projectedGapLength / (float)rawGapLength));
            }
        }
        return Math.max(0, localRaw);
    }

    /**
     * Raw axis length of a cluster, from its first start to its last start plus SLOT_SIZE.
     */
    private int rawClusterSpan(AxisCluster cluster) {
        return Math.max(0, cluster.end() - cluster.start());
    }

    /**
     * Projected length of the same cluster. Its difference from the raw span is the growth that
     * later clusters and points inherit.
     */
    private int projectedClusterSpan(AxisCluster cluster, boolean horizontal) {
        if (cluster.slotStarts().isEmpty()) {
            return rawClusterSpan(cluster);
        }
        int localRawEnd = Math.max(0, cluster.end() - cluster.start());
        return projectWithinCluster(cluster, localRawEnd, horizontal);
    }

    // A slot squeezed between two neighbours closer than one vanilla step is interpolated between their projected positions.
    private Integer bridgeSlotRelativeAxis(AbstractContainerScreen<?> screen, UniversalGuiContext context, UniversalPanelDefinition definition,
                                           Bounds rawBounds, int rawCoordinate, boolean horizontal) {
        int rawMin = horizontal ? rawBounds.minX() : rawBounds.minY();
        int rawRelative = rawCoordinate - rawMin;
        // Uses the same clusters and the same carried growth as projectRelativeAxis, so bridged
        // slots line up with their projected neighbours.
        List<AxisCluster> clusters = axisClusters(screen, context, definition, rawBounds, horizontal);
        if (clusters.isEmpty()) {
            return null;
        }

        int accumulatedExpansion = 0;
        for (AxisCluster cluster : clusters) {
            if (rawRelative < cluster.start()) {
                return null;
            }
            // Clusters fully before the slot only add their growth. A cluster starting after the
            // slot means the slot belongs to none, and null is returned.
            if (rawRelative > cluster.end()) {
                accumulatedExpansion += projectedClusterSpan(cluster, horizontal) - rawClusterSpan(cluster);
                continue;
            }

            List<Integer> starts = cluster.slotStarts();
            // The slot's start must be one of the merged band starts. A start folded into a
            // neighbour's band, or the first or last start of the cluster, is not bridged.
            int index = starts.indexOf(rawRelative);
            if (index <= 0 || index >= starts.size() - 1) {
                return null;
            }

            int previous = starts.get(index - 1);
            int next = starts.get(index + 1);
            // Bridging applies only when both neighbours are closer than 18. A regularly spaced
            // slot is left to the general mapping.
            if (rawRelative - previous >= SLOT_SIZE + 2 || next - rawRelative >= SLOT_SIZE + 2) {
                return null;
            }

            int firstStart = starts.get(0);
            int configuredStep = horizontal
                ? Math.max(1, AltCoreGuiClientConfig.getUniversalSlotSpacingX())
                : Math.max(1, AltCoreGuiClientConfig.getUniversalSlotSpacingY());
            int projectedPrevious = cluster.start() + accumulatedExpansion + scaleSlotDelta(previous - firstStart, SLOT_SIZE + 2, configuredStep);
            int projectedNext = cluster.start() + accumulatedExpansion + scaleSlotDelta(next - firstStart, SLOT_SIZE + 2, configuredStep);
            // Example at spacing 20 with starts 0, 12 and 24 from a cluster at 0: the previous
            // slot projects to 0 and the next to round(24 * 20 / 18) = 27. Progress is 12 / 24 =
            // 0.5, so the slot lands at round(13.5) = 14.
            float progress = (rawRelative - previous) / (float)Math.max(1, next - previous);
            return Math.round(projectedPrevious + (projectedNext - projectedPrevious) * progress);
        }
        return null;
    }

    private Integer dependentSlotRelativeAxis(AbstractContainerScreen<?> screen, UniversalGuiContext context, UniversalPanelDefinition definition,
                                              Bounds rawBounds, int slotIndex, UniversalGuiContext.SlotMapping mapping, boolean horizontal) {
        if (!(screen instanceof LoomScreen) || definition == null || mapping == null || !"universal.utility".equals(definition.panelId())) {
            return null;
        }
        if (slotIndex < 0 || slotIndex >= screen.m_6262_().f_38839_.size()) {
            return null;
        }
        Slot slot = screen.m_6262_().f_38839_.get(slotIndex);
        // Only the slot whose m_150661_() index is 2 is centred, and every other loom slot uses
        // the general chain.
        if (slot.m_150661_() != 2) {
            return null;
        }

        // Vertically the slot keeps its normal projection. Only X is derived from the inputs.
        if (!horizontal) {
            return null;
        }

        // The loom's third container slot is centred between the first two input slots.
        SlotBaseRect leftInput = resolveContainerSlotRect(screen, context, 0);
        SlotBaseRect rightInput = resolveContainerSlotRect(screen, context, 1);
        if (leftInput == null || rightInput == null) {
            return null;
        }

        int leftRelativeX = projectRelativeAxis(screen, context, definition, rawBounds, leftInput.x(), true);
        int rightRelativeX = projectRelativeAxis(screen, context, definition, rawBounds, rightInput.x(), true);
        // Example: inputs projected to X 0 and 40 have centres 8 and 48, so the midpoint is 28 and
        // the slot's left edge is 28 - 8 = 20.
        int midpointX = Math.round((((float) leftRelativeX + SLOT_SIZE / 2f) + ((float) rightRelativeX + SLOT_SIZE / 2f)) / 2f);
        return midpointX - (SLOT_SIZE / 2);
    }

    /**
     * Builds one AxisCluster per 2D slot cluster, with offsets taken from the raw minimum on the
     * chosen axis. start is the smallest slot offset and end is the largest plus SLOT_SIZE.
     * Clusters found in 2D can overlap when seen along a single axis.
     */
    private List<AxisCluster> axisClusters(AbstractContainerScreen<?> screen, UniversalGuiContext context, UniversalPanelDefinition definition,
                                           Bounds rawBounds, boolean horizontal) {
        List<SlotBaseRect> slotRects = new ArrayList<>();
        for (int slotIndex : definition.slotIndices()) {
            UniversalGuiContext.SlotMapping mapping = context.getSlotMapping(slotIndex);
            if (mapping == null) {
                continue;
            }
            slotRects.add(effectiveSlotBaseRect(screen, context, definition, slotIndex, mapping));
        }
        if (slotRects.isEmpty()) {
            return List.of();
        }

        List<List<SlotBaseRect>> clustered = clusterSlotRects(slotRects);
        List<AxisCluster> out = new ArrayList<>();
        int rawMin = horizontal ? rawBounds.minX() : rawBounds.minY();
        for (List<SlotBaseRect> cluster : clustered) {
            List<Integer> slotStarts = new ArrayList<>();
            int start = Integer.MAX_VALUE;
            int end = Integer.MIN_VALUE;
            for (SlotBaseRect slotRect : cluster) {
                // Effective positions are used, so moved horse storage slots cluster where they
                // are drawn.
                int axisStart = (horizontal ? slotRect.x() : slotRect.y()) - rawMin;
                slotStarts.add(axisStart);
                start = Math.min(start, axisStart);
                end = Math.max(end, axisStart + SLOT_SIZE);
            }
            slotStarts.sort(Integer::compareTo);
            List<Integer> uniqueStarts = new ArrayList<>();
            Integer previous = null;
            for (Integer slotStart : slotStarts) {
                // Example: sorted starts 0, 2 and 18 keep 0 and 18, because 2 lies within 8 of 0.
                // Comparison is against the last kept start, so a chain such as 0, 6 and 12 keeps
                // 0 and 12.
                if (previous != null && Math.abs(slotStart - previous) <= SLOT_AXIS_BAND_MERGE_TOLERANCE) {
                    continue;
                }
                uniqueStarts.add(slotStart);
                previous = slotStart;
            }
            out.add(new AxisCluster(start, end, List.copyOf(uniqueStarts)));
        }
        // The cluster walks depend on ascending start order to carry growth forward.
        out.sort((left, right) -> Integer.compare(left.start(), right.start()));
        return out;
    }

    /**
     * Flood fill over isAdjacent: each unvisited rect seeds a cluster, and its neighbours, their
     * neighbours and so on join it. Every rect ends up in exactly one cluster. Each step scans the
     * whole list, so the cost grows with the square of the slot count.
     */
    private List<List<SlotBaseRect>> clusterSlotRects(List<SlotBaseRect> slotRects) {
        List<List<SlotBaseRect>> clusters = new ArrayList<>();
        boolean[] visited = new boolean[slotRects.size()];
        for (int startIndex = 0; startIndex < slotRects.size(); startIndex++) {
            if (visited[startIndex]) {
                continue;
            }
            visited[startIndex] = true;
            List<SlotBaseRect> cluster = new ArrayList<>();
            List<Integer> pending = new ArrayList<>();
            pending.add(startIndex);
            for (int cursor = 0; cursor < pending.size(); cursor++) {
                int currentIndex = pending.get(cursor);
                SlotBaseRect current = slotRects.get(currentIndex);
                cluster.add(current);
                for (int candidateIndex = 0; candidateIndex < slotRects.size(); candidateIndex++) {
                    if (visited[candidateIndex]) {
                        continue;
                    }
                    SlotBaseRect candidate = slotRects.get(candidateIndex);
                    if (isAdjacent(current, candidate)) {
                        // Marking a rect visited when it is queued, not when it is taken out,
                        // keeps it from joining the same or another cluster twice.
                        visited[candidateIndex] = true;
                        pending.add(candidateIndex);
                    }
                }
            }
            clusters.add(cluster);
        }
        return clusters;
    }

    /**
     * Two rects count as neighbours whenever both their X and Y differ by at most 24, which also
     * covers diagonal neighbours in a grid.
     */
    private boolean isAdjacent(SlotBaseRect left, SlotBaseRect right) {
        int dx = Math.abs(left.x() - right.x());
        int dy = Math.abs(left.y() - right.y());
        return (dx <= SLOT_CLUSTER_ADJACENT_DELTA && dy <= SLOT_CLUSTER_AXIS_TOLERANCE)
            || (dy <= SLOT_CLUSTER_ADJACENT_DELTA && dx <= SLOT_CLUSTER_AXIS_TOLERANCE)
            || (dx <= SLOT_CLUSTER_ADJACENT_DELTA && dy <= SLOT_CLUSTER_ADJACENT_DELTA);
    }

    /**
     * Storage starts at its raw offset from the panel's minimum, and only distances inside the
     * storage block are scaled. Example at spacing 20: storage minX 85, panel minX 28 and slot x
     * 103 give 57 + 20 = 77.
     */
    private int mixedAnimalStorageRelativeX(AbstractContainerScreen<?> screen, UniversalGuiContext context, UniversalPanelDefinition definition,
                                            SlotBaseRect slotRect, Bounds rawBounds) {
        Bounds storageBounds = effectiveAnimalStorageRawBounds(screen, context, definition);
        if (storageBounds == null) {
            // Without any storage slot the raw offset of the slot is used, clamped at 0.
            return Math.max(0, slotRect.x() - rawBounds.minX());
        }

        int storageLeft = Math.max(0, storageBounds.minX() - rawBounds.minX());
        int internalDelta = Math.max(0, slotRect.x() - storageBounds.minX());
        return storageLeft + scaleSlotDeltaX(internalDelta);
    }

    /**
     * Bounds of the storage-role slots at their effective, moved positions, or null when the panel
     * has none.
     */
    private Bounds effectiveAnimalStorageRawBounds(AbstractContainerScreen<?> screen, UniversalGuiContext context, UniversalPanelDefinition definition) {
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;

        for (int slotIndex : definition.slotIndices()) {
            UniversalGuiContext.SlotMapping mapping = context.getSlotMapping(slotIndex);
            if (mapping == null || mapping.role() != UniversalSlotRole.CONTAINER_STORAGE) {
                continue;
            }
            SlotBaseRect slotRect = effectiveSlotBaseRect(screen, context, definition, slotIndex, mapping);
            minX = Math.min(minX, slotRect.x());
            minY = Math.min(minY, slotRect.y());
            maxX = Math.max(maxX, slotRect.x() + SLOT_SIZE);
            maxY = Math.max(maxY, slotRect.y() + SLOT_SIZE);
        }

        if (minX == Integer.MAX_VALUE || minY == Integer.MAX_VALUE) {
            return null;
        }
        return new Bounds(minX, minY, maxX, maxY);
    }

    /**
     * Projected version of the grindstone frame: X keeps raw offsets, while the inputs' Y values
     * are projected, so the frame stretches with vertical spacing. It returns only the outer
     * exclusive extents that projectedBounds needs, not the three separate strips.
     */
    private ProjectedRect projectedGrindstoneDecorationRect(AbstractContainerScreen<?> screen, UniversalGuiContext context, UniversalPanelDefinition definition, Bounds rawBounds) {
        SlotBaseRect topInput = resolveContainerSlotRect(screen, context, 0);
        SlotBaseRect bottomInput = resolveContainerSlotRect(screen, context, 1);
        if (topInput == null || bottomInput == null) {
            return null;
        }

        // X stays raw here, matching the fixed horizontal projection used for the grindstone
        // utility panel.
        int topInputRelativeX = Math.max(0, topInput.x() - rawBounds.minX());
        int topInputRelativeY = projectRelativeY(screen, context, definition, rawBounds, topInput.y());
        int bottomInputRelativeY = projectRelativeY(screen, context, definition, rawBounds, bottomInput.y());

        int centerX = topInputRelativeX - GRINDSTONE_CENTER_PADDING;
        int centerTopY = Math.max(0, topInputRelativeY - GRINDSTONE_CENTER_PADDING);
        // The centre column covers both inputs with 4 pixels of padding above and below, at the
        // projected distance between them.
        int centerHeight = bottomInputRelativeY + SLOT_SIZE - topInputRelativeY + GRINDSTONE_CENTER_PADDING * 2;
        int centerWidth = SLOT_SIZE + GRINDSTONE_CENTER_PADDING * 2;
        int sideTopY = topInputRelativeY + GRINDSTONE_CENTER_PADDING * 2;
        int leftX = centerX - GRINDSTONE_SIDE_WIDTH;
        int rightXExclusive = centerX + centerWidth + GRINDSTONE_SIDE_WIDTH;
        int bottomYExclusive = sideTopY + centerHeight;
        return new ProjectedRect(leftX, centerTopY, rightXExclusive, bottomYExclusive);
    }

    /**
     * Applies only to the enchanting utility panel. Every other rect and screen returns null so
     * callers fall back to normal projection.
     */
    private RectSpec projectedSpecialRect(AbstractContainerScreen<?> screen, UniversalGuiContext context,
                                          UniversalPanelDefinition definition, Bounds rawBounds, RectSpec rect) {
        if (!(screen instanceof EnchantmentScreen) || definition == null || !"universal.utility".equals(definition.panelId())) {
            return null;
        }
        // Container slots 0 and 1 are the item and lapis slots here. Without either, the book
        // keeps its normal projection.
        SlotBaseRect itemSlot = resolveContainerSlotRect(screen, context, 0);
        SlotBaseRect lapisSlot = resolveContainerSlotRect(screen, context, 1);
        if (itemSlot == null || lapisSlot == null) {
            return null;
        }

        int itemRelativeX = projectRelativeX(screen, context, definition, rawBounds, itemSlot.x());
        int itemRelativeY = projectRelativeY(screen, context, definition, rawBounds, itemSlot.y());
        int lapisRelativeX = projectRelativeX(screen, context, definition, rawBounds, lapisSlot.x());
        int lapisRelativeY = projectRelativeY(screen, context, definition, rawBounds, lapisSlot.y());

        // Example: both slots projected to Y 47 put the book's top at 47 - 33 = 14.
        int anchorTop = Math.min(itemRelativeY, lapisRelativeY) - ENCHANT_ANCHOR_TOP_OFFSET_Y;
        // Example: slots at X 14 and 34 have centres 22 and 42, so the midpoint is 32 and the
        // book's left edge is 32 - 19 = 13.
        int midpointX = Math.round((((float)itemRelativeX + SLOT_SIZE / 2f) + ((float)lapisRelativeX + SLOT_SIZE / 2f)) / 2f);

        // The book preview is kept centred above the item and lapis slots.
        if (ENCHANT_BOOK_PREVIEW_RECT.equals(rect)) {
            return new RectSpec(midpointX - ENCHANT_BOOK_CENTER_OFFSET_X, anchorTop, ENCHANT_BOOK_PREVIEW_RECT.width(), ENCHANT_BOOK_PREVIEW_RECT.height());
        }
        return null;
    }

    /**
     * Public hammer lookup. It uses a separate rect list that never contains a hammer, so the
     * hammer cannot feed into its own position.
     */
    public RectSpec anvilHammerRect(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
        return anvilHammerRect(screen, context, rectsForPanelWithoutHammer(screen, context));
    }

    public RectSpec smithingHammerRect(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
        return smithingHammerRect(screen, context, rectsForPanelWithoutHammer(screen, context));
    }

    /**
     * Horizontal form of scaleSlotDelta with the configured X spacing, clamped to at least 1.
     */
    private int scaleSlotDeltaX(int delta) {
        return scaleSlotDelta(delta, SLOT_SIZE + 2, Math.max(1, AltCoreGuiClientConfig.getUniversalSlotSpacingX()));
    }

    private int scaleSlotDeltaY(int delta) {
        return scaleSlotDelta(delta, SLOT_SIZE + 2, Math.max(1, AltCoreGuiClientConfig.getUniversalSlotSpacingY()));
    }

    // Rescales a distance measured in vanilla slot steps to the configured slot spacing.
    private int scaleSlotDelta(int delta, int vanillaStep, int configuredStep) {
        if (delta <= 0) {
            return 0;
        }
        if (vanillaStep <= 0) {
            return delta;
        }
        if (configuredStep == vanillaStep) {
            return delta;
        }
        // Exact multiples of 18 scale without float rounding, so at spacing 20 every whole grid
        // step grows by exactly 2.
        if (delta % vanillaStep == 0) {
            return (delta / vanillaStep) * configuredStep;
        }
        // Other distances scale proportionally and round. At spacing 20, 10 becomes round(11.11) =
        // 11.
        return Math.max(0, Math.round(delta * ((float)configuredStep / (float)vanillaStep)));
    }

    private int loomPreviewX(UniversalSemanticSelectionSupport.SelectionLayout layout) {
        // The preview keeps its raw x of 135 and moves right by however much the selection list
        // has grown.
        return LOOM_PREVIEW_X + UniversalSemanticSelectionSupport.attachedRightGrowthFromLegacy(layout);
    }

    private int loomPreviewY(UniversalSemanticSelectionSupport.SelectionLayout layout) {
        return UniversalSemanticSelectionSupport.centerBlockTopInList(layout, 64);
    }

    private int minimumPreviewSlotGapX() {
        return PREVIEW_BLOCK_GAP;
    }

    private RectSpec anvilHammerRect(AbstractContainerScreen<?> screen, UniversalGuiContext context, List<RectSpec> rects) {
        return leftDecorationRect(screen, context, 0, ANVIL_HAMMER_WIDTH, ANVIL_HAMMER_HEIGHT, rects);
    }

    private RectSpec smithingHammerRect(AbstractContainerScreen<?> screen, UniversalGuiContext context, List<RectSpec> rects) {
        return leftDecorationRect(screen, context, 0, SMITHING_HAMMER_WIDTH, SMITHING_HAMMER_HEIGHT, rects);
    }

    /**
     * Places a decoration of the given size just left of a container slot, separated by
     * DECORATION_GAP, and centred on the utility body vertically. Example: slot x 27 and width 30
     * give x = 27 - 4 - 30 = -7. Body minY 10, height 50 and decoration height 29 give y = 10 + 10
     * = 20. Returns null without the slot or the body.
     */
    private RectSpec leftDecorationRect(AbstractContainerScreen<?> screen, UniversalGuiContext context, int containerSlot, int width, int height, List<RectSpec> rects) {
        SlotBaseRect firstSlot = resolveContainerSlotRect(screen, context, containerSlot);
        Bounds bodyBounds = utilityBodyBounds(context, rects);
        if (firstSlot == null || bodyBounds == null) {
            return null;
        }
        int x = firstSlot.x() - DECORATION_GAP - width;
        // Integer division rounds the centring down, and a decoration taller than the body is
        // pinned to the body's top rather than rising above it.
        int y = bodyBounds.minY() + Math.max(0, (bodyBounds.height() - height) / 2);
        return new RectSpec(x, y, width, height);
    }

    /**
     * Builds the rect list for hammer placement: widget rects of every screen type except the
     * hammers, with no filter by panel id. The list is mutable and new on each call.
     */
    private List<RectSpec> rectsForPanelWithoutHammer(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
        List<RectSpec> rects = new ArrayList<>();

        if (screen instanceof FurnaceScreen || screen instanceof BlastFurnaceScreen || screen instanceof SmokerScreen) {
            rects.add(new RectSpec(79, 34, 24, 17));
            rects.add(new RectSpec(56, 36, 14, 14));
        }
        if (screen instanceof BrewingStandScreen) {
            rects.add(new RectSpec(97, 16, 9, 28));
            rects.add(new RectSpec(60, 44, 18, 4));
            rects.add(new RectSpec(63, 14, 12, 29));
            rects.add(new RectSpec(92, 17, 20, 29));
        }
        if (screen instanceof EnchantmentScreen) {
            rects.add(ENCHANT_BOOK_PREVIEW_RECT);
            rects.add(new RectSpec(60, 14, 108, 19));
            rects.add(new RectSpec(60, 33, 108, 19));
            rects.add(new RectSpec(60, 52, 108, 19));
        }
        if (screen instanceof StonecutterScreen) {
            UniversalSemanticSelectionSupport.SelectionLayout layout = UniversalSemanticSelectionSupport.resolve(screen);
            rects.add(new RectSpec(layout.listX(), layout.listY(), layout.listWidth(), layout.listHeight()));
            rects.add(new RectSpec(layout.scrollX(), layout.scrollY(), layout.scrollWidth(), layout.scrollHeight()));
        }
        if (screen instanceof LoomScreen) {
            UniversalSemanticSelectionSupport.SelectionLayout layout = UniversalSemanticSelectionSupport.resolve(screen);
            rects.add(new RectSpec(layout.listX(), layout.listY(), layout.listWidth(), layout.listHeight()));
            rects.add(new RectSpec(layout.scrollX(), layout.scrollY(), layout.scrollWidth(), layout.scrollHeight()));
            rects.add(new RectSpec(loomPreviewX(layout), loomPreviewY(layout), LOOM_PREVIEW_WIDTH, LOOM_PREVIEW_HEIGHT));
        }
        if (screen instanceof CartographyTableScreen) {
            rects.add(new RectSpec(67, 13, 66, 66));
        }
        if (screen instanceof AnvilScreen) {
            UniversalAnvilLayoutSupport.AnvilLayout layout = UniversalAnvilLayoutSupport.resolve(screen, context);
            rects.add(new RectSpec(layout.textX(), layout.textY(), layout.textWidth(), layout.textHeight()));
            rects.add(new RectSpec(layout.costX(), layout.costY(), layout.costWidth(), layout.costHeight()));
            rects.add(new RectSpec(layout.errorX(), layout.errorY(), layout.errorWidth(), layout.errorHeight()));
        }
        if (screen instanceof SmithingScreen) {
            UniversalSmithingLayoutSupport.SmithingLayout layout = UniversalSmithingLayoutSupport.resolve(screen, context);
            rects.add(new RectSpec(layout.previewX(), layout.previewY(), layout.previewWidth(), layout.previewHeight()));
            rects.add(new RectSpec(layout.errorX(), layout.errorY(), layout.errorWidth(), layout.errorHeight()));
        }
        // Unlike rectsForPanel, both merchant halves are always included because no panel id is
        // given.
        if (screen instanceof MerchantScreen merchantScreen) {
            rects.add(new RectSpec(MERCHANT_OFFERS_RAW_X, MERCHANT_OFFERS_RAW_Y, MERCHANT_OFFERS_WIDTH, MERCHANT_OFFERS_HEIGHT));
            rects.add(new RectSpec(MERCHANT_SCROLL_RAW_X, MERCHANT_SCROLL_RAW_Y, MERCHANT_SCROLL_WIDTH, MERCHANT_SCROLL_HEIGHT));
            rects.add(new RectSpec(MERCHANT_PROGRESS_RAW_X, merchantProgressRawY(merchantScreen), MERCHANT_PROGRESS_WIDTH, MERCHANT_PROGRESS_HEIGHT));
            rects.add(merchantTitleRect(merchantScreen));
            rects.add(merchantNameRect(merchantScreen));
            RectSpec merchantLevelRect = merchantLevelRect(merchantScreen);
            if (merchantLevelRect != null) {
                rects.add(merchantLevelRect);
            }
        }
        if (screen instanceof BeaconScreen beaconScreen) {
            rects.add(beaconPrimarySectionRect(beaconScreen));
            rects.add(beaconSecondarySectionRect(beaconScreen));
            rects.add(beaconPaymentSectionRect(beaconScreen));
            for (int tier = 0; tier < 4; tier++) {
                rects.add(beaconTierDecorationRect(beaconScreen, tier));
            }
            rects.add(new RectSpec(beaconConfirmButtonX(beaconScreen), BEACON_PAYMENT_BUTTON_RAW_Y, 22, 22));
            rects.add(new RectSpec(beaconCancelButtonX(beaconScreen), BEACON_PAYMENT_BUTTON_RAW_Y, 22, 22));
            for (int tier = 0; tier <= 2; tier++) {
                MobEffect[] effects = BeaconBlockEntity.f_58646_[tier];
                int width = effects.length * 22 + (effects.length - 1) * 2;
                for (int index = 0; index < effects.length; index++) {
                    int x = 76 + index * 24 - width / 2;
                    int y = 22 + tier * 25;
                    rects.add(new RectSpec(x, y, 22, 22));
                }
            }
            MobEffect[] secondary = BeaconBlockEntity.f_58646_[3];
            for (int index = 0; index < secondary.length; index++) {
                int x = beaconSecondaryButtonX(beaconScreen, index);
                rects.add(new RectSpec(x, 47, 22, 22));
            }
            if (beaconHasUpgradeButton((BeaconScreen)screen)) {
                rects.add(new RectSpec(beaconSecondaryButtonX(beaconScreen, secondary.length), 47, 22, 22));
            }
        }
        if (screen instanceof GrindstoneScreen) {
            rects.addAll(grindstoneDecorationRects(screen, context));
            rects.add(new RectSpec(92, 31, 28, 21));
        }

        return rects;
    }

    /**
     * Reads the selected primary effect through the mixin accessor. A selection adds one extra
     * button to the secondary row.
     */
    private static boolean beaconHasUpgradeButton(BeaconScreen screen) {
        return ((BeaconScreenAccessor)screen).altcore$getPrimary() != null;
    }

    /**
     * Buttons are laid out on a raw row centred at x 167, and the row always reserves the extra
     * button. Example with two buttons: width 46, giving x 144 and 168.
     */
    private static int beaconBaseSecondaryButtonX(int index) {
        int buttonCount = BeaconBlockEntity.f_58646_[3].length + 1;
        int rowWidth = buttonCount * 22 + (buttonCount - 1) * 2;
        return 167 + index * 24 - rowWidth / 2;
    }

    /**
     * The halves of the row width cancel, so this always yields 167.
     */
    private static int beaconBaseSecondaryButtonRowCenterX() {
        int buttonCount = BeaconBlockEntity.f_58646_[3].length + 1;
        int rowWidth = buttonCount * 22 + (buttonCount - 1) * 2;
        return beaconBaseSecondaryButtonX(0) + rowWidth / 2;
    }

    private static int beaconSecondaryButtonRowWidth() {
        int buttonCount = BeaconBlockEntity.f_58646_[3].length + 1;
        return buttonCount * 22 + (buttonCount - 1) * 2;
    }

    public int beaconSecondarySectionCenterX(BeaconScreen screen) {
        RectSpec rect = beaconSecondarySectionRect(screen);
        return rect.x() + rect.width() / 2;
    }

    /**
     * Same 24-pixel pitch as the raw row, but centred on the secondary section's real centre, so
     * widening the section keeps the buttons centred.
     */
    public int beaconSecondaryButtonX(BeaconScreen screen, int index) {
        int buttonCount = BeaconBlockEntity.f_58646_[3].length + 1;
        int rowWidth = buttonCount * 22 + (buttonCount - 1) * 2;
        return beaconSecondarySectionCenterX(screen) - rowWidth / 2 + index * 24;
    }

    public int beaconPaymentSlotX(BeaconScreen screen) {
        // The payment slot and both payment buttons move right by the same shift, which keeps them
        // aligned with the widened right edge.
        return BEACON_PAYMENT_SLOT_RAW_X + beaconPaymentRightShift(screen);
    }

    public int beaconConfirmButtonX(BeaconScreen screen) {
        return BEACON_CONFIRM_BUTTON_RAW_X + beaconPaymentRightShift(screen);
    }

    public int beaconCancelButtonX(BeaconScreen screen) {
        return BEACON_CANCEL_BUTTON_RAW_X + beaconPaymentRightShift(screen);
    }

    /**
     * The primary and secondary sections split at beaconSectionSplitX and both end where the
     * payment section starts. Together with the payment section they tile one outer box.
     */
    public RectSpec beaconPrimarySectionRect(BeaconScreen screen) {
        int left = beaconSharedLeft(screen);
        int top = beaconTopSectionRawY(screen);
        int right = beaconSectionSplitX(screen);
        int bottom = beaconPaymentSectionTop(screen);
        return new RectSpec(left, top, right - left, bottom - top);
    }

    public RectSpec beaconSecondarySectionRect(BeaconScreen screen) {
        int left = beaconSectionSplitX(screen);
        int top = beaconTopSectionRawY(screen);
        int right = beaconSharedRight(screen);
        int bottom = beaconPaymentSectionTop(screen);
        return new RectSpec(left, top, right - left, bottom - top);
    }

    public RectSpec beaconPaymentSectionRect(BeaconScreen screen) {
        int left = beaconSharedLeft(screen);
        int top = beaconPaymentSectionTop(screen);
        int right = beaconSharedRight(screen);
        int bottom = beaconPaymentSectionBottom(screen);
        return new RectSpec(left, top, right - left, bottom - top);
    }

    /**
     * Tiers 0 to 2 sit at x 20, 25 pixels apart from y 23. Tier 3 is centred on the secondary
     * section, 9 to the left of its centre.
     */
    public RectSpec beaconTierDecorationRect(BeaconScreen screen, int tier) {
        if (tier <= 2) {
            return new RectSpec(20, 23 + tier * 25, 19, 20);
        }
        return new RectSpec(beaconSecondarySectionCenterX(screen) - 9, 23, 19, 20);
    }

    /**
     * The top section begins 6 above the labels but no lower than 3 and never above 0. With a line
     * height of 9 the label is at 9, so the top stays 3.
     */
    private int beaconTopSectionRawY(BeaconScreen screen) {
        return Math.max(0, Math.min(BEACON_SECTION_DEFAULT_TOP, beaconLabelRawY(screen) - BEACON_TOP_SECTION_LABEL_TOP_PADDING));
    }

    /**
     * Works upward from the primary buttons: 22 - 4 - lineHeight, which is 9 for a 9-pixel font.
     * Without a Minecraft instance the line height falls back to 9.
     */
    public int beaconLabelRawY(BeaconScreen screen) {
        int lineHeight = screen.getMinecraft() == null ? 9 : screen.getMinecraft().f_91062_.f_92710_;
        return BEACON_PRIMARY_BUTTON_RAW_Y - BEACON_TOP_SECTION_LABEL_GAP - lineHeight;
    }

    /**
     * Width comes from the font's m_92852_ measurement and is 0 without a Minecraft instance, so
     * the title then adds nothing to content widths.
     */
    private RectSpec beaconTitleRect(BeaconScreen screen, Component text, int centerX) {
        int width = screen.getMinecraft() == null ? 0 : screen.getMinecraft().f_91062_.m_92852_(text);
        int height = screen.getMinecraft() == null ? 9 : screen.getMinecraft().f_91062_.f_92710_;
        int x = centerX - width / 2;
        return new RectSpec(x, beaconLabelRawY(screen), width, height);
    }

    private int beaconSharedLeft(BeaconScreen screen) {
        // The outer left edge covers both the primary and payment content, padded by 4.
        return Math.min(beaconPrimaryContentLeft(screen), beaconPaymentContentLeft()) - BEACON_SECTION_CONTENT_PADDING;
    }

    private int beaconSharedRight(BeaconScreen screen) {
        // The right edge covers the secondary and payment content, padded by 4, and is at least
        // wide enough for the secondary section's minimum width. Longer translated titles
        // therefore widen the whole screen's layout.
        int contentRight = Math.max(beaconSecondaryContentRight(screen), beaconPaymentContentRight(screen)) + BEACON_SECTION_CONTENT_PADDING;
        int secondaryMinRight = beaconSectionSplitX(screen) + beaconSecondarySectionMinWidth(screen);
        return Math.max(contentRight, secondaryMinRight);
    }

    private int beaconSecondarySectionMinWidth(BeaconScreen screen) {
        RectSpec titleRect = beaconTitleRect(screen, Component.m_237115_("block.minecraft.beacon.secondary"), BEACON_SECONDARY_SECTION_CENTER_X);
        // The secondary section must fit the widest of its title, its button row and its 19-pixel
        // tier icon, plus 4 pixels of padding on each side.
        int centeredContentWidth = Math.max(titleRect.width(), Math.max(beaconSecondaryButtonRowWidth(), beaconBaseSecondaryTierDecorationRect().width()));
        return centeredContentWidth + BEACON_SECTION_CONTENT_PADDING * 2;
    }

    private int beaconPaymentRightShift(BeaconScreen screen) {
        int baseRight = beaconPaymentContentRight(screen) + BEACON_SECTION_CONTENT_PADDING;
        // Zero when the payment content already fixes the right edge, positive when the secondary
        // section pushes it further right.
        return beaconSharedRight(screen) - baseRight;
    }

    private int beaconSectionSplitX(BeaconScreen screen) {
        // The split sits at 118 or just past the primary content, whichever is further right.
        int minimumSplit = Math.max(BEACON_SECTION_SPLIT_X, beaconPrimaryContentRight(screen) + BEACON_SECTION_CONTENT_PADDING);
        int maximumSplit = beaconSecondaryContentLeft(screen) - BEACON_SECTION_CONTENT_PADDING;
        if (minimumSplit > maximumSplit) {
            return Math.max(BEACON_SECTION_SPLIT_X, minimumSplit);
        }
        return minimumSplit;
    }

    private int beaconPaymentSectionTop(BeaconScreen screen) {
        int contentTop = Math.min(BEACON_PAYMENT_BUTTON_RAW_Y, Math.min(BEACON_PAYMENT_DIVIDER_RAW_Y, BEACON_PAYMENT_ITEM_RAW_Y));
        // With the current constants the content top is 105, so the section top is min(103, 101) =
        // 101.
        return Math.min(BEACON_PAYMENT_SECTION_DEFAULT_TOP, contentTop - BEACON_SECTION_CONTENT_PADDING);
    }

    private int beaconPaymentSectionBottom(BeaconScreen screen) {
        // With the current constants the content bottom is 127, giving max(101 + 26, 127 + 4) =
        // 131.
        return Math.max(beaconPaymentSectionTop(screen) + BEACON_PAYMENT_SECTION_MIN_HEIGHT, beaconPaymentContentBottom() + BEACON_SECTION_CONTENT_PADDING);
    }

    /**
     * Leftmost point of the primary section's title, tier icons and effect buttons, starting from
     * x 20.
     */
    private int beaconPrimaryContentLeft(BeaconScreen screen) {
        int contentLeft = BEACON_PRIMARY_SECTION_LEFT;
        RectSpec titleRect = beaconTitleRect(screen, Component.m_237115_("block.minecraft.beacon.primary"), BEACON_PRIMARY_SECTION_CENTER_X);
        contentLeft = Math.min(contentLeft, titleRect.x());
        for (int tier = 0; tier <= 2; tier++) {
            RectSpec decorationRect = beaconTierDecorationRect(screen, tier);
            contentLeft = Math.min(contentLeft, decorationRect.x());
            MobEffect[] effects = BeaconBlockEntity.f_58646_[tier];
            int width = effects.length * 22 + (effects.length - 1) * 2;
            for (int index = 0; index < effects.length; index++) {
                int x = 76 + index * 24 - width / 2;
                contentLeft = Math.min(contentLeft, x);
            }
        }
        return contentLeft;
    }

    /**
     * Rightmost point of the primary content, never less than the default split at 118, so a long
     * primary title pushes the split right.
     */
    private int beaconPrimaryContentRight(BeaconScreen screen) {
        int contentRight = BEACON_SECTION_SPLIT_X;
        RectSpec titleRect = beaconTitleRect(screen, Component.m_237115_("block.minecraft.beacon.primary"), BEACON_PRIMARY_SECTION_CENTER_X);
        contentRight = Math.max(contentRight, titleRect.x() + titleRect.width());
        for (int tier = 0; tier <= 2; tier++) {
            RectSpec decorationRect = beaconTierDecorationRect(screen, tier);
            contentRight = Math.max(contentRight, decorationRect.x() + decorationRect.width());
            MobEffect[] effects = BeaconBlockEntity.f_58646_[tier];
            int width = effects.length * 22 + (effects.length - 1) * 2;
            for (int index = 0; index < effects.length; index++) {
                int x = 76 + index * 24 - width / 2;
                contentRight = Math.max(contentRight, x + 22);
            }
        }
        return contentRight;
    }

    /**
     * Leftmost point of the secondary title, tier icon and buttons at their raw positions, capped
     * at 118.
     */
    private int beaconSecondaryContentLeft(BeaconScreen screen) {
        int contentLeft = BEACON_SECTION_SPLIT_X;
        RectSpec titleRect = beaconTitleRect(screen, Component.m_237115_("block.minecraft.beacon.secondary"), BEACON_SECONDARY_SECTION_CENTER_X);
        contentLeft = Math.min(contentLeft, titleRect.x());
        contentLeft = Math.min(contentLeft, beaconBaseSecondaryTierDecorationRect().x());
        MobEffect[] secondary = BeaconBlockEntity.f_58646_[3];
        for (int index = 0; index < secondary.length; index++) {
            contentLeft = Math.min(contentLeft, beaconBaseSecondaryButtonX(index));
        }
        if (beaconHasUpgradeButton(screen)) {
            contentLeft = Math.min(contentLeft, beaconBaseSecondaryButtonX(secondary.length));
        }
        return contentLeft;
    }

    /**
     * Rightmost point of the secondary content at raw positions, starting from x 212.
     */
    private int beaconSecondaryContentRight(BeaconScreen screen) {
        int contentRight = 212;
        RectSpec titleRect = beaconTitleRect(screen, Component.m_237115_("block.minecraft.beacon.secondary"), BEACON_SECONDARY_SECTION_CENTER_X);
        contentRight = Math.max(contentRight, titleRect.x() + titleRect.width());
        RectSpec secondaryDecorationRect = beaconBaseSecondaryTierDecorationRect();
        contentRight = Math.max(contentRight, secondaryDecorationRect.x() + secondaryDecorationRect.width());
        MobEffect[] secondary = BeaconBlockEntity.f_58646_[3];
        for (int index = 0; index < secondary.length; index++) {
            contentRight = Math.max(contentRight, beaconBaseSecondaryButtonX(index) + 22);
        }
        if (beaconHasUpgradeButton(screen)) {
            contentRight = Math.max(contentRight, beaconBaseSecondaryButtonX(secondary.length) + 22);
        }
        return contentRight;
    }

    private RectSpec beaconBaseSecondaryTierDecorationRect() {
        return new RectSpec(beaconBaseSecondaryButtonRowCenterX() - 9, 23, 19, 20);
    }

    private int beaconPaymentContentLeft() {
        return BEACON_PAYMENT_SECTION_LEFT;
    }

    /**
     * Covers the payment item columns, the dividers between them, the payment slot and both
     * buttons, with 212 as the floor. With these constants the cancel button (190 + 22) is the
     * furthest right, so the result is 212.
     */
    private int beaconPaymentContentRight(BeaconScreen screen) {
        int contentRight = 212;
        int[] itemXs = new int[] {20, 41, 63, 86, 108};
        for (int itemX : itemXs) {
            contentRight = Math.max(contentRight, itemX + 16);
        }
        for (int index = 0; index < itemXs.length - 1; index++) {
            int dividerX = beaconDividerRawX(itemXs[index], itemXs[index + 1]);
            contentRight = Math.max(contentRight, dividerX + BEACON_PAYMENT_DIVIDER_WIDTH);
        }
        contentRight = Math.max(contentRight, BEACON_PAYMENT_SLOT_RAW_X + SLOT_SIZE);
        contentRight = Math.max(contentRight, BEACON_CONFIRM_BUTTON_RAW_X + 22);
        contentRight = Math.max(contentRight, BEACON_CANCEL_BUTTON_RAW_X + 22);
        return contentRight;
    }

    private int beaconPaymentContentBottom() {
        int bottom = BEACON_PAYMENT_BUTTON_RAW_Y + 22;
        bottom = Math.max(bottom, BEACON_PAYMENT_ITEM_RAW_Y + 16);
        bottom = Math.max(bottom, BEACON_PAYMENT_DIVIDER_RAW_Y + BEACON_PAYMENT_DIVIDER_HEIGHT);
        return bottom;
    }

    private int beaconDividerRawX(int leftX, int rightX) {
        // Centres a divider in the gap after a 16-pixel item. Items at 20 and 41 leave a gap
        // centred at 38.5, so the divider starts at round(36) = 36.
        float gapCenter = (leftX + SLOT_SIZE + rightX) / 2.0f;
        return Math.round(gapCenter - BEACON_PAYMENT_DIVIDER_WIDTH / 2.0f);
    }

    private RectSpec merchantTitleRect(MerchantScreen screen) {
        return centeredTextRect(screen, Component.m_237115_("merchant.trades"), MERCHANT_TITLE_CENTER_X, MERCHANT_TITLE_RAW_Y);
    }

    private RectSpec merchantNameRect(MerchantScreen screen) {
        // The name line is centred at x 187, so a long trader name spreads equally both ways.
        return centeredTextRect(screen, merchantInfoText(screen), MERCHANT_INFO_CENTER_X, MERCHANT_NAME_RAW_Y);
    }

    private int merchantProgressRawY(MerchantScreen screen) {
        int lineHeight = screen.getMinecraft() == null ? 9 : screen.getMinecraft().f_91062_.f_92710_;
        // The progress bar's Y depends on the font line height, with a fallback of 9, through the
        // merchant layout support.
        return UniversalMerchantLayoutSupport.progressRawY(lineHeight);
    }

    private RectSpec merchantLevelRect(MerchantScreen screen) {
        return null;
    }

    /**
     * Gives the screen title alone when m_40076_() is false. Otherwise it appends " - " and the
     * translated merchant.level key for m_40071_(), which changes the measured width of the name
     * rect.
     */
    private Component merchantInfoText(MerchantScreen screen) {
        if (!screen.m_6262_().m_40076_()) {
            return screen.m_96636_();
        }
        return Component.m_237119_()
            .m_7220_(screen.m_96636_())
            .m_130946_(" - ")
            .m_7220_(Component.m_237115_("merchant.level." + screen.m_6262_().m_40071_()));
    }

    private RectSpec centeredTextRect(AbstractContainerScreen<?> screen, Component text, int centerX, int y) {
        int width = screen.getMinecraft() == null ? 0 : screen.getMinecraft().f_91062_.m_92852_(text);
        int height = screen.getMinecraft() == null ? 9 : screen.getMinecraft().f_91062_.f_92710_;
        // Integer halving puts odd-width text one pixel left of true centre. Width is 0 and height
        // 9 without a Minecraft instance.
        return new RectSpec(centerX - width / 2, y, width, height);
    }

    /**
     * Raw grindstone frame: a centre column 24 wide around both inputs with 4 pixels of padding,
     * plus 8-pixel strips on each side starting 8 below the top input. Example: inputs at (49, 19)
     * and (49, 40) give centre x 45, top 15 and height 45, with side strips at x 37 and 69 from y
     * 27.
     */
    private List<RectSpec> grindstoneDecorationRects(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
        SlotBaseRect topInput = resolveContainerSlotRect(screen, context, 0);
        SlotBaseRect bottomInput = resolveContainerSlotRect(screen, context, 1);
        if (topInput == null || bottomInput == null) {
            return List.of();
        }

        int centerX = topInput.x() - GRINDSTONE_CENTER_PADDING;
        int centerTopY = topInput.y() - GRINDSTONE_CENTER_PADDING;
        int centerHeight = bottomInput.y() + SLOT_SIZE - topInput.y() + GRINDSTONE_CENTER_PADDING * 2;
        int centerWidth = SLOT_SIZE + GRINDSTONE_CENTER_PADDING * 2;
        int sideTopY = topInput.y() + GRINDSTONE_CENTER_PADDING * 2;
        int leftX = centerX - GRINDSTONE_SIDE_WIDTH;
        int rightX = centerX + centerWidth;

        return List.of(
            new RectSpec(leftX, sideTopY, GRINDSTONE_SIDE_WIDTH, centerHeight),
            new RectSpec(centerX, centerTopY, centerWidth, centerHeight),
            new RectSpec(rightX, sideTopY, GRINDSTONE_SIDE_WIDTH, centerHeight)
        );
    }

    /**
     * Body used to centre hammers: every slot mapped to the runtime id of universal.utility at its
     * base position, plus the given rects. Returns null when both are empty.
     */
    private Bounds utilityBodyBounds(UniversalGuiContext context, List<RectSpec> rects) {
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        // Mappings are matched by runtime panel id, not by the definition's slot list, so this
        // works without a panel definition.
        String utilityRuntimeId = context.runtimePanelId("universal.utility");

        for (UniversalGuiContext.SlotMapping mapping : context.getSlotMappings().values()) {
            if (!utilityRuntimeId.equals(mapping.panelId())) {
                continue;
            }
            minX = Math.min(minX, mapping.baseX());
            minY = Math.min(minY, mapping.baseY());
            maxX = Math.max(maxX, mapping.baseX() + SLOT_SIZE);
            maxY = Math.max(maxY, mapping.baseY() + SLOT_SIZE);
        }

        for (RectSpec rect : rects) {
            minX = Math.min(minX, rect.x());
            minY = Math.min(minY, rect.y());
            maxX = Math.max(maxX, rect.x() + rect.width());
            maxY = Math.max(maxY, rect.y() + rect.height());
        }

        if (minX == Integer.MAX_VALUE) {
            return null;
        }
        return new Bounds(minX, minY, maxX, maxY);
    }

    /**
     * Returns the slot's base position from its mapping, except for storage slots in the horse
     * utility panel, which move as one block so their relative layout is kept.
     */
    private SlotBaseRect effectiveSlotBaseRect(AbstractContainerScreen<?> screen, UniversalGuiContext context,
                                               UniversalPanelDefinition definition, int slotIndex, UniversalGuiContext.SlotMapping mapping) {
        int slotX = mapping.baseX();
        int slotY = mapping.baseY();
        if (screen instanceof HorseInventoryScreen
            && context != null
            && definition != null
            && "universal.utility".equals(definition.panelId())
            && mapping.role() == UniversalSlotRole.CONTAINER_STORAGE) {
            // The storage block is measured from base positions over every non-inventory storage
            // slot of the panel, so all storage slots get the same offset.
            Bounds storageBounds = animalRoleRawBounds(screen, context, definition, UniversalSlotRole.CONTAINER_STORAGE, false);
            if (storageBounds == null) {
                return new SlotBaseRect(slotX, slotY);
            }

            // Animal storage is moved to sit right of the entity preview, vertically centred on it.
            int previewLeft = 28;
            int previewRight = previewLeft + 53;
            // The gap is at least 4 pixels and keeps any larger existing gap. Storage already at x
            // 79, left of the preview's right edge 81, gets gap 4 and starts at 85.
            int targetGap = Math.max(minimumPreviewSlotGapX(), Math.max(0, storageBounds.minX() - previewRight));
            int targetLeft = previewRight + targetGap;
            // Storage is centred on the 54-high preview from its top at 17. A 36-high block starts
            // at 17 + 9 = 26, and a block taller than 54 starts at 17.
            int targetTop = 17 + Math.max(0, (54 - storageBounds.height()) / 2);
            return new SlotBaseRect(
                slotX + (targetLeft - storageBounds.minX()),
                slotY + (targetTop - storageBounds.minY())
            );
        }
        return new SlotBaseRect(slotX, slotY);
    }

    /**
     * Bounds at base positions of the panel slots with the given role, skipping player inventory
     * slots and indexes outside the menu's slot list. With utilityOnly, only slots whose
     * m_150661_() is 0 or 1 count. Returns null when none match.
     */
    private Bounds animalRoleRawBounds(AbstractContainerScreen<?> screen, UniversalGuiContext context,
                                       UniversalPanelDefinition definition, UniversalSlotRole role, boolean utilityOnly) {
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;

        for (int slotIndex : definition.slotIndices()) {
            UniversalGuiContext.SlotMapping mapping = context.getSlotMapping(slotIndex);
            if (mapping == null || mapping.role() != role) {
                continue;
            }
            if (slotIndex < 0 || slotIndex >= screen.m_6262_().f_38839_.size()) {
                continue;
            }
            Slot slot = screen.m_6262_().f_38839_.get(slotIndex);
            if (slot.f_40218_ instanceof Inventory) {
                continue;
            }
            if (utilityOnly) {
                int containerSlot = slot.m_150661_();
                if (containerSlot < 0 || containerSlot > 1) {
                    continue;
                }
            }
            minX = Math.min(minX, mapping.baseX());
            minY = Math.min(minY, mapping.baseY());
            maxX = Math.max(maxX, mapping.baseX() + SLOT_SIZE);
            maxY = Math.max(maxY, mapping.baseY() + SLOT_SIZE);
        }

        if (minX == Integer.MAX_VALUE || minY == Integer.MAX_VALUE) {
            return null;
        }
        return new Bounds(minX, minY, maxX, maxY);
    }

    /**
     * Finds the first non-inventory slot whose m_150661_() equals containerSlot and returns its
     * mapped base position, or the slot's own f_40220_ and f_40221_ when the slot has no mapping
     * or the context is null. Returns null when no slot matches.
     */
    private SlotBaseRect resolveContainerSlotRect(AbstractContainerScreen<?> screen, UniversalGuiContext context, int containerSlot) {
        for (int slotIndex = 0; slotIndex < screen.m_6262_().f_38839_.size(); slotIndex++) {
            Slot slot = screen.m_6262_().f_38839_.get(slotIndex);
            if (slot.f_40218_ instanceof Inventory) {
                continue;
            }
            if (slot.m_150661_() != containerSlot) {
                continue;
            }
            int slotX = slot.f_40220_;
            int slotY = slot.f_40221_;
            UniversalGuiContext.SlotMapping mapping = context == null ? null : context.getSlotMapping(slotIndex);
            if (mapping != null) {
                slotX = mapping.baseX();
                slotY = mapping.baseY();
            }
            return new SlotBaseRect(slotX, slotY);
        }
        return null;
    }

    /**
     * Max edges are exclusive, and width and height are clamped at 0 so inverted bounds never give
     * a negative size.
     */
    public record Bounds(int minX, int minY, int maxX, int maxY) {
        public int width() {
            return Math.max(0, maxX - minX);
        }

        public int height() {
            return Math.max(0, maxY - minY);
        }
    }

    /**
     * Position and size of a widget. Raw rects are in screen-local coordinates, and projected ones
     * are offsets from a panel's raw minimum.
     */
    public record RectSpec(int x, int y, int width, int height) {
    }

    /**
     * Top-left corner of a slot. Its size is always SLOT_SIZE.
     */
    private record SlotBaseRect(int x, int y) {
    }

    /**
     * Projected extents relative to a panel's raw minimum, with exclusive max edges.
     */
    private record ProjectedRect(int minX, int minY, int maxXExclusive, int maxYExclusive) {
    }

    /**
     * One cluster along one axis: start and end are offsets from the panel's raw minimum, and
     * slotStarts holds the sorted, band-merged slot offsets.
     */
    private record AxisCluster(int start, int end, List<Integer> slotStarts) {
    }
}
