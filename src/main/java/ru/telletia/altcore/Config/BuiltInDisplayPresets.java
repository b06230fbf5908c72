/*
 * Supplies a fixed catalogue of built-in panel presets and builds each preset's per-section
 * PanelStyle values on demand. all() returns twelve definitions in a fixed order. Each definition
 * pairs an id, display text and key strings with a method reference that later produces that
 * preset's styles. Those *Styles methods and defaultStyle go through styleFor, which picks an
 * apply method by preset id. buildStyle then hands that apply method a new PanelStyle to fill for
 * one DisplaySection. Nothing is cached or shared between calls, so every request allocates fresh
 * PanelStyle objects, and callers may change what they receive without affecting any later result.
 */
package ru.telletia.altcore.Config;

import java.util.EnumMap;
import java.util.List;

/**
 * Package-private, final holder of static data and builders. The only entry points are all(), the
 * twelve *Styles methods and defaultStyle; everything from stylesFor down is private plumbing that
 * turns an id and a section into a filled PanelStyle.
 */
final class BuiltInDisplayPresets {
	/**
	 * Badge key passed as the fifth constructor argument of the first ten definitions in all(). It
	 * is one shared constant, so changing it relabels all ten at once.
	 */
	private static final String MOD_BADGE_KEY = "gui.altcore.config.presets.builtin_badge";
	/**
	 * Badge key given only to the ARONIT_DRT_ID and MYXA_B_LLIOKE_DRT_ID definitions. Those two
	 * are the only entries in all() whose badge key differs from MOD_BADGE_KEY.
	 */
	private static final String DR_TEAM_BADGE_KEY = "gui.altcore.config.presets.dr_team_badge";

	/**
	 * These three ids are constants because each appears both as a definition id in all() and as a
	 * case label in styleFor. A String switch label must be a compile-time constant, so these
	 * fields have to stay static final with literal initialisers, or styleFor stops compiling. The
	 * other nine ids are written out as literals in all(), in their *Styles method and in
	 * styleFor, and every copy must be edited together.
	 */
	static final String ALTCORE_DEFAULT_ID = "builtin/altcore_default";
	/**
	 * Used by all(), aronitDrtStyles and styleFor. Keeping the id in one constant means those
	 * three uses cannot disagree, unlike the ids written out as literals.
	 */
	static final String ARONIT_DRT_ID = "builtin/bluefinch_drt";
	/**
	 * Shared by all(), myXaBLLIoKeDrtStyles and styleFor in the same way as ARONIT_DRT_ID. The
	 * string value, not the field name, is what styleFor matches.
	 */
	static final String MYXA_B_LLIOKE_DRT_ID = "builtin/quietfern_drt";

	/**
	 * The only constructor is private and nothing here calls it, so no instance is ever created.
	 * All state lives in literals inside the static methods.
	 */
	private BuiltInDisplayPresets() {
	}

	/**
	 * Builds a new list on every call; nothing is kept between calls. The constructor arguments
	 * are, in order: the id, a display name, a description, a gui.altcore key string, a badge key,
	 * and a no-argument method reference returning an EnumMap of styles. The reference is stored,
	 * not invoked, so building this list creates no PanelStyle at all. List.of keeps the order
	 * written here, rejects null elements and returns a list that throws if anyone tries to modify
	 * it.
	 */
	static List<DisplayStyleConfig.BuiltInPresetDefinition> all() {
		// all() does not check that ids are unique or that they match styleFor. Each id here
		// should equal the literal its *Styles method passes to stylesFor. If only this copy
		// changes, the definition's id and the preset that is built drift apart silently. If only
		// the *Styles literal changes, styleFor throws IllegalArgumentException when the styles
		// are first requested.
		return List.of(
				new DisplayStyleConfig.BuiltInPresetDefinition(
						ALTCORE_DEFAULT_ID,
						"AltCore Default",
						"Built-in preset with the standard AltCore visual style.",
						"gui.altcore.config.presets.builtin.altcore_default",
						MOD_BADGE_KEY,
						BuiltInDisplayPresets::altCoreDefaultStyles),
				new DisplayStyleConfig.BuiltInPresetDefinition(
						"builtin/obsidian",
						"Obsidian",
						"A dark preset with an obsidian and amber palette.",
						"gui.altcore.config.presets.builtin.obsidian",
						MOD_BADGE_KEY,
						BuiltInDisplayPresets::obsidianStyles),
				new DisplayStyleConfig.BuiltInPresetDefinition(
						"builtin/ocean_temple",
						"Ocean Temple",
						"A bright preset with an ocean monument palette.",
						"gui.altcore.config.presets.builtin.ocean_temple",
						MOD_BADGE_KEY,
						BuiltInDisplayPresets::oceanTempleStyles),
				new DisplayStyleConfig.BuiltInPresetDefinition(
						"builtin/industrial_steel",
						"Industrial Steel",
						"A cold preset with a steel palette.",
						"gui.altcore.config.presets.builtin.industrial_steel",
						MOD_BADGE_KEY,
						BuiltInDisplayPresets::industrialSteelStyles),
				new DisplayStyleConfig.BuiltInPresetDefinition(
						"builtin/parchment",
						"Parchment",
						"A light preset with a parchment palette.",
						"gui.altcore.config.presets.builtin.parchment",
						MOD_BADGE_KEY,
						BuiltInDisplayPresets::parchmentStyles),
				new DisplayStyleConfig.BuiltInPresetDefinition(
						"builtin/amethyst_crystal",
						"Amethyst Crystal",
						"A cool preset with an amethyst palette.",
						"gui.altcore.config.presets.builtin.amethyst_crystal",
						MOD_BADGE_KEY,
						BuiltInDisplayPresets::amethystCrystalStyles),
				new DisplayStyleConfig.BuiltInPresetDefinition(
						"builtin/copper",
						"Copper",
						"A warm preset with a copper palette.",
						"gui.altcore.config.presets.builtin.copper",
						MOD_BADGE_KEY,
						BuiltInDisplayPresets::copperStyles),
				new DisplayStyleConfig.BuiltInPresetDefinition(
						"builtin/nether_workshop",
						"Nether Workshop",
						"A dark preset with a Nether palette.",
						"gui.altcore.config.presets.builtin.nether_workshop",
						MOD_BADGE_KEY,
						BuiltInDisplayPresets::netherWorkshopStyles),
				new DisplayStyleConfig.BuiltInPresetDefinition(
						"builtin/end_library",
						"End Library",
						"A soft preset with an End palette.",
						"gui.altcore.config.presets.builtin.end_library",
						MOD_BADGE_KEY,
						BuiltInDisplayPresets::endLibraryStyles),
				new DisplayStyleConfig.BuiltInPresetDefinition(
						"builtin/gold",
						"Gold",
						"A warm preset with a gold palette.",
						"gui.altcore.config.presets.builtin.gold",
						MOD_BADGE_KEY,
						BuiltInDisplayPresets::goldStyles),
				new DisplayStyleConfig.BuiltInPresetDefinition(
						ARONIT_DRT_ID,
						"Bluefinch (DRT)",
						"Preset created by a member of the Divinity Revolution Team.",
						"gui.altcore.config.presets.builtin.bluefinch_drt",
						DR_TEAM_BADGE_KEY,
						BuiltInDisplayPresets::aronitDrtStyles),
				new DisplayStyleConfig.BuiltInPresetDefinition(
						MYXA_B_LLIOKE_DRT_ID,
						"Quietfern (DRT)",
						"Preset created by a member of the Divinity Revolution Team.",
						"gui.altcore.config.presets.builtin.quietfern_drt",
						DR_TEAM_BADGE_KEY,
						BuiltInDisplayPresets::myXaBLLIoKeDrtStyles));
	}

	/**
	 * Each of these twelve no-argument methods exists so that all() can store it as a method
	 * reference. Each call goes through stylesFor and returns a brand-new EnumMap whose PanelStyle
	 * values belong to that call alone. Two calls for the same preset therefore give equal-valued
	 * but separate objects.
	 */
	static EnumMap<DisplayStyleConfig.DisplaySection, PanelStyle> altCoreDefaultStyles() {
		// Uses the constant rather than a literal, so this call, defaultStyle and the styleFor
		// case always agree on the id.
		return stylesFor(ALTCORE_DEFAULT_ID);
	}

	/**
	 * The literal here must stay identical to the Obsidian entry in all() and to its case label in
	 * styleFor. A typo in this copy alone makes every call throw IllegalArgumentException.
	 */
	static EnumMap<DisplayStyleConfig.DisplaySection, PanelStyle> obsidianStyles() {
		return stylesFor("builtin/obsidian");
	}

	/**
	 * Same rule as the other literal-based builders: this string, the Ocean Temple id in all() and
	 * the styleFor case form one id written three times.
	 */
	static EnumMap<DisplayStyleConfig.DisplaySection, PanelStyle> oceanTempleStyles() {
		return stylesFor("builtin/ocean_temple");
	}

	static EnumMap<DisplayStyleConfig.DisplaySection, PanelStyle> industrialSteelStyles() {
		return stylesFor("builtin/industrial_steel");
	}

	static EnumMap<DisplayStyleConfig.DisplaySection, PanelStyle> parchmentStyles() {
		return stylesFor("builtin/parchment");
	}

	static EnumMap<DisplayStyleConfig.DisplaySection, PanelStyle> amethystCrystalStyles() {
		return stylesFor("builtin/amethyst_crystal");
	}

	static EnumMap<DisplayStyleConfig.DisplaySection, PanelStyle> copperStyles() {
		return stylesFor("builtin/copper");
	}

	static EnumMap<DisplayStyleConfig.DisplaySection, PanelStyle> netherWorkshopStyles() {
		return stylesFor("builtin/nether_workshop");
	}

	static EnumMap<DisplayStyleConfig.DisplaySection, PanelStyle> endLibraryStyles() {
		return stylesFor("builtin/end_library");
	}

	static EnumMap<DisplayStyleConfig.DisplaySection, PanelStyle> goldStyles() {
		return stylesFor("builtin/gold");
	}

	/**
	 * Resolves through ARONIT_DRT_ID, which styleFor maps to applyAronitDrt. That preset gives
	 * every section its own border colour.
	 */
	static EnumMap<DisplayStyleConfig.DisplaySection, PanelStyle> aronitDrtStyles() {
		return stylesFor(ARONIT_DRT_ID);
	}

	/**
	 * Resolves through MYXA_B_LLIOKE_DRT_ID to applyMyXaBLLIoKeDrt. Most of that preset's
	 * UNIVERSAL values match applyAltCoreDefault.
	 */
	static EnumMap<DisplayStyleConfig.DisplaySection, PanelStyle> myXaBLLIoKeDrtStyles() {
		return stylesFor(MYXA_B_LLIOKE_DRT_ID);
	}

	/**
	 * Builds only the requested section of the AltCore default preset. The values match
	 * altCoreDefaultStyles().get(section), but no styles are created for the other sections. A
	 * null section is accepted here and then throws NullPointerException when applyAltCoreDefault
	 * switches on it.
	 */
	static PanelStyle defaultStyle(DisplayStyleConfig.DisplaySection section) {
		return styleFor(ALTCORE_DEFAULT_ID, section);
	}

	/**
	 * Walks DisplaySection.values() and stores one entry per enum constant; EnumMap keeps and
	 * iterates its keys in ordinal order. Each value comes from its own styleFor call, so no two
	 * entries share a PanelStyle. Example: stylesFor("builtin/gold") maps PLAYER to a new style
	 * carrying applyGold's PLAYER values, such as backgroundAlpha 222. It maps CRAFTING to another
	 * new style with backgroundAlpha 174.
	 */
	private static EnumMap<DisplayStyleConfig.DisplaySection, PanelStyle> stylesFor(String presetId) {
		// Created with the key class, so the map accepts only DisplaySection keys and starts
		// empty.
		EnumMap<DisplayStyleConfig.DisplaySection, PanelStyle> styles = new EnumMap<>(DisplayStyleConfig.DisplaySection.class);
		for (DisplayStyleConfig.DisplaySection section : DisplayStyleConfig.DisplaySection.values()) {
			// An unknown presetId throws IllegalArgumentException on the first pass of the loop.
			// So the method either returns a map with every constant filled or returns nothing at
			// all, never a partly filled map.
			styles.put(section, styleFor(presetId, section));
		}
		return styles;
	}

	/**
	 * Chooses an apply method with a String switch. The switch compares by equals, so ids are
	 * case-sensitive and must match exactly. Case labels must be distinct constants, so two
	 * presets cannot share an id here. A null presetId throws NullPointerException from the switch
	 * itself; any other unlisted id reaches default. Example: styleFor("builtin/copper", CRAFTING)
	 * takes the copper case, buildStyle creates a new PanelStyle, and applyCopper's CRAFTING
	 * branch fills it, giving backgroundAlpha 176.
	 */
	private static PanelStyle styleFor(String presetId, DisplayStyleConfig.DisplaySection section) {
		return switch (presetId) {
			// The cases differ only in the method reference they pass. Adding a preset therefore
			// needs four matching edits: a new apply method, a case here, a *Styles method and an
			// entry in all().
			case ALTCORE_DEFAULT_ID -> buildStyle(section, BuiltInDisplayPresets::applyAltCoreDefault);
			case "builtin/obsidian" -> buildStyle(section, BuiltInDisplayPresets::applyObsidian);
			case "builtin/ocean_temple" -> buildStyle(section, BuiltInDisplayPresets::applyOceanTemple);
			case "builtin/industrial_steel" -> buildStyle(section, BuiltInDisplayPresets::applyIndustrialSteel);
			case "builtin/parchment" -> buildStyle(section, BuiltInDisplayPresets::applyParchment);
			case "builtin/amethyst_crystal" -> buildStyle(section, BuiltInDisplayPresets::applyAmethystCrystal);
			case "builtin/copper" -> buildStyle(section, BuiltInDisplayPresets::applyCopper);
			case "builtin/nether_workshop" -> buildStyle(section, BuiltInDisplayPresets::applyNetherWorkshop);
			case "builtin/end_library" -> buildStyle(section, BuiltInDisplayPresets::applyEndLibrary);
			case "builtin/gold" -> buildStyle(section, BuiltInDisplayPresets::applyGold);
			case ARONIT_DRT_ID -> buildStyle(section, BuiltInDisplayPresets::applyAronitDrt);
			case MYXA_B_LLIOKE_DRT_ID -> buildStyle(section, BuiltInDisplayPresets::applyMyXaBLLIoKeDrt);
			// The message carries the id exactly as received. A mismatch between a *Styles literal
			// and these labels therefore shows the offending string.
			default -> throw new IllegalArgumentException("Unknown built-in preset id: " + presetId);
		};
	}

	/**
	 * Creates the style before applying values, so every apply method writes into a new
	 * PanelStyle. Any field the chosen branch does not assign keeps the value a new PanelStyle
	 * starts with. The applier changes the object in place and returns nothing, which is why the
	 * style reference is returned here after the call.
	 */
	private static PanelStyle buildStyle(DisplayStyleConfig.DisplaySection section, StyleApplier applier) {
		PanelStyle style = new PanelStyle();
		applier.apply(style, section);
		return style;
	}

	/**
	 * Single-method interface whose shape fits each apply method below, so each can be passed to
	 * buildStyle as a method reference. The style comes first and the section second.
	 * Implementations write into the style instead of returning one.
	 */
	@FunctionalInterface
	private interface StyleApplier {
		void apply(PanelStyle style, DisplayStyleConfig.DisplaySection section);
	}

