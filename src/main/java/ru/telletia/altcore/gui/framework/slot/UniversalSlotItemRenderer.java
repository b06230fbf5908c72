/*
 * Draws slot contents for the slots the universal GUI layer claims, at the coordinates recorded in
 * a frame snapshot rather than at each slot's own position. renderOwnedSlots is the single entry
 * point. It checks the snapshot's mode, ownership and suppression flags. Then, for each visible
 * universally owned slot, it resolves either a texture placeholder through resolveTexturePreview
 * or an item through resolvePreviewItem, and hands the result to renderTexturePreview or
 * renderPreviewItem; the texture wins whenever one exists. The determinism tracker is told when
 * the item phase starts and ends, and only with the debug overlay on does it audit pose depth and
 * render state per slot and per pass.
 */
package ru.telletia.altcore.gui.framework.slot;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Comparator;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.BrewingStandScreen;
import net.minecraft.client.gui.screens.inventory.EnchantmentScreen;
import net.minecraft.client.gui.screens.inventory.HorseInventoryScreen;
import net.minecraft.client.gui.screens.inventory.LoomScreen;
import net.minecraft.client.gui.screens.inventory.SmithingScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.animal.horse.Llama;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SmithingTemplateItem;

import ru.telletia.altcore.Config.AltCoreGuiClientConfig;
import ru.telletia.altcore.gui.framework.UniversalGuiContext;
import ru.telletia.altcore.gui.framework.coords.UniversalCoordinateSpace;
import ru.telletia.altcore.gui.framework.frame.UniversalRenderFrameSnapshot;
import ru.telletia.altcore.gui.framework.frame.UniversalSlotRenderSnapshot;
import ru.telletia.altcore.gui.framework.ownership.UniversalRenderOwnership;
import ru.telletia.altcore.gui.framework.ownership.UniversalVanillaRenderMask;
import ru.telletia.altcore.gui.framework.runtime.UniversalItemRenderPhase;
import ru.telletia.altcore.gui.framework.runtime.UniversalRuntimeDeterminismTracker;
import ru.telletia.altcore.mixin.AbstractContainerScreenQuickCraftAccess;
import ru.telletia.altcore.mixin.HorseInventoryScreenAccessor;

