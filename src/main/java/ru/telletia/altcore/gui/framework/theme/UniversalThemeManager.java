/*
 * Keeps themes and profiles by id and tracks one active id shared by both maps, starting at
 * "default". Switching accepts only ids present in either map, so an id known only as a profile
 * leaves activeTheme returning null. Reloading re-registers, replacing any entry with the same id,
 * and then notifies every hook with that id whether or not it is active.
 */
package ru.telletia.altcore.gui.framework.theme;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class UniversalThemeManager {
  private final Map<String, UniversalTheme> themes = new HashMap<>();
  private final Map<String, UniversalThemeProfile> profiles = new HashMap<>();
  /**
   * The copy-on-write list lets a hook add another hook during notification without a concurrent
   * modification error, and the new hook is not called in that pass.
   */
  private final List<Consumer<String>> reloadHooks = new CopyOnWriteArrayList<>();
  private String activeId = "default";

  public void register(UniversalTheme theme) {
    themes.put(theme.id(), theme);
  }

  public void registerProfile(UniversalThemeProfile profile) {
    profiles.put(profile.id(), profile);
  }

  public UniversalTheme activeTheme() {
    return themes.get(activeId);
  }

  public UniversalThemeProfile activeProfile() {
    return profiles.get(activeId);
  }

  public void switchTo(String id) {
    if (themes.containsKey(id) || profiles.containsKey(id)) {
      activeId = id;
    }
  }

  public void reload(UniversalTheme theme) {
    register(theme);
    notifyReload(theme.id());
  }

  public void reloadProfile(UniversalThemeProfile profile) {
    registerProfile(profile);
    notifyReload(profile.id());
  }

  public void addReloadHook(Consumer<String> hook) {
    reloadHooks.add(hook);
  }

  private void notifyReload(String id) {
    for (Consumer<String> hook : reloadHooks) {
      hook.accept(id);
    }
  }
}
