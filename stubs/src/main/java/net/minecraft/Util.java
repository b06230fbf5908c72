// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft;

import java.io.File;
import java.net.URI;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Util {
    private static final Logger LOGGER = LogManager.getLogger("Util");
    private static final OS PLATFORM = new OS();

    /** The platform; opening files and links is only logged here, never performed. */
    public static OS m_137581_() {
        return PLATFORM;
    }

    public static class OS {
        /** Internal: what was asked to be opened, in order. */
        public final java.util.List<String> opened = new java.util.ArrayList<>();

        public void m_137644_(File file) {
            opened.add(file.toString());
            LOGGER.info("Open folder/file (not performed): {}", file);
        }

        public void m_137648_(URI uri) {
            opened.add(uri.toString());
            LOGGER.info("Open link (not performed): {}", uri);
        }
    }
}
