/*
 * Keeps the display's per-section panel styles in memory and persists them to a JSON config file,
 * alongside named user presets stored one per JSON file in a preset directory and built-in presets
 * supplied in code. Every public entry point is synchronized on the class, and most call
 * ensureLoaded first; on first use that fills the five sections with defaults and overlays
 * whatever the config file holds. Presets are addressed by ids of the form "builtin/<name>" or
 * "user/<name>", and normalizePresetReference turns raw input into one of these before any lookup.
 * Styles pass through parseStyle and styleToJson, which read every known key with a fallback but
 * write only the keys each section uses.
 */
package ru.telletia.altcore.Config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Stream;

/**
 * Static-only holder whose state lives in static fields. Every public method is synchronized on
 * the class, so reads and writes of that state do not interleave between threads.
 */
public final class DisplayStyleConfig {
	/**
	 * The five style sections. Maps built here by iterating values() hold all five keys, each
	 * written to JSON under the name returned by key().
	 */
	public enum DisplaySection {
		PLAYER,
		BACKPACK,
		ACCESSORIES,
		CRAFTING,
		UNIVERSAL
	}

	/**
	 * Main config file holding the current styles of all sections and the active preset id, plus
	 * any legacy preset slots that load migrates into preset files.
	 */
	private static final Path CONFIG_PATH = AltCoreConfigPaths.resolve("altcore_display_styles.json");
	/**
	 * Directory of user presets, one <name>.json file each; a user preset's id is "user/" plus its
	 * file name without the extension.
	 */
	private static final Path PRESET_ROOT = AltCoreConfigPaths.resolveDirectory("altcore_display_style_presets");
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	/**
	 * Prefix marking ids that refer to files under PRESET_ROOT; only ids with it are accepted by
	 * updateUserPreset, deletePreset and saveCurrentStylesToPreset.
	 */
	private static final String USER_PRESET_PREFIX = "user/";
	/**
	 * Prefix of built-in ids; such an id is only accepted when it matches a definition in
	 * BUILT_IN_PRESETS, ignoring case.
	 */
	private static final String BUILTIN_PRESET_PREFIX = "builtin/";

	/**
	 * Current style per section. getStyle hands out the stored instances themselves, while the
	 * snapshot methods and preset writes work from copies or serialized forms.
	 */
	private static final EnumMap<DisplaySection, PanelStyle> STYLES = new EnumMap<DisplaySection, PanelStyle>(DisplaySection.class);
	/**
	 * In-memory copies of the two numbered slots used by savePreset and loadPreset; null until
	 * load finds a preset1/preset2 file or legacy entry, or until the slot is saved.
	 */
	private static EnumMap<DisplaySection, PanelStyle> preset1 = null;
	private static EnumMap<DisplaySection, PanelStyle> preset2 = null;

	private static final String DEFAULT_ACTIVE_PRESET_ID = BUILTIN_PRESET_PREFIX + "altcore_default";
	/**
	 * Normalized id of the preset last applied or saved. It becomes the empty string after the
	 * active user preset is deleted; save then omits it, and the next load falls back to the
	 * default id.
	 */
	private static String activePresetName = DEFAULT_ACTIVE_PRESET_ID;
	/**
	 * Guards one-time loading and is never reset, so later changes to the config file on disk are
	 * not read again while the program runs.
	 */
	private static boolean loaded = false;
	/**
	 * Built-in definitions are fetched once at class initialization and looked up by id, ignoring
	 * case.
	 */
	private static final List<BuiltInPresetDefinition> BUILT_IN_PRESETS = BuiltInDisplayPresets.all();

	public enum PresetKind {
		USER,
		BUILTIN
	}

	/**
	 * Descriptor shown for one preset. For user presets the id comes from the file name and
	 * name/description from the file contents, with both translation keys null; built-in ones
	 * carry their definition's fallback texts and keys.
	 */
	public record PresetDescriptor(String id, String name, String description, PresetKind kind,
			String translationKey, String builtInBadgeTranslationKey) {
		/**
		 * The kind alone decides the three flags: built-in presets are read-only, while user
		 * presets can be edited and deleted.
		 */
		public boolean builtIn() {
			return kind == PresetKind.BUILTIN;
		}

		public boolean editable() {
			return kind == PresetKind.USER;
		}

		public boolean deletable() {
			return kind == PresetKind.USER;
		}
	}

	private DisplayStyleConfig() {
	}

	/**
	 * Lazy loader called at the top of most public methods; because the methods share the class
	 * lock, only one thread ever runs load.
	 */
	public static synchronized void ensureLoaded() {
		if (loaded) return;
		// The flag is set before load runs, not after, so the nested ensureLoaded call made by
		// save during load returns at once instead of starting another load.
		loaded = true;
		load();
	}

	/**
	 * Returns the live stored instance, so edits made through it change the current styles
	 * directly; they reach disk only when save is called. A section missing from the map gets its
	 * default stored on demand.
	 */
	public static synchronized PanelStyle getStyle(DisplaySection section) {
		ensureLoaded();
		PanelStyle style = STYLES.get(section);
		if (style == null) {
			style = defaultStyle(section);
			STYLES.put(section, style);
		}
		return style;
	}

	/**
	 * Maps a panel id to the section whose style it uses, by exact case-sensitive matches or
	 * prefixes; null, empty and unknown ids fall back to PLAYER. For example "container" gives
	 * BACKPACK, "merchant.trades" gives UNIVERSAL, and "Backpack" gives PLAYER because the
	 * comparison is case-sensitive.
	 */
	public static synchronized DisplaySection sectionFromPanelId(String panelId) {
		if (panelId == null || panelId.isEmpty()) return DisplaySection.PLAYER;
		if ("backpack".equals(panelId)) return DisplaySection.BACKPACK;
		if ("container".equals(panelId)) return DisplaySection.BACKPACK;
		if ("accessory".equals(panelId)) return DisplaySection.ACCESSORIES;
		if ("crafting".equals(panelId)) return DisplaySection.CRAFTING;
		if ("universal".equals(panelId)
				|| "utility".equals(panelId)
				|| "output".equals(panelId)
				|| panelId.startsWith("merchant.")
				|| panelId.startsWith("universal.")) {
			return DisplaySection.UNIVERSAL;
		}
		return DisplaySection.PLAYER;
	}

	/**
	 * Deep copy, so a caller can edit the returned styles freely, for example as a preview, and
	 * later hand them back through restoreStyles.
	 */
	public static synchronized Map<DisplaySection, PanelStyle> snapshotStyles() {
		ensureLoaded();
		return deepCopy(STYLES);
	}

	/**
	 * Returns a copy of the section's default, not of its current style.
	 */
	public static synchronized PanelStyle snapshotDefaultStyle(DisplaySection section) {
		ensureLoaded();
		return defaultStyle(section).copy();
	}

	/**
	 * Replaces every section from the snapshot, copying each entry so the caller's map stays
	 * independent; sections absent from the snapshot reset to defaults. A null or empty snapshot
	 * is ignored and leaves the current styles unchanged. The config is written only when persist
	 * is true.
	 */
	public static synchronized void restoreStyles(Map<DisplaySection, PanelStyle> snapshot, boolean persist) {
		if (snapshot == null || snapshot.isEmpty()) return;
		STYLES.clear();
		for (DisplaySection section : DisplaySection.values()) {
			PanelStyle style = snapshot.get(section);
			STYLES.put(section, style == null ? defaultStyle(section) : style.copy());
		}
		if (persist) {
			save();
		}
	}

	/**
	 * Copies the source section's current style over all five sections, the source included. Each
	 * section receives its own copy, so editing one later does not change the others. The change
	 * stays in memory until save.
	 */
	public static synchronized void applyStyleToAll(DisplaySection source) {
		PanelStyle base = getStyle(source).copy();
		for (DisplaySection section : DisplaySection.values()) {
			STYLES.put(section, base.copy());
		}
	}

	/**
	 * Puts the section's default back in memory only; nothing is written to disk here.
	 */
	public static synchronized void resetToDefaults(DisplaySection section) {
		STYLES.put(section, defaultStyle(section));
	}

	/**
	 * Slots 1 and 2 snapshot the current styles both into memory and into
	 * preset1.json/preset2.json in the user preset directory; any other slot number does nothing.
	 */
	public static synchronized void savePreset(int slot) {
		ensureLoaded();
		if (slot == 1) {
			preset1 = deepCopy(STYLES);
			writePresetFile(slot, preset1);
		} else if (slot == 2) {
			preset2 = deepCopy(STYLES);
			writePresetFile(slot, preset2);
		}
	}

