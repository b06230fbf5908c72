// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

// A smithing template; the smithing table applies it to the base with the addition.
public class SmithingTemplateItem extends Item {
    private final Component baseSlotDescription;
    private final Component additionsSlotDescription;

    public SmithingTemplateItem(Component baseSlotDescription, Component additionsSlotDescription, Item.Properties properties) {
        super(properties);
        this.baseSlotDescription = baseSlotDescription;
        this.additionsSlotDescription = additionsSlotDescription;
    }

    public Component m_266212_() {
        return baseSlotDescription;
    }

    public Component m_266549_() {
        return additionsSlotDescription;
    }
}
