// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.datafixers.util.Pair;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;

// A banner pattern; a banner stack keeps its patterns in BlockEntityTag.Patterns as {Pattern, Color}.
public class BannerPattern {
    private static final List<BannerPattern> ALL = new ArrayList<>();
    public static final int MAX_PATTERNS = 6;

    /**
     * In this stub the patterns are these eight, plus any made with the public constructor, all
     * held in a static list; the game instead has many more patterns, kept in its banner pattern
     * registry.
     */
    public static final BannerPattern BASE = new BannerPattern("base", "b");
    public static final BannerPattern STRIPE_BOTTOM = new BannerPattern("stripe_bottom", "bs");
    public static final BannerPattern STRIPE_TOP = new BannerPattern("stripe_top", "ts");
    public static final BannerPattern STRIPE_LEFT = new BannerPattern("stripe_left", "ls");
    public static final BannerPattern STRIPE_RIGHT = new BannerPattern("stripe_right", "rs");
    public static final BannerPattern STRIPE_CENTER = new BannerPattern("stripe_center", "cs");
    public static final BannerPattern CROSS = new BannerPattern("cross", "cr");
    public static final BannerPattern BORDER = new BannerPattern("border", "bo");

    // The pattern as a registry entry.
    public record Reference(BannerPattern value) implements Holder<BannerPattern> {
    }

    private final String name;
    private final String hashname;
    private final Reference holder;

    public BannerPattern(String name, String hashname) {
        this.name = name;
        this.hashname = hashname;
        this.holder = new Reference(this);
        ALL.add(this);
    }

    public static BannerPattern byHashname(String hashname) {
        for (BannerPattern pattern : ALL) {
            if (pattern.hashname.equals(hashname)) {
                return pattern;
            }
        }
        return null;
    }

    // Patterns a loom offers for a banner and a dye (all but the base).
    public static List<Holder<BannerPattern>> loomPatterns() {
        List<Holder<BannerPattern>> patterns = new ArrayList<>();
        for (BannerPattern pattern : ALL) {
            if (pattern != BASE) {
                patterns.add(pattern.holder);
            }
        }
        return patterns;
    }

    public static ListTag patternsTag(ItemStack banner) {
        CompoundTag tag = banner.m_41783_();
        if (tag == null || !tag.m_128425_("BlockEntityTag", 10)) {
            return new ListTag();
        }
        return tag.m_128469_("BlockEntityTag").m_128437_("Patterns", 10);
    }

    // Appends a pattern in a colour to the banner stack.
    public static void addPattern(ItemStack banner, BannerPattern pattern, DyeColor color) {
        CompoundTag blockEntityTag = banner.m_41784_().m_128469_("BlockEntityTag");
        ListTag patterns = blockEntityTag.m_128437_("Patterns", 10);
        CompoundTag entry = new CompoundTag();
        entry.m_128359_("Pattern", pattern.hashname);
        entry.m_128405_("Color", color.ordinal());
        patterns.add(entry);
        blockEntityTag.m_128365_("Patterns", patterns);
        banner.m_41784_().m_128365_("BlockEntityTag", blockEntityTag);
    }

    // The base colour followed by the banner's patterns, as drawn.
    public static List<Pair<Holder<BannerPattern>, DyeColor>> createPatterns(DyeColor base, ListTag patterns) {
        List<Pair<Holder<BannerPattern>, DyeColor>> list = new ArrayList<>();
        list.add(Pair.of(BASE.holder, base));
        for (int i = 0; i < patterns.size(); i++) {
            CompoundTag entry = patterns.m_128728_(i);
            BannerPattern pattern = byHashname(entry.m_128461_("Pattern"));
            int color = entry.m_128451_("Color");
            if (pattern != null && color >= 0 && color < DyeColor.values().length) {
                list.add(Pair.of(pattern.holder, DyeColor.values()[color]));
            }
        }
        return list;
    }

    @Override
    public String toString() {
        return name;
    }
}