	/**
	 * Restores from the in-memory slot copy rather than rereading the file. Returns false for an
	 * unknown slot or an empty one. Unlike applyPreset, it leaves activePresetName unchanged.
	 */
	public static synchronized boolean loadPreset(int slot) {
		ensureLoaded();
		EnumMap<DisplaySection, PanelStyle> source = slot == 1 ? preset1 : (slot == 2 ? preset2 : null);
		if (source == null || source.isEmpty()) return false;
		STYLES.clear();
		for (DisplaySection section : DisplaySection.values()) {
			PanelStyle style = source.get(section);
			STYLES.put(section, style == null ? defaultStyle(section) : style.copy());
		}
		return true;
	}

	/**
	 * Returns the display names stored inside the user preset files, in listUserPresets order;
	 * built-in presets are not included.
	 */
	public static synchronized List<String> listPresetNames() {
		ensureLoaded();
		List<String> names = new ArrayList<String>();
		for (PresetDescriptor descriptor : listUserPresets()) {
			names.add(descriptor.name());
		}
		return names;
	}

	/**
	 * Ids are built from each file's name, so they resolve to that file, while the listed name is
	 * the one stored inside it. Files that fail to parse are skipped, and a failure listing the
	 * directory returns whatever was collected so far.
	 */
	public static synchronized List<PresetDescriptor> listUserPresets() {
		ensureLoaded();
		List<PresetDescriptor> presets = new ArrayList<PresetDescriptor>();
		if (!Files.exists(PRESET_ROOT)) {
			return presets;
		}
		try (Stream<Path> stream = Files.list(PRESET_ROOT)) {
			// Only regular files whose names end in .json, in any case, are read. The sort by
			// lowercase file name only fixes the visit order, since the list is re-sorted by
			// display name afterwards.
			stream
					.filter(path -> Files.isRegularFile(path) && path.getFileName().toString().toLowerCase().endsWith(".json"))
					.sorted(Comparator.comparing(path -> path.getFileName().toString().toLowerCase()))
					.forEach(path -> {
						UserPresetFileData preset = readUserPresetFile(path);
						if (preset == null) return;
						// Example: a file "My Preset.json" gets the id "user/My Preset" even if
						// the name stored inside it is "Blue".
						presets.add(new PresetDescriptor(
								USER_PRESET_PREFIX + normalizePresetName(stripJsonExtension(path.getFileName().toString())),
								preset.name(),
								preset.description(),
								PresetKind.USER,
								null,
								null
						));
					});
		} catch (IOException ignored) {
		}
		// The final order is by display name ignoring case, which is the order callers see.
		presets.sort(Comparator.comparing(PresetDescriptor::name, String.CASE_INSENSITIVE_ORDER));
		return presets;
	}

	/**
	 * Keeps the order of BUILT_IN_PRESETS and does not touch the disk.
	 */
	public static synchronized List<PresetDescriptor> listBuiltInPresets() {
		ensureLoaded();
		List<PresetDescriptor> presets = new ArrayList<PresetDescriptor>();
		for (BuiltInPresetDefinition definition : BUILT_IN_PRESETS) {
			presets.add(new PresetDescriptor(
					definition.id(),
					definition.fallbackName(),
					definition.fallbackDescription(),
					PresetKind.BUILTIN,
					definition.translationKey(),
					definition.badgeTranslationKey()
			));
		}
		return presets;
	}

	/**
	 * Built-in ids win: a bare name matching a built-in definition resolves to it before any user
	 * file is consulted. For user ids the file is reread on each call. Returns null when the
	 * reference normalizes to empty or the file is missing or unreadable.
	 */
	public static synchronized PresetDescriptor getPresetDescriptor(String rawPresetId) {
		ensureLoaded();
		String presetId = normalizePresetReference(rawPresetId);
		if (presetId.isEmpty()) return null;
		BuiltInPresetDefinition builtIn = builtInPresetDefinition(presetId);
		if (builtIn != null) {
			return new PresetDescriptor(
					builtIn.id(),
					builtIn.fallbackName(),
					builtIn.fallbackDescription(),
					PresetKind.BUILTIN,
					builtIn.translationKey(),
					builtIn.badgeTranslationKey()
			);
		}
		UserPresetFileData preset = readUserPresetFile(userPresetPath(userPresetNameFromId(presetId)));
		if (preset == null) return null;
		return new PresetDescriptor(
				presetId,
				preset.name(),
				preset.description(),
				PresetKind.USER,
				null,
				null
		);
	}

	/**
	 * Tries preset_1, preset_2 and so on, returning the first that matches neither a user preset
	 * display name (ignoring case) nor a built-in id. Example: with user presets named "preset_1"
	 * and "Preset_2" the result is "preset_3". It checks stored display names, so a file whose
	 * inner name differs from its file name is compared by the inner name.
	 */
	public static synchronized String suggestPresetName() {
		ensureLoaded();
		List<String> names = listPresetNames();
		int counter = 1;
		while (true) {
			String candidate = "preset_" + counter;
			if (!containsPresetName(names, candidate) && builtInPresetDefinition(BUILTIN_PRESET_PREFIX + candidate) == null) {
				return candidate;
			}
			counter++;
		}
	}

	/**
	 * Builds "<name>_copy_<n>" from the lowest n for which there is no user file or built-in of
	 * that name. The input passes through normalizePresetName, so an id like "user/blue" becomes
	 * "user_blue" and yields "user_blue_copy_1". Input that normalizes to empty falls back to
	 * suggestPresetName.
	 */
	public static synchronized String suggestCopyPresetName(String rawSourceName) {
		ensureLoaded();
		String baseName = normalizePresetName(rawSourceName);
		if (baseName.isEmpty()) {
			return suggestPresetName();
		}
		int counter = 1;
		while (true) {
			String candidate = baseName + "_copy_" + counter;
			if (!presetExists(candidate)) {
				return candidate;
			}
			counter++;
		}
	}

	/**
	 * Same as the two-argument form with an empty description.
	 */
	public static synchronized boolean saveCurrentStylesAsPreset(String rawName) {
		return saveCurrentStylesAsPreset(rawName, "");
	}

	/**
	 * Writes the current styles under the normalized name, replacing any user file of that name
	 * without prompting, and marks that preset active. Returns true whenever the name is
	 * non-empty, because write failures inside writePresetFile are swallowed.
	 */
	public static synchronized boolean saveCurrentStylesAsPreset(String rawName, String description) {
		ensureLoaded();
		String name = normalizePresetName(rawName);
		if (name.isEmpty()) return false;
		writePresetFile(name, name, description, STYLES);
		activePresetName = USER_PRESET_PREFIX + name;
		return true;
	}

	public static synchronized boolean duplicatePreset(String sourceRawName, String targetRawName) {
		return duplicatePreset(sourceRawName, targetRawName, "");
	}

	/**
	 * Copies a built-in or user preset's styles into a new user file. The target must normalize to
	 * a name that no user file or built-in already uses. A null or blank description inherits the
	 * source's description. The active preset stays as it was.
	 */
	public static synchronized boolean duplicatePreset(String sourceRawName, String targetRawName, String description) {
		ensureLoaded();
		String sourceName = normalizePresetReference(sourceRawName);
		String targetName = normalizePresetName(targetRawName);
		if (sourceName.isEmpty() || targetName.isEmpty() || presetExists(targetName)) return false;
		EnumMap<DisplaySection, PanelStyle> source = resolvePresetStyles(sourceName);
		if (source == null || source.isEmpty()) return false;
		String resolvedDescription = description == null || description.isBlank()
				? presetDescription(sourceName)
				: description;
		writePresetFile(targetName, targetName, resolvedDescription, source);
		return true;
	}

	/**
	 * Copies the resolved preset into the current styles, giving defaults to sections the preset
	 * lacks, and records it as active. Nothing is saved here; save must follow for the change to
	 * survive a restart.
	 */
	public static synchronized boolean applyPreset(String rawName) {
		ensureLoaded();
		String name = normalizePresetReference(rawName);
		if (name.isEmpty()) return false;
		EnumMap<DisplaySection, PanelStyle> source = resolvePresetStyles(name);
		if (source == null || source.isEmpty()) return false;
		STYLES.clear();
		for (DisplaySection section : DisplaySection.values()) {
			PanelStyle style = source.get(section);
			STYLES.put(section, style == null ? defaultStyle(section) : style.copy());
		}
		activePresetName = name;
		return true;
	}

