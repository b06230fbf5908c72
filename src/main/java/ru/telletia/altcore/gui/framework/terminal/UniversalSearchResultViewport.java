/*
 * Holds the current visible result indices as an immutable copy, empty until the first update.
 */
package ru.telletia.altcore.gui.framework.terminal;

import java.util.List;

public final class UniversalSearchResultViewport {
  private List<Integer> visibleIndices = List.of();

  public void update(List<Integer> visibleIndices) {
    this.visibleIndices = List.copyOf(visibleIndices);
  }

  public List<Integer> visibleIndices() {
    return visibleIndices;
  }
}
