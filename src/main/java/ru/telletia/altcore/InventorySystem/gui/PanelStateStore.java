/*
 * Keeps the layout of dockable panels per scope: position, visibility, collapse state, expanded
 * geometry, scroll row, and the gap each panel keeps to its nearest neighbour above and to its
 * left. Each scope is stored as one JSON file and cached in memory under its normalized scope
 * name. load reads or migrates a scope on first use, then gives each panel the first snapshot
 * found in the primary scope and then the fallback scopes. markDirty rebuilds snapshots in the
 * cache and marks the scope dirty only when a snapshot changed; flush or the shutdown hook merges
 * dirty scopes into their files. Every public method and the shutdown hook lock on the class, so
 * CACHE is only touched under that one monitor.
 */
package ru.telletia.altcore.InventorySystem.gui;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Stream;

import ru.telletia.altcore.Config.AltCoreConfigPaths;

/**
 * Stores panel geometry per scope using scope-local panel ids.
 * Saving is deferred: panel changes only update cache and are flushed to disk later.
 */
public final class PanelStateStore {

    /**
     * Pretty printing gives stable output, which flushScope compares against the file text to skip
     * identical rewrites.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private static final String FILE_EXTENSION = ".json";
    private static final String LEGACY_FILE_NAME = "altcore_panel_state.properties";
    /**
     * Sentinel that a null or blank scope normalizes to; displayScope turns it back into "" for
     * file contents, ids and legacy keys.
     */
    private static final String GLOBAL_SCOPE = "__global__";
    /**
     * Maps a normalized scope to its cached entry. Entries are never evicted; only clear() empties
     * the map.
     */
    private static final Map<String, ScopeCacheEntry> CACHE = new HashMap<>();

    /**
     * Set under the class lock, so the shutdown hook is added at most once per process.
     */
    private static boolean shutdownHookRegistered;

    private PanelStateStore() {
    }

    /**
     * An empty scope normalizes to the global scope.
     */
    public static synchronized boolean load(List<DockablePanel> panels) {
        return load("", List.of(), panels);
    }

    public static synchronized boolean load(String scope, List<DockablePanel> panels) {
        return load(scope, List.of(), panels);
    }

    /**
     * For each non-null panel, scopes are tried in order and the first snapshot found wins; the
     * result is true if at least one panel received stored state. With an empty panel list no
     * scope is loaded at all. Example: scope "shop" with fallbacks ["", "shop"] gives the order
     * ["shop", "__global__"].
     */
    public static synchronized boolean load(String scope, List<String> fallbackScopes, List<DockablePanel> panels) {
        registerShutdownHook();
        List<String> scopes = orderedScopes(scope, fallbackScopes);
        boolean loadedAnyPanel = false;
        for (DockablePanel panel : panels) {
            if (panel == null) {
                continue;
            }
            for (String currentScope : scopes) {
                // Only the first call for a scope reads disk or migrates legacy data, and later
                // calls hit CACHE. Migration is given the whole panel list, so the cached entry
                // covers every panel, not just this one.
                ScopeCacheEntry entry = getOrLoadScopeEntry(currentScope, panels);
                PanelStateSnapshot snapshot = findSnapshot(entry, currentScope, panel.getId());
                if (snapshot == null) {
                    continue;
                }
                applySnapshot(panel, snapshot, currentScope);
                loadedAnyPanel = true;
                break;
            }
        }
        return loadedAnyPanel;
    }

    public static synchronized void markDirty(List<DockablePanel> panels) {
        markDirty("", List.of(), panels);
    }

    public static synchronized void markDirty(String scope, List<DockablePanel> panels) {
        markDirty(scope, List.of(), panels);
    }

    /**
     * fallbackScopes is not read here; snapshots go only to the primary scope.
     */
    public static synchronized void markDirty(String scope, List<String> fallbackScopes, List<DockablePanel> panels) {
        registerShutdownHook();
        String normalizedScope = normalizeScope(scope);
        // The entry is loaded before it is overwritten, so stored panels missing from this list
        // keep their snapshots, and a first markDirty on a scope can still pull in legacy data.
        ScopeCacheEntry entry = getOrLoadScopeEntry(normalizedScope, panels);
        updateCacheEntry(entry, normalizedScope, panels);
    }

    /**
     * The deprecated save variants only update the cache; nothing reaches disk until flush or the
     * shutdown hook.
     */
    @Deprecated
    public static synchronized void save(List<DockablePanel> panels) {
        markDirty(panels);
    }

    @Deprecated
    public static synchronized void save(String scope, List<DockablePanel> panels) {
        markDirty(scope, panels);
    }

    @Deprecated
    public static synchronized void save(String scope, List<String> fallbackScopes, List<DockablePanel> panels) {
        markDirty(scope, fallbackScopes, panels);
    }

    /**
     * Flushes the global scope with no fallbacks.
     */
    public static synchronized void flush(List<DockablePanel> panels) {
        flush("", List.of(), panels);
    }

    public static synchronized void flush(String scope, List<DockablePanel> panels) {
        flush(scope, List.of(), panels);
    }