	/**
	 * Returns a deep copy of a preset's styles without applying them, or null when the reference
	 * is empty or resolves to nothing.
	 */
	public static synchronized Map<DisplaySection, PanelStyle> snapshotPresetStyles(String rawName) {
		ensureLoaded();
		String name = normalizePresetReference(rawName);
		if (name.isEmpty()) return null;
		EnumMap<DisplaySection, PanelStyle> source = resolvePresetStyles(name);
		if (source == null || source.isEmpty()) return null;
		return deepCopy(source);
	}

	/**
	 * Keeps the existing description by looking it up under the old name before updating.
	 */
	public static synchronized boolean renamePreset(String oldRawName, String newRawName) {
		return updateUserPreset(oldRawName, newRawName, presetDescription(oldRawName));
	}

	/**
	 * Renames and/or redescribes a user preset; the styles come from its file, not from the
	 * current styles. A null description keeps the file's own description.
	 */
	public static synchronized boolean updateUserPreset(String rawPresetId, String newRawName, String newDescription) {
		ensureLoaded();
		String oldPresetId = normalizePresetReference(rawPresetId);
		if (!isUserPresetId(oldPresetId)) return false;
		String oldName = userPresetNameFromId(oldPresetId);
		String newName = normalizePresetName(newRawName);
		if (oldName.isEmpty() || newName.isEmpty()) return false;
		// A new name that differs from the old one only in case skips the existence check, since
		// the name it matches is the preset being renamed. Any other new name must not be used by
		// a user file or built-in.
		if (!oldName.equalsIgnoreCase(newName) && presetExists(newName)) return false;
		UserPresetFileData currentData = readUserPresetFile(userPresetPath(oldName));
		if (currentData == null) return false;
		String description = newDescription == null ? currentData.description() : newDescription;
		// The new file is written before the old one is removed, so a failed delete leaves both
		// files rather than neither.
		writePresetFile(newName, newName, description, currentData.styles());
		// When the names differ only in case, the old file is deleted only if it is not the same
		// file as the new one. On a case-insensitive file system the old and new paths are the same
		// file, and deleting it would remove the preset just written.
		if (!oldName.equals(newName)) {
			try {
				Path oldPath = userPresetPath(oldName);
				if (!oldName.equalsIgnoreCase(newName) || !Files.isSameFile(oldPath, userPresetPath(newName))) {
					Files.deleteIfExists(oldPath);
				}
			} catch (IOException ignored) {
			}
		}
		// The active id follows the rename; the comparison ignores case.
		if (activePresetName.equalsIgnoreCase(oldPresetId)) {
			activePresetName = USER_PRESET_PREFIX + newName;
		}
		return true;
	}

	/**
	 * Only user ids can be deleted; built-in ones return false. Returns whether a file was
	 * actually removed, and clears the active id only in that case.
	 */
	public static synchronized boolean deletePreset(String rawName) {
		ensureLoaded();
		String presetId = normalizePresetReference(rawName);
		if (!isUserPresetId(presetId)) return false;
		try {
			boolean deleted = Files.deleteIfExists(userPresetPath(userPresetNameFromId(presetId)));
			if (deleted && activePresetName.equalsIgnoreCase(presetId)) {
				activePresetName = "";
			}
			return deleted;
		} catch (IOException ignored) {
			return false;
		}
	}

	/**
	 * Checks both namespaces for a normalized name: a user file "<name>.json", a built-in with id
	 * "builtin/<name>", or a raw reference that already names a built-in. Example: "builtin/X"
	 * normalizes to the name "builtin_X", so only the last check finds that built-in.
	 */
	public static synchronized boolean presetExists(String rawName) {
		ensureLoaded();
		String normalizedName = normalizePresetName(rawName);
		if (normalizedName.isEmpty()) return false;
		String builtInId = BUILTIN_PRESET_PREFIX + normalizedName;
		return Files.exists(userPresetPath(normalizedName))
				|| builtInPresetDefinition(builtInId) != null
				|| builtInPresetDefinition(normalizePresetReference(rawName)) != null;
	}

	/**
	 * Turns free text into a name usable as a file name. Path-reserved characters become
	 * underscores, whitespace runs collapse to one space, and trailing dots and spaces are
	 * stripped repeatedly. Example: "  my:preset?.. " trims to "my:preset?..", becomes
	 * "my_preset_..", then "my_preset_". Null and all-blank input give "", which callers treat as
	 * invalid.
	 */
	public static synchronized String normalizePresetName(String rawName) {
		if (rawName == null) return "";
		String normalized = rawName.trim();
		// Because slashes are replaced, a normalized name can never contain the "user/" or
		// "builtin/" separator.
		normalized = normalized.replaceAll("[\\\\/:*?\"<>|]", "_");
		normalized = normalized.replaceAll("\\s+", " ");
		while (normalized.endsWith(".") || normalized.endsWith(" ")) {
			normalized = normalized.substring(0, normalized.length() - 1).trim();
		}
		return normalized;
	}

	public static synchronized String getActivePresetName() {
		ensureLoaded();
		return activePresetName;
	}

	/**
	 * Stores the normalized form, so an unknown "builtin/" id or blank input becomes the empty
	 * string.
	 */
	public static synchronized void setActivePresetName(String presetName) {
		ensureLoaded();
		activePresetName = normalizePresetReference(presetName);
	}

	/**
	 * Empty references never count as active, even when activePresetName is itself empty.
	 */
	public static synchronized boolean isActivePreset(String rawName) {
		ensureLoaded();
		String name = normalizePresetReference(rawName);
		return !name.isEmpty() && activePresetName.equalsIgnoreCase(name);
	}

	public static synchronized boolean isBuiltInPreset(String rawName) {
		ensureLoaded();
		return builtInPresetDefinition(normalizePresetReference(rawName)) != null;
	}

	/**
	 * Editable means only that the reference normalizes to a user id; whether its file exists is
	 * not checked.
	 */
	public static synchronized boolean isEditablePreset(String rawName) {
		ensureLoaded();
		return isUserPresetId(normalizePresetReference(rawName));
	}

	/**
	 * Overwrites a user preset with the current styles and makes it active, keeping its stored
	 * description. If the file is missing, it is created with an empty description.
	 */
	public static synchronized boolean saveCurrentStylesToPreset(String rawPresetId) {
		ensureLoaded();
		String presetId = normalizePresetReference(rawPresetId);
		if (!isUserPresetId(presetId)) return false;
		String presetName = userPresetNameFromId(presetId);
		String description = presetDescription(presetId);
		writePresetFile(presetName, presetName, description, STYLES);
		activePresetName = presetId;
		return true;
	}

	/**
	 * Returns "" when the reference resolves to nothing.
	 */
	public static synchronized String presetDescription(String rawPresetId) {
		ensureLoaded();
		PresetDescriptor descriptor = getPresetDescriptor(rawPresetId);
		return descriptor == null ? "" : descriptor.description();
	}

	/**
	 * Writes the current styles and the active id to the config file, creating its directory
	 * first. Legacy preset slots are not written back, so after a save the config holds only
	 * "styles" and, optionally, "activePresetName". I/O errors are ignored.
	 */
	public static synchronized void save() {
		ensureLoaded();
		JsonObject root = new JsonObject();
		root.add("styles", serializeStyleMap(STYLES));
		if (!activePresetName.isEmpty()) {
			root.addProperty("activePresetName", activePresetName);
		}
		try {
			Files.createDirectories(CONFIG_PATH.getParent());
			Files.writeString(CONFIG_PATH, GSON.toJson(root), StandardCharsets.UTF_8);
		} catch (IOException ignored) {
		}
	}

