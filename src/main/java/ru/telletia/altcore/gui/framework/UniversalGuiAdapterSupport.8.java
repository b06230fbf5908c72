package ru.telletia.altcore.gui.framework;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.world.inventory.Slot;

import ru.telletia.altcore.Config.AltCoreGuiClientConfig;
import ru.telletia.altcore.Config.PanelStyle;
import ru.telletia.altcore.InventorySystem.gui.DisplayStyleRenderer;
import ru.telletia.altcore.InventorySystem.gui.DockablePanel;
import ru.telletia.altcore.InventorySystem.gui.PanelViewport;
import ru.telletia.altcore.gui.framework.compat.UniversalRecipeBookBridge;
import ru.telletia.altcore.gui.framework.coords.UniversalLayoutTransform;
import ru.telletia.altcore.gui.framework.debug.UniversalFrameTimeline;
import ru.telletia.altcore.gui.framework.frame.UniversalRenderFrameSnapshot;
import ru.telletia.altcore.gui.framework.layout.UniversalPanelDefinition;
import ru.telletia.altcore.gui.framework.layout.UniversalPanelKind;
import ru.telletia.altcore.gui.framework.slot.UniversalSlotLayoutProjection;
import ru.telletia.altcore.gui.framework.style.UniversalPanelStyle;
import ru.telletia.altcore.gui.framework.validation.UniversalValidationRecord;

public final class UniversalGuiAdapterSupport {
	private static final UniversalRecipeBookBridge RECIPE_BOOK_BRIDGE = new UniversalRecipeBookBridge();

	/**
	 * Base width is the content plus horizontal padding, where the left padding may be widened by
	 * the recipe-book bridge for this panel id. Content under 1 counts as 1, and the result is
	 * never below 24. Example: content 162 with paddings 7 and 7 gives 176, and content 0 with
	 * zero paddings gives 24.
	 */
	private static int basePanelWidthFromContent(final AbstractContainerScreen<?> screen, final String panelId, final int contentWidth) {
		int leftPadding = RECIPE_BOOK_BRIDGE.augmentLeftPadding(screen, panelId, panelHorizontalPaddingLeft());
		int rightPadding = panelHorizontalPaddingRight();
		return Math.max(24, Math.max(1, contentWidth) + leftPadding + rightPadding);
	}

	private static int resolveTargetPanelWidth(final AbstractContainerScreen<?> screen, final UniversalGuiContext context,
			final String panelId, final int baseWidth) {
		return applyPlayerPanelMinimumWidth(screen, context, panelId, baseWidth);
	}

	/**
	 * Leaves the padding unchanged when the target is not wider. Example: base 176, target 200,
	 * left 7 gives 7 + 12 = 19. An odd extra rounds down, so the right side gets the spare pixel.
	 */
	private static int effectiveLeftPaddingForTargetWidth(final int leftPadding, final int baseWidth, final int targetWidth) {
		if (targetWidth <= baseWidth) {
			return leftPadding;
		}
		// Half of the extra width goes to the left, centering the content.
		return leftPadding + Math.max(0, (targetWidth - baseWidth) / 2);
	}

	/**
	 * At least one row always counts. Example: 3 visible rows at spacing 18 give 54 px of content.
	 */
	private static int panelHeightFromViewport(final PanelViewport viewport, final int headerHeight) {
		int contentHeight = Math.max(1, viewport.getVisibleRows()) * universalSlotSpacingY();
		return panelHeightFromBounds(headerHeight, contentHeight);
	}

	/**
	 * The height is header plus content (at least 1) plus top and bottom padding, and never below
	 * header + 4. Example: header 12, content 54, paddings 4 and 4 give 74.
	 */
	private static int panelHeightFromBounds(final int headerHeight, final int contentHeight) {
		return Math.max(headerHeight + 4,
				headerHeight + Math.max(1, contentHeight) + panelVerticalPaddingTop() + panelVerticalPaddingBottom());
	}

