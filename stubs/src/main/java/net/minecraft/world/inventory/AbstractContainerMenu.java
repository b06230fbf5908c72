// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.inventory;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Slots over containers plus the stack carried by the mouse. Clicks (m_150399_) move stacks the
 * way the game does; on the server m_38946_ sends what changed to the client's copy through the
 * synchronizer.
 */
public abstract class AbstractContainerMenu {
    // slots
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    // containerId
    public final int f_38840_;
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.f_41583_;
    private int stateId;

    // What the client was last sent.
    private final NonNullList<ItemStack> remoteSlots = NonNullList.m_122779_();
    private ItemStack remoteCarried = ItemStack.f_41583_;
    private ContainerSynchronizer synchronizer;
    private boolean suppressRemoteUpdates;

    /** Stand-in internal: how a server menu sends its changes to the client's copy (ServerPlayer implements it). */
    public interface ContainerSynchronizer {
        /**
         * Unlike the game's synchronizer, which also carries data slot values through
         * sendInitialData and sendDataChange, this one sends only stacks, so numbers such as
         * furnace progress never pass through it.
         */
        void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack);

        void sendCarriedChange(AbstractContainerMenu menu, ItemStack stack);

        void sendInitialData(AbstractContainerMenu menu, List<ItemStack> items, ItemStack carried);
    }

    // Drag (quick craft) state.
    private int quickcraftType = -1;
    private int quickcraftStatus;
    private final Set<Slot> quickcraftSlots = new HashSet<>();

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    // getType
    public MenuType<?> m_6772_() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    // addSlot
    protected Slot m_38897_(Slot slot) {
        // Unlike the game, whose addSlot also appends an empty entry to the remote copies, this
        // stub leaves remoteSlots alone; m_38946_ pads or trims that list to the slot count
        // instead.
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        return slot;
    }

    // getSlot
    public Slot m_38853_(int index) {
        return f_38839_.get(index);
    }

    // getCarried
    public ItemStack m_142621_() {
        return carried;
    }

    // setCarried
    public void m_150422_(ItemStack stack) {
        this.carried = stack;
    }

    // getStateId
    public int m_182425_() {
        return stateId;
    }

    /**
     * Stand-in internal: where m_38946_ and m_182423_ send changes (set by the server player on its
     * menus; it then calls m_182423_ once the client has the menu).
     */
    public void setSynchronizer(ContainerSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
    }

    // stillValid
    public abstract boolean m_6875_(Player player);

    // quickMoveStack: shift-click; returns the moved stack's former contents, EMPTY when done
    public abstract ItemStack m_7648_(Player player, int index);

    // slotsChanged: a container of this menu changed
    public void m_6199_(Container container) {
        m_38946_();
    }

    // broadcastChanges: sends each slot and the carried stack that differ from what the client has
    public void m_38946_() {
        while (remoteSlots.size() < f_38839_.size()) remoteSlots.add(ItemStack.f_41583_);
        while (remoteSlots.size() > f_38839_.size()) remoteSlots.remove(remoteSlots.size() - 1);
        // Unlike the game, no ContainerListener is told of changed slots here, and
        // suppressRemoteUpdates is read but never set in this stub, so only a missing synchronizer
        // stops the sending.
        if (synchronizer == null || suppressRemoteUpdates) return;
        for (int i = 0; i < f_38839_.size(); i++) {
            ItemStack stack = f_38839_.get(i).m_7993_();
            if (!ItemStack.m_41728_(remoteSlots.get(i), stack)) {
                ItemStack copy = stack.m_41777_();
                remoteSlots.set(i, copy);
                synchronizer.sendSlotChange(this, i, copy.m_41777_());
            }
        }
        if (!ItemStack.m_41728_(remoteCarried, carried)) {
            remoteCarried = carried.m_41777_();
            synchronizer.sendCarriedChange(this, remoteCarried.m_41777_());
        }
    }

    // sendAllDataToRemote: sends every slot and the carried stack
    public void m_182423_() {
        remoteSlots.clear();
        for (Slot slot : f_38839_) remoteSlots.add(slot.m_7993_().m_41777_());
        remoteCarried = carried.m_41777_();
        if (synchronizer != null) {
            NonNullList<ItemStack> items = NonNullList.m_122779_();
            for (ItemStack s : remoteSlots) items.add(s.m_41777_());
            synchronizer.sendInitialData(this, items, remoteCarried.m_41777_());
        }
    }

    // initializeContents: the client takes the full contents from the server
    public void m_182410_(int stateId, List<ItemStack> items, ItemStack carried) {
        for (int i = 0; i < items.size() && i < f_38839_.size(); i++) f_38839_.get(i).m_5852_(items.get(i));
        this.carried = carried;
        this.stateId = stateId;
    }

    /** Stand-in internal (setItem): the client takes one slot from the server. */
    public void setItem(int slot, int stateId, ItemStack stack) {
        if (slot >= 0 && slot < f_38839_.size()) f_38839_.get(slot).m_5852_(stack);
        this.stateId = stateId;
    }

    // removed: the menu closes; the carried stack goes back to the player (or drops)
    public void m_6877_(Player player) {
        if (player instanceof ServerPlayer && !carried.m_41619_()) {
            // The game also drops the stack for a server player who has disconnected; this stub
            // checks only that the player is alive and whether m_36054_ takes the stack.
            if (!player.m_6084_() || !player.m_150109_().m_36054_(carried)) player.m_36176_(carried, false);
        }
        carried = ItemStack.f_41583_;
    }

    // clickMenuButton: a button of the menu's screen was pressed; true if it did something
    public boolean m_6366_(Player player, int id) {
        return false;
    }

    // canDragTo
    public boolean m_5622_(Slot slot) {
        return true;
    }

    // canTakeItemForPickAll
    public boolean m_5882_(ItemStack stack, Slot slot) {
        return true;
    }

    // clicked: button is the mouse button, the hotbar slot (SWAP) or the drag header (QUICK_CRAFT)
    public void m_150399_(int slotId, int button, ClickType type, Player player) {
        // Unlike the game, which wraps this call and rethrows any exception as a crash report for
        // the container click, exceptions here pass straight to the caller.
        doClick(slotId, button, type, player);
    }

    private void doClick(int slotId, int button, ClickType type, Player player) {
        Inventory inventory = player.m_150109_();
        if (type == ClickType.QUICK_CRAFT) {
            quickCraft(slotId, button, player);
            return;
        }
        if (quickcraftStatus != 0) {
            resetQuickCraft();
            return;
        }
        if ((type == ClickType.PICKUP || type == ClickType.QUICK_MOVE) && (button == 0 || button == 1)) {
            if (slotId == -999) {
                if (!carried.m_41619_()) {
                    if (button == 0) {
                        player.m_36176_(carried, true);
                        carried = ItemStack.f_41583_;
                    } else {
                        player.m_36176_(carried.m_41620_(1), true);
                    }
                }
            } else if (type == ClickType.QUICK_MOVE) {
                if (slotId < 0 || slotId >= f_38839_.size()) return;
                Slot slot = f_38839_.get(slotId);
                if (!slot.m_8010_(player)) return;
                ItemStack moved = m_7648_(player, slotId);
                while (!moved.m_41619_() && ItemStack.m_41656_(slot.m_7993_(), moved)) {
                    moved = m_7648_(player, slotId);
                }
            } else {
                if (slotId < 0 || slotId >= f_38839_.size()) return;
                // Unlike the game, neither the carried stack nor the slot's stack gets to handle
                // the click itself (as a bundle does through its stacked-on hooks); pickup always
                // applies the plain rules.
                pickup(f_38839_.get(slotId), button, player);
            }
        } else if (type == ClickType.SWAP) {
            if (slotId < 0 || slotId >= f_38839_.size() || !(button >= 0 && button < 9 || button == 40)) return;
            swap(f_38839_.get(slotId), button, inventory, player);
        } else if (type == ClickType.CLONE) {
            if (player.m_150110_().f_35937_ && carried.m_41619_() && slotId >= 0 && slotId < f_38839_.size()) {
                Slot slot = f_38839_.get(slotId);
                if (slot.m_6657_()) carried = slot.m_7993_().copyWithCount(slot.m_7993_().m_41741_());
            }
        } else if (type == ClickType.THROW) {
            if (carried.m_41619_() && slotId >= 0 && slotId < f_38839_.size()) {
                Slot slot = f_38839_.get(slotId);
                int n = button == 0 ? 1 : slot.m_7993_().m_41613_();
                ItemStack thrown = slot.m_150647_(n, Integer.MAX_VALUE, player);
                if (!thrown.m_41619_()) player.m_36176_(thrown, true);
            }
        } else if (type == ClickType.PICKUP_ALL && slotId >= 0 && slotId < f_38839_.size()) {
            pickupAll(f_38839_.get(slotId), button, player);
        }
    }

    private void pickup(Slot slot, int button, Player player) {
        ItemStack inSlot = slot.m_7993_();
        if (inSlot.m_41619_()) {
            if (!carried.m_41619_()) {
                carried = slot.m_150656_(carried, button == 0 ? carried.m_41613_() : 1);
            }
        } else if (slot.m_8010_(player)) {
            if (carried.m_41619_()) {
                int n = button == 0 ? inSlot.m_41613_() : (inSlot.m_41613_() + 1) / 2;
                slot.m_150641_(n, Integer.MAX_VALUE, player).ifPresent(taken -> {
                    carried = taken;
                    slot.m_142406_(player, taken);
                });
            } else if (slot.m_5857_(carried)) {
                if (ItemStack.m_150942_(inSlot, carried)) {
                    carried = slot.m_150656_(carried, button == 0 ? carried.m_41613_() : 1);
                } else if (carried.m_41613_() <= slot.m_5866_(carried)) {
                    ItemStack put = carried;
                    carried = inSlot;
                    slot.m_5852_(put);
                }
            } else if (ItemStack.m_150942_(inSlot, carried)) {
                ItemStack holding = carried;
                slot.m_150641_(inSlot.m_41613_(), holding.m_41741_() - holding.m_41613_(), player).ifPresent(taken -> {
                    holding.m_41769_(taken.m_41613_());
                    slot.m_142406_(player, taken);
                });
            }
        }
        slot.m_6654_();
    }

    private void swap(Slot slot, int button, Inventory inventory, Player player) {
        ItemStack fromInventory = inventory.m_8020_(button);
        ItemStack inSlot = slot.m_7993_();
        if (fromInventory.m_41619_() && inSlot.m_41619_()) return;
        if (fromInventory.m_41619_()) {
            if (slot.m_8010_(player)) {
                inventory.m_6836_(button, inSlot);
                slot.m_6405_(inSlot.m_41613_());
                slot.m_5852_(ItemStack.f_41583_);
                slot.m_142406_(player, inSlot);
            }
        } else if (inSlot.m_41619_()) {
            if (slot.m_5857_(fromInventory)) {
                int max = slot.m_5866_(fromInventory);
                if (fromInventory.m_41613_() > max) {
                    slot.m_5852_(fromInventory.m_41620_(max));
                } else {
                    inventory.m_6836_(button, ItemStack.f_41583_);
                    slot.m_5852_(fromInventory);
                }
            }
        } else if (slot.m_8010_(player) && slot.m_5857_(fromInventory)) {
            int max = slot.m_5866_(fromInventory);
            if (fromInventory.m_41613_() > max) {
                slot.m_5852_(fromInventory.m_41620_(max));
                slot.m_142406_(player, inSlot);
                if (!inventory.m_36054_(inSlot)) player.m_36176_(inSlot, true);
            } else {
                inventory.m_6836_(button, inSlot);
                slot.m_5852_(fromInventory);
                slot.m_142406_(player, inSlot);
            }
        }
    }

    private void pickupAll(Slot clicked, int button, Player player) {
        if (carried.m_41619_() || clicked.m_6657_() && clicked.m_8010_(player)) return;
        int start = button == 0 ? 0 : f_38839_.size() - 1;
        int step = button == 0 ? 1 : -1;
        for (int pass = 0; pass < 2; pass++) {
            for (int i = start; i >= 0 && i < f_38839_.size() && carried.m_41613_() < carried.m_41741_(); i += step) {
                Slot slot = f_38839_.get(i);
                if (slot.m_6657_() && m_38899_(slot, carried, true) && slot.m_8010_(player) && m_5882_(carried, slot)) {
                    ItemStack there = slot.m_7993_();
                    if (pass != 0 || there.m_41613_() != there.m_41741_()) {
                        ItemStack taken = slot.m_150647_(there.m_41613_(), carried.m_41741_() - carried.m_41613_(), player);
                        carried.m_41769_(taken.m_41613_());
                    }
                }
            }
        }
    }

    // Drag: button = header (0 start, 1 add slot, 2 end) | type << 2 (0 split, 1 one each, 2 full stacks).
    private void quickCraft(int slotId, int button, Player player) {
        int previous = quickcraftStatus;
        quickcraftStatus = button & 3;
        if ((previous != 1 || quickcraftStatus != 2) && previous != quickcraftStatus) {
            resetQuickCraft();
        } else if (carried.m_41619_()) {
            resetQuickCraft();
        } else if (quickcraftStatus == 0) {
            quickcraftType = button >> 2 & 3;
            if (quickcraftType == 0 || quickcraftType == 1 || quickcraftType == 2 && player.m_150110_().f_35937_) {
                quickcraftStatus = 1;
                quickcraftSlots.clear();
            } else {
                resetQuickCraft();
            }
        } else if (quickcraftStatus == 1) {
            if (slotId < 0 || slotId >= f_38839_.size()) return;
            Slot slot = f_38839_.get(slotId);
            if (m_38899_(slot, carried, true) && slot.m_5857_(carried)
                    && (quickcraftType == 2 || carried.m_41613_() > quickcraftSlots.size()) && m_5622_(slot)) {
                quickcraftSlots.add(slot);
            }
        } else if (quickcraftStatus == 2) {
            if (!quickcraftSlots.isEmpty()) {
                if (quickcraftSlots.size() == 1) {
                    int index = quickcraftSlots.iterator().next().f_40219_;
                    int type = quickcraftType;
                    resetQuickCraft();
                    doClick(index, type, ClickType.PICKUP, player);
                    return;
                }
                ItemStack source = carried.m_41777_();
                int left = carried.m_41613_();
                for (Slot slot : quickcraftSlots) {
                    if (slot != null && m_38899_(slot, carried, true) && slot.m_5857_(carried)
                            && (quickcraftType == 2 || carried.m_41613_() >= quickcraftSlots.size()) && m_5622_(slot)) {
                        int there = slot.m_6657_() ? slot.m_7993_().m_41613_() : 0;
                        int max = Math.min(source.m_41741_(), slot.m_5866_(source));
                        int placed = Math.min(m_278794_(quickcraftSlots, quickcraftType, source) + there, max);
                        left -= placed - there;
                        slot.m_5852_(source.copyWithCount(placed));
                    }
                }
                source.m_41764_(left);
                carried = source.m_41619_() ? ItemStack.f_41583_ : source;
            }
            resetQuickCraft();
        } else {
            resetQuickCraft();
        }
    }

    private void resetQuickCraft() {
        quickcraftStatus = 0;
        quickcraftSlots.clear();
    }

    // canItemQuickReplace: the stack may go into the slot (empty, or same item with room)
    public static boolean m_38899_(Slot slot, ItemStack stack, boolean stackSizeMatters) {
        boolean empty = slot == null || !slot.m_6657_();
        if (!empty && ItemStack.m_150942_(stack, slot.m_7993_())) {
            return slot.m_7993_().m_41613_() + (stackSizeMatters ? 0 : stack.m_41613_()) <= stack.m_41741_();
        }
        return empty;
    }

    // getQuickCraftPlaceCount: how many each dragged-over slot gets
    public static int m_278794_(Set<Slot> slots, int type, ItemStack stack) {
        return switch (type) {
            case 0 -> slots.isEmpty() ? 0 : stack.m_41613_() / slots.size();
            case 1 -> 1;
            case 2 -> stack.m_41741_();
            default -> stack.m_41613_();
        };
    }

    // moveItemStackTo: merges the stack into slots [start, end) (onto equal stacks first, then
    // into the first empty slot); true if anything moved
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        int from = Math.max(start, 0);
        int to = Math.min(end, f_38839_.size());
        if (stack.m_41753_()) {
            for (int k = 0; k < to - from && !stack.m_41619_(); k++) {
                Slot slot = f_38839_.get(reverse ? to - 1 - k : from + k);
                ItemStack there = slot.m_7993_();
                // Unlike the game, which merges onto any equal stack in the range without asking
                // the slot, this stub also requires m_5857_ to accept the stack here.
                if (!there.m_41619_() && ItemStack.m_150942_(stack, there) && slot.m_5857_(stack)) {
                    int total = there.m_41613_() + stack.m_41613_();
                    int max = slot.m_5866_(stack);
                    if (total <= max) {
                        stack.m_41764_(0);
                        there.m_41764_(total);
                        slot.m_6654_();
                        moved = true;
                    } else if (there.m_41613_() < max) {
                        stack.m_41774_(max - there.m_41613_());
                        there.m_41764_(max);
                        slot.m_6654_();
                        moved = true;
                    }
                }
            }
        }
        if (!stack.m_41619_()) {
            for (int k = 0; k < to - from; k++) {
                Slot slot = f_38839_.get(reverse ? to - 1 - k : from + k);
                if (!slot.m_7993_().m_41619_() || !slot.m_5857_(stack)) continue;
                int max = slot.m_5866_(stack);
                if (max <= 0) continue;
                slot.m_5852_(stack.m_41620_(Math.min(stack.m_41613_(), max)));
                slot.m_6654_();
                moved = true;
                break;
            }
        }
        return moved;
    }
}
