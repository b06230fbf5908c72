// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Keys and the key state the host controls (GLFW key codes; no window behind it). */
public class InputConstants {
    /** Key codes (and mouse buttons as MOUSE keys are not tracked here) currently held down; the host fills it. */
    private static final Set<Integer> KEYS_DOWN = new HashSet<>();
    public static final Key UNKNOWN = Type.KEYSYM.m_84895_(-1);

    /** Host side: marks a key as held or released. */
    public static void setKeyDown(int keyCode, boolean down) {
        if (down) {
            KEYS_DOWN.add(keyCode);
        } else {
            KEYS_DOWN.remove(keyCode);
        }
    }

    public static boolean isKeyDown(int keyCode) {
        return KEYS_DOWN.contains(keyCode);
    }

    /** The key for a key event: by key code, or by scan code when the key code is unknown (-1). */
    public static Key m_84827_(int keyCode, int scanCode) {
        return keyCode == -1 ? Type.SCANCODE.m_84895_(scanCode) : Type.KEYSYM.m_84895_(keyCode);
    }

    public enum Type {
        KEYSYM, SCANCODE;

        private final Map<Integer, Key> keys = new HashMap<>();

        /** One shared Key per type and value. */
        public Key m_84895_(int value) {
            return keys.computeIfAbsent(value, v -> new Key(this, v));
        }
    }

    public static final class Key {
        private final Type type;
        private final int value;

        private Key(Type type, int value) {
            this.type = type;
            this.value = value;
        }

        public Type getType() {
            return type;
        }

        public int m_84873_() {
            return value;
        }

        @Override
        public String toString() {
            return type + ":" + value;
        }
    }
}
