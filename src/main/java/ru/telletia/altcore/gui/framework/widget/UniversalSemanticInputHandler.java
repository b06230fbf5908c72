/*
 * Routes mouse, wheel and keyboard input on container screens to semantic regions, dispatching on
 * the concrete screen type to handlers for stonecutter, loom, enchantment, merchant, beacon and
 * anvil screens. Hit testing goes through a shared overlay proxy, and region positions are
 * resolved against the screen and the UniversalGuiContext. State lives in two places: scroll
 * offsets, drag flags and beacon choices sit on the vanilla screens and are reached through mixin
 * accessor interfaces, while text focus and the anvil text field sit in
 * UniversalSemanticWidgetStateStore per screen. A click on a scroll track or the anvil field sets
 * a drag flag, later drags act only while it is set, and mouseReleased clears it. Each anvil text
 * edit records an undo snapshot and then sends the new name to the menu.
 */
package ru.telletia.altcore.gui.framework.widget;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.AnvilScreen;
import net.minecraft.client.gui.screens.inventory.BeaconScreen;
import net.minecraft.client.gui.screens.inventory.EnchantmentScreen;
import net.minecraft.client.gui.screens.inventory.LoomScreen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.client.gui.screens.inventory.StonecutterScreen;
import net.minecraft.network.protocol.game.ServerboundRenameItemPacket;
import net.minecraft.network.protocol.game.ServerboundSelectTradePacket;
import net.minecraft.network.protocol.game.ServerboundSetBeaconPacket;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.BeaconMenu;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.inventory.LoomMenu;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.inventory.StonecutterMenu;
import net.minecraft.world.level.block.entity.BeaconBlockEntity;

import ru.telletia.altcore.gui.framework.UniversalGuiContext;
import ru.telletia.altcore.gui.framework.compat.UniversalOverlayHitProxy;
import ru.telletia.altcore.gui.framework.semantic.UniversalSemanticRegion;
import ru.telletia.altcore.gui.framework.semantic.UniversalSemanticRegionType;
import ru.telletia.altcore.gui.framework.semantic.UniversalSemanticSelectionSupport;
import ru.telletia.altcore.mixin.BeaconScreenAccessor;
import ru.telletia.altcore.mixin.LoomScreenAccessor;
import ru.telletia.altcore.mixin.MerchantScreenAccessor;
import ru.telletia.altcore.mixin.StonecutterScreenAccessor;

public final class UniversalSemanticInputHandler {
    /**
     * Shared by every handler method through hit, so all screens resolve regions the same way.
     */
    private final UniversalOverlayHitProxy overlayHitProxy = new UniversalOverlayHitProxy();

    /**
     * Returns the semantic region under the mouse; every caller treats a null result as "no region
     * here".
     */
    public UniversalSemanticRegion hit(AbstractContainerScreen<?> screen, UniversalGuiContext context, double mouseX, double mouseY) {
        return overlayHitProxy.hitSemanticRegion(screen, context, mouseX, mouseY);
    }

    /**
     * A miss clears the text focus and returns false. A hit is handed to the handler for the first
     * matching screen type, and any other screen type returns false. Only the anvil handler also
     * drops focus when a region is hit that is not the text field.
     */
    public boolean mouseClicked(AbstractContainerScreen<?> screen, UniversalGuiContext context, double mouseX, double mouseY, int button) {
        UniversalSemanticRegion region = this.hit(screen, context, mouseX, mouseY);
        if (region == null) {
            this.clearTextFocus(screen);
            return false;
        }
        if (screen instanceof StonecutterScreen stonecutterScreen) {
            return this.mouseClickedStonecutter(stonecutterScreen, context, region, mouseX, mouseY);
        }
        if (screen instanceof LoomScreen loomScreen) {
            return this.mouseClickedLoom(loomScreen, context, region, mouseX, mouseY);
        }
        if (screen instanceof EnchantmentScreen enchantmentScreen) {
            return this.mouseClickedEnchantment(enchantmentScreen, region, button);
        }
        if (screen instanceof MerchantScreen merchantScreen) {
            return this.mouseClickedMerchant(merchantScreen, context, region, mouseX, mouseY);
        }
        if (screen instanceof BeaconScreen beaconScreen) {
            return this.mouseClickedBeacon(beaconScreen, region);
        }
        if (screen instanceof AnvilScreen anvilScreen) {
            return this.mouseClickedAnvil(anvilScreen, context, region, mouseX);
        }
        return false;
    }

    /**
     * Drags are not hit tested: each per-screen handler checks the drag or scrolling flag that an
     * earlier click set, so dragging keeps working after the mouse leaves the region.
     */
    public boolean mouseDragged(AbstractContainerScreen<?> screen, UniversalGuiContext context, double mouseX, double mouseY, int button) {
        if (screen instanceof StonecutterScreen stonecutterScreen) {
            return this.mouseDraggedStonecutter(stonecutterScreen, context, mouseY);
        }
        if (screen instanceof LoomScreen loomScreen) {
            return this.mouseDraggedLoom(loomScreen, context, mouseY);
        }
        if (screen instanceof MerchantScreen merchantScreen) {
            return this.mouseDraggedMerchant(merchantScreen, context, mouseY);
        }
        if (screen instanceof AnvilScreen anvilScreen) {
            return this.mouseDraggedAnvil(anvilScreen, context, mouseX);
        }
        return false;
    }

