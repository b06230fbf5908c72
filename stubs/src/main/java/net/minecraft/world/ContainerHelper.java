// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public class ContainerHelper {
    // removeItem: splits up to amount off the stack at index
    public static ItemStack m_18969_(List<ItemStack> items, int index, int amount) {
        return index >= 0 && index < items.size() && !items.get(index).m_41619_() && amount > 0
                ? items.get(index).m_41620_(amount) : ItemStack.f_41583_;
    }

    // takeItem: empties index and returns what was there
    public static ItemStack m_18966_(List<ItemStack> items, int index) {
        return index >= 0 && index < items.size() ? items.set(index, ItemStack.f_41583_) : ItemStack.f_41583_;
    }
}
