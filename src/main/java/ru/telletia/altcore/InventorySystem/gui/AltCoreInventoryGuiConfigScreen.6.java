package ru.telletia.altcore.InventorySystem.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import ru.telletia.altcore.Config.DisplayStyleConfig;
import ru.telletia.altcore.Config.PanelStyle;
import ru.telletia.altcore.gui.framework.widget.UniversalVanillaPixelArt;

/**
 * Settings screen for the inventory GUI. The methods here draw previews of each panel from the
 * current style map and the padding and corner fields below.
 */
public class AltCoreInventoryGuiConfigScreen extends Screen {
	private static final ResourceLocation PREVIEW_BACKPACK_BUTTON_TEXTURE = new ResourceLocation("altcore", "textures/item/back_pack_epic.png");
	private static final ResourceLocation PREVIEW_RING_TEXTURE = new ResourceLocation("altcore", "textures/item/gold_ring.png");
	/**
	 * The universal values apply only to the universal preview. The custom values below apply to
	 * the player, crafting, accessory and backpack previews.
	 */
	private int universalPanelHorizontalPadding;
	private int universalPanelVerticalPadding;
	private boolean universalDecorativeCornersEnabled;
	private int customPanelHorizontalPadding;
	private int customPanelVerticalPadding;
	private boolean customDecorativeCornersEnabled;
	private DisplayStyleSection selectedStyleSection = DisplayStyleSection.PLAYER;

	private record PreviewIconCommand(PreviewSlotIcon icon, int x, int y) {
	}
	private enum PreviewPanelKind {
		ACCESSORIES,
		BACKPACK;

		private PreviewSlotIcon iconForIndex(int index) {
			return switch (this) {
				// Slot 1 of the accessory preview shows the backpack icon. Every other slot shows
				// a lock.
				case ACCESSORIES -> index == 1 ? PreviewSlotIcon.BACKPACK : PreviewSlotIcon.LOCK;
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
		 * Rows 0 to 2 map to helmet, chest and legs. Any other row, including negative ones, falls
		 * through to boots.
		 */
		private static PreviewSlotIcon armor(int row) {
			return switch (row) {
				case 0 -> HELMET;
				case 1 -> CHEST;
				case 2 -> LEGS;
				default -> BOOTS;
			};
		}
	}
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

		/**
		 * Indexes run from 0 without gaps, so u() moves 169 per icon. For example, PANEL_POSITIONS
		 * at index 2 starts at u = 338.
		 */
		SettingsGuiIcon(int index) {
			this.index = index;
		}

		// Horizontal texture offset of this icon's frame in the icon sheet
		private int u() {
			return this.index * 169;
		}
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
				int slotX = contentX + previewScaleOffset(0, stepX);
				int slotY = contentY + previewScaleOffset(0 + row * 20, stepY);
				renderPreviewSlotBatched(guiGraphics, slotX, slotY, playerSlotStyle, PreviewSlotIcon.armor(row), pendingIcons);
			}
			int offhandX = contentX + previewScaleOffset(60, stepX);
			int offhandY = contentY + previewScaleOffset(60, stepY);
			renderPreviewSlotBatched(guiGraphics, offhandX, offhandY, playerSlotStyle, PreviewSlotIcon.OFFHAND, pendingIcons);
			int mainX = contentX + previewScaleOffset(0, stepX);
			int mainY = contentY + previewScaleOffset(80, stepY);
			for (int row = 0; row < 3; row++) {
				for (int col = 0; col < 9; col++) {
					DisplayStyleRenderer.renderSlotBase(guiGraphics, mainX + col * stepX, mainY + row * stepY, playerSlotStyle);
				}
			}
			// The hotbar sits at design offset 146, below the three main rows that start at 80.
			int hotbarY = contentY + previewScaleOffset(146, stepY);
			for (int col = 0; col < 9; col++) {
				DisplayStyleRenderer.renderSlotBase(guiGraphics, mainX + col * stepX, hotbarY, playerSlotStyle);
			}
		} finally {
			DisplayStyleRenderer.flushSlotBaseBatch(guiGraphics);
		}
		renderPreviewSlotIcons(guiGraphics, pendingIcons);
		int craftSlotX = previewScaleOffset(104, stepX);
		int craftSlotY = previewScaleOffset(16, stepY);
		int resultX = previewScaleOffset(160, stepX);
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
		renderPreviewPlayerControlButtons(guiGraphics, x, y, playerStyle, contentX, contentY, craftShiftX, frameMinX, frameMaxX, contentY + previewScaleOffset(60, stepY));
		// The model is drawn only when both the client and its player exist, so the preview still
		// works without a player.
		if (renderPlayerModel && this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
			int helmetCenterY = contentY + previewScaleOffset(0, stepY) + 8;
			int bootsCenterX = contentX + previewScaleOffset(0, stepX) + 8;
			int bootsCenterY = contentY + previewScaleOffset(60, stepY) + 8;
			int offhandCenterX = contentX + previewScaleOffset(60, stepX) + 8;
			// The model is centred horizontally between the boots column and the offhand slot, and
			// vertically between the helmet and boots centres.
			int modelX = Math.round((bootsCenterX + offhandCenterX) / 2.0F);
			int modelVisualCenterY = Math.round((helmetCenterY + bootsCenterY) / 2.0F);
			// The anchor is pushed down by the render scale (30), less 1 px, from the visual
			// centre.
			int modelY = modelVisualCenterY + 30 - 1;
			// Zero look offsets keep the model facing straight ahead instead of following the
			// cursor.
			InventoryScreen.m_274545_(guiGraphics, modelX, modelY, 30, 0.0F, 0.0F, this.f_96541_.f_91074_);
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
				previewStyle(styles, DisplayStyleConfig.DisplaySection.ACCESSORIES), 12, previewCustomStepX(), previewCustomStepY(), customPanelHorizontalPadding, customPanelVerticalPadding,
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
}
