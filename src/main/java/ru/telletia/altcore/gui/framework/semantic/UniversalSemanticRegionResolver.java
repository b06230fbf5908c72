/*
 * Rebuilds the semantic region registry for a vanilla container screen, marking regions such as
 * progress bars, fuel gauges, previews, option rows, scroll bars and buttons. resolve empties the
 * registry, chooses per-screen rectangles in vanilla GUI coordinates (fixed numbers or values from
 * the layout support classes), and sends each through projectToUtilityPanel or the merchant
 * projectors. In the PURE_UNIVERSAL strategy with a visible panel, rectangles are converted to
 * panel-local coordinates and tagged with the panel id. Otherwise they stay in absolute screen
 * coordinates offset by the GUI origin. The shared static bounds resolver supplies raw panel
 * bounds, projected rectangles and beacon button positions.
 */
package ru.telletia.altcore.gui.framework.semantic;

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
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.level.block.entity.BeaconBlockEntity;

import ru.telletia.altcore.Config.AltCoreGuiClientConfig;
import ru.telletia.altcore.InventorySystem.gui.DockablePanel;
import ru.telletia.altcore.gui.framework.UniversalGuiContext;
import ru.telletia.altcore.gui.framework.UniversalMerchantLayoutSupport;
import ru.telletia.altcore.gui.framework.layout.UniversalPanelDefinition;
import ru.telletia.altcore.gui.framework.layout.UniversalSlotRole;
import ru.telletia.altcore.gui.framework.layout.UniversalVanillaWidgetBoundsResolver;
import ru.telletia.altcore.gui.framework.ownership.UniversalScreenStrategy;
import ru.telletia.altcore.gui.framework.runtime.UniversalRuntimeDeterminismTracker;
import ru.telletia.altcore.mixin.BeaconScreenAccessor;

/**
 * Holds no per-instance state; each resolve call reads everything from the screen and context and
 * writes only into the context's registry.
 */
public final class UniversalSemanticRegionResolver {
    /**
     * Shared by every instance and used both for vanilla button positions and for mapping vanilla
     * rectangles into panel space.
     */
    private static final UniversalVanillaWidgetBoundsResolver VANILLA_WIDGET_BOUNDS_RESOLVER = new UniversalVanillaWidgetBoundsResolver();
    /**
     * Vanilla-space rectangle for the enchanting table book, registered as a preview canvas.
     */
    private static final int ENCHANT_BOOK_PREVIEW_X = 14;
    private static final int ENCHANT_BOOK_PREVIEW_Y = 14;
    private static final int ENCHANT_BOOK_PREVIEW_WIDTH = 36;
    private static final int ENCHANT_BOOK_PREVIEW_HEIGHT = 44;
    /**
     * Base x of the loom preview before the selection list's rightward growth is added in
     * loomPreviewX.
     */
    private static final int LOOM_PREVIEW_X = 135;
    private static final int LOOM_PREVIEW_WIDTH = 24;
    private static final int LOOM_PREVIEW_HEIGHT = 44;
    private static final int LOOM_PREVIEW_TO_OUTPUT_GAP = 4;
    /**
     * Pixel size of one slot, used as the minimum height and per-slot extent in the animal preview
     * height calculations.
     */
    private static final int SLOT_SIZE = 16;

