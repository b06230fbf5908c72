// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraftforge.client.event;

/** Raw input events, posted on the Forge bus. */
public class InputEvent extends net.minecraftforge.eventbus.api.Event {
    /** A key was pressed (action 1), repeated (2) or released (0); posted after the game handled it. */
    public static class Key extends InputEvent {
        private final int key;
        private final int scanCode;
        private final int action;
        private final int modifiers;

        public Key(int key, int scanCode, int action, int modifiers) {
            this.key = key;
            this.scanCode = scanCode;
            this.action = action;
            this.modifiers = modifiers;
        }

        public int getKey() {
            return key;
        }

        public int getAction() {
            return action;
        }
    }
}
