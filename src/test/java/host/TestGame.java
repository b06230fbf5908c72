package host;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

/** Test helper: boots the host once per JVM and gives a test a fresh player with no saved data. */
public final class TestGame {
    private TestGame() {
    }

    public static void freshPlayer() {
        Host.boot();
        Host.leave();
        try {
            Files.deleteIfExists(Host.playerFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Host.join();
        PacketPipe.errors().clear();
    }
}