public final class UniversalSlotItemRenderer {
    /**
     * Number of ticks each template in the smithing preview stays on screen before the preview
     * moves to the next one.
     */
    private static final int PREVIEW_CYCLE_TICKS = 30;
    /**
     * Scale, grey level and alpha are applied together to the cycling smithing template; any value
     * other than 1 sends renderPreviewItem down its scaled, tinted path.
     */
    private static final float FADED_PREVIEW_SCALE = 0.8F;
    private static final float FADED_PREVIEW_TINT = 0.62F;
    private static final float FADED_PREVIEW_ALPHA = 0.8F;
    /**
     * Each placeholder below is drawn over a slot whose stack passes m_41619_. An offset of -1
     * with an 18-pixel square spans -1 to 17, centring it on the 16-pixel item area.
     */
    private static final ResourceLocation EMPTY_ENCHANT_LAPIS_TEXTURE = new ResourceLocation("altcore", "textures/gui/container/gui_enchanting_lapis.png");
    private static final int EMPTY_ENCHANT_LAPIS_TEXTURE_SIZE = 18;
    private static final int EMPTY_ENCHANT_LAPIS_TEXTURE_OFFSET = -1;
    /**
     * The loom sheet is 54 by 18 and holds three 18-pixel squares side by side, which
     * resolveTexturePreview picks with u = 0, 18 or 36.
     */
    private static final ResourceLocation EMPTY_LOOM_TEXTURE = new ResourceLocation("altcore", "textures/gui/container/gui_loom.png");
    private static final int EMPTY_LOOM_TEXTURE_WIDTH = 54;
    private static final int EMPTY_LOOM_TEXTURE_HEIGHT = 18;
    private static final int EMPTY_LOOM_SLOT_TEXTURE_SIZE = 18;
    private static final int EMPTY_LOOM_TEXTURE_OFFSET = -1;
    /**
     * The brewing sheet holds the bottle region at (0,0) and the fuel region at (0,18), each 18
     * pixels square.
     */
    private static final ResourceLocation EMPTY_BREWING_TEXTURE = new ResourceLocation("altcore", "textures/gui/container/gui_brewing.png");
    private static final int EMPTY_BREWING_TEXTURE_WIDTH = 96;
    private static final int EMPTY_BREWING_TEXTURE_HEIGHT = 36;
    private static final int EMPTY_BREWING_SLOT_TEXTURE_SIZE = 18;
    private static final int EMPTY_BREWING_TEXTURE_OFFSET = -1;
    private static final int EMPTY_BREWING_BOTTLE_U = 0;
    private static final int EMPTY_BREWING_BOTTLE_V = 0;
    private static final int EMPTY_BREWING_FUEL_U = 0;
    private static final int EMPTY_BREWING_FUEL_V = 18;
    /**
     * The animal sheet holds saddle, armor and carpet regions, each with its own size and an
     * offset that places the smaller picture inside the slot. For example, the 10 by 6 carpet is
     * drawn 3 right and 5 down from the item origin.
     */
    private static final ResourceLocation EMPTY_ANIMAL_TEXTURE = new ResourceLocation("altcore", "textures/gui/container/gui_animal.png");
    private static final int EMPTY_ANIMAL_TEXTURE_WIDTH = 54;
    private static final int EMPTY_ANIMAL_TEXTURE_HEIGHT = 18;
    private static final int EMPTY_ANIMAL_SADDLE_U = 20;
    private static final int EMPTY_ANIMAL_SADDLE_V = 4;
    private static final int EMPTY_ANIMAL_SADDLE_WIDTH = 14;
    private static final int EMPTY_ANIMAL_SADDLE_HEIGHT = 11;
    private static final int EMPTY_ANIMAL_SADDLE_OFFSET_X = 1;
    private static final int EMPTY_ANIMAL_SADDLE_OFFSET_Y = 2;
    private static final int EMPTY_ANIMAL_ARMOR_U = 2;
    private static final int EMPTY_ANIMAL_ARMOR_V = 3;
    private static final int EMPTY_ANIMAL_ARMOR_WIDTH = 14;
    private static final int EMPTY_ANIMAL_ARMOR_HEIGHT = 11;
    private static final int EMPTY_ANIMAL_ARMOR_OFFSET_X = 1;
    private static final int EMPTY_ANIMAL_ARMOR_OFFSET_Y = 2;
    private static final int EMPTY_ANIMAL_CARPET_U = 40;
    private static final int EMPTY_ANIMAL_CARPET_V = 9;
    private static final int EMPTY_ANIMAL_CARPET_WIDTH = 10;
    private static final int EMPTY_ANIMAL_CARPET_HEIGHT = 6;
    private static final int EMPTY_ANIMAL_CARPET_OFFSET_X = 3;
    private static final int EMPTY_ANIMAL_CARPET_OFFSET_Y = 5;
    /**
     * Template stacks are built lazily and shared by every renderer. The field is volatile so a
     * list published by one thread is seen whole by others, and it stays null until first use.
     */
    private static volatile List<ItemStack> smithingTemplatePreviewItems;

