// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraftforge.fml.config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.io.ParsingException;
import com.electronwill.nightconfig.core.io.WritingMode;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

// Stand-in internal: keeps the registered configs and loads them from TOML files.
public class ConfigTracker {
    public static final ConfigTracker INSTANCE = new ConfigTracker();
    private static final Logger LOGGER = LogManager.getLogger();

    private final List<ModConfig> configs = new ArrayList<>();

    public synchronized void trackConfig(ModConfig config) {
        for (ModConfig other : configs) {
            if (other.getFileName().equals(config.getFileName())) {
                throw new IllegalStateException("Config file " + config.getFileName() + " is registered twice ("
                        + other.getModId() + ", " + config.getModId() + ")");
            }
        }
        configs.add(config);
    }

    // Opens (or creates) the file of every registered config of this type under configDir,
    // corrects it against its spec, saves it and binds the spec's values to it.
    public synchronized void loadConfigs(ModConfig.Type type, Path configDir) {
        for (ModConfig config : configs) {
            if (config.getType() == type) {
                openConfig(config, configDir);
            }
        }
    }

    private void openConfig(ModConfig config, Path configDir) {
        Path file = configDir.resolve(config.getFileName());
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        CommentedFileConfig data = open(file);
        try {
            data.load();
        } catch (ParsingException e) {
            // A broken file is kept beside as .bak and replaced by a fresh one.
            data.close();
            try {
                Files.move(file, file.resolveSibling(file.getFileName() + ".bak"), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException io) {
                throw new UncheckedIOException(io);
            }
            data = open(file);
            data.load();
        }
        config.getSpec().correct(data);
        data.save();
        config.getSpec().setConfig(data);
        LOGGER.info("Loaded {} config {} for {}", config.getType(), file, config.getModId());
    }

    private static CommentedFileConfig open(Path file) {
        return CommentedFileConfig.builder(file).sync().preserveInsertionOrder().writingMode(WritingMode.REPLACE).build();
    }
}
