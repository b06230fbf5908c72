// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.item;

import java.util.Objects;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.CapabilityProvider;

/**
 * A count of an item with an optional tag. Stacks whose item has initCapabilities get that
 * provider (asked first) plus what AttachCapabilitiesEvent attaches.
 */
public class ItemStack extends CapabilityProvider {
    // EMPTY
    public static final ItemStack f_41583_ = new ItemStack((Item) null);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this(item, count, null);
    }

    /** capNbt: saved capability data ("ForgeCaps"), or null. */
    public ItemStack(ItemLike item, int count, CompoundTag capNbt) {
        Item it = item == null ? null : item.m_5456_();
        this.item = it == Items.AIR ? null : it;
        this.count = count;
        if (this.item != null) {
            gatherCapabilities(this.item.initCapabilities(this, capNbt));
            if (capNbt != null) deserializeCaps(capNbt);
        }
    }

    // of: reads a stack saved by m_41739_ ("id", "Count", "tag"); unknown items give EMPTY
    public static ItemStack m_41712_(CompoundTag tag) {
        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("id"));
        Item item = id == null ? null : Item.byName(id);
        if (item == null || item == Items.AIR) return f_41583_;
        ItemStack stack = new ItemStack(item, tag.m_128445_("Count"), tag.m_128425_("ForgeCaps", 10) ? tag.m_128469_("ForgeCaps") : null);
        if (tag.m_128425_("tag", 10)) stack.tag = tag.m_128469_("tag").m_6426_();
        return stack;
    }

    // save: writes "id", "Count" and "tag" into the given tag and returns it
    public CompoundTag m_41739_(CompoundTag out) {
        ResourceLocation id = item == null ? null : item.getRegistryName();
        out.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        out.m_128344_("Count", (byte) count);
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        if (item != null) {
            CompoundTag caps = serializeCaps();
            if (!caps.m_128456_()) out.m_128365_("ForgeCaps", caps);
        }
        return out;
    }

    // isEmpty
    public boolean m_41619_() {
        return this == f_41583_ || item == null || count <= 0;
    }

    // getItem (AIR when empty)
    public Item m_41720_() {
        return m_41619_() ? Items.AIR : item;
    }

    // is: this stack holds the item
    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    // getCount (0 when empty)
    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    // setCount
    public void m_41764_(int count) {
        if (this != f_41583_) this.count = count;
    }

    // grow
    public void m_41769_(int amount) {
        m_41764_(count + amount);
    }

    // shrink
    public void m_41774_(int amount) {
        m_41769_(-amount);
    }

    // getMaxStackSize
    public int m_41741_() {
        return m_41720_().m_41459_();
    }

    // isStackable
    public boolean m_41753_() {
        return m_41741_() > 1;
    }

    // split: takes up to amount off this stack into a new one
    public ItemStack m_41620_(int amount) {
        int n = Math.min(amount, m_41613_());
        ItemStack taken = copyWithCount(n);
        m_41774_(n);
        return taken;
    }

    // copy
    public ItemStack m_41777_() {
        return copyWithCount(m_41613_());
    }

    /** Stand-in internal: a copy with another count (EMPTY when empty or count <= 0). */
    public ItemStack copyWithCount(int n) {
        if (m_41619_() || n <= 0) return f_41583_;
        CompoundTag caps = serializeCaps();
        ItemStack copy = new ItemStack(item, n, caps.m_128456_() ? null : caps);
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }

    // hasTag
    public boolean m_41782_() {
        return !m_41619_() && tag != null && !tag.m_128456_();
    }

    // getTag (may be null)
    public CompoundTag m_41783_() {
        return tag;
    }

    // getOrCreateTag
    public CompoundTag m_41784_() {
        if (tag == null) m_41751_(new CompoundTag());
        return tag;
    }

    // setTag
    public void m_41751_(CompoundTag tag) {
        if (this != f_41583_) this.tag = tag;
    }

    // onCraftedBy: the crafting player took this result
    public void m_41678_(Level level, Player player, int amount) {
    }

    // getHoverName: the custom name (display.Name) or the item's name
    public Component m_41786_() {
        CompoundTag display = tag == null ? null : tag.m_128469_("display");
        if (display != null && display.m_128425_("Name", 8)) {
            try {
                JsonObject json = JsonParser.parseString(display.m_128461_("Name")).getAsJsonObject();
                if (json.has("text")) return Component.m_237113_(json.get("text").getAsString());
            } catch (RuntimeException ignored) {
                // unreadable names fall back to the item's name
            }
        }
        return m_41720_().m_7626_(this);
    }

    // hasCustomHoverName
    public boolean m_41788_() {
        return tag != null && tag.m_128469_("display").m_128425_("Name", 8);
    }

    // setHoverName: null removes the custom name
    public ItemStack m_41714_(Component name) {
        CompoundTag display = m_41784_().m_128469_("display");
        if (name == null) {
            display.m_128473_("Name");
        } else {
            JsonObject json = new JsonObject();
            json.addProperty("text", name.getString());
            display.m_128359_("Name", json.toString());
        }
        if (display.m_128456_()) tag.m_128473_("display");
        else tag.m_128365_("display", display);
        return this;
    }

    // isSameItem
    public static boolean m_41656_(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_();
    }

    // isSameItemSameTags
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        if (a.m_41619_() && b.m_41619_()) return true;
        return m_41656_(a, b) && Objects.equals(a.tag, b.tag);
    }

    // matches: same item, count and tag
    public static boolean m_41728_(ItemStack a, ItemStack b) {
        if (a == b) return true;
        return a.m_41613_() == b.m_41613_() && m_150942_(a, b);
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}
