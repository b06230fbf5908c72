/*
 * Callback that, for the screens it reports as supported, writes slot roles into a map keyed by
 * slot index that its caller supplies.
 */
package ru.telletia.altcore.gui.framework.api;

import java.util.Map;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import ru.telletia.altcore.gui.framework.layout.UniversalSlotRole;

public interface UniversalSlotGroupingContributor {
    boolean supports(AbstractContainerScreen<?> screen);

    void contribute(AbstractContainerScreen<?> screen, Map<Integer, UniversalSlotRole> roleBySlotIndex);
}