	/**
	 * Baseline preset, also the source for defaultStyle. Each apply method uses a switch statement
	 * rather than a switch expression, so it need not cover every DisplaySection. A constant with
	 * no case leaves the style as constructed, and a null section throws NullPointerException.
	 * Each branch assigns its own literal values with nothing shared between branches, so editing
	 * one section never changes another, even where the numbers repeat.
	 */
	private static void applyAltCoreDefault(PanelStyle style, DisplayStyleConfig.DisplaySection section) {
		switch (section) {
			// In all twelve presets, the PLAYER branch is the only one that assigns
			// controlButtonBorderColor and controlButtonBorderAlpha. It also never sets scrollbar
			// fields.
			case PLAYER -> {
				style.backgroundColor = 8355711;
				style.backgroundAlpha = 255;
				style.borderColor = 6250335;
				style.borderAlpha = 117;
				style.headerBorderColor = 6250335;
				style.headerBorderAlpha = 117;
				style.headerColor = 9079434;
				// PLAYER is the only section of this preset whose header alpha is 255. BACKPACK,
				// ACCESSORIES and UNIVERSAL use 220.
				style.headerAlpha = 255;
				style.headerTextColor = 15790320;
				style.headerTextAlpha = 255;
				// All five sections of this preset repeat the same four slot pairs: 16777215/252,
				// 6776679/255, 11382189/236 and 7763574/188. There is no shared constant, so
				// changing a slot colour here takes five matching edits.
				style.slotBackgroundColor = 16777215;
				style.slotBackgroundAlpha = 252;
				// Every slot layer flag in this method is true. In the whole file, the only false
				// slotInnerBorderEnabled is in applyAronitDrt's ACCESSORIES branch.
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 6776679;
				style.slotBorderAlpha = 255;
				style.slotUnderlayColor = 11382189;
				style.slotUnderlayAlpha = 236;
				style.slotInnerBorderColor = 7763574;
				style.slotInnerBorderAlpha = 188;
				style.controlButtonBorderColor = 6250335;
				style.controlButtonBorderAlpha = 255;
				// AltCore Default turns both accent flags off in every section, as do
				// applyParchment and applyMyXaBLLIoKeDrt. The other nine presets turn both flags
				// on in every section.
				style.accentUnderlayEnabled = false;
				style.accentPulseEnabled = false;
			}
			// In this preset, BACKPACK and ACCESSORIES assign the same fields with the same
			// values, line for line. They are still two separate literal blocks, so an edit to one
			// leaves the other unchanged.
			case BACKPACK -> {
				style.backgroundColor = 8355711;
				style.backgroundAlpha = 255;
				style.borderColor = 6250335;
				style.borderAlpha = 117;
				style.headerBorderColor = 6250335;
				style.headerBorderAlpha = 117;
				style.headerColor = 9079434;
				style.headerAlpha = 220;
				style.headerTextColor = 15790320;
				style.headerTextAlpha = 255;
				// Scrollbar track and thumb are assigned only in BACKPACK, ACCESSORIES and
				// UNIVERSAL branches. In this preset all three use 13092807 and 5263440, each at
				// alpha 255.
				style.scrollbarTrackColor = 13092807;
				style.scrollbarTrackAlpha = 255;
				style.scrollbarThumbColor = 5263440;
				style.scrollbarThumbAlpha = 255;
				style.slotBackgroundColor = 16777215;
				style.slotBackgroundAlpha = 252;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 6776679;
				style.slotBorderAlpha = 255;
				style.slotUnderlayColor = 11382189;
				style.slotUnderlayAlpha = 236;
				style.slotInnerBorderColor = 7763574;
				style.slotInnerBorderAlpha = 188;
				style.accentUnderlayEnabled = false;
				style.accentPulseEnabled = false;
			}
			// Holds no values of its own in this preset: every assignment repeats BACKPACK,
			// including header alpha 220 and the scrollbar pairs.
			case ACCESSORIES -> {
				style.backgroundColor = 8355711;
				style.backgroundAlpha = 255;
				style.borderColor = 6250335;
				style.borderAlpha = 117;
				style.headerBorderColor = 6250335;
				style.headerBorderAlpha = 117;
				style.headerColor = 9079434;
				style.headerAlpha = 220;
				style.headerTextColor = 15790320;
				style.headerTextAlpha = 255;
				style.scrollbarTrackColor = 13092807;
				style.scrollbarTrackAlpha = 255;
				style.scrollbarThumbColor = 5263440;
				style.scrollbarThumbAlpha = 255;
				style.slotBackgroundColor = 16777215;
				style.slotBackgroundAlpha = 252;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 6776679;
				style.slotBorderAlpha = 255;
				style.slotUnderlayColor = 11382189;
				style.slotUnderlayAlpha = 236;
				style.slotInnerBorderColor = 7763574;
				style.slotInnerBorderAlpha = 188;
				style.accentUnderlayEnabled = false;
				style.accentPulseEnabled = false;
			}
			// No CRAFTING branch in the file sets header, scrollbar or text fields. Each one
			// instead adds the output slot and craft arrow pairs. Here CRAFTING also swaps the
			// panel background to 11053224 at alpha 160, where the other sections use 8355711 at
			// 255; the border pair stays 6250335/117.
			case CRAFTING -> {
				style.backgroundColor = 11053224;
				style.backgroundAlpha = 160;
				style.borderColor = 6250335;
				style.borderAlpha = 117;
				style.slotBackgroundColor = 16777215;
				style.slotBackgroundAlpha = 252;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 6776679;
				style.slotBorderAlpha = 255;
				style.slotUnderlayColor = 11382189;
				style.slotUnderlayAlpha = 236;
				style.slotInnerBorderColor = 7763574;
				style.slotInnerBorderAlpha = 188;
				// The output slot and craft arrow pairs are assigned only in CRAFTING and
				// UNIVERSAL branches. In this preset both branches use 9211020/180 and
				// 12632256/255.
				style.outputSlotColor = 9211020;
				style.outputSlotAlpha = 180;
				style.accentUnderlayEnabled = false;
				style.accentPulseEnabled = false;
				style.craftArrowColor = 12632256;
				style.craftArrowAlpha = 255;
			}
			// Of the five sections, only UNIVERSAL assigns the body text, corner, selected
			// element, fuel slot, plus, preview, selection, input field, enchantment, anvil,
			// grindstone, beacon, merchant, furnace and brewing fields. That holds in every
			// preset, so UNIVERSAL always carries by far the most assignments.
			case UNIVERSAL -> {
				style.backgroundColor = 8355711;
				style.backgroundAlpha = 255;
				style.borderColor = 6250335;
				style.borderAlpha = 117;
				style.headerBorderColor = 6250335;
				style.headerBorderAlpha = 117;
				style.headerColor = 9079434;
				style.headerAlpha = 220;
				style.headerTextColor = 15790320;
				style.headerTextAlpha = 255;
				// bodyTextColor and enchantmentInactiveColor both hold 16711680 here, each as its
				// own assignment, so editing one does not change the other. Ten of the twelve
				// presets use this same body text value; applyParchment and applyAronitDrt differ.
				style.bodyTextColor = 16711680;
				style.bodyTextAlpha = 255;
				style.scrollbarTrackColor = 13092807;
				style.scrollbarTrackAlpha = 255;
				style.scrollbarThumbColor = 5263440;
				style.scrollbarThumbAlpha = 255;
				style.cornerColor = 13092807;
				style.cornerAlpha = 254;
				// 65280 appears five times in this branch: as selectedElementColor,
				// enchantmentActiveColor, anvilLevelTextColor, furnaceProgressColor and
				// brewingProgressColor. Each is typed separately.
				style.selectedElementColor = 65280;
				style.selectedElementAlpha = 255;
				style.slotBackgroundColor = 16777215;
				style.slotBackgroundAlpha = 252;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 6776679;
				style.slotBorderAlpha = 255;
				style.slotUnderlayColor = 11382189;
				style.slotUnderlayAlpha = 236;
				style.slotInnerBorderColor = 7763574;
				style.slotInnerBorderAlpha = 188;
				// Repeats the CRAFTING branch's output slot and craft arrow pairs. The two
				// sections only stay matched while both blocks are edited together.
				style.outputSlotColor = 9211020;
				style.outputSlotAlpha = 180;
				style.accentUnderlayEnabled = false;
				style.accentPulseEnabled = false;
				style.fuelSlotColor = 13204797;
				style.fuelSlotAlpha = 220;
				style.craftArrowColor = 12632256;
				style.craftArrowAlpha = 255;
				style.plusColor = 12632256;
				style.plusAlpha = 255;
				// Preview and selection use the same alpha pattern, 254 for the outline and 170
				// for the background. Only their colours differ: 7039851 against 6381921, and
				// 8618883 against 7960953.
				style.previewColor = 7039851;
				style.previewAlpha = 254;
				style.previewBackgroundColor = 8618883;
				style.previewBackgroundAlpha = 170;
				style.selectionColor = 6381921;
				style.selectionAlpha = 254;
				style.selectionBackgroundColor = 7960953;
				style.selectionBackgroundAlpha = 170;
				style.inputFieldColor = 7368816;
				style.inputFieldAlpha = 255;
				style.inputFieldBackgroundColor = 12105912;
				style.inputFieldBackgroundAlpha = 192;
				style.inputFieldTextColor = 15790320;
				style.inputFieldTextAlpha = 255;
				style.enchantmentInactiveColor = 16711680;
				style.enchantmentInactiveAlpha = 255;
				style.enchantmentActiveColor = 65280;
				style.enchantmentActiveAlpha = 255;
				style.anvilLevelTextColor = 65280;
				style.anvilLevelTextAlpha = 255;
				style.grindstoneSideColor = 7164984;
				style.grindstoneSideAlpha = 212;
				style.grindstoneSideFillColor = 4798237;
				style.grindstoneSideFillAlpha = 213;
				// All three beacon groups share the outline 1118481 at alpha 170. Primary and
				// secondary also share fill 5658198 and text 15658734. The resource group has its
				// own fill, 4605510, and, as in every preset, no text pair.
				style.beaconPrimaryColor = 1118481;
				style.beaconPrimaryAlpha = 170;
				style.beaconPrimaryFillColor = 5658198;
				style.beaconPrimaryFillAlpha = 255;
				style.beaconPrimaryTextColor = 15658734;
				style.beaconPrimaryTextAlpha = 255;
				style.beaconSecondaryColor = 1118481;
				style.beaconSecondaryAlpha = 170;
				style.beaconSecondaryFillColor = 5658198;
				style.beaconSecondaryFillAlpha = 255;
				style.beaconSecondaryTextColor = 15658734;
				style.beaconSecondaryTextAlpha = 255;
				style.beaconResourceColor = 1118481;
				style.beaconResourceAlpha = 170;
				style.beaconResourceFillColor = 4605510;
				style.beaconResourceFillAlpha = 255;
				style.merchantNameColor = 16046208;
				style.merchantNameAlpha = 255;
				style.merchantSeparatorColor = 14737632;
				style.merchantSeparatorAlpha = 255;
				style.merchantLevelColor = 12047983;
				style.merchantLevelAlpha = 255;
				// Furnace progress, furnace fuel progress and brewing progress all use background
				// 5855577 at alpha 230. Only the foreground differs: 65280 at 255, 16749056 at
				// 219, and 65280 at 255.
				style.furnaceProgressColor = 65280;
				style.furnaceProgressAlpha = 255;
				style.furnaceProgressBackgroundColor = 5855577;
				style.furnaceProgressBackgroundAlpha = 230;
				style.furnaceFuelProgressColor = 16749056;
				style.furnaceFuelProgressAlpha = 219;
				style.furnaceFuelProgressBackgroundColor = 5855577;
				style.furnaceFuelProgressBackgroundAlpha = 230;
				style.brewingProgressColor = 65280;
				style.brewingProgressAlpha = 255;
				style.brewingProgressBackgroundColor = 5855577;
				style.brewingProgressBackgroundAlpha = 230;
			}
		}
	}

	/**
	 * Dark preset in which every section with a header uses header alpha 238, and both accent
	 * flags are on in all five sections. Panel, header and CRAFTING borders all use 13076042 at
	 * full alpha.
	 */
	private static void applyObsidian(PanelStyle style, DisplayStyleConfig.DisplaySection section) {
		switch (section) {
			case PLAYER -> {
				// Obsidian and Ocean Temple are the only presets whose CRAFTING branch repeats the
				// PLAYER background pair, here 1839901 at 228. The other ten give CRAFTING its own
				// background.
				style.backgroundColor = 1839901;
				style.backgroundAlpha = 228;
				// 13076042 recurs as the border, the header border, the UNIVERSAL corner, the
				// UNIVERSAL output slot and the beacon primary outline. Each use is its own
				// literal, so they can be changed independently.
				style.borderColor = 13076042;
				style.borderAlpha = 255;
				style.headerBorderColor = 13076042;
				style.headerBorderAlpha = 255;
				style.headerColor = 3813682;
				style.headerAlpha = 238;
				style.headerTextColor = 15851456;
				style.headerTextAlpha = 255;
				style.slotBackgroundColor = 526088;
				style.slotBackgroundAlpha = 252;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 10456436;
				style.slotBorderAlpha = 255;
				style.slotUnderlayColor = 3024680;
				style.slotUnderlayAlpha = 240;
				style.slotInnerBorderColor = 6904914;
				style.slotInnerBorderAlpha = 210;
				// The control button border, 9142642, differs from both the panel border and the
				// slot border 10456436. As in every preset, it is set only in PLAYER.
				style.controlButtonBorderColor = 9142642;
				style.controlButtonBorderAlpha = 255;
				style.accentUnderlayEnabled = true;
				style.accentPulseEnabled = true;
			}
			case BACKPACK -> {
				style.backgroundColor = 1839901;
				style.backgroundAlpha = 228;
				style.borderColor = 13076042;
				style.borderAlpha = 255;
				style.headerBorderColor = 13076042;
				style.headerBorderAlpha = 255;
				style.headerColor = 3813682;
				style.headerAlpha = 238;
				style.headerTextColor = 15851456;
				style.headerTextAlpha = 255;
				// BACKPACK, ACCESSORIES and UNIVERSAL of this preset share track 12163451 and
				// thumb 12612654, both at 255.
				style.scrollbarTrackColor = 12163451;
				style.scrollbarTrackAlpha = 255;
				style.scrollbarThumbColor = 12612654;
				style.scrollbarThumbAlpha = 255;
				style.slotBackgroundColor = 526088;
				style.slotBackgroundAlpha = 252;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 10456436;
				style.slotBorderAlpha = 255;
				style.slotUnderlayColor = 3024680;
				style.slotUnderlayAlpha = 240;
				style.slotInnerBorderColor = 6904914;
				style.slotInnerBorderAlpha = 210;
				style.accentUnderlayEnabled = true;
				style.accentPulseEnabled = true;
			}
			case ACCESSORIES -> {
				style.backgroundColor = 1839901;
				style.backgroundAlpha = 228;
				style.borderColor = 13076042;
				style.borderAlpha = 255;
				style.headerBorderColor = 13076042;
				style.headerBorderAlpha = 255;
				style.headerColor = 3813682;
				style.headerAlpha = 238;
				style.headerTextColor = 15851456;
				style.headerTextAlpha = 255;
				style.scrollbarTrackColor = 12163451;
				style.scrollbarTrackAlpha = 255;
				style.scrollbarThumbColor = 12612654;
				style.scrollbarThumbAlpha = 255;
				style.slotBackgroundColor = 526088;
				style.slotBackgroundAlpha = 252;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 10456436;
				style.slotBorderAlpha = 255;
				style.slotUnderlayColor = 3024680;
				style.slotUnderlayAlpha = 240;
				style.slotInnerBorderColor = 6904914;
				style.slotInnerBorderAlpha = 210;
				style.accentUnderlayEnabled = true;
				style.accentPulseEnabled = true;
			}
			// Reuses the background, border and slot pairs of the other sections. It adds output
			// slot 11570786/220 and craft arrow 14858616.
			case CRAFTING -> {
				style.backgroundColor = 1839901;
				style.backgroundAlpha = 228;
				style.borderColor = 13076042;
				style.borderAlpha = 255;
				style.slotBackgroundColor = 526088;
				style.slotBackgroundAlpha = 252;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 10456436;
				style.slotBorderAlpha = 255;
				style.slotUnderlayColor = 3024680;
				style.slotUnderlayAlpha = 240;
				style.slotInnerBorderColor = 6904914;
				style.slotInnerBorderAlpha = 210;
				style.outputSlotColor = 11570786;
				style.outputSlotAlpha = 220;
				style.accentUnderlayEnabled = true;
				style.accentPulseEnabled = true;
				// 14858616 is also the UNIVERSAL craft arrow, plus sign and selected element
				// colour in this preset.
				style.craftArrowColor = 14858616;
				style.craftArrowAlpha = 255;
			}
			case UNIVERSAL -> {
				style.backgroundColor = 1839901;
				style.backgroundAlpha = 228;
				style.borderColor = 13076042;
				style.borderAlpha = 255;
				style.headerBorderColor = 13076042;
				style.headerBorderAlpha = 255;
				style.headerColor = 3813682;
				style.headerAlpha = 238;
				style.headerTextColor = 15851456;
				style.headerTextAlpha = 255;
				style.bodyTextColor = 16711680;
				style.bodyTextAlpha = 255;
				style.scrollbarTrackColor = 12163451;
				style.scrollbarTrackAlpha = 255;
				style.scrollbarThumbColor = 12612654;
				style.scrollbarThumbAlpha = 255;
				style.cornerColor = 13076042;
				style.cornerAlpha = 255;
				style.selectedElementColor = 14858616;
				style.selectedElementAlpha = 255;
				style.slotBackgroundColor = 526088;
				style.slotBackgroundAlpha = 252;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 10456436;
				style.slotBorderAlpha = 255;
				style.slotUnderlayColor = 3024680;
				style.slotUnderlayAlpha = 240;
				style.slotInnerBorderColor = 6904914;
				style.slotInnerBorderAlpha = 210;
				// UNIVERSAL's output slot uses 13076042, while this preset's CRAFTING branch uses
				// 11570786. Both use alpha 220, so in Obsidian the two sections differ in output
				// slot colour only.
				style.outputSlotColor = 13076042;
				style.outputSlotAlpha = 220;
				style.accentUnderlayEnabled = true;
				style.accentPulseEnabled = true;
				// The fuel slot pair 13919790/230 is repeated exactly as the furnace fuel progress
				// pair further down.
				style.fuelSlotColor = 13919790;
				style.fuelSlotAlpha = 230;
				style.craftArrowColor = 14858616;
				style.craftArrowAlpha = 255;
				style.plusColor = 14858616;
				style.plusAlpha = 255;
				style.previewColor = 8745828;
				style.previewAlpha = 220;
				style.previewBackgroundColor = 2761761;
				style.previewBackgroundAlpha = 196;
				style.selectionColor = 11570786;
				style.selectionAlpha = 255;
				style.selectionBackgroundColor = 4141353;
				style.selectionBackgroundAlpha = 204;
				style.inputFieldColor = 10189653;
				style.inputFieldAlpha = 255;
				style.inputFieldBackgroundColor = 4930095;
				style.inputFieldBackgroundAlpha = 216;
				style.inputFieldTextColor = 15851456;
				style.inputFieldTextAlpha = 255;
				style.enchantmentInactiveColor = 16711680;
				style.enchantmentInactiveAlpha = 255;
				// enchantmentActiveColor and anvilLevelTextColor share 7087805, while the inactive
				// enchantment colour keeps the 16711680 that most presets use.
				style.enchantmentActiveColor = 7087805;
				style.enchantmentActiveAlpha = 255;
				style.anvilLevelTextColor = 7087805;
				style.anvilLevelTextAlpha = 255;
				style.grindstoneSideColor = 7097912;
				style.grindstoneSideAlpha = 220;
				style.grindstoneSideFillColor = 3878440;
				style.grindstoneSideFillAlpha = 225;
				// Each beacon group gets its own outline and fill. Both text colours repeat the
				// header text 15851456, so header and beacon labels share one value, set in three
				// places.
				style.beaconPrimaryColor = 13076042;
				style.beaconPrimaryAlpha = 255;
				style.beaconPrimaryFillColor = 6046254;
				style.beaconPrimaryFillAlpha = 237;
				style.beaconPrimaryTextColor = 15851456;
				style.beaconPrimaryTextAlpha = 255;
				style.beaconSecondaryColor = 6106721;
				style.beaconSecondaryAlpha = 228;
				style.beaconSecondaryFillColor = 2889006;
				style.beaconSecondaryFillAlpha = 228;
				style.beaconSecondaryTextColor = 15851456;
				style.beaconSecondaryTextAlpha = 255;
				style.beaconResourceColor = 5978224;
				style.beaconResourceAlpha = 238;
				style.beaconResourceFillColor = 3813682;
				style.beaconResourceFillAlpha = 238;
				style.merchantNameColor = 15782542;
				style.merchantNameAlpha = 255;
				style.merchantSeparatorColor = 11570786;
				style.merchantSeparatorAlpha = 255;
				style.merchantLevelColor = 14206062;
				style.merchantLevelAlpha = 255;
				// All three progress bars use background 4997434 at alpha 230. Brewing progress
				// and furnace fuel progress also drop to alpha 230, while furnace progress stays
				// at 255.
				style.furnaceProgressColor = 14256698;
				style.furnaceProgressAlpha = 255;
				style.furnaceProgressBackgroundColor = 4997434;
				style.furnaceProgressBackgroundAlpha = 230;
				style.furnaceFuelProgressColor = 13919790;
				style.furnaceFuelProgressAlpha = 230;
				style.furnaceFuelProgressBackgroundColor = 4997434;
				style.furnaceFuelProgressBackgroundAlpha = 230;
				style.brewingProgressColor = 8300650;
				style.brewingProgressAlpha = 230;
				style.brewingProgressBackgroundColor = 4997434;
				style.brewingProgressBackgroundAlpha = 230;
			}
		}
	}

