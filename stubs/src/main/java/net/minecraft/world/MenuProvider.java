// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public interface MenuProvider extends net.minecraft.world.inventory.MenuConstructor {
    // getDisplayName: the title of the menu's screen
    Component m_5446_();
}
