// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.client.settings.IKeyConflictContext;
import net.minecraftforge.client.settings.KeyConflictContext;

/** A named key binding with a held state and a count of clicks not yet consumed. */
public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();

    private final String name;
    private final String category;
    private final IKeyConflictContext conflictContext;
    private InputConstants.Key key;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this(name, KeyConflictContext.UNIVERSAL, InputConstants.Type.KEYSYM.m_84895_(keyCode), category);
    }

    public KeyMapping(String name, IKeyConflictContext conflictContext, InputConstants.Key key, String category) {
        this.name = name;
        this.conflictContext = conflictContext;
        this.key = key;
        this.category = category;
        ALL.add(this);
    }

    /** Host side: a press of this key (outside screens) clicks every mapping bound to it. */
    public static void click(InputConstants.Key key) {
        for (KeyMapping mapping : ALL) {
            if (mapping.key == key) {
                mapping.clickCount++;
            }
        }
    }

    /** Host side: holds or releases every mapping bound to the key. */
    public static void set(InputConstants.Key key, boolean down) {
        for (KeyMapping mapping : ALL) {
            if (mapping.key == key) {
                mapping.m_7249_(down);
            }
        }
    }

    public InputConstants.Key getKey() {
        return key;
    }

    public void m_7249_(boolean down) {
        this.isDown = down;
    }

    /** Takes one pending click; false when none is left. */
    public boolean m_90859_() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    /** True when a key event (key code, or scan code when the key code is -1) is this mapping's key. */
    public boolean m_90832_(int keyCode, int scanCode) {
        if (keyCode == InputConstants.UNKNOWN.m_84873_()) {
            return key.getType() == InputConstants.Type.SCANCODE && key.m_84873_() == scanCode;
        }
        return key.getType() == InputConstants.Type.KEYSYM && key.m_84873_() == keyCode;
    }

    /** The key is this mapping's and its context is active now. */
    public boolean isActiveAndMatches(InputConstants.Key keyCode) {
        return keyCode != InputConstants.UNKNOWN && keyCode == key && conflictContext.isActive();
    }

    @Override
    public String toString() {
        return name + "=" + key;
    }
}
