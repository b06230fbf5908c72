/*
 * Carries the colors, overlay inset and style visibility flags that
 * UniversalSlotVisualResolver.resolveTheme produces for drawing one slot; the resolver sets the
 * inset to 0 or 1.
 */
package ru.telletia.altcore.gui.framework.render;

public record UniversalSlotVisualTheme(
        int backgroundColor,
        int underlayColor,
        int outerBorderColor,
        int innerBorderColor,
        int overlayColor,
        int semanticBorderColor,
        int overlayInset,
        boolean showUnderlay,
        boolean showOuterBorder,
        boolean showInnerBorder
) {
}
