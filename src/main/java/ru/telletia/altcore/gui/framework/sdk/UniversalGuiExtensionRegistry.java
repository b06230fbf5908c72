/*
 * Process-wide list of extensions, guarded by the class lock. Registering appends to the list, and
 * extensions() returns a snapshot.
 */
package ru.telletia.altcore.gui.framework.sdk;

import java.util.ArrayList;
import java.util.List;

public final class UniversalGuiExtensionRegistry {
    private static final List<UniversalGuiExtension> EXTENSIONS = new ArrayList<>();

    private UniversalGuiExtensionRegistry() {
    }

    public static synchronized void register(UniversalGuiExtension extension) {
        // Null is dropped silently. Duplicates are kept, so registering the same extension twice
        // lists it twice.
        if (extension != null) {
            EXTENSIONS.add(extension);
        }
    }

    public static synchronized List<UniversalGuiExtension> extensions() {
        // List.copyOf hands out an unmodifiable snapshot that later registrations do not change.
        return List.copyOf(EXTENSIONS);
    }
}