	/**
	 * This can only widen the panel and never returns less than the given width.
	 */
	private static int applyPlayerPanelMinimumWidth(final AbstractContainerScreen<?> screen, final UniversalGuiContext context,
			final String panelId, final int width) {
		if (!shouldMatchPanelWidthToPlayer(screen, context, panelId)) {
			return width;
		}
		return Math.max(width, resolvedPlayerPanelWidth(screen, context));
	}

	/**
	 * Null, blank and player panel ids never match, so the player panel never sizes against
	 * itself. Merchant offers never match. Merchant details follow their own switch, which is
	 * checked before the global switch and the MerchantScreen exclusion, so details can match even
	 * on a merchant screen. Every other panel needs the global switch, a screen that is not a
	 * MerchantScreen, a context, a PLAYER panel definition, and a definition of its own that is
	 * not PLAYER kind.
	 */
	private static boolean shouldMatchPanelWidthToPlayer(final AbstractContainerScreen<?> screen, final UniversalGuiContext context,
			final String panelId) {
		if (panelId == null || panelId.isBlank() || "universal.player".equals(panelId) || "player".equals(panelId)) {
			return false;
		}
		if ("universal.merchant.offers".equals(panelId)) {
			return false;
		}
		if ("universal.merchant.details".equals(panelId)) {
			return AltCoreGuiClientConfig.isMerchantMatchDetailsWidthToPlayer();
		}
		if (!AltCoreGuiClientConfig.isUniversalMatchPanelWidthToPlayer() || screen instanceof MerchantScreen || context == null) {
			return false;
		}
		var playerDefinition = firstPanelDefinitionByKind(context, UniversalPanelKind.PLAYER);
		var definition = context.getPanelDefinition(panelId);
		return playerDefinition != null && definition != null && definition.kind() != UniversalPanelKind.PLAYER;
	}

	/**
	 * The live player panel width is preferred so other panels track its actual size. Without it,
	 * the width is computed from nine slot columns.
	 */
	private static int resolvedPlayerPanelWidth(final AbstractContainerScreen<?> screen, final UniversalGuiContext context) {
		if (context != null) {
			DockablePanel playerPanel = context.getPanelManager().get(context.runtimePanelId("universal.player"));
			if (playerPanel != null) {
				return playerPanel.getWidth();
			}
		}
		return playerPanelWidth(screen);
	}

	/**
	 * The offers column is as tall as the details and player panels stacked. The context must not
	 * be null here. If either panel is absent, the height is estimated from a 16 px details body
	 * and a four-row player body. Example: header 12, paddings 4 and 4, spacing 18 gives 36 + 92 =
	 * 128.
	 */
	private static int merchantOffersTargetHeight(final AbstractContainerScreen<?> screen, final UniversalGuiContext context) {
		DockablePanel playerPanel = context.getPanelManager().get(context.runtimePanelId("universal.player"));
		DockablePanel detailsPanel = context.getPanelManager().get(context.runtimePanelId("universal.merchant.details"));
		if (playerPanel != null && detailsPanel != null) {
			return detailsPanel.getHeight() + playerPanel.getHeight();
		}
		int headerHeight = headerHeight();
		int paddingTop = panelVerticalPaddingTop();
		int paddingBottom = panelVerticalPaddingBottom();
		int fallbackDetailsHeight = panelHeightFromBounds(headerHeight, 16);
		int fallbackPlayerHeight = panelHeightFromBounds(headerHeight, universalSlotSpacingY() * 4);
		return fallbackDetailsHeight + fallbackPlayerHeight;
	}

	private static int playerPanelWidth(final AbstractContainerScreen<?> screen) {
		int spacing = universalSlotSpacingX();
		int contentWidth = Math.max(1, spacing * 9);
		return panelWidthFromBounds(screen, null, "universal.player", contentWidth);
	}

