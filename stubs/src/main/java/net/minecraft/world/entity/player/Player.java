// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

/** A player: name, inventory with its always-open inventory menu, the open menu, abilities. */
public abstract class Player extends net.minecraft.world.entity.LivingEntity {
    private final String name;
    private final Inventory inventory;
    /** inventoryMenu */
    public final InventoryMenu f_36095_;
    /** containerMenu: the open menu (the inventory menu when none is open) */
    public AbstractContainerMenu f_36096_;
    /** experienceLevel */
    public int f_36078_;
    private final Abilities abilities = new Abilities();
    /** Internal: messages shown to this player (displayClientMessage), in order. */
    public final List<Component> messages = new ArrayList<>();

    protected Player(Level level, String name, UUID uuid) {
        super(level, uuid);
        this.name = name;
        this.inventory = new Inventory(this);
        this.f_36095_ = new InventoryMenu(inventory, !level.f_46443_, this);
        this.f_36096_ = f_36095_;
    }

    /** Internal: the plain name. */
    public String getNameString() {
        return name;
    }

    /** getName */
    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    /** getInventory */
    public Inventory m_150109_() {
        return inventory;
    }

    /** getAbilities */
    public Abilities m_150110_() {
        return abilities;
    }

    /** getItemInHand */
    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.OFF_HAND ? inventory.f_35976_.get(0) : inventory.getSelected();
    }

    /** Internal: setItemInHand. */
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.OFF_HAND) {
            inventory.f_35976_.set(0, stack);
        } else {
            inventory.f_35974_.set(inventory.f_35977_, stack);
        }
    }

    /** isCreative */
    public abstract boolean m_7500_();

    /** drop: the stack leaves the player into the level (see Entity.m_19983_). */
    public void m_36176_(ItemStack stack, boolean includeThrowerName) {
        m_19983_(stack);
    }

    /** displayClientMessage (actionBar: above the hotbar instead of the chat). */
    public void m_5661_(Component message, boolean actionBar) {
        messages.add(message);
    }

    /** openMenu: only the server opens menus; elsewhere nothing opens. */
    public OptionalInt m_5893_(MenuProvider provider) {
        return OptionalInt.empty();
    }

    /** closeContainer: back to the inventory menu. */
    public void m_6915_() {
        f_36096_ = f_36095_;
    }

    /** Internal: dies; the inventory drops unless the keepInventory rule is on. */
    @Override
    public void die() {
        super.die();
        if (!m_9236_().m_46469_().m_46207_(GameRules.f_46133_)) {
            inventory.m_36071_();
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + name + "'/" + m_20148_() + "]";
    }

    /** addAdditionalSaveData */
    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128365_("Inventory", inventory.save(new ListTag()));
        tag.m_128405_("SelectedItemSlot", inventory.f_35977_);
        tag.m_128405_("XpLevel", f_36078_);
    }

    /** readAdditionalSaveData */
    @Override
    protected void m_7378_(CompoundTag tag) {
        inventory.load(tag.m_128437_("Inventory", 10));
        inventory.f_35977_ = tag.m_128451_("SelectedItemSlot");
        f_36078_ = tag.m_128451_("XpLevel");
    }
}
