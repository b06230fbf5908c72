/*
 * Classifies each container slot into a visual type and turns that type, plus the active panel
 * style, into the colors used to draw it. resolveType checks in a fixed priority: hover state
 * first, then the slot's own enabled check, then the layout role, and finally whether the slot
 * center falls inside a semantic region. resolveTheme starts from the style's base slot colors and
 * fills in an overlay, a semantic border and an overlay inset for the chosen type. The two methods
 * share no state, so a caller passes the result of resolveType into resolveTheme for each slot it
 * draws.
 */
package ru.telletia.altcore.gui.framework.render;

import java.util.List;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;

import ru.telletia.altcore.Config.PanelStyle;
import ru.telletia.altcore.gui.framework.UniversalGuiContext;
import ru.telletia.altcore.gui.framework.layout.UniversalSlotRole;
import ru.telletia.altcore.gui.framework.semantic.UniversalSemanticRegion;
import ru.telletia.altcore.gui.framework.semantic.UniversalSemanticRegionType;
import ru.telletia.altcore.gui.framework.style.UniversalPanelStyle;

/**
 * Holds no mutable state, so one instance can serve every slot and frame.
 */
public final class UniversalSlotVisualResolver {
    /**
     * Upper bound on the output overlay alpha when pulsing is off: an output accent with alpha 120
     * is drawn at 56, while one with alpha 40 stays at 40.
     */
    private static final int STATIC_OUTPUT_ACCENT_ALPHA = 56;

    public UniversalSlotVisualType resolveType(
            AbstractContainerScreen<?> screen,
            UniversalGuiContext context,
            Slot slot,
            int slotCenterX,
            int slotCenterY,
            UniversalSlotRole role,
            boolean hovered,
            List<UniversalSemanticRegion> semanticRegions
    ) {
        // Hover is checked first, so it wins over every other type, even for a disabled or blocked
        // slot.
        if (hovered) {
            // A hovered slot becomes QUICKCRAFT_TARGET only when
            // screen.m_6262_().m_142621_().m_41619_() returns false; any other hovered slot is
            // HOVERED.
            if (!screen.m_6262_().m_142621_().m_41619_()) {
                return UniversalSlotVisualType.QUICKCRAFT_TARGET;
            }
            return UniversalSlotVisualType.HOVERED;
        }
        // Slots whose m_6659_() returns false are DISABLED before their role is looked at, so a
        // disabled output slot never gets the output accent.
        if (!slot.m_6659_()) {
            return UniversalSlotVisualType.DISABLED;
        }
        // Roles are tested before any semantic region, so a slot with one of these roles ignores
        // the regions it sits in; OUTPUT and CRAFT_RESULT share one look, as do CRAFT_INPUT and
        // UTILITY.
        if (role == UniversalSlotRole.BLOCKED) {
            return UniversalSlotVisualType.BLOCKED;
        }
        if (role == UniversalSlotRole.GHOST) {
            return UniversalSlotVisualType.GHOST;
        }
        if (role == UniversalSlotRole.FUEL) {
            return UniversalSlotVisualType.FUEL;
        }
        if (role == UniversalSlotRole.OUTPUT || role == UniversalSlotRole.CRAFT_RESULT) {
            return UniversalSlotVisualType.OUTPUT;
        }
        if (role == UniversalSlotRole.CRAFT_INPUT || role == UniversalSlotRole.UTILITY) {
            return UniversalSlotVisualType.INPUT;
        }
        // Only slots without any of the roles above reach the region checks, and a recipe trigger
        // region outranks progress and fuel regions when a slot center lies in both.
        if (intersectsSemanticRegion(screen, context, semanticRegions, slotCenterX, slotCenterY, UniversalSemanticRegionType.RECIPE_TRIGGER)) {
            return UniversalSlotVisualType.RECIPE_TRIGGER;
        }
        if (intersectsSemanticRegion(screen, context, semanticRegions, slotCenterX, slotCenterY, UniversalSemanticRegionType.PROGRESS_REGION)
                || intersectsSemanticRegion(screen, context, semanticRegions, slotCenterX, slotCenterY, UniversalSemanticRegionType.FUEL_REGION)) {
            return UniversalSlotVisualType.MACHINE_PROGRESS_RELATED;
        }
        // Any other role with no matching region falls through to NORMAL.
        return UniversalSlotVisualType.NORMAL;
    }

