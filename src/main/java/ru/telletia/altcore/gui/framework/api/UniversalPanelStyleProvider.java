/*
 * Callback that picks the style for one panel on a screen: it receives the style chosen so far and
 * returns the one to use.
 */
package ru.telletia.altcore.gui.framework.api;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import ru.telletia.altcore.gui.framework.layout.UniversalPanelDefinition;
import ru.telletia.altcore.gui.framework.style.UniversalPanelStyle;

public interface UniversalPanelStyleProvider {
    UniversalPanelStyle resolve(AbstractContainerScreen<?> screen, UniversalPanelDefinition panel, UniversalPanelStyle current);
}