    /**
     * Checks the mixin accessor interfaces rather than the screen classes, so it resets whichever
     * flags the screen carries. It always returns false, even after clearing a flag.
     */
    public boolean mouseReleased(AbstractContainerScreen<?> screen) {
        if (screen instanceof StonecutterScreenAccessor stonecutterAccessor) {
            stonecutterAccessor.altcore$setScrolling(false);
        }
        if (screen instanceof LoomScreenAccessor loomAccessor) {
            loomAccessor.altcore$setScrolling(false);
        }
        if (screen instanceof MerchantScreenAccessor merchantAccessor) {
            merchantAccessor.altcore$setDragging(false);
        }
        if (screen instanceof AnvilScreen anvilScreen) {
            UniversalSemanticWidgetStateStore.state(anvilScreen).anvilText().setDraggingSelection(false);
        }
        return false;
    }

    /**
     * The wheel only scrolls when the pointer is over that screen's selection grid or its scroll
     * track; anywhere else it returns false and the list stays put.
     */
    public boolean mouseScrolled(AbstractContainerScreen<?> screen, UniversalGuiContext context, double mouseX, double mouseY, double amount) {
        UniversalSemanticRegion region = this.hit(screen, context, mouseX, mouseY);
        if (screen instanceof StonecutterScreen stonecutterScreen && region != null && (region.type() == UniversalSemanticRegionType.RECIPE_SELECTION || region.type() == UniversalSemanticRegionType.SCROLL_REGION)) {
            return this.mouseScrolledStonecutter(stonecutterScreen, amount);
        }
        if (screen instanceof LoomScreen loomScreen && region != null && (region.type() == UniversalSemanticRegionType.PATTERN_SELECTION || region.type() == UniversalSemanticRegionType.SCROLL_REGION)) {
            return this.mouseScrolledLoom(loomScreen, amount);
        }
        if (screen instanceof MerchantScreen merchantScreen && region != null && (region.type() == UniversalSemanticRegionType.MERCHANT_OFFERS || region.type() == UniversalSemanticRegionType.SCROLL_REGION)) {
            return this.mouseScrolledMerchant(merchantScreen, context, amount);
        }
        return false;
    }

    /**
     * Handles keys only for an anvil screen whose focused region id is "anvil.text" and whose text
     * state is editable; in every other case it returns false. Editing branches share one pattern:
     * capture value, cursor and selection, attempt the edit, and only when the edit reports a
     * change push those captured values as an undo snapshot and send the new name. Movement
     * branches return true without touching undo history.
     */
    public boolean keyPressed(AbstractContainerScreen<?> screen, int keyCode, int scanCode, int modifiers) {
        if (!(screen instanceof AnvilScreen anvilScreen)) {
            return false;
        }
        UniversalSemanticWidgetStateStore.ScreenState screenState = UniversalSemanticWidgetStateStore.state(screen);
        if (!"anvil.text".equals(screenState.focusedRegionId())) {
            return false;
        }
        UniversalSemanticWidgetStateStore.AnvilTextState textState = screenState.anvilText();
        textState.ensureInitialized(screen.getMinecraft());
        if (!textState.editable()) {
            return false;
        }
        // Key code 256 is explicitly left unhandled so the screen's own handling of it still runs.
        if (keyCode == 256) {
            return false;
        }
        // A key that matches this key mapping is reported as handled without changing the text, so
        // typing it into the field does not also trigger the mapping.
        if (screen.getMinecraft() != null && screen.getMinecraft().f_91066_.f_92092_.isActiveAndMatches(InputConstants.m_84827_(keyCode, scanCode))) {
            return true;
        }
        if (Screen.m_96634_(keyCode)) {
            textState.selectAll();
            return true;
        }
        if (Screen.m_96632_(keyCode) && screen.getMinecraft() != null) {
            this.copyAnvilSelectionToClipboard(screen.getMinecraft(), textState);
            return true;
        }
        // Cut copies first, then deletes only when a selection exists. With nothing selected it
        // copies nothing, deletes nothing and returns false.
        if (Screen.m_96628_(keyCode) && screen.getMinecraft() != null) {
            String before = textState.value();
            int beforeCursor = textState.cursorPos();
            int beforeSelectionStart = textState.selectionStart();
            int beforeSelectionEnd = textState.selectionEnd();
            this.copyAnvilSelectionToClipboard(screen.getMinecraft(), textState);
            if (textState.hasSelection() && textState.deleteForward()) {
                textState.pushUndoSnapshot(before, beforeCursor, beforeSelectionStart, beforeSelectionEnd);
                this.pushAnvilName(anvilScreen, textState.value());
                return true;
            }
            return false;
        }
        // The inserted string is whatever f_91068_.m_90876_() returns; a failed insert leaves undo
        // history and the menu untouched.
        if (Screen.m_96630_(keyCode) && screen.getMinecraft() != null) {
            String before = textState.value();
            int beforeCursor = textState.cursorPos();
            int beforeSelectionStart = textState.selectionStart();
            int beforeSelectionEnd = textState.selectionEnd();
            if (textState.insertText(screen.getMinecraft().f_91068_.m_90876_())) {
                textState.pushUndoSnapshot(before, beforeCursor, beforeSelectionStart, beforeSelectionEnd);
                this.pushAnvilName(anvilScreen, textState.value());
                return true;
            }
            return false;
        }
        // Undo needs the m_96637_ modifier without the other two and key code 90. A successful
        // undo restores a snapshot and resends the name, but pushes no new snapshot itself.
        if (Screen.m_96637_() && !Screen.m_96638_() && !Screen.m_96639_() && keyCode == 90) {
            if (textState.undo()) {
                this.pushAnvilName(anvilScreen, textState.value());
                return true;
            }
            return false;
        }
        // The same modifier test used for the anvil mouse click decides whether cursor moves
        // extend the selection or collapse it.
        boolean keepSelection = Screen.m_96638_();
        if (keyCode == 259) {
            String before = textState.value();
            int beforeCursor = textState.cursorPos();
            int beforeSelectionStart = textState.selectionStart();
            int beforeSelectionEnd = textState.selectionEnd();
            if (textState.backspace()) {
                textState.pushUndoSnapshot(before, beforeCursor, beforeSelectionStart, beforeSelectionEnd);
                this.pushAnvilName(anvilScreen, textState.value());
                return true;
            }
            return false;
        }
        if (keyCode == 261) {
            String before = textState.value();
            int beforeCursor = textState.cursorPos();
            int beforeSelectionStart = textState.selectionStart();
            int beforeSelectionEnd = textState.selectionEnd();
            if (textState.deleteForward()) {
                textState.pushUndoSnapshot(before, beforeCursor, beforeSelectionStart, beforeSelectionEnd);
                this.pushAnvilName(anvilScreen, textState.value());
                return true;
            }
            return false;
        }
        if (keyCode == 263) {
            textState.moveCursorLeft(keepSelection);
            return true;
        }
        if (keyCode == 262) {
            textState.moveCursorRight(keepSelection);
            return true;
        }
        if (keyCode == 268) {
            textState.moveCursorHome(keepSelection);
            return true;
        }
        if (keyCode == 269) {
            textState.moveCursorEnd(keepSelection);
            return true;
        }
        return false;
    }

