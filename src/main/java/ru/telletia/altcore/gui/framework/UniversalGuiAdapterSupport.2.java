package ru.telletia.altcore.gui.framework;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.client.gui.screens.inventory.HorseInventoryScreen;
import net.minecraft.world.inventory.Slot;

import ru.telletia.altcore.Config.AltCoreGuiClientConfig;
import ru.telletia.altcore.Config.DisplayStyleConfig;
import ru.telletia.altcore.Config.PanelStyle;
import ru.telletia.altcore.InventorySystem.gui.DockablePanel;
import ru.telletia.altcore.gui.framework.api.UniversalSlotDecoratorExtension;
import ru.telletia.altcore.gui.framework.coords.UniversalCoordinateSpace;
import ru.telletia.altcore.gui.framework.coords.UniversalLayoutTransform;
import ru.telletia.altcore.gui.framework.frame.UniversalRenderFrameSnapshot;
import ru.telletia.altcore.gui.framework.frame.UniversalSlotRenderSnapshot;
import ru.telletia.altcore.gui.framework.layout.UniversalPanelDefinition;
import ru.telletia.altcore.gui.framework.layout.UniversalPanelKind;
import ru.telletia.altcore.gui.framework.layout.UniversalSlotRole;
import ru.telletia.altcore.gui.framework.ownership.UniversalScreenStrategy;
import ru.telletia.altcore.gui.framework.render.SlotRenderState;
import ru.telletia.altcore.gui.framework.render.UniversalRenderLayer;
import ru.telletia.altcore.gui.framework.render.UniversalSlotBackgroundRenderer;
import ru.telletia.altcore.gui.framework.render.UniversalSlotVisualResolver;
import ru.telletia.altcore.gui.framework.render.UniversalSlotVisualTheme;
import ru.telletia.altcore.gui.framework.render.UniversalSlotVisualType;
import ru.telletia.altcore.gui.framework.runtime.UniversalRuntimeDeterminismTracker;
import ru.telletia.altcore.gui.framework.style.UniversalGuiStyle;
import ru.telletia.altcore.gui.framework.style.UniversalPanelStyle;
import ru.telletia.altcore.gui.framework.viewport.UniversalViewportClipper;
import ru.telletia.altcore.gui.framework.widget.UniversalVanillaPixelArt;

/**
 * Static render helpers shared by all universal container screens. They hold no per-screen state,
 * and every call reads what it needs from the context and the frame snapshot.
 */
public final class UniversalGuiAdapterSupport {
   /**
    * One resolver and one background renderer serve every screen. The renderer's batch is begun
    * and flushed inside a single slot pass, so passes must not overlap.
    */
   private static final UniversalSlotVisualResolver SLOT_VISUAL_RESOLVER = new UniversalSlotVisualResolver();
   private static final UniversalSlotBackgroundRenderer SLOT_BACKGROUND_RENDERER = new UniversalSlotBackgroundRenderer();

