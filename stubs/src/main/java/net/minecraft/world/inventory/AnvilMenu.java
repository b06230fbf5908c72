// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

// Left (0) and right (1) inputs, result (2). Renaming costs 1 level, combining two of the same item 2.
public class AnvilMenu extends ItemCombinerMenu {
    public static final MenuType<AnvilMenu> TYPE = ChestMenu.register("anvil", (id, inventory, extraData) -> new AnvilMenu(id, inventory));
    public static final int MAX_NAME_LENGTH = 50;

    private String itemName;
    private int cost;

    public AnvilMenu(int id, Inventory inventory) {
        super(TYPE, id, inventory, new int[][]{{27, 47}, {76, 47}}, 134, 47);
    }

    /**
     * Unlike the game, enchantments, repair materials, the prior-work penalty and the
     * too-expensive cap play no part; the price is 1 for a new or cleared name plus 2 for
     * combining.
     */
    @Override
    protected void createResult() {
        ItemStack left = inputSlots.m_8020_(0);
        ItemStack right = inputSlots.m_8020_(1);
        cost = 0;
        if (left.m_41619_()) {
            resultSlots.m_6836_(0, ItemStack.f_41583_);
            return;
        }
        ItemStack result = left.m_41777_();
        int price = 0;
        if (!right.m_41619_()) {
            // Only two of the same unstackable item combine.
            if (!right.m_150930_(left.m_41720_()) || left.m_41741_() != 1) {
                resultSlots.m_6836_(0, ItemStack.f_41583_);
                return;
            }
            price += 2;
        }
        if (itemName == null || itemName.isBlank()) {
            if (left.m_41788_()) {
                result.m_41714_(null);
                price += 1;
            }
        } else if (!itemName.equals(left.m_41786_().getString())) {
            result.m_41714_(Component.m_237113_(itemName));
            price += 1;
        }
        cost = price;
        resultSlots.m_6836_(0, price > 0 ? result : ItemStack.f_41583_);
    }

    @Override
    protected boolean mayPickup(Player player, boolean hasStack) {
        return hasStack && cost > 0 && (player.m_150110_().f_35937_ || player.f_36078_ >= cost);
    }

    @Override
    protected void onTake(Player player, ItemStack stack) {
        if (!player.m_150110_().f_35937_) {
            player.f_36078_ -= cost;
        }
        inputSlots.m_6836_(0, ItemStack.f_41583_);
        ItemStack right = inputSlots.m_8020_(1);
        if (!right.m_41619_()) {
            right.m_41774_(1);
            inputSlots.m_6836_(1, right);
        }
        cost = 0;
    }

    // The name typed into the anvil; false when it is too long.
    public boolean m_39020_(String name) {
        if (name == null || name.length() > MAX_NAME_LENGTH) {
            return false;
        }
        if (name.equals(itemName)) {
            return true;
        }
        this.itemName = name;
        createResult();
        return true;
    }

    public String getItemName() {
        return itemName;
    }

    public int m_39028_() {
        return cost;
    }
}