	/**
	 * Ocean Temple uses background 11330751 at alpha 170 in all five sections, CRAFTING included.
	 * Its panel and header borders are 5677949 at 255.
	 */
	private static void applyOceanTemple(PanelStyle style, DisplayStyleConfig.DisplaySection section) {
		switch (section) {
			case PLAYER -> {
				style.backgroundColor = 11330751;
				style.backgroundAlpha = 170;
				style.borderColor = 5677949;
				style.borderAlpha = 255;
				style.headerBorderColor = 5677949;
				style.headerBorderAlpha = 255;
				style.headerColor = 13952475;
				style.headerAlpha = 236;
				// Header text 2575675 is repeated as input field text and as beacon primary and
				// secondary text. Those four fields match only while every copy is edited
				// together.
				style.headerTextColor = 2575675;
				style.headerTextAlpha = 255;
				style.slotBackgroundColor = 16580348;
				style.slotBackgroundAlpha = 252;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 7246978;
				style.slotBorderAlpha = 255;
				style.slotUnderlayColor = 13623509;
				style.slotUnderlayAlpha = 234;
				style.slotInnerBorderColor = 10139303;
				style.slotInnerBorderAlpha = 210;
				style.controlButtonBorderColor = 7246978;
				style.controlButtonBorderAlpha = 255;
				style.accentUnderlayEnabled = true;
				style.accentPulseEnabled = true;
			}
			case BACKPACK -> {
				style.backgroundColor = 11330751;
				style.backgroundAlpha = 170;
				style.borderColor = 5677949;
				style.borderAlpha = 255;
				style.headerBorderColor = 5677949;
				style.headerBorderAlpha = 255;
				style.headerColor = 13952475;
				style.headerAlpha = 236;
				style.headerTextColor = 2575675;
				style.headerTextAlpha = 255;
				// Track alpha is 236 in BACKPACK, ACCESSORIES and UNIVERSAL of this preset, while
				// the thumb stays at 255. It is one of the few presets whose track is not fully
				// opaque.
				style.scrollbarTrackColor = 4556903;
				style.scrollbarTrackAlpha = 236;
				style.scrollbarThumbColor = 4293476;
				style.scrollbarThumbAlpha = 255;
				style.slotBackgroundColor = 16580348;
				style.slotBackgroundAlpha = 252;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 7246978;
				style.slotBorderAlpha = 255;
				style.slotUnderlayColor = 13623509;
				style.slotUnderlayAlpha = 234;
				style.slotInnerBorderColor = 10139303;
				style.slotInnerBorderAlpha = 210;
				style.accentUnderlayEnabled = true;
				style.accentPulseEnabled = true;
			}
			case ACCESSORIES -> {
				style.backgroundColor = 11330751;
				style.backgroundAlpha = 170;
				style.borderColor = 5677949;
				style.borderAlpha = 255;
				style.headerBorderColor = 5677949;
				style.headerBorderAlpha = 255;
				style.headerColor = 13952475;
				style.headerAlpha = 236;
				style.headerTextColor = 2575675;
				style.headerTextAlpha = 255;
				style.scrollbarTrackColor = 4556903;
				style.scrollbarTrackAlpha = 236;
				style.scrollbarThumbColor = 4293476;
				style.scrollbarThumbAlpha = 255;
				style.slotBackgroundColor = 16580348;
				style.slotBackgroundAlpha = 252;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 7246978;
				style.slotBorderAlpha = 255;
				style.slotUnderlayColor = 13623509;
				style.slotUnderlayAlpha = 234;
				style.slotInnerBorderColor = 10139303;
				style.slotInnerBorderAlpha = 210;
				style.accentUnderlayEnabled = true;
				style.accentPulseEnabled = true;
			}
			// Besides the shared background, this branch sets output slot 5677949, which equals
			// the border. Its craft arrow is 4161887, which UNIVERSAL repeats for both craft arrow
			// and plus sign.
			case CRAFTING -> {
				style.backgroundColor = 11330751;
				style.backgroundAlpha = 170;
				style.borderColor = 5677949;
				style.borderAlpha = 255;
				style.slotBackgroundColor = 16580348;
				style.slotBackgroundAlpha = 252;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 7246978;
				style.slotBorderAlpha = 255;
				style.slotUnderlayColor = 13623509;
				style.slotUnderlayAlpha = 234;
				style.slotInnerBorderColor = 10139303;
				style.slotInnerBorderAlpha = 210;
				style.outputSlotColor = 5677949;
				style.outputSlotAlpha = 220;
				style.accentUnderlayEnabled = true;
				style.accentPulseEnabled = true;
				style.craftArrowColor = 4161887;
				style.craftArrowAlpha = 255;
			}
			case UNIVERSAL -> {
				style.backgroundColor = 11330751;
				style.backgroundAlpha = 170;
				style.borderColor = 5677949;
				style.borderAlpha = 255;
				style.headerBorderColor = 5677949;
				style.headerBorderAlpha = 255;
				style.headerColor = 13952475;
				style.headerAlpha = 236;
				style.headerTextColor = 2575675;
				style.headerTextAlpha = 255;
				style.bodyTextColor = 16711680;
				style.bodyTextAlpha = 255;
				style.scrollbarTrackColor = 4556903;
				style.scrollbarTrackAlpha = 236;
				style.scrollbarThumbColor = 4293476;
				style.scrollbarThumbAlpha = 255;
				style.cornerColor = 5677949;
				style.cornerAlpha = 255;
				style.selectedElementColor = 3046958;
				style.selectedElementAlpha = 255;
				style.slotBackgroundColor = 16580348;
				style.slotBackgroundAlpha = 252;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 7246978;
				style.slotBorderAlpha = 255;
				style.slotUnderlayColor = 13623509;
				style.slotUnderlayAlpha = 234;
				style.slotInnerBorderColor = 10139303;
				style.slotInnerBorderAlpha = 210;
				// UNIVERSAL's output slot is 4436599, not the 5677949 used by CRAFTING. The two
				// sections share only the alpha 220.
				style.outputSlotColor = 4436599;
				style.outputSlotAlpha = 220;
				style.accentUnderlayEnabled = true;
				style.accentPulseEnabled = true;
				style.fuelSlotColor = 14191428;
				style.fuelSlotAlpha = 226;
				style.craftArrowColor = 4161887;
				style.craftArrowAlpha = 255;
				style.plusColor = 4161887;
				style.plusAlpha = 255;
				style.previewColor = 7246978;
				style.previewAlpha = 214;
				style.previewBackgroundColor = 14477537;
				style.previewBackgroundAlpha = 188;
				style.selectionColor = 5677949;
				style.selectionAlpha = 255;
				style.selectionBackgroundColor = 13361877;
				style.selectionBackgroundAlpha = 204;
				style.inputFieldColor = 6066291;
				style.inputFieldAlpha = 255;
				style.inputFieldBackgroundColor = 15594992;
				style.inputFieldBackgroundAlpha = 218;
				style.inputFieldTextColor = 2575675;
				style.inputFieldTextAlpha = 255;
				style.enchantmentInactiveColor = 16711680;
				style.enchantmentInactiveAlpha = 255;
				style.enchantmentActiveColor = 65280;
				style.enchantmentActiveAlpha = 255;
				// The anvil level text, 35328, differs from the enchantment active colour 65280 on
				// the line above. Each has its own value.
				style.anvilLevelTextColor = 35328;
				style.anvilLevelTextAlpha = 255;
				// The grindstone pairs 7164984/212 and 4798237/213 are identical in four presets:
				// AltCore Default, Ocean Temple, Parchment and applyMyXaBLLIoKeDrt.
				style.grindstoneSideColor = 7164984;
				style.grindstoneSideAlpha = 212;
				style.grindstoneSideFillColor = 4798237;
				style.grindstoneSideFillAlpha = 213;
				// Primary and secondary beacon groups are identical here: outline 5677949/255,
				// fill 11851204/228 and text 2575675. Only the resource group has its own outline
				// 3567699 and fill 4890226.
				style.beaconPrimaryColor = 5677949;
				style.beaconPrimaryAlpha = 255;
				style.beaconPrimaryFillColor = 11851204;
				style.beaconPrimaryFillAlpha = 228;
				style.beaconPrimaryTextColor = 2575675;
				style.beaconPrimaryTextAlpha = 255;
				style.beaconSecondaryColor = 5677949;
				style.beaconSecondaryAlpha = 255;
				style.beaconSecondaryFillColor = 11851204;
				style.beaconSecondaryFillAlpha = 228;
				style.beaconSecondaryTextColor = 2575675;
				style.beaconSecondaryTextAlpha = 255;
				style.beaconResourceColor = 3567699;
				style.beaconResourceAlpha = 255;
				style.beaconResourceFillColor = 4890226;
				style.beaconResourceFillAlpha = 228;
				// Merchant name and separator share 1987898; the level colour is separately 26199.
				style.merchantNameColor = 1987898;
				style.merchantNameAlpha = 255;
				style.merchantSeparatorColor = 1987898;
				style.merchantSeparatorAlpha = 255;
				style.merchantLevelColor = 26199;
				style.merchantLevelAlpha = 255;
				style.furnaceProgressColor = 5677949;
				style.furnaceProgressAlpha = 255;
				style.furnaceProgressBackgroundColor = 11520188;
				style.furnaceProgressBackgroundAlpha = 230;
				style.furnaceFuelProgressColor = 14191428;
				style.furnaceFuelProgressAlpha = 226;
				style.furnaceFuelProgressBackgroundColor = 11520188;
				style.furnaceFuelProgressBackgroundAlpha = 230;
				style.brewingProgressColor = 4436599;
				style.brewingProgressAlpha = 230;
				style.brewingProgressBackgroundColor = 11520188;
				style.brewingProgressBackgroundAlpha = 230;
			}
		}
	}