    /**
     * Replaces all regions in the registry with those for the given screen; screen must be
     * non-null because its class name and GUI origin are read unconditionally.
     */
    public void resolve(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
        UniversalSemanticRegionRegistry registry = context.mutableSemanticRegionRegistry();
        // The tracker is told about the clear before it happens, and a second mark at the end
        // records the rebuild, so every call logs exactly these two mutations around the registry
        // change.
        context.getRuntimeDeterminismTracker().markMutation(UniversalRuntimeDeterminismTracker.MutableState.SEMANTIC_REGISTRY, "semantic_registry.clear");
        registry.clear();
        // The simple class name becomes the owner of every region, and for furnace-type screens
        // also the id prefix, so furnace, blast furnace and smoker regions get distinct ids such
        // as "FurnaceScreen.progress".
        String owner = screen.getClass().getSimpleName();
        // The screen checks are separate ifs, not else-ifs, so a screen matching several types
        // would receive the regions of each branch.
        if (screen instanceof FurnaceScreen || screen instanceof BlastFurnaceScreen || screen instanceof SmokerScreen) {
            UniversalSemanticRegion progressRegion = projectToUtilityPanel(screen, context, 79, 34, 24, 17, owner + ".progress", UniversalSemanticRegionType.PROGRESS_REGION, "vanilla.furnace.progress", owner);
            UniversalSemanticRegion fuelRegion = projectToUtilityPanel(screen, context, 56, 36, 14, 14, owner + ".fuel", UniversalSemanticRegionType.FUEL_REGION, "vanilla.furnace.fuel", owner);
            // The recipe trigger reuses the progress arrow's rectangle (79,34 size 24x17), so both
            // regions cover the same area and differ only in type and provider id.
            UniversalSemanticRegion recipeTriggerRegion = projectToUtilityPanel(screen, context, 79, 34, 24, 17, owner + ".recipe.trigger", UniversalSemanticRegionType.RECIPE_TRIGGER, "vanilla.furnace.recipe.trigger", owner);
            registry.add(progressRegion);
            registry.add(fuelRegion);
            registry.add(recipeTriggerRegion);
        }
        if (screen instanceof BrewingStandScreen) {
            UniversalBrewingLayoutSupport.BrewingLayout brewingLayout = UniversalBrewingLayoutSupport.resolve(screen, context);
            // Brewing rectangles come from the layout support rather than constants; in panel mode
            // the fuel and bubble regions are later placed by raw offset instead of projection.
            registry.add(projectToUtilityPanel(screen, context, brewingLayout.progressRect().x(), brewingLayout.progressRect().y(), brewingLayout.progressRect().width(), brewingLayout.progressRect().height(), "brewing.progress", UniversalSemanticRegionType.PROGRESS_REGION, "vanilla.brewing.progress", owner));
            registry.add(projectToUtilityPanel(screen, context, brewingLayout.fuelRect().x(), brewingLayout.fuelRect().y(), brewingLayout.fuelRect().width(), brewingLayout.fuelRect().height(), "brewing.fuel", UniversalSemanticRegionType.FUEL_REGION, "vanilla.brewing.fuel", owner));
            registry.add(projectToUtilityPanel(screen, context, brewingLayout.bubbleRect().x(), brewingLayout.bubbleRect().y(), brewingLayout.bubbleRect().width(), brewingLayout.bubbleRect().height(), "brewing.bubble", UniversalSemanticRegionType.BREWING_BUBBLE, "vanilla.brewing.bubble", owner));
            registry.add(projectToUtilityPanel(screen, context, brewingLayout.recipeTriggerRect().x(), brewingLayout.recipeTriggerRect().y(), brewingLayout.recipeTriggerRect().width(), brewingLayout.recipeTriggerRect().height(), "brewing.recipe.trigger", UniversalSemanticRegionType.RECIPE_TRIGGER, "vanilla.brewing.recipe.trigger", owner));
        }
        if (screen instanceof EnchantmentScreen) {
            registry.add(projectToUtilityPanel(screen, context, ENCHANT_BOOK_PREVIEW_X, ENCHANT_BOOK_PREVIEW_Y, ENCHANT_BOOK_PREVIEW_WIDTH, ENCHANT_BOOK_PREVIEW_HEIGHT, "enchant.book.preview", UniversalSemanticRegionType.PREVIEW_CANVAS, "vanilla.enchant.book", owner));
            // The three option rows are stacked with no gap: each is 19 high, so the rows start at
            // 14, 14+19=33 and 33+19=52.
            registry.add(projectToUtilityPanel(screen, context, 60, 14, 108, 19, "enchant.option.0", UniversalSemanticRegionType.ENCHANT_OPTION, "vanilla.enchant.option", owner));
            registry.add(projectToUtilityPanel(screen, context, 60, 33, 108, 19, "enchant.option.1", UniversalSemanticRegionType.ENCHANT_OPTION, "vanilla.enchant.option", owner));
            registry.add(projectToUtilityPanel(screen, context, 60, 52, 108, 19, "enchant.option.2", UniversalSemanticRegionType.ENCHANT_OPTION, "vanilla.enchant.option", owner));
        }
        if (screen instanceof StonecutterScreen) {
            // The same selection support serves both the stonecutter and the loom, giving the list
            // and scroll bar rectangles in vanilla coordinates.
            UniversalSemanticSelectionSupport.SelectionLayout stonecutterLayout = UniversalSemanticSelectionSupport.resolve(screen);
            registry.add(projectToUtilityPanel(screen, context, stonecutterLayout.listX(), stonecutterLayout.listY(), stonecutterLayout.listWidth(), stonecutterLayout.listHeight(), "stonecutter.recipe.list", UniversalSemanticRegionType.RECIPE_SELECTION, "vanilla.stonecutter.recipes", owner));
            registry.add(projectToUtilityPanel(screen, context, stonecutterLayout.scrollX(), stonecutterLayout.scrollY(), stonecutterLayout.scrollWidth(), stonecutterLayout.scrollHeight(), "stonecutter.recipe.scroll", UniversalSemanticRegionType.SCROLL_REGION, "vanilla.stonecutter.scroll", owner));
        }
        if (screen instanceof LoomScreen) {
            UniversalSemanticSelectionSupport.SelectionLayout loomLayout = UniversalSemanticSelectionSupport.resolve(screen);
            registry.add(projectToUtilityPanel(screen, context, loomLayout.listX(), loomLayout.listY(), loomLayout.listWidth(), loomLayout.listHeight(), "loom.pattern.list", UniversalSemanticRegionType.PATTERN_SELECTION, "vanilla.loom.patterns", owner));
            registry.add(projectToUtilityPanel(screen, context, loomLayout.scrollX(), loomLayout.scrollY(), loomLayout.scrollWidth(), loomLayout.scrollHeight(), "loom.pattern.scroll", UniversalSemanticRegionType.SCROLL_REGION, "vanilla.loom.scroll", owner));
            // The preview position depends on the selection layout, so it moves with the list
            // width and height.
            registry.add(projectToUtilityPanel(screen, context, loomPreviewX(loomLayout), loomPreviewY(loomLayout), LOOM_PREVIEW_WIDTH, LOOM_PREVIEW_HEIGHT, "loom.preview", UniversalSemanticRegionType.PREVIEW_CANVAS, "vanilla.loom.preview", owner));
        }
        if (screen instanceof CartographyTableScreen) {
            registry.add(projectToUtilityPanel(screen, context, 67, 13, 66, 66, "cartography.preview", UniversalSemanticRegionType.PREVIEW_CANVAS, "vanilla.cartography.preview", owner));
        }
        if (screen instanceof HorseInventoryScreen) {
            registry.add(projectToUtilityPanel(screen, context, 28, 17, 53, 54, "animal.preview", UniversalSemanticRegionType.PREVIEW_CANVAS, "vanilla.animal.preview", owner));
        }
        if (screen instanceof AnvilScreen) {
            UniversalAnvilLayoutSupport.AnvilLayout anvilLayout = UniversalAnvilLayoutSupport.resolve(screen, context);
            registry.add(projectToUtilityPanel(screen, context, anvilLayout.textX(), anvilLayout.textY(), anvilLayout.textWidth(), anvilLayout.textHeight(), "anvil.text", UniversalSemanticRegionType.TEXT_INPUT, "vanilla.anvil.text", owner));
            registry.add(projectToUtilityPanel(screen, context, anvilLayout.errorX(), anvilLayout.errorY(), anvilLayout.errorWidth(), anvilLayout.errorHeight(), "anvil.error", UniversalSemanticRegionType.STATUS_ICON, "vanilla.anvil.error", owner));
        }
        if (screen instanceof SmithingScreen) {
            UniversalSmithingLayoutSupport.SmithingLayout smithingLayout = UniversalSmithingLayoutSupport.resolve(screen, context);
            registry.add(projectToUtilityPanel(screen, context, smithingLayout.previewX(), smithingLayout.previewY(), smithingLayout.previewWidth(), smithingLayout.previewHeight(), "smithing.preview", UniversalSemanticRegionType.PREVIEW_CANVAS, "vanilla.smithing.preview", owner));
            registry.add(projectToUtilityPanel(screen, context, smithingLayout.errorX(), smithingLayout.errorY(), smithingLayout.errorWidth(), smithingLayout.errorHeight(), "smithing.error", UniversalSemanticRegionType.STATUS_ICON, "vanilla.smithing.error", owner));
        }
        // The offers and scroll regions project into the merchant offers panel, while the progress
        // bar projects into the merchant details panel.
        if (screen instanceof MerchantScreen) {
            registry.add(projectMerchantOffersRegion(screen, context, owner));
            registry.add(projectMerchantScrollRegion(screen, context, owner));
            registry.add(projectMerchantProgressRegion(screen, context, owner));
        }
        // Confirm and cancel x positions come from the bounds resolver because they depend on the
        // beacon screen instance; both sit at y 105 and are 22x22.
        if (screen instanceof BeaconScreen beaconScreen) {
            registry.add(projectToUtilityPanel(screen, context, VANILLA_WIDGET_BOUNDS_RESOLVER.beaconConfirmButtonX(beaconScreen), 105, 22, 22, "beacon.confirm", UniversalSemanticRegionType.CONFIRM_BUTTON, "vanilla.beacon.confirm", owner));
            registry.add(projectToUtilityPanel(screen, context, VANILLA_WIDGET_BOUNDS_RESOLVER.beaconCancelButtonX(beaconScreen), 105, 22, 22, "beacon.cancel", UniversalSemanticRegionType.CANCEL_BUTTON, "vanilla.beacon.cancel", owner));
            // Rows 0 to 2 of the effect table are primary tiers, each centered on x 76 with
            // 22-wide buttons spaced 24 apart and rows 25 apart starting at y 22. For a two-effect
            // tier the total width is 2*22+1*2=46, giving x values 76-23=53 and 53+24=77.
            for (int tier = 0; tier <= 2; tier++) {
                MobEffect[] effects = BeaconBlockEntity.f_58646_[tier];
                int totalWidth = effects.length * 22 + (effects.length - 1) * 2;
                for (int index = 0; index < effects.length; index++) {
                    int x = 76 + index * 24 - totalWidth / 2;
                    int y = 22 + tier * 25;
                    registry.add(projectToUtilityPanel(screen, context, x, y, 22, 22, "beacon.primary." + tier + "." + index, UniversalSemanticRegionType.BEACON_EFFECT_BUTTON, "vanilla.beacon.primary", owner));
                }
            }
            // Row 3 of the effect table holds the secondary effects, placed on the same y as tier
            // 1 (47) with x positions taken from the bounds resolver.
            MobEffect[] secondaryEffects = BeaconBlockEntity.f_58646_[3];
            for (int index = 0; index < secondaryEffects.length; index++) {
                int x = VANILLA_WIDGET_BOUNDS_RESOLVER.beaconSecondaryButtonX(beaconScreen, index);
                registry.add(projectToUtilityPanel(screen, context, x, 47, 22, 22, "beacon.secondary.3." + index, UniversalSemanticRegionType.BEACON_EFFECT_BUTTON, "vanilla.beacon.secondary", owner));
            }
            // An extra secondary button is registered only once a primary effect is set; it takes
            // the next index after the secondary effects, so with one secondary effect it becomes
            // "beacon.secondary.3.1".
            if (beaconHasUpgradeButton((BeaconScreen) screen)) {
                int x = VANILLA_WIDGET_BOUNDS_RESOLVER.beaconSecondaryButtonX(beaconScreen, secondaryEffects.length);
                registry.add(projectToUtilityPanel(screen, context, x, 47, 22, 22, "beacon.secondary.3." + secondaryEffects.length, UniversalSemanticRegionType.BEACON_EFFECT_BUTTON, "vanilla.beacon.secondary.upgrade", owner));
            }
        }
        if (screen instanceof GrindstoneScreen) {
            registry.add(projectToUtilityPanel(screen, context, 92, 31, 28, 21, "grindstone.error", UniversalSemanticRegionType.STATUS_ICON, "vanilla.grindstone.error", owner));
        }
        context.getRuntimeDeterminismTracker().markMutation(UniversalRuntimeDeterminismTracker.MutableState.SEMANTIC_REGISTRY, "semantic_registry.rebuild");
    }

