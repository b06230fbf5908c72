// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.inventory;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.IContainerFactory;

// A grid of rows x 9 container slots above the player's inventory.
public class ChestMenu extends AbstractContainerMenu {
    public static final MenuType<ChestMenu> GENERIC_9x1 = register("generic_9x1", (id, inventory, extraData) -> new ChestMenu(ChestMenu.GENERIC_9x1, id, inventory, new SimpleContainer(9), 1));
    public static final MenuType<ChestMenu> GENERIC_9x2 = register("generic_9x2", (id, inventory, extraData) -> new ChestMenu(ChestMenu.GENERIC_9x2, id, inventory, new SimpleContainer(18), 2));
    public static final MenuType<ChestMenu> GENERIC_9x3 = register("generic_9x3", (id, inventory, extraData) -> new ChestMenu(ChestMenu.GENERIC_9x3, id, inventory, new SimpleContainer(27), 3));
    public static final MenuType<ChestMenu> GENERIC_9x4 = register("generic_9x4", (id, inventory, extraData) -> new ChestMenu(ChestMenu.GENERIC_9x4, id, inventory, new SimpleContainer(36), 4));
    public static final MenuType<ChestMenu> GENERIC_9x5 = register("generic_9x5", (id, inventory, extraData) -> new ChestMenu(ChestMenu.GENERIC_9x5, id, inventory, new SimpleContainer(45), 5));
    public static final MenuType<ChestMenu> GENERIC_9x6 = register("generic_9x6", (id, inventory, extraData) -> new ChestMenu(ChestMenu.GENERIC_9x6, id, inventory, new SimpleContainer(54), 6));

    private final Container container;
    private final int rows;

    public ChestMenu(MenuType<?> type, int id, Inventory inventory, Container container, int rows) {
        super(type, id);
        this.container = container;
        this.rows = rows;
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < 9; col++) {
                this.m_38897_(new Slot(container, col + row * 9, 8 + col * 18, 18 + row * 18));
            }
        }
        addPlayerSlots(this, inventory, 8, 103 + (rows - 4) * 18);
    }

    // Server side: a chest over the given container (9, 27 or 54 slots).
    public static ChestMenu threeRows(int id, Inventory inventory, Container container) {
        return new ChestMenu(GENERIC_9x3, id, inventory, container, 3);
    }

    public static ChestMenu sixRows(int id, Inventory inventory, Container container) {
        return new ChestMenu(GENERIC_9x6, id, inventory, container, 6);
    }

    public int getRowCount() {
        return rows;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return quickMove(this, player, index, container.m_6643_(), container.m_6643_());
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    // A vanilla menu type, registered as minecraft:<name>; the client makes its menu with the factory.
    static <T extends AbstractContainerMenu> MenuType<T> register(String name, IContainerFactory<T> factory) {
        MenuType<T> type = new MenuType<>(factory);
        BuiltInRegistries.MENU.register(new ResourceLocation("minecraft", name), type);
        return type;
    }

    // The 27 main slots (3 rows from x, y) and the 9 hotbar slots 58 px below, used by every vanilla menu.
    static void addPlayerSlots(AbstractContainerMenu menu, Inventory inventory, int x, int y) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                menu.m_38897_(new Slot(inventory, col + row * 9 + 9, x + col * 18, y + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            menu.m_38897_(new Slot(inventory, col, x + col * 18, y + 58));
        }
    }

    // Shift-click for menus whose first containerSlots slots are their own and the player's 36 follow:
    // own slots go to the player (last slot first; a result slot is then taken), player slots into own
    // slots [0, inputs) or else between main inventory and hotbar.
    static ItemStack quickMove(AbstractContainerMenu menu, Player player, int index, int containerSlots, int inputs) {
        Slot slot = menu.f_38839_.get(index);
        if (slot == null || !slot.m_6657_()) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = slot.m_7993_();
        ItemStack moved = stack.m_41777_();
        int end = menu.f_38839_.size();
        if (index < containerSlots) {
            if (!menu.m_38903_(stack, containerSlots, end, true)) {
                return ItemStack.f_41583_;
            }
        } else if (!(inputs > 0 && menu.m_38903_(stack, 0, inputs, false))) {
            int hotbar = end - 9;
            boolean done = index < hotbar
                    ? menu.m_38903_(stack, hotbar, end, false)
                    : menu.m_38903_(stack, containerSlots, hotbar, false);
            if (!done) {
                return ItemStack.f_41583_;
            }
        }
        if (stack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        if (stack.m_41613_() == moved.m_41613_()) {
            return ItemStack.f_41583_;
        }
        slot.m_142406_(player, stack);
        return moved;
    }

    // The stack's item id such as "minecraft:paper", or "" (empty stack, unregistered item).
    static String itemId(ItemStack stack) {
        var key = stack.m_41619_() ? null : net.minecraft.core.registries.BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        return key == null ? "" : key.toString();
    }

    // Gives a closed menu's own items back to the player (server side; the client just empties them).
    static void returnItems(Player player, Container container) {
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8016_(i);
            if (!stack.m_41619_() && !player.m_9236_().f_46443_ && !player.m_150109_().m_36054_(stack)) {
                player.m_36176_(stack, false);
            }
        }
    }
}
