package ru.telletia.altcore.InventorySystem.gui;

import java.util.ArrayDeque;
import java.util.Deque;
import net.minecraft.client.gui.screens.Screen;
import ru.telletia.altcore.Config.DisplayStyleConfig;
import ru.telletia.altcore.Config.PanelStyle;

/**
 * Settings screen where the preset name, preset description, numeric and hex fields all share one
 * cursor, selection and undo state. activeTextEditContext chooses which buffer that state acts on.
 */
public class AltCoreInventoryGuiConfigScreen extends Screen {
    private SettingsPage selectedPage = SettingsPage.BASIC;
    private PresetDialogMode presetDialogMode = PresetDialogMode.NONE;
    private String presetNameInput = "";
    private String presetDescriptionInput = "";
    private DisplayStyleSection selectedStyleSection = DisplayStyleSection.PLAYER;
    private StyleEditableField selectedStyleField = StyleEditableField.BACKGROUND_COLOR;
    private NumericEditMode numericEditMode = NumericEditMode.NONE;
    private SizeSetting editingSizeSetting = null;
    private SpacingSetting editingSpacingSetting = null;
    private StyleColorChannel editingStyleChannel = null;
    private String numericEditBuffer = "";
    private boolean editingHexField = false;
    private String hexEditBuffer = "";
    private TextEditContext activeTextEditContext = TextEditContext.NONE;
    private int textCursorPos = 0;
    private int textSelectionStart = 0;
    private int textSelectionEnd = 0;
    /**
     * Oldest snapshot at the front, newest at the back. activating or clearing a text context
     * empties it, so every entry belongs to the current field.
     */
    private final Deque<TextEditSnapshot> textUndoStack = new ArrayDeque<>();
    private long lastTextFieldClickAt = 0L;
    private String lastTextFieldId = "";
    private int contentX;
    private int contentY;
    private int contentWidth;
    /**
     * The constant order sets the row order in the size card, because each row's y position is
     * computed from ordinal().
     */
    private enum SizeSetting {
        ACCESSORY_COLUMNS("gui.altcore.config.accessory_columns_short", 4),
        ACCESSORY_ROWS("gui.altcore.config.accessory_rows_short", 3),
        BACKPACK_COLUMNS("gui.altcore.config.backpack_columns_short", 6),
        BACKPACK_ROWS("gui.altcore.config.backpack_rows_short", 5);

        private final String labelKey;
        private final int defaultValue;

        SizeSetting(String labelKey, int defaultValue) {
            this.labelKey = labelKey;
            this.defaultValue = defaultValue;
        }

        private String labelKey() {
            return this.labelKey;
        }

        private int defaultValue() {
            return this.defaultValue;
        }
    }

    private record DialogBounds(int x, int y, int width, int height) {}

    private record CompactNumericRowLayout(int valueX, int minusX, int plusX, int resetX, int controlY,
            int controlHeight, int reservedWidth) {}

    private record ActiveTextVisual(int drawX, int visibleStart, int visibleEnd, String visibleText) {}

    private record ActiveTextFieldLayout(int textX, int textY, int textWidth, int textHeight, boolean centered) {}

    private record TextEditSnapshot(TextEditContext context, String buffer, int cursorPos, int selectionStart,
            int selectionEnd) {}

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

    private enum PresetDialogMode {
        NONE,
        CREATE,
        RENAME
    }

    private static final int TEXT_UNDO_LIMIT = 64;

    private void clearActiveNumericEdit() {
        this.numericEditMode = NumericEditMode.NONE;
        this.editingSizeSetting = null;
        this.editingSpacingSetting = null;
        this.editingStyleChannel = null;
        this.numericEditBuffer = "";
        // The shared cursor, selection and undo state are cleared only when they belong to the
        // numeric editor, so an active hex or preset field is left alone.
        if (this.activeTextEditContext == TextEditContext.NUMERIC) {
            this.clearActiveTextEditState();
        }
    }