    /**
     * Reads the screen's primary effect through the mixin accessor; any non-null value counts as
     * having the extra button.
     */
    private static boolean beaconHasUpgradeButton(BeaconScreen screen) {
        return ((BeaconScreenAccessor) screen).altcore$getPrimary() != null;
    }

    /**
     * Every non-merchant region targets the logical "universal.utility" panel.
     */
    private UniversalSemanticRegion projectToUtilityPanel(AbstractContainerScreen<?> screen, UniversalGuiContext context, int vanillaX, int vanillaY, int width, int height, String id, UniversalSemanticRegionType type, String providerId, String owner) {
        return projectToPanel(screen, context, "universal.utility", vanillaX, vanillaY, width, height, id, type, providerId, owner);
    }

    /**
     * Returns an absolute-screen region when the context is null, the strategy is not
     * PURE_UNIVERSAL, or the panel definition or runtime panel is missing or hidden; only past
     * those checks is the result panel-local with the panel id and a true flag.
     */
    private UniversalSemanticRegion projectToPanel(AbstractContainerScreen<?> screen, UniversalGuiContext context, String logicalPanelId, int vanillaX, int vanillaY, int width, int height, String id, UniversalSemanticRegionType type, String providerId, String owner) {
        int screenX = screen.getGuiLeft() + vanillaX;
        int screenY = screen.getGuiTop() + vanillaY;
        if (context == null || context.getScreenStrategy() != UniversalScreenStrategy.PURE_UNIVERSAL) {
            return new UniversalSemanticRegion(id, type, screenX, screenY, width, height, 5, 100, providerId, owner);
        }
        UniversalPanelDefinition panelDefinition = context.getPanelDefinition(logicalPanelId);
        DockablePanel panel = context.getPanelManager().get(context.runtimePanelId(logicalPanelId));
        if (panelDefinition == null || panel == null || !panel.isVisible()) {
            return new UniversalSemanticRegion(id, type, screenX, screenY, width, height, 5, 100, providerId, owner);
        }
        // Raw bounds are the vanilla-space minimum corner that panel content is measured from; the
        // three special cases below use it to place by plain offset instead of the projected
        // rectangle.
        UniversalVanillaWidgetBoundsResolver.Bounds rawBounds = VANILLA_WIDGET_BOUNDS_RESOLVER.rawBounds(screen, context, panelDefinition);
        // Brewing fuel and bubble keep their raw offset on both axes, while grindstone and animal
        // preview regions keep it only on x and take y from the projection.
        boolean fixedBrewingWidget = screen instanceof BrewingStandScreen && (type == UniversalSemanticRegionType.FUEL_REGION || type == UniversalSemanticRegionType.BREWING_BUBBLE);
        boolean fixedHorizontalProjection = screen instanceof GrindstoneScreen && "universal.utility".equals(logicalPanelId);
        boolean animalPreviewProjection = screen instanceof HorseInventoryScreen && "universal.utility".equals(logicalPanelId) && type == UniversalSemanticRegionType.PREVIEW_CANVAS;
        UniversalVanillaWidgetBoundsResolver.RectSpec projectedRect = VANILLA_WIDGET_BOUNDS_RESOLVER.projectRect(screen, context, panelDefinition, new UniversalVanillaWidgetBoundsResolver.RectSpec(vanillaX, vanillaY, width, height));
        // Offsets are clamped at 0, so a rectangle left of or above the raw bounds is pinned to
        // the panel's edge rather than given a negative coordinate.
        int localX = fixedBrewingWidget ? Math.max(0, vanillaX - rawBounds.minX()) : fixedHorizontalProjection ? Math.max(0, vanillaX - rawBounds.minX()) : animalPreviewProjection ? Math.max(0, vanillaX - rawBounds.minX()) : projectedRect.x();
        int localY = fixedBrewingWidget ? Math.max(0, vanillaY - rawBounds.minY()) : projectedRect.y();
        // The animal preview is centered vertically within the tallest of itself, the storage slot
        // span and the utility slot stack. With height 54, storage 72 and utility 36, the
        // composite is 72 and localY grows by (72-54)/2=9.
        if (animalPreviewProjection) {
            int storageHeight = animalProjectedStorageHeight(screen, context, logicalPanelId, rawBounds.minY());
            int utilityHeight = animalProjectedUtilityHeight(screen, context, logicalPanelId);
            int compositeHeight = Math.max(height, Math.max(storageHeight, utilityHeight));
            localY += Math.max(0, (compositeHeight - height) / 2);
        }
        // Projected size is clamped to at least 1 on each axis so a collapsed projection still
        // yields a non-empty region.
        int projectedWidth = Math.max(1, projectedRect.width());
        int projectedHeight = Math.max(1, projectedRect.height());
        return new UniversalSemanticRegion(id, type, localX, localY, projectedWidth, projectedHeight, 5, 100, providerId, owner, panelDefinition.panelId(), true);
    }