	/**
	 * Order matters: STYLES is filled with defaults first, so any section missing or malformed in
	 * the file keeps its default. A missing file or a non-object root is replaced with the
	 * defaults at once.
	 */
	private static synchronized void load() {
		STYLES.clear();
		for (DisplaySection section : DisplaySection.values()) {
			STYLES.put(section, defaultStyle(section));
		}

		if (!Files.exists(CONFIG_PATH)) {
			save();
			return;
		}

		try {
			String raw = Files.readString(CONFIG_PATH, StandardCharsets.UTF_8);
			JsonElement element = JsonParser.parseString(raw);
			if (!element.isJsonObject()) {
				save();
				return;
			}

			JsonObject root = element.getAsJsonObject();
			JsonObject stylesObj = root.has("styles") && root.get("styles").isJsonObject()
					? root.getAsJsonObject("styles")
					: new JsonObject();

			for (DisplaySection section : DisplaySection.values()) {
				String key = key(section);
				if (!stylesObj.has(key) || !stylesObj.get(key).isJsonObject()) continue;
				// Each stored section is parsed over that section's default, so keys absent from
				// the file keep their default values.
				PanelStyle parsed = parseStyle(stylesObj.getAsJsonObject(key), defaultStyle(section));
				STYLES.put(section, parsed);
			}

			// An absent, unknown or blank active id becomes the default built-in id.
			activePresetName = root.has("activePresetName")
					? normalizePresetReference(root.get("activePresetName").getAsString())
					: DEFAULT_ACTIVE_PRESET_ID;
			if (activePresetName.isEmpty()) {
				activePresetName = DEFAULT_ACTIVE_PRESET_ID;
			}

			JsonObject presetsObj = root.has("presets") && root.get("presets").isJsonObject()
					? root.getAsJsonObject("presets")
					: new JsonObject();
			boolean migratedLegacyPresets = false;

			// Slot files win over legacy entries: the old "presets" object in the config is used
			// only when preset1.json is missing or fails to read, and the migrated slot is then
			// written out as a file.
			preset1 = resolvePresetStyles(USER_PRESET_PREFIX + "preset1");
			if (preset1 == null) {
				preset1 = parsePresetMap(presetsObj, "preset1");
				if (preset1 != null) {
					writePresetFile("preset1", "preset1", "", preset1);
					migratedLegacyPresets = true;
				}
			}

			preset2 = resolvePresetStyles(USER_PRESET_PREFIX + "preset2");
			if (preset2 == null) {
				preset2 = parsePresetMap(presetsObj, "preset2");
				if (preset2 != null) {
					writePresetFile("preset2", "preset2", "", preset2);
					migratedLegacyPresets = true;
				}
			}
			// Rewriting the config after migration drops the legacy "presets" object, since save
			// does not write it.
			if (migratedLegacyPresets) save();
		} catch (Exception ignored) {
			for (DisplaySection section : DisplaySection.values()) {
				STYLES.put(section, defaultStyle(section));
			}
			preset1 = null;
			preset2 = null;
			activePresetName = DEFAULT_ACTIVE_PRESET_ID;
			save();
		}
	}

	/**
	 * Reads one legacy slot from the config's "presets" object. Returns null when the slot key is
	 * missing or not an object; otherwise returns a full five-section map with defaults for
	 * missing sections.
	 */
	private static EnumMap<DisplaySection, PanelStyle> parsePresetMap(JsonObject presetsObj, String key) {
		if (!presetsObj.has(key) || !presetsObj.get(key).isJsonObject()) return null;
		JsonObject presetObj = presetsObj.getAsJsonObject(key);
		EnumMap<DisplaySection, PanelStyle> map = new EnumMap<DisplaySection, PanelStyle>(DisplaySection.class);
		for (DisplaySection section : DisplaySection.values()) {
			String sectionKey = key(section);
			if (!presetObj.has(sectionKey) || !presetObj.get(sectionKey).isJsonObject()) {
				map.put(section, defaultStyle(section));
				continue;
			}
			map.put(section, parseStyle(presetObj.getAsJsonObject(sectionKey), defaultStyle(section)));
		}
		return map;
	}

	/**
	 * Accepts both layouts: sections under a "styles" object, or directly at the root. The display
	 * name falls back to the file name when "name" is absent or normalizes to empty. Any read or
	 * parse error yields null, which callers treat as no such preset.
	 */
	private static UserPresetFileData readUserPresetFile(Path path) {
		if (path == null || !Files.exists(path)) return null;
		try {
			JsonElement element = JsonParser.parseString(Files.readString(path, StandardCharsets.UTF_8));
			if (!element.isJsonObject()) return null;
			JsonObject root = element.getAsJsonObject();
			JsonObject presetObj = root.has("styles") && root.get("styles").isJsonObject()
					? root.getAsJsonObject("styles")
					: root;
			String fileName = stripJsonExtension(path.getFileName().toString());
			String presetName = normalizePresetName(root.has("name") ? root.get("name").getAsString() : fileName);
			String presetDescription = root.has("description") ? root.get("description").getAsString() : "";
			EnumMap<DisplaySection, PanelStyle> map = new EnumMap<DisplaySection, PanelStyle>(DisplaySection.class);
			for (DisplaySection section : DisplaySection.values()) {
				String sectionKey = key(section);
				if (!presetObj.has(sectionKey) || !presetObj.get(sectionKey).isJsonObject()) {
					map.put(section, defaultStyle(section));
					continue;
				}
				map.put(section, parseStyle(presetObj.getAsJsonObject(sectionKey), defaultStyle(section)));
			}
			return new UserPresetFileData(presetName.isEmpty() ? fileName : presetName, presetDescription, map);
		} catch (Exception ignored) {
			return null;
		}
	}

	/**
	 * Slot n is stored as the user preset file "preset<n>", with the same display name and an
	 * empty description.
	 */
	private static void writePresetFile(int slot, Map<DisplaySection, PanelStyle> preset) {
		writePresetFile("preset" + slot, "preset" + slot, "", preset);
	}

	/**
	 * The file name is used as given, so callers pass names that are already normalized; the
	 * display name is normalized again and the description trimmed. A null preset writes nothing.
	 * I/O errors are swallowed, so callers cannot tell whether the write happened.
	 */
	private static void writePresetFile(String fileName, String displayName, String description, Map<DisplaySection, PanelStyle> preset) {
		if (preset == null) return;
		JsonObject root = new JsonObject();
		root.addProperty("name", normalizePresetName(displayName));
		root.addProperty("description", description == null ? "" : description.trim());
		root.add("styles", serializeStyleMap(preset));
		try {
			Files.createDirectories(PRESET_ROOT);
			Files.writeString(userPresetPath(fileName), GSON.toJson(root), StandardCharsets.UTF_8);
		} catch (IOException ignored) {
		}
	}

	private static Path presetPath(int slot) {
		return userPresetPath("preset" + slot);
	}

	private static Path presetPath(String name) {
		return userPresetPath(name);
	}

	/**
	 * Maps a name to <PRESET_ROOT>/<name>.json. No case folding happens here, so whether lookups
	 * are case-sensitive depends on the file system.
	 */
	private static Path userPresetPath(String name) {
		return PRESET_ROOT.resolve(name + ".json");
	}

	/**
	 * Drops a trailing ".json" in any case; for example "Blue.JSON" gives "Blue".
	 */
	private static String stripJsonExtension(String fileName) {
		if (fileName.toLowerCase().endsWith(".json")) {
			return fileName.substring(0, fileName.length() - 5);
		}
		return fileName;
	}

	/**
	 * Ignores case, matching how preset ids are compared elsewhere.
	 */
	private static boolean containsPresetName(List<String> names, String candidate) {
		for (String name : names) {
			if (name.equalsIgnoreCase(candidate)) return true;
		}
		return false;
	}

	/**
	 * The prefix check is case-sensitive, so "User/x" is not a user id.
	 */
	private static boolean isUserPresetId(String presetId) {
		return presetId != null && presetId.startsWith(USER_PRESET_PREFIX);
	}

	/**
	 * Returns the normalized part after "user/", or "" for ids without that prefix.
	 */
	private static String userPresetNameFromId(String presetId) {
		if (!isUserPresetId(presetId)) return "";
		return normalizePresetName(presetId.substring(USER_PRESET_PREFIX.length()));
	}

	/**
	 * Turns any preset reference into an id. A "builtin/..." reference is kept as typed only if a
	 * definition matches it ignoring case; otherwise it becomes "". A "user/..." reference keeps
	 * its prefix with a normalized name. A bare name first tries "builtin/<name>" and returns that
	 * definition's own id, else becomes "user/<name>". Example: "Blue " with no built-in named
	 * blue gives "user/Blue".
	 */
	private static String normalizePresetReference(String rawPresetId) {
		if (rawPresetId == null) return "";
		String trimmed = rawPresetId.trim();
		if (trimmed.isEmpty()) return "";
		// Both prefix checks are case-sensitive. "Builtin/x" therefore takes the bare-name path,
		// where the slash becomes an underscore, and gives "user/Builtin_x" unless a built-in
		// matches "builtin/Builtin_x".
		if (trimmed.startsWith(BUILTIN_PRESET_PREFIX)) {
			return builtInPresetDefinition(trimmed) == null ? "" : trimmed;
		}
		if (trimmed.startsWith(USER_PRESET_PREFIX)) {
			String userName = normalizePresetName(trimmed.substring(USER_PRESET_PREFIX.length()));
			return userName.isEmpty() ? "" : USER_PRESET_PREFIX + userName;
		}
		BuiltInPresetDefinition builtIn = builtInPresetDefinition(BUILTIN_PRESET_PREFIX + normalizePresetName(trimmed));
		if (builtIn != null) {
			return builtIn.id();
		}
		String normalizedName = normalizePresetName(trimmed);
		return normalizedName.isEmpty() ? "" : USER_PRESET_PREFIX + normalizedName;
	}