    private void beginHexEdit() {
        this.editingHexField = true;
        // The buffer starts from the current colour and alpha of the selected field and section,
        // with the cursor placed at the end.
        this.hexEditBuffer = this.formatColorValue(
            this.selectedStyleField.getColor(this.panelStyleFor(this.selectedStyleSection)),
            this.selectedStyleField.getAlpha(this.panelStyleFor(this.selectedStyleSection))
        );
        // Only one inline editor may be active, so any numeric edit is dropped before the hex text
        // context takes over.
        this.clearActiveNumericEdit();
        this.activateTextEditContext(TextEditContext.HEX, this.hexEditBuffer.length());
    }

    private String hexDisplayValue(int color, int alpha) {
        return this.editingHexField ? this.hexEditDisplayBuffer() : this.formatColorValue(color, alpha);
    }

    private String hexEditDisplayBuffer() {
        // An empty buffer is still shown as "#", so the field never looks blank while editing.
        return this.hexEditBuffer == null || this.hexEditBuffer.isEmpty() ? "#" : this.hexEditBuffer;
    }

    private String hexDigitsOnly(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        // At most 8 hex digits are kept, non-hex characters are dropped and letters are
        // upper-cased, so "#ff00aa" becomes "FF00AA".
        for (int i = 0; i < text.length() && builder.length() < 8; i++) {
            char ch = text.charAt(i);
            if (Character.digit(ch, 16) >= 0) {
                builder.append(Character.toUpperCase(ch));
            }
        }
        return builder.toString();
    }

    private void commitHexEdit() {
        if (!this.editingHexField) {
            return;
        }

        // If the text does not parse, the style is left unchanged, but the edit still ends.
        int[] parsed = this.parseColorValue(this.hexEditBuffer);
        if (parsed != null) {
            PanelStyle style = this.panelStyleFor(this.selectedStyleSection);
            this.selectedStyleField.setColor(style, parsed[0]);
            this.selectedStyleField.setAlpha(style, parsed[1]);
            this.syncStylePickerFromSelectedField();
            this.notifyDisplayStyleChanged();
        }
        this.clearHexEdit();
    }

    private void cancelHexEdit() {
        this.clearHexEdit();
    }

    private void clearHexEdit() {
        this.editingHexField = false;
        this.hexEditBuffer = "";
        // The shared text state is cleared only when it belongs to the hex field.
        if (this.activeTextEditContext == TextEditContext.HEX) {
            this.clearActiveTextEditState();
        }
    }

    /**
     * Hex editing is checked first, and numeric editing is handled only when no hex edit is open.
     */
    private void commitActiveInlineEdit() {
        if (this.editingHexField) {
            this.commitHexEdit();
            return;
        }
        this.commitActiveNumericEdit();
    }

    private void cancelActiveInlineEdit() {
        if (this.editingHexField) {
            this.cancelHexEdit();
            return;
        }
        this.cancelActiveNumericEdit();
    }

    private void activateTextEditContext(TextEditContext context, int cursorPos) {
        this.activeTextEditContext = context;
        // The starting cursor is clamped to [minCursor, length] and begins with no selection.
        this.textCursorPos = this.clamp(cursorPos, this.activeTextMinCursor(), this.activeTextBufferLength());
        this.textSelectionStart = this.textCursorPos;
        this.textSelectionEnd = this.textCursorPos;
        this.resetActiveTextUndoHistory();
    }

    private void clearActiveTextEditState() {
        this.activeTextEditContext = TextEditContext.NONE;
        this.textCursorPos = 0;
        this.textSelectionStart = 0;
        this.textSelectionEnd = 0;
        this.resetActiveTextUndoHistory();
    }

    // The hex buffer always keeps its leading '#', so the cursor may not move before it.
    private int activeTextMinCursor() {
        return this.activeTextEditContext == TextEditContext.HEX ? 1 : 0;
    }

