// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface Container {
    // getContainerSize
    int m_6643_();

    // isEmpty
    boolean m_7983_();

    // getItem
    ItemStack m_8020_(int slot);

    // removeItem: splits up to amount off the slot
    ItemStack m_7407_(int slot, int amount);

    // removeItemNoUpdate: empties the slot and returns what was there
    ItemStack m_8016_(int slot);

    // setItem
    void m_6836_(int slot, ItemStack stack);

    // getMaxStackSize
    default int m_6893_() {
        return 64;
    }

    // setChanged
    void m_6596_();

    // stillValid
    boolean m_6542_(Player player);

    // clearContent
    void m_6211_();
}
