/*
 * Adapter for the universal GUI framework. It claims only BackpackScreen instances, under the id
 * altcore:backpack with priority 100.
 */
package ru.telletia.altcore.Client;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import ru.telletia.altcore.InventorySystem.BackpackScreen;
import ru.telletia.altcore.gui.framework.adapters.AbstractVanillaAdapter;
import ru.telletia.altcore.gui.framework.api.ExternalUniversalGuiAdapter;

public class BackpackUniversalAdapter extends AbstractVanillaAdapter<AbstractContainerScreen<?>>
        implements ExternalUniversalGuiAdapter<AbstractContainerScreen<?>> {
    @Override
    public String adapterId() {
        return "altcore:backpack";
    }

    @Override
    public int priority() {
        return 100;
    }

    @Override
    public boolean shouldHandleScreen(AbstractContainerScreen<?> screen) {
        // instanceof is false for null, so a null screen is never claimed.
        return screen instanceof BackpackScreen;
    }
}
