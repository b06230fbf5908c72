/*
 * Builds a fresh list of capability tags for a screen from two sources: keywords in the
 * lower-cased class name of the screen's m_6262_() result, and which of six mod ids ModList
 * reports as loaded. Tags are added in the fixed order of the checks, each at most once, and the
 * list may be empty.
 */
package ru.telletia.altcore.gui.framework.compat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraftforge.fml.ModList;

public final class UniversalGuiCapabilityResolver {
  public List<String> resolve(AbstractContainerScreen<?> screen) {
    List<String> capabilities = new ArrayList<>();
    // The name is fully qualified and lower-cased, so keywords match in any casing and anywhere in
    // it, including package segments.
    String menu = screen.m_6262_().getClass().getName().toLowerCase();
    if (menu.contains("terminal") || menu.contains("grid")) {
      capabilities.add("terminal_grid");
    }
    // The checks are independent, so a name containing both "craftingterminal" gets terminal_grid
    // and crafting.
    if (menu.contains("craft")) {
      capabilities.add("crafting");
    }
    if (ModList.get().isLoaded("ae2")) {
      capabilities.add("ae2_present");
    }
    if (ModList.get().isLoaded("mekanism")) {
      capabilities.add("mekanism_present");
    }
    if (ModList.get().isLoaded("create")) {
      capabilities.add("create_present");
    }
    if (ModList.get().isLoaded("curios")) {
      capabilities.add("curios_present");
    }
    if (ModList.get().isLoaded("sophisticatedbackpacks")) {
      capabilities.add("sophisticated_backpacks_present");
    }
    if (ModList.get().isLoaded("ironfurnaces")) {
      capabilities.add("iron_furnaces_present");
    }
    return capabilities;
  }
}