    /**
     * Measures the vertical span of container storage slots mapped to the panel, from the top of
     * the highest slot to the bottom of the lowest; returns 0 when no such slot exists. Slots at
     * relative y 0 and 54 give 54+16-0=70.
     */
    private int animalProjectedStorageHeight(AbstractContainerScreen<?> screen, UniversalGuiContext context, String logicalPanelId, int baseMinY) {
        if (screen == null || context == null) {
            return 0;
        }
        int minY = Integer.MAX_VALUE;
        int maxY = Integer.MIN_VALUE;
        String runtimePanelId = context.runtimePanelId(logicalPanelId);
        UniversalPanelDefinition panelDefinition = context.getPanelDefinition(logicalPanelId);
        for (int slotIndex = 0; slotIndex < screen.m_6262_().f_38839_.size(); slotIndex++) {
            UniversalGuiContext.SlotMapping mapping = context.getSlotMapping(slotIndex);
            if (mapping == null || !runtimePanelId.equals(mapping.panelId()) || mapping.role() != UniversalSlotRole.CONTAINER_STORAGE) {
                continue;
            }
            // Without a panel definition the slot's vanilla offset from baseMinY is scaled by the
            // configured spacing instead of asking the bounds resolver.
            int relativeY = panelDefinition == null ? scaleSlotDeltaY(mapping.baseY() - baseMinY) : VANILLA_WIDGET_BOUNDS_RESOLVER.projectSlotRelativeY(screen, context, panelDefinition, slotIndex, mapping);
            minY = Math.min(minY, relativeY);
            maxY = Math.max(maxY, relativeY + SLOT_SIZE);
        }
        // Both sentinels stay untouched only when the loop matched no slot.
        if (minY == Integer.MAX_VALUE || maxY == Integer.MIN_VALUE) {
            return 0;
        }
        return Math.max(SLOT_SIZE, maxY - minY);
    }

