/*
 * Holds one theme's styling: a color palette, typography, layout metrics, texture bindings and
 * panel styles by panel kind, plus string-keyed panel and mod overrides. Every part is created
 * with the profile and exposed as a live mutable object, so callers edit it in place rather than
 * replacing it. The fromStyle factory fills a profile from a GUI style: it stores each panel
 * kind's style and copies the player panel's colors into the profile-wide palette. The nested
 * classes hold plain values with defaults and setters that accept any value.
 */
package ru.telletia.altcore.gui.framework.theme;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import ru.telletia.altcore.gui.framework.layout.UniversalPanelKind;
import ru.telletia.altcore.gui.framework.style.UniversalColorPalette;
import ru.telletia.altcore.gui.framework.style.UniversalGuiStyle;
import ru.telletia.altcore.gui.framework.style.UniversalPanelStyle;

public final class UniversalThemeProfile {
  private final String id;
  private final UniversalColorPalette colors = new UniversalColorPalette();
  private final UniversalThemeTypography typography = new UniversalThemeTypography();
  private final UniversalThemeMetrics metrics = new UniversalThemeMetrics();
  private final UniversalThemeTextureBindings textureBindings = new UniversalThemeTextureBindings();
  /**
   * The EnumMap iterates in the enum's declaration order and rejects null keys.
   */
  private final EnumMap<UniversalPanelKind, UniversalPanelStyle> panelStyles = new EnumMap<>(UniversalPanelKind.class);
  private final Map<String, UniversalPanelStyle> perPanelOverrides = new HashMap<>();
  private final Map<String, UniversalPanelStyle> perModOverrides = new HashMap<>();

  public UniversalThemeProfile(String id) {
    this.id = id;
  }

  public String id() {
    return id;
  }

  public UniversalColorPalette colors() {
    return colors;
  }

  public UniversalThemeTypography typography() {
    return typography;
  }

  public UniversalThemeMetrics metrics() {
    return metrics;
  }

  public UniversalThemeTextureBindings textureBindings() {
    return textureBindings;
  }

  /**
   * Returns the live map, so puts by callers change this profile directly.
   */
  public Map<UniversalPanelKind, UniversalPanelStyle> panelStyles() {
    return panelStyles;
  }

  public Map<String, UniversalPanelStyle> perPanelOverrides() {
    return perPanelOverrides;
  }

  public Map<String, UniversalPanelStyle> perModOverrides() {
    return perModOverrides;
  }

  /**
   * Builds a profile with the given id. A null style returns one with only default values and no
   * panel styles.
   */
  public static UniversalThemeProfile fromStyle(String id, UniversalGuiStyle style) {
    UniversalThemeProfile profile = new UniversalThemeProfile(id);
    if (style == null) {
      return profile;
    }
    // Every kind gets an entry, so after this loop panelStyles has one key per enum constant.
    for (UniversalPanelKind kind : UniversalPanelKind.values()) {
      UniversalPanelStyle panelStyle = style.panelStyle(kind);
      profile.panelStyles.put(kind, panelStyle);
      // The player panel's colors become the profile's base palette. They are copied field by
      // field into the profile's own palette object, which stays separate from the panel style's
      // colors.
      if (kind == UniversalPanelKind.PLAYER) {
        profile.colors().backgroundColor(panelStyle.colors().backgroundColor());
        profile.colors().borderColor(panelStyle.colors().borderColor());
        profile.colors().headerColor(panelStyle.colors().headerColor());
        profile.colors().headerBorderColor(panelStyle.colors().headerBorderColor());
        profile.colors().textColor(panelStyle.colors().textColor());
        profile.colors().slotBackgroundColor(panelStyle.colors().slotBackgroundColor());
        profile.colors().slotBorderColor(panelStyle.colors().slotBorderColor());
        profile.colors().slotUnderlayColor(panelStyle.colors().slotUnderlayColor());
        profile.colors().slotInnerBorderColor(panelStyle.colors().slotInnerBorderColor());
        profile.colors().scrollbarTrackColor(panelStyle.colors().scrollbarTrackColor());
        profile.colors().scrollbarThumbColor(panelStyle.colors().scrollbarThumbColor());
        profile.colors().hoverColor(panelStyle.colors().hoverColor());
        profile.colors().inactiveColor(panelStyle.colors().inactiveColor());
      }
    }
    return profile;
  }

  /**
   * Font defaults are family "Minecraft", size 9 and a header scale of 0.85, and the setters store
   * values unchecked.
   */
  public static final class UniversalThemeTypography {
    private String fontFamily = "Minecraft";
    private int fontSize = 9;
    private float headerScale = 0.85F;

    public String fontFamily() {
      return fontFamily;
    }

    public void fontFamily(String fontFamily) {
      this.fontFamily = fontFamily;
    }

    public int fontSize() {
      return fontSize;
    }

    public void fontSize(int fontSize) {
      this.fontSize = fontSize;
    }

    public float headerScale() {
      return headerScale;
    }

    public void headerScale(float headerScale) {
      this.headerScale = headerScale;
    }
  }

  /**
   * Spacing defaults are 4 for margin and padding and 0 for corner radius, with unchecked setters.
   */
  public static final class UniversalThemeMetrics {
    private int margin = 4;
    private int padding = 4;
    private int cornerRadius = 0;

    public int margin() {
      return margin;
    }

    public void margin(int margin) {
      this.margin = margin;
    }

    public int padding() {
      return padding;
    }

    public void padding(int padding) {
      this.padding = padding;
    }

    public int cornerRadius() {
      return cornerRadius;
    }

    public void cornerRadius(int cornerRadius) {
      this.cornerRadius = cornerRadius;
    }
  }

  /**
   * String-to-string texture map in which a repeated key overwrites the earlier value and a
   * missing key reads as null.
   */
  public static final class UniversalThemeTextureBindings {
    private final Map<String, String> bindings = new HashMap<>();

    public void put(String key, String value) {
      bindings.put(key, value);
    }

    public String get(String key) {
      return bindings.get(key);
    }

    /**
     * Returns an unmodifiable snapshot, so later puts do not show up in a map already returned.
     */
    public Map<String, String> values() {
      return Map.copyOf(bindings);
    }
  }
}