   /**
    * Queues four passes for each visible panel that has a definition, then runs the panel layers.
    * With a null snapshot or an empty redraw plan it returns before the pipeline is cleared.
    */
   public static <T extends AbstractContainerScreen<?>> void renderPanelBackgrounds(T screen, UniversalGuiContext context, UniversalRenderFrameSnapshot snapshot, GuiGraphics guiGraphics, int mouseX, int mouseY) {
      if (snapshot == null) {
         return;
      }
      // Skip background render when the redraw planner has nothing to do
      if (context.getRedrawPlanner().plan(context).isEmpty()) {
         return;
      }
      int leftPos = snapshot.rootLayoutSnapshot().guiLeft();
      int topPos = snapshot.rootLayoutSnapshot().guiTop();
      int imageWidth = snapshot.rootLayoutSnapshot().imageWidth();
      int imageHeight = snapshot.rootLayoutSnapshot().imageHeight();

      // The backdrop extends 6 px past the image on every side. With leftPos 100 and imageWidth
      // 176 it spans x 94 to 282.
      int backdropPadding = 6;
      int visiblePanelCount = 0;
      int viewportPanelCount = 0;
      int groupMinX = Integer.MAX_VALUE;
      int groupMinY = Integer.MAX_VALUE;
      int groupMaxX = Integer.MIN_VALUE;
      int groupMaxY = Integer.MIN_VALUE;
      String samplePanelId = "";

      // Start from an empty pipeline for this frame
      context.getRenderPipeline().clear();
      UniversalLayoutTransform transform = new UniversalLayoutTransform(leftPos, topPos);

      for (DockablePanel panel : context.getPanelManager().panelsByZAsc()) {
         if (!panel.isVisible()) {
            continue;
         }

         visiblePanelCount++;
         if (panel.getViewport() != null) {
            viewportPanelCount++;
         }

         if (samplePanelId.isEmpty()) {
            samplePanelId = panel.getId();
         }

         int px1 = screen.getGuiLeft() + panel.getX();
         int py1 = screen.getGuiTop() + panel.getY();
         int px2 = px1 + panel.getWidth();
         int py2 = py1 + panel.getHeight();
         groupMinX = Math.min(groupMinX, px1);
         groupMinY = Math.min(groupMinY, py1);
         groupMaxX = Math.max(groupMaxX, px2);
         groupMaxY = Math.max(groupMaxY, py2);
      }

      int backdropX1 = leftPos - backdropPadding;
      int backdropY1 = topPos - backdropPadding;
      int backdropX2 = leftPos + imageWidth + backdropPadding;
      int backdropY2 = topPos + imageHeight + backdropPadding;

      String backdropTraceScope = context.getScreenKey() + "|background_group";

      for (DockablePanel panel : context.getPanelManager().panelsByZAsc()) {
         if (!panel.isVisible()) {
            continue;
         }

         // Panels whose logical id has no definition get no passes at all, including no viewport
         // clip.
         String logicalPanelId = logicalPanelId(context, panel.getId());
         UniversalPanelDefinition definition = context.getPanelDefinition(logicalPanelId);
         if (definition == null) {
            continue;
         }

         // Enqueue panel backgrounds & frame layers into the strictly ordered pipeline
         context.getRenderPipeline().enqueue(UniversalRenderLayer.PASS_1_PANEL_BACKGROUNDS, () -> {
            renderPanelBackground(screen, context, guiGraphics, panel, definition);
         });
         context.getRenderPipeline().enqueue(UniversalRenderLayer.PASS_2_PANEL_BORDERS_CORNERS, () -> {
            renderPanelFrame(screen, context, guiGraphics, panel, definition);
         });
         context.getRenderPipeline().enqueue(UniversalRenderLayer.PASS_3_HEADERS_BUTTONS, () -> {
            renderPanelHeader(screen, context, guiGraphics, panel, definition);
         });
         context.getRenderPipeline().enqueue(UniversalRenderLayer.PASS_4_VIEWPORT_CLIPS, () -> {
            registerPanelClip(context, panel, transform);
         });
      }

      // Hidden buttons are drawn in the header pass
      context.getRenderPipeline().enqueue(UniversalRenderLayer.PASS_3_HEADERS_BUTTONS, () -> {
         renderHiddenButtons(screen, context, guiGraphics);
      });

      if (AltCoreGuiClientConfig.isUniversalDebugOverlay()) {
         context.getRenderPipeline().enqueue(UniversalRenderLayer.PASS_10_DEBUG_OVERLAYS, () -> {
            renderDebugOverlay(screen, context, snapshot, guiGraphics);
         });
      }

      // Execute background chain flush, explicitly stopping before slot rendering pass boundaries
      context.getRenderPipeline().executeRange(UniversalRenderLayer.PASS_0_BACKGROUND_DIM, UniversalRenderLayer.PASS_4_VIEWPORT_CLIPS);
   }

