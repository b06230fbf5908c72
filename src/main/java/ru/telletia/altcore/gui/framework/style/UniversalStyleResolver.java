/*
 * Builds a fresh UniversalGuiStyle from the current display config. resolve creates a style with
 * default entries for every kind, then apply copies one config PanelStyle section into each listed
 * kind's UniversalPanelStyle. apply maps config fields onto palette colors and panel alphas one by
 * one, including a few renamed pairs. Nothing is cached, so each resolve call reads the config
 * again and returns an independent style.
 */
package ru.telletia.altcore.gui.framework.style;

import ru.telletia.altcore.Config.DisplayStyleConfig;
import ru.telletia.altcore.Config.PanelStyle;
import ru.telletia.altcore.gui.framework.layout.UniversalPanelKind;

public final class UniversalStyleResolver {
    // Player and unknown panels take the player section; all others the universal section.
    public UniversalGuiStyle resolve() {
        // A new style is built on each call, so a caller holding an older result keeps the old
        // values until it resolves again.
        UniversalGuiStyle style = new UniversalGuiStyle();
        this.apply(style.panelStyle(UniversalPanelKind.PLAYER), DisplayStyleConfig.getStyle(DisplayStyleConfig.DisplaySection.PLAYER));
        this.apply(style.panelStyle(UniversalPanelKind.CONTAINER), DisplayStyleConfig.getStyle(DisplayStyleConfig.DisplaySection.UNIVERSAL));
        this.apply(style.panelStyle(UniversalPanelKind.CRAFTING), DisplayStyleConfig.getStyle(DisplayStyleConfig.DisplaySection.UNIVERSAL));
        this.apply(style.panelStyle(UniversalPanelKind.UTILITY), DisplayStyleConfig.getStyle(DisplayStyleConfig.DisplaySection.UNIVERSAL));
        this.apply(style.panelStyle(UniversalPanelKind.OUTPUT), DisplayStyleConfig.getStyle(DisplayStyleConfig.DisplaySection.UNIVERSAL));
        // UNKNOWN is also the fallback in panelStyle, so a kind missing from the map resolves to
        // these player-section values.
        this.apply(style.panelStyle(UniversalPanelKind.UNKNOWN), DisplayStyleConfig.getStyle(DisplayStyleConfig.DisplaySection.PLAYER));
        return style;
    }

    /**
     * panelStyle must be non-null, since the first field read would throw NullPointerException.
     * Every color, alpha and flag is overwritten here, so no constructor default survives.
     */
    private void apply(UniversalPanelStyle style, PanelStyle panelStyle) {
        style.colors().backgroundColor(panelStyle.backgroundColor);
        style.colors().borderColor(panelStyle.borderColor);
        style.colors().headerColor(panelStyle.headerColor);
        style.colors().headerBorderColor(panelStyle.headerBorderColor);
        // The palette's single text color comes from the header text field, while the body text
        // field goes to the inactive color instead.
        style.colors().textColor(panelStyle.headerTextColor);
        style.colors().slotBackgroundColor(panelStyle.slotBackgroundColor);
        style.colors().slotBorderColor(panelStyle.slotBorderColor);
        style.colors().slotUnderlayColor(panelStyle.slotUnderlayColor);
        style.colors().slotInnerBorderColor(panelStyle.slotInnerBorderColor);
        style.colors().outputSlotColor(panelStyle.outputSlotColor);
        style.colors().fuelSlotColor(panelStyle.fuelSlotColor);
        style.colors().scrollbarTrackColor(panelStyle.scrollbarTrackColor);
        style.colors().scrollbarThumbColor(panelStyle.scrollbarThumbColor);
        // Hover uses the corner settings, inactive uses the body text settings.
        style.colors().hoverColor(panelStyle.cornerColor);
        style.colors().inactiveColor(panelStyle.bodyTextColor);
        // Alphas follow the same pairings as the colors above, so each color and its alpha always
        // come from one config entry.
        style.backgroundAlpha(panelStyle.backgroundAlpha);
        style.borderAlpha(panelStyle.borderAlpha);
        style.headerAlpha(panelStyle.headerAlpha);
        style.headerBorderAlpha(panelStyle.headerBorderAlpha);
        style.textAlpha(panelStyle.headerTextAlpha);
        style.inactiveAlpha(panelStyle.bodyTextAlpha);
        style.hoverAlpha(panelStyle.cornerAlpha);
        style.slotBackgroundAlpha(panelStyle.slotBackgroundAlpha);
        style.slotBorderAlpha(panelStyle.slotBorderAlpha);
        style.slotUnderlayAlpha(panelStyle.slotUnderlayAlpha);
        style.slotInnerBorderAlpha(panelStyle.slotInnerBorderAlpha);
        style.slotUnderlayEnabled(panelStyle.slotUnderlayEnabled);
        style.slotOuterBorderEnabled(panelStyle.slotOuterBorderEnabled);
        style.slotInnerBorderEnabled(panelStyle.slotInnerBorderEnabled);
        style.outputSlotAlpha(panelStyle.outputSlotAlpha);
        style.fuelSlotAlpha(panelStyle.fuelSlotAlpha);
        style.accentUnderlayEnabled(panelStyle.accentUnderlayEnabled);
        style.accentPulseEnabled(panelStyle.accentPulseEnabled);
        style.scrollbarTrackAlpha(panelStyle.scrollbarTrackAlpha);
        style.scrollbarThumbAlpha(panelStyle.scrollbarThumbAlpha);
    }
}