	/**
	 * Linear search over the definitions, ignoring case; a null id matches nothing and returns
	 * null.
	 */
	private static BuiltInPresetDefinition builtInPresetDefinition(String presetId) {
		for (BuiltInPresetDefinition definition : BUILT_IN_PRESETS) {
			if (definition.id().equalsIgnoreCase(presetId)) {
				return definition;
			}
		}
		return null;
	}

	/**
	 * Built-in styles come from the supplier on each call, and user styles are reread from the
	 * file each time, so edits made on disk show up without reloading.
	 */
	private static EnumMap<DisplaySection, PanelStyle> resolvePresetStyles(String presetId) {
		if (presetId == null || presetId.isEmpty()) return null;
		BuiltInPresetDefinition builtIn = builtInPresetDefinition(presetId);
		if (builtIn != null) {
			return builtIn.stylesSupplier().get();
		}
		UserPresetFileData preset = readUserPresetFile(userPresetPath(userPresetNameFromId(presetId)));
		return preset == null ? null : preset.styles();
	}

	/**
	 * Writes all five sections whether or not the map contains them, substituting defaults for
	 * missing ones.
	 */
	private static JsonObject serializeStyleMap(Map<DisplaySection, PanelStyle> map) {
		JsonObject out = new JsonObject();
		for (DisplaySection section : DisplaySection.values()) {
			PanelStyle style = map.get(section);
			if (style == null) style = defaultStyle(section);
			out.add(key(section), styleToJson(section, style));
		}
		return out;
	}