    /**
     * Returns without drawing when the snapshot is null, in pass-through or fallback mode, or when
     * the universal layer does not own ITEMS. The context must be non-null, since the tracker is
     * read before any check. Drawing happens only when vanilla slot items are suppressed;
     * otherwise this method only reports the mix to the tracker.
     */
    public void renderOwnedSlots(AbstractContainerScreen<?> screen, UniversalGuiContext context, UniversalRenderFrameSnapshot snapshot, GuiGraphics guiGraphics) {
        UniversalRuntimeDeterminismTracker tracker = context.getRuntimeDeterminismTracker();
        if (snapshot == null || snapshot.passThroughMode() || snapshot.fallbackMode()) {
            return;
        }
        if (!snapshot.universalOwns(UniversalRenderOwnership.ITEMS)) {
            return;
        }
        if (!snapshot.suppressionEnabled(UniversalVanillaRenderMask.Flag.SUPPRESS_SLOT_ITEMS)) {
            // One report is enough: the loop stops at the first universally owned slot and does
            // nothing if no slot is owned.
            for (UniversalSlotRenderSnapshot slotSnapshot : snapshot.slotRenderSnapshots().values()) {
                if (slotSnapshot.owner() != UniversalSlotRenderSnapshot.CoordinateAuthority.UNIVERSAL) {
                    continue;
                }
                tracker.validateMixedCoordinateAuthority("slot_item_render", slotSnapshot.slotIndex(), true, true);
                tracker.logPartialItemPipelineMix("slot_item_render", true, true);
                break;
            }
            return;
        }
        // From here the tracker is inside UNIVERSAL_SLOT_ITEMS, and the outer finally exits that
        // phase even if a slot throws.
        tracker.validateItemRenderInvocation("slot_item_render", UniversalItemRenderPhase.UNIVERSAL_SLOT_ITEMS);
        tracker.enterItemRenderPhase(UniversalItemRenderPhase.UNIVERSAL_SLOT_ITEMS);
        tracker.logCoordinateSpace("slot_item_render", UniversalCoordinateSpace.PROJECTION_SPACE);
        // Audit work (state snapshots, pose depth, transform checks) runs only with the debug
        // overlay on; otherwise the snapshots stay null and depth test is left as the draw leaves
        // it.
        boolean auditRenderState = AltCoreGuiClientConfig.isUniversalDebugOverlay();
        UniversalRuntimeDeterminismTracker.RenderStateSnapshot passBefore = auditRenderState ? tracker.captureRenderStateSnapshot(guiGraphics, "slot_item_render.before") : null;
        // Font is null when the screen has no Minecraft instance, and decorations are then
        // skipped.
        Font font = screen.getMinecraft() == null ? null : screen.getMinecraft().f_91062_;
        int rootLeft = snapshot.rootLayoutSnapshot().guiLeft();
        int rootTop = snapshot.rootLayoutSnapshot().guiTop();
        tracker.capturePoseTranslation(guiGraphics);
        try {
            for (UniversalSlotRenderSnapshot slotSnapshot : snapshot.slotRenderSnapshots().values()) {
                int slotIndex = slotSnapshot.slotIndex();
                // Skips slots not owned by the universal layer, indices outside the menu's
                // f_38839_ list and snapshots marked invisible; the next line also skips slots
                // failing m_6659_.
                if (slotSnapshot.owner() != UniversalSlotRenderSnapshot.CoordinateAuthority.UNIVERSAL || slotIndex < 0 || slotIndex >= screen.m_6262_().f_38839_.size() || !slotSnapshot.visible()) continue;
                Slot slot = screen.m_6262_().f_38839_.get(slotIndex);
                if (!slot.m_6659_()) continue;
                // The pose translation is read per slot so the projected screen position can be
                // turned into a draw position under that translation.
                UniversalRuntimeDeterminismTracker.PoseTranslation slotPose = tracker.capturePoseTranslation(guiGraphics);
                int poseX = slotPose.roundedX();
                int poseY = slotPose.roundedY();
                int projectionScreenX = slotSnapshot.finalX();
                int projectionScreenY = slotSnapshot.finalY();
                int slotLocalX = slot.f_40220_;
                int slotLocalY = slot.f_40221_;
                // slotScreenX and slotScreenY place the slot by the root layout's origin plus the
                // slot's own offsets; they serve only as the reference in the double-transform
                // audit.
                int slotScreenX = rootLeft + slotLocalX;
                int slotScreenY = rootTop + slotLocalY;
                // Subtracting the pose translation makes the draw land on the projected point once
                // the pose adds it back. With finalX 100 and pose x 40, the item is drawn at 60
                // and reaches screen x 100, which finalScreenX recomputes for the audit.
                int finalRenderX = projectionScreenX - poseX;
                int finalRenderY = projectionScreenY - poseY;
                int finalScreenX = finalRenderX + poseX;
                int finalScreenY = finalRenderY + poseY;
                if (auditRenderState) {
                    tracker.validateMixedCoordinateAuthority("slot_item_render", slotIndex, false, true);
                    tracker.validateDoubleTransform("slot_item_render", slotIndex, slotScreenX, slotScreenY, projectionScreenX, projectionScreenY, finalScreenX, finalScreenY);
                }
                UniversalRuntimeDeterminismTracker.RenderStateSnapshot slotBefore = auditRenderState ? tracker.captureRenderStateSnapshot(guiGraphics, "slot_item_render.slot." + slotIndex + ".before") : null;
                int poseDepthBefore = auditRenderState ? tracker.capturePoseDepth(guiGraphics) : -1;
                // Both previews are resolved and the texture placeholder takes precedence. With no
                // texture, the slot is skipped when the item stack passes m_41619_.
                PreviewItem previewItem = this.resolvePreviewItem(screen, slot);
                TexturePreview texturePreview = this.resolveTexturePreview(screen, slot);
                boolean renderTexturePreview = texturePreview != null;
                if (!renderTexturePreview && previewItem.stack().m_41619_()) continue;
                // Each slot draws inside its own pushed pose so transforms made by the draw calls
                // do not carry over to the next slot.
                guiGraphics.m_280168_().m_85836_();
                try {
                    if (renderTexturePreview) {
                        this.renderTexturePreview(guiGraphics, texturePreview, finalRenderX, finalRenderY);
                    } else {
                        // The seed packs the projected position into one int as x plus y times the
                        // image width (at least 1). For example, x 10, y 20 and width 176 give
                        // 3530, so a slot keeps its seed while its position is unchanged.
                        this.renderPreviewItem(guiGraphics, previewItem, finalRenderX, finalRenderY, projectionScreenX + projectionScreenY * Math.max(1, snapshot.rootLayoutSnapshot().imageWidth()));
                        if (font != null && previewItem.renderDecorations()) {
                            // A non-null countText replaces the default count label; quick-craft
                            // previews set it when the count is capped.
                            if (previewItem.countText() == null) {
                                guiGraphics.m_280370_(font, previewItem.stack(), finalRenderX, finalRenderY);
                            } else {
                                guiGraphics.m_280302_(font, previewItem.stack(), finalRenderX, finalRenderY, previewItem.countText());
                            }
                        }
                    }
                }
                finally {
                    // Cleanup runs even if drawing throws. A failed pop is swallowed so the shader
                    // colour reset and depth restore still happen.
                    try {
                        guiGraphics.m_280168_().m_85849_();
                    }
                    catch (Throwable throwable) {
                    }
                    RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
                    // Depth test is put back to its state from before the slot only in audit mode,
                    // since slotBefore is null otherwise.
                    if (slotBefore != null && slotBefore.depthEnabled()) {
                        RenderSystem.enableDepthTest();
                    } else if (slotBefore != null) {
                        RenderSystem.disableDepthTest();
                    }
                }
                // The rest of the loop is audit only: it compares pose depth before and after the
                // slot and checks that render state did not drift.
                if (!auditRenderState) continue;
                int poseDepthAfter = tracker.capturePoseDepth(guiGraphics);
                tracker.capturePoseTranslation(guiGraphics);
                tracker.validatePoseStackSymmetry("slot_item_render.slot." + slotIndex, poseDepthBefore, poseDepthAfter);
                UniversalRuntimeDeterminismTracker.RenderStateSnapshot slotAfter = tracker.captureRenderStateSnapshot(guiGraphics, "slot_item_render.slot." + slotIndex + ".after");
                tracker.validateRenderStateDrift("slot_item_render.slot." + slotIndex, slotBefore, slotAfter, true);
            }
        }
        finally {
            // Pass-wide drift is measured against the state captured before the loop started.
            if (auditRenderState) {
                UniversalRuntimeDeterminismTracker.RenderStateSnapshot passAfter = tracker.captureRenderStateSnapshot(guiGraphics, "slot_item_render.after");
                tracker.validateRenderStateDrift("slot_item_render", passBefore, passAfter, true);
            }
            tracker.exitItemRenderPhase(UniversalItemRenderPhase.UNIVERSAL_SLOT_ITEMS);
        }
    }

