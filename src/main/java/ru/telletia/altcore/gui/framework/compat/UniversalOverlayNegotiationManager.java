/*
 * Per-instance store of overlay regions and reservations. Regions are either replaced wholesale or
 * appended; reservations accumulate and stay sorted by descending priority. The getters return
 * unmodifiable views backed by the live lists, so later changes show through them.
 */
package ru.telletia.altcore.gui.framework.compat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class UniversalOverlayNegotiationManager {
  private final List<UniversalOverlayRegion> regions = new ArrayList<>();
  private final List<UniversalOverlayReservation> reservations = new ArrayList<>();

  public void clear() {
    regions.clear();
    reservations.clear();
  }

  public void publishRegions(List<UniversalOverlayRegion> overlayRegions) {
    // Clearing first makes publish a replacement, whereas appendRegions keeps earlier entries,
    // duplicates included.
    regions.clear();
    regions.addAll(overlayRegions);
  }

  public void appendRegions(List<UniversalOverlayRegion> overlayRegions) {
    regions.addAll(overlayRegions);
  }

  public void reserve(UniversalOverlayReservation reservation) {
    reservations.add(reservation);
    // Re-sorting after each add keeps the highest priority first; List.sort is stable, so adds
    // with priorities 1, 3, 3 give the first 3, the second 3, then 1.
    reservations.sort(Comparator.comparingInt(UniversalOverlayReservation::priority).reversed());
  }

  public List<UniversalOverlayRegion> regions() {
    return Collections.unmodifiableList(regions);
  }

  public List<UniversalOverlayReservation> reservations() {
    return Collections.unmodifiableList(reservations);
  }
}