	/**
	 * Starts from a copy of the fallback and overrides only keys that are present and convertible,
	 * so older files missing newer keys still load.
	 */
	private static PanelStyle parseStyle(JsonObject json, PanelStyle fallback) {
		PanelStyle style = fallback.copy();
		style.backgroundColor = readInt(json, "backgroundColor", style.backgroundColor);
		style.backgroundAlpha = readInt(json, "backgroundAlpha", style.backgroundAlpha);
		style.borderColor = readInt(json, "borderColor", style.borderColor);
		style.borderAlpha = readInt(json, "borderAlpha", style.borderAlpha);
		style.headerColor = readInt(json, "headerColor", style.headerColor);
		style.headerAlpha = readInt(json, "headerAlpha", style.headerAlpha);
		style.headerBorderColor = readInt(json, "headerBorderColor", style.headerBorderColor);
		style.headerBorderAlpha = readInt(json, "headerBorderAlpha", style.headerBorderAlpha);
		style.headerTextColor = readInt(json, "headerTextColor", style.headerTextColor);
		style.headerTextAlpha = readInt(json, "headerTextAlpha", style.headerTextAlpha);
		style.bodyTextColor = readInt(json, "bodyTextColor", style.bodyTextColor);
		style.bodyTextAlpha = readInt(json, "bodyTextAlpha", style.bodyTextAlpha);
		style.scrollbarTrackColor = readInt(json, "scrollbarTrackColor", style.scrollbarTrackColor);
		style.scrollbarTrackAlpha = readInt(json, "scrollbarTrackAlpha", style.scrollbarTrackAlpha);
		style.scrollbarThumbColor = readInt(json, "scrollbarThumbColor", style.scrollbarThumbColor);
		style.scrollbarThumbAlpha = readInt(json, "scrollbarThumbAlpha", style.scrollbarThumbAlpha);
		style.cornerColor = readInt(json, "cornerColor", style.cornerColor);
		style.cornerAlpha = readInt(json, "cornerAlpha", style.cornerAlpha);
		style.selectedElementColor = readInt(json, "selectedElementColor", style.selectedElementColor);
		style.selectedElementAlpha = readInt(json, "selectedElementAlpha", style.selectedElementAlpha);
		style.slotBackgroundColor = readInt(json, "slotBackgroundColor", style.slotBackgroundColor);
		style.slotBackgroundAlpha = readInt(json, "slotBackgroundAlpha", style.slotBackgroundAlpha);
		style.slotOuterBorderEnabled = readBoolean(json, "slotOuterBorderEnabled", style.slotOuterBorderEnabled);
		style.slotUnderlayEnabled = readBoolean(json, "slotUnderlayEnabled", style.slotUnderlayEnabled);
		style.slotInnerBorderEnabled = readBoolean(json, "slotInnerBorderEnabled", style.slotInnerBorderEnabled);
		style.slotBorderColor = readInt(json, "slotBorderColor", style.slotBorderColor);
		style.slotBorderAlpha = readInt(json, "slotBorderAlpha", style.slotBorderAlpha);
		style.slotUnderlayColor = readInt(json, "slotUnderlayColor", style.slotUnderlayColor);
		style.slotUnderlayAlpha = readInt(json, "slotUnderlayAlpha", style.slotUnderlayAlpha);
		style.slotInnerBorderColor = readInt(json, "slotInnerBorderColor", style.slotInnerBorderColor);
		style.slotInnerBorderAlpha = readInt(json, "slotInnerBorderAlpha", style.slotInnerBorderAlpha);
		style.controlButtonBorderColor = readInt(json, "controlButtonBorderColor", style.controlButtonBorderColor);
		style.controlButtonBorderAlpha = readInt(json, "controlButtonBorderAlpha", style.controlButtonBorderAlpha);
		style.outputSlotColor = readInt(json, "outputSlotColor", style.outputSlotColor);
		style.outputSlotAlpha = readInt(json, "outputSlotAlpha", style.outputSlotAlpha);
		style.accentUnderlayEnabled = readBoolean(json, "accentUnderlayEnabled", style.accentUnderlayEnabled);
		style.accentPulseEnabled = readBoolean(json, "accentPulseEnabled", style.accentPulseEnabled);
		style.fuelSlotColor = readInt(json, "fuelSlotColor", style.fuelSlotColor);
		style.fuelSlotAlpha = readInt(json, "fuelSlotAlpha", style.fuelSlotAlpha);
		style.craftArrowColor = readInt(json, "craftArrowColor", style.craftArrowColor);
		style.craftArrowAlpha = readInt(json, "craftArrowAlpha", style.craftArrowAlpha);
		// Reads the current key first, then the older "plusActive" keys, then the fallback's
		// value. Example: a file with only plusActiveColor set still sets plusColor from it.
		style.plusColor = readInt(json, "plusColor", readInt(json, "plusActiveColor", style.plusColor));
		style.plusAlpha = readInt(json, "plusAlpha", readInt(json, "plusActiveAlpha", style.plusAlpha));
		style.previewColor = readInt(json, "previewColor", style.previewColor);
		style.previewAlpha = readInt(json, "previewAlpha", style.previewAlpha);
		style.previewBackgroundColor = readInt(json, "previewBackgroundColor", style.previewBackgroundColor);
		style.previewBackgroundAlpha = readInt(json, "previewBackgroundAlpha", style.previewBackgroundAlpha);
		style.selectionColor = readInt(json, "selectionColor", style.selectionColor);
		style.selectionAlpha = readInt(json, "selectionAlpha", style.selectionAlpha);
		style.selectionBackgroundColor = readInt(json, "selectionBackgroundColor", style.selectionBackgroundColor);
		style.selectionBackgroundAlpha = readInt(json, "selectionBackgroundAlpha", style.selectionBackgroundAlpha);
		style.inputFieldColor = readInt(json, "inputFieldColor", style.inputFieldColor);
		style.inputFieldAlpha = readInt(json, "inputFieldAlpha", style.inputFieldAlpha);
		style.inputFieldBackgroundColor = readInt(json, "inputFieldBackgroundColor", style.inputFieldBackgroundColor);
		style.inputFieldBackgroundAlpha = readInt(json, "inputFieldBackgroundAlpha", style.inputFieldBackgroundAlpha);
		style.inputFieldTextColor = readInt(json, "inputFieldTextColor", style.inputFieldTextColor);
		style.inputFieldTextAlpha = readInt(json, "inputFieldTextAlpha", style.inputFieldTextAlpha);
		// These fields default to other fields of this same style rather than to their own
		// fallback values. Every section except UNIVERSAL omits them when written, so those
		// sections derive them on load: enchantment inactive from body text, and enchantment
		// active and anvil level text from the craft arrow.
		style.enchantmentInactiveColor = readInt(json, "enchantmentInactiveColor", style.bodyTextColor);
		style.enchantmentInactiveAlpha = readInt(json, "enchantmentInactiveAlpha", style.bodyTextAlpha);
		style.enchantmentActiveColor = readInt(json, "enchantmentActiveColor", style.craftArrowColor);
		style.enchantmentActiveAlpha = readInt(json, "enchantmentActiveAlpha", style.craftArrowAlpha);
		style.anvilLevelTextColor = readInt(json, "anvilLevelTextColor", style.craftArrowColor);
		style.anvilLevelTextAlpha = readInt(json, "anvilLevelTextAlpha", style.craftArrowAlpha);
		style.grindstoneSideColor = readInt(json, "grindstoneSideColor", style.grindstoneSideColor);
		style.grindstoneSideAlpha = readInt(json, "grindstoneSideAlpha", style.grindstoneSideAlpha);
		// Without a stored fill key, the fill is derived by blending the background toward the
		// grindstone side color at ratio 0.34, then split into a 24-bit color and an alpha byte.
		// The beacon fills below follow the same pattern with their own ratios.
		int legacyGrindstoneFill = legacyUtilityFillArgb(style.backgroundColor, style.backgroundAlpha, style.grindstoneSideColor, style.grindstoneSideAlpha, 0.34f);
		// Example of the split: a blended value 0xFF570000 gives the color 0x570000 from the low
		// 24 bits and the alpha 255 from the top byte.
		style.grindstoneSideFillColor = readInt(json, "grindstoneSideFillColor", legacyGrindstoneFill & 0x00FFFFFF);
		style.grindstoneSideFillAlpha = readInt(json, "grindstoneSideFillAlpha", (legacyGrindstoneFill >>> 24) & 0xFF);
		style.beaconPrimaryColor = readInt(json, "beaconPrimaryColor", style.beaconPrimaryColor);
		style.beaconPrimaryAlpha = readInt(json, "beaconPrimaryAlpha", style.beaconPrimaryAlpha);
		int legacyBeaconPrimaryFill = legacyUtilityFillArgb(style.backgroundColor, style.backgroundAlpha, style.beaconPrimaryColor, style.beaconPrimaryAlpha, 0.35f);
		style.beaconPrimaryFillColor = readInt(json, "beaconPrimaryFillColor", legacyBeaconPrimaryFill & 0x00FFFFFF);
		style.beaconPrimaryFillAlpha = readInt(json, "beaconPrimaryFillAlpha", (legacyBeaconPrimaryFill >>> 24) & 0xFF);
		style.beaconPrimaryTextColor = readInt(json, "beaconPrimaryTextColor", style.beaconPrimaryTextColor);
		style.beaconPrimaryTextAlpha = readInt(json, "beaconPrimaryTextAlpha", style.beaconPrimaryTextAlpha);
		style.beaconSecondaryColor = readInt(json, "beaconSecondaryColor", style.beaconSecondaryColor);
		style.beaconSecondaryAlpha = readInt(json, "beaconSecondaryAlpha", style.beaconSecondaryAlpha);
		int legacyBeaconSecondaryFill = legacyUtilityFillArgb(style.backgroundColor, style.backgroundAlpha, style.beaconSecondaryColor, style.beaconSecondaryAlpha, 0.26f);
		style.beaconSecondaryFillColor = readInt(json, "beaconSecondaryFillColor", legacyBeaconSecondaryFill & 0x00FFFFFF);
		style.beaconSecondaryFillAlpha = readInt(json, "beaconSecondaryFillAlpha", (legacyBeaconSecondaryFill >>> 24) & 0xFF);
		style.beaconSecondaryTextColor = readInt(json, "beaconSecondaryTextColor", style.beaconSecondaryTextColor);
		style.beaconSecondaryTextAlpha = readInt(json, "beaconSecondaryTextAlpha", style.beaconSecondaryTextAlpha);
		style.beaconResourceColor = readInt(json, "beaconResourceColor", style.beaconResourceColor);
		style.beaconResourceAlpha = readInt(json, "beaconResourceAlpha", style.beaconResourceAlpha);
		int legacyBeaconResourceFill = legacyUtilityFillArgb(style.backgroundColor, style.backgroundAlpha, style.beaconResourceColor, style.beaconResourceAlpha, 0.28f);
		style.beaconResourceFillColor = readInt(json, "beaconResourceFillColor", legacyBeaconResourceFill & 0x00FFFFFF);
		style.beaconResourceFillAlpha = readInt(json, "beaconResourceFillAlpha", (legacyBeaconResourceFill >>> 24) & 0xFF);
		style.merchantNameColor = readInt(json, "merchantNameColor", style.merchantNameColor);
		style.merchantNameAlpha = readInt(json, "merchantNameAlpha", style.merchantNameAlpha);
		style.merchantSeparatorColor = readInt(json, "merchantSeparatorColor", style.merchantSeparatorColor);
		style.merchantSeparatorAlpha = readInt(json, "merchantSeparatorAlpha", style.merchantSeparatorAlpha);
		style.merchantLevelColor = readInt(json, "merchantLevelColor", style.merchantLevelColor);
		style.merchantLevelAlpha = readInt(json, "merchantLevelAlpha", style.merchantLevelAlpha);
		style.furnaceProgressColor = readInt(json, "furnaceProgressColor", style.furnaceProgressColor);
		style.furnaceProgressAlpha = readInt(json, "furnaceProgressAlpha", style.furnaceProgressAlpha);
		style.furnaceProgressBackgroundColor = readInt(json, "furnaceProgressBackgroundColor", style.furnaceProgressBackgroundColor);
		style.furnaceProgressBackgroundAlpha = readInt(json, "furnaceProgressBackgroundAlpha", style.furnaceProgressBackgroundAlpha);
		style.furnaceFuelProgressColor = readInt(json, "furnaceFuelProgressColor", style.furnaceFuelProgressColor);
		style.furnaceFuelProgressAlpha = readInt(json, "furnaceFuelProgressAlpha", style.furnaceFuelProgressAlpha);
		style.furnaceFuelProgressBackgroundColor = readInt(json, "furnaceFuelProgressBackgroundColor", style.furnaceFuelProgressBackgroundColor);
		style.furnaceFuelProgressBackgroundAlpha = readInt(json, "furnaceFuelProgressBackgroundAlpha", style.furnaceFuelProgressBackgroundAlpha);
		style.brewingProgressColor = readInt(json, "brewingProgressColor", style.brewingProgressColor);
		style.brewingProgressAlpha = readInt(json, "brewingProgressAlpha", style.brewingProgressAlpha);
		style.brewingProgressBackgroundColor = readInt(json, "brewingProgressBackgroundColor", style.brewingProgressBackgroundColor);
		style.brewingProgressBackgroundAlpha = readInt(json, "brewingProgressBackgroundAlpha", style.brewingProgressBackgroundAlpha);
		// Alphas are clamped to 0..255 after all reads, so out-of-range numbers in a file are
		// pulled into range; colors are left as read.
		style.backgroundAlpha = PanelStyle.clamp(style.backgroundAlpha, 0, 255);
		style.borderAlpha = PanelStyle.clamp(style.borderAlpha, 0, 255);
		style.headerAlpha = PanelStyle.clamp(style.headerAlpha, 0, 255);
		style.headerBorderAlpha = PanelStyle.clamp(style.headerBorderAlpha, 0, 255);
		style.headerTextAlpha = PanelStyle.clamp(style.headerTextAlpha, 0, 255);
		style.bodyTextAlpha = PanelStyle.clamp(style.bodyTextAlpha, 0, 255);
		style.scrollbarTrackAlpha = PanelStyle.clamp(style.scrollbarTrackAlpha, 0, 255);
		style.scrollbarThumbAlpha = PanelStyle.clamp(style.scrollbarThumbAlpha, 0, 255);
		style.cornerAlpha = PanelStyle.clamp(style.cornerAlpha, 0, 255);
		style.selectedElementAlpha = PanelStyle.clamp(style.selectedElementAlpha, 0, 255);
		style.slotBackgroundAlpha = PanelStyle.clamp(style.slotBackgroundAlpha, 0, 255);
		style.slotBorderAlpha = PanelStyle.clamp(style.slotBorderAlpha, 0, 255);
		style.slotUnderlayAlpha = PanelStyle.clamp(style.slotUnderlayAlpha, 0, 255);
		style.slotInnerBorderAlpha = PanelStyle.clamp(style.slotInnerBorderAlpha, 0, 255);
		style.controlButtonBorderAlpha = PanelStyle.clamp(style.controlButtonBorderAlpha, 0, 255);
		style.outputSlotAlpha = PanelStyle.clamp(style.outputSlotAlpha, 0, 255);
		style.fuelSlotAlpha = PanelStyle.clamp(style.fuelSlotAlpha, 0, 255);
		style.craftArrowAlpha = PanelStyle.clamp(style.craftArrowAlpha, 0, 255);
		style.plusAlpha = PanelStyle.clamp(style.plusAlpha, 0, 255);
		style.previewAlpha = PanelStyle.clamp(style.previewAlpha, 0, 255);
		style.previewBackgroundAlpha = PanelStyle.clamp(style.previewBackgroundAlpha, 0, 255);
		style.selectionAlpha = PanelStyle.clamp(style.selectionAlpha, 0, 255);
		style.selectionBackgroundAlpha = PanelStyle.clamp(style.selectionBackgroundAlpha, 0, 255);
		style.inputFieldAlpha = PanelStyle.clamp(style.inputFieldAlpha, 0, 255);
		style.inputFieldBackgroundAlpha = PanelStyle.clamp(style.inputFieldBackgroundAlpha, 0, 255);
		style.inputFieldTextAlpha = PanelStyle.clamp(style.inputFieldTextAlpha, 0, 255);
		style.enchantmentInactiveAlpha = PanelStyle.clamp(style.enchantmentInactiveAlpha, 0, 255);
		style.enchantmentActiveAlpha = PanelStyle.clamp(style.enchantmentActiveAlpha, 0, 255);
		style.anvilLevelTextAlpha = PanelStyle.clamp(style.anvilLevelTextAlpha, 0, 255);
		style.grindstoneSideAlpha = PanelStyle.clamp(style.grindstoneSideAlpha, 0, 255);
		style.grindstoneSideFillAlpha = PanelStyle.clamp(style.grindstoneSideFillAlpha, 0, 255);
		style.beaconPrimaryAlpha = PanelStyle.clamp(style.beaconPrimaryAlpha, 0, 255);
		style.beaconPrimaryFillAlpha = PanelStyle.clamp(style.beaconPrimaryFillAlpha, 0, 255);
		style.beaconPrimaryTextAlpha = PanelStyle.clamp(style.beaconPrimaryTextAlpha, 0, 255);
		style.beaconSecondaryAlpha = PanelStyle.clamp(style.beaconSecondaryAlpha, 0, 255);
		style.beaconSecondaryFillAlpha = PanelStyle.clamp(style.beaconSecondaryFillAlpha, 0, 255);
		style.beaconSecondaryTextAlpha = PanelStyle.clamp(style.beaconSecondaryTextAlpha, 0, 255);
		style.beaconResourceAlpha = PanelStyle.clamp(style.beaconResourceAlpha, 0, 255);
		style.beaconResourceFillAlpha = PanelStyle.clamp(style.beaconResourceFillAlpha, 0, 255);
		style.merchantNameAlpha = PanelStyle.clamp(style.merchantNameAlpha, 0, 255);
		style.merchantSeparatorAlpha = PanelStyle.clamp(style.merchantSeparatorAlpha, 0, 255);
		style.merchantLevelAlpha = PanelStyle.clamp(style.merchantLevelAlpha, 0, 255);
		style.furnaceProgressAlpha = PanelStyle.clamp(style.furnaceProgressAlpha, 0, 255);
		style.furnaceProgressBackgroundAlpha = PanelStyle.clamp(style.furnaceProgressBackgroundAlpha, 0, 255);
		style.furnaceFuelProgressAlpha = PanelStyle.clamp(style.furnaceFuelProgressAlpha, 0, 255);
		style.furnaceFuelProgressBackgroundAlpha = PanelStyle.clamp(style.furnaceFuelProgressBackgroundAlpha, 0, 255);
		style.brewingProgressAlpha = PanelStyle.clamp(style.brewingProgressAlpha, 0, 255);
		style.brewingProgressBackgroundAlpha = PanelStyle.clamp(style.brewingProgressBackgroundAlpha, 0, 255);
		return style;
	}