    /**
     * Counts utility slots on the panel whose container is not a player Inventory, that pass the
     * slot's m_6659_ check and whose container index is 0 or 1, then stacks them 20 pixels apart.
     * One slot gives 16, two give 16+1*20=36; none gives 0.
     */
    private int animalProjectedUtilityHeight(AbstractContainerScreen<?> screen, UniversalGuiContext context, String logicalPanelId) {
        if (screen == null || context == null) {
            return 0;
        }
        int activeSlots = 0;
        String runtimePanelId = context.runtimePanelId(logicalPanelId);
        for (int slotIndex = 0; slotIndex < screen.m_6262_().f_38839_.size(); slotIndex++) {
            UniversalGuiContext.SlotMapping mapping = context.getSlotMapping(slotIndex);
            if (mapping == null || !runtimePanelId.equals(mapping.panelId()) || mapping.role() != UniversalSlotRole.UTILITY) {
                continue;
            }
            Slot slot = screen.m_6262_().f_38839_.get(slotIndex);
            if (!(slot.f_40218_ instanceof Inventory) && slot.m_6659_()) {
                int containerSlot = slot.m_150661_();
                if (containerSlot >= 0 && containerSlot <= 1) {
                    activeSlots++;
                }
            }
        }
        if (activeSlots <= 0) {
            return 0;
        }
        return Math.max(SLOT_SIZE, SLOT_SIZE + Math.max(0, activeSlots - 1) * (SLOT_SIZE + 4));
    }