    /**
     * Chooses a placeholder region for a slot whose stack passes m_41619_, or returns null so the
     * item path is used. Enchantment screens match on f_40219_ 1 and loom screens on f_40219_ 0 to
     * 2. Brewing and horse screens match on m_150661_, after excluding slots whose f_40218_ is an
     * Inventory.
     */
    private TexturePreview resolveTexturePreview(AbstractContainerScreen<?> screen, Slot slot) {
        int textureU;
        int containerSlot;
        if (slot.m_7993_().m_41619_() && screen instanceof EnchantmentScreen && slot.f_40219_ == 1) {
            return new TexturePreview(EMPTY_ENCHANT_LAPIS_TEXTURE, EMPTY_ENCHANT_LAPIS_TEXTURE_OFFSET, EMPTY_ENCHANT_LAPIS_TEXTURE_OFFSET, 0, 0, EMPTY_ENCHANT_LAPIS_TEXTURE_SIZE, EMPTY_ENCHANT_LAPIS_TEXTURE_SIZE, EMPTY_ENCHANT_LAPIS_TEXTURE_SIZE, EMPTY_ENCHANT_LAPIS_TEXTURE_SIZE);
        }
        if (slot.m_7993_().m_41619_() && screen instanceof LoomScreen) {
            // f_40219_ picks the loom square, so 1 gives u 18. Values outside 0 to 2 give -1 and
            // fall through to checks for other screen classes, ending in null.
            textureU = switch (slot.f_40219_) {
                case 0 -> 0;
                case 1 -> 18;
                case 2 -> 36;
                default -> -1;
            };
            if (textureU >= 0) {
                return new TexturePreview(EMPTY_LOOM_TEXTURE, EMPTY_LOOM_TEXTURE_OFFSET, EMPTY_LOOM_TEXTURE_OFFSET, textureU, 0, EMPTY_LOOM_SLOT_TEXTURE_SIZE, EMPTY_LOOM_SLOT_TEXTURE_SIZE, EMPTY_LOOM_TEXTURE_WIDTH, EMPTY_LOOM_TEXTURE_HEIGHT);
            }
        }
        if (slot.m_7993_().m_41619_() && screen instanceof BrewingStandScreen) {
            if (slot.f_40218_ instanceof Inventory) {
                return null;
            }
            containerSlot = slot.m_150661_();
            // m_150661_ 0 to 2 share the bottle region, 4 uses the fuel region, and 3 or any other
            // value gets no placeholder.
            if (containerSlot >= 0 && containerSlot <= 2) {
                return new TexturePreview(EMPTY_BREWING_TEXTURE, EMPTY_BREWING_TEXTURE_OFFSET, EMPTY_BREWING_TEXTURE_OFFSET, EMPTY_BREWING_BOTTLE_U, EMPTY_BREWING_BOTTLE_V, EMPTY_BREWING_SLOT_TEXTURE_SIZE, EMPTY_BREWING_SLOT_TEXTURE_SIZE, EMPTY_BREWING_TEXTURE_WIDTH, EMPTY_BREWING_TEXTURE_HEIGHT);
            }
            if (containerSlot == 4) {
                return new TexturePreview(EMPTY_BREWING_TEXTURE, EMPTY_BREWING_TEXTURE_OFFSET, EMPTY_BREWING_TEXTURE_OFFSET, EMPTY_BREWING_FUEL_U, EMPTY_BREWING_FUEL_V, EMPTY_BREWING_SLOT_TEXTURE_SIZE, EMPTY_BREWING_SLOT_TEXTURE_SIZE, EMPTY_BREWING_TEXTURE_WIDTH, EMPTY_BREWING_TEXTURE_HEIGHT);
            }
        }
        if (slot.m_7993_().m_41619_() && screen instanceof HorseInventoryScreen) {
            if (slot.f_40218_ instanceof Inventory) {
                return null;
            }
            // The horse is read through the mixin accessor and may be null, in which case both
            // slot tests below fail.
            AbstractHorse horse = ((HorseInventoryScreenAccessor)screen).altcore$getHorse();
            if (this.isAnimalSaddleSlot(horse, slot)) {
                return new TexturePreview(EMPTY_ANIMAL_TEXTURE, EMPTY_ANIMAL_SADDLE_OFFSET_X, EMPTY_ANIMAL_SADDLE_OFFSET_Y, EMPTY_ANIMAL_SADDLE_U, EMPTY_ANIMAL_SADDLE_V, EMPTY_ANIMAL_SADDLE_WIDTH, EMPTY_ANIMAL_SADDLE_HEIGHT, EMPTY_ANIMAL_TEXTURE_WIDTH, EMPTY_ANIMAL_TEXTURE_HEIGHT);
            }
            if (this.isAnimalEquipmentSlot(horse, slot)) {
                // Llama equipment slots use the carpet region, and other horses use the armor
                // region.
                return horse instanceof Llama ? new TexturePreview(EMPTY_ANIMAL_TEXTURE, EMPTY_ANIMAL_CARPET_OFFSET_X, EMPTY_ANIMAL_CARPET_OFFSET_Y, EMPTY_ANIMAL_CARPET_U, EMPTY_ANIMAL_CARPET_V, EMPTY_ANIMAL_CARPET_WIDTH, EMPTY_ANIMAL_CARPET_HEIGHT, EMPTY_ANIMAL_TEXTURE_WIDTH, EMPTY_ANIMAL_TEXTURE_HEIGHT) : new TexturePreview(EMPTY_ANIMAL_TEXTURE, EMPTY_ANIMAL_ARMOR_OFFSET_X, EMPTY_ANIMAL_ARMOR_OFFSET_Y, EMPTY_ANIMAL_ARMOR_U, EMPTY_ANIMAL_ARMOR_V, EMPTY_ANIMAL_ARMOR_WIDTH, EMPTY_ANIMAL_ARMOR_HEIGHT, EMPTY_ANIMAL_TEXTURE_WIDTH, EMPTY_ANIMAL_TEXTURE_HEIGHT);
            }
        }
        return null;
    }

