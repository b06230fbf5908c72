// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraftforge.fml.loading.moddiscovery.ModInfo;

// The mods described by every META-INF/mods.toml on the classpath.
public class ModList {
    private static ModList instance;

    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    private ModList() {
        try {
            // Unlike Forge, which fills ModList from the mods its loader discovered, this stub
            // parses each META-INF/mods.toml its class loader finds.
            Enumeration<URL> files = ModList.class.getClassLoader().getResources("META-INF/mods.toml");
            for (URL url : Collections.list(files)) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    List<UnmodifiableConfig> entries = new TomlParser().parse(reader).getOrElse("mods", List.of());
                    for (UnmodifiableConfig entry : entries) {
                        ModInfo info = new ModInfo(entry);
                        // A repeated mod id keeps its first entry here, while Forge fails loading
                        // instead.
                        mods.putIfAbsent(info.getModId(), new ModContainer(info));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static synchronized ModList get() {
        if (instance == null) {
            instance = new ModList();
        }
        return instance;
    }

    public boolean isLoaded(String modId) {
        return mods.containsKey(modId);
    }

    public Optional<? extends ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(mods.get(modId));
    }
}
