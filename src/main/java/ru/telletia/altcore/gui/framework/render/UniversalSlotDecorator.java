/*
 * Turns a panel style and a slot state into ARGB colours and an overlay inset, then passes them to
 * UniversalSlotVisualPainter to draw the slot at once. The state chooses only the overlay tint and
 * inset; background, underlay and borders come straight from the style.
 */
package ru.telletia.altcore.gui.framework.render;

import net.minecraft.client.gui.GuiGraphics;

import ru.telletia.altcore.Config.PanelStyle;
import ru.telletia.altcore.gui.framework.style.UniversalPanelStyle;

/**
 * Компактный слот-декоратор поверх нативных слотов Minecraft.
 */
public final class UniversalSlotDecorator {
    public void render(GuiGraphics guiGraphics, int x, int y, UniversalPanelStyle style, SlotRenderState state) {
        int background = PanelStyle.argb(style.colors().slotBackgroundColor(), style.slotBackgroundAlpha());
        int underlay = PanelStyle.argb(style.colors().slotUnderlayColor(), style.slotUnderlayAlpha());
        int outerBorder = PanelStyle.argb(style.colors().slotBorderColor(), style.slotBorderAlpha());
        int innerBorder = PanelStyle.argb(style.colors().slotInnerBorderColor(), style.slotInnerBorderAlpha());
        int outputAccent = PanelStyle.argb(style.colors().outputSlotColor(), style.outputSlotAlpha());
        int fuelAccent = PanelStyle.argb(style.colors().fuelSlotColor(), style.fuelSlotAlpha());
        int hoverAccent = PanelStyle.argb(style.colors().hoverColor(), style.hoverAlpha());
        int inactiveAccent = PanelStyle.argb(style.colors().inactiveColor(), style.inactiveAlpha());
        boolean accentUnderlayEnabled = style.accentUnderlayEnabled();
        boolean innerFrameEnabled = style.slotInnerBorderEnabled();

        // This switch expression has no default, so every new SlotRenderState needs a case here or
        // compilation fails. BLOCKED and GHOST use fixed colours that ignore the style, and a
        // result of 0 makes the painter skip the overlay.
        int overlay = switch (state) {
            case HOVER -> capAlpha(hoverAccent, 68);
            case INACTIVE -> capAlpha(inactiveAccent, 51);
            case OUTPUT, CRAFTING_RESULT -> accentUnderlayEnabled ? (style.accentPulseEnabled() ? capAlpha(outputAccent, 42) : outputAccent) : 0;
            case FUEL -> accentUnderlayEnabled ? capAlpha(fuelAccent, 51) : 0;
            case BLOCKED -> 0x55AA2A2A;
            case GHOST -> 0x44B0B0B0;
            case NORMAL -> 0;
        };
        // Output and fuel overlays lose their 1-pixel inset when the inner frame is off, so they
        // fill the whole 16-pixel slot.
        int overlayInset = switch (state) {
            case OUTPUT, CRAFTING_RESULT, FUEL -> innerFrameEnabled ? 1 : 0;
            default -> 1;
        };
        UniversalSlotVisualPainter.renderSlot(
                guiGraphics,
                x,
                y,
                background,
                underlay,
                outerBorder,
                innerBorder,
                overlay,
                0,
                overlayInset,
                true,
                style.slotUnderlayEnabled(),
                style.slotOuterBorderEnabled(),
                style.slotInnerBorderEnabled()
        );
    }

    /**
     * Keeps the RGB bytes and lowers only alpha. Capping 0xFF336699 at 68 gives 0x44336699, while
     * a colour already below the cap stays unchanged.
     */
    private static int capAlpha(int argb, int maxAlpha) {
        int alpha = Math.min(argb >>> 24 & 0xFF, PanelStyle.clamp(maxAlpha, 0, 255));
        return alpha << 24 | argb & 0x00FFFFFF;
    }

}