    private int activeTextBufferLength() {
        return this.activeTextBuffer().length();
    }

    private String activeTextBuffer() {
        return switch (this.activeTextEditContext) {
            case PRESET_NAME -> this.presetNameInput == null ? "" : this.presetNameInput;
            case PRESET_DESCRIPTION -> this.presetDescriptionInput == null ? "" : this.presetDescriptionInput;
            case NUMERIC -> this.numericEditBuffer == null ? "" : this.numericEditBuffer;
            // A null hex buffer reads as "#", matching what is displayed.
            case HEX -> this.hexEditBuffer == null ? "#" : this.hexEditBuffer;
            case NONE -> "";
        };
    }

    private void setActiveTextBuffer(String value) {
        String normalized = value == null ? "" : value;
        switch (this.activeTextEditContext) {
            case PRESET_NAME -> this.presetNameInput = normalized;
            case PRESET_DESCRIPTION -> this.presetDescriptionInput = normalized;
            case NUMERIC -> this.numericEditBuffer = normalized;
            // An emptied hex buffer falls back to "#", so a minimum cursor of 1 stays within the
            // buffer.
            case HEX -> this.hexEditBuffer = normalized.isEmpty() ? "#" : normalized;
            default -> {
            }
        }
        // The buffer may have shrunk, so the cursor and both selection ends are pulled back into
        // [minCursor, length].
        this.textCursorPos = this.clamp(this.textCursorPos, this.activeTextMinCursor(), this.activeTextBufferLength());
        this.textSelectionStart = this.clamp(this.textSelectionStart, this.activeTextMinCursor(), this.activeTextBufferLength());
        this.textSelectionEnd = this.clamp(this.textSelectionEnd, this.activeTextMinCursor(), this.activeTextBufferLength());
    }

    private boolean hasTextSelection() {
        return this.hasActiveTextEdit() && this.textSelectionStart != this.textSelectionEnd;
    }

    private int selectionMin() {
        return Math.min(this.textSelectionStart, this.textSelectionEnd);
    }

    private int selectionMax() {
        return Math.max(this.textSelectionStart, this.textSelectionEnd);
    }

    private void clearTextSelection() {
        this.textSelectionStart = this.textCursorPos;
        this.textSelectionEnd = this.textCursorPos;
    }

    private void resetActiveTextUndoHistory() {
        this.textUndoStack.clear();
    }

    private void pushActiveTextUndoSnapshot() {
        if (!this.hasActiveTextEdit()) {
            return;
        }

        TextEditSnapshot snapshot = new TextEditSnapshot(
            this.activeTextEditContext,
            this.activeTextBuffer(),
            this.textCursorPos,
            this.textSelectionStart,
            this.textSelectionEnd
        );
        // An identical consecutive state is not stored again, so repeated no-op edits do not use
        // up the history.
        if (!this.textUndoStack.isEmpty() && this.textUndoStack.peekLast().equals(snapshot)) {
            return;
        }

        this.textUndoStack.addLast(snapshot);
        // Only the newest TEXT_UNDO_LIMIT entries are kept; the oldest are dropped first.
        while (this.textUndoStack.size() > TEXT_UNDO_LIMIT) {
            this.textUndoStack.removeFirst();
        }
    }

    private boolean undoActiveTextChange() {
        if (!this.hasActiveTextEdit() || this.textUndoStack.isEmpty()) {
            return false;
        }

        TextEditSnapshot snapshot = this.textUndoStack.removeLast();
        // The context is restored before the buffer so that setActiveTextBuffer writes to the
        // field the snapshot came from.
        this.activeTextEditContext = snapshot.context();
        this.setActiveTextBuffer(snapshot.buffer());
        // setActiveTextBuffer clamped the current positions, so the snapshot positions are
        // re-clamped here against the restored buffer.
        this.textCursorPos = this.clamp(snapshot.cursorPos(), this.activeTextMinCursor(), this.activeTextBufferLength());
        this.textSelectionStart = this.clamp(snapshot.selectionStart(), this.activeTextMinCursor(), this.activeTextBufferLength());
        this.textSelectionEnd = this.clamp(snapshot.selectionEnd(), this.activeTextMinCursor(), this.activeTextBufferLength());
        return true;
    }