    /**
     * Builds the theme for one slot from a style and the type picked by resolveType; pulseAlpha
     * only matters for OUTPUT when the style has pulsing enabled.
     */
    public UniversalSlotVisualTheme resolveTheme(UniversalPanelStyle style, UniversalSlotVisualType type, int pulseAlpha) {
        int background = PanelStyle.argb(style.colors().slotBackgroundColor(), style.slotBackgroundAlpha());
        int underlay = PanelStyle.argb(style.colors().slotUnderlayColor(), style.slotUnderlayAlpha());
        int outerBorder = PanelStyle.argb(style.colors().slotBorderColor(), style.slotBorderAlpha());
        int innerBorder = PanelStyle.argb(style.colors().slotInnerBorderColor(), style.slotInnerBorderAlpha());
        int outputAccent = PanelStyle.argb(style.colors().outputSlotColor(), style.outputSlotAlpha());
        int fuelAccent = PanelStyle.argb(style.colors().fuelSlotColor(), style.fuelSlotAlpha());
        int hoverAccent = PanelStyle.argb(style.colors().hoverColor(), style.hoverAlpha());
        int inactiveAccent = PanelStyle.argb(style.colors().inactiveColor(), style.inactiveAlpha());
        // overlay and semanticBorder stay 0 and overlayInset stays 1 in any case that does not set
        // them; NORMAL sets none of them, so its theme carries only the style's base colors and
        // flags.
        int overlay = 0;
        int semanticBorder = 0;
        int overlayInset = 1;
        boolean showUnderlay = style.slotUnderlayEnabled();
        boolean showOuterBorder = style.slotOuterBorderEnabled();
        boolean showInnerBorder = style.slotInnerBorderEnabled();
        switch (type) {
            case HOVERED -> {
                // Hover tones reuse the style's hover color but cap its alpha, at 68 for the
                // overlay and 204 for the border; capAlpha only lowers alpha, so a hover color
                // with alpha 40 keeps 40 in both.
                overlay = capAlpha(hoverAccent, 68);
                semanticBorder = capAlpha(hoverAccent, 204);
            }
            case QUICKCRAFT_TARGET -> {
                overlay = capAlpha(hoverAccent, 85);
                semanticBorder = capAlpha(hoverAccent, 255);
            }
            case OUTPUT -> {
                // The output border needs both the inner border and the accent underlay enabled;
                // with the underlay off, the OUTPUT case leaves overlay and border at 0.
                if (showInnerBorder && style.accentUnderlayEnabled()) {
                    semanticBorder = outputAccent;
                }
                if (style.accentUnderlayEnabled()) {
                    // With pulsing on, the caller's pulseAlpha is used, and capAlpha then clamps
                    // it to 0..255 and to the accent's own alpha: accent alpha 120 with pulseAlpha
                    // 200 gives 120. With pulsing off, the alpha is the smaller of the accent
                    // alpha and 56.
                    int alpha = style.accentPulseEnabled() ? pulseAlpha : Math.min(outputAccent >>> 24 & 0xFF, STATIC_OUTPUT_ACCENT_ALPHA);
                    overlay = capAlpha(outputAccent, alpha);
                    // The overlay keeps inset 1 only while the inner border is shown and drops to
                    // inset 0 without it.
                    overlayInset = showInnerBorder ? 1 : 0;
                }
            }
            case FUEL -> {
                if (showInnerBorder && style.accentUnderlayEnabled()) {
                    semanticBorder = fuelAccent;
                }
                // Fuel follows the output rules, but with a fixed overlay cap of 85 and no
                // pulsing.
                if (style.accentUnderlayEnabled()) {
                    overlay = capAlpha(fuelAccent, 85);
                    overlayInset = showInnerBorder ? 1 : 0;
                }
            }
            case INPUT -> {
                if (showInnerBorder) {
                    // Inputs get only a softened inner border color, with alpha capped at 170, and
                    // no overlay.
                    semanticBorder = capAlpha(innerBorder, 170);
                }
            }
            case RECIPE_TRIGGER -> {
                // This case and the other fixed-constant cases below ignore the style entirely, so
                // a style change does not alter their colors.
                semanticBorder = 0xFF63C7FF;
                overlay = 0x2A63C7FF;
            }
            case MACHINE_PROGRESS_RELATED -> {
                semanticBorder = 0xFF9AD8FF;
                overlay = 0x229AD8FF;
            }
            // A disabled slot gets only the style's inactive color as an overlay, with alpha
            // capped at 68, and no semantic border.
            case DISABLED -> overlay = capAlpha(inactiveAccent, 68);
            case BLOCKED -> {
                semanticBorder = 0xFFB84848;
                overlay = 0x55AA2A2A;
            }
            case GHOST -> {
                semanticBorder = 0x88E0E0E0;
                overlay = 0x44B0B0B0;
            }
            case NORMAL -> {
            }
        }
        return new UniversalSlotVisualTheme(background, underlay, outerBorder, innerBorder, overlay, semanticBorder, overlayInset, showUnderlay, showOuterBorder, showInnerBorder);
    }

    /**
     * Lowers the alpha byte of argb to at most maxAlpha, clamped to 0..255, and keeps the RGB
     * bytes. For example, capAlpha(0xCC112233, 68) takes min(204, 68) = 68 and returns 0x44112233,
     * while a maxAlpha above the current alpha changes nothing.
     */
    private static int capAlpha(int argb, int maxAlpha) {
        int alpha = Math.min(argb >>> 24 & 0xFF, PanelStyle.clamp(maxAlpha, 0, 255));
        return alpha << 24 | argb & 0x00FFFFFF;
    }

    /**
     * Returns true when the slot center lies in any region of the given type; regions of other
     * types are skipped, and an empty list gives false. Region screen positions are recomputed
     * from screen and context on each call.
     */
    private boolean intersectsSemanticRegion(
            AbstractContainerScreen<?> screen,
            UniversalGuiContext context,
            List<UniversalSemanticRegion> semanticRegions,
            int slotCenterX,
            int slotCenterY,
            UniversalSemanticRegionType type
    ) {
        for (UniversalSemanticRegion region : semanticRegions) {
            if (region.type() != type) {
                continue;
            }
            int x = region.screenX(screen, context);
            int y = region.screenY(screen, context);
            // Both edges are inclusive: a region at x = 10 with width 18 accepts centers from 10
            // through 28.
            if (slotCenterX >= x && slotCenterX <= x + region.width() && slotCenterY >= y && slotCenterY <= y + region.height()) {
                return true;
            }
        }
        return false;
    }
}
