/*
 * Ordered list of theme ids kept as a private copy. setChain replaces it wholesale, and chain
 * returns an unmodifiable snapshot.
 */
package ru.telletia.altcore.gui.framework.theme;

import java.util.ArrayList;
import java.util.List;

public final class UniversalThemeInheritance {
  private final List<String> fallbackChain = new ArrayList<>();

  public void setChain(List<String> chain) {
    fallbackChain.clear();
    fallbackChain.addAll(chain);
  }

  public List<String> chain() {
    return List.copyOf(fallbackChain);
  }
}