    private void copySelectedActiveText() {
        // Does nothing without a selection or when f_96541_ is null.
        if (!this.hasTextSelection() || this.f_96541_ == null) {
            return;
        }

        String buffer = this.activeTextBuffer();
        this.f_96541_.f_91068_.m_90911_(buffer.substring(this.selectionMin(), this.selectionMax()));
    }

    private void selectAllActiveText() {
        if (!this.hasActiveTextEdit()) {
            return;
        }

        // Select-all starts at the minimum cursor, so in HEX the '#' is never part of the
        // selection.
        this.textSelectionStart = this.activeTextMinCursor();
        this.textSelectionEnd = this.activeTextBufferLength();
        this.textCursorPos = this.textSelectionEnd;
    }

    private void collapseCursorToEnd() {
        this.textCursorPos = this.activeTextBufferLength();
        this.clearTextSelection();
    }

    private void insertActiveText(String raw) {
        if (!this.hasActiveTextEdit() || raw == null || raw.isEmpty()) {
            return;
        }

        String insert = this.sanitizeTextForActiveContext(raw);
        if (insert.isEmpty()) {
            return;
        }

        // The snapshot is taken before the selection is removed, so one undo restores both the
        // selected text and the replaced content.
        this.pushActiveTextUndoSnapshot();
        this.deleteSelectedTextIfAny();
        String buffer = this.activeTextBuffer();
        // For HEX the minimum is 1, so text is never inserted before the '#'.
        int cursor = this.clamp(this.textCursorPos, this.activeTextMinCursor(), buffer.length());
        String combined = buffer.substring(0, cursor) + insert + buffer.substring(cursor);
        // Trimming happens after combining, so inserting into a full field can cut the inserted
        // text itself.
        combined = this.trimTextForActiveContext(combined);
        this.setActiveTextBuffer(combined);
        // The cursor is capped because of that trim. A 46-char name plus 5 inserted chars at the
        // end is cut to 48, so the cursor is 48, not 51.
        this.textCursorPos = Math.min(combined.length(), cursor + insert.length());
        this.clearTextSelection();
    }

    private void deleteSelectedTextIfAny() {
        if (!this.hasTextSelection()) {
            return;
        }

        String buffer = this.activeTextBuffer();
        int min = this.selectionMin();
        int max = this.selectionMax();
        this.setActiveTextBuffer(buffer.substring(0, min) + buffer.substring(max));
        this.textCursorPos = min;
        this.clearTextSelection();
    }

    private void backspaceActiveText() {
        if (!this.hasActiveTextEdit()) {
            return;
        }

        String buffer = this.activeTextBuffer();
        if (this.hasTextSelection()) {
            this.pushActiveTextUndoSnapshot();
            this.deleteSelectedTextIfAny();
            return;
        }

        int minCursor = this.activeTextMinCursor();
        int oldCursor = this.textCursorPos;
        // Backspace at the minimum cursor does nothing, which keeps the hex '#' undeletable. A
        // stale cursor past the end is also ignored.
        if (oldCursor <= minCursor || oldCursor > buffer.length()) {
            return;
        }

        this.pushActiveTextUndoSnapshot();
        this.setActiveTextBuffer(buffer.substring(0, oldCursor - 1) + buffer.substring(oldCursor));
        this.textCursorPos = Math.max(minCursor, oldCursor - 1);
        this.clearTextSelection();
    }