    /**
     * Character.isISOControl filters out control characters. The return value reflects insertText
     * even when the value did not change, but a snapshot and name update are only produced when
     * the text actually differs.
     */
    public boolean charTyped(AbstractContainerScreen<?> screen, char codePoint, int modifiers) {
        if (!(screen instanceof AnvilScreen anvilScreen)) {
            return false;
        }
        UniversalSemanticWidgetStateStore.ScreenState screenState = UniversalSemanticWidgetStateStore.state(screen);
        if (!"anvil.text".equals(screenState.focusedRegionId())) {
            return false;
        }
        UniversalSemanticWidgetStateStore.AnvilTextState textState = screenState.anvilText();
        textState.ensureInitialized(screen.getMinecraft());
        if (!textState.editable() || Character.isISOControl(codePoint)) {
            return false;
        }
        String before = textState.value();
        int beforeCursor = textState.cursorPos();
        int beforeSelectionStart = textState.selectionStart();
        int beforeSelectionEnd = textState.selectionEnd();
        boolean handled = textState.insertText(Character.toString(codePoint));
        if (handled && !before.equals(textState.value())) {
            textState.pushUndoSnapshot(before, beforeCursor, beforeSelectionStart, beforeSelectionEnd);
            this.pushAnvilName(anvilScreen, textState.value());
        }
        return handled;
    }

    /**
     * Rebuilds the field's source from the anvil's input slot: an empty slot yields an empty,
     * non-editable field, and an occupied slot yields that item's display name and makes the field
     * editable. Called before each click into the field so the cursor is placed against current
     * text.
     */
    public void syncAnvilText(AbstractContainerScreen<?> screen) {
        if (!(screen instanceof AnvilScreen anvilScreen)) {
            return;
        }
        UniversalSemanticWidgetStateStore.ScreenState screenState = UniversalSemanticWidgetStateStore.state(screen);
        UniversalSemanticWidgetStateStore.AnvilTextState textState = screenState.anvilText();
        textState.ensureInitialized(screen.getMinecraft());
        String sourceValue = "";
        boolean editable = false;
        if (anvilScreen.m_6262_().m_38853_(0).m_6657_()) {
            sourceValue = anvilScreen.m_6262_().m_38853_(0).m_7993_().m_41786_().getString();
            editable = true;
        }
        // Reload from the input item unless the field is focused or the source is unchanged
        if (!textState.initialized() || !"anvil.text".equals(screenState.focusedRegionId()) && (!textState.sourceValue().equals(sourceValue) || textState.editable() != editable)) {
            // Because && binds tighter than ||, an uninitialized state reloads even while focused.
            // A focused field is never overwritten, so in-progress typing survives the item name
            // changing. Reloading also clears undo history and puts the cursor at the end without
            // a selection.
            textState.value(sourceValue);
            textState.sourceValue(sourceValue);
            textState.editable(editable);
            textState.initialized(true);
            textState.resetUndo();
            textState.moveCursorEnd(false);
            return;
        }
        // On the non-reload path the typed value is kept but editability and source are still
        // refreshed, so emptying the input slot while typing makes the field read-only at once.
        textState.editable(editable);
        textState.sourceValue(sourceValue);
    }