   public static <T extends AbstractContainerScreen<?>> void renderSlotDecorations(T screen, UniversalGuiContext context, UniversalRenderFrameSnapshot snapshot, GuiGraphics guiGraphics) {
      if (snapshot == null) {
         return;
      }
      // PURE_UNIVERSAL always renders slots; other strategies skip when the redraw planner has nothing to do
      if (context.getScreenStrategy() != UniversalScreenStrategy.PURE_UNIVERSAL) {
         if (context.getRedrawPlanner().plan(context).isEmpty()) {
            return;
         }
      }
      Slot hovered = screen.getSlotUnderMouse();
      UniversalGuiStyle style = context.getThemeState().style();
      if (style == null) {
         return;
      }

      // Enqueue the complete slot decoration iteration as a Pass 6 entry point
      int hoveredSlotIndex = hovered == null ? -1 : screen.m_6262_().f_38839_.indexOf(hovered);
      // The overlay flag and the extension list are read at enqueue time. The queued pass uses
      // these values even if they change before it runs.
      boolean auditRenderState = AltCoreGuiClientConfig.isUniversalDebugOverlay();
      List<UniversalSlotDecoratorExtension> slotExtensions = UniversalGuiAdapterRegistry.slotDecoratorExtensions();
      context.getRenderPipeline().enqueue(UniversalRenderLayer.PASS_6_SLOT_OVERLAYS, () -> {
         context.getRuntimeDeterminismTracker().logCoordinateSpace("slot_decor_render", UniversalCoordinateSpace.PROJECTION_SPACE);
         UniversalViewportClipper clipper = context.getViewportClipper();
         // Clearing here and in finally means the scissor stack starts and ends empty, even if a
         // decorator throws.
         clipper.clear(guiGraphics);
         SLOT_BACKGROUND_RENDERER.beginBatch();
         try {
            int rootLeft = snapshot.rootLayoutSnapshot().guiLeft();
            int rootTop = snapshot.rootLayoutSnapshot().guiTop();

            // Slow alpha pulse between 30 and 68
            int outputPulseAlpha = 30 + (int)(Math.abs(Math.sin((double) System.nanoTime() * 1.5E-9)) * 38.0);
            boolean sampleLogged = false;
            // Stays null when there are no extensions, so no command is allocated per slot.
            ArrayList<SlotDecorationCommand> delayedDecorators = slotExtensions.isEmpty() ? null : new ArrayList<>();
            for (UniversalSlotRenderSnapshot slotSnapshot : snapshot.slotRenderSnapshots().values()) {
               int i = slotSnapshot.slotIndex();
               // A snapshot index can fall outside the current slot list, so it is bounds-checked
               // before get().
               if (i < 0 || i >= screen.m_6262_().f_38839_.size()) {
                  continue;
               }
               if (slotSnapshot.owner() != UniversalSlotRenderSnapshot.CoordinateAuthority.UNIVERSAL) {
                  continue;
               }
               Slot slot = (Slot)screen.m_6262_().f_38839_.get(i);
               UniversalGuiContext.SlotMapping mapping = context.getSlotMapping(i);
               if (mapping == null) {
                  continue;
               }
               // A slot is drawn only when both the visibility graph and the snapshot mark it
               // visible.
               if (!context.getVirtualVisibilityGraph().isVisible(i) || !slotSnapshot.visible()) {
                  continue;
               }
               if (screen instanceof HorseInventoryScreen && !slot.m_6659_()) {
                  continue;
               }

               String logicalPanelId = logicalPanelId(context, mapping.panelId());
               UniversalPanelDefinition definition = context.getPanelDefinition(logicalPanelId);
               UniversalPanelKind kind = effectiveSlotPanelKind(definition, mapping);
               UniversalPanelStyle panelStyle = style.panelStyle(kind);
               boolean hoveredByTooltip = "universal.slot".equals(snapshot.tooltipOwner()) && hoveredSlotIndex == i;
               UniversalSlotVisualType visualType = SLOT_VISUAL_RESOLVER.resolveType(screen, context, slot, slotSnapshot.centerX(), slotSnapshot.centerY(), mapping.role(), hoveredByTooltip, snapshot.semanticRegions());
               UniversalSlotVisualTheme visualTheme = SLOT_VISUAL_RESOLVER.resolveTheme(panelStyle, visualType, outputPulseAlpha);
               SlotRenderState state = toLegacyState(visualType);

               UniversalLayoutTransform.Rect viewportRect2 = null;
               // Flush pending batched backgrounds before pushing the scissor, so they are not
               // clipped to this slot's viewport.
               if (mapping.panelId() != null && (viewportRect2 = context.getGeometryCache().viewportRect(mapping.panelId())) != null) {
                  SLOT_BACKGROUND_RENDERER.flushBatch(guiGraphics);
                  clipper.pushScissor(guiGraphics, viewportRect2);
               }

               int projectionScreenX = slotSnapshot.finalX();
               int projectionScreenY = slotSnapshot.finalY();
               
               UniversalRuntimeDeterminismTracker.PoseTranslation pose = context.getRuntimeDeterminismTracker().capturePoseTranslation(guiGraphics);
               int poseX = pose.roundedX();
               int poseY = pose.roundedY();
               
               int slotLocalX = slot.f_40220_;
               int slotLocalY = slot.f_40221_;
               int slotScreenX = rootLeft + slotLocalX;
               int slotScreenY = rootTop + slotLocalY;
               
               // Subtracting the current pose translation makes the draw land on the projection
               // point once the pose is applied. Pose 10 with projection 150 renders at 140.
               int finalRenderX = -poseX + projectionScreenX;
               int finalRenderY = -poseY + projectionScreenY;
               // Adding the pose back always gives the projection point again.
               int finalScreenX = poseX + finalRenderX;
               int finalScreenY = poseY + finalRenderY;
               
               int itemFinalScreenX = projectionScreenX;
               int itemFinalScreenY = projectionScreenY;
               int visualItemDriftX = finalScreenX - itemFinalScreenX;
               int visualItemDriftY = finalScreenY - itemFinalScreenY;
               boolean visualItemMatch = visualItemDriftX == 0 && visualItemDriftY == 0;
               
               boolean traceSlot = (i >= 0 && i <= 62);
               if (traceSlot || !sampleLogged) {
                  if (!traceSlot) {
                     sampleLogged = true;
                  }
                  String traceScope = context.getScreenKey() + "|slot=" + i;
                  if (visualTheme.overlayColor() == 0 && visualTheme.semanticBorderColor() != 0) {
                  }
               }

               // The coordinate audits run only while the debug overlay is enabled.
               if (auditRenderState) {
                  context.getRuntimeDeterminismTracker().validateMixedCoordinateAuthority("slot_decor_render", i, false, true);
                  context.getRuntimeDeterminismTracker().validateDoubleTransform("slot_decor_render", i, slotScreenX, slotScreenY, projectionScreenX, projectionScreenY, finalScreenX, finalScreenY);
               }

               // Clipped slots draw background and decorators at once, inside their scissor.
               // Unclipped slots are batched, and their decorators are deferred until after the
               // final flush so they sit above every background.
               if (viewportRect2 != null) {
                  SLOT_BACKGROUND_RENDERER.renderImmediate(guiGraphics, finalRenderX, finalRenderY, visualTheme);
                  for (UniversalSlotDecoratorExtension extension : slotExtensions) {
                     extension.decorate(screen, guiGraphics, slot, state, panelStyle, finalRenderX, finalRenderY);
                  }
               } else {
                  SLOT_BACKGROUND_RENDERER.render(guiGraphics, finalRenderX, finalRenderY, visualTheme);
                  if (delayedDecorators != null) {
                     delayedDecorators.add(new SlotDecorationCommand(slot, state, panelStyle, finalRenderX, finalRenderY));
                  }
               }

               UniversalLayoutTransform.Rect viewportRect;
               // This must use the same condition as the push above, or the scissor stack goes
               // unbalanced within the loop.
               if (mapping.panelId() != null && (viewportRect = context.getGeometryCache().viewportRect(mapping.panelId())) != null) {
                  clipper.popScissor(guiGraphics);
               }
            }
            // Backgrounds must be flushed before the deferred decorators run, or the decorators
            // would be drawn under them.
            SLOT_BACKGROUND_RENDERER.flushBatch(guiGraphics);
            if (delayedDecorators != null) {
               for (SlotDecorationCommand command : delayedDecorators) {
                  for (UniversalSlotDecoratorExtension extension : slotExtensions) {
                     extension.decorate(screen, guiGraphics, command.slot(), command.state(), command.panelStyle(), command.x(), command.y());
                  }
               }
            }
         } finally {
            SLOT_BACKGROUND_RENDERER.flushBatch(guiGraphics);
            clipper.clear(guiGraphics);
         }
      });

      if (AltCoreGuiClientConfig.isUniversalDebugOverlay()) {
         context.getRenderPipeline().enqueue(UniversalRenderLayer.PASS_10_DEBUG_OVERLAYS, () -> {
            renderDebugOverlay(screen, context, snapshot, guiGraphics);
         });
      }

      // Flush the slot background layer chain deterministically
      context.getRenderPipeline().executeRange(UniversalRenderLayer.PASS_6_SLOT_OVERLAYS, UniversalRenderLayer.PASS_10_DEBUG_OVERLAYS);
   }