    private void deleteActiveTextForward() {
        if (!this.hasActiveTextEdit()) {
            return;
        }

        String buffer = this.activeTextBuffer();
        if (this.hasTextSelection()) {
            this.pushActiveTextUndoSnapshot();
            this.deleteSelectedTextIfAny();
            return;
        }

        // Nothing is deleted at or past the end of the buffer, and the cursor does not move after
        // a forward delete.
        if (this.textCursorPos < this.activeTextMinCursor() || this.textCursorPos >= buffer.length()) {
            return;
        }

        this.pushActiveTextUndoSnapshot();
        this.setActiveTextBuffer(buffer.substring(0, this.textCursorPos) + buffer.substring(this.textCursorPos + 1));
        this.clearTextSelection();
    }

    private void moveCursorLeft() {
        if (!this.hasActiveTextEdit()) {
            return;
        }

        // With a selection, Left collapses to the selection's left edge instead of moving one
        // step.
        if (this.hasTextSelection()) {
            this.textCursorPos = this.selectionMin();
            this.clearTextSelection();
            return;
        }

        this.textCursorPos = Math.max(this.activeTextMinCursor(), this.textCursorPos - 1);
        this.clearTextSelection();
    }

    private void moveCursorRight() {
        if (!this.hasActiveTextEdit()) {
            return;
        }

        // With a selection, Right collapses to the selection's right edge instead of moving one
        // step.
        if (this.hasTextSelection()) {
            this.textCursorPos = this.selectionMax();
            this.clearTextSelection();
            return;
        }

        this.textCursorPos = Math.min(this.activeTextBufferLength(), this.textCursorPos + 1);
        this.clearTextSelection();
    }

    private void moveCursorHome() {
        if (!this.hasActiveTextEdit()) {
            return;
        }

        this.textCursorPos = this.activeTextMinCursor();
        this.clearTextSelection();
    }

    private void moveCursorEnd() {
        if (!this.hasActiveTextEdit()) {
            return;
        }

        this.textCursorPos = this.activeTextBufferLength();
        this.clearTextSelection();
    }

    private String sanitizeTextForActiveContext(String raw) {
        return switch (this.activeTextEditContext) {
            case PRESET_NAME -> DisplayStyleConfig.normalizePresetName(raw);
            // Line breaks become spaces so the description stays a single line.
            case PRESET_DESCRIPTION -> raw.replace('\n', ' ').replace('\r', ' ');
            // Every non-digit is stripped, so a minus sign or decimal point cannot be typed.
            case NUMERIC -> raw.replaceAll("\\D", "");
            case HEX -> this.hexDigitsOnly(raw);
            case NONE -> "";
        };
    }

    private String trimTextForActiveContext(String text) {
        return switch (this.activeTextEditContext) {
            // Preset names are capped at 48 characters and descriptions at 180.
            case PRESET_NAME -> text.substring(0, Math.min(text.length(), 48));
            case PRESET_DESCRIPTION -> text.substring(0, Math.min(text.length(), 180));
            case NUMERIC -> text.substring(0, Math.min(text.length(), this.numericEditMaxLength()));
            case HEX -> {
                // A '#' is added if missing, then the total is capped at 9: the '#' plus the 8
                // digits hexDigitsOnly allows.
                String value = text.startsWith("#") ? text : "#" + text;
                int maxLength = 9;
                yield value.substring(0, Math.min(value.length(), maxLength));
            }
            case NONE -> text;
        };
    }

    private void activatePresetNameTextEdit() {
        this.activateTextEditContext(TextEditContext.PRESET_NAME, this.presetNameInput == null ? 0 : this.presetNameInput.length());
    }

    private void activatePresetDescriptionTextEdit() {
        this.activateTextEditContext(TextEditContext.PRESET_DESCRIPTION, this.presetDescriptionInput == null ? 0 : this.presetDescriptionInput.length());
    }