    /**
     * An empty id means no region has focus; every anvil text check compares against "anvil.text",
     * so any other id disables text input.
     */
    private void clearTextFocus(AbstractContainerScreen<?> screen) {
        UniversalSemanticWidgetStateStore.state(screen).focusedRegionId("");
    }

    /**
     * Does nothing while the accessor reports recipes are not displayed. A grid click maps the
     * mouse to a cell from the region's top-left corner. Example: cell offsets 0, cell size 16x18,
     * 4 columns, start index 8; localX 35 and localY 20 give column 2, row 1, index 8 + 4 + 2 =
     * 14.
     */
    private boolean mouseClickedStonecutter(StonecutterScreen screen, UniversalGuiContext context, UniversalSemanticRegion region, double mouseX, double mouseY) {
        StonecutterScreenAccessor accessor = (StonecutterScreenAccessor)screen;
        UniversalSemanticSelectionSupport.SelectionLayout layout = UniversalSemanticSelectionSupport.resolve(screen);
        if (!accessor.altcore$isDisplayRecipes()) {
            return false;
        }
        if (region.type() == UniversalSemanticRegionType.RECIPE_SELECTION) {
            int localX = (int)(mouseX - region.screenX(screen, context)) - layout.cellOffsetX();
            int localY = (int)(mouseY - region.screenY(screen, context)) - layout.cellOffsetY();
            // Negative offsets are rejected before the division, since integer division rounds
            // toward zero and would put them in column or row 0.
            if (localX < 0 || localY < 0) {
                return false;
            }
            int column = localX / layout.cellWidth();
            int row = localY / layout.cellHeight();
            if (column < 0 || column >= layout.columns() || row < 0 || row >= layout.visibleRows()) {
                return false;
            }
            int index = accessor.altcore$getStartIndex() + row * layout.columns() + column;
            StonecutterMenu menu = screen.m_6262_();
            // The index must fall inside the menu's m_40340_() count and be accepted locally by
            // m_6366_ before the same index is sent with the menu's f_38840_.
            if (index < 0 || index >= menu.m_40340_() || !menu.m_6366_(screen.getMinecraft().f_91074_, index)) {
                return false;
            }
            screen.getMinecraft().f_91072_.m_105208_(menu.f_38840_, index);
            return true;
        }
        // Pressing on the track only starts scrolling; the offset itself moves in
        // mouseDraggedStonecutter until mouseReleased clears the flag.
        if (region.type() == UniversalSemanticRegionType.SCROLL_REGION) {
            accessor.altcore$setScrolling(true);
            return true;
        }
        return false;
    }

    /**
     * Converts the mouse position on the track into a 0..1 scroll fraction, then rounds fraction
     * times offscreen rows to a whole row and stores it as a start index in steps of 4. Example:
     * fraction 0.5 with 3 offscreen rows gives 1.5 + 0.5 = 2.0, so row 2 and start index 8.
     */
    private boolean mouseDraggedStonecutter(StonecutterScreen screen, UniversalGuiContext context, double mouseY) {
        StonecutterScreenAccessor accessor = (StonecutterScreenAccessor)screen;
        UniversalSemanticScrollSupport.ScrollMetrics metrics = UniversalSemanticScrollSupport.resolve(screen, context);
        if (!accessor.altcore$isScrolling()) {
            return false;
        }
        UniversalSemanticRegion scrollRegion = this.findRegion(context, "stonecutter.recipe.scroll", UniversalSemanticRegionType.SCROLL_REGION);
        if (scrollRegion == null || metrics == null) {
            return false;
        }
        int top = scrollRegion.screenY(screen, context);
        float scroll = UniversalSemanticScrollSupport.progressFromMouse(mouseY, top, scrollRegion.height(), metrics);
        accessor.altcore$setScrollOffs(Mth.m_14036_(scroll, 0.0f, 1.0f));
        int offscreenRows = UniversalSemanticScrollSupport.maxOffset(metrics);
        accessor.altcore$setStartIndex((int)((double)(accessor.altcore$getScrollOffs() * (float)offscreenRows) + 0.5) * 4);
        return true;
    }