    /**
     * Offers list starts at vanilla x 5, y 18 and is 88 wide; its height is decided in
     * projectMerchantPanelRegion.
     */
    private UniversalSemanticRegion projectMerchantOffersRegion(AbstractContainerScreen<?> screen, UniversalGuiContext context, String owner) {
        return projectMerchantPanelRegion(screen, context, 5, 18, 88, "merchant.offers", UniversalSemanticRegionType.MERCHANT_OFFERS, "vanilla.merchant.offers", owner, false);
    }

    /**
     * The scroll bar is a 6-wide strip at x 94, beside the offers list's right edge at 5+88=93.
     */
    private UniversalSemanticRegion projectMerchantScrollRegion(AbstractContainerScreen<?> screen, UniversalGuiContext context, String owner) {
        return projectMerchantPanelRegion(screen, context, 94, 18, 6, "merchant.scroll", UniversalSemanticRegionType.SCROLL_REGION, "vanilla.merchant.scroll", owner, true);
    }

    /**
     * The progress bar is 102x5 at vanilla x 136, with a y that depends on font line height.
     */
    private UniversalSemanticRegion projectMerchantProgressRegion(AbstractContainerScreen<?> screen, UniversalGuiContext context, String owner) {
        int progressRawY = merchantProgressRawY(screen);
        int screenX = screen.getGuiLeft() + 136;
        int screenY = screen.getGuiTop() + progressRawY;
        if (context == null || context.getScreenStrategy() != UniversalScreenStrategy.PURE_UNIVERSAL) {
            return new UniversalSemanticRegion("merchant.progress", UniversalSemanticRegionType.MERCHANT_PROGRESS, screenX, screenY, 102, 5, 5, 100, "vanilla.merchant.progress", owner);
        }
        UniversalPanelDefinition panelDefinition = context.getPanelDefinition("universal.merchant.details");
        DockablePanel panel = context.getPanelManager().get(context.runtimePanelId("universal.merchant.details"));
        if (panelDefinition == null || panel == null || !panel.isVisible()) {
            return new UniversalSemanticRegion("merchant.progress", UniversalSemanticRegionType.MERCHANT_PROGRESS, screenX, screenY, 102, 5, 5, 100, "vanilla.merchant.progress", owner);
        }
        UniversalVanillaWidgetBoundsResolver.Bounds rawBounds = VANILLA_WIDGET_BOUNDS_RESOLVER.rawBounds(screen, context, panelDefinition);
        // Only y keeps the raw offset; x ignores vanilla position and centers the bar in the
        // details panel. A content width of 160 gives x (160-102)/2=29, and a panel narrower than
        // 102 gives 0.
        int localY = Math.max(0, progressRawY - rawBounds.minY());
        int projectedWidth = 102;
        int projectedHeight = 5;
        int localX = Math.max(0, (panel.contentWidth() - projectedWidth) / 2);
        return new UniversalSemanticRegion("merchant.progress", UniversalSemanticRegionType.MERCHANT_PROGRESS, localX, localY, projectedWidth, projectedHeight, 5, 100, "vanilla.merchant.progress", owner, panelDefinition.panelId(), true);
    }

