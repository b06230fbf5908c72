// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.StonecutterRecipe;

// Input (0) and result (1); the recipes for the input are listed and one is picked by clicking.
public class StonecutterMenu extends AbstractContainerMenu {
    public static final MenuType<StonecutterMenu> TYPE = ChestMenu.register("stonecutter", (id, inventory, extraData) -> new StonecutterMenu(id, inventory));
    private final Container container = new SimpleContainer(1) {
        @Override
        public void m_6596_() {
            super.m_6596_();
            StonecutterMenu.this.m_6199_(this);
        }
    };
    private final ResultContainer resultContainer = new ResultContainer();
    private final Player player;
    private List<StonecutterRecipe> recipes = new ArrayList<>();
    private int selectedRecipeIndex = -1;
    private ItemStack input = ItemStack.f_41583_;
    private Runnable slotUpdateListener = () -> {
    };

    public StonecutterMenu(int id, Inventory inventory) {
        super(TYPE, id);
        this.player = inventory.f_35978_;
        this.m_38897_(new Slot(container, 0, 20, 33));
        this.m_38897_(new Slot(resultContainer, 0, 143, 33) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return false;
            }

            @Override
            public void m_142406_(Player player, ItemStack stack) {
                // This stub only takes one input item and refreshes the result. Minecraft also
                // calls onCraftedBy, records the recipe used and plays the stonecutter sound.
                container.m_7407_(0, 1);
                if (!container.m_8020_(0).m_41619_()) {
                    setupResultSlot();
                }
            }
        });
        ChestMenu.addPlayerSlots(this, inventory, 8, 84);
    }

    public int m_40338_() {
        return selectedRecipeIndex;
    }

    public List<StonecutterRecipe> m_40339_() {
        return recipes;
    }

    public int m_40340_() {
        return recipes.size();
    }

    public boolean hasInputItem() {
        return this.f_38839_.get(0).m_6657_() && !recipes.isEmpty();
    }

    // The screen's hook, run after the input changes.
    public void registerUpdateListener(Runnable listener) {
        this.slotUpdateListener = listener;
    }

    // A click on recipe id (clickMenuButton).
    @Override
    public boolean m_6366_(Player player, int id) {
        // An index outside the recipe list returns false in this stub. Minecraft returns true even
        // when it ignores such a click.
        if (id < 0 || id >= recipes.size()) {
            return false;
        }
        selectedRecipeIndex = id;
        setupResultSlot();
        return true;
    }

    @Override
    public void m_6199_(Container changed) {
        super.m_6199_(changed);
        if (changed != container) {
            return;
        }
        ItemStack stack = container.m_8020_(0);
        if (!stack.m_150930_(input.m_41720_()) || stack.m_41619_() != input.m_41619_()) {
            input = stack.m_41777_();
            recipes = new ArrayList<>(StonecutterRecipe.recipesFor(player.m_9236_(), stack));
            selectedRecipeIndex = -1;
            resultContainer.m_6836_(0, ItemStack.f_41583_);
        }
        slotUpdateListener.run();
    }

    private void setupResultSlot() {
        ItemStack result = ItemStack.f_41583_;
        if (selectedRecipeIndex >= 0 && selectedRecipeIndex < recipes.size()) {
            result = recipes.get(selectedRecipeIndex).m_5874_(container, player.m_9236_().m_9598_());
        }
        resultContainer.m_6836_(0, result);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        boolean cuttable = index >= 2 && !StonecutterRecipe.recipesFor(player.m_9236_(), this.f_38839_.get(index).m_7993_()).isEmpty();
        return ChestMenu.quickMove(this, player, index, 2, cuttable ? 1 : 0);
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        resultContainer.m_6836_(0, ItemStack.f_41583_);
        ChestMenu.returnItems(player, container);
    }

    @Override
    public boolean m_6875_(Player player) {
        // This stub always returns true, unlike Minecraft, which closes the menu once the player
        // is too far from the stonecutter block.
        return true;
    }
}