	/**
	 * Panel coordinates are relative to the gui origin and are shifted to screen space here. Only
	 * the fill and header fill are drawn; borders are drawn by renderPanelFrame.
	 */
	private static void renderPanelBackground(final AbstractContainerScreen<?> screen, final UniversalGuiContext context,
			final GuiGraphics guiGraphics, final DockablePanel panel, final UniversalPanelDefinition definition) {
		var style = styleForPanel(screen, context, definition);
		if (style == null) {
			return;
		}
		int x = screen.getGuiLeft() + panel.getX();
		int y = screen.getGuiTop() + panel.getY();
		int w = panel.getWidth();
		int h = panel.getHeight();
		PanelStyle converted = toPanelStyle(style);
		DisplayStyleRenderer.renderPanelBackgroundOnly(guiGraphics, x, y, w, h, converted);
		if (panel.getHeaderHeight() > 0) {
			DisplayStyleRenderer.renderHeader(guiGraphics, x, y, w, panel.getHeaderHeight(), converted);
		}
	}

	/**
	 * Coordinates are inclusive, so the right edge is x + w - 1. With a header, the top edge and
	 * the header sides use the header border colour, and the body border is drawn separately.
	 */
	private static void renderPanelFrame(final AbstractContainerScreen<?> screen, final UniversalGuiContext context,
			final GuiGraphics guiGraphics, final DockablePanel panel, final UniversalPanelDefinition definition) {
		var style = styleForPanel(screen, context, definition);
		if (style == null) {
			return;
		}
		int x = screen.getGuiLeft() + panel.getX();
		int y = screen.getGuiTop() + panel.getY();
		int w = panel.getWidth();
		int h = panel.getHeight();
		PanelStyle converted = toPanelStyle(style);
		int right = x + w - 1;
		int bottom = y + h - 1;
		int headerHeight = Math.max(0, panel.getHeaderHeight());
		int borderColor = PanelStyle.argb(converted.borderColor, converted.borderAlpha);
		int headerBorderColor = PanelStyle.argb(converted.headerBorderColor, converted.headerBorderAlpha);
		if (headerHeight > 0) {
			// Clamped to the panel bottom so a header taller than the panel draws nothing past it.
			int headerBottom = Math.min(bottom, y + headerHeight - 1);
			boolean dividerLinesEnabled = headerPanelDividerLinesEnabled();
			drawHorizontalLineInclusive(guiGraphics, x, right, y, headerBorderColor);
			// With divider lines on, the side lines stop one row short so the divider alone owns
			// the header bottom row.
			int headerVerticalBottom = dividerLinesEnabled ? headerBottom - 1 : headerBottom;
			// Skips the side lines when the header is too short to have a row between the top edge
			// and the divider.
			if (y + 1 <= headerVerticalBottom) {
				drawVerticalLineInclusive(guiGraphics, x, y + 1, headerVerticalBottom, headerBorderColor);
				drawVerticalLineInclusive(guiGraphics, right, y + 1, headerVerticalBottom, headerBorderColor);
			}
			if (dividerLinesEnabled) {
				drawHorizontalLineInclusive(guiGraphics, x, right, headerBottom, headerBorderColor);
			}
			DisplayStyleRenderer.renderPanelBodyBorder(guiGraphics, x, y, w, h, headerHeight, borderColor, dividerLinesEnabled);
		} else {
			DisplayStyleRenderer.renderOutline(guiGraphics, x, y, w, h, borderColor);
		}
		int bodyY = headerHeight > 0 ? y + headerHeight : y;
		int bodyH = Math.max(0, h - headerHeight);
		// Corners start flush with the body top only when a header has no divider line; otherwise
		// they sit one pixel below it.
		int topOffset = headerHeight > 0 && !headerPanelDividerLinesEnabled() ? 0 : 1;
		if (AltCoreGuiClientConfig.isShowDecorativeCorners()) {
			DisplayStyleRenderer.renderDisplayCorners(guiGraphics, x, bodyY, w, bodyH, borderColor, topOffset, 1);
		}
	}

