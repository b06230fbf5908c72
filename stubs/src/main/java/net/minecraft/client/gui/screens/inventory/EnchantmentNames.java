// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.client.gui.screens.inventory;

import java.util.Random;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;

// Made-up words shown on the enchanting table's offers, drawn from a seed.
public class EnchantmentNames {
    private static final EnchantmentNames INSTANCE = new EnchantmentNames();
    private static final String[] WORDS = ("amber rune veil shard ember frost stone tide gale thorn glimmer hollow "
            + "mirth quill rust sable tinder umbra vessel wisp yarrow zenith aster bramble cinder dusk fable grove "
            + "hearth ivory jade kindle lumen mire nova onyx pyre quartz").split(" ");

    private final Random random = new Random();

    public static EnchantmentNames m_98734_() {
        return INSTANCE;
    }

    // initSeed
    public void m_98735_(long seed) {
        random.setSeed(seed);
    }

    // Three to five random words, cut to fit the width.
    public FormattedText m_98737_(Font font, int maxWidth) {
        StringBuilder text = new StringBuilder();
        int words = random.nextInt(3) + 3;
        for (int i = 0; i < words; i++) {
            if (i > 0) {
                text.append(' ');
            }
            text.append(WORDS[random.nextInt(WORDS.length)]);
        }
        String result = text.toString();
        while (!result.isEmpty() && font.m_92895_(result) > maxWidth) {
            result = result.substring(0, result.length() - 1);
        }
        return Component.m_237113_(result);
    }
}