    /**
     * Metrics are resolved without a context here. A positive amount lowers the fraction by one
     * row's share. Example: 4 offscreen rows, fraction 0.5, amount 1 gives 0.25, then (int)(1.0 +
     * 0.5) = 1 row and start index 4. Returns false when nothing is off screen.
     */
    private boolean mouseScrolledStonecutter(StonecutterScreen screen, double amount) {
        UniversalSemanticScrollSupport.ScrollMetrics metrics = UniversalSemanticScrollSupport.resolve(screen, null);
        int rows = metrics == null ? 0 : UniversalSemanticScrollSupport.maxOffset(metrics);
        if (rows <= 0) {
            return false;
        }
        StonecutterScreenAccessor accessor = (StonecutterScreenAccessor)screen;
        float next = Mth.m_14036_(accessor.altcore$getScrollOffs() - (float)amount / (float)rows, 0.0f, 1.0f);
        accessor.altcore$setScrollOffs(next);
        accessor.altcore$setStartIndex((int)(next * (float)rows + 0.5) * 4);
        return true;
    }

    private int getStonecutterOffscreenRows(StonecutterMenu menu) {
        return (menu.m_40340_() + 4 - 1) / 4 - 3;
    }

    /**
     * The grid mapping matches the stonecutter's, but the index is computed from a start row:
     * (startRow + row) * columns + column. It is bounded by the size of the list from m_219995_()
     * and must pass m_6366_ before being sent.
     */
    private boolean mouseClickedLoom(LoomScreen screen, UniversalGuiContext context, UniversalSemanticRegion region, double mouseX, double mouseY) {
        LoomScreenAccessor accessor = (LoomScreenAccessor)screen;
        UniversalSemanticSelectionSupport.SelectionLayout layout = UniversalSemanticSelectionSupport.resolve(screen);

        if (region.type() == UniversalSemanticRegionType.PATTERN_SELECTION && accessor.altcore$isDisplayPatterns()) {
            int localX = (int)(mouseX - region.screenX(screen, context)) - layout.cellOffsetX();
            int localY = (int)(mouseY - region.screenY(screen, context)) - layout.cellOffsetY();
            if (localX < 0 || localY < 0) {
                return false;
            }
            int column = localX / layout.cellWidth();
            int row = localY / layout.cellHeight();
            if (column < 0 || column >= layout.columns() || row < 0 || row >= layout.visibleRows()) {
                return false;
            }
            int index = (accessor.altcore$getStartRow() + row) * layout.columns() + column;
            LoomMenu menu = screen.m_6262_();
            List<?> patterns = menu.m_219995_();
            if (index < 0 || index >= patterns.size() || !menu.m_6366_(screen.getMinecraft().f_91074_, index)) {
                return false;
            }
            screen.getMinecraft().f_91072_.m_105208_(menu.f_38840_, index);
            return true;
        }
        if (region.type() == UniversalSemanticRegionType.SCROLL_REGION) {
            accessor.altcore$setScrolling(true);
            return true;
        }
        return false;
    }

    /**
     * Only moves while scrolling is flagged, patterns are shown and at least one row is off
     * screen. The start row is the rounded fraction times offscreen rows. Example: fraction 0.7
     * with 4 rows gives 3.3, so row 3. Math.max keeps it from going negative.
     */
    private boolean mouseDraggedLoom(LoomScreen screen, UniversalGuiContext context, double mouseY) {
        LoomScreenAccessor accessor = (LoomScreenAccessor)screen;
        UniversalSemanticScrollSupport.ScrollMetrics metrics = UniversalSemanticScrollSupport.resolve(screen, context);
        int offscreenRows = metrics == null ? 0 : UniversalSemanticScrollSupport.maxOffset(metrics);
        if (accessor.altcore$isScrolling() && accessor.altcore$isDisplayPatterns() && offscreenRows > 0) {
            UniversalSemanticRegion scrollRegion = this.findRegion(context, "loom.pattern.scroll", UniversalSemanticRegionType.SCROLL_REGION);
            if (scrollRegion == null || metrics == null) {
                return false;
            }
            int top = scrollRegion.screenY(screen, context);
            float scroll = UniversalSemanticScrollSupport.progressFromMouse(mouseY, top, scrollRegion.height(), metrics);
            accessor.altcore$setScrollOffs(Mth.m_14036_(scroll, 0.0f, 1.0f));
            accessor.altcore$setStartRow(Math.max((int)((double)(accessor.altcore$getScrollOffs() * (float)offscreenRows) + 0.5), 0));
            return true;
        }
        return false;
    }

    /**
     * Same step rule as the stonecutter wheel, but it stores a start row rather than a start
     * index. Example: 2 offscreen rows, fraction 1.0, amount 1 gives 0.5, then (int)(1.0 + 0.5) =
     * row 1.
     */
    private boolean mouseScrolledLoom(LoomScreen screen, double amount) {
        LoomScreenAccessor accessor = (LoomScreenAccessor)screen;
        UniversalSemanticScrollSupport.ScrollMetrics metrics = UniversalSemanticScrollSupport.resolve(screen, null);
        int offscreenRows = metrics == null ? 0 : UniversalSemanticScrollSupport.maxOffset(metrics);
        if (accessor.altcore$isDisplayPatterns() && offscreenRows > 0) {
            float next = Mth.m_14036_(accessor.altcore$getScrollOffs() - (float)amount / (float)offscreenRows, 0.0f, 1.0f);
            accessor.altcore$setScrollOffs(next);
            accessor.altcore$setStartRow(Math.max((int)(next * (float)offscreenRows + 0.5f), 0));
            return true;
        }
        return false;
    }

