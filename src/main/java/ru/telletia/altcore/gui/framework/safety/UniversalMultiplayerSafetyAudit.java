/*
 * Checks a container screen against the context's slot mappings and collects named issue strings.
 * An issue is raised when there are fewer mappings than entries in the screen's m_6262_().f_38839_
 * list. An issue is also raised for each mapped slot whose panel is HIDDEN while either of its
 * f_40220_ or f_40221_ is above -3000. Each mapping's runtime panel id is turned back into a
 * logical id through the context's runtime-id map before its collapse mode is looked up. The
 * result carries the issue count alongside the messages.
 */
package ru.telletia.altcore.gui.framework.safety;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;

import ru.telletia.altcore.gui.framework.UniversalGuiContext;
import ru.telletia.altcore.gui.framework.layout.UniversalCollapseMode;

public final class UniversalMultiplayerSafetyAudit {
    /**
     * A hidden slot passes only when both its f_40220_ and f_40221_ are at or below this value.
     */
    private static final int OFFSCREEN_LIMIT = -3000;

    public AuditResult audit(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
        List<String> issues = new ArrayList<>();
        int mapped = context.getSlotMappings().size();
        int actual = screen.m_6262_().f_38839_.size();
        if (mapped < actual) {
            issues.add("slot_mapping_incomplete");
        }
        for (int i = 0; i < actual; i++) {
            UniversalGuiContext.SlotMapping mapping = context.getSlotMapping(i);
            // Unmapped slots are skipped here; they show up only through the count check above.
            if (mapping == null) {
                continue;
            }
            Slot slot = screen.m_6262_().f_38839_.get(i);
            String logicalPanelId = logicalPanelId(context, mapping.panelId());
            UniversalCollapseMode mode = context.getPanelCollapseMode(logicalPanelId);
            // Either coordinate above the limit flags the slot. Example: (-5000, 10) is flagged,
            // while (-3000, -3000) is not.
            if (mode == UniversalCollapseMode.HIDDEN && (slot.f_40220_ > OFFSCREEN_LIMIT || slot.f_40221_ > OFFSCREEN_LIMIT)) {
                issues.add("hidden_slot_visible:" + i);
            }
        }
        return new AuditResult(issues.size(), issues);
    }

    /**
     * Reverse lookup that returns the key of the first map entry, in iteration order, whose value
     * equals the runtime id. With no match, the runtime id itself is returned.
     */
    private String logicalPanelId(UniversalGuiContext context, String runtimePanelId) {
        for (Map.Entry<String, String> entry : context.getRuntimePanelIds().entrySet()) {
            if (entry.getValue().equals(runtimePanelId)) {
                return entry.getKey();
            }
        }
        return runtimePanelId;
    }

    public record AuditResult(int issues, List<String> messages) {
    }
}