    /**
     * The saddle placeholder applies to m_150661_ 0 only while horse.m_6741_() is true.
     */
    private boolean isAnimalSaddleSlot(AbstractHorse horse, Slot slot) {
        return horse != null && slot.m_150661_() == 0 && horse.m_6741_();
    }

    /**
     * The equipment placeholder applies to m_150661_ 1 only while horse.m_7482_() is true.
     */
    private boolean isAnimalEquipmentSlot(AbstractHorse horse, Slot slot) {
        return horse != null && slot.m_150661_() == 1 && horse.m_7482_();
    }

    /**
     * Draws the chosen region at the slot's draw position shifted by the preview offsets, passing
     * the full sheet size along with the region's u, v and size.
     */
    private void renderTexturePreview(GuiGraphics guiGraphics, TexturePreview texturePreview, int x, int y) {
        guiGraphics.m_280163_(texturePreview.texture(), x + texturePreview.offsetX(), y + texturePreview.offsetY(), texturePreview.u(), texturePreview.v(), texturePreview.width(), texturePreview.height(), texturePreview.textureWidth(), texturePreview.textureHeight());
    }

    /**
     * Takes the direct draw when scale, tint and alpha are all 1 and overlayColor is 0; otherwise
     * it shrinks the item around the slot centre and tints it through the shader colour.
     */
    private void renderPreviewItem(GuiGraphics guiGraphics, PreviewItem previewItem, int x, int y, int seed) {
        if (previewItem.scale() == 1.0f && previewItem.tint() == 1.0f && previewItem.alpha() == 1.0f && previewItem.overlayColor() == 0) {
            guiGraphics.m_280256_(previewItem.stack(), x, y, seed);
            return;
        }
        float scale = previewItem.scale();
        // The offset re-centres the shrunken item in the 16-pixel slot: scale 0.8 gives (16 -
        // 12.8) / 2 = 1.6 pixels on each side.
        float offset = (16.0f - 16.0f * scale) * 0.5f;
        guiGraphics.m_280168_().m_85836_();
        try {
            guiGraphics.m_280168_().m_252880_(x + offset, y + offset, 0.0f);
            guiGraphics.m_280168_().m_85841_(scale, scale, 1.0f);
            float tint = previewItem.tint();
            // The same grey value on red, green and blue darkens the item evenly. The finally
            // block resets it to white so later draws are not tinted.
            RenderSystem.setShaderColor(tint, tint, tint, previewItem.alpha());
            guiGraphics.m_280256_(previewItem.stack(), 0, 0, seed);
        }
        finally {
            try {
                guiGraphics.m_280168_().m_85849_();
            }
            catch (Throwable throwable) {
            }
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        }
    }