    /**
     * Only left button clicks on an enchant option act. The option number is the last
     * dot-separated segment of the region id, so an id ending in ".2" selects option 2; a
     * non-numeric tail makes Integer.parseInt throw.
     */
    private boolean mouseClickedEnchantment(EnchantmentScreen screen, UniversalSemanticRegion region, int button) {
        if (region.type() != UniversalSemanticRegionType.ENCHANT_OPTION || button != 0) {
            return false;
        }
        String[] parts = region.id().split("\\.");
        int row = Integer.parseInt(parts[parts.length - 1]);
        EnchantmentMenu menu = screen.m_6262_();
        if (!menu.m_6366_(screen.getMinecraft().f_91074_, row)) {
            return false;
        }
        screen.getMinecraft().f_91072_.m_105208_(menu.f_38840_, row);
        return true;
    }

    /**
     * A press on the scroll track only flags dragging. An offer click maps to a row of 20 pixels,
     * so mouseY 145 on a list whose top is at 100 gives row 2, and the offer index is the scroll
     * offset plus that row. The visible row count falls back to 7 when metrics cannot be resolved.
     */
    private boolean mouseClickedMerchant(MerchantScreen screen, UniversalGuiContext context, UniversalSemanticRegion region, double mouseX, double mouseY) {
        MerchantScreenAccessor accessor = (MerchantScreenAccessor)screen;
        if (region.type() == UniversalSemanticRegionType.SCROLL_REGION) {
            accessor.altcore$setDragging(true);
            return true;
        }
        if (region.type() != UniversalSemanticRegionType.MERCHANT_OFFERS) {
            return false;
        }
        UniversalSemanticScrollSupport.ScrollMetrics metrics = UniversalSemanticScrollSupport.resolve(screen, context);
        int visibleRows = metrics == null ? 7 : metrics.visibleRows();
        int row = (int)((mouseY - region.screenY(screen, context)) / 20.0);
        if (row < 0 || row >= visibleRows) {
            return false;
        }
        MerchantMenu menu = screen.m_6262_();
        int index = accessor.altcore$getScrollOff() + row;
        if (index < 0 || index >= menu.m_40075_().size()) {
            return false;
        }
        // The selection is applied on the screen and in the menu before
        // ServerboundSelectTradePacket carries the same index to the server.
        accessor.altcore$setShopItem(index);
        menu.m_40063_(index);
        menu.m_40072_(index);
        screen.getMinecraft().m_91403_().m_104955_(new ServerboundSelectTradePacket(index));
        return true;
    }

    /**
     * Maps the drag position to a whole scroll offset: round(progress * maxScroll), clamped to
     * 0..maxScroll. Example: progress 0.4 with 5 hidden offers gives offset 2. Does nothing unless
     * a track press set the dragging flag and some offers are hidden.
     */
    private boolean mouseDraggedMerchant(MerchantScreen screen, UniversalGuiContext context, double mouseY) {
        MerchantScreenAccessor accessor = (MerchantScreenAccessor)screen;
        UniversalSemanticScrollSupport.ScrollMetrics metrics = UniversalSemanticScrollSupport.resolve(screen, context);
        int maxScroll = metrics == null ? 0 : UniversalSemanticScrollSupport.maxOffset(metrics);
        if (accessor.altcore$isDragging() && maxScroll > 0) {
            UniversalSemanticRegion scrollRegion = this.findRegion(context, "merchant.scroll", UniversalSemanticRegionType.SCROLL_REGION);
            if (scrollRegion == null || metrics == null) {
                return false;
            }
            int top = scrollRegion.screenY(screen, context);
            float progress = UniversalSemanticScrollSupport.progressFromMouse(mouseY, top, scrollRegion.height(), metrics);
            accessor.altcore$setScrollOff(Mth.m_14045_(Math.round(progress * (float)maxScroll), 0, maxScroll));
            return true;
        }
        return false;
    }

    /**
     * Steps the offer list by the wheel amount, truncated to an int and clamped to 0..maxOffset.
     * Example: offset 3 and amount 1 give offset 2. Returns false when metrics are missing or
     * nothing is hidden.
     */
    private boolean mouseScrolledMerchant(MerchantScreen screen, UniversalGuiContext context, double amount) {
        MerchantScreenAccessor accessor = (MerchantScreenAccessor)screen;
        UniversalSemanticScrollSupport.ScrollMetrics metrics = UniversalSemanticScrollSupport.resolve(screen, context);
        if (metrics == null) {
            return false;
        }
        int maxOffset = UniversalSemanticScrollSupport.maxOffset(metrics);
        if (maxOffset <= 0) {
            return false;
        }
        accessor.altcore$setScrollOff(Mth.m_14045_((int)(accessor.altcore$getScrollOff() - amount), 0, maxOffset));
        return true;
    }

