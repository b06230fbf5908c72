// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

// Brewing mixes: input + ingredient -> output, registered by whoever needs them.
public class PotionBrewing {
    private record Mix(Item input, Item ingredient, Item output) {
    }

    private static final List<Mix> MIXES = new ArrayList<>();

    // Whether the stack is the ingredient of any mix.
    public static boolean m_43506_(ItemStack ingredient) {
        for (Mix mix : MIXES) {
            if (ingredient.m_150930_(mix.ingredient())) {
                return true;
            }
        }
        return false;
    }

    // Whether a mix turns this input with this ingredient into something.
    public static boolean m_43508_(ItemStack input, ItemStack ingredient) {
        return mix(input, ingredient) != null;
    }

    public static Item mix(ItemStack input, ItemStack ingredient) {
        for (Mix mix : MIXES) {
            if (input.m_150930_(mix.input()) && ingredient.m_150930_(mix.ingredient())) {
                return mix.output();
            }
        }
        return null;
    }
}
