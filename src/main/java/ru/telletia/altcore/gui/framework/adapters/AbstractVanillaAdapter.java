/*
 * Gives vanilla container screen adapters a shared base. Its initialize, buildPanels and
 * updateLayout steps pass the screen and context unchanged to the matching static helpers in
 * UniversalGuiAdapterSupport, so a subclass only has to decide which screens it accepts.
 */
package ru.telletia.altcore.gui.framework.adapters;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import ru.telletia.altcore.gui.framework.UniversalGuiAdapter;
import ru.telletia.altcore.gui.framework.UniversalGuiAdapterSupport;
import ru.telletia.altcore.gui.framework.UniversalGuiContext;

public abstract class AbstractVanillaAdapter<T extends AbstractContainerScreen<?>> implements UniversalGuiAdapter<T> {
    @Override
    public void initialize(T screen, UniversalGuiContext context) {
        UniversalGuiAdapterSupport.initialize(screen, context);
    }

    @Override
    public void buildPanels(T screen, UniversalGuiContext context) {
        UniversalGuiAdapterSupport.buildPanels(screen, context);
    }

    @Override
    public void updateLayout(T screen, UniversalGuiContext context) {
        UniversalGuiAdapterSupport.updateLayout(screen, context);
    }
}