	/**
	 * Industrial Steel reuses 8497607 widely. It is the border, the header border, the scrollbar
	 * thumb, the corner, the CRAFTING output slot, the selection outline and the beacon primary
	 * outline. The UNIVERSAL output slot differs at 8370152.
	 */
	private static void applyIndustrialSteel(PanelStyle style, DisplayStyleConfig.DisplaySection section) {
		switch (section) {
			case PLAYER -> {
				style.backgroundColor = 2896699;
				style.backgroundAlpha = 228;
				style.borderColor = 8497607;
				style.borderAlpha = 255;
				style.headerBorderColor = 8497607;
				style.headerBorderAlpha = 255;
				style.headerColor = 4410454;
				style.headerAlpha = 238;
				style.headerTextColor = 15068660;
				style.headerTextAlpha = 255;
				style.slotBackgroundColor = 592912;
				style.slotBackgroundAlpha = 252;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 7174792;
				style.slotBorderAlpha = 255;
				style.slotUnderlayColor = 3752524;
				style.slotUnderlayAlpha = 238;
				style.slotInnerBorderColor = 5858932;
				style.slotInnerBorderAlpha = 210;
				style.controlButtonBorderColor = 7174792;
				style.controlButtonBorderAlpha = 255;
				style.accentUnderlayEnabled = true;
				style.accentPulseEnabled = true;
			}
			case BACKPACK -> {
				style.backgroundColor = 2896699;
				style.backgroundAlpha = 228;
				style.borderColor = 8497607;
				style.borderAlpha = 255;
				style.headerBorderColor = 8497607;
				style.headerBorderAlpha = 255;
				style.headerColor = 4410454;
				style.headerAlpha = 238;
				style.headerTextColor = 15068660;
				style.headerTextAlpha = 255;
				style.scrollbarTrackColor = 13031911;
				style.scrollbarTrackAlpha = 255;
				style.scrollbarThumbColor = 8497607;
				style.scrollbarThumbAlpha = 255;
				style.slotBackgroundColor = 592912;
				style.slotBackgroundAlpha = 252;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 7174792;
				style.slotBorderAlpha = 255;
				style.slotUnderlayColor = 3752524;
				style.slotUnderlayAlpha = 238;
				style.slotInnerBorderColor = 5858932;
				style.slotInnerBorderAlpha = 210;
				style.accentUnderlayEnabled = true;
				style.accentPulseEnabled = true;
			}
			case ACCESSORIES -> {
				style.backgroundColor = 2896699;
				style.backgroundAlpha = 228;
				style.borderColor = 8497607;
				style.borderAlpha = 255;
				style.headerBorderColor = 8497607;
				style.headerBorderAlpha = 255;
				style.headerColor = 4410454;
				style.headerAlpha = 238;
				style.headerTextColor = 15068660;
				style.headerTextAlpha = 255;
				style.scrollbarTrackColor = 13031911;
				style.scrollbarTrackAlpha = 255;
				style.scrollbarThumbColor = 8497607;
				style.scrollbarThumbAlpha = 255;
				style.slotBackgroundColor = 592912;
				style.slotBackgroundAlpha = 252;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 7174792;
				style.slotBorderAlpha = 255;
				style.slotUnderlayColor = 3752524;
				style.slotUnderlayAlpha = 238;
				style.slotInnerBorderColor = 5858932;
				style.slotInnerBorderAlpha = 210;
				style.accentUnderlayEnabled = true;
				style.accentPulseEnabled = true;
			}
			// CRAFTING replaces the background with 5199972 at alpha 192, while the border stays
			// 8497607 at 255 and all slot pairs match the other sections.
			case CRAFTING -> {
				style.backgroundColor = 5199972;
				style.backgroundAlpha = 192;
				style.borderColor = 8497607;
				style.borderAlpha = 255;
				style.slotBackgroundColor = 592912;
				style.slotBackgroundAlpha = 252;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 7174792;
				style.slotBorderAlpha = 255;
				style.slotUnderlayColor = 3752524;
				style.slotUnderlayAlpha = 238;
				style.slotInnerBorderColor = 5858932;
				style.slotInnerBorderAlpha = 210;
				style.outputSlotColor = 8497607;
				style.outputSlotAlpha = 220;
				style.accentUnderlayEnabled = true;
				style.accentPulseEnabled = true;
				style.craftArrowColor = 12110555;
				style.craftArrowAlpha = 255;
			}
			case UNIVERSAL -> {
				style.backgroundColor = 2896699;
				style.backgroundAlpha = 228;
				style.borderColor = 8497607;
				style.borderAlpha = 255;
				style.headerBorderColor = 8497607;
				style.headerBorderAlpha = 255;
				style.headerColor = 4410454;
				style.headerAlpha = 238;
				style.headerTextColor = 15068660;
				style.headerTextAlpha = 255;
				style.bodyTextColor = 16711680;
				style.bodyTextAlpha = 255;
				style.scrollbarTrackColor = 13031911;
				style.scrollbarTrackAlpha = 255;
				style.scrollbarThumbColor = 8497607;
				style.scrollbarThumbAlpha = 255;
				style.cornerColor = 8497607;
				style.cornerAlpha = 255;
				style.selectedElementColor = 8505343;
				style.selectedElementAlpha = 255;
				style.slotBackgroundColor = 592912;
				style.slotBackgroundAlpha = 252;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 7174792;
				style.slotBorderAlpha = 255;
				style.slotUnderlayColor = 3752524;
				style.slotUnderlayAlpha = 238;
				style.slotInnerBorderColor = 5858932;
				style.slotInnerBorderAlpha = 210;
				style.outputSlotColor = 8370152;
				style.outputSlotAlpha = 220;
				style.accentUnderlayEnabled = true;
				style.accentPulseEnabled = true;
				// Fuel slot alpha 141 is the lowest fuel slot alpha in the file; the other presets
				// use values from 216 to 255. The fuel slot colour 12614451 also differs from the
				// furnace fuel progress colour 16755282.
				style.fuelSlotColor = 12614451;
				style.fuelSlotAlpha = 141;
				style.craftArrowColor = 12110555;
				style.craftArrowAlpha = 255;
				style.plusColor = 12110555;
				style.plusAlpha = 255;
				style.previewColor = 7174792;
				style.previewAlpha = 220;
				style.previewBackgroundColor = 2304563;
				style.previewBackgroundAlpha = 196;
				style.selectionColor = 8497607;
				style.selectionAlpha = 255;
				style.selectionBackgroundColor = 3752524;
				style.selectionBackgroundAlpha = 206;
				style.inputFieldColor = 8231087;
				style.inputFieldAlpha = 255;
				style.inputFieldBackgroundColor = 5069158;
				style.inputFieldBackgroundAlpha = 218;
				style.inputFieldTextColor = 15068660;
				style.inputFieldTextAlpha = 255;
				style.enchantmentInactiveColor = 16711680;
				style.enchantmentInactiveAlpha = 255;
				// The enchantment active and anvil level text pairs are both 3184890 at 255.
				style.enchantmentActiveColor = 3184890;
				style.enchantmentActiveAlpha = 255;
				style.anvilLevelTextColor = 3184890;
				style.anvilLevelTextAlpha = 255;
				style.grindstoneSideColor = 5858156;
				style.grindstoneSideAlpha = 220;
				style.grindstoneSideFillColor = 3883852;
				style.grindstoneSideFillAlpha = 225;
				// Each beacon group has a separate outline and fill. Primary and secondary text
				// repeat the header text 15068660, and the resource group's alphas are lower, at
				// 214 and 224.
				style.beaconPrimaryColor = 8497607;
				style.beaconPrimaryAlpha = 255;
				style.beaconPrimaryFillColor = 4873324;
				style.beaconPrimaryFillAlpha = 237;
				style.beaconPrimaryTextColor = 15068660;
				style.beaconPrimaryTextAlpha = 255;
				style.beaconSecondaryColor = 6000824;
				style.beaconSecondaryAlpha = 255;
				style.beaconSecondaryFillColor = 3689308;
				style.beaconSecondaryFillAlpha = 235;
				style.beaconSecondaryTextColor = 15068660;
				style.beaconSecondaryTextAlpha = 255;
				style.beaconResourceColor = 8036277;
				style.beaconResourceAlpha = 214;
				style.beaconResourceFillColor = 4346205;
				style.beaconResourceFillAlpha = 224;
				style.merchantNameColor = 14279144;
				style.merchantNameAlpha = 255;
				style.merchantSeparatorColor = 10466244;
				style.merchantSeparatorAlpha = 255;
				style.merchantLevelColor = 9224937;
				style.merchantLevelAlpha = 255;
				style.furnaceProgressColor = 8370152;
				style.furnaceProgressAlpha = 255;
				style.furnaceProgressBackgroundColor = 5266021;
				style.furnaceProgressBackgroundAlpha = 230;
				style.furnaceFuelProgressColor = 16755282;
				style.furnaceFuelProgressAlpha = 228;
				style.furnaceFuelProgressBackgroundColor = 5266021;
				style.furnaceFuelProgressBackgroundAlpha = 230;
				style.brewingProgressColor = 7128481;
				style.brewingProgressAlpha = 230;
				style.brewingProgressBackgroundColor = 5266021;
				style.brewingProgressBackgroundAlpha = 230;
			}
		}
	}

	/**
	 * Light preset with both accent flags off in every section. Its UNIVERSAL body text, selected
	 * element and inactive enchantment alpha depart from the values most other presets share.
	 */
	private static void applyParchment(PanelStyle style, DisplayStyleConfig.DisplaySection section) {
		switch (section) {
			case PLAYER -> {
				style.backgroundColor = 12826014;
				style.backgroundAlpha = 214;
				style.borderColor = 7234645;
				style.borderAlpha = 255;
				style.headerBorderColor = 7234645;
				style.headerBorderAlpha = 255;
				style.headerColor = 12102291;
				style.headerAlpha = 236;
				style.headerTextColor = 4076586;
				style.headerTextAlpha = 255;
				style.slotBackgroundColor = 15920354;
				style.slotBackgroundAlpha = 252;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 8023904;
				style.slotBorderAlpha = 255;
				style.slotUnderlayColor = 14010290;
				style.slotUnderlayAlpha = 236;
				style.slotInnerBorderColor = 11115139;
				style.slotInnerBorderAlpha = 206;
				style.controlButtonBorderColor = 8023904;
				style.controlButtonBorderAlpha = 255;
				style.accentUnderlayEnabled = false;
				style.accentPulseEnabled = false;
			}
			case BACKPACK -> {
				style.backgroundColor = 12826014;
				style.backgroundAlpha = 214;
				style.borderColor = 7234645;
				style.borderAlpha = 255;
				style.headerBorderColor = 7234645;
				style.headerBorderAlpha = 255;
				style.headerColor = 12102291;
				style.headerAlpha = 236;
				style.headerTextColor = 4076586;
				style.headerTextAlpha = 255;
				style.scrollbarTrackColor = 8484973;
				style.scrollbarTrackAlpha = 255;
				style.scrollbarThumbColor = 7366747;
				style.scrollbarThumbAlpha = 255;
				style.slotBackgroundColor = 15920354;
				style.slotBackgroundAlpha = 252;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 8023904;
				style.slotBorderAlpha = 255;
				style.slotUnderlayColor = 14010290;
				style.slotUnderlayAlpha = 236;
				style.slotInnerBorderColor = 11115139;
				style.slotInnerBorderAlpha = 206;
				style.accentUnderlayEnabled = false;
				style.accentPulseEnabled = false;
			}
			case ACCESSORIES -> {
				style.backgroundColor = 12826014;
				style.backgroundAlpha = 214;
				style.borderColor = 7234645;
				style.borderAlpha = 255;
				style.headerBorderColor = 7234645;
				style.headerBorderAlpha = 255;
				style.headerColor = 12102291;
				style.headerAlpha = 236;
				style.headerTextColor = 4076586;
				style.headerTextAlpha = 255;
				style.scrollbarTrackColor = 8484973;
				style.scrollbarTrackAlpha = 255;
				style.scrollbarThumbColor = 7366747;
				style.scrollbarThumbAlpha = 255;
				style.slotBackgroundColor = 15920354;
				style.slotBackgroundAlpha = 252;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 8023904;
				style.slotBorderAlpha = 255;
				style.slotUnderlayColor = 14010290;
				style.slotUnderlayAlpha = 236;
				style.slotInnerBorderColor = 11115139;
				style.slotInnerBorderAlpha = 206;
				style.accentUnderlayEnabled = false;
				style.accentPulseEnabled = false;
			}
			case CRAFTING -> {
				// CRAFTING swaps the background to 12102550 at alpha 196. Border and slot pairs
				// stay the same as in the other sections.
				style.backgroundColor = 12102550;
				style.backgroundAlpha = 196;
				style.borderColor = 7234645;
				style.borderAlpha = 255;
				style.slotBackgroundColor = 15920354;
				style.slotBackgroundAlpha = 252;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 8023904;
				style.slotBorderAlpha = 255;
				style.slotUnderlayColor = 14010290;
				style.slotUnderlayAlpha = 236;
				style.slotInnerBorderColor = 11115139;
				style.slotInnerBorderAlpha = 206;
				style.outputSlotColor = 12163417;
				style.outputSlotAlpha = 214;
				style.accentUnderlayEnabled = false;
				style.accentPulseEnabled = false;
				// 16119027 is reused in UNIVERSAL for the craft arrow, the plus sign and the
				// merchant separator, each typed out again.
				style.craftArrowColor = 16119027;
				style.craftArrowAlpha = 255;
			}
			case UNIVERSAL -> {
				style.backgroundColor = 12826014;
				style.backgroundAlpha = 214;
				style.borderColor = 7234645;
				style.borderAlpha = 255;
				style.headerBorderColor = 7234645;
				style.headerBorderAlpha = 255;
				style.headerColor = 12102291;
				style.headerAlpha = 236;
				style.headerTextColor = 4076586;
				style.headerTextAlpha = 255;
				// Body text 9703680 appears only in this preset. Ten presets use 16711680 and
				// applyAronitDrt uses 0.
				style.bodyTextColor = 9703680;
				style.bodyTextAlpha = 255;
				style.scrollbarTrackColor = 8484973;
				style.scrollbarTrackAlpha = 255;
				style.scrollbarThumbColor = 7366747;
				style.scrollbarThumbAlpha = 255;
				style.cornerColor = 11503179;
				style.cornerAlpha = 255;
				// The selected element pair 628480/194 is repeated exactly as the merchant level
				// pair.
				style.selectedElementColor = 628480;
				style.selectedElementAlpha = 194;
				style.slotBackgroundColor = 15920354;
				style.slotBackgroundAlpha = 252;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 8023904;
				style.slotBorderAlpha = 255;
				style.slotUnderlayColor = 14010290;
				style.slotUnderlayAlpha = 236;
				style.slotInnerBorderColor = 11115139;
				style.slotInnerBorderAlpha = 206;
				style.outputSlotColor = 12163417;
				style.outputSlotAlpha = 214;
				style.accentUnderlayEnabled = false;
				style.accentPulseEnabled = false;
				style.fuelSlotColor = 13138233;
				style.fuelSlotAlpha = 220;
				style.craftArrowColor = 16119027;
				style.craftArrowAlpha = 255;
				style.plusColor = 16119027;
				style.plusAlpha = 255;
				style.previewColor = 8023904;
				style.previewAlpha = 231;
				style.previewBackgroundColor = 13879219;
				style.previewBackgroundAlpha = 188;
				style.selectionColor = 10586729;
				style.selectionAlpha = 255;
				style.selectionBackgroundColor = 13615788;
				style.selectionBackgroundAlpha = 204;
				style.inputFieldColor = 8351835;
				style.inputFieldAlpha = 255;
				style.inputFieldBackgroundColor = 14866632;
				style.inputFieldBackgroundAlpha = 220;
				style.inputFieldTextColor = 4076586;
				style.inputFieldTextAlpha = 255;
				// Inactive enchantment alpha 155 is the only value below 255 for this field in the
				// whole file.
				style.enchantmentInactiveColor = 16711680;
				style.enchantmentInactiveAlpha = 155;
				style.enchantmentActiveColor = 909824;
				style.enchantmentActiveAlpha = 255;
				style.anvilLevelTextColor = 4076586;
				style.anvilLevelTextAlpha = 255;
				style.grindstoneSideColor = 7164984;
				style.grindstoneSideAlpha = 212;
				style.grindstoneSideFillColor = 4798237;
				style.grindstoneSideFillAlpha = 213;
				// All three beacon groups share the outline 8023904/255. Primary and secondary
				// also share fill 14010290/236 and text 4076586. The resource fill uses the header
				// colour 12102291 at 236.
				style.beaconPrimaryColor = 8023904;
				style.beaconPrimaryAlpha = 255;
				style.beaconPrimaryFillColor = 14010290;
				style.beaconPrimaryFillAlpha = 236;
				style.beaconPrimaryTextColor = 4076586;
				style.beaconPrimaryTextAlpha = 255;
				style.beaconSecondaryColor = 8023904;
				style.beaconSecondaryAlpha = 255;
				style.beaconSecondaryFillColor = 14010290;
				style.beaconSecondaryFillAlpha = 236;
				style.beaconSecondaryTextColor = 4076586;
				style.beaconSecondaryTextAlpha = 255;
				style.beaconResourceColor = 8023904;
				style.beaconResourceAlpha = 255;
				style.beaconResourceFillColor = 12102291;
				style.beaconResourceFillAlpha = 236;
				style.merchantNameColor = 4076586;
				style.merchantNameAlpha = 255;
				style.merchantSeparatorColor = 16119027;
				style.merchantSeparatorAlpha = 255;
				style.merchantLevelColor = 628480;
				style.merchantLevelAlpha = 194;
				// All three progress backgrounds use 14010290/236, the same pair as the slot
				// underlay and the beacon primary and secondary fills.
				style.furnaceProgressColor = 12163417;
				style.furnaceProgressAlpha = 255;
				style.furnaceProgressBackgroundColor = 14010290;
				style.furnaceProgressBackgroundAlpha = 236;
				style.furnaceFuelProgressColor = 13138233;
				style.furnaceFuelProgressAlpha = 220;
				style.furnaceFuelProgressBackgroundColor = 14010290;
				style.furnaceFuelProgressBackgroundAlpha = 236;
				style.brewingProgressColor = 9658545;
				style.brewingProgressAlpha = 255;
				style.brewingProgressBackgroundColor = 14010290;
				style.brewingProgressBackgroundAlpha = 236;
			}
		}
	}