    /**
     * flushScope writes only when markDirty, or an earlier change, left the entry dirty, so an
     * unchanged layout causes no disk access beyond the read.
     */
    public static synchronized void flush(String scope, List<String> fallbackScopes, List<DockablePanel> panels) {
        markDirty(scope, fallbackScopes, panels);
        flushScope(normalizeScope(scope));
    }

    /**
     * Dirty cache entries are discarded, not written. Every regular file directly in the state
     * directory is deleted whatever its extension; subdirectories are left alone, and I/O errors
     * are ignored.
     */
    public static synchronized void clear() {
        CACHE.clear();
        Path directory = stateDirectory();
        if (Files.exists(directory)) {
            try (Stream<Path> stream = Files.list(directory)) {
                stream.filter(Files::isRegularFile)
                        .forEach(path -> {
                            try {
                                Files.deleteIfExists(path);
                            } catch (IOException ignored) {
                            }
                        });
            } catch (IOException ignored) {
            }
        }
        // The legacy file is deleted as well, so a later load cannot migrate the old state again.
        Path legacyFile = legacyStateFile();
        try {
            Files.deleteIfExists(legacyFile);
        } catch (IOException ignored) {
        }
    }

    /**
     * Removes every panel whose local id or scope-prefixed id contains the token, from the cache,
     * from every JSON scope file and from the legacy properties file. A null or blank token does
     * nothing.
     */
    public static synchronized void clearContaining(String token) {
        if (token == null || token.isBlank()) {
            return;
        }
        registerShutdownHook();

        for (var entry : CACHE.entrySet()) {
            // Scopes that lost panels are flushed at once so their other pending changes reach
            // disk before the file sweep below.
            if (removeMatchingPanels(entry.getKey(), entry.getValue(), token)) {
                entry.getValue().dirty = true;
                flushScope(entry.getKey());
            }
        }

        // flushScope only writes keys still held in the cache and never deletes others, so the
        // removed ids are still in the files after the loop above; this sweep over every JSON file
        // is what drops them from disk.
        Path directory = stateDirectory();
        if (Files.exists(directory)) {
            try (Stream<Path> stream = Files.list(directory)) {
                stream
                        .filter(Files::isRegularFile)
                        .filter(path -> path.getFileName().toString().endsWith(FILE_EXTENSION))
                        .forEach(path -> clearContainingInJsonFile(path, token));
            } catch (IOException ignored) {
            }
        }

        clearContainingInLegacyProperties(token);
    }

    /**
     * Stored gap anchors are scope-local, so they get the scope prefix again to match runtime
     * panel ids. If an anchor or its gap is missing, the relation is cleared rather than left from
     * an earlier state.
     */
    private static void applySnapshot(DockablePanel panel, PanelStateSnapshot snapshot, String scope) {
        panel.setPosition(snapshot.x, snapshot.y);
        panel.setVisible(snapshot.visible);
        panel.setCollapsed(snapshot.collapsed);
        panel.setSavedExpandedGeometry(snapshot.expandedWidth, snapshot.expandedHeight);
        panel.setSavedExpandedPosition(snapshot.expandedX, snapshot.expandedY);
        if (panel.getViewport() != null && snapshot.scrollRow != null) {
            panel.getViewport().setFirstVisibleRow(snapshot.scrollRow);
        }
        if (snapshot.verticalGapAnchor != null && !snapshot.verticalGapAnchor.isBlank() && snapshot.verticalGap != null) {
            panel.setSavedVerticalGapRelation(scopedPanelId(scope, snapshot.verticalGapAnchor), snapshot.verticalGap);
        } else {
            panel.clearSavedVerticalGapRelation();
        }
        if (snapshot.horizontalGapAnchor != null && !snapshot.horizontalGapAnchor.isBlank() && snapshot.horizontalGap != null) {
            panel.setSavedHorizontalGapRelation(scopedPanelId(scope, snapshot.horizontalGapAnchor), snapshot.horizontalGap);
        } else {
            panel.clearSavedHorizontalGapRelation();
        }
    }

    /**
     * Lookup order is cache, then JSON file, then legacy migration, then an empty entry. The
     * result is always cached, so a scope with no stored state is not read from disk again until
     * clear().
     */
    private static ScopeCacheEntry getOrLoadScopeEntry(String normalizedScope, List<DockablePanel> panels) {
        ScopeCacheEntry cached = CACHE.get(normalizedScope);
        if (cached != null) {
            return cached;
        }

        ScopeCacheEntry loaded = readJsonScope(normalizedScope);
        if (loaded == null) {
            loaded = migrateLegacyScope(normalizedScope, panels);
        }
        if (loaded == null) {
            loaded = new ScopeCacheEntry(normalizedScope);
        }
        CACHE.put(normalizedScope, loaded);
        return loaded;
    }