    private int merchantProgressRawY(AbstractContainerScreen<?> screen) {
        // Falls back to a line height of 9 when the screen has no Minecraft instance; otherwise
        // the line height is read from the client's font.
        int lineHeight = screen.getMinecraft() == null ? 9 : screen.getMinecraft().f_91062_.f_92710_;
        return UniversalMerchantLayoutSupport.progressRawY(lineHeight);
    }

    /**
     * The scrollRegion flag picks between the offers and scroll height rules; in fallback mode
     * these are the fixed heights 139 and 140.
     */
    private UniversalSemanticRegion projectMerchantPanelRegion(AbstractContainerScreen<?> screen, UniversalGuiContext context, int vanillaX, int vanillaY, int vanillaWidth, String id, UniversalSemanticRegionType type, String providerId, String owner, boolean scrollRegion) {
        int screenX = screen.getGuiLeft() + vanillaX;
        int screenY = screen.getGuiTop() + vanillaY;
        if (context == null || context.getScreenStrategy() != UniversalScreenStrategy.PURE_UNIVERSAL) {
            int vanillaHeight = scrollRegion ? 139 : 140;
            return new UniversalSemanticRegion(id, type, screenX, screenY, vanillaWidth, vanillaHeight, 5, 100, providerId, owner);
        }
        UniversalPanelDefinition panelDefinition = context.getPanelDefinition("universal.merchant.offers");
        DockablePanel panel = context.getPanelManager().get(context.runtimePanelId("universal.merchant.offers"));
        if (panelDefinition == null || panel == null || !panel.isVisible()) {
            int vanillaHeight = scrollRegion ? 139 : 140;
            return new UniversalSemanticRegion(id, type, screenX, screenY, vanillaWidth, vanillaHeight, 5, 100, providerId, owner);
        }
        UniversalVanillaWidgetBoundsResolver.Bounds rawBounds = VANILLA_WIDGET_BOUNDS_RESOLVER.rawBounds(screen, context, panelDefinition);
        // Position is the plain offset from the panel's raw bounds, clamped at 0, and width is
        // kept at its vanilla value without projection.
        int localX = Math.max(0, vanillaX - rawBounds.minX());
        int localY = Math.max(0, vanillaY - rawBounds.minY());
        int projectedWidth = vanillaWidth;
        // Height fills the space below the region's top within the panel, at least 1 pixel, before
        // the merchant layout support converts it into an offers height.
        int availableHeight = Math.max(1, panel.contentHeight() - localY);
        int projectedHeight = UniversalMerchantLayoutSupport.offersRegionHeight(availableHeight);
        if (scrollRegion) {
            // The scroll height is derived from the already-computed offers height, so the two
            // regions stay consistent with each other.
            projectedHeight = UniversalMerchantLayoutSupport.scrollRegionHeight(projectedHeight);
        }
        return new UniversalSemanticRegion(id, type, localX, localY, projectedWidth, projectedHeight, 5, 100, providerId, owner, panelDefinition.panelId(), true);
    }