    private String currentTextFieldId() {
        if (this.activeTextEditContext == TextEditContext.PRESET_NAME) {
            return "preset.dialog.name";
        }
        if (this.activeTextEditContext == TextEditContext.PRESET_DESCRIPTION) {
            return "preset.dialog.description";
        }
        if (this.activeTextEditContext == TextEditContext.HEX) {
            return "style.hex";
        }
        if (this.numericEditMode == NumericEditMode.SIZE && this.editingSizeSetting != null) {
            return "size." + this.editingSizeSetting.name();
        }
        if (this.numericEditMode == NumericEditMode.SPACING && this.editingSpacingSetting != null) {
            return "spacing." + this.editingSpacingSetting.name();
        }
        if (this.numericEditMode == NumericEditMode.STYLE_CHANNEL && this.editingStyleChannel != null) {
            return "style.channel." + this.editingStyleChannel.name();
        }
        return "";
    }

    private boolean registerTextFieldClick(String fieldId) {
        long now = System.currentTimeMillis();
        // Two clicks on the same field id within 350 ms count as a double click. Every click
        // restarts the timer, so a third quick click also counts.
        boolean doubleClick = fieldId.equals(this.lastTextFieldId) && now - this.lastTextFieldClickAt <= 350L;
        this.lastTextFieldId = fieldId;
        this.lastTextFieldClickAt = now;
        return doubleClick;
    }

    private void focusTextField(String fieldId, Runnable beginEditing, double mouseX, double mouseY) {
        // beginEditing runs only for a different field. Re-activating resets the cursor and the
        // undo history, which would lose them on every click.
        boolean sameField = fieldId.equals(this.currentTextFieldId());
        if (!sameField) {
            beginEditing.run();
        }

        if (this.registerTextFieldClick(fieldId)) {
            this.selectAllActiveText();
        } else {
            // Extending the selection is only considered when this field was already being edited,
            // since a fresh edit has no anchor yet.
            this.moveActiveTextCursorToMouse(mouseX, mouseY, sameField && Screen.m_96638_());
        }
    }

    private boolean handleActiveTextFieldClick(double mouseX, double mouseY) {
        if (!this.hasActiveTextEdit()) {
            return false;
        }

        String fieldId = this.currentTextFieldId();
        // Clicks with no field id, or outside the active field, are left to other handlers.
        if (fieldId.isEmpty() || !this.isPointInsideCurrentTextField(mouseX, mouseY)) {
            return false;
        }

        if (this.registerTextFieldClick(fieldId)) {
            this.selectAllActiveText();
        } else {
            this.moveActiveTextCursorToMouse(mouseX, mouseY, Screen.m_96638_());
        }
        return true;
    }

    private void moveActiveTextCursorToMouse(double mouseX, double mouseY, boolean extendSelection) {
        ActiveTextFieldLayout layout = this.currentActiveTextFieldLayout();
        if (layout == null) {
            // With no layout, for example when the field's page is not shown, the cursor simply
            // goes to the end.
            this.collapseCursorToEnd();
            return;
        }

        String value = this.activeTextBuffer();
        ActiveTextVisual visual = this.activeTextVisual(layout.textX(), layout.textWidth(), value, layout.centered());
        int cursor = this.cursorForMouse(value, visual, mouseX);
        this.textCursorPos = this.clamp(cursor, this.activeTextMinCursor(), this.activeTextBufferLength());
        if (extendSelection) {
            // selectionStart stays as the anchor and only the end follows the click.
            this.textSelectionEnd = this.textCursorPos;
        } else {
            this.clearTextSelection();
        }
    }