	/**
	 * Amethyst Crystal keeps background 3156030 at 228 and border 8809135 in the four sections
	 * that set a header. Its CRAFTING branch swaps these around.
	 */
	private static void applyAmethystCrystal(PanelStyle style, DisplayStyleConfig.DisplaySection section) {
		switch (section) {
			case PLAYER -> {
				style.backgroundColor = 3156030;
				style.backgroundAlpha = 228;
				style.borderColor = 8809135;
				style.borderAlpha = 255;
				style.headerBorderColor = 8809135;
				style.headerBorderAlpha = 255;
				style.headerColor = 4668504;
				style.headerAlpha = 238;
				style.headerTextColor = 15788027;
				style.headerTextAlpha = 255;
				style.slotBackgroundColor = 789010;
				style.slotBackgroundAlpha = 252;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 8876959;
				style.slotBorderAlpha = 255;
				style.slotUnderlayColor = 4405594;
				style.slotUnderlayAlpha = 236;
				style.slotInnerBorderColor = 6707327;
				style.slotInnerBorderAlpha = 210;
				style.controlButtonBorderColor = 8876959;
				style.controlButtonBorderAlpha = 255;
				style.accentUnderlayEnabled = true;
				style.accentPulseEnabled = true;
			}
			case BACKPACK -> {
				style.backgroundColor = 3156030;
				style.backgroundAlpha = 228;
				style.borderColor = 8809135;
				style.borderAlpha = 255;
				style.headerBorderColor = 8809135;
				style.headerBorderAlpha = 255;
				style.headerColor = 4668504;
				style.headerAlpha = 238;
				style.headerTextColor = 15788027;
				style.headerTextAlpha = 255;
				style.scrollbarTrackColor = 6179196;
				style.scrollbarTrackAlpha = 255;
				style.scrollbarThumbColor = 8809135;
				style.scrollbarThumbAlpha = 255;
				style.slotBackgroundColor = 789010;
				style.slotBackgroundAlpha = 252;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 8876959;
				style.slotBorderAlpha = 255;
				style.slotUnderlayColor = 4405594;
				style.slotUnderlayAlpha = 236;
				style.slotInnerBorderColor = 6707327;
				style.slotInnerBorderAlpha = 210;
				style.accentUnderlayEnabled = true;
				style.accentPulseEnabled = true;
			}
			case ACCESSORIES -> {
				style.backgroundColor = 3156030;
				style.backgroundAlpha = 228;
				style.borderColor = 8809135;
				style.borderAlpha = 255;
				style.headerBorderColor = 8809135;
				style.headerBorderAlpha = 255;
				style.headerColor = 4668504;
				style.headerAlpha = 238;
				style.headerTextColor = 15788027;
				style.headerTextAlpha = 255;
				style.scrollbarTrackColor = 6179196;
				style.scrollbarTrackAlpha = 255;
				style.scrollbarThumbColor = 8809135;
				style.scrollbarThumbAlpha = 255;
				style.slotBackgroundColor = 789010;
				style.slotBackgroundAlpha = 252;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 8876959;
				style.slotBorderAlpha = 255;
				style.slotUnderlayColor = 4405594;
				style.slotUnderlayAlpha = 236;
				style.slotInnerBorderColor = 6707327;
				style.slotInnerBorderAlpha = 210;
				style.accentUnderlayEnabled = true;
				style.accentPulseEnabled = true;
			}
			case CRAFTING -> {
				style.backgroundColor = 5918322;
				style.backgroundAlpha = 192;
				// Here CRAFTING's border is 3156030, the background colour of this preset's other
				// sections, not their border 8809135. The background becomes 5918322 at 192.
				style.borderColor = 3156030;
				style.borderAlpha = 255;
				style.slotBackgroundColor = 789010;
				style.slotBackgroundAlpha = 252;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 8876959;
				style.slotBorderAlpha = 255;
				style.slotUnderlayColor = 4405594;
				style.slotUnderlayAlpha = 236;
				style.slotInnerBorderColor = 6707327;
				style.slotInnerBorderAlpha = 210;
				style.outputSlotColor = 11899880;
				style.outputSlotAlpha = 220;
				style.accentUnderlayEnabled = true;
				style.accentPulseEnabled = true;
				style.craftArrowColor = 14008561;
				style.craftArrowAlpha = 255;
			}
			case UNIVERSAL -> {
				style.backgroundColor = 3156030;
				style.backgroundAlpha = 228;
				style.borderColor = 8809135;
				style.borderAlpha = 255;
				style.headerBorderColor = 8809135;
				style.headerBorderAlpha = 255;
				style.headerColor = 4668504;
				style.headerAlpha = 238;
				style.headerTextColor = 15788027;
				style.headerTextAlpha = 255;
				style.bodyTextColor = 16711680;
				style.bodyTextAlpha = 255;
				style.scrollbarTrackColor = 6179196;
				style.scrollbarTrackAlpha = 255;
				style.scrollbarThumbColor = 8809135;
				style.scrollbarThumbAlpha = 255;
				// The corner colour 11111884 is repeated as the selection outline.
				style.cornerColor = 11111884;
				style.cornerAlpha = 255;
				style.selectedElementColor = 13149183;
				style.selectedElementAlpha = 255;
				style.slotBackgroundColor = 789010;
				style.slotBackgroundAlpha = 252;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 8876959;
				style.slotBorderAlpha = 255;
				style.slotUnderlayColor = 4405594;
				style.slotUnderlayAlpha = 236;
				style.slotInnerBorderColor = 6707327;
				style.slotInnerBorderAlpha = 210;
				style.outputSlotColor = 11899880;
				style.outputSlotAlpha = 220;
				style.accentUnderlayEnabled = true;
				style.accentPulseEnabled = true;
				style.fuelSlotColor = 15765583;
				style.fuelSlotAlpha = 222;
				style.craftArrowColor = 14008561;
				style.craftArrowAlpha = 255;
				style.plusColor = 14008561;
				style.plusAlpha = 255;
				style.previewColor = 8876959;
				style.previewAlpha = 220;
				style.previewBackgroundColor = 2367281;
				style.previewBackgroundAlpha = 196;
				style.selectionColor = 11111884;
				style.selectionAlpha = 255;
				style.selectionBackgroundColor = 4405594;
				style.selectionBackgroundAlpha = 206;
				style.inputFieldColor = 9928640;
				style.inputFieldAlpha = 255;
				style.inputFieldBackgroundColor = 6114935;
				style.inputFieldBackgroundAlpha = 220;
				style.inputFieldTextColor = 15788027;
				style.inputFieldTextAlpha = 255;
				style.enchantmentInactiveColor = 16711680;
				style.enchantmentInactiveAlpha = 255;
				// The enchantment active colour keeps 65280, while the anvil level text reuses the
				// craft arrow colour 14008561.
				style.enchantmentActiveColor = 65280;
				style.enchantmentActiveAlpha = 255;
				style.anvilLevelTextColor = 14008561;
				style.anvilLevelTextAlpha = 255;
				style.grindstoneSideColor = 7691398;
				style.grindstoneSideAlpha = 214;
				style.grindstoneSideFillColor = 4667990;
				style.grindstoneSideFillAlpha = 223;
				// Primary and secondary beacon groups are set to identical outline, fill and text
				// values. The resource group uses 10192582/214 and 5128804/224.
				style.beaconPrimaryColor = 11899880;
				style.beaconPrimaryAlpha = 255;
				style.beaconPrimaryFillColor = 6245754;
				style.beaconPrimaryFillAlpha = 237;
				style.beaconPrimaryTextColor = 15788027;
				style.beaconPrimaryTextAlpha = 255;
				style.beaconSecondaryColor = 11899880;
				style.beaconSecondaryAlpha = 255;
				style.beaconSecondaryFillColor = 6245754;
				style.beaconSecondaryFillAlpha = 237;
				style.beaconSecondaryTextColor = 15788027;
				style.beaconSecondaryTextAlpha = 255;
				style.beaconResourceColor = 10192582;
				style.beaconResourceAlpha = 214;
				style.beaconResourceFillColor = 5128804;
				style.beaconResourceFillAlpha = 224;
				style.merchantNameColor = 14932214;
				style.merchantNameAlpha = 255;
				style.merchantSeparatorColor = 11442131;
				style.merchantSeparatorAlpha = 255;
				style.merchantLevelColor = 13087216;
				style.merchantLevelAlpha = 255;
				// The furnace progress colour repeats the output slot colour 11899880. The fuel
				// progress pair repeats the fuel slot pair 15765583/222.
				style.furnaceProgressColor = 11899880;
				style.furnaceProgressAlpha = 255;
				style.furnaceProgressBackgroundColor = 5194853;
				style.furnaceProgressBackgroundAlpha = 230;
				style.furnaceFuelProgressColor = 15765583;
				style.furnaceFuelProgressAlpha = 222;
				style.furnaceFuelProgressBackgroundColor = 5194853;
				style.furnaceFuelProgressBackgroundAlpha = 230;
				style.brewingProgressColor = 8835520;
				style.brewingProgressAlpha = 230;
				style.brewingProgressBackgroundColor = 5194853;
				style.brewingProgressBackgroundAlpha = 230;
			}
		}
	}

	/**
	 * Copper's border, header border and corner all use 11701096. In UNIVERSAL the selection
	 * outline and input field outline also use it.
	 */
	private static void applyCopper(PanelStyle style, DisplayStyleConfig.DisplaySection section) {
		switch (section) {
			case PLAYER -> {
				style.backgroundColor = 5192497;
				style.backgroundAlpha = 224;
				style.borderColor = 11701096;
				style.borderAlpha = 255;
				style.headerBorderColor = 11701096;
				style.headerBorderAlpha = 255;
				style.headerColor = 7296326;
				style.headerAlpha = 236;
				style.headerTextColor = 16181974;
				style.headerTextAlpha = 255;
				style.slotBackgroundColor = 1182986;
				style.slotBackgroundAlpha = 252;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 10583137;
				style.slotBorderAlpha = 255;
				style.slotUnderlayColor = 6178360;
				style.slotUnderlayAlpha = 234;
				style.slotInnerBorderColor = 8151632;
				style.slotInnerBorderAlpha = 210;
				style.controlButtonBorderColor = 10583137;
				style.controlButtonBorderAlpha = 255;
				style.accentUnderlayEnabled = true;
				style.accentPulseEnabled = true;
			}
			case BACKPACK -> {
				style.backgroundColor = 5192497;
				style.backgroundAlpha = 224;
				style.borderColor = 11701096;
				style.borderAlpha = 255;
				style.headerBorderColor = 11701096;
				style.headerBorderAlpha = 255;
				style.headerColor = 7296326;
				style.headerAlpha = 236;
				style.headerTextColor = 16181974;
				style.headerTextAlpha = 255;
				style.scrollbarTrackColor = 13085844;
				style.scrollbarTrackAlpha = 255;
				style.scrollbarThumbColor = 12746563;
				style.scrollbarThumbAlpha = 255;
				style.slotBackgroundColor = 1182986;
				style.slotBackgroundAlpha = 252;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 10583137;
				style.slotBorderAlpha = 255;
				style.slotUnderlayColor = 6178360;
				style.slotUnderlayAlpha = 234;
				style.slotInnerBorderColor = 8151632;
				style.slotInnerBorderAlpha = 210;
				style.accentUnderlayEnabled = true;
				style.accentPulseEnabled = true;
			}
			case ACCESSORIES -> {
				style.backgroundColor = 5192497;
				style.backgroundAlpha = 224;
				style.borderColor = 11701096;
				style.borderAlpha = 255;
				style.headerBorderColor = 11701096;
				style.headerBorderAlpha = 255;
				style.headerColor = 7296326;
				style.headerAlpha = 236;
				style.headerTextColor = 16181974;
				style.headerTextAlpha = 255;
				style.scrollbarTrackColor = 13085844;
				style.scrollbarTrackAlpha = 255;
				style.scrollbarThumbColor = 12746563;
				style.scrollbarThumbAlpha = 255;
				style.slotBackgroundColor = 1182986;
				style.slotBackgroundAlpha = 252;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 10583137;
				style.slotBorderAlpha = 255;
				style.slotUnderlayColor = 6178360;
				style.slotUnderlayAlpha = 234;
				style.slotInnerBorderColor = 8151632;
				style.slotInnerBorderAlpha = 210;
				style.accentUnderlayEnabled = true;
				style.accentPulseEnabled = true;
			}
			// CRAFTING background is 7230532 at 176. The craft arrow 14267004 is also the
			// UNIVERSAL plus colour.
			case CRAFTING -> {
				style.backgroundColor = 7230532;
				style.backgroundAlpha = 176;
				style.borderColor = 11701096;
				style.borderAlpha = 255;
				style.slotBackgroundColor = 1182986;
				style.slotBackgroundAlpha = 252;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 10583137;
				style.slotBorderAlpha = 255;
				style.slotUnderlayColor = 6178360;
				style.slotUnderlayAlpha = 234;
				style.slotInnerBorderColor = 8151632;
				style.slotInnerBorderAlpha = 210;
				style.outputSlotColor = 13672554;
				style.outputSlotAlpha = 212;
				style.accentUnderlayEnabled = true;
				style.accentPulseEnabled = true;
				style.craftArrowColor = 14267004;
				style.craftArrowAlpha = 255;
			}
			case UNIVERSAL -> {
				style.backgroundColor = 5192497;
				style.backgroundAlpha = 224;
				style.borderColor = 11701096;
				style.borderAlpha = 255;
				style.headerBorderColor = 11701096;
				style.headerBorderAlpha = 255;
				style.headerColor = 7296326;
				style.headerAlpha = 236;
				style.headerTextColor = 16181974;
				style.headerTextAlpha = 255;
				style.bodyTextColor = 16711680;
				style.bodyTextAlpha = 255;
				style.scrollbarTrackColor = 13085844;
				style.scrollbarTrackAlpha = 255;
				style.scrollbarThumbColor = 12746563;
				style.scrollbarThumbAlpha = 255;
				style.cornerColor = 11701096;
				style.cornerAlpha = 255;
				style.selectedElementColor = 12863282;
				style.selectedElementAlpha = 255;
				style.slotBackgroundColor = 1182986;
				style.slotBackgroundAlpha = 252;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 10583137;
				style.slotBorderAlpha = 255;
				style.slotUnderlayColor = 6178360;
				style.slotUnderlayAlpha = 234;
				style.slotInnerBorderColor = 8151632;
				style.slotInnerBorderAlpha = 210;
				style.outputSlotColor = 13672554;
				style.outputSlotAlpha = 212;
				style.accentUnderlayEnabled = true;
				style.accentPulseEnabled = true;
				style.fuelSlotColor = 13985588;
				style.fuelSlotAlpha = 226;
				style.craftArrowColor = 14267004;
				style.craftArrowAlpha = 255;
				style.plusColor = 14267004;
				style.plusAlpha = 255;
				style.previewColor = 9598044;
				style.previewAlpha = 220;
				style.previewBackgroundColor = 2826524;
				style.previewBackgroundAlpha = 196;
				style.selectionColor = 11701096;
				style.selectionAlpha = 255;
				style.selectionBackgroundColor = 5126446;
				style.selectionBackgroundAlpha = 206;
				// The input field outline reuses the border colour 11701096, rather than the other
				// presets' habit of a separate input field outline.
				style.inputFieldColor = 11701096;
				style.inputFieldAlpha = 255;
				style.inputFieldBackgroundColor = 7362119;
				style.inputFieldBackgroundAlpha = 220;
				style.inputFieldTextColor = 16181974;
				style.inputFieldTextAlpha = 255;
				style.enchantmentInactiveColor = 16711680;
				style.enchantmentInactiveAlpha = 255;
				// 1048320 is used for both the enchantment active colour and the anvil level text.
				style.enchantmentActiveColor = 1048320;
				style.enchantmentActiveAlpha = 255;
				style.anvilLevelTextColor = 1048320;
				style.anvilLevelTextAlpha = 255;
				style.grindstoneSideColor = 7227959;
				style.grindstoneSideAlpha = 214;
				style.grindstoneSideFillColor = 5914675;
				style.grindstoneSideFillAlpha = 221;
				// 12863282 serves as beacon primary outline, selected element, merchant level and
				// brewing progress colour in this branch.
				style.beaconPrimaryColor = 12863282;
				style.beaconPrimaryAlpha = 255;
				style.beaconPrimaryFillColor = 7880497;
				style.beaconPrimaryFillAlpha = 235;
				style.beaconPrimaryTextColor = 16181974;
				style.beaconPrimaryTextAlpha = 255;
				style.beaconSecondaryColor = 12619868;
				style.beaconSecondaryAlpha = 255;
				style.beaconSecondaryFillColor = 7098684;
				style.beaconSecondaryFillAlpha = 232;
				style.beaconSecondaryTextColor = 16181974;
				style.beaconSecondaryTextAlpha = 255;
				style.beaconResourceColor = 11952981;
				style.beaconResourceAlpha = 255;
				style.beaconResourceFillColor = 5581087;
				style.beaconResourceFillAlpha = 235;
				style.merchantNameColor = 15913883;
				style.merchantNameAlpha = 255;
				style.merchantSeparatorColor = 12619868;
				style.merchantSeparatorAlpha = 255;
				style.merchantLevelColor = 12863282;
				style.merchantLevelAlpha = 255;
				style.furnaceProgressColor = 13672554;
				style.furnaceProgressAlpha = 255;
				style.furnaceProgressBackgroundColor = 5980983;
				style.furnaceProgressBackgroundAlpha = 230;
				style.furnaceFuelProgressColor = 13985588;
				style.furnaceFuelProgressAlpha = 226;
				style.furnaceFuelProgressBackgroundColor = 5980983;
				style.furnaceFuelProgressBackgroundAlpha = 230;
				style.brewingProgressColor = 12863282;
				style.brewingProgressAlpha = 230;
				style.brewingProgressBackgroundColor = 5980983;
				style.brewingProgressBackgroundAlpha = 230;
			}
		}
	}