    /**
     * The confirm button needs m_39059_() to be true and a primary effect chosen. It sends both
     * choices wrapped in Optional, so a missing secondary travels as empty, and then calls m_6915_
     * on the player. The cancel button calls only m_6915_, with no packet.
     */
    private boolean mouseClickedBeacon(BeaconScreen screen, UniversalSemanticRegion region) {
        BeaconMenu menu = screen.m_6262_();
        BeaconScreenAccessor accessor = (BeaconScreenAccessor)screen;
        if (region.type() == UniversalSemanticRegionType.CONFIRM_BUTTON) {
            if (!menu.m_39059_() || accessor.altcore$getPrimary() == null) {
                return false;
            }
            screen.getMinecraft().m_91403_().m_104955_(new ServerboundSetBeaconPacket(Optional.ofNullable(accessor.altcore$getPrimary()), Optional.ofNullable(accessor.altcore$getSecondary())));
            screen.getMinecraft().f_91074_.m_6915_();
            return true;
        }
        if (region.type() == UniversalSemanticRegionType.CANCEL_BUTTON) {
            screen.getMinecraft().f_91074_.m_6915_();
            return true;
        }
        if (region.type() != UniversalSemanticRegionType.BEACON_EFFECT_BUTTON) {
            return false;
        }
        // Effect button ids end in three segments: side, tier, index. For example "x.primary.1.0"
        // picks primary tier 1, index 0. Any side word other than "primary" selects the secondary,
        // and ids with fewer than four segments are ignored.
        String[] parts = region.id().split("\\.");
        if (parts.length < 4) {
            return false;
        }
        boolean primary = "primary".equals(parts[parts.length - 3]);
        int tier = Integer.parseInt(parts[parts.length - 2]);
        int index = Integer.parseInt(parts[parts.length - 1]);
        MobEffect[] row = BeaconBlockEntity.f_58646_[tier];
        if (!this.isBeaconEffectButtonActive(screen, primary, tier, index, accessor)) {
            return false;
        }
        if (index >= 0 && index < row.length) {
            if (primary) {
                accessor.altcore$setPrimary(row[index]);
            } else {
                accessor.altcore$setSecondary(row[index]);
            }
            return true;
        }
        // Extra tier-3 slot upgrades the primary effect as the secondary
        if (!primary && tier == 3 && index == row.length && accessor.altcore$getPrimary() != null) {
            accessor.altcore$setSecondary(accessor.altcore$getPrimary());
            return true;
        }
        return false;
    }

    /**
     * A button counts as active only when its tier exists in the effect table and is below the
     * menu's m_39056_() value. The extra tier-3 secondary slot, one past the end of the row, also
     * needs a primary already chosen. Any other button needs an index inside its tier's row.
     */
    private boolean isBeaconEffectButtonActive(BeaconScreen screen, boolean primary, int tier, int index, BeaconScreenAccessor accessor) {
        if (tier < 0 || tier >= BeaconBlockEntity.f_58646_.length) {
            return false;
        }
        if (tier >= screen.m_6262_().m_39056_()) {
            return false;
        }
        if (!primary && tier == 3 && index == BeaconBlockEntity.f_58646_[3].length) {
            return accessor.altcore$getPrimary() != null;
        }
        return index >= 0 && index < BeaconBlockEntity.f_58646_[tier].length;
    }

    /**
     * Focuses the field and resyncs it before placing the cursor, so the cursor is computed
     * against current text. The m_96638_ modifier keeps the existing selection anchor and extends
     * it. Setting draggingSelection lets later drags extend the selection until mouseReleased
     * clears it.
     */
    private boolean mouseClickedAnvil(AnvilScreen screen, UniversalGuiContext context, UniversalSemanticRegion region, double mouseX) {
        if (region.type() != UniversalSemanticRegionType.TEXT_INPUT) {
            this.clearTextFocus(screen);
            return false;
        }
        UniversalSemanticWidgetStateStore.ScreenState screenState = UniversalSemanticWidgetStateStore.state(screen);
        screenState.focusedRegionId("anvil.text");
        this.syncAnvilText(screen);
        UniversalSemanticWidgetStateStore.AnvilTextState textState = screenState.anvilText();
        int cursor = this.cursorForMouse(screen, textState, region.width(), (int)(mouseX - region.screenX(screen, context)));
        textState.setCursorPos(cursor, Screen.m_96638_());
        textState.setDraggingSelection(true);
        return true;
    }

    /**
     * Acts only while the field is focused and a drag started inside it. The region is looked up
     * by id rather than hit tested, so dragging past the field's edges still moves the cursor.
     * Passing true always extends the selection from the anchor set on press.
     */
    private boolean mouseDraggedAnvil(AnvilScreen screen, UniversalGuiContext context, double mouseX) {
        UniversalSemanticWidgetStateStore.ScreenState screenState = UniversalSemanticWidgetStateStore.state(screen);
        if (!"anvil.text".equals(screenState.focusedRegionId())) {
            return false;
        }
        UniversalSemanticWidgetStateStore.AnvilTextState textState = screenState.anvilText();
        if (!textState.draggingSelection()) {
            return false;
        }
        UniversalSemanticRegion region = this.findRegion(context, "anvil.text", UniversalSemanticRegionType.TEXT_INPUT);
        if (region == null) {
            return false;
        }
        int relativeX = (int)(mouseX - region.screenX(screen, context));
        int cursor = this.cursorForMouse(screen, textState, region.width(), relativeX);
        textState.setCursorPos(cursor, true);
        return true;
    }

