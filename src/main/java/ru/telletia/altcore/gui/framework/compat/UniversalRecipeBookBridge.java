/*
 * Positions and draws a screen's child widget sized BUTTON_WIDTH by BUTTON_HEIGHT as a recipe book
 * button inside a docked panel. Only crafting, inventory and furnace-type screens get a target
 * panel; for other screens augmentLeftPadding, syncButton and reservedBounds have no effect.
 * augmentLeftPadding widens the panel's left padding to make room, resolveLayout computes the
 * button position from the panel and its collapse mode, syncButton moves the widget there or off
 * screen, and reservedBounds publishes that same rectangle as overlay bounds. The config flag
 * gates padding and layout.
 */
package ru.telletia.altcore.gui.framework.compat;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.AbstractFurnaceScreen;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;

import ru.telletia.altcore.Config.AltCoreGuiClientConfig;
import ru.telletia.altcore.InventorySystem.gui.DockablePanel;
import ru.telletia.altcore.gui.framework.UniversalGuiContext;
import ru.telletia.altcore.gui.framework.layout.UniversalCollapseMode;

public final class UniversalRecipeBookBridge {
  private static final int BUTTON_WIDTH = 20;
  private static final int BUTTON_HEIGHT = 18;
  private static final int BUTTON_LEFT_MARGIN = 4;
  private static final int BUTTON_TO_SLOTS_GAP = 4;
  /**
   * Off-screen position used to park the button when it must not show; the widget itself is left
   * among the screen's children.
   */
  private static final int HIDDEN_COORD = -2000;

  public int augmentLeftPadding(AbstractContainerScreen<?> screen, String logicalPanelId, int basePadding) {
    if (!isRecipeBookEnabled() || !targetsPanel(screen, logicalPanelId)) {
      return basePadding;
    }
    // Reserves 4 + 20 + 4 = 28: a base padding of 10 becomes 28, while 32 stays 32.
    return Math.max(basePadding, BUTTON_LEFT_MARGIN + BUTTON_WIDTH + BUTTON_TO_SLOTS_GAP);
  }

  public void syncButton(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
    // Screens without a target panel are left untouched, so their widget keeps its own position.
    if (targetPanelId(screen).isBlank()) {
      return;
    }
    AbstractWidget button = findRecipeBookButton(screen);
    if (button == null) {
      return;
    }
    ButtonLayout layout = resolveLayout(screen, context);
    // A null layout covers a disabled config flag and a missing or invisible panel; in every such
    // case, as with a collapsed panel, the button is parked at -2000 rather than left where it
    // was.
    if (layout == null || !layout.visible) {
      button.m_264152_(HIDDEN_COORD, HIDDEN_COORD);
    } else {
      button.m_264152_(layout.x, layout.y);
    }
  }

  public void renderButton(AbstractContainerScreen<?> screen, GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
    AbstractWidget button = findRecipeBookButton(screen);
    // Nothing is drawn when no matching widget exists or its f_93624_ field is false; this check
    // does not consult the target panel.
    if (button == null || !button.f_93624_) {
      return;
    }
    button.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
  }

  /**
   * Matching rests only on m_5711_() equalling BUTTON_WIDTH and m_93694_() equalling
   * BUTTON_HEIGHT, the same test findRecipeBookButton uses.
   */
  public boolean isRecipeBookButton(GuiEventListener child) {
    if (!(child instanceof AbstractWidget widget)) {
      return false;
    }
    return widget.m_5711_() == BUTTON_WIDTH && widget.m_93694_() == BUTTON_HEIGHT;
  }

  public List<UniversalOverlayBounds> reservedBounds(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
    ButtonLayout layout = resolveLayout(screen, context);
    // Hidden or collapsed panels yield an invisible layout and so reserve nothing; otherwise the
    // list holds one rectangle, neither draggable nor hidden.
    if (layout == null || !layout.visible) {
      return List.of();
    }
    return List.of(new UniversalOverlayBounds(layout.id, layout.x, layout.y, BUTTON_WIDTH, BUTTON_HEIGHT, false, false));
  }

  private boolean targetsPanel(AbstractContainerScreen<?> screen, String logicalPanelId) {
    String targetPanelId = targetPanelId(screen);
    // The blank check keeps a blank logicalPanelId from matching a screen that has no target
    // panel.
    return !targetPanelId.isBlank() && targetPanelId.equals(logicalPanelId);
  }

  private ButtonLayout resolveLayout(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
    if (screen == null || context == null) {
      return null;
    }
    String logicalPanelId = targetPanelId(screen);
    if (logicalPanelId.isBlank() || !isRecipeBookEnabled()) {
      return null;
    }
    // The panel is looked up by its runtime id, while the collapse mode below is read with the
    // logical id.
    DockablePanel panel = context.getPanelManager().get(context.runtimePanelId(logicalPanelId));
    if (panel == null || !panel.isVisible()) {
      return null;
    }
    UniversalCollapseMode mode = context.getPanelCollapseMode(logicalPanelId);
    // Any mode other than HIDDEN or COLLAPSED, null included, counts as visible.
    boolean visible = mode != UniversalCollapseMode.HIDDEN && mode != UniversalCollapseMode.COLLAPSED;
    if (!visible) {
      // An invisible layout still carries the id and parked coordinates, but callers test visible
      // before using them.
      return new ButtonLayout(logicalPanelId + ".recipe_book_button", HIDDEN_COORD, HIDDEN_COORD, false);
    }

    // guiLeft 100 and panel x 10 give 100 + 10 + 4 = 114.
    int x = screen.getGuiLeft() + panel.getX() + BUTTON_LEFT_MARGIN;
    // Centres the button vertically in the panel's content area: guiTop 50, contentY 20 and
    // contentHeight 40 give 50 + 20 + (40 - 18) / 2 = 81; content shorter than 18 gives an offset
    // of 0, pinning it to the content top.
    int y = screen.getGuiTop() + panel.contentY() + Math.max(0, (panel.contentHeight() - BUTTON_HEIGHT) / 2);
    return new ButtonLayout(logicalPanelId + ".recipe_book_button", x, y, true);
  }

  private AbstractWidget findRecipeBookButton(AbstractContainerScreen<?> screen) {
    if (screen == null) {
      return null;
    }
    // Returns the first matching child in m_6702_() order, so with several matching widgets only
    // the first is ever moved or drawn.
    for (GuiEventListener child : screen.m_6702_()) {
      if (!(child instanceof AbstractWidget widget)) {
        continue;
      }
      if (widget.m_5711_() == BUTTON_WIDTH && widget.m_93694_() == BUTTON_HEIGHT) {
        return widget;
      }
    }
    return null;
  }

  /**
   * InventoryScreen shares the crafting panel with CraftingScreen, every AbstractFurnaceScreen
   * subclass uses the utility panel, and any other screen gets "" meaning no target.
   */
  private String targetPanelId(AbstractContainerScreen<?> screen) {
    if (screen instanceof CraftingScreen || screen instanceof InventoryScreen) {
      return "universal.crafting";
    }
    if (screen instanceof AbstractFurnaceScreen<?>) {
      return "universal.utility";
    }
    return "";
  }

  /**
   * Queried on every call rather than cached in this class.
   */
  private boolean isRecipeBookEnabled() {
    return AltCoreGuiClientConfig.isRecipeBookButtonEnabled();
  }

  /**
   * Screen-space position plus a visibility flag; the id also becomes the id of the reserved
   * bounds.
   */
  private record ButtonLayout(String id, int x, int y, boolean visible) {
  }
}
