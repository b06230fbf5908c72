/*
 * Holds a named, versioned set of per-kind panel styles. The id, version and map reference are
 * fixed at construction, though the styles inside the map stay mutable.
 */
package ru.telletia.altcore.gui.framework.style;

import java.util.EnumMap;
import java.util.Map;

import ru.telletia.altcore.gui.framework.layout.UniversalPanelKind;

public final class UniversalStylePreset {
    private final String id;
    private final int version;
    private final EnumMap<UniversalPanelKind, UniversalPanelStyle> panelStyles;

    /**
     * Keeps the given map itself rather than a copy, and checks none of its arguments for null.
     */
    public UniversalStylePreset(String id, int version, EnumMap<UniversalPanelKind, UniversalPanelStyle> panelStyles) {
        this.id = id;
        this.version = version;
        this.panelStyles = panelStyles;
    }

    public String id() {
        return this.id;
    }

    public int version() {
        return this.version;
    }

    public Map<UniversalPanelKind, UniversalPanelStyle> panelStyles() {
        return this.panelStyles;
    }
}
