/*
 * Stateless pass-through that forwards publish, append and reserve to whichever manager the caller
 * supplies. publish replaces that manager's regions, while append adds to them.
 */
package ru.telletia.altcore.gui.framework.compat;

import java.util.List;

public final class UniversalOverlayNegotiationRuntime {
  public void publish(UniversalOverlayNegotiationManager manager,
                      List<UniversalOverlayRegion> regions) {
    manager.publishRegions(regions);
  }

  public void append(UniversalOverlayNegotiationManager manager,
                     List<UniversalOverlayRegion> regions) {
    manager.appendRegions(regions);
  }

  public void reserve(UniversalOverlayNegotiationManager manager,
                      UniversalOverlayReservation reservation) {
    manager.reserve(reservation);
  }
}
