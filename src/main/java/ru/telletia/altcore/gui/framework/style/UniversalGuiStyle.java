/*
 * Maps every panel kind to its own mutable UniversalPanelStyle, creating one default style per
 * enum constant at construction so panelStyle finds an entry for each kind.
 */
package ru.telletia.altcore.gui.framework.style;

import java.util.EnumMap;
import java.util.Map;

import ru.telletia.altcore.gui.framework.layout.UniversalPanelKind;

public final class UniversalGuiStyle {
    private final EnumMap<UniversalPanelKind, UniversalPanelStyle> panelStyles = new EnumMap<UniversalPanelKind, UniversalPanelStyle>(UniversalPanelKind.class);

    public UniversalGuiStyle() {
        for (UniversalPanelKind kind : UniversalPanelKind.values()) {
            this.panelStyles.put(kind, new UniversalPanelStyle());
        }
    }

    // Falls back to the UNKNOWN style when the kind has no entry.
    public UniversalPanelStyle panelStyle(UniversalPanelKind kind) {
        return this.panelStyles.getOrDefault(kind, this.panelStyles.get(UniversalPanelKind.UNKNOWN));
    }

    /**
     * Returns the live map rather than a copy, so puts or removes made here change what panelStyle
     * returns.
     */
    public Map<UniversalPanelKind, UniversalPanelStyle> panelStyles() {
        return this.panelStyles;
    }
}