	/**
	 * Order matters, since each step draws over the previous one: header fill, border overlay,
	 * text, then the scrollbar. The font is passed as null when there is no Minecraft instance.
	 */
	private static void renderPanelHeader(final AbstractContainerScreen<?> screen, final UniversalGuiContext context,
			final GuiGraphics guiGraphics, final DockablePanel panel, final UniversalPanelDefinition definition) {
		var style = styleForPanel(screen, context, definition);
		if (style == null || panel.getHeaderHeight() <= 0) {
			return;
		}
		int x = screen.getGuiLeft() + panel.getX();
		int y = screen.getGuiTop() + panel.getY();
		int w = panel.getWidth();
		PanelStyle converted = toPanelStyle(style);
		DisplayStyleRenderer.renderHeader(guiGraphics, x, y, w, panel.getHeaderHeight(), converted);
		renderHeaderBorderOverlay(guiGraphics, x, y, w, panel.getHeaderHeight(), panel.getHeight(), converted);
		renderHeaderText(guiGraphics, screen.getMinecraft() == null ? null : screen.getMinecraft().f_91062_, x, y, w, panel, definition, style);
		PanelViewport viewport;
		if ((viewport = panel.getViewport()) != null && viewport.needsScrollbar()) {
			renderScrollbar(guiGraphics, screen, panel, viewport, converted);
		}
	}

	/**
	 * Nothing is registered here. It only logs when a panel with a viewport has no cached viewport
	 * rect by this point.
	 */
	private static void registerPanelClip(final UniversalGuiContext context, final DockablePanel panel, final UniversalLayoutTransform transform) {
		if (panel.getViewport() == null) {
			return;
		}
		if (context.getGeometryCache().viewportRect(panel.getId()) == null) {
			context.getRuntimeDeterminismTracker().logPanelClipLateRegistration(panel.getId());
		}
	}

