// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Base of the screens that edit the text of a sign. */
public abstract class AbstractSignEditScreen extends Screen {
    protected AbstractSignEditScreen(Component title) {
        super(title);
    }
}