	/**
	 * Writes only the fields each section uses: PLAYER, BACKPACK/ACCESSORIES and CRAFTING get
	 * small subsets, while UNIVERSAL gets the full set. Because parseStyle falls back for missing
	 * keys, a field not written here is restored on the next load from the section default, or
	 * derived, rather than from its in-memory value.
	 */
	private static JsonObject styleToJson(DisplaySection section, PanelStyle style) {
		JsonObject json = new JsonObject();
		switch (section) {
			case PLAYER -> {
				addColorAlpha(json, "background", style.backgroundColor, style.backgroundAlpha);
				addColorAlpha(json, "border", style.borderColor, style.borderAlpha);
				addColorAlpha(json, "header", style.headerColor, style.headerAlpha);
				addColorAlpha(json, "headerBorder", style.headerBorderColor, style.headerBorderAlpha);
				addColorAlpha(json, "headerText", style.headerTextColor, style.headerTextAlpha);
				addColorAlpha(json, "controlButtonBorder", style.controlButtonBorderColor, style.controlButtonBorderAlpha);
				addSlotStyle(json, style);
			}
			case BACKPACK, ACCESSORIES -> {
				addColorAlpha(json, "background", style.backgroundColor, style.backgroundAlpha);
				addColorAlpha(json, "border", style.borderColor, style.borderAlpha);
				addColorAlpha(json, "header", style.headerColor, style.headerAlpha);
				addColorAlpha(json, "headerBorder", style.headerBorderColor, style.headerBorderAlpha);
				addColorAlpha(json, "headerText", style.headerTextColor, style.headerTextAlpha);
				addColorAlpha(json, "scrollbarTrack", style.scrollbarTrackColor, style.scrollbarTrackAlpha);
				addColorAlpha(json, "scrollbarThumb", style.scrollbarThumbColor, style.scrollbarThumbAlpha);
				addSlotStyle(json, style);
			}
			case CRAFTING -> {
				addColorAlpha(json, "background", style.backgroundColor, style.backgroundAlpha);
				addColorAlpha(json, "border", style.borderColor, style.borderAlpha);
				addSlotStyle(json, style);
				addColorAlpha(json, "outputSlot", style.outputSlotColor, style.outputSlotAlpha);
				addColorAlpha(json, "craftArrow", style.craftArrowColor, style.craftArrowAlpha);
			}
			case UNIVERSAL -> {
				addColorAlpha(json, "background", style.backgroundColor, style.backgroundAlpha);
				addColorAlpha(json, "border", style.borderColor, style.borderAlpha);
				addColorAlpha(json, "header", style.headerColor, style.headerAlpha);
				addColorAlpha(json, "headerBorder", style.headerBorderColor, style.headerBorderAlpha);
				addColorAlpha(json, "headerText", style.headerTextColor, style.headerTextAlpha);
				addColorAlpha(json, "bodyText", style.bodyTextColor, style.bodyTextAlpha);
				addColorAlpha(json, "corner", style.cornerColor, style.cornerAlpha);
				addColorAlpha(json, "selectedElement", style.selectedElementColor, style.selectedElementAlpha);
				addColorAlpha(json, "preview", style.previewColor, style.previewAlpha);
				addColorAlpha(json, "previewBackground", style.previewBackgroundColor, style.previewBackgroundAlpha);
				addColorAlpha(json, "selection", style.selectionColor, style.selectionAlpha);
				addColorAlpha(json, "selectionBackground", style.selectionBackgroundColor, style.selectionBackgroundAlpha);
				addColorAlpha(json, "inputField", style.inputFieldColor, style.inputFieldAlpha);
				addColorAlpha(json, "inputFieldBackground", style.inputFieldBackgroundColor, style.inputFieldBackgroundAlpha);
				addColorAlpha(json, "inputFieldText", style.inputFieldTextColor, style.inputFieldTextAlpha);
				addColorAlpha(json, "enchantmentInactive", style.enchantmentInactiveColor, style.enchantmentInactiveAlpha);
				addColorAlpha(json, "enchantmentActive", style.enchantmentActiveColor, style.enchantmentActiveAlpha);
				addColorAlpha(json, "anvilLevelText", style.anvilLevelTextColor, style.anvilLevelTextAlpha);
				addColorAlpha(json, "scrollbarTrack", style.scrollbarTrackColor, style.scrollbarTrackAlpha);
				addColorAlpha(json, "scrollbarThumb", style.scrollbarThumbColor, style.scrollbarThumbAlpha);
				addSlotStyle(json, style);
				addColorAlpha(json, "outputSlot", style.outputSlotColor, style.outputSlotAlpha);
				addColorAlpha(json, "fuelSlot", style.fuelSlotColor, style.fuelSlotAlpha);
				addColorAlpha(json, "craftArrow", style.craftArrowColor, style.craftArrowAlpha);
				addColorAlpha(json, "plus", style.plusColor, style.plusAlpha);
				addColorAlpha(json, "grindstoneSide", style.grindstoneSideColor, style.grindstoneSideAlpha);
				addColorAlpha(json, "grindstoneSideFill", style.grindstoneSideFillColor, style.grindstoneSideFillAlpha);
				addColorAlpha(json, "beaconPrimary", style.beaconPrimaryColor, style.beaconPrimaryAlpha);
				addColorAlpha(json, "beaconPrimaryFill", style.beaconPrimaryFillColor, style.beaconPrimaryFillAlpha);
				addColorAlpha(json, "beaconPrimaryText", style.beaconPrimaryTextColor, style.beaconPrimaryTextAlpha);
				addColorAlpha(json, "beaconSecondary", style.beaconSecondaryColor, style.beaconSecondaryAlpha);
				addColorAlpha(json, "beaconSecondaryFill", style.beaconSecondaryFillColor, style.beaconSecondaryFillAlpha);
				addColorAlpha(json, "beaconSecondaryText", style.beaconSecondaryTextColor, style.beaconSecondaryTextAlpha);
				addColorAlpha(json, "beaconResource", style.beaconResourceColor, style.beaconResourceAlpha);
				addColorAlpha(json, "beaconResourceFill", style.beaconResourceFillColor, style.beaconResourceFillAlpha);
				addColorAlpha(json, "merchantName", style.merchantNameColor, style.merchantNameAlpha);
				addColorAlpha(json, "merchantSeparator", style.merchantSeparatorColor, style.merchantSeparatorAlpha);
				addColorAlpha(json, "merchantLevel", style.merchantLevelColor, style.merchantLevelAlpha);
				addColorAlpha(json, "furnaceProgress", style.furnaceProgressColor, style.furnaceProgressAlpha);
				addColorAlpha(json, "furnaceProgressBackground", style.furnaceProgressBackgroundColor, style.furnaceProgressBackgroundAlpha);
				addColorAlpha(json, "furnaceFuelProgress", style.furnaceFuelProgressColor, style.furnaceFuelProgressAlpha);
				addColorAlpha(json, "furnaceFuelProgressBackground", style.furnaceFuelProgressBackgroundColor, style.furnaceFuelProgressBackgroundAlpha);
				addColorAlpha(json, "brewingProgress", style.brewingProgressColor, style.brewingProgressAlpha);
				addColorAlpha(json, "brewingProgressBackground", style.brewingProgressBackgroundColor, style.brewingProgressBackgroundAlpha);
			}
			default -> {
			}
		}
		return json;
	}

