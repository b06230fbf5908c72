// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.inventory;

import java.util.Optional;

import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeType;

// Crafting table: result (0), 3x3 grid (1..9), then the player's inventory.
public class CraftingMenu extends AbstractContainerMenu {
    public static final MenuType<CraftingMenu> TYPE = ChestMenu.register("crafting", (id, inventory, extraData) -> new CraftingMenu(id, inventory));
    private final TransientCraftingContainer craftSlots;
    private final ResultContainer resultSlots = new ResultContainer();
    private final Player player;

    public CraftingMenu(int id, Inventory inventory) {
        super(TYPE, id);
        this.player = inventory.f_35978_;
        this.craftSlots = new TransientCraftingContainer(this, 3, 3);
        this.m_38897_(new ResultSlot(player, craftSlots, resultSlots, 0, 124, 35));
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                this.m_38897_(new Slot(craftSlots, col + row * 3, 30 + col * 18, 17 + row * 18));
            }
        }
        ChestMenu.addPlayerSlots(this, inventory, 8, 84);
    }

    @Override
    public void m_6199_(Container container) {
        if (container != craftSlots || player.m_9236_().f_46443_ || !(player instanceof ServerPlayer serverPlayer)) {
            return;
        }
        // The server finds the recipe and tells the client the result.
        ItemStack result = ItemStack.f_41583_;
        Optional<CraftingRecipe> recipe = player.m_9236_().m_7654_().m_129894_().m_44015_(RecipeType.f_44107_, craftSlots, player.m_9236_());
        if (recipe.isPresent() && resultSlots.m_40135_(player.m_9236_(), serverPlayer, recipe.get())) {
            result = recipe.get().m_5874_(craftSlots, player.m_9236_().m_9598_());
        }
        resultSlots.m_6836_(0, result);
        serverPlayer.f_8906_.m_9829_(new ClientboundContainerSetSlotPacket(this.f_38840_, this.m_182425_(), 0, result));
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // Unlike Minecraft, a shifted result (index 0) that only partly fits leaves its remainder
        // in the result slot and does not drop it at the player's feet.
        return ChestMenu.quickMove(this, player, index, 10, index == 0 ? 0 : 10);
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        ChestMenu.returnItems(player, craftSlots);
    }

    @Override
    public boolean m_6875_(Player player) {
        // Always true here, unlike Minecraft, which requires a crafting table near the player.
        return true;
    }
}
