// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

// 27 slots above the player's inventory; a shulker box does not hold another one.
public class ShulkerBoxMenu extends AbstractContainerMenu {
    public static final MenuType<ShulkerBoxMenu> TYPE = ChestMenu.register("shulker_box", (id, inventory, extraData) -> new ShulkerBoxMenu(id, inventory));
    private final Container container;

    public ShulkerBoxMenu(int id, Inventory inventory) {
        this(id, inventory, new SimpleContainer(27));
    }

    public ShulkerBoxMenu(int id, Inventory inventory, Container container) {
        super(TYPE, id);
        this.container = container;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                this.m_38897_(new Slot(container, col + row * 9, 8 + col * 18, 18 + row * 18) {
                    @Override
                    public boolean m_5857_(ItemStack stack) {
                        return !isShulkerBox(stack);
                    }
                });
            }
        }
        ChestMenu.addPlayerSlots(this, inventory, 8, 84);
    }

    private static boolean isShulkerBox(ItemStack stack) {
        return ChestMenu.itemId(stack).endsWith("shulker_box");
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ChestMenu.quickMove(this, player, index, 27, 27);
    }

    @Override
    public boolean m_6875_(Player player) {
        // Always true here, unlike Minecraft, which returns the container's own stillValid answer
        // and also calls its startOpen on opening and stopOpen on closing.
        return true;
    }
}
