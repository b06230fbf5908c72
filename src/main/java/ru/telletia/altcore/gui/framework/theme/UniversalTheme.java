package ru.telletia.altcore.gui.framework.theme;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A named set of string theme values; a new theme has no values.
 */
public final class UniversalTheme {
  private final String id;
  private final Map<String, String> values = new LinkedHashMap<>();

  public UniversalTheme(String id) {
    this.id = id;
  }

  public String id() {
    return id;
  }

  public Map<String, String> values() {
    // Live map in insertion order, so callers can fill it.
    return values;
  }
}
