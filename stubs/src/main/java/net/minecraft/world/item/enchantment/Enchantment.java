// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.item.enchantment;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

// An enchantment with its numeric id (its place in the list of all enchantments).
public class Enchantment {
    private static final List<Enchantment> ALL = new ArrayList<>();
    private static final String[] ROMAN = {"I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X"};

    public static final Enchantment PROTECTION = new Enchantment("protection", 4);
    public static final Enchantment SHARPNESS = new Enchantment("sharpness", 5);
    public static final Enchantment EFFICIENCY = new Enchantment("efficiency", 5);
    public static final Enchantment UNBREAKING = new Enchantment("unbreaking", 3);
    public static final Enchantment POWER = new Enchantment("power", 5);

    private final int id;
    private final String name;
    private final int maxLevel;

    public Enchantment(String name, int maxLevel) {
        this.name = name;
        this.maxLevel = maxLevel;
        this.id = ALL.size();
        ALL.add(this);
    }

    public static Enchantment m_44697_(int id) {
        return id >= 0 && id < ALL.size() ? ALL.get(id) : null;
    }

    public static List<Enchantment> all() {
        return List.copyOf(ALL);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public String getDescriptionId() {
        return "enchantment.minecraft." + name;
    }

    // The name with its level, e.g. "Sharpness III".
    public Component m_44700_(int level) {
        var text = Component.m_237115_(getDescriptionId());
        if (level != 1 || maxLevel != 1) {
            text.m_130946_(" " + (level >= 1 && level <= ROMAN.length ? ROMAN[level - 1] : Integer.toString(level)));
        }
        return text;
    }
}
