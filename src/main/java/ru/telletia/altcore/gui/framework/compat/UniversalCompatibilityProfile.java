/*
 * Holds a mod id and a mutable set of capability strings; adding a capability twice keeps one
 * entry, and lookups are exact, case-sensitive matches.
 */
package ru.telletia.altcore.gui.framework.compat;

import java.util.HashSet;
import java.util.Set;

public final class UniversalCompatibilityProfile {
  private final String modId;
  private final Set<String> capabilities = new HashSet<>();

  public UniversalCompatibilityProfile(String modId) {
    this.modId = modId;
  }

  public String modId() {
    return modId;
  }

  public void addCapability(String capability) {
    capabilities.add(capability);
  }

  public boolean hasCapability(String capability) {
    return capabilities.contains(capability);
  }
}