   /**
    * Draws an arrow from the right edge of the crafting inputs to the result slot, in coordinates
    * relative to the root GUI origin. Only CraftingScreen is handled.
    */
   public static <T extends AbstractContainerScreen<?>> void renderCraftingArrow(T screen, UniversalGuiContext context, UniversalRenderFrameSnapshot snapshot, GuiGraphics guiGraphics) {
      if (!(screen instanceof CraftingScreen) || snapshot == null) {
         return;
      }

      int rootLeft = snapshot.rootLayoutSnapshot().guiLeft();
      int rootTop = snapshot.rootLayoutSnapshot().guiTop();
      int craftMinX = Integer.MAX_VALUE;
      int craftMaxX = Integer.MIN_VALUE;
      UniversalSlotRenderSnapshot resultSnapshot = null;

      for (int i = 0; i < screen.m_6262_().f_38839_.size(); i++) {
         Slot slot = (Slot)screen.m_6262_().f_38839_.get(i);
         if (!slot.m_6659_()) {
            continue;
         }

         UniversalSlotRenderSnapshot slotSnapshot = snapshot.slotRenderSnapshot(i);
         if (slotSnapshot == null || !slotSnapshot.visible() || slotSnapshot.owner() != UniversalSlotRenderSnapshot.CoordinateAuthority.UNIVERSAL) {
            continue;
         }

         UniversalGuiContext.SlotMapping mapping = context.getSlotMapping(i);
         if (mapping == null) {
            continue;
         }

         // craftMaxX includes the slot width, so the arrow starts past the widest input. Only the
         // last CRAFT_RESULT slot seen is kept.
         if (mapping.role() == UniversalSlotRole.CRAFT_INPUT) {
            craftMinX = Math.min(craftMinX, slotSnapshot.finalX());
            craftMaxX = Math.max(craftMaxX, slotSnapshot.finalX() + slotSnapshot.width());
         } else if (mapping.role() == UniversalSlotRole.CRAFT_RESULT) {
            resultSnapshot = slotSnapshot;
         }
      }

      // There is no arrow without a result slot and at least one input.
      if (resultSnapshot == null || craftMinX == Integer.MAX_VALUE) {
         return;
      }

      int resultMinX = resultSnapshot.finalX();
      int resultMinY = resultSnapshot.finalY();
      // The 4 px gap from the inputs is in root-relative coordinates. With craftMaxX 160, rootLeft
      // 100 and result x 190, the arrow runs from 64 to 86.
      int arrowStartX = craftMaxX + 4 - rootLeft;
      // The arrow is at least 8 px long, even when the result sits left of the inputs.
      int arrowEndX = Math.max(arrowStartX + 8, resultMinX - rootLeft - 4);
      int arrowCenterY = UniversalVanillaPixelArt.centeredArtMidlineY(resultMinY - rootTop, resultSnapshot.height(), 15);
      Slot resultSlot = (Slot)screen.m_6262_().f_38839_.get(resultSnapshot.slotIndex());
      boolean hasResult = !resultSlot.m_7993_().m_41619_();
      PanelStyle style = DisplayStyleConfig.getStyle(DisplayStyleConfig.DisplaySection.UNIVERSAL);
      // The configured alpha is clamped to 0..255 before scaling.
      int activeAlpha = PanelStyle.clamp(style.craftArrowAlpha, 0, 255);
      // The passive alpha is 67% of the active one, truncated. Active 255 gives 170.
      int passiveAlpha = PanelStyle.clamp((int)((float)activeAlpha * 0.67F), 0, 255);
      int color = hasResult ? PanelStyle.argb(style.craftArrowColor, activeAlpha) : PanelStyle.argb(style.craftArrowColor, passiveAlpha);
      UniversalVanillaPixelArt.renderResultArrow(guiGraphics, arrowStartX, arrowEndX, arrowCenterY, color);
   }

   /**
    * Arguments for a deferred decorator call, captured per unclipped slot.
    */
   private record SlotDecorationCommand(Slot slot, SlotRenderState state, UniversalPanelStyle panelStyle, int x, int y) {}
}