    /**
     * Configured spacing is clamped to at least 1 before scaling, so a zero or negative setting
     * cannot yield zero-sized steps.
     */
    private int scaleSlotDeltaX(int delta) {
        return scaleSlotDelta(delta, 18, Math.max(1, AltCoreGuiClientConfig.getUniversalSlotSpacingX()));
    }

    private int scaleSlotDeltaY(int delta) {
        return scaleSlotDelta(delta, 18, Math.max(1, AltCoreGuiClientConfig.getUniversalSlotSpacingY()));
    }

    /**
     * Converts a vanilla pixel offset measured in 18-pixel slot steps into the configured spacing.
     * Non-positive deltas give 0, equal steps leave it as is, exact multiples scale per step, and
     * other values scale proportionally with rounding. With a configured step of 20, 36 becomes
     * 2*20=40 and 27 becomes round(27*20/18)=30.
     */
    private int scaleSlotDelta(int delta, int vanillaStep, int configuredStep) {
        if (delta <= 0) {
            return 0;
        }
        if (vanillaStep <= 0 || configuredStep == vanillaStep) {
            return delta;
        }
        if (delta % vanillaStep == 0) {
            return (delta / vanillaStep) * configuredStep;
        }
        return Math.max(0, Math.round(delta * (configuredStep / (float) vanillaStep)));
    }

    /**
     * Shifts the fixed preview x right by however much the selection list has grown beyond its
     * vanilla width, keeping the preview to the list's right.
     */
    private int loomPreviewX(UniversalSemanticSelectionSupport.SelectionLayout selectionLayout) {
        return LOOM_PREVIEW_X + UniversalSemanticSelectionSupport.attachedRightGrowthFromLegacy(selectionLayout);
    }

    /**
     * The preview's top is placed by the selection support's centering helper, given the value 64,
     * relative to the list.
     */
    private int loomPreviewY(UniversalSemanticSelectionSupport.SelectionLayout selectionLayout) {
        return UniversalSemanticSelectionSupport.centerBlockTopInList(selectionLayout, 64);
    }
}