	/**
	 * Nether Workshop uses border 10965818 at full alpha everywhere, and repeats it as corner,
	 * selection outline and merchant separator in UNIVERSAL.
	 */
	private static void applyNetherWorkshop(PanelStyle style, DisplayStyleConfig.DisplaySection section) {
		switch (section) {
			case PLAYER -> {
				style.backgroundColor = 3812399;
				style.backgroundAlpha = 228;
				style.borderColor = 10965818;
				style.borderAlpha = 255;
				style.headerBorderColor = 10965818;
				style.headerBorderAlpha = 255;
				style.headerColor = 5257786;
				style.headerAlpha = 236;
				style.headerTextColor = 15914436;
				style.headerTextAlpha = 255;
				style.slotBackgroundColor = 788746;
				style.slotBackgroundAlpha = 252;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 9131592;
				style.slotBorderAlpha = 255;
				style.slotUnderlayColor = 4864314;
				style.slotUnderlayAlpha = 236;
				style.slotInnerBorderColor = 6637640;
				style.slotInnerBorderAlpha = 210;
				style.controlButtonBorderColor = 9131592;
				style.controlButtonBorderAlpha = 255;
				style.accentUnderlayEnabled = true;
				style.accentPulseEnabled = true;
			}
			case BACKPACK -> {
				style.backgroundColor = 3812399;
				style.backgroundAlpha = 228;
				style.borderColor = 10965818;
				style.borderAlpha = 255;
				style.headerBorderColor = 10965818;
				style.headerBorderAlpha = 255;
				style.headerColor = 5257786;
				style.headerAlpha = 236;
				style.headerTextColor = 15914436;
				style.headerTextAlpha = 255;
				style.scrollbarTrackColor = 9398107;
				style.scrollbarTrackAlpha = 255;
				style.scrollbarThumbColor = 11953742;
				style.scrollbarThumbAlpha = 255;
				style.slotBackgroundColor = 788746;
				style.slotBackgroundAlpha = 252;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 9131592;
				style.slotBorderAlpha = 255;
				style.slotUnderlayColor = 4864314;
				style.slotUnderlayAlpha = 236;
				style.slotInnerBorderColor = 6637640;
				style.slotInnerBorderAlpha = 210;
				style.accentUnderlayEnabled = true;
				style.accentPulseEnabled = true;
			}
			case ACCESSORIES -> {
				style.backgroundColor = 3812399;
				style.backgroundAlpha = 228;
				style.borderColor = 10965818;
				style.borderAlpha = 255;
				style.headerBorderColor = 10965818;
				style.headerBorderAlpha = 255;
				style.headerColor = 5257786;
				style.headerAlpha = 236;
				style.headerTextColor = 15914436;
				style.headerTextAlpha = 255;
				style.scrollbarTrackColor = 9398107;
				style.scrollbarTrackAlpha = 255;
				style.scrollbarThumbColor = 11953742;
				style.scrollbarThumbAlpha = 255;
				style.slotBackgroundColor = 788746;
				style.slotBackgroundAlpha = 252;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 9131592;
				style.slotBorderAlpha = 255;
				style.slotUnderlayColor = 4864314;
				style.slotUnderlayAlpha = 236;
				style.slotInnerBorderColor = 6637640;
				style.slotInnerBorderAlpha = 210;
				style.accentUnderlayEnabled = true;
				style.accentPulseEnabled = true;
			}
			// CRAFTING background is 4928564 at 178. The output slot 14189631/216 is repeated in
			// UNIVERSAL and as the furnace progress colour.
			case CRAFTING -> {
				style.backgroundColor = 4928564;
				style.backgroundAlpha = 178;
				style.borderColor = 10965818;
				style.borderAlpha = 255;
				style.slotBackgroundColor = 788746;
				style.slotBackgroundAlpha = 252;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 9131592;
				style.slotBorderAlpha = 255;
				style.slotUnderlayColor = 4864314;
				style.slotUnderlayAlpha = 236;
				style.slotInnerBorderColor = 6637640;
				style.slotInnerBorderAlpha = 210;
				style.outputSlotColor = 14189631;
				style.outputSlotAlpha = 216;
				style.accentUnderlayEnabled = true;
				style.accentPulseEnabled = true;
				style.craftArrowColor = 13218446;
				style.craftArrowAlpha = 255;
			}
			case UNIVERSAL -> {
				style.backgroundColor = 3812399;
				style.backgroundAlpha = 228;
				style.borderColor = 10965818;
				style.borderAlpha = 255;
				style.headerBorderColor = 10965818;
				style.headerBorderAlpha = 255;
				style.headerColor = 5257786;
				style.headerAlpha = 236;
				style.headerTextColor = 15914436;
				style.headerTextAlpha = 255;
				style.bodyTextColor = 16711680;
				style.bodyTextAlpha = 255;
				style.scrollbarTrackColor = 9398107;
				style.scrollbarTrackAlpha = 255;
				style.scrollbarThumbColor = 11953742;
				style.scrollbarThumbAlpha = 255;
				style.cornerColor = 10965818;
				style.cornerAlpha = 255;
				// 14180668 is reused as the selected element, the beacon primary outline, the
				// merchant level and the brewing progress colour.
				style.selectedElementColor = 14180668;
				style.selectedElementAlpha = 255;
				style.slotBackgroundColor = 788746;
				style.slotBackgroundAlpha = 252;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 9131592;
				style.slotBorderAlpha = 255;
				style.slotUnderlayColor = 4864314;
				style.slotUnderlayAlpha = 236;
				style.slotInnerBorderColor = 6637640;
				style.slotInnerBorderAlpha = 210;
				style.outputSlotColor = 14189631;
				style.outputSlotAlpha = 216;
				style.accentUnderlayEnabled = true;
				style.accentPulseEnabled = true;
				style.fuelSlotColor = 15754794;
				style.fuelSlotAlpha = 228;
				style.craftArrowColor = 13218446;
				style.craftArrowAlpha = 255;
				style.plusColor = 13218446;
				style.plusAlpha = 255;
				style.previewColor = 8212808;
				style.previewAlpha = 220;
				style.previewBackgroundColor = 2234652;
				style.previewBackgroundAlpha = 198;
				style.selectionColor = 10965818;
				style.selectionAlpha = 255;
				style.selectionBackgroundColor = 5059380;
				style.selectionBackgroundAlpha = 206;
				style.inputFieldColor = 10312259;
				style.inputFieldAlpha = 255;
				style.inputFieldBackgroundColor = 6505284;
				style.inputFieldBackgroundAlpha = 220;
				style.inputFieldTextColor = 15914436;
				style.inputFieldTextAlpha = 255;
				style.enchantmentInactiveColor = 16711680;
				style.enchantmentInactiveAlpha = 255;
				// Enchantment active and anvil level text both use 2948864.
				style.enchantmentActiveColor = 2948864;
				style.enchantmentActiveAlpha = 255;
				style.anvilLevelTextColor = 2948864;
				style.anvilLevelTextAlpha = 255;
				style.grindstoneSideColor = 7291957;
				style.grindstoneSideAlpha = 214;
				style.grindstoneSideFillColor = 4994097;
				style.grindstoneSideFillAlpha = 223;
				style.beaconPrimaryColor = 14180668;
				style.beaconPrimaryAlpha = 255;
				style.beaconPrimaryFillColor = 7421748;
				style.beaconPrimaryFillAlpha = 237;
				style.beaconPrimaryTextColor = 15914436;
				style.beaconPrimaryTextAlpha = 255;
				style.beaconSecondaryColor = 11754046;
				style.beaconSecondaryAlpha = 255;
				style.beaconSecondaryFillColor = 5847091;
				style.beaconSecondaryFillAlpha = 235;
				style.beaconSecondaryTextColor = 15914436;
				style.beaconSecondaryTextAlpha = 255;
				style.beaconResourceColor = 9329978;
				style.beaconResourceAlpha = 214;
				style.beaconResourceFillColor = 5388850;
				style.beaconResourceFillAlpha = 224;
				style.merchantNameColor = 15844493;
				style.merchantNameAlpha = 255;
				style.merchantSeparatorColor = 10965818;
				style.merchantSeparatorAlpha = 255;
				style.merchantLevelColor = 14180668;
				style.merchantLevelAlpha = 255;
				style.furnaceProgressColor = 14189631;
				style.furnaceProgressAlpha = 255;
				style.furnaceProgressBackgroundColor = 5323580;
				style.furnaceProgressBackgroundAlpha = 230;
				style.furnaceFuelProgressColor = 15754794;
				style.furnaceFuelProgressAlpha = 228;
				style.furnaceFuelProgressBackgroundColor = 5323580;
				style.furnaceFuelProgressBackgroundAlpha = 230;
				style.brewingProgressColor = 14180668;
				style.brewingProgressAlpha = 230;
				style.brewingProgressBackgroundColor = 5323580;
				style.brewingProgressBackgroundAlpha = 230;
			}
		}
	}

	/**
	 * End Library reuses 13945501 for the panel border, the header border, the slot border, the
	 * control button border and the BACKPACK and ACCESSORIES scrollbar track. In UNIVERSAL it is
	 * also the corner, the selection outline and the merchant separator.
	 */
	private static void applyEndLibrary(PanelStyle style, DisplayStyleConfig.DisplaySection section) {
		switch (section) {
			case PLAYER -> {
				style.backgroundColor = 4670034;
				style.backgroundAlpha = 224;
				style.borderColor = 13945501;
				style.borderAlpha = 255;
				style.headerBorderColor = 13945501;
				style.headerBorderAlpha = 255;
				style.headerColor = 6248556;
				style.headerAlpha = 236;
				style.headerTextColor = 15854552;
				style.headerTextAlpha = 255;
				style.slotBackgroundColor = 920594;
				style.slotBackgroundAlpha = 252;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 13945501;
				style.slotBorderAlpha = 255;
				style.slotUnderlayColor = 4932952;
				style.slotUnderlayAlpha = 234;
				style.slotInnerBorderColor = 7366531;
				style.slotInnerBorderAlpha = 210;
				style.controlButtonBorderColor = 13945501;
				style.controlButtonBorderAlpha = 255;
				style.accentUnderlayEnabled = true;
				style.accentPulseEnabled = true;
			}
			case BACKPACK -> {
				style.backgroundColor = 4670034;
				style.backgroundAlpha = 224;
				style.borderColor = 13945501;
				style.borderAlpha = 255;
				style.headerBorderColor = 13945501;
				style.headerBorderAlpha = 255;
				style.headerColor = 6248556;
				style.headerAlpha = 236;
				style.headerTextColor = 15854552;
				style.headerTextAlpha = 255;
				style.scrollbarTrackColor = 13945501;
				style.scrollbarTrackAlpha = 255;
				style.scrollbarThumbColor = 7366531;
				style.scrollbarThumbAlpha = 255;
				style.slotBackgroundColor = 920594;
				style.slotBackgroundAlpha = 252;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 13945501;
				style.slotBorderAlpha = 255;
				style.slotUnderlayColor = 4932952;
				style.slotUnderlayAlpha = 234;
				style.slotInnerBorderColor = 7366531;
				style.slotInnerBorderAlpha = 210;
				style.accentUnderlayEnabled = true;
				style.accentPulseEnabled = true;
			}
			case ACCESSORIES -> {
				style.backgroundColor = 4670034;
				style.backgroundAlpha = 224;
				style.borderColor = 13945501;
				style.borderAlpha = 255;
				style.headerBorderColor = 13945501;
				style.headerBorderAlpha = 255;
				style.headerColor = 6248556;
				style.headerAlpha = 236;
				style.headerTextColor = 15854552;
				style.headerTextAlpha = 255;
				style.scrollbarTrackColor = 13945501;
				style.scrollbarTrackAlpha = 255;
				style.scrollbarThumbColor = 7366531;
				style.scrollbarThumbAlpha = 255;
				style.slotBackgroundColor = 920594;
				style.slotBackgroundAlpha = 252;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 13945501;
				style.slotBorderAlpha = 255;
				style.slotUnderlayColor = 4932952;
				style.slotUnderlayAlpha = 234;
				style.slotInnerBorderColor = 7366531;
				style.slotInnerBorderAlpha = 210;
				style.accentUnderlayEnabled = true;
				style.accentPulseEnabled = true;
			}
			// CRAFTING background is 5721953 at 174, and the border stays 13945501.
			case CRAFTING -> {
				style.backgroundColor = 5721953;
				style.backgroundAlpha = 174;
				style.borderColor = 13945501;
				style.borderAlpha = 255;
				style.slotBackgroundColor = 920594;
				style.slotBackgroundAlpha = 252;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 13945501;
				style.slotBorderAlpha = 255;
				style.slotUnderlayColor = 4932952;
				style.slotUnderlayAlpha = 234;
				style.slotInnerBorderColor = 7366531;
				style.slotInnerBorderAlpha = 210;
				style.outputSlotColor = 13155987;
				style.outputSlotAlpha = 208;
				style.accentUnderlayEnabled = true;
				style.accentPulseEnabled = true;
				style.craftArrowColor = 14275258;
				style.craftArrowAlpha = 255;
			}
			case UNIVERSAL -> {
				style.backgroundColor = 4670034;
				style.backgroundAlpha = 224;
				style.borderColor = 13945501;
				style.borderAlpha = 255;
				style.headerBorderColor = 13945501;
				style.headerBorderAlpha = 255;
				style.headerColor = 6248556;
				style.headerAlpha = 236;
				style.headerTextColor = 15854552;
				style.headerTextAlpha = 255;
				style.bodyTextColor = 16711680;
				style.bodyTextAlpha = 255;
				// UNIVERSAL gives track and thumb their own colours, 4011848 and 8286872, both
				// with alpha 0. BACKPACK and ACCESSORIES of this preset use 13945501 and 7366531
				// at 255.
				style.scrollbarTrackColor = 4011848;
				style.scrollbarTrackAlpha = 0;
				style.scrollbarThumbColor = 8286872;
				style.scrollbarThumbAlpha = 0;
				style.cornerColor = 13945501;
				style.cornerAlpha = 255;
				style.selectedElementColor = 11705562;
				style.selectedElementAlpha = 255;
				style.slotBackgroundColor = 920594;
				style.slotBackgroundAlpha = 252;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 13945501;
				style.slotBorderAlpha = 255;
				style.slotUnderlayColor = 4932952;
				style.slotUnderlayAlpha = 234;
				style.slotInnerBorderColor = 7366531;
				style.slotInnerBorderAlpha = 210;
				style.outputSlotColor = 13155987;
				style.outputSlotAlpha = 208;
				style.accentUnderlayEnabled = true;
				style.accentPulseEnabled = true;
				style.fuelSlotColor = 12033129;
				style.fuelSlotAlpha = 216;
				style.craftArrowColor = 14275258;
				style.craftArrowAlpha = 255;
				// The plus colour 13090736 differs from the craft arrow 14275258. End Library and
				// Gold are the only presets where these two differ.
				style.plusColor = 13090736;
				style.plusAlpha = 255;
				style.previewColor = 9405349;
				style.previewAlpha = 220;
				style.previewBackgroundColor = 2301995;
				style.previewBackgroundAlpha = 198;
				style.selectionColor = 13945501;
				style.selectionAlpha = 255;
				style.selectionBackgroundColor = 5656420;
				style.selectionBackgroundAlpha = 206;
				style.inputFieldColor = 11839622;
				style.inputFieldAlpha = 255;
				style.inputFieldBackgroundColor = 6971767;
				style.inputFieldBackgroundAlpha = 220;
				style.inputFieldTextColor = 15854552;
				style.inputFieldTextAlpha = 255;
				style.enchantmentInactiveColor = 16711680;
				style.enchantmentInactiveAlpha = 255;
				style.enchantmentActiveColor = 65280;
				style.enchantmentActiveAlpha = 255;
				style.anvilLevelTextColor = 7555266;
				style.anvilLevelTextAlpha = 255;
				style.grindstoneSideColor = 6708852;
				style.grindstoneSideAlpha = 214;
				style.grindstoneSideFillColor = 5393502;
				style.grindstoneSideFillAlpha = 221;
				// Each beacon group has its own outline and fill. Both text colours repeat the
				// header text 15854552.
				style.beaconPrimaryColor = 13155987;
				style.beaconPrimaryAlpha = 255;
				style.beaconPrimaryFillColor = 7630185;
				style.beaconPrimaryFillAlpha = 235;
				style.beaconPrimaryTextColor = 15854552;
				style.beaconPrimaryTextAlpha = 255;
				style.beaconSecondaryColor = 11705562;
				style.beaconSecondaryAlpha = 255;
				style.beaconSecondaryFillColor = 6510965;
				style.beaconSecondaryFillAlpha = 232;
				style.beaconSecondaryTextColor = 15854552;
				style.beaconSecondaryTextAlpha = 255;
				style.beaconResourceColor = 10462580;
				style.beaconResourceAlpha = 214;
				style.beaconResourceFillColor = 6315612;
				style.beaconResourceFillAlpha = 221;
				style.merchantNameColor = 15325351;
				style.merchantNameAlpha = 255;
				style.merchantSeparatorColor = 13945501;
				style.merchantSeparatorAlpha = 255;
				style.merchantLevelColor = 11705562;
				style.merchantLevelAlpha = 255;
				style.furnaceProgressColor = 13155987;
				style.furnaceProgressAlpha = 255;
				style.furnaceProgressBackgroundColor = 5459297;
				style.furnaceProgressBackgroundAlpha = 230;
				style.furnaceFuelProgressColor = 12033129;
				style.furnaceFuelProgressAlpha = 216;
				style.furnaceFuelProgressBackgroundColor = 5459297;
				style.furnaceFuelProgressBackgroundAlpha = 230;
				style.brewingProgressColor = 11705562;
				style.brewingProgressAlpha = 230;
				style.brewingProgressBackgroundColor = 5459297;
				style.brewingProgressBackgroundAlpha = 230;
			}
		}
	}

