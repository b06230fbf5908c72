// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.resources;

public class ResourceLocation implements Comparable<ResourceLocation> {
    private final String namespace;
    private final String path;

    /** "ns:path", or "path" in the minecraft namespace. */
    public ResourceLocation(String location) {
        this(split(location)[0], split(location)[1]);
    }

    public ResourceLocation(String namespace, String path) {
        // A bad namespace or path throws IllegalArgumentException in this stub, whereas Minecraft
        // throws its own ResourceLocationException, so callers catching that type would miss
        // these.
        if (!namespace.matches("[a-z0-9_.-]+")) throw new IllegalArgumentException("Non [a-z0-9_.-] character in namespace of location: " + namespace + ":" + path);
        if (!path.matches("[a-z0-9/._-]+")) throw new IllegalArgumentException("Non [a-z0-9/._-] character in path of location: " + namespace + ":" + path);
        this.namespace = namespace;
        this.path = path;
    }

    private static String[] split(String location) {
        int i = location.indexOf(':');
        return i >= 0 ? new String[] {i == 0 ? "minecraft" : location.substring(0, i), location.substring(i + 1)} : new String[] {"minecraft", location};
    }

    // tryParse: null when the text is not a valid location
    public static ResourceLocation m_135820_(String location) {
        try {
            return new ResourceLocation(location);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    // getNamespace
    public String m_135827_() { return namespace; }

    // getPath
    public String m_135815_() { return path; }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof ResourceLocation r && namespace.equals(r.namespace) && path.equals(r.path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public int compareTo(ResourceLocation o) {
        int c = path.compareTo(o.path);
        return c != 0 ? c : namespace.compareTo(o.namespace);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
