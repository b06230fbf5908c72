// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public enum FMLPaths {
    GAMEDIR,
    CONFIGDIR;

    // The game folder comes from the system property altcore.gameDir (default "run"); the
    // folders are created when first asked for.
    public Path get() {
        Path game = Paths.get(System.getProperty("altcore.gameDir", "run")).toAbsolutePath().normalize();
        Path path = this == GAMEDIR ? game : game.resolve("config");
        try {
            Files.createDirectories(path);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return path;
    }
}
