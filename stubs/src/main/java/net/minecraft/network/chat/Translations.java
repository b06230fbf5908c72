// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.network.chat;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Internal: the en_us table, read from every assets/NAMESPACE/lang/en_us.json on the class path. */
public final class Translations {
    /**
     * The game's translatable text accepts only %s and %% and rejects other letters such as %d,
     * which here is filled like %s.
     */
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([s%d])");
    private static Map<String, String> table;

    private Translations() {
    }

    public static synchronized Map<String, String> table() {
        if (table == null) {
            table = new HashMap<>();
            load();
        }
        return table;
    }

    /** The translation of key with args, or the key itself when no file has it. */
    public static String format(String key, Object[] args) {
        String pattern = table().get(key);
        if (pattern == null) {
            return key;
        }
        StringBuilder sb = new StringBuilder();
        Matcher m = ARG.matcher(pattern);
        int next = 0;
        int last = 0;
        while (m.find()) {
            sb.append(pattern, last, m.start());
            last = m.end();
            if ("%".equals(m.group(2))) {
                sb.append('%');
                continue;
            }
            int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            // An index with no argument is dropped silently here, while the game treats it as a
            // format error.
            if (args != null && index >= 0 && index < args.length) {
                Object arg = args[index];
                sb.append(arg instanceof Component c ? c.getString() : String.valueOf(arg));
            }
        }
        sb.append(pattern.substring(last));
        return sb.toString();
    }

    private static void load() {
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (entry.isEmpty()) {
                continue;
            }
            File f = new File(entry);
            try {
                if (f.isDirectory()) {
                    loadDir(f.toPath().resolve("assets"));
                } else if (f.isFile() && f.getName().endsWith(".jar")) {
                    loadJar(f);
                }
            } catch (IOException e) {
                // unreadable class path entry: skipped
            }
        }
        // Roots the class path property does not name (e.g. a test class loader).
        try {
            Enumeration<URL> roots = Thread.currentThread().getContextClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if ("file".equals(url.getProtocol())) {
                    loadDir(Path.of(url.toURI()));
                }
            }
        } catch (Exception e) {
            // nothing more to read
        }
    }

    private static void loadDir(Path assets) throws IOException {
        if (!Files.isDirectory(assets)) {
            return;
        }
        try (var namespaces = Files.list(assets)) {
            for (Path ns : (Iterable<Path>) namespaces::iterator) {
                Path lang = ns.resolve("lang").resolve("en_us.json");
                if (Files.isRegularFile(lang)) {
                    try (InputStream in = Files.newInputStream(lang)) {
                        read(in);
                    }
                }
            }
        }
    }

    private static void loadJar(File file) throws IOException {
        try (JarFile jar = new JarFile(file)) {
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                JarEntry e = entries.nextElement();
                String n = e.getName();
                if (n.startsWith("assets/") && n.endsWith("/lang/en_us.json") && n.split("/").length == 4) {
                    try (InputStream in = jar.getInputStream(e)) {
                        read(in);
                    }
                }
            }
        }
    }

    private static void read(InputStream in) throws IOException {
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject obj = JsonParser.parseReader(r).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
                if (e.getValue().isJsonPrimitive()) {
                    table.putIfAbsent(e.getKey(), e.getValue().getAsString());
                }
            }
        } catch (RuntimeException e) {
            // malformed file: skipped
        }
    }
}
