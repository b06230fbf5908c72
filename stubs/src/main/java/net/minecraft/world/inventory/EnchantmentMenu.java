// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.inventory;

import java.util.List;
import java.util.Random;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

// An unenchanted unstackable item (0) and lapis (1) give three offers; taking offer n costs n+1 lapis and levels.
public class EnchantmentMenu extends AbstractContainerMenu {
    public static final MenuType<EnchantmentMenu> TYPE = ChestMenu.register("enchantment", (id, inventory, extraData) -> new EnchantmentMenu(id, inventory));
    private final Container enchantSlots = new SimpleContainer(2) {
        @Override
        public void m_6596_() {
            super.m_6596_();
            EnchantmentMenu.this.m_6199_(this);
        }
    };
    // Level needed, enchantment id shown as a clue (-1 none) and its level, per offer.
    public final int[] f_39446_ = new int[3];
    public final int[] f_39447_ = {-1, -1, -1};
    public final int[] f_39448_ = {-1, -1, -1};
    private int enchantmentSeed;

    public EnchantmentMenu(int id, Inventory inventory) {
        super(TYPE, id);
        this.m_38897_(new Slot(enchantSlots, 0, 15, 47) {
            @Override
            public int m_6641_() {
                return 1;
            }
        });
        this.m_38897_(new Slot(enchantSlots, 1, 35, 47) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return isLapis(stack);
            }
        });
        ChestMenu.addPlayerSlots(this, inventory, 8, 84);
    }

    static boolean isLapis(ItemStack stack) {
        return ChestMenu.itemId(stack).endsWith(":lapis_lazuli");
    }

    /**
     * Unlike Minecraft, an item counts as enchantable here only if it is unstackable and has no
     * Enchantments tag, so books, which stack, are never enchanted.
     */
    private static boolean isEnchantable(ItemStack stack) {
        return !stack.m_41619_() && stack.m_41741_() == 1 && (stack.m_41783_() == null || !stack.m_41783_().m_128441_("Enchantments"));
    }

    @Override
    public void m_6199_(Container container) {
        super.m_6199_(container);
        if (container != enchantSlots) {
            return;
        }
        // Offers follow from the item alone, so client and server agree on them.
        ItemStack stack = enchantSlots.m_8020_(0);
        List<Enchantment> enchantments = Enchantment.all();
        if (!isEnchantable(stack) || enchantments.isEmpty()) {
            for (int i = 0; i < 3; i++) {
                f_39446_[i] = 0;
                f_39447_[i] = -1;
                f_39448_[i] = -1;
            }
            return;
        }
        // Offers and the seed come only from the item id's hash, unlike Minecraft, where they
        // depend on the player's enchantment seed and nearby bookshelves, so the same item always
        // gets the same three offers.
        enchantmentSeed = ChestMenu.itemId(stack).hashCode();
        Random random = new Random(enchantmentSeed);
        int base = 1 + random.nextInt(8);
        f_39446_[0] = Math.max(1, base / 3);
        f_39446_[1] = base * 2 / 3 + 1;
        f_39446_[2] = Math.max(base, 3);
        for (int i = 0; i < 3; i++) {
            Enchantment enchantment = enchantments.get(random.nextInt(enchantments.size()));
            f_39447_[i] = enchantment.getId();
            f_39448_[i] = 1 + random.nextInt(enchantment.getMaxLevel());
        }
    }

    // A click on offer id (clickMenuButton).
    @Override
    public boolean m_6366_(Player player, int id) {
        if (id < 0 || id >= 3) {
            return false;
        }
        ItemStack stack = enchantSlots.m_8020_(0);
        ItemStack lapis = enchantSlots.m_8020_(1);
        int lapisCost = id + 1;
        boolean creative = player.m_150110_().f_35937_;
        if (f_39446_[id] <= 0 || f_39447_[id] < 0 || !isEnchantable(stack)
                || !creative && (lapis.m_41613_() < lapisCost || player.f_36078_ < f_39446_[id])) {
            return false;
        }
        if (player.m_9236_().f_46443_) {
            // The client only checks; the server enchants and sends the slots back.
            return true;
        }
        Enchantment enchantment = Enchantment.m_44697_(f_39447_[id]);
        ItemStack enchanted = stack.m_41777_();
        CompoundTag entry = new CompoundTag();
        entry.m_128359_("id", "minecraft:" + enchantment.getName());
        entry.m_128376_("lvl", (short) f_39448_[id]);
        ListTag list = new ListTag();
        list.add(entry);
        // Exactly one enchantment is written per offer, unlike Minecraft, which can add several.
        enchanted.m_41784_().m_128365_("Enchantments", list);
        if (!creative) {
            player.f_36078_ -= lapisCost;
            lapis.m_41774_(lapisCost);
            enchantSlots.m_6836_(1, lapis.m_41619_() ? ItemStack.f_41583_ : lapis);
        }
        enchantSlots.m_6836_(0, enchanted);
        return true;
    }

    // Lapis in the lapis slot.
    public int m_39492_() {
        ItemStack lapis = enchantSlots.m_8020_(1);
        return lapis.m_41619_() ? 0 : lapis.m_41613_();
    }

    public int m_39493_() {
        return enchantmentSeed;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        if (index >= 2 && isLapis(this.f_38839_.get(index).m_7993_())) {
            return ChestMenu.quickMove(this, player, index, 2, 2);
        }
        return ChestMenu.quickMove(this, player, index, 2, 1);
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        ChestMenu.returnItems(player, enchantSlots);
    }

    @Override
    public boolean m_6875_(Player player) {
        // Always true here, unlike Minecraft, which requires an enchanting table nearby.
        return true;
    }
}
