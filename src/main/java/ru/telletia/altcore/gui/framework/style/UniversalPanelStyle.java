/*
 * Holds one panel's full look: its own color palette plus an alpha for each color group, and
 * on/off flags for slot underlay, slot borders and accent effects. Every field is plain mutable
 * state with a same-named accessor and setter. UniversalStyleResolver.apply overwrites all twenty
 * fields and all fifteen palette colors from one config PanelStyle, so the initial values here
 * hold only for a style that never passes through apply.
 */
package ru.telletia.altcore.gui.framework.style;

public final class UniversalPanelStyle {
    /**
     * This field is final and created with the style, so each panel style has its own palette, and
     * callers change colors by mutating the object that colors() returns.
     */
    private final UniversalColorPalette colors = new UniversalColorPalette();
    /**
     * Initial alphas all lie within 0..255, ranging from 18 for the background to 255 for text,
     * hover and inactive.
     */
    private int backgroundAlpha = 18;
    private int borderAlpha = 224;
    private int headerAlpha = 68;
    private int headerBorderAlpha = 224;
    private int textAlpha = 255;
    private int inactiveAlpha = 255;
    private int hoverAlpha = 255;
    private int slotBackgroundAlpha = 68;
    private int slotBorderAlpha = 136;
    private int slotUnderlayAlpha = 34;
    private int slotInnerBorderAlpha = 102;
    /**
     * All three slot flags start true and are set independently; turning one off leaves its color
     * and alpha values in place.
     */
    private boolean slotUnderlayEnabled = true;
    private boolean slotOuterBorderEnabled = true;
    private boolean slotInnerBorderEnabled = true;
    /**
     * Output and fuel slot alphas pair with the palette's outputSlotColor and fuelSlotColor, and
     * start at 230 and 255.
     */
    private int outputSlotAlpha = 230;
    private int fuelSlotAlpha = 255;
    /**
     * Both accent flags also start true, and neither has a color of its own in the palette.
     */
    private boolean accentUnderlayEnabled = true;
    private boolean accentPulseEnabled = true;
    /**
     * Scrollbar alphas start at 255 and pair with the palette's track and thumb colors.
     */
    private int scrollbarTrackAlpha = 255;
    private int scrollbarThumbAlpha = 255;

    /**
     * Returns the same palette instance every time, so a color set through it becomes part of this
     * style at once.
     */
    public UniversalColorPalette colors() {
        return this.colors;
    }

    public int backgroundAlpha() {
        return this.backgroundAlpha;
    }

    /**
     * Setters store any int, including negatives or values above 255, because no clamping happens
     * here.
     */
    public void backgroundAlpha(int backgroundAlpha) {
        this.backgroundAlpha = backgroundAlpha;
    }

    public int borderAlpha() {
        return this.borderAlpha;
    }

    public void borderAlpha(int borderAlpha) {
        this.borderAlpha = borderAlpha;
    }

    public int headerAlpha() {
        return this.headerAlpha;
    }

    public void headerAlpha(int headerAlpha) {
        this.headerAlpha = headerAlpha;
    }

    public int headerBorderAlpha() {
        return this.headerBorderAlpha;
    }

    public void headerBorderAlpha(int headerBorderAlpha) {
        this.headerBorderAlpha = headerBorderAlpha;
    }

    public int textAlpha() {
        return this.textAlpha;
    }

    public void textAlpha(int textAlpha) {
        this.textAlpha = textAlpha;
    }

    public int inactiveAlpha() {
        return this.inactiveAlpha;
    }

    public void inactiveAlpha(int inactiveAlpha) {
        this.inactiveAlpha = inactiveAlpha;
    }

    public int hoverAlpha() {
        return this.hoverAlpha;
    }

    public void hoverAlpha(int hoverAlpha) {
        this.hoverAlpha = hoverAlpha;
    }

    public int slotBackgroundAlpha() {
        return this.slotBackgroundAlpha;
    }

    public void slotBackgroundAlpha(int slotBackgroundAlpha) {
        this.slotBackgroundAlpha = slotBackgroundAlpha;
    }

    public int slotBorderAlpha() {
        return this.slotBorderAlpha;
    }

    public void slotBorderAlpha(int slotBorderAlpha) {
        this.slotBorderAlpha = slotBorderAlpha;
    }

    public int slotUnderlayAlpha() {
        return this.slotUnderlayAlpha;
    }

    public void slotUnderlayAlpha(int slotUnderlayAlpha) {
        this.slotUnderlayAlpha = slotUnderlayAlpha;
    }

    public int slotInnerBorderAlpha() {
        return this.slotInnerBorderAlpha;
    }

    public void slotInnerBorderAlpha(int slotInnerBorderAlpha) {
        this.slotInnerBorderAlpha = slotInnerBorderAlpha;
    }

    /**
     * Boolean accessors follow the same name-pair pattern as the int ones.
     */
    public boolean slotUnderlayEnabled() {
        return this.slotUnderlayEnabled;
    }

    public void slotUnderlayEnabled(boolean slotUnderlayEnabled) {
        this.slotUnderlayEnabled = slotUnderlayEnabled;
    }

    public boolean slotOuterBorderEnabled() {
        return this.slotOuterBorderEnabled;
    }

    public void slotOuterBorderEnabled(boolean slotOuterBorderEnabled) {
        this.slotOuterBorderEnabled = slotOuterBorderEnabled;
    }

    public boolean slotInnerBorderEnabled() {
        return this.slotInnerBorderEnabled;
    }

    public void slotInnerBorderEnabled(boolean slotInnerBorderEnabled) {
        this.slotInnerBorderEnabled = slotInnerBorderEnabled;
    }

    public int outputSlotAlpha() {
        return this.outputSlotAlpha;
    }

    public void outputSlotAlpha(int outputSlotAlpha) {
        this.outputSlotAlpha = outputSlotAlpha;
    }

    public int fuelSlotAlpha() {
        return this.fuelSlotAlpha;
    }

    public void fuelSlotAlpha(int fuelSlotAlpha) {
        this.fuelSlotAlpha = fuelSlotAlpha;
    }

    public boolean accentUnderlayEnabled() {
        return this.accentUnderlayEnabled;
    }

    public void accentUnderlayEnabled(boolean accentUnderlayEnabled) {
        this.accentUnderlayEnabled = accentUnderlayEnabled;
    }

    public boolean accentPulseEnabled() {
        return this.accentPulseEnabled;
    }

    public void accentPulseEnabled(boolean accentPulseEnabled) {
        this.accentPulseEnabled = accentPulseEnabled;
    }

    public int scrollbarTrackAlpha() {
        return this.scrollbarTrackAlpha;
    }

    public void scrollbarTrackAlpha(int scrollbarTrackAlpha) {
        this.scrollbarTrackAlpha = scrollbarTrackAlpha;
    }

    public int scrollbarThumbAlpha() {
        return this.scrollbarThumbAlpha;
    }

    public void scrollbarThumbAlpha(int scrollbarThumbAlpha) {
        this.scrollbarThumbAlpha = scrollbarThumbAlpha;
    }
}