    /**
     * Returns the first registered region whose id and type both match, scanning the registry in
     * order, or null when none matches.
     */
    private UniversalSemanticRegion findRegion(UniversalGuiContext context, String id, UniversalSemanticRegionType type) {
        for (UniversalSemanticRegion region : context.getSemanticRegionRegistry()) {
            if (!id.equals(region.id()) || region.type() != type) continue;
            return region;
        }
        return null;
    }

    /**
     * Maps an x offset inside the field to a character index, accounting for 3 pixels of padding
     * on each side and the part of the text currently scrolled into view. Without a font the
     * cursor goes to the end of the value. Example: if every character were 6 pixels wide, the
     * text "abcdef" started at 0 and localX were 7, index 0 has midpoint 3, index 1 has midpoint
     * 9, so 1 is returned.
     */
    private int cursorForMouse(AnvilScreen screen, UniversalSemanticWidgetStateStore.AnvilTextState textState, int fieldWidth, int relativeX) {
        String value = textState.value();
        Font font = screen.getMinecraft() == null ? null : screen.getMinecraft().f_91062_;
        if (font == null) {
            return value.length();
        }
        int innerLeft = 3;
        int innerRight = 3;
        int innerWidth = Math.max(0, fieldWidth - innerLeft - innerRight);
        int cursorPos = textState.cursorPos();
        int visibleStart = visibleTextStart(font, value, cursorPos, innerWidth);
        int localX = Math.max(0, relativeX - innerLeft);
        int x = 0;
        // Pick the character whose midpoint lies right of the mouse
        for (int i = visibleStart; i < value.length(); ++i) {
            int next = font.m_92895_(value.substring(visibleStart, i + 1));
            if (next > innerWidth) break;
            if (localX < (x + next) / 2) {
                return i;
            }
            x = next;
        }
        // Clicks right of the last visible character land at the end of the visible text, never
        // before visibleStart.
        int visibleEnd = visibleTextEnd(font, value, visibleStart, innerWidth);
        return Math.max(visibleStart, visibleEnd);
    }

    /**
     * Returns the smallest start index such that the text from start to the cursor fits in
     * innerWidth, which keeps the cursor visible. Example: with 6-pixel characters, width 20 and
     * cursor 10, start 6 gives 24 pixels and start 7 gives 18, so 7 is returned. The cursor is
     * clamped into the value's range first.
     */
    static int visibleTextStart(Font font, String value, int cursorPos, int innerWidth) {
        if (font == null || value == null || value.isEmpty() || innerWidth <= 0) {
            return 0;
        }
        int safeCursor = Math.max(0, Math.min(cursorPos, value.length()));
        int start = 0;
        while (start < safeCursor && font.m_92895_(value.substring(start, safeCursor)) > innerWidth) {
            ++start;
        }
        while (start > 0 && font.m_92895_(value.substring(start - 1, safeCursor)) <= innerWidth) {
            --start;
        }
        return start;
    }

    /**
     * Extends the end one character at a time while the text from start to end still fits, and
     * returns the exclusive end. Example: with 6-pixel characters, width 20 and start 7, three
     * characters fit, so the end is 10 unless the value is shorter.
     */
    static int visibleTextEnd(Font font, String value, int start, int innerWidth) {
        if (font == null || value == null || value.isEmpty() || innerWidth <= 0) {
            return Math.max(0, start);
        }
        int safeStart = Math.max(0, Math.min(start, value.length()));
        int end = safeStart;
        while (end < value.length() && font.m_92895_(value.substring(safeStart, end + 1)) <= innerWidth) {
            ++end;
        }
        return end;
    }

    /**
     * Does nothing when the anvil's input slot is empty, and a null value is treated as empty. A
     * packet is sent only when m_39020_ on the menu returns true for the final value.
     */
    private void pushAnvilName(AnvilScreen screen, String rawValue) {
        AnvilMenu menu = screen.m_6262_();
        if (!menu.m_38853_(0).m_6657_()) {
            return;
        }
        String value = rawValue == null ? "" : rawValue;
        // The item's default name means no custom name
        if (!menu.m_38853_(0).m_7993_().m_41788_() && value.equals(menu.m_38853_(0).m_7993_().m_41786_().getString())) {
            value = "";
        }
        if (menu.m_39020_(value)) {
            screen.getMinecraft().f_91074_.f_108617_.m_104955_(new ServerboundRenameItemPacket(value));
        }
    }

    /**
     * Does nothing without a Minecraft instance or a selection; otherwise it passes the selected
     * text to m_90911_ on f_91068_.
     */
    private void copyAnvilSelectionToClipboard(Minecraft minecraft, UniversalSemanticWidgetStateStore.AnvilTextState textState) {
        if (minecraft == null || !textState.hasSelection()) {
            return;
        }
        minecraft.f_91068_.m_90911_(textState.selectedText());
    }
}
