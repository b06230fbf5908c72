// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

// A filled map (0) with paper (zoom out), an empty map (copy) or a glass pane (lock) in slot 1; result in 2.
public class CartographyTableMenu extends AbstractContainerMenu {
    public static final MenuType<CartographyTableMenu> TYPE = ChestMenu.register("cartography_table", (id, inventory, extraData) -> new CartographyTableMenu(id, inventory));
    private final Container container = new SimpleContainer(2) {
        @Override
        public void m_6596_() {
            super.m_6596_();
            CartographyTableMenu.this.m_6199_(this);
        }
    };
    private final ResultContainer resultContainer = new ResultContainer();
    private final Player player;

    public CartographyTableMenu(int id, Inventory inventory) {
        super(TYPE, id);
        this.player = inventory.f_35978_;
        this.m_38897_(new Slot(container, 0, 15, 15) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return stack.m_150930_(Items.f_42573_);
            }
        });
        this.m_38897_(new Slot(container, 1, 15, 52) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return stack.m_150930_(Items.f_42516_) || stack.m_150930_(Items.f_42676_) || stack.m_150930_(Items.f_42027_);
            }
        });
        this.m_38897_(new Slot(resultContainer, 0, 145, 39) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return false;
            }

            @Override
            public void m_142406_(Player player, ItemStack stack) {
                finishResult(stack);
                container.m_7407_(0, 1);
                container.m_7407_(1, 1);
            }
        });
        ChestMenu.addPlayerSlots(this, inventory, 8, 84);
    }

    @Override
    public void m_6199_(Container changed) {
        super.m_6199_(changed);
        if (changed == container) {
            createResult();
        }
    }

    private void createResult() {
        ItemStack map = container.m_8020_(0);
        ItemStack extra = container.m_8020_(1);
        ItemStack result = ItemStack.f_41583_;
        if (map.m_150930_(Items.f_42573_) && !extra.m_41619_()) {
            MapItemSavedData data = MapItem.m_151128_(MapItem.m_151131_(map), player.m_9236_());
            if (extra.m_150930_(Items.f_42676_)) {
                result = map.m_41777_();
                result.m_41764_(2);
            } else if (data != null && !data.f_77892_
                    && (extra.m_150930_(Items.f_42027_) || extra.m_150930_(Items.f_42516_) && data.f_77890_ < 4)) {
                result = map.m_41777_();
                result.m_41764_(1);
                result.m_41784_().m_128379_(extra.m_150930_(Items.f_42027_) ? "map_to_lock" : "map_scale_direction", true);
            }
        }
        resultContainer.m_6836_(0, result);
    }

    // On the server a zoomed or locked map becomes a new map with its own data.
    private void finishResult(ItemStack stack) {
        var tag = stack.m_41783_();
        Level level = player.m_9236_();
        if (tag == null || level.f_46443_) {
            return;
        }
        boolean lock = tag.m_128441_("map_to_lock");
        boolean scale = tag.m_128441_("map_scale_direction");
        tag.m_128473_("map_to_lock");
        tag.m_128473_("map_scale_direction");
        MapItemSavedData data = MapItem.m_151128_(MapItem.m_151131_(stack), level);
        if (data != null && (lock || scale)) {
            int id = MapItemSavedData.freeId(level);
            MapItemSavedData.set(level, id, lock ? data.locked() : data.scaled());
            MapItem.setMapId(stack, id);
        }
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ChestMenu.quickMove(this, player, index, 3, 2);
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        ChestMenu.returnItems(player, container);
    }

    @Override
    public boolean m_6875_(Player player) {
        // Always true in this stub, unlike Minecraft, which closes the menu once the player is no
        // longer near a cartography table.
        return true;
    }
}