    /**
     * Decides which stack a slot shows: a cycling template hint for a smithing slot with f_40219_
     * 0 whose stack passes m_41619_, a halved copy while a stack is split, the projected result of
     * a drag spread, or else the slot's own stack. Only the smithing hint turns decorations off.
     */
    private PreviewItem resolvePreviewItem(AbstractContainerScreen<?> screen, Slot slot) {
        ItemStack slotStack = slot.m_7993_();
        if (slotStack.m_41619_() && screen instanceof SmithingScreen && slot.f_40219_ == 0) {
            return this.smithingTemplatePreview(screen);
        }
        if (screen instanceof AbstractContainerScreenQuickCraftAccess) {
            AbstractContainerScreenQuickCraftAccess access = (AbstractContainerScreenQuickCraftAccess)screen;
            ItemStack draggingItem = access.altcore$getDraggingItem();
            // The split preview applies to the clicked slot alone while the drag state reports
            // splitting. The copy's m_41613_ is halved with integer division, so 7 shows as 3.
            if (slot == access.altcore$getClickedSlot() && !draggingItem.m_41619_() && access.altcore$isSplittingStack() && !slotStack.m_41619_()) {
                ItemStack splitPreview = slotStack.m_41777_();
                splitPreview.m_41764_(splitPreview.m_41613_() / 2);
                return new PreviewItem(splitPreview, null, 1.0f, 1.0f, 1.0f, 0, true);
            }
            // For a slot in the drag set, the slot's own stack is shown when the set holds one or
            // no slots, the carried stack passes m_41619_, or the slot fails m_38899_ or m_5622_.
            if (access.altcore$isQuickCrafting() && access.altcore$getQuickCraftSlots() != null && access.altcore$getQuickCraftSlots().contains(slot)) {
                ItemStack carried = screen.m_6262_().m_142621_();
                if (carried.m_41619_() || access.altcore$getQuickCraftSlots().size() <= 1) {
                    return new PreviewItem(slotStack, null, 1.0f, 1.0f, 1.0f, 0, true);
                }
                if (!AbstractContainerMenu.m_38899_(slot, carried, true) || !screen.m_6262_().m_5622_(slot)) {
                    return new PreviewItem(slotStack, null, 1.0f, 1.0f, 1.0f, 0, true);
                }
                // The shown count is the share from m_278794_ plus the count already there, capped
                // at the lower of the two limits. For example, 10 existing plus 60 placed against
                // a limit of 64 gives 70, so 64 is shown with yellow count text.
                int maxStackSize = Math.min(carried.m_41741_(), slot.m_5866_(carried));
                int existingCount = slotStack.m_41619_() ? 0 : slotStack.m_41613_();
                int placedCount = AbstractContainerMenu.m_278794_(access.altcore$getQuickCraftSlots(), access.altcore$getQuickCraftingType(), carried);
                placedCount += existingCount;
                String countText = null;
                if (placedCount > maxStackSize) {
                    placedCount = maxStackSize;
                    countText = String.valueOf(ChatFormatting.YELLOW) + maxStackSize;
                }
                ItemStack quickCraftPreview = carried.m_41777_();
                quickCraftPreview.m_41764_(placedCount);
                return new PreviewItem(quickCraftPreview, countText, 1.0f, 1.0f, 1.0f, 0, true);
            }
            return new PreviewItem(slotStack, null, 1.0f, 1.0f, 1.0f, 0, true);
        }
        return new PreviewItem(slotStack, null, 1.0f, 1.0f, 1.0f, 0, true);
    }

