package ru.telletia.altcore.InventorySystem.gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class AltCoreInventoryGuiConfigScreen extends Screen {
	/**
	 * Each action keeps its own label key and label() builds a new Component from it on every
	 * call, so a new constant needs its key here.
	 */
	private enum StyleAction {
		COPY_COLOR("gui.altcore.display_style.action.copy_color"),
		PASTE_COLOR("gui.altcore.display_style.action.paste_color"),
		RESET_SELECTED("gui.altcore.display_style.action.reset_selected"),
		APPLY_TO_ALL("gui.altcore.display_style.action.apply_to_all"),
		SAVE_AS_NEW_PRESET("gui.altcore.display_style.action.save_as_new_preset");

		private final String labelKey;

		StyleAction(String labelKey) {
			this.labelKey = labelKey;
		}

		private Component label() {
			return Component.m_237115_(this.labelKey);
		}
	}
	private enum PresetDialogMode {
		NONE,
		CREATE,
		RENAME
	}

	private enum PresetCreateSource {
		CURRENT_STYLE,
		SELECTED_PRESET
	}

	/**
	 * This enum and BuiltInPresetSaveDialogMode share constant names but are separate types, so
	 * one cannot stand in for the other.
	 */
	private enum PresetCreateCompletion {
		NONE,
		SAVE_LOCAL,
		SAVE_AND_EXIT
	}

	private enum BuiltInPresetSaveDialogMode {
		NONE,
		SAVE_LOCAL,
		SAVE_AND_EXIT
	}

	private enum PresetListTab {
		USER("gui.altcore.config.presets.section.user"),
		BUILTIN("gui.altcore.config.presets.section.builtin");

		private final String labelKey;

		PresetListTab(String labelKey) {
			this.labelKey = labelKey;
		}

		private Component label() {
			return Component.m_237115_(this.labelKey);
		}
	}

	private enum StyleExitDialogMode {
		NONE,
		SWITCH_PAGE,
		APPLY_AND_CLOSE,
		CLOSE_WITHOUT_SAVING
	}

	private enum CriticalConfirmAction {
		NONE,
		RESET_PANEL_POSITIONS,
		DELETE_PRESET,
		RESET_ALL
	}

	private enum NumericEditMode {
		NONE,
		SIZE,
		SPACING,
		STYLE_CHANNEL
	}

	private enum TextEditContext {
		NONE,
		PRESET_NAME,
		PRESET_DESCRIPTION,
		NUMERIC,
		HEX
	}

	/**
	 * These labels are plain strings returned as they are, not keys like the other enums' labels.
	 */
	private enum StyleColorChannel {
		RED("R"),
		GREEN("G"),
		BLUE("B"),
		ALPHA("A");

		private final String label;

		StyleColorChannel(String label) {
			this.label = label;
		}

		private String label() {
			return label;
		}
	}

}
