/*
 * Lookup table of sprite regions keyed by string. A repeated key replaces the earlier region, and
 * an unknown key returns null.
 */
package ru.telletia.altcore.gui.framework.theme;

import java.util.HashMap;
import java.util.Map;

public final class UniversalGuiAtlas {
  private final String id;
  private final Map<String, UniversalSpriteRegion> regions = new HashMap<>();

  public UniversalGuiAtlas(String id) {
    this.id = id;
  }

  public String id() {
    return id;
  }

  public void put(String key, UniversalSpriteRegion region) {
    regions.put(key, region);
  }

  public UniversalSpriteRegion region(String key) {
    return regions.get(key);
  }
}