    /**
     * Cycles through the cached template list by tick count. Ticks come from f_91074_.f_19797_,
     * else from f_91073_.m_46467_() cast to int, else 0. With no templates it returns
     * ItemStack.f_41583_ with decorations off.
     */
    private PreviewItem smithingTemplatePreview(AbstractContainerScreen<?> screen) {
        List<ItemStack> previewItems = this.smithingTemplatePreviewItems();
        if (previewItems.isEmpty()) {
            return new PreviewItem(ItemStack.f_41583_, null, 1.0f, 1.0f, 1.0f, 0, false);
        }
        int tickCount = 0;
        if (screen.getMinecraft() != null) {
            if (screen.getMinecraft().f_91074_ != null) {
                tickCount = screen.getMinecraft().f_91074_.f_19797_;
            } else if (screen.getMinecraft().f_91073_ != null) {
                tickCount = (int)screen.getMinecraft().f_91073_.m_46467_();
            }
        }
        // The index advances every PREVIEW_CYCLE_TICKS ticks. With 5 templates, tick 95 gives
        // floorDiv 3 and so index 3, and tick 150 wraps to index 0.
        int cycleIndex = Math.floorDiv(tickCount, PREVIEW_CYCLE_TICKS) % previewItems.size();
        return new PreviewItem(previewItems.get(cycleIndex).m_41777_(), null, FADED_PREVIEW_SCALE, FADED_PREVIEW_TINT, FADED_PREVIEW_ALPHA, 0, false);
    }

