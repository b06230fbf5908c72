package ru.telletia.altcore.gui.framework.compat;

import ru.telletia.altcore.gui.framework.UniversalGuiContext;

/**
 * Passthrough arbitration: external overlays must not steal pointer input
 * from a panel currently under the cursor or from an active scrollbar drag.
 */
public final class UniversalExternalInputPassthrough {
  /**
   * Pass-through needs both an empty hovered panel id and no scrollbar drag in progress.
   */
  public boolean canPassThrough(UniversalGuiContext context, double mouseX, double mouseY) {
    return context.getInputState().getHoveredPanelId().isEmpty()
      && !context.getDragState().isDraggingScrollbar();
  }
}
