/*
 * Holds focus, mouse-capture, hover-owner and modal-lock state for the panel layer as plain
 * mutable fields. Each string setter turns null into an empty string, so the getters never return
 * null and an empty string stands for no owner.
 */
package ru.telletia.altcore.gui.framework.z;

public final class UniversalFocusState {

    private String focusedPanelId = "";
    private String mouseCapturePanelId = "";
    private boolean modalLock;
    private String hoverOwner = "";

    public String focusedPanelId() {
        return this.focusedPanelId;
    }

    public void focusedPanelId(String focusedPanelId) {
        this.focusedPanelId = focusedPanelId == null ? "" : focusedPanelId;
    }

    public String mouseCapturePanelId() {
        return this.mouseCapturePanelId;
    }

    public void mouseCapturePanelId(String mouseCapturePanelId) {
        this.mouseCapturePanelId = mouseCapturePanelId == null ? "" : mouseCapturePanelId;
    }

    public boolean modalLock() {
        return this.modalLock;
    }

    public void modalLock(boolean modalLock) {
        this.modalLock = modalLock;
    }

    public String hoverOwner() {
        return this.hoverOwner;
    }

    public void hoverOwner(String hoverOwner) {
        this.hoverOwner = hoverOwner == null ? "" : hoverOwner;
    }
}