	/**
	 * Nothing is drawn without a snapshot or a font. Panel labels number panels in ascending z
	 * order, and text lines start at (6,6) and step down 10 px each, with warnings in red.
	 */
	private static void renderDebugOverlay(final AbstractContainerScreen<?> screen, final UniversalGuiContext context,
			final UniversalRenderFrameSnapshot snapshot, final GuiGraphics guiGraphics) {
		if (snapshot == null) {
			return;
		}
		Font font;
		font = screen.getMinecraft() == null ? null : screen.getMinecraft().f_91062_;
		if (font == null) {
			return;
		}
		int i = 0;
		for (DockablePanel panel : context.getPanelManager().panelsByZAsc()) {
			UniversalLayoutTransform.Rect rect = context.getGeometryCache().panelRect(panel.getId());
			if (rect == null) {
				continue;
			}
			guiGraphics.m_280656_(rect.x1(), rect.x2(), rect.y1(), 0x66FFAA00);
			guiGraphics.m_280656_(rect.x1(), rect.x2(), rect.y2(), 0x66FFAA00);
			guiGraphics.m_280315_(rect.x1(), rect.y1(), rect.y2(), 0x66FFAA00);
			guiGraphics.m_280315_(rect.x2(), rect.y1(), rect.y2(), 0x66FFAA00);
			guiGraphics.m_280056_(font, "P" + i + " z=" + panel.getZIndex(), rect.x1() + 2, rect.y1() + 2, 0xFFE8A028, false);
			i++;
		}
		int overlayX = 6;
		int lineY = 6;
		guiGraphics.m_280056_(font, "Caps: " + String.join(",", context.getResolvedCapabilities()), overlayX, lineY, 0xFFB3E5FC, false);
		lineY += 10;
		if (context.getLastFrameMetrics() != null) {
			guiGraphics.m_280056_(font, "Render ns=" +
					context.getLastFrameMetrics().renderMetrics().renderNs() + " Layout ns=" + context.getLastFrameMetrics().renderMetrics().layoutNs(), overlayX, lineY, 0xFFB3E5FC, false);
			String s = "Invalidations=" +
					context.getLastFrameMetrics().invalidationCount() + " Viewport rebuild=" + context.getLastFrameMetrics().viewportRebuildCount();
			lineY += 10;
			guiGraphics.m_280056_(font, s, overlayX, lineY, 0xFFB3E5FC, false);
			lineY += 10;
		}
		if (context.getLayoutTree() != null) {
			guiGraphics.m_280056_(font, "Layout nodes=" +
					context.getLayoutTree().flatten().size(), overlayX, lineY, 0xFFB3E5FC, false);
			lineY += 10;
		}
		guiGraphics.m_280056_(font, "Hit: " + context.getInputState().getLastHit().type() + " id=" + context.getInputState().getHoveredId(),
				overlayX, lineY, 0xFFD1C4E9, false);
		String s = "Virtual visible slots=" +
				context.getVirtualVisibilityGraph().visibleSlots().size() + " projection cache=" + context.getSlotProjectionCache().size();
		lineY += 10;
		guiGraphics.m_280056_(font, s, overlayX, lineY, 0xFFD1C4E9, false);
		String s1 = "Overlay regions=" +
				context.getOverlayNegotiationManager().regions().size() + " reservations=" + context.getOverlayNegotiationManager().reservations().size();
		lineY += 10;
		guiGraphics.m_280056_(font, s1, overlayX, lineY, 0xFFD1C4E9, false);
		String s2 = "Safety issues=" +
				context.getRenderState().getSafetyIssueCount();
		lineY += 10;
		guiGraphics.m_280056_(font, s2, overlayX, lineY, 0xFFD1C4E9, false);
		String s3 = "Retained invalidations=" +
				context.getRetainedGuiState().invalidationRegions().size();
		lineY += 10;
		guiGraphics.m_280056_(font, s3, overlayX, lineY, 0xFFD1C4E9, false);
		String s4 = "Scissor depth=" +
				context.getViewportClipper().stackDepth();
		lineY += 10;
		guiGraphics.m_280056_(font, s4, overlayX, lineY, 0xFFD1C4E9, false);
		String s5 = "Dirty regions=" +
				context.getDirtyRegionTracker().regions().size() + " redraw plan=" + context.getRedrawPlanner().plan(context).size();
		lineY += 10;
		guiGraphics.m_280056_(font, s5, overlayX, lineY, 0xFFD1C4E9, false);
		String s6 = "Z entries=" +
				context.getZLayerManager().stack().entries().size() + " focus=" + context.getZLayerManager().focusState().focusedPanelId();
		lineY += 10;
		guiGraphics.m_280056_(font, s6, overlayX, lineY, 0xFFD1C4E9, false);
		String s7 = "Crash disabled=" +
				context.getFrameCrashGuard().disabledSubsystems().size();
		lineY += 10;
		guiGraphics.m_280056_(font, s7, overlayX, lineY, 0xFFD1C4E9, false);
		lineY += 10;
		if (context.getRenderState().isFallbackMode()) {
			guiGraphics.m_280056_(font, "Fallback: " +
					context.getRenderState().getFallbackReason(), overlayX, lineY, 0xFFFF7070, false);
			lineY += 10;
		}
		guiGraphics.m_280056_(font,
				"Stats frame=" + context.getRenderStatistics().frameTimeNs() + " layout=" +
						context.getRenderStatistics().layoutTimeNs() + " projection=" +
						context.getRenderStatistics().projectionCount(),
				overlayX, lineY, 0xFFD1C4E9, false);
		lineY += 10;
		if (!context.getFrameTimeline().entries().isEmpty()) {
			StringBuilder stages = new StringBuilder("Frame: ");
			for (UniversalFrameTimeline.Entry entry : context.getFrameTimeline().entries()) {
				stages.append(entry.stage().name()).append(' ');
			}
			guiGraphics.m_280056_(font, stages.toString(), overlayX, lineY, 0xFFD1C4E9, false);
			lineY += 10;
		}
		guiGraphics.m_280056_(font, "Strategy=" + context.getScreenStrategy() + " suppress=" +
				snapshot.suppressionMask(), overlayX, lineY, 0xFFD1C4E9, false);
		String s8 = "Semantic regions=" + snapshot.semanticRegions().size();
		lineY += 10;
		guiGraphics.m_280056_(font, s8, overlayX, lineY, 0xFFD1C4E9, false);
		String s9 = "Owned slots=" + snapshot.ownedSlots().size() +
				" topology clusters=" + snapshot.topology().size();
		lineY += 10;
		guiGraphics.m_280056_(font, s9, overlayX, lineY, 0xFFD1C4E9, false);
		String s10 = "Topology mode=" + context.getRenderState().getTopologyMode() +
				" fallback=" + context.getRenderState().isPassThroughVanillaMode();
		lineY += 10;
		guiGraphics.m_280056_(font, s10, overlayX, lineY, 0xFFD1C4E9, false);
		lineY += 10;
		// The index must be inside the screen's slot list and have both a mapping and a projection
		// before any of them is read. Drift is the projected position minus the vanilla position,
		// so (0,0) means the projection matches the vanilla layout.
		int hoveredSlotIndex = hoveredSlotIndex(context);
		if (hoveredSlotIndex >= 0
				&& hoveredSlotIndex < screen.m_6262_().f_38839_.size()
				&& context.getSlotMapping(hoveredSlotIndex) != null
				&& snapshot.slotProjections().get(hoveredSlotIndex) != null) {
			Slot slot = screen.m_6262_().f_38839_.get(hoveredSlotIndex);
			UniversalGuiContext.SlotMapping mapping = context.getSlotMapping(hoveredSlotIndex);
			UniversalSlotLayoutProjection projection = snapshot.slotProjections().get(hoveredSlotIndex);
			int vanillaX = screen.getGuiLeft() + mapping.baseX();
			int vanillaY = screen.getGuiTop() + mapping.baseY();
			int renderX = screen.getGuiLeft() + slot.f_40220_;
			int renderY = screen.getGuiTop() + slot.f_40221_;
			guiGraphics.m_280056_(font,
					"Slot " + hoveredSlotIndex + " vanilla=(" + vanillaX + "," + vanillaY + ") projected=(" + projection.screenX() + "," + projection.screenY() + ") render=(" + renderX + "," + renderY + ") drift=(" + (projection.screenX() - vanillaX) + "," + (projection.screenY() - vanillaY) + ")",
					overlayX, lineY, 0xFFB2FF59, false);
			lineY += 10;
		}
		guiGraphics.m_280056_(font, "Tooltip owner=" + snapshot.tooltipOwner(), overlayX, lineY, 0xFFD1C4E9, false);
		String s11 = "Hovered slot visual=" + context.getRenderState().getHoveredSlotVisualType() + " visual_mismatch=" + context.getRenderState().getSlotVisualMismatchCount();
		lineY += 10;
		guiGraphics.m_280056_(font, s11, overlayX, lineY, 0xFFD1C4E9, false);
		UniversalValidationRecord validationRecord = context.getLiveValidationMatrix()
				.record(screen.getClass().getSimpleName());
		String s12 = "Validation " + validationRecord.screenId() + " " + validationRecord.statuses() + " msg=" + validationRecord.lastMessage();
		lineY += 10;
		guiGraphics.m_280056_(font, s12, overlayX, lineY, 0xFFB2FF59, false);
		if (!context.getFrameCrashGuard().lastWarning().isEmpty()) {
			String s13 = "CrashGuard warn: " + context.getFrameCrashGuard().lastWarning();
			lineY += 10;
			guiGraphics.m_280056_(font, s13, overlayX, lineY, 0xFFFF7070, false);
		}
	}

	/**
	 * Reads the number after "slot.", so "slot.12" gives 12. Null, other prefixes and non-numeric
	 * tails give -1. "slot.-3" parses to -3, which callers reject with their >= 0 check.
	 */
	private static int hoveredSlotIndex(final UniversalGuiContext context) {
		String hovered = context.getInputState().getHoveredId();
		if (hovered == null || !hovered.startsWith("slot.")) {
			return -1;
		}
		try {
			return Integer.parseInt(hovered.substring("slot.".length()));
		} catch (NumberFormatException ignored) {
			return -1;
		}
	}

}
