/*
 * Given a screen, an implementation returns the overlay rectangles it claims; the registry
 * concatenates all results.
 */
package ru.telletia.altcore.gui.framework.compat;

import java.util.List;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

public interface UniversalOverlayBoundsProvider {
  List<UniversalOverlayBounds> getBounds(AbstractContainerScreen<?> screen);
}