    /**
     * Returns null for a missing, unreadable, blank, malformed or non-object file, which lets
     * legacy migration run. A valid file without a "panels" object still gives an empty entry, and
     * that blocks migration.
     */
    private static ScopeCacheEntry readJsonScope(String normalizedScope) {
        Path file = scopeFile(normalizedScope);
        if (!Files.exists(file)) {
            return null;
        }
        try {
            JsonObject root = parseJsonObject(Files.readString(file, StandardCharsets.UTF_8));
            if (root == null) {
                return null;
            }
            ScopeCacheEntry entry = new ScopeCacheEntry(normalizedScope);
            JsonObject panelsObj = root.has("panels") && root.get("panels").isJsonObject()
                    ? root.getAsJsonObject("panels")
                    : new JsonObject();
            for (Map.Entry<String, JsonElement> panelEntry : panelsObj.entrySet()) {
                if (!panelEntry.getValue().isJsonObject()) {
                    continue;
                }
                entry.panels.put(panelEntry.getKey(), readSnapshot(panelEntry.getValue().getAsJsonObject()));
            }
            // A freshly read entry matches the file, so there is nothing to flush.
            entry.dirty = false;
            return entry;
        } catch (IOException ignored) {
            return null;
        }
    }

    /**
     * Legacy keys are derived from panel ids, so only panels in the given list can be migrated;
     * null is returned if none matched. The legacy file is read as ISO-8859-1, the encoding
     * Properties files use, and is not deleted here.
     */
    private static ScopeCacheEntry migrateLegacyScope(String normalizedScope, List<DockablePanel> panels) {
        Path legacyFile = legacyStateFile();
        if (!Files.exists(legacyFile)) {
            return null;
        }

        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(legacyFile, StandardCharsets.ISO_8859_1)) {
            properties.load(reader);
        } catch (IOException ignored) {
            return null;
        }

        ScopeCacheEntry entry = new ScopeCacheEntry(normalizedScope);
        boolean migratedAny = false;
        for (DockablePanel panel : panels) {
            if (panel == null) {
                continue;
            }
            PanelStateSnapshot snapshot = readLegacySnapshot(properties, normalizedScope, panel);
            if (snapshot == null) {
                continue;
            }
            // Keyed by the stable id, which is the second form findSnapshot tries.
            entry.panels.put(stableLocalPanelId(panel.getId()), snapshot);
            migratedAny = true;
        }

        if (!migratedAny) {
            return null;
        }

