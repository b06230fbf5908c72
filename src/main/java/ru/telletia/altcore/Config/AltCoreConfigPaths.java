package ru.telletia.altcore.Config;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Единая точка путей mod-owned конфигов.
 */
public final class AltCoreConfigPaths {

    public static final String MOD_CONFIG_DIR_NAME = "AltCore-Config";
    public static final String COMMON_CONFIG_FILE_NAME = "AltCore-Config.toml";
    public static final String GUI_CLIENT_FILE_NAME = "AltCore-GuiClient.properties";
    public static final String DISPLAY_STYLE_FILE_NAME = "altcore_display_styles.json";
    public static final String PANEL_STATE_FILE_NAME = "altcore_panel_state.properties";
    public static final String PANEL_STATE_DIR_NAME = "panel_states";
    public static final String DISPLAY_STYLE_PRESET_DIR_NAME = "altcore_display_style_presets";

    private AltCoreConfigPaths() {
    }

    /**
     * Возвращает папку mod-config "config/AltCore-Config" и создаёт её при необходимости.
     */
    public static Path modConfigRoot() {
        // This is called on every resolve and creates the folder each time. An IOException is
        // swallowed, so the returned path may not exist, and a failure shows up later at the
        // caller's read or write.
        Path root = FMLPaths.CONFIGDIR.get().resolve(MOD_CONFIG_DIR_NAME);
        try {
            Files.createDirectories(root);
        } catch (IOException ignored) {
        }
        return root;
    }

    /**
     * Разрешает путь файла внутри папки AltCore-Config.
     */
    public static Path resolve(String fileName) {
        // Only the parent folder is ensured. The file itself is not created.
        return modConfigRoot().resolve(fileName);
    }

    /**
     * Разрешает относительный путь директории внутри папки AltCore-Config и создаёт её при необходимости.
     */
    public static Path resolveDirectory(String directoryName) {
        // Nested names such as "a/b" create every missing level. Failure is swallowed just as in
        // modConfigRoot().
        Path directory = modConfigRoot().resolve(directoryName);
        try {
            Files.createDirectories(directory);
        } catch (IOException ignored) {
        }
        return directory;
    }

    /**
     * Относительный путь к общему toml-конфигу.
     */
    public static String commonConfigRelativePath() {
        // A fixed "/" separator relative to the Forge config folder, e.g.
        // "AltCore-Config/AltCore-Config.toml".
        return MOD_CONFIG_DIR_NAME + "/" + COMMON_CONFIG_FILE_NAME;
    }

    /**
     * Переносит старые файлы и директории mod-owned конфигов из корня config/
     * в единую папку config/AltCore-Config/.
     */
    public static void migrateLegacyArtifacts() {
        // Each move is skipped when the file already exists in the new folder, so a copy already
        // in the new location always wins. Running this again is harmless.
        migrateLegacyFile(COMMON_CONFIG_FILE_NAME);
        migrateLegacyFile(GUI_CLIENT_FILE_NAME);
        migrateLegacyFile(DISPLAY_STYLE_FILE_NAME);
        migrateLegacyFile(PANEL_STATE_FILE_NAME);
        // panel_states is only created here. Nothing is moved for it.
        resolveDirectory(PANEL_STATE_DIR_NAME);
        migrateLegacyDirectory(DISPLAY_STYLE_PRESET_DIR_NAME);
    }

    private static void migrateLegacyFile(String fileName) {
        Path legacy = FMLPaths.CONFIGDIR.get().resolve(fileName);
        Path target = resolve(fileName);
        // When both copies exist, the legacy file is left untouched in config/.
        if (!Files.exists(legacy) || Files.exists(target)) {
            return;
        }
        try {
            Files.createDirectories(target.getParent());
            Files.move(legacy, target);
        } catch (IOException ignored) {
        }
    }

    private static void migrateLegacyDirectory(String directoryName) {
        Path legacy = FMLPaths.CONFIGDIR.get().resolve(directoryName);
        Path target = resolveDirectory(directoryName);
        if (!Files.exists(legacy) || !Files.isDirectory(legacy)) {
            return;
        }
        // A single whole-directory move is used only when the target is not an existing directory.
        // Otherwise the entries are merged one by one below.
        if (!Files.exists(target) || !Files.isDirectory(target)) {
            try {
                Files.move(legacy, target);
                return;
            } catch (IOException ignored) {
            }
        }
        // Natural order puts a parent before its children, so each directory is created before
        // files are moved into it.
        try (Stream<Path> stream = Files.walk(legacy)) {
            stream.sorted(Comparator.naturalOrder()).forEach(source -> moveLegacyEntry(source, legacy, target));
        } catch (IOException ignored) {
        }
        // Legacy files whose move failed are kept. Those that lost to a file with the same name
        // already in the target were deleted as they were met.
        deleteTreeIfEmpty(legacy);
    }

    private static void moveLegacyEntry(Path source, Path legacyRoot, Path targetRoot) {
        try {
            Path relative = legacyRoot.relativize(source);
            // The walk includes the root itself, which relativizes to an empty path.
            if (relative.toString().isEmpty()) {
                return;
            }
            Path target = targetRoot.resolve(relative);
            if (Files.isDirectory(source)) {
                Files.createDirectories(target);
                return;
            }
            // A target that already exists wins, and the legacy copy is deleted.
            if (Files.exists(target)) {
                Files.delete(source);
                return;
            }
            Files.createDirectories(target.getParent());
            Files.move(source, target);
        } catch (IOException ignored) {
        }
    }

    private static void deleteTreeIfEmpty(Path root) {
        try (Stream<Path> stream = Files.walk(root)) {
            // sorted() buffers the whole walk before any deletion. Reverse order visits children
            // before parents, so a directory emptied in this pass is itself deleted. Regular files
            // are kept. Only a directory that has no entries left is deleted.
            stream.sorted(java.util.Comparator.reverseOrder()).forEach(path -> {
                try {
                    if (!Files.isDirectory(path)) {
                        return;
                    }
                    try (Stream<Path> children = Files.list(path)) {
                        if (children.findAny().isPresent()) {
                            return;
                        }
                    }
                    Files.deleteIfExists(path);
                } catch (IOException ignored) {
                }
            });
        } catch (IOException ignored) {
        }
    }
}
