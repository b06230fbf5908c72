// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionBrewing;

// Bottles (0..2), ingredient (3) and fuel (4) above the player's inventory, with the stand's progress.
public class BrewingStandMenu extends AbstractContainerMenu {
    public static final MenuType<BrewingStandMenu> TYPE = ChestMenu.register("brewing_stand", (id, inventory, extraData) -> new BrewingStandMenu(id, inventory));
    private final Container brewingStand;
    // Brewing ticks left, fuel left.
    private final int[] data;

    public BrewingStandMenu(int id, Inventory inventory) {
        this(id, inventory, new SimpleContainer(5), new int[2]);
    }

    public BrewingStandMenu(int id, Inventory inventory, Container brewingStand, int[] data) {
        super(TYPE, id);
        this.brewingStand = brewingStand;
        this.data = data;
        int[][] bottles = {{56, 51}, {79, 58}, {102, 51}};
        for (int i = 0; i < 3; i++) {
            // Unlike the game, where bottle slots take only potions and glass bottles, these take
            // any item; only the stack size is capped at one.
            this.m_38897_(new Slot(brewingStand, i, bottles[i][0], bottles[i][1]) {
                @Override
                public int m_6641_() {
                    return 1;
                }
            });
        }
        this.m_38897_(new Slot(brewingStand, 3, 79, 17) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return PotionBrewing.m_43506_(stack);
            }
        });
        this.m_38897_(new Slot(brewingStand, 4, 17, 17) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return ChestMenu.itemId(stack).endsWith(":blaze_powder");
            }
        });
        ChestMenu.addPlayerSlots(this, inventory, 8, 84);
    }

    public int m_39102_() {
        return data[1];
    }

    public int m_39103_() {
        return data[0];
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ChestMenu.quickMove(this, player, index, 5, 5);
    }

    @Override
    public boolean m_6875_(Player player) {
        // Always true here, unlike the game, which checks the player's distance from the stand.
        return true;
    }
}
