/*
 * Contract for screen adapters: shouldHandleScreen decides whether an adapter applies, and three
 * hooks set up, fill with panels and lay out that screen using a shared context.
 */
package ru.telletia.altcore.gui.framework;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

public interface UniversalGuiAdapter<T extends AbstractContainerScreen<?>> {
    void initialize(T screen, UniversalGuiContext context);

    void buildPanels(T screen, UniversalGuiContext context);

    void updateLayout(T screen, UniversalGuiContext context);

    boolean shouldHandleScreen(T screen);
}
