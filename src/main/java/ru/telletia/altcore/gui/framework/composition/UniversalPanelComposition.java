/*
 * Holds parent-child panel attachments beside one floating layer. Detaching a child removes its
 * attachments and registers its id as floating.
 */
package ru.telletia.altcore.gui.framework.composition;

import java.util.ArrayList;
import java.util.List;

public final class UniversalPanelComposition {
    private final List<UniversalPanelAttachment> attachments = new ArrayList<>();
    private final UniversalFloatingLayer floatingLayer = new UniversalFloatingLayer();

    public void attach(UniversalPanelAttachment attachment) {
        this.attachments.add(attachment);
    }

    public void detach(String childPanelId) {
        // Removes every attachment with this child id. The id goes to the floating layer even when
        // nothing matched, and the detachable flag is not checked here.
        this.attachments.removeIf(a -> a.childPanelId().equals(childPanelId));
        this.floatingLayer.add(childPanelId);
    }

    public List<UniversalPanelAttachment> attachments() {
        return List.copyOf(this.attachments);
    }

    /**
     * Returns the live layer, so changes made by callers persist in this composition.
     */
    public UniversalFloatingLayer floatingLayer() {
        return this.floatingLayer;
    }
}
