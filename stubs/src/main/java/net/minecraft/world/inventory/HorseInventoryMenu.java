// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

// Saddle (0), armour (1) and, with a chest, columns x 3 chest slots, then the player's inventory.
public class HorseInventoryMenu extends AbstractContainerMenu {
    private final Container horseContainer;
    private final AbstractHorse horse;

    public HorseInventoryMenu(int id, Inventory inventory, Container horseContainer, AbstractHorse horse) {
        super(null, id);
        this.horseContainer = horseContainer;
        this.horse = horse;
        this.m_38897_(new Slot(horseContainer, 0, 8, 18) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return horse.m_6741_() && horse.isSaddle(stack) && !this.m_6657_();
            }

            @Override
            public boolean m_6659_() {
                return horse.m_6741_();
            }
        });
        this.m_38897_(new Slot(horseContainer, 1, 8, 36) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return horse.m_7482_() && horse.isArmor(stack);
            }

            @Override
            public boolean m_6659_() {
                return horse.m_7482_();
            }

            @Override
            public int m_6641_() {
                return 1;
            }
        });
        int columns = horse.getInventoryColumns();
        for (int row = 0; row < 3 && columns > 0; row++) {
            for (int col = 0; col < columns; col++) {
                this.m_38897_(new Slot(horseContainer, 2 + col + row * columns, 80 + col * 18, 18 + row * 18));
            }
        }
        ChestMenu.addPlayerSlots(this, inventory, 8, 84);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        int own = this.f_38839_.size() - 36;
        return ChestMenu.quickMove(this, player, index, own, own);
    }

    @Override
    public boolean m_6875_(Player player) {
        // Only the horse being alive is checked, unlike Minecraft, which also requires the player
        // within 8 blocks and the horse's inventory unchanged since the menu opened.
        return horse.m_6084_();
    }
}
