/*
 * Extends the adapter contract for external adapters with an identifier, a priority that defaults
 * to 0 and an availability flag that defaults to true.
 */
package ru.telletia.altcore.gui.framework.api;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import ru.telletia.altcore.gui.framework.UniversalGuiAdapter;

public interface ExternalUniversalGuiAdapter<T extends AbstractContainerScreen<?>> extends UniversalGuiAdapter<T> {
    String adapterId();

    default int priority() {
        return 0;
    }

    default boolean isAvailable() {
        return true;
    }
}
