// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** Which screen opens for which menu type. */
public class MenuScreens {
    private static final Logger LOGGER = LogManager.getLogger();
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    public static <M extends AbstractContainerMenu, U extends Screen> void m_96206_(MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
        if (SCREENS.put(type, factory) != null) {
            LOGGER.warn("Screen for menu type {} registered again; the last one wins", type);
        }
    }

    /**
     * Client side of a menu opening: the client player's current menu (already created for this
     * id) gets the screen registered for its type, which becomes the current screen. Without a
     * registered screen the menu is just kept.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void openScreen(MenuType<?> type, Minecraft minecraft, int id, Component title) {
        ScreenConstructor factory = SCREENS.get(type);
        if (factory == null) {
            LOGGER.warn("No screen registered for menu type {}", type);
            return;
        }
        AbstractContainerMenu menu = minecraft.f_91074_.f_36096_;
        if (menu == null || menu.f_38840_ != id) {
            LOGGER.warn("Client menu for container {} is missing", id);
            return;
        }
        Screen screen = factory.create(menu, minecraft.f_91074_.m_150109_(), title);
        minecraft.m_91152_(screen);
    }

    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        U create(T menu, Inventory playerInventory, Component title);
    }
}