	/**
	 * Gold uses 14534732 as the panel border, the header border, the slot border, the control
	 * button border and the BACKPACK and ACCESSORIES scrollbar track.
	 */
	private static void applyGold(PanelStyle style, DisplayStyleConfig.DisplaySection section) {
		switch (section) {
			case PLAYER -> {
				style.backgroundColor = 6051406;
				style.backgroundAlpha = 222;
				style.borderColor = 14534732;
				style.borderAlpha = 255;
				style.headerBorderColor = 14534732;
				style.headerBorderAlpha = 255;
				style.headerColor = 7564385;
				style.headerAlpha = 236;
				style.headerTextColor = 16050892;
				style.headerTextAlpha = 255;
				style.slotBackgroundColor = 986378;
				style.slotBackgroundAlpha = 252;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 14534732;
				style.slotBorderAlpha = 255;
				style.slotUnderlayColor = 4933440;
				style.slotUnderlayAlpha = 236;
				style.slotInnerBorderColor = 7827035;
				style.slotInnerBorderAlpha = 208;
				style.controlButtonBorderColor = 14534732;
				style.controlButtonBorderAlpha = 255;
				style.accentUnderlayEnabled = true;
				style.accentPulseEnabled = true;
			}
			case BACKPACK -> {
				style.backgroundColor = 6051406;
				style.backgroundAlpha = 222;
				style.borderColor = 14534732;
				style.borderAlpha = 255;
				style.headerBorderColor = 14534732;
				style.headerBorderAlpha = 255;
				style.headerColor = 7564385;
				style.headerAlpha = 236;
				style.headerTextColor = 16050892;
				style.headerTextAlpha = 255;
				style.scrollbarTrackColor = 14534732;
				style.scrollbarTrackAlpha = 255;
				style.scrollbarThumbColor = 10192128;
				style.scrollbarThumbAlpha = 255;
				style.slotBackgroundColor = 986378;
				style.slotBackgroundAlpha = 252;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 14534732;
				style.slotBorderAlpha = 255;
				style.slotUnderlayColor = 4933440;
				style.slotUnderlayAlpha = 236;
				style.slotInnerBorderColor = 7827035;
				style.slotInnerBorderAlpha = 208;
				style.accentUnderlayEnabled = true;
				style.accentPulseEnabled = true;
			}
			case ACCESSORIES -> {
				style.backgroundColor = 6051406;
				style.backgroundAlpha = 222;
				style.borderColor = 14534732;
				style.borderAlpha = 255;
				style.headerBorderColor = 14534732;
				style.headerBorderAlpha = 255;
				style.headerColor = 7564385;
				style.headerAlpha = 236;
				style.headerTextColor = 16050892;
				style.headerTextAlpha = 255;
				style.scrollbarTrackColor = 14534732;
				style.scrollbarTrackAlpha = 255;
				style.scrollbarThumbColor = 10192128;
				style.scrollbarThumbAlpha = 255;
				style.slotBackgroundColor = 986378;
				style.slotBackgroundAlpha = 252;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 14534732;
				style.slotBorderAlpha = 255;
				style.slotUnderlayColor = 4933440;
				style.slotUnderlayAlpha = 236;
				style.slotInnerBorderColor = 7827035;
				style.slotInnerBorderAlpha = 208;
				style.accentUnderlayEnabled = true;
				style.accentPulseEnabled = true;
			}
			// CRAFTING background is 6840662 at 174. The output slot 14730861/214 is repeated in
			// UNIVERSAL and as the beacon primary outline and merchant level.
			case CRAFTING -> {
				style.backgroundColor = 6840662;
				style.backgroundAlpha = 174;
				style.borderColor = 14534732;
				style.borderAlpha = 255;
				style.slotBackgroundColor = 986378;
				style.slotBackgroundAlpha = 252;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 14534732;
				style.slotBorderAlpha = 255;
				style.slotUnderlayColor = 4933440;
				style.slotUnderlayAlpha = 236;
				style.slotInnerBorderColor = 7827035;
				style.slotInnerBorderAlpha = 208;
				style.outputSlotColor = 14730861;
				style.outputSlotAlpha = 214;
				style.accentUnderlayEnabled = true;
				style.accentPulseEnabled = true;
				style.craftArrowColor = 15193756;
				style.craftArrowAlpha = 255;
			}
			case UNIVERSAL -> {
				style.backgroundColor = 6051406;
				style.backgroundAlpha = 222;
				style.borderColor = 14534732;
				style.borderAlpha = 255;
				style.headerBorderColor = 14534732;
				style.headerBorderAlpha = 255;
				style.headerColor = 7564385;
				style.headerAlpha = 236;
				style.headerTextColor = 16050892;
				style.headerTextAlpha = 255;
				style.bodyTextColor = 16711680;
				style.bodyTextAlpha = 255;
				style.scrollbarTrackColor = 14534732;
				style.scrollbarTrackAlpha = 255;
				style.scrollbarThumbColor = 10192128;
				style.scrollbarThumbAlpha = 255;
				style.cornerColor = 14204535;
				style.cornerAlpha = 255;
				// The selected element is 16775743, while the corner and selection outline share
				// 14204535.
				style.selectedElementColor = 16775743;
				style.selectedElementAlpha = 255;
				style.slotBackgroundColor = 986378;
				style.slotBackgroundAlpha = 252;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 14534732;
				style.slotBorderAlpha = 255;
				style.slotUnderlayColor = 4933440;
				style.slotUnderlayAlpha = 236;
				style.slotInnerBorderColor = 7827035;
				style.slotInnerBorderAlpha = 208;
				style.outputSlotColor = 14730861;
				style.outputSlotAlpha = 214;
				style.accentUnderlayEnabled = true;
				style.accentPulseEnabled = true;
				style.fuelSlotColor = 13667141;
				style.fuelSlotAlpha = 220;
				style.craftArrowColor = 15193756;
				style.craftArrowAlpha = 255;
				// The plus colour 14076065 differs from the craft arrow 15193756, as in End
				// Library.
				style.plusColor = 14076065;
				style.plusAlpha = 255;
				style.previewColor = 11112021;
				style.previewAlpha = 220;
				style.previewBackgroundColor = 2499359;
				style.previewBackgroundAlpha = 194;
				style.selectionColor = 14204535;
				style.selectionAlpha = 255;
				style.selectionBackgroundColor = 5919560;
				style.selectionBackgroundAlpha = 206;
				style.inputFieldColor = 13217380;
				style.inputFieldAlpha = 255;
				style.inputFieldBackgroundColor = 7761763;
				style.inputFieldBackgroundAlpha = 220;
				style.inputFieldTextColor = 16050892;
				style.inputFieldTextAlpha = 255;
				style.enchantmentInactiveColor = 16711680;
				style.enchantmentInactiveAlpha = 255;
				style.enchantmentActiveColor = 65280;
				style.enchantmentActiveAlpha = 255;
				style.anvilLevelTextColor = 16318208;
				style.anvilLevelTextAlpha = 255;
				style.grindstoneSideColor = 8020288;
				style.grindstoneSideAlpha = 214;
				style.grindstoneSideFillColor = 6707785;
				style.grindstoneSideFillAlpha = 219;
				style.beaconPrimaryColor = 14730861;
				style.beaconPrimaryAlpha = 255;
				style.beaconPrimaryFillColor = 9076057;
				style.beaconPrimaryFillAlpha = 234;
				style.beaconPrimaryTextColor = 16050892;
				style.beaconPrimaryTextAlpha = 255;
				style.beaconSecondaryColor = 11969395;
				style.beaconSecondaryAlpha = 255;
				style.beaconSecondaryFillColor = 7563864;
				style.beaconSecondaryFillAlpha = 231;
				style.beaconSecondaryTextColor = 16050892;
				style.beaconSecondaryTextAlpha = 255;
				style.beaconResourceColor = 11114847;
				style.beaconResourceAlpha = 214;
				style.beaconResourceFillColor = 7498067;
				style.beaconResourceFillAlpha = 220;
				style.merchantNameColor = 15849626;
				style.merchantNameAlpha = 255;
				style.merchantSeparatorColor = 14204535;
				style.merchantSeparatorAlpha = 255;
				style.merchantLevelColor = 14730861;
				style.merchantLevelAlpha = 255;
				// Furnace progress alpha 230 is below the 255 that most presets use. Brewing
				// progress repeats the same 16772125/230 pair.
				style.furnaceProgressColor = 16772125;
				style.furnaceProgressAlpha = 230;
				style.furnaceProgressBackgroundColor = 5985868;
				style.furnaceProgressBackgroundAlpha = 230;
				style.furnaceFuelProgressColor = 13667141;
				style.furnaceFuelProgressAlpha = 220;
				style.furnaceFuelProgressBackgroundColor = 5985868;
				style.furnaceFuelProgressBackgroundAlpha = 230;
				style.brewingProgressColor = 16772125;
				style.brewingProgressAlpha = 230;
				style.brewingProgressBackgroundColor = 5985868;
				style.brewingProgressBackgroundAlpha = 230;
			}
		}
	}