    /**
     * Builds the list once from the f_257033_ registry: one stack per SmithingTemplateItem entry,
     * sorted by registry key text (a null key sorts as empty text) so the order is stable.
     * Concurrent first calls may each build a list; the last write is kept, and the unmodifiable
     * list is reused afterwards.
     */
    private List<ItemStack> smithingTemplatePreviewItems() {
        List<ItemStack> cached = smithingTemplatePreviewItems;
        if (cached != null) {
            return cached;
        }
        List<ItemStack> resolved = BuiltInRegistries.f_257033_.m_123024_().filter(SmithingTemplateItem.class::isInstance).map(item -> new ItemStack(item)).sorted(Comparator.comparing(stack -> {
            ResourceLocation key = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
            return key == null ? "" : key.toString();
        })).toList();
        smithingTemplatePreviewItems = resolved;
        return resolved;
    }

    /**
     * Holds the stack to draw plus how to draw it: countText overrides the default count label,
     * scale, tint, alpha and overlayColor steer renderPreviewItem, and renderDecorations gates the
     * decoration pass.
     */
    private record PreviewItem(ItemStack stack, String countText, float scale, float tint, float alpha, int overlayColor, boolean renderDecorations) {
    }

    /**
     * Holds a region of a texture sheet: its draw offset from the item origin, the u and v of its
     * corner, its size, and the full sheet size.
     */
    private record TexturePreview(ResourceLocation texture, int offsetX, int offsetY, int u, int v, int width, int height, int textureWidth, int textureHeight) {
    }
}
