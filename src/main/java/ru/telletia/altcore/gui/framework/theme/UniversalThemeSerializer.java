/*
 * Writes a theme as pretty-printed JSON holding its id and a nested object of its string values.
 */
package ru.telletia.altcore.gui.framework.theme;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.Map;

public final class UniversalThemeSerializer {
  private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

  public String toJson(UniversalTheme theme) {
    JsonObject root = new JsonObject();
    root.addProperty("id", theme.id());
    JsonObject values = new JsonObject();
    // Each entry becomes a string property, in the iteration order of the theme's map.
    for (Map.Entry<String, String> entry : theme.values().entrySet()) {
      values.addProperty(entry.getKey(), entry.getValue());
    }
    root.add("values", values);
    return GSON.toJson(root);
  }
}