	/**
	 * Unlike the other apply methods, every section here has its own border colour: 7412089,
	 * 8600636, 221455, 6382079 and 3801343. Many alphas are as low as 17 or 25, and several
	 * colours are 0 or 22527.
	 */
	private static void applyAronitDrt(PanelStyle style, DisplayStyleConfig.DisplaySection section) {
		switch (section) {
			case PLAYER -> {
				style.backgroundColor = 16777215;
				// PLAYER and BACKPACK share background 16777215 at alpha 17 and header 16777215 at
				// 51. Their borders, header text and slot colours differ.
				style.backgroundAlpha = 17;
				style.borderColor = 7412089;
				style.borderAlpha = 254;
				style.headerColor = 16777215;
				style.headerAlpha = 51;
				style.headerBorderColor = 7412089;
				style.headerBorderAlpha = 254;
				style.headerTextColor = 5545717;
				style.headerTextAlpha = 255;
				style.slotBackgroundColor = 3743999;
				style.slotBackgroundAlpha = 127;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 10395294;
				style.slotBorderAlpha = 25;
				style.slotUnderlayColor = 3807770;
				style.slotUnderlayAlpha = 127;
				// Slot inner border colour 0 and control button border colour 0 are written out
				// explicitly like any other value. Alpha 25 and 254 go with them.
				style.slotInnerBorderColor = 0;
				style.slotInnerBorderAlpha = 25;
				style.controlButtonBorderColor = 0;
				style.controlButtonBorderAlpha = 254;
				style.accentUnderlayEnabled = true;
				style.accentPulseEnabled = true;
			}
			case BACKPACK -> {
				style.backgroundColor = 16777215;
				style.backgroundAlpha = 17;
				style.borderColor = 8600636;
				style.borderAlpha = 254;
				style.headerColor = 16777215;
				style.headerAlpha = 51;
				style.headerBorderColor = 8600636;
				style.headerBorderAlpha = 254;
				style.headerTextColor = 10717063;
				style.headerTextAlpha = 254;
				// BACKPACK uses track 16777215 and thumb 0, while ACCESSORIES and UNIVERSAL use
				// 4868682 and 6323595, all at 255.
				style.scrollbarTrackColor = 16777215;
				style.scrollbarTrackAlpha = 255;
				style.scrollbarThumbColor = 0;
				style.scrollbarThumbAlpha = 255;
				style.slotBackgroundColor = 8594587;
				style.slotBackgroundAlpha = 127;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 0;
				style.slotBorderAlpha = 25;
				style.slotUnderlayColor = 0;
				style.slotUnderlayAlpha = 127;
				style.slotInnerBorderColor = 8421504;
				style.slotInnerBorderAlpha = 25;
				style.accentUnderlayEnabled = true;
				style.accentPulseEnabled = true;
			}
			case ACCESSORIES -> {
				// ACCESSORIES breaks from the other sections of this preset. Background and header
				// are 338969 at alpha 182, against 17 and 51 elsewhere, and the border alpha is
				// 157.
				style.backgroundColor = 338969;
				style.backgroundAlpha = 182;
				style.borderColor = 221455;
				style.borderAlpha = 157;
				style.headerColor = 338969;
				style.headerAlpha = 182;
				style.headerBorderColor = 1340704;
				style.headerBorderAlpha = 245;
				style.headerTextColor = 7849779;
				style.headerTextAlpha = 255;
				style.scrollbarTrackColor = 4868682;
				style.scrollbarTrackAlpha = 255;
				style.scrollbarThumbColor = 6323595;
				style.scrollbarThumbAlpha = 255;
				style.slotBackgroundColor = 27923;
				style.slotBackgroundAlpha = 127;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				// The only false slotInnerBorderEnabled in the file. The inner border colour and
				// alpha, 14195219 and 80, are still assigned, so the style holds them even with
				// the flag off.
				style.slotInnerBorderEnabled = false;
				style.slotBorderColor = 8421504;
				style.slotBorderAlpha = 25;
				style.slotUnderlayColor = 0;
				style.slotUnderlayAlpha = 127;
				style.slotInnerBorderColor = 14195219;
				style.slotInnerBorderAlpha = 80;
				style.accentUnderlayEnabled = true;
				style.accentPulseEnabled = true;
			}
			case CRAFTING -> {
				// CRAFTING background 255 at alpha 17, with output slot 255 at 230 and craft arrow
				// 16766720.
				style.backgroundColor = 255;
				style.backgroundAlpha = 17;
				style.borderColor = 6382079;
				style.borderAlpha = 254;
				style.slotBackgroundColor = 5397493;
				style.slotBackgroundAlpha = 127;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 8421504;
				style.slotBorderAlpha = 25;
				style.slotUnderlayColor = 0;
				style.slotUnderlayAlpha = 127;
				style.slotInnerBorderColor = 8421504;
				style.slotInnerBorderAlpha = 25;
				style.outputSlotColor = 255;
				style.outputSlotAlpha = 230;
				style.accentUnderlayEnabled = true;
				style.accentPulseEnabled = true;
				style.craftArrowColor = 16766720;
				style.craftArrowAlpha = 255;
			}
			case UNIVERSAL -> {
				// 22527 recurs as the background, preview background, selection outline,
				// grindstone fill and most beacon outlines and fills, mostly at alpha 17. The
				// beacon primary fill alone uses 4530926.
				style.backgroundColor = 22527;
				style.backgroundAlpha = 17;
				style.borderColor = 3801343;
				style.borderAlpha = 254;
				style.headerColor = 0;
				style.headerAlpha = 51;
				style.headerBorderColor = 3801343;
				style.headerBorderAlpha = 254;
				style.headerTextColor = 5545717;
				style.headerTextAlpha = 255;
				// Body text and inactive enchantment colour are both 0 at 255. This is the only
				// preset where either differs from 16711680, apart from Parchment's body text.
				style.bodyTextColor = 0;
				style.bodyTextAlpha = 255;
				style.scrollbarTrackColor = 4868682;
				style.scrollbarTrackAlpha = 255;
				style.scrollbarThumbColor = 6323595;
				style.scrollbarThumbAlpha = 255;
				style.cornerColor = 852082;
				style.cornerAlpha = 127;
				style.selectedElementColor = 1900799;
				style.selectedElementAlpha = 127;
				style.slotBackgroundColor = 0;
				style.slotBackgroundAlpha = 127;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 8421504;
				style.slotBorderAlpha = 25;
				style.slotUnderlayColor = 0;
				style.slotUnderlayAlpha = 127;
				style.slotInnerBorderColor = 8421504;
				style.slotInnerBorderAlpha = 25;
				style.outputSlotColor = 6053010;
				style.outputSlotAlpha = 230;
				style.accentUnderlayEnabled = true;
				style.accentPulseEnabled = true;
				style.fuelSlotColor = 14715438;
				style.fuelSlotAlpha = 255;
				style.craftArrowColor = 6053010;
				style.craftArrowAlpha = 230;
				style.plusColor = 6053010;
				style.plusAlpha = 230;
				style.previewColor = 11167848;
				style.previewAlpha = 25;
				style.previewBackgroundColor = 22527;
				style.previewBackgroundAlpha = 17;
				style.selectionColor = 22527;
				style.selectionAlpha = 17;
				style.selectionBackgroundColor = 0;
				style.selectionBackgroundAlpha = 126;
				style.inputFieldColor = 5398720;
				style.inputFieldAlpha = 255;
				style.inputFieldBackgroundColor = 3807770;
				style.inputFieldBackgroundAlpha = 127;
				style.inputFieldTextColor = 16766720;
				style.inputFieldTextAlpha = 255;
				style.enchantmentInactiveColor = 0;
				style.enchantmentInactiveAlpha = 255;
				style.enchantmentActiveColor = 16766720;
				style.enchantmentActiveAlpha = 255;
				style.anvilLevelTextColor = 16766720;
				style.anvilLevelTextAlpha = 255;
				style.grindstoneSideColor = 6053010;
				style.grindstoneSideAlpha = 230;
				style.grindstoneSideFillColor = 22527;
				style.grindstoneSideFillAlpha = 17;
				style.beaconPrimaryColor = 22527;
				style.beaconPrimaryAlpha = 17;
				style.beaconPrimaryFillColor = 4530926;
				style.beaconPrimaryFillAlpha = 17;
				style.beaconPrimaryTextColor = 5545717;
				style.beaconPrimaryTextAlpha = 255;
				style.beaconSecondaryColor = 22527;
				style.beaconSecondaryAlpha = 17;
				style.beaconSecondaryFillColor = 22527;
				style.beaconSecondaryFillAlpha = 17;
				style.beaconSecondaryTextColor = 5545717;
				style.beaconSecondaryTextAlpha = 255;
				style.beaconResourceColor = 22527;
				style.beaconResourceAlpha = 17;
				style.beaconResourceFillColor = 22527;
				style.beaconResourceFillAlpha = 17;
				// The merchant pairs are identical to applyAltCoreDefault's: 16046208, 14737632
				// and 12047983, all at 255.
				style.merchantNameColor = 16046208;
				style.merchantNameAlpha = 255;
				style.merchantSeparatorColor = 14737632;
				style.merchantSeparatorAlpha = 255;
				style.merchantLevelColor = 12047983;
				style.merchantLevelAlpha = 255;
				// Progress backgrounds are 0 at 122 for both furnace bars and 0 at 127 for
				// brewing. Fuel progress reuses the fuel slot pair 14715438/255.
				style.furnaceProgressColor = 1048671;
				style.furnaceProgressAlpha = 204;
				style.furnaceProgressBackgroundColor = 0;
				style.furnaceProgressBackgroundAlpha = 122;
				style.furnaceFuelProgressColor = 14715438;
				style.furnaceFuelProgressAlpha = 255;
				style.furnaceFuelProgressBackgroundColor = 0;
				style.furnaceFuelProgressBackgroundAlpha = 122;
				style.brewingProgressColor = 16621312;
				style.brewingProgressAlpha = 182;
				style.brewingProgressBackgroundColor = 0;
				style.brewingProgressBackgroundAlpha = 127;
			}
		}
	}

	/**
	 * Shares most values with applyAltCoreDefault and keeps both accent flags off. Its UNIVERSAL
	 * branch differs from AltCore Default's UNIVERSAL in four fields only: backgroundColor,
	 * backgroundAlpha, slotBorderColor and slotUnderlayColor.
	 */
	private static void applyMyXaBLLIoKeDrt(PanelStyle style, DisplayStyleConfig.DisplaySection section) {
		switch (section) {
			case PLAYER -> {
				// PLAYER's border is 7499117 at 255, while the other sections of this preset use
				// 6250335 at 117. The header pairs match AltCore Default's PLAYER.
				style.backgroundColor = 1490176;
				style.backgroundAlpha = 255;
				style.borderColor = 7499117;
				style.borderAlpha = 255;
				style.headerColor = 9079434;
				style.headerAlpha = 255;
				style.headerBorderColor = 6250335;
				style.headerBorderAlpha = 117;
				style.headerTextColor = 15790320;
				style.headerTextAlpha = 255;
				style.slotBackgroundColor = 16777215;
				style.slotBackgroundAlpha = 252;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				// The slot border 1048320 at alpha 78 and the inner border 16777215 at 188 exist
				// only in this PLAYER branch.
				style.slotBorderColor = 1048320;
				style.slotBorderAlpha = 78;
				// The slot underlay colour is 0 in four sections of this preset. ACCESSORIES keeps
				// AltCore Default's 11382189, all at alpha 236.
				style.slotUnderlayColor = 0;
				style.slotUnderlayAlpha = 236;
				style.slotInnerBorderColor = 16777215;
				style.slotInnerBorderAlpha = 188;
				style.controlButtonBorderColor = 6250335;
				style.controlButtonBorderAlpha = 255;
				style.accentUnderlayEnabled = false;
				style.accentPulseEnabled = false;
			}
			case BACKPACK -> {
				// BACKPACK background is 139263 at full alpha, and the slot border becomes
				// 8158332.
				style.backgroundColor = 139263;
				style.backgroundAlpha = 255;
				style.borderColor = 6250335;
				style.borderAlpha = 117;
				style.headerColor = 9079434;
				style.headerAlpha = 220;
				style.headerBorderColor = 6250335;
				style.headerBorderAlpha = 117;
				style.headerTextColor = 15790320;
				style.headerTextAlpha = 255;
				style.scrollbarTrackColor = 13092807;
				style.scrollbarTrackAlpha = 255;
				style.scrollbarThumbColor = 5263440;
				style.scrollbarThumbAlpha = 255;
				style.slotBackgroundColor = 16777215;
				style.slotBackgroundAlpha = 252;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 8158332;
				style.slotBorderAlpha = 255;
				style.slotUnderlayColor = 0;
				style.slotUnderlayAlpha = 236;
				style.slotInnerBorderColor = 7763574;
				style.slotInnerBorderAlpha = 188;
				style.accentUnderlayEnabled = false;
				style.accentPulseEnabled = false;
			}
			case ACCESSORIES -> {
				// ACCESSORIES background is 16253183 at 199, with slot border 0 at 255.
				style.backgroundColor = 16253183;
				style.backgroundAlpha = 199;
				style.borderColor = 6250335;
				style.borderAlpha = 117;
				style.headerColor = 9079434;
				style.headerAlpha = 220;
				style.headerBorderColor = 6250335;
				style.headerBorderAlpha = 117;
				style.headerTextColor = 15790320;
				style.headerTextAlpha = 255;
				style.scrollbarTrackColor = 13092807;
				style.scrollbarTrackAlpha = 255;
				style.scrollbarThumbColor = 5263440;
				style.scrollbarThumbAlpha = 255;
				style.slotBackgroundColor = 16777215;
				style.slotBackgroundAlpha = 252;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 0;
				style.slotBorderAlpha = 255;
				style.slotUnderlayColor = 11382189;
				style.slotUnderlayAlpha = 236;
				style.slotInnerBorderColor = 7763574;
				style.slotInnerBorderAlpha = 188;
				style.accentUnderlayEnabled = false;
				style.accentPulseEnabled = false;
			}
			case CRAFTING -> {
				// CRAFTING background 16749056 at alpha 102. All other CRAFTING values match
				// AltCore Default except the slot underlay 0.
				style.backgroundColor = 16749056;
				style.backgroundAlpha = 102;
				style.borderColor = 6250335;
				style.borderAlpha = 117;
				style.slotBackgroundColor = 16777215;
				style.slotBackgroundAlpha = 252;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 6776679;
				style.slotBorderAlpha = 255;
				style.slotUnderlayColor = 0;
				style.slotUnderlayAlpha = 236;
				style.slotInnerBorderColor = 7763574;
				style.slotInnerBorderAlpha = 188;
				style.outputSlotColor = 9211020;
				style.outputSlotAlpha = 180;
				style.accentUnderlayEnabled = false;
				style.accentPulseEnabled = false;
				style.craftArrowColor = 12632256;
				style.craftArrowAlpha = 255;
			}
			case UNIVERSAL -> {
				// UNIVERSAL background 16745216 at 136. The slot border 9408399 and slot underlay
				// 0 are the only other changes from AltCore Default's UNIVERSAL.
				style.backgroundColor = 16745216;
				style.backgroundAlpha = 136;
				style.borderColor = 6250335;
				style.borderAlpha = 117;
				style.headerColor = 9079434;
				style.headerAlpha = 220;
				style.headerBorderColor = 6250335;
				style.headerBorderAlpha = 117;
				style.headerTextColor = 15790320;
				style.headerTextAlpha = 255;
				style.bodyTextColor = 16711680;
				style.bodyTextAlpha = 255;
				style.scrollbarTrackColor = 13092807;
				style.scrollbarTrackAlpha = 255;
				style.scrollbarThumbColor = 5263440;
				style.scrollbarThumbAlpha = 255;
				style.cornerColor = 13092807;
				style.cornerAlpha = 254;
				style.selectedElementColor = 65280;
				style.selectedElementAlpha = 255;
				style.slotBackgroundColor = 16777215;
				style.slotBackgroundAlpha = 252;
				style.slotOuterBorderEnabled = true;
				style.slotUnderlayEnabled = true;
				style.slotInnerBorderEnabled = true;
				style.slotBorderColor = 9408399;
				style.slotBorderAlpha = 255;
				style.slotUnderlayColor = 0;
				style.slotUnderlayAlpha = 236;
				style.slotInnerBorderColor = 7763574;
				style.slotInnerBorderAlpha = 188;
				style.outputSlotColor = 9211020;
				style.outputSlotAlpha = 180;
				style.accentUnderlayEnabled = false;
				style.accentPulseEnabled = false;
				style.fuelSlotColor = 13204797;
				style.fuelSlotAlpha = 220;
				style.craftArrowColor = 12632256;
				style.craftArrowAlpha = 255;
				style.plusColor = 12632256;
				style.plusAlpha = 255;
				style.previewColor = 7039851;
				style.previewAlpha = 254;
				style.previewBackgroundColor = 8618883;
				style.previewBackgroundAlpha = 170;
				style.selectionColor = 6381921;
				style.selectionAlpha = 254;
				style.selectionBackgroundColor = 7960953;
				style.selectionBackgroundAlpha = 170;
				style.inputFieldColor = 7368816;
				style.inputFieldAlpha = 255;
				style.inputFieldBackgroundColor = 12105912;
				style.inputFieldBackgroundAlpha = 192;
				style.inputFieldTextColor = 15790320;
				style.inputFieldTextAlpha = 255;
				style.enchantmentInactiveColor = 16711680;
				style.enchantmentInactiveAlpha = 255;
				style.enchantmentActiveColor = 65280;
				style.enchantmentActiveAlpha = 255;
				style.anvilLevelTextColor = 65280;
				style.anvilLevelTextAlpha = 255;
				style.grindstoneSideColor = 7164984;
				style.grindstoneSideAlpha = 212;
				style.grindstoneSideFillColor = 4798237;
				style.grindstoneSideFillAlpha = 213;
				style.beaconPrimaryColor = 1118481;
				style.beaconPrimaryAlpha = 170;
				style.beaconPrimaryFillColor = 5658198;
				style.beaconPrimaryFillAlpha = 255;
				style.beaconPrimaryTextColor = 15658734;
				style.beaconPrimaryTextAlpha = 255;
				style.beaconSecondaryColor = 1118481;
				style.beaconSecondaryAlpha = 170;
				style.beaconSecondaryFillColor = 5658198;
				style.beaconSecondaryFillAlpha = 255;
				style.beaconSecondaryTextColor = 15658734;
				style.beaconSecondaryTextAlpha = 255;
				style.beaconResourceColor = 1118481;
				style.beaconResourceAlpha = 170;
				style.beaconResourceFillColor = 4605510;
				style.beaconResourceFillAlpha = 255;
				style.merchantNameColor = 16046208;
				style.merchantNameAlpha = 255;
				style.merchantSeparatorColor = 14737632;
				style.merchantSeparatorAlpha = 255;
				style.merchantLevelColor = 12047983;
				style.merchantLevelAlpha = 255;
				style.furnaceProgressColor = 65280;
				style.furnaceProgressAlpha = 255;
				style.furnaceProgressBackgroundColor = 5855577;
				style.furnaceProgressBackgroundAlpha = 230;
				style.furnaceFuelProgressColor = 16749056;
				style.furnaceFuelProgressAlpha = 219;
				style.furnaceFuelProgressBackgroundColor = 5855577;
				style.furnaceFuelProgressBackgroundAlpha = 230;
				style.brewingProgressColor = 65280;
				style.brewingProgressAlpha = 255;
				style.brewingProgressBackgroundColor = 5855577;
				style.brewingProgressBackgroundAlpha = 230;
			}
		}
	}
}
