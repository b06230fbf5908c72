/*
 * Reports a topology change when the context holds more slot mappings than the screen's
 * m_6262_().f_38839_ list has entries; having fewer mappings does not count here.
 */
package ru.telletia.altcore.gui.framework.safety;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import ru.telletia.altcore.gui.framework.UniversalGuiContext;

public final class UniversalSlotMutationAudit {
    public boolean hasTopologyMutation(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
        int mapped = context.getSlotMappings().size();
        int actual = screen.m_6262_().f_38839_.size();
        return mapped > actual;
    }
}