	/**
	 * Slot fields and accent flags, written by every section.
	 */
	private static void addSlotStyle(JsonObject json, PanelStyle style) {
		addColorAlpha(json, "slotBackground", style.slotBackgroundColor, style.slotBackgroundAlpha);
		json.addProperty("slotOuterBorderEnabled", style.slotOuterBorderEnabled);
		json.addProperty("slotUnderlayEnabled", style.slotUnderlayEnabled);
		json.addProperty("slotInnerBorderEnabled", style.slotInnerBorderEnabled);
		addColorAlpha(json, "slotBorder", style.slotBorderColor, style.slotBorderAlpha);
		addColorAlpha(json, "slotUnderlay", style.slotUnderlayColor, style.slotUnderlayAlpha);
		addColorAlpha(json, "slotInnerBorder", style.slotInnerBorderColor, style.slotInnerBorderAlpha);
		json.addProperty("accentUnderlayEnabled", style.accentUnderlayEnabled);
		json.addProperty("accentPulseEnabled", style.accentPulseEnabled);
	}

	/**
	 * Produces key pairs such as "backgroundColor"/"backgroundAlpha", which match the names
	 * parseStyle reads.
	 */
	private static void addColorAlpha(JsonObject json, String baseKey, int color, int alpha) {
		json.addProperty(baseKey + "Color", color);
		json.addProperty(baseKey + "Alpha", alpha);
	}

	/**
	 * JSON section keys; "accessories" here differs from the "accessory" panel id handled by
	 * sectionFromPanelId.
	 */
	private static String key(DisplaySection section) {
		return switch (section) {
			case PLAYER -> "player";
			case CRAFTING -> "crafting";
			case ACCESSORIES -> "accessories";
			case BACKPACK -> "backpack";
			case UNIVERSAL -> "universal";
		};
	}

	/**
	 * Packs both colors with their alphas through PanelStyle.argb and blends from the background
	 * toward the accent by ratio.
	 */
	private static int legacyUtilityFillArgb(int backgroundColor, int backgroundAlpha, int accentColor, int accentAlpha, float ratio) {
		return blendArgb(
				PanelStyle.argb(backgroundColor, backgroundAlpha),
				PanelStyle.argb(accentColor, accentAlpha),
				ratio
		);
	}

	/**
	 * Interpolates each 8-bit channel linearly, with ratio clamped to 0..1 and each channel
	 * rounded. Example: from 0x80102030 to 0xFF304050 at 0.5, alpha is 128+127*0.5=191.5, rounding
	 * to 192; red is 16+32*0.5=32; green is 48 and blue 64, giving 0xC0203040.
	 */
	private static int blendArgb(int fromArgb, int toArgb, float ratio) {
		float clamped = Math.max(0.0f, Math.min(1.0f, ratio));
		int a = Math.round(((fromArgb >>> 24) & 0xFF) + (((toArgb >>> 24) & 0xFF) - ((fromArgb >>> 24) & 0xFF)) * clamped);
		int r = Math.round(((fromArgb >>> 16) & 0xFF) + (((toArgb >>> 16) & 0xFF) - ((fromArgb >>> 16) & 0xFF)) * clamped);
		int g = Math.round(((fromArgb >>> 8) & 0xFF) + (((toArgb >>> 8) & 0xFF) - ((fromArgb >>> 8) & 0xFF)) * clamped);
		int b = Math.round((fromArgb & 0xFF) + ((toArgb & 0xFF) - (fromArgb & 0xFF)) * clamped);
		// An alpha of 128 or more in the top byte makes the int negative; callers extract the
		// parts with unsigned shifts and masks, so the sign does not affect them.
		return (a << 24) | (r << 16) | (g << 8) | b;
	}

	/**
	 * Missing keys, and values Gson cannot turn into an int such as objects, arrays or JSON null,
	 * give the fallback instead of failing the whole parse.
	 */
	private static int readInt(JsonObject json, String key, int fallback) {
		if (!json.has(key)) return fallback;
		try {
			return json.get(key).getAsInt();
		} catch (Exception ignored) {
			return fallback;
		}
	}

	/**
	 * Missing keys, and values Gson cannot turn into a boolean, give the fallback instead of
	 * failing the whole parse.
	 */
	private static boolean readBoolean(JsonObject json, String key, boolean fallback) {
		if (!json.has(key)) return fallback;
		try {
			return json.get(key).getAsBoolean();
		} catch (Exception ignored) {
			return fallback;
		}
	}

	/**
	 * Returns all five sections, copying present styles and filling absent ones with defaults, so
	 * edits to the result do not reach the source map's style objects.
	 */
	private static EnumMap<DisplaySection, PanelStyle> deepCopy(Map<DisplaySection, PanelStyle> source) {
		EnumMap<DisplaySection, PanelStyle> copy = new EnumMap<DisplaySection, PanelStyle>(DisplaySection.class);
		for (DisplaySection section : DisplaySection.values()) {
			PanelStyle style = source.get(section);
			copy.put(section, style == null ? defaultStyle(section) : style.copy());
		}
		return copy;
	}

	/**
	 * Single source of section defaults, used for fill-ins when loading, resetting, copying and
	 * parsing.
	 */
	private static PanelStyle defaultStyle(DisplaySection section) {
		return BuiltInDisplayPresets.defaultStyle(section);
	}

	/**
	 * Parsed contents of one user preset file: its display name, description and a full
	 * five-section map.
	 */
	private record UserPresetFileData(
			String name,
			String description,
			EnumMap<DisplaySection, PanelStyle> styles
	) {
	}

	/**
	 * Package-private definition of one built-in preset. Its supplier is invoked each time the
	 * preset is resolved for applying, duplicating or snapshotting.
	 */
	record BuiltInPresetDefinition(
			String id,
			String fallbackName,
			String fallbackDescription,
			String translationKey,
			String badgeTranslationKey,
			Supplier<EnumMap<DisplaySection, PanelStyle>> stylesSupplier
	) {
	}
}
