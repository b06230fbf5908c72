/*
 * Optional hook that receives a UniversalPanelDefinition; its default body does nothing.
 */
package ru.telletia.altcore.gui.framework.sdk;

import ru.telletia.altcore.gui.framework.layout.UniversalPanelDefinition;

public interface UniversalPanelExtension {
    default void onPanelBuilt(UniversalPanelDefinition definition) {
    }
}