    private int cursorForMouse(String value, ActiveTextVisual visual, double mouseX) {
        String safeValue = value == null ? "" : value;
        int visibleStart = visual.visibleStart();
        int visibleEnd = visual.visibleEnd();
        // Clicks left of the drawn text clamp to 0, which puts the cursor at visibleStart. Clicks
        // past the last visible character fall through to visibleEnd.
        int localX = Math.max(0, (int) Math.round(mouseX) - visual.drawX());
        int currentWidth = 0;
        for (int i = visibleStart; i < visibleEnd; i++) {
            // Widths are measured from visibleStart, not from 0, because drawX is where the
            // visible slice begins.
            int nextWidth = this.f_96547_.m_92895_(safeValue.substring(visibleStart, i + 1));
            // The cursor lands before character i once the click is left of the midpoint between
            // the prefix ending before i and the prefix ending at i. With prefix widths 6 and 12
            // and localX 8, the midpoints are 3 and 9, so the result is index 1.
            if (localX < (currentWidth + nextWidth) / 2) {
                return i;
            }
            currentWidth = nextWidth;
        }
        return visibleEnd;
    }

    private ActiveTextFieldLayout currentActiveTextFieldLayout() {
        return switch (this.activeTextEditContext) {
            case PRESET_NAME -> this.presetDialogTextFieldLayout(false);
            case PRESET_DESCRIPTION -> this.presetDialogTextFieldLayout(true);
            case NUMERIC -> this.currentNumericTextFieldLayout();
            case HEX -> this.hexTextFieldLayout();
            case NONE -> null;
        };
    }

    private ActiveTextFieldLayout presetDialogTextFieldLayout(boolean description) {
        if (this.presetDialogMode == PresetDialogMode.NONE) {
            return null;
        }

        // Dialog fields are inset 18 px on each side, so they are 332 - 36 = 296 px wide. The name
        // sits at y + 54 and the description at y + 98.
        DialogBounds dialog = this.centeredDialog(332, 168);
        int x = dialog.x();
        int y = dialog.y();
        return description
            ? new ActiveTextFieldLayout(x + 18, y + 98, dialog.width() - 36, 16, false)
            : new ActiveTextFieldLayout(x + 18, y + 54, dialog.width() - 36, 16, false);
    }

    private ActiveTextFieldLayout hexTextFieldLayout() {
        if (this.selectedPage != SettingsPage.INTERFACE_STYLE) {
            return null;
        }

        StyleEditorLayout layout = this.currentStyleEditorLayout();
        return new ActiveTextFieldLayout(layout.hexTextX, layout.hexY + 7, layout.hexTextWidth, 9, false);
    }

    private ActiveTextFieldLayout currentNumericTextFieldLayout() {
        if (this.numericEditMode == NumericEditMode.SIZE && this.editingSizeSetting != null) {
            return this.sizeSettingTextFieldLayout(this.editingSizeSetting);
        }
        if (this.numericEditMode == NumericEditMode.SPACING && this.editingSpacingSetting != null) {
            return this.spacingSettingTextFieldLayout(this.editingSpacingSetting);
        }
        if (this.numericEditMode == NumericEditMode.STYLE_CHANNEL && this.editingStyleChannel != null) {
            return this.styleChannelTextFieldLayout(this.editingStyleChannel);
        }
        return null;
    }

    private ActiveTextFieldLayout sizeSettingTextFieldLayout(SizeSetting setting) {
        if (this.selectedPage != SettingsPage.BASIC) {
            return null;
        }

        // cardsTop is contentY + 52 and rows are 34 px apart by ordinal. With contentY 20,
        // ACCESSORY_ROWS (ordinal 1) gets rowY 72 + 32 + 34 = 138.
        int cardsTop = this.contentY + 42 + 10;
        int cardWidth = (this.contentWidth - 42) / 2;
        int leftCardX = this.contentX + 14;
        int rowX = leftCardX + 10;
        int rowY = cardsTop + 24 + 8 + setting.ordinal() * 34;
        CompactNumericRowLayout layout = this.compactNumericRowLayout(rowX, rowY, cardWidth - 20);
        // The 9 px text is centred in the control with at least 4 px above it. A 20 px control
        // gives (20 - 9) / 2 + 1 = 6.
        int textY = layout.controlY() + Math.max(4, (layout.controlHeight() - 9) / 2 + 1);
        return new ActiveTextFieldLayout(layout.valueX() + 4, textY, 26, 9, true);
    }

}
