/*
 * Immutable record of what the mouse is over, built only through static factories that fix which
 * fields are set for each UniversalHitType. UniversalHitTestEngine returns these, and callers read
 * type() first to learn whether panel(), slot() or id() carry meaning.
 */
package ru.telletia.altcore.gui.framework.input;

import net.minecraft.world.inventory.Slot;

import ru.telletia.altcore.InventorySystem.gui.DockablePanel;

public final class UniversalHitResult {
    private final UniversalHitType type;
    private final DockablePanel panel;
    private final Slot slot;
    private final String id;

    private UniversalHitResult(UniversalHitType type, DockablePanel panel, Slot slot, String id) {
        this.type = type;
        this.panel = panel;
        this.slot = slot;
        this.id = id;
    }

    /**
     * No target: both references are null and the id is empty.
     */
    public static UniversalHitResult none() {
        return new UniversalHitResult(UniversalHitType.NONE, null, null, "");
    }

    /**
     * The id follows the panel's getId; a null panel still yields type PANEL, with an empty id and
     * a null panel().
     */
    public static UniversalHitResult panel(DockablePanel panel) {
        return new UniversalHitResult(UniversalHitType.PANEL, panel, null, panel == null ? "" : panel.getId());
    }

    /**
     * Slot hits carry no panel; UniversalHitTestEngine passes ids such as "slot.3".
     */
    public static UniversalHitResult slot(Slot slot, String id) {
        return new UniversalHitResult(UniversalHitType.SLOT, null, slot, id);
    }

    public static UniversalHitResult button(DockablePanel panel, String id) {
        return new UniversalHitResult(UniversalHitType.BUTTON, panel, null, id);
    }

    public static UniversalHitResult scrollbar(DockablePanel panel) {
        return new UniversalHitResult(UniversalHitType.SCROLLBAR, panel, null, panel == null ? "" : panel.getId());
    }

    public UniversalHitType type() {
        return type;
    }

    public DockablePanel panel() {
        return panel;
    }

    public Slot slot() {
        return slot;
    }

    public String id() {
        return id;
    }
}
