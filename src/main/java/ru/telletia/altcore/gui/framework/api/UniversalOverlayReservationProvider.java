/*
 * Callback that, given a container screen, returns the list of overlay reservations it wants for
 * that screen.
 */
package ru.telletia.altcore.gui.framework.api;

import java.util.List;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import ru.telletia.altcore.gui.framework.compat.UniversalOverlayReservation;

public interface UniversalOverlayReservationProvider {
    List<UniversalOverlayReservation> reserve(AbstractContainerScreen<?> screen);
}
