// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** The screen that edits the pages of a writable book. */
public class BookEditScreen extends Screen {
    public BookEditScreen(Component title) {
        super(title);
    }
}
