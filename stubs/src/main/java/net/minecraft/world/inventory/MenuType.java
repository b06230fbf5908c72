// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.inventory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.network.IContainerFactory;

/** A kind of menu: makes the client's copy when the server opens one (registered in BuiltInRegistries.MENU). */
public class MenuType<T extends net.minecraft.world.inventory.AbstractContainerMenu> {
    private final IContainerFactory<T> factory;

    public MenuType(IContainerFactory<T> factory) {
        this.factory = factory;
    }

    /** Stand-in internal: makes a menu; extraData is null when the server sent none. */
    public T create(int windowId, Inventory inventory, FriendlyByteBuf extraData) {
        return factory.create(windowId, inventory, extraData);
    }

    @Override
    public String toString() {
        Object name = net.minecraft.core.registries.BuiltInRegistries.MENU.m_7981_(this);
        return "MenuType[" + (name == null ? "unregistered" : name) + "]";
    }
}
