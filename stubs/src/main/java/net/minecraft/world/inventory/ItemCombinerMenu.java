// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

// Input slots combined into one result slot (anvil, smithing table), then the player's inventory.
public abstract class ItemCombinerMenu extends AbstractContainerMenu {
    protected final Player player;
    protected final Container inputSlots;
    protected final ResultContainer resultSlots = new ResultContainer();
    private final int resultSlotIndex;

    // inputPositions holds x, y per input slot; the result slot follows the inputs.
    protected ItemCombinerMenu(MenuType<?> type, int id, Inventory inventory, int[][] inputPositions, int resultX, int resultY) {
        super(type, id);
        this.player = inventory.f_35978_;
        this.inputSlots = new SimpleContainer(inputPositions.length) {
            @Override
            public void m_6596_() {
                super.m_6596_();
                ItemCombinerMenu.this.m_6199_(this);
            }
        };
        for (int i = 0; i < inputPositions.length; i++) {
            final int input = i;
            this.m_38897_(new Slot(inputSlots, i, inputPositions[i][0], inputPositions[i][1]) {
                @Override
                public boolean m_5857_(ItemStack stack) {
                    return mayPlaceInput(input, stack);
                }
            });
        }
        this.resultSlotIndex = inputPositions.length;
        this.m_38897_(new Slot(resultSlots, 0, resultX, resultY) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return false;
            }

            @Override
            public boolean m_8010_(Player player) {
                return mayPickup(player, this.m_6657_());
            }

            @Override
            public void m_142406_(Player player, ItemStack stack) {
                onTake(player, stack);
            }
        });
        ChestMenu.addPlayerSlots(this, inventory, 8, 84);
    }

    // Recomputes the result from the inputs.
    protected abstract void createResult();

    protected abstract boolean mayPickup(Player player, boolean hasStack);

    // The result was taken: use up the inputs.
    protected abstract void onTake(Player player, ItemStack stack);

    protected boolean mayPlaceInput(int slot, ItemStack stack) {
        return true;
    }

    public int m_266562_() {
        return resultSlotIndex;
    }

    @Override
    public void m_6199_(Container container) {
        super.m_6199_(container);
        if (container == inputSlots) {
            createResult();
        }
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ChestMenu.quickMove(this, player, index, resultSlotIndex + 1, resultSlotIndex);
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        ChestMenu.returnItems(player, inputSlots);
    }

    @Override
    public boolean m_6875_(Player player) {
        // Always true in this stub, unlike Minecraft, whose menu checks through its level access
        // that the block is still the right kind and that the player is still close enough to it.
        return true;
    }
}
