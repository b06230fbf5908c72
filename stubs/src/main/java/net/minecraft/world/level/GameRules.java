// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

/** The game rules of a level; only boolean rules are needed here. */
public class GameRules {
    // RULE_KEEPINVENTORY
    public static final Key<BooleanValue> f_46133_ = new Key<>("keepInventory", false);

    private final Map<Key<?>, BooleanValue> rules = new HashMap<>();

    /** The name of a rule and its default. */
    public static final class Key<T> {
        private final String id;
        private final boolean defaultValue;

        private Key(String id, boolean defaultValue) {
            this.id = id;
            this.defaultValue = defaultValue;
        }

        @Override
        public String toString() {
            return id;
        }
    }

    public static final class BooleanValue {
        private boolean value;

        private BooleanValue(boolean value) {
            this.value = value;
        }

        // get
        public boolean m_46223_() {
            return value;
        }

        /** Stand-in internal: sets the rule. */
        public void set(boolean value) {
            this.value = value;
        }
    }

    // getRule
    public BooleanValue m_46170_(Key<BooleanValue> key) {
        return rules.computeIfAbsent(key, k -> new BooleanValue(k.defaultValue));
    }

    // getBoolean
    public boolean m_46207_(Key<BooleanValue> key) {
        return m_46170_(key).m_46223_();
    }
}
