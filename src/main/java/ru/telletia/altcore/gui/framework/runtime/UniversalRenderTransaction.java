/*
 * Wraps a frame in a snapshot of runtime state so the frame can be undone. beginFrame captures the
 * snapshot once and ignores repeat calls until commitFrame or rollbackFrame ends the frame. Commit
 * drops the snapshot, while rollback restores from it first, and either way the next beginFrame
 * captures fresh state.
 */
package ru.telletia.altcore.gui.framework.runtime;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import ru.telletia.altcore.gui.framework.UniversalGuiContext;

public final class UniversalRenderTransaction {
    private UniversalRuntimeStateSnapshot snapshot;
    private boolean active;

    public void beginFrame(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
        // Repeat begins keep the first snapshot, so a rollback returns to the state from the first
        // begin of the frame.
        if (active) {
            return;
        }
        snapshot = UniversalRuntimeStateSnapshot.capture(screen, context);
        active = true;
    }

    public void commitFrame() {
        this.snapshot = null;
        this.active = false;
    }

    public void rollbackFrame(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
        // The two-argument rollback also restores geometry.
        rollbackFrame(screen, context, true);
    }

    public void rollbackFrame(AbstractContainerScreen<?> screen, UniversalGuiContext context, boolean restoreGeometry) {
        // Without an open frame, rollback does nothing.
        if (!active || snapshot == null) {
            return;
        }
        snapshot.restore(screen, context, restoreGeometry);
        snapshot = null;
        active = false;
    }

    public boolean isActive() {
        return active;
    }
}
