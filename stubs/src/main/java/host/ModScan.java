// Stand-in of the host (Minecraft 1.20.1 / Forge): the host's own part, so the mod builds and runs here; not the real host.
package host;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

/** Finds the mod's @Mod class and its @Mod.EventBusSubscriber classes by reading class files (loads nothing). */
public final class ModScan {
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";
    private static final String MIXIN = "Lorg/spongepowered/asm/mixin/Mixin;";

    /** A class marked @Mod(modId). */
    public record ModClass(String className, String modId) {
    }

    /** A class marked @Mod.EventBusSubscriber: bus is "FORGE" or "MOD", dists the Dist names it runs on. */
    public record Subscriber(String className, String modId, String bus, Set<String> dists) {
    }

    public final List<ModClass> mods = new ArrayList<>();
    public final List<Subscriber> subscribers = new ArrayList<>();

    private ModScan() {
    }

    /** Scans every class-path root that holds the given package (internal form, e.g. "ru/telletia/altcore"). */
    public static ModScan scan(String packagePath) {
        ModScan result = new ModScan();
        try {
            // Only class-path roots that hold this one package are read, found through the system
            // class loader, so classes outside it are never seen. Forge instead scans every class
            // in each mod file it finds.
            Enumeration<URL> roots = ClassLoader.getSystemClassLoader().getResources(packagePath);
            Set<String> seen = new LinkedHashSet<>();
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if (seen.add(url.toString())) {
                    result.scanRoot(url);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return result;
    }

    private void scanRoot(URL url) throws IOException {
        if ("file".equals(url.getProtocol())) {
            Path dir;
            try {
                dir = Paths.get(url.toURI());
            } catch (URISyntaxException e) {
                throw new IOException(e);
            }
            try (Stream<Path> files = Files.walk(dir)) {
                for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class")).sorted()::iterator) {
                    try (InputStream in = Files.newInputStream(file)) {
                        read(in);
                    }
                }
            }
        } else if ("jar".equals(url.getProtocol())) {
            JarURLConnection connection = (JarURLConnection) url.openConnection();
            String prefix = connection.getEntryName();
            try (JarFile jar = new JarFile(Paths.get(toUri(connection.getJarFileURL())).toFile())) {
                for (JarEntry entry : (Iterable<JarEntry>) jar.stream().sorted((a, b) -> a.getName().compareTo(b.getName()))::iterator) {
                    if (entry.getName().startsWith(prefix) && entry.getName().endsWith(".class")) {
                        try (InputStream in = jar.getInputStream(entry)) {
                            read(in);
                        }
                    }
                }
            }
        }
    }

    private static java.net.URI toUri(URL url) throws IOException {
        try {
            return url.toURI();
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    private void read(InputStream in) throws IOException {
        ClassNode node = new ClassNode();
        new ClassReader(in.readAllBytes()).accept(node, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        List<AnnotationNode> annotations = new ArrayList<>();
        if (node.visibleAnnotations != null) {
            annotations.addAll(node.visibleAnnotations);
        }
        if (node.invisibleAnnotations != null) {
            annotations.addAll(node.invisibleAnnotations);
        }
        if (annotations.stream().anyMatch(a -> MIXIN.equals(a.desc))) {
            return; // mixin classes are never loaded directly
        }
        String className = Type.getObjectType(node.name).getClassName();
        for (AnnotationNode a : annotations) {
            if (MOD.equals(a.desc)) {
                mods.add(new ModClass(className, (String) value(a, "value", "")));
            } else if (SUBSCRIBER.equals(a.desc)) {
                Object bus = value(a, "bus", null);
                String busName = bus instanceof String[] e ? e[1] : "FORGE";
                Set<String> dists = new LinkedHashSet<>();
                Object dist = value(a, "value", null);
                if (dist instanceof List<?> list) {
                    for (Object d : list) {
                        dists.add(((String[]) d)[1]);
                    }
                } else {
                    dists.add("CLIENT");
                    dists.add("DEDICATED_SERVER");
                }
                subscribers.add(new Subscriber(className, (String) value(a, "modid", ""), busName, dists));
            }
        }
    }

    private static Object value(AnnotationNode a, String name, Object fallback) {
        if (a.values != null) {
            for (int i = 0; i + 1 < a.values.size(); i += 2) {
                if (name.equals(a.values.get(i))) {
                    return a.values.get(i + 1);
                }
            }
        }
        return fallback;
    }
}