        // Dirty so the next flush writes the migrated state as a JSON file.
        entry.dirty = true;
        return entry;
    }

    /**
     * Two key forms are tried: fullKey, which avoids adding the prefix twice, and legacyKey, which
     * always adds it. Example: scope "shop" and id "shop.bag" give fullKey "shop.bag." and
     * legacyKey "shop.shop.bag.". In the global scope both equal the id followed by ".".
     */
    private static PanelStateSnapshot readLegacySnapshot(Properties properties, String scope, DockablePanel panel) {
        String rawScope = displayScope(scope);
        String localPanelId = stableLocalPanelId(panel.getId());
        String scopedPanelId = scopedPanelId(scope, localPanelId);
        String fullKey = legacyScopedKey(rawScope, scopedPanelId) + ".";
        String legacyKey = (rawScope.isBlank() ? scopedPanelId : rawScope + "." + scopedPanelId) + ".";
        String x = firstNonBlank(properties.getProperty(fullKey + "x"), properties.getProperty(legacyKey + "x"));
        String y = firstNonBlank(properties.getProperty(fullKey + "y"), properties.getProperty(legacyKey + "y"));
        // A legacy entry counts only if it has x or y; any other missing field falls back to the
        // panel's current value.
        if (x == null && y == null) {
            return null;
        }

        // The scroll row is only kept for panels that have a viewport.
        Integer scrollRow = panel.getViewport() == null
                ? null
                : parseNullableInt(firstNonBlank(properties.getProperty(fullKey + "scrollRow"), properties.getProperty(legacyKey + "scrollRow")));
        String verticalAnchor = stableLocalPanelId(firstNonBlank(properties.getProperty(fullKey + "verticalGapAnchor"), properties.getProperty(legacyKey + "verticalGapAnchor")));
        String horizontalAnchor = stableLocalPanelId(firstNonBlank(properties.getProperty(fullKey + "horizontalGapAnchor"), properties.getProperty(legacyKey + "horizontalGapAnchor")));

        return new PanelStateSnapshot(
                parseInt(x, panel.getX()),
                parseInt(y, panel.getY()),
                parseBool(firstNonBlank(properties.getProperty(fullKey + "visible"), properties.getProperty(legacyKey + "visible")), panel.isVisible()),
                parseBool(firstNonBlank(properties.getProperty(fullKey + "collapsed"), properties.getProperty(legacyKey + "collapsed")), panel.isCollapsed()),
                parseInt(firstNonBlank(properties.getProperty(fullKey + "expandedWidth"), properties.getProperty(legacyKey + "expandedWidth")), panel.getSavedExpandedWidth()),
                parseInt(firstNonBlank(properties.getProperty(fullKey + "expandedHeight"), properties.getProperty(legacyKey + "expandedHeight")), panel.getSavedExpandedHeight()),
                parseInt(firstNonBlank(properties.getProperty(fullKey + "expandedX"), properties.getProperty(legacyKey + "expandedX")), panel.getSavedExpandedX() >= 0 ? panel.getSavedExpandedX() : panel.getX()),
                parseInt(firstNonBlank(properties.getProperty(fullKey + "expandedY"), properties.getProperty(legacyKey + "expandedY")), panel.getSavedExpandedY() >= 0 ? panel.getSavedExpandedY() : panel.getY()),
                scrollRow,
                isBlank(verticalAnchor) ? null : verticalAnchor,
                parseNullableInt(firstNonBlank(properties.getProperty(fullKey + "verticalGap"), properties.getProperty(legacyKey + "verticalGap"))),
                isBlank(horizontalAnchor) ? null : horizontalAnchor,
                parseNullableInt(firstNonBlank(properties.getProperty(fullKey + "horizontalGap"), properties.getProperty(legacyKey + "horizontalGap")))
        );
    }

    /**
     * Gap relations are computed over the whole list first, so anchors can only be panels in this
     * list. Snapshots and anchors are keyed by scope-local ids. Record equality compares every
     * field, so the entry becomes dirty only when some snapshot actually changed, and a new panel
     * (previous is null) always makes it dirty.
     */
    private static void updateCacheEntry(ScopeCacheEntry entry, String normalizedScope, List<DockablePanel> panels) {
        List<StoredGapRelation> gapRelations = captureGapRelations(panels);
        for (DockablePanel panel : panels) {
            if (panel == null) {
                continue;
            }

            String panelId = localPanelId(normalizedScope, panel.getId());
            // Hidden or dragged panels have no relation, so their gaps are stored as null.
            StoredGapRelation relation = findGapRelation(gapRelations, panel.getId());
            PanelStateSnapshot snapshot = new PanelStateSnapshot(
                    panel.getX(),
                    panel.getY(),
                    panel.isVisible(),
                    panel.isCollapsed(),
                    panel.getSavedExpandedWidth(),
                    panel.getSavedExpandedHeight(),
                    panel.getSavedExpandedX(),
                    panel.getSavedExpandedY(),
                    panel.getViewport() == null ? null : panel.getViewport().getFirstVisibleRow(),
                    relation == null || isBlank(relation.verticalAnchorId()) ? null : localPanelId(normalizedScope, relation.verticalAnchorId()),
                    relation == null || isBlank(relation.verticalAnchorId()) ? null : relation.verticalGap(),
                    relation == null || isBlank(relation.horizontalAnchorId()) ? null : localPanelId(normalizedScope, relation.horizontalAnchorId()),
                    relation == null || isBlank(relation.horizontalAnchorId()) ? null : relation.horizontalGap()
            );

            PanelStateSnapshot previous = entry.panels.put(panelId, snapshot);
            if (!snapshot.equals(previous)) {
                entry.dirty = true;
            }
        }
    }

    /**
     * Merges into the existing file: unknown top-level keys, unknown per-panel keys and panels
     * that are not cached are kept, and cached panels overwrite their fields. A file that cannot
     * be parsed is replaced by a new object. On IOException dirty stays true, so a later flush
     * tries again.
     */
    private static void flushScope(String normalizedScope) {
        ScopeCacheEntry entry = CACHE.get(normalizedScope);
        if (entry == null || !entry.dirty) {
            return;
        }

        Path file = scopeFile(normalizedScope);
        try {
            JsonObject root = Files.exists(file)
                    ? parseJsonObject(Files.readString(file, StandardCharsets.UTF_8))
                    : new JsonObject();
            if (root == null) {
                root = new JsonObject();
            }
            // Both fields are rewritten on each flush. The scope is stored in display form ("" for
            // global), and clearContainingInJsonFile reads it back through normalizeScope.
            root.addProperty("version", 1);
            root.addProperty("scope", displayScope(normalizedScope));

            JsonObject panelsObj = root.has("panels") && root.get("panels").isJsonObject()
                    ? root.getAsJsonObject("panels")
                    : new JsonObject();

            for (var panelEntry : entry.panels.entrySet()) {
                JsonObject panelObj = panelsObj.has(panelEntry.getKey()) && panelsObj.get(panelEntry.getKey()).isJsonObject()
                        ? panelsObj.getAsJsonObject(panelEntry.getKey())
                        : new JsonObject();
                writeSnapshot(panelObj, panelEntry.getValue());
                panelsObj.add(panelEntry.getKey(), panelObj);
            }

            root.add("panels", panelsObj);
            Files.createDirectories(file.getParent());

            String nextJson = GSON.toJson(root);
            // The file is read again so that identical content is not rewritten.
            String currentJson = Files.exists(file) ? Files.readString(file, StandardCharsets.UTF_8) : null;
            if (currentJson == null || !currentJson.equals(nextJson)) {
                Files.writeString(file, nextJson, StandardCharsets.UTF_8);
            }

            entry.dirty = false;
        } catch (IOException ignored) {
        }
    }

    /**
     * The scope comes from the file's own "scope" field, and a missing or blank value means
     * global. The file is rewritten only if at least one key was removed. The cache is not touched
     * here.
     */
    private static void clearContainingInJsonFile(Path file, String token) {
        try {
            JsonObject root = parseJsonObject(Files.readString(file, StandardCharsets.UTF_8));
            if (root == null || !root.has("panels") || !root.get("panels").isJsonObject()) {
                return;
            }

            String scope = normalizeScope(readString(root, "scope"));
            JsonObject panelsObj = root.getAsJsonObject("panels");
            List<String> removeKeys = new ArrayList<>();
            for (String panelId : panelsObj.keySet()) {
                if (matchesToken(scope, panelId, token)) {
                    removeKeys.add(panelId);
                }
            }
            if (removeKeys.isEmpty()) {
                return;
            }

            for (String key : removeKeys) {
                panelsObj.remove(key);
            }
            root.add("panels", panelsObj);
            Files.writeString(file, GSON.toJson(root), StandardCharsets.UTF_8);
        } catch (IOException ignored) {
        }
    }

    /**
     * Works line by line, not through Properties: blank lines and lines starting with "#" or "!"
     * are kept, and any other line containing the token anywhere, in key or value, is dropped. The
     * file is rewritten only if a line was removed.
     */
    private static void clearContainingInLegacyProperties(String token) {
        Path legacyFile = legacyStateFile();
        if (!Files.exists(legacyFile)) {
            return;
        }

        List<String> lines;
        try {
            lines = new ArrayList<>(Files.readAllLines(legacyFile, StandardCharsets.ISO_8859_1));
        } catch (IOException ignored) {
            return;
        }

        List<String> filtered = new ArrayList<>(lines.size());
        for (String line : lines) {
            String trimmed = line == null ? "" : line.stripLeading();
            if (trimmed.isEmpty() || trimmed.startsWith("#") || trimmed.startsWith("!")) {
                filtered.add(line);
                continue;
            }
            if (!trimmed.contains(token)) {
                filtered.add(line);
            }
        }

        if (lines.equals(filtered)) {
            return;
        }

        try {
            Files.write(legacyFile, filtered, StandardCharsets.ISO_8859_1);
        } catch (IOException ignored) {
        }
    }

    /**
     * Keys are collected first and then removed, because removing from the map while iterating its
     * key set would throw ConcurrentModificationException.
     */
    private static boolean removeMatchingPanels(String scope, ScopeCacheEntry entry, String token) {
        List<String> removeKeys = new ArrayList<>();
        for (String panelId : entry.panels.keySet()) {
            if (matchesToken(scope, panelId, token)) {
                removeKeys.add(panelId);
            }
        }
        for (String removeKey : removeKeys) {
            entry.panels.remove(removeKey);
        }
        return !removeKeys.isEmpty();
    }

    /**
     * Both forms are tested, so a token that includes the scope also matches. Example: token
     * "shop.bag" matches stored id "bag" in scope "shop" through the prefixed form "shop.bag".
     */
    private static boolean matchesToken(String normalizedScope, String panelId, String token) {
        return (panelId != null && panelId.contains(token))
                || scopedPanelId(normalizedScope, panelId).contains(token);
    }

    /**
     * Three lookups in order: the scope-stripped id that updateCacheEntry writes, the stable id
     * that legacy migration writes, then the raw runtime id. Example: scope "shop" and id
     * "shop.bag" try "bag", then "shop.bag", then "shop.bag".
     */
    private static PanelStateSnapshot findSnapshot(ScopeCacheEntry entry, String scope, String runtimePanelId) {
        if (entry == null) {
            return null;
        }

        String localId = localPanelId(scope, runtimePanelId);
        PanelStateSnapshot snapshot = entry.panels.get(localId);
        if (snapshot != null) {
            return snapshot;
        }

        snapshot = entry.panels.get(stableLocalPanelId(runtimePanelId));
        if (snapshot != null) {
            return snapshot;
        }

        return entry.panels.get(runtimePanelId);
    }

    /**
     * Blank text, malformed JSON, or a JSON value that is not an object, yields null, which callers
     * treat like a missing file.
     */
    private static JsonObject parseJsonObject(String raw) {
        if (raw == null || raw.isBlank()) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(raw);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (JsonParseException ignored) {
            return null;
        }
    }

    /**
     * Missing or unreadable fields default to 0, visible true, collapsed false, and -1 for
     * expanded X and Y, the value readLegacySnapshot treats as unset. Blank anchors become null.
     */
    private static PanelStateSnapshot readSnapshot(JsonObject json) {
        return new PanelStateSnapshot(
                readInt(json, "x", 0),
                readInt(json, "y", 0),
                readBoolean(json, "visible", true),
                readBoolean(json, "collapsed", false),
                readInt(json, "expandedWidth", 0),
                readInt(json, "expandedHeight", 0),
                readInt(json, "expandedX", -1),
                readInt(json, "expandedY", -1),
                readNullableInt(json, "scrollRow"),
                readString(json, "verticalGapAnchor"),
                readNullableInt(json, "verticalGap"),
                readString(json, "horizontalGapAnchor"),
                readNullableInt(json, "horizontalGap")
        );
    }

    /**
     * panelObj may be the object already in the file, so absent values are removed, not skipped.
     * Each gap anchor and its gap are written only together; if either is missing both keys are
     * removed.
     */
    private static void writeSnapshot(JsonObject json, PanelStateSnapshot snapshot) {
        json.addProperty("x", snapshot.x);
        json.addProperty("y", snapshot.y);
        json.addProperty("visible", snapshot.visible);
        json.addProperty("collapsed", snapshot.collapsed);
        json.addProperty("expandedWidth", snapshot.expandedWidth);
        json.addProperty("expandedHeight", snapshot.expandedHeight);
        json.addProperty("expandedX", snapshot.expandedX);
        json.addProperty("expandedY", snapshot.expandedY);
        if (snapshot.scrollRow != null) {
            json.addProperty("scrollRow", snapshot.scrollRow);
        } else {
            json.remove("scrollRow");
        }
        if (!isBlank(snapshot.verticalGapAnchor) && snapshot.verticalGap != null) {
            json.addProperty("verticalGapAnchor", snapshot.verticalGapAnchor);
            json.addProperty("verticalGap", snapshot.verticalGap);
        } else {
            json.remove("verticalGapAnchor");
            json.remove("verticalGap");
        }
        if (!isBlank(snapshot.horizontalGapAnchor) && snapshot.horizontalGap != null) {
            json.addProperty("horizontalGapAnchor", snapshot.horizontalGapAnchor);
            json.addProperty("horizontalGap", snapshot.horizontalGap);
        } else {
            json.remove("horizontalGapAnchor");
            json.remove("horizontalGap");
        }
    }

    /**
     * The primary scope comes first, then the fallbacks in the given order, dropping any that
     * duplicate an earlier scope after normalization. A null fallback list is allowed, and null or
     * blank fallbacks become the global scope.
     */
    private static List<String> orderedScopes(String scope, List<String> fallbackScopes) {
        ArrayList<String> scopes = new ArrayList<>();
        scopes.add(normalizeScope(scope));
        if (fallbackScopes != null) {
            for (String fallbackScope : fallbackScopes) {
                String normalized = normalizeScope(fallbackScope);
                if (!scopes.contains(normalized)) {
                    scopes.add(normalized);
                }
            }
        }
        return scopes;
    }

    /**
     * The scope is trimmed, so " shop " and "shop" share state; a null or blank scope becomes
     * GLOBAL_SCOPE.
     */
    private static String normalizeScope(String scope) {
        return isBlank(scope) ? GLOBAL_SCOPE : scope.trim();
    }

    private static String displayScope(String normalizedScope) {
        return GLOBAL_SCOPE.equals(normalizedScope) ? "" : normalizedScope;
    }

    /**
     * Strips one leading "scope." prefix. Example in scope "shop": "shop.bag" becomes "bag", while
     * "other.bag" is unchanged. In the global scope, or for an id without the prefix, the id is
     * returned as is; null gives "".
     */
    private static String localPanelId(String normalizedScope, String panelId) {
        if (panelId == null) {
            return "";
        }
        String scope = displayScope(normalizedScope);
        if (scope.isEmpty()) {
            return panelId;
        }
        String prefix = scope + ".";
        return panelId.startsWith(prefix) ? panelId.substring(prefix.length()) : panelId;
    }

    // Drops everything before an embedded ".universal." segment so the id no longer depends on its prefix.
    private static String stableLocalPanelId(String panelId) {
        if (panelId == null) {
            return "";
        }
        // Example: "inv.left.universal.bag" has the segment at index 8, so substring(9) gives
        // "universal.bag". Ids without the segment, including ones starting with "universal.", are
        // returned unchanged.
        int universalIndex = panelId.indexOf(".universal.");
        if (universalIndex >= 0) {
            return panelId.substring(universalIndex + 1);
        }
        if (panelId.startsWith("universal.")) {
            return panelId;
        }
        return panelId;
    }

    /**
     * Reverses localPanelId by adding the "scope." prefix unless it is already there, so applying
     * it twice does no harm. A blank id gives "".
     */
    private static String scopedPanelId(String normalizedScope, String localPanelId) {
        if (isBlank(localPanelId)) {
            return "";
        }
        String scope = displayScope(normalizedScope);
        if (scope.isEmpty()) {
            return localPanelId;
        }
        String prefix = scope + ".";
        return localPanelId.startsWith(prefix) ? localPanelId : prefix + localPanelId;
    }

    /**
     * Adds the scope prefix unless the id already has it; a blank scope returns the id unchanged.
     */
    private static String legacyScopedKey(String scope, String panelId) {
        if (isBlank(scope)) {
            return panelId;
        }
        String prefix = scope + ".";
        return panelId != null && panelId.startsWith(prefix) ? panelId : prefix + panelId;
    }

    /**
     * AltCoreConfigPaths.migrateLegacyArtifacts runs on every directory lookup, not just once.
     */
    private static Path stateDirectory() {
        AltCoreConfigPaths.migrateLegacyArtifacts();
        return AltCoreConfigPaths.resolveDirectory("panel_states");
    }

    private static Path scopeFile(String normalizedScope) {
        return stateDirectory().resolve(fileNameForScope(normalizedScope));
    }

    private static Path legacyStateFile() {
        AltCoreConfigPaths.migrateLegacyArtifacts();
        return AltCoreConfigPaths.resolve(LEGACY_FILE_NAME);
    }

    /**
     * The readable part has each run of disallowed characters replaced by one "_" and is cut to 80
     * characters. The unsigned hex hash of the normalized scope is then appended, so scopes that
     * sanitize or truncate to the same text still usually get different files. Example: "my shop"
     * becomes "my_shop_" plus the hex hash plus ".json", and the global scope uses "global" as its
     * readable part.
     */
    private static String fileNameForScope(String normalizedScope) {
        String readable = displayScope(normalizedScope);
        if (readable.isBlank()) {
            readable = "global";
        }
        readable = readable.replaceAll("[^a-zA-Z0-9._-]+", "_");
        if (readable.length() > 80) {
            readable = readable.substring(0, 80);
        }
        return readable + "_" + Integer.toUnsignedString(normalizedScope.hashCode(), 16) + FILE_EXTENSION;
    }

    /**
     * Called from load, markDirty, and therefore flush, and from clearContaining. Because the hook
     * locks the class monitor used by the static synchronized methods, it waits for any call in
     * progress and then flushes every cached scope, going over a copy of the keys.
     */
    private static void registerShutdownHook() {
        if (shutdownHookRegistered) {
            return;
        }
        shutdownHookRegistered = true;
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            synchronized (PanelStateStore.class) {
                for (String scope : new ArrayList<>(CACHE.keySet())) {
                    flushScope(scope);
                }
            }
        }, "AltCore-PanelStateStore-Shutdown"));
    }

    /**
     * A missing or non-primitive value gives the fallback, and so does a primitive that Gson
     * cannot read as an int.
     */
    private static int readInt(JsonObject json, String key, int fallback) {
        if (json == null || !json.has(key) || !json.get(key).isJsonPrimitive()) {
            return fallback;
        }
        try {
            return json.get(key).getAsInt();
        } catch (Exception ignored) {
            return fallback;
        }
    }

    private static Integer readNullableInt(JsonObject json, String key) {
        if (json == null || !json.has(key) || !json.get(key).isJsonPrimitive()) {
            return null;
        }
        try {
            return json.get(key).getAsInt();
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * A missing or non-primitive value gives the fallback; other primitives are converted by Gson.
     */
    private static boolean readBoolean(JsonObject json, String key, boolean fallback) {
        if (json == null || !json.has(key) || !json.get(key).isJsonPrimitive()) {
            return fallback;
        }
        try {
            return json.get(key).getAsBoolean();
        } catch (Exception ignored) {
            return fallback;
        }
    }

    /**
     * Blank strings come back as null, so callers handle only one form of absent text.
     */
    private static String readString(JsonObject json, String key) {
        if (json == null || !json.has(key) || !json.get(key).isJsonPrimitive()) {
            return null;
        }
        try {
            String value = json.get(key).getAsString();
            return isBlank(value) ? null : value;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Surrounding whitespace is trimmed first; text that cannot be parsed gives null.
     */
    private static Integer parseNullableInt(String value) {
        if (value == null) {
            return null;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    private static int parseInt(String value, int fallback) {
        Integer parsed = parseNullableInt(value);
        return parsed == null ? fallback : parsed.intValue();
    }

    /**
     * The fallback is used only for null; any text other than "true" (in any case) gives false.
     */
    private static boolean parseBool(String value, boolean fallback) {
        return value == null ? fallback : Boolean.parseBoolean(value.trim());
    }

    /**
     * Lets the scoped legacy key win over the older key form; returns null when both are blank.
     */
    private static String firstNonBlank(String primary, String fallback) {
        if (!isBlank(primary)) {
            return primary;
        }
        return isBlank(fallback) ? null : fallback;
    }

    private static boolean isBlank(String value) {
        return value == null || value.isBlank();
    }

    // For each visible, non-dragged panel finds the nearest overlapping panel above it and to its left.
    private static List<StoredGapRelation> captureGapRelations(List<DockablePanel> panels) {
        List<PanelRect> activePanels = new ArrayList<>();
        for (DockablePanel panel : panels) {
            if (panel != null && panel.isVisible() && !panel.isDragging()) {
                activePanels.add(new PanelRect(panel));
            }
        }

        List<StoredGapRelation> relations = new ArrayList<>(activePanels.size());
        for (PanelRect dependent : activePanels) {
            PanelRect verticalAnchor = null;
            // Gaps start at Integer.MAX_VALUE so the first qualifying candidate always wins.
            int verticalGap = Integer.MAX_VALUE;
            int verticalOverlap = -1;

            PanelRect horizontalAnchor = null;
            int horizontalGap = Integer.MAX_VALUE;
            int horizontalOverlap = -1;

            for (PanelRect candidate : activePanels) {
                // Candidates are compared by id, so panels that share an id never anchor each
                // other.
                if (candidate.id().equals(dependent.id())) {
                    continue;
                }

                int xOverlap = axisOverlap(candidate.left(), candidate.right(), dependent.left(), dependent.right());
                // Positive screen y runs downward, so a non-negative gap means the candidate ends
                // at or above the dependent's top edge.
                int candidateVerticalGap = dependent.top() - candidate.bottom();
                if (xOverlap > 0 && candidateVerticalGap >= 0) {
                    // The smallest gap wins, and equal gaps go to the larger overlap. Example:
                    // dependent top 100, candidates A and B both ending at 90 with x overlaps 20
                    // and 50, so B wins with gap 10. Edges that only touch have zero overlap and
                    // do not qualify.
                    if (candidateVerticalGap < verticalGap || (candidateVerticalGap == verticalGap && xOverlap > verticalOverlap)) {
                        verticalAnchor = candidate;
                        verticalGap = candidateVerticalGap;
                        verticalOverlap = xOverlap;
                    }
                }

                int yOverlap = axisOverlap(candidate.top(), candidate.bottom(), dependent.top(), dependent.bottom());
                int candidateHorizontalGap = dependent.left() - candidate.right();
                if (yOverlap > 0 && candidateHorizontalGap >= 0) {
                    if (candidateHorizontalGap < horizontalGap || (candidateHorizontalGap == horizontalGap && yOverlap > horizontalOverlap)) {
                        horizontalAnchor = candidate;
                        horizontalGap = candidateHorizontalGap;
                        horizontalOverlap = yOverlap;
                    }
                }
            }

            // With no anchor the id is "" and the gap is Integer.MIN_VALUE; updateCacheEntry turns
            // both into null.
            relations.add(new StoredGapRelation(
                    dependent.id(),
                    verticalAnchor == null ? "" : verticalAnchor.id(),
                    verticalAnchor == null ? Integer.MIN_VALUE : verticalGap,
                    horizontalAnchor == null ? "" : horizontalAnchor.id(),
                    horizontalAnchor == null ? Integer.MIN_VALUE : horizontalGap
            ));
        }
        return relations;
    }

    /**
     * Linear search returning the first match; hidden or dragged panels have no relation, so null
     * is returned for them.
     */
    private static StoredGapRelation findGapRelation(List<StoredGapRelation> relations, String panelId) {
        for (StoredGapRelation relation : relations) {
            if (relation.panelId().equals(panelId)) {
                return relation;
            }
        }
        return null;
    }

    /**
     * Positive values are the shared length, zero means the edges touch, and negative values are
     * the distance between them. Example: [0,50] and [40,100] give 50 - 40 = 10.
     */
    private static int axisOverlap(int minA, int maxA, int minB, int maxB) {
        return Math.min(maxA, maxB) - Math.max(minA, minB);
    }

    private static final class ScopeCacheEntry {
        private final String scope;
        /**
         * Keyed by scope-local panel id; LinkedHashMap keeps insertion order for iteration and for
         * new keys written to JSON.
         */
        private final Map<String, PanelStateSnapshot> panels = new LinkedHashMap<>();
        /**
         * True when the cache holds changes not yet on disk; cleared only by a successful flush or
         * a fresh read.
         */
        private boolean dirty;

        private ScopeCacheEntry(String scope) {
            this.scope = scope;
        }
    }

    /**
     * Record equality over all fields drives dirty detection. Null Integer fields mean absent, and
     * gap anchors hold scope-local ids.
     */
    private record PanelStateSnapshot(
            int x,
            int y,
            boolean visible,
            boolean collapsed,
            int expandedWidth,
            int expandedHeight,
            int expandedX,
            int expandedY,
            Integer scrollRow,
            String verticalGapAnchor,
            Integer verticalGap,
            String horizontalGapAnchor,
            Integer horizontalGap
    ) {
    }

    /**
     * Geometry captured at one moment, so relations are computed from a consistent set of
     * positions even if panels move later.
     */
    private record PanelRect(String id, int x, int y, int width, int height) {
        private PanelRect(DockablePanel panel) {
            this(panel.getId(), panel.getX(), panel.getY(), panel.getWidth(), panel.getHeight());
        }

        private int left() {
            return x;
        }

        private int right() {
            return x + width;
        }

        private int top() {
            return y;
        }

        private int bottom() {
            return y + height;
        }
    }

    /**
     * Holds runtime panel ids, not scope-local ones; an absent anchor is "" with a gap of
     * Integer.MIN_VALUE.
     */
    private record StoredGapRelation(String panelId,
                                     String verticalAnchorId,
                                     int verticalGap,
                                     String horizontalAnchorId,
                                     int horizontalGap) {
    }
}
