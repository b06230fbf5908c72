package ru.telletia.altcore.InventorySystem.gui;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import ru.telletia.altcore.Config.PanelStyle;
import ru.telletia.altcore.gui.framework.UniversalScreenToggleRegistry;

public class AltCoreInventoryGuiConfigScreen extends Screen {
    private static final PanelStyle SETTINGS_SCROLLBAR_STYLE = createSettingsScrollbarStyle();

    private final Map<String, Boolean> universalScreenStates = new LinkedHashMap<>();
    private int advancedScreenScrollOffset = 0;

    private record AdvancedPageLayout(int top, int leftCardX, int leftCardWidth, int rightCardX, int rightCardWidth, int cardHeight) {}

    private record AdvancedScreenListLayout(int x, int y, int width, int height, int rowWidth, int trackX) {}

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

    private enum ActionButtonTone {
        NEUTRAL,
        CONFIRM,
        DANGER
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
                                guiGraphics.m_280056_(this.f_96547_, label, listLayout.x() + 10, currentY + (28 - this.f_96547_.f_92719_) / 2, 0xFFE5E5E5, false);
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
        guiGraphics.m_280137_(this.f_96547_, drawLabel, x + width / 2, y + (height - this.f_96547_.f_92719_) / 2, 0xFFF0F0F0);
    }

    private void renderAdvancedTextBlock(GuiGraphics guiGraphics, int x, int y, List<FormattedCharSequence> lines, int color) {
        int drawY = y;
        for (FormattedCharSequence line : lines) {
            guiGraphics.m_280649_(this.f_96547_, line, x, drawY, color, false);
            drawY += this.f_96547_.f_92719_ + 1;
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
        int titleHeight = titleLines.size() * (this.f_96547_.f_92719_ + 1);
        int descriptionY = y + 8 + titleHeight + 2;
        int descriptionHeight = descriptionLines.size() * (this.f_96547_.f_92719_ + 1);
        int textContentHeight = 8 + titleHeight + 2 + descriptionHeight + 7;
        // Rows are at least 40 high (the 24 control plus 16 padding). For example, with f_92719_ =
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
        guiGraphics.m_280168_().m_252880_((float) x, (float) y, 0.0F);
        guiGraphics.m_280168_().m_85841_((float) width / sourceWidth, (float) height / sourceHeight, 1.0F);
        guiGraphics.m_280163_(texture, 0, 0, 0.0F, 0.0F, sourceWidth, sourceHeight, sourceWidth, sourceHeight);
        guiGraphics.m_280168_().m_85849_();
    }

}
