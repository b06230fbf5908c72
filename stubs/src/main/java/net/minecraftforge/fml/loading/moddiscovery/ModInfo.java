// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraftforge.fml.loading.moddiscovery;

import java.util.Arrays;
import java.util.Optional;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

// One [[mods]] entry of a META-INF/mods.toml.
public class ModInfo {
    private final UnmodifiableConfig entry;
    private final Configurable config;

    public ModInfo(UnmodifiableConfig entry) {
        this.entry = entry;
        this.config = new Configurable(entry);
    }

    public String getModId() {
        return entry.get("modId");
    }

    public String getDisplayName() {
        return entry.getOrElse("displayName", getModId());
    }

    // The version written in the file ("${...}" placeholders are not filled here).
    public String getVersion() {
        String version = entry.getOrElse("version", "1");
        return version.contains("${") ? "0.0NONE" : version;
    }

    public Configurable getConfig() {
        return config;
    }

    // Raw access to the entry's keys.
    public static class Configurable {
        private final UnmodifiableConfig entry;

        Configurable(UnmodifiableConfig entry) {
            this.entry = entry;
        }

        public <T> Optional<T> getConfigElement(String... key) {
            return entry.getOptional(Arrays.asList(key));
        }
    }
}
