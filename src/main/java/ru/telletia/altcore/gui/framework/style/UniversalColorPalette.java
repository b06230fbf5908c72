/*
 * Holds fifteen int colors for one panel, each read and written through a same-named pair of
 * methods: the no-argument form returns the value and the one-argument overload replaces it. Every
 * UniversalPanelStyle creates and owns one palette, and UniversalStyleResolver fills all fifteen
 * colors from a config PanelStyle. Opacity is not kept here but in the panel style's separate
 * alpha fields.
 */
package ru.telletia.altcore.gui.framework.style;

public final class UniversalColorPalette {
    /**
     * Every color field starts at 0 until a setter runs, and nothing marks a color as unset, so a
     * 0 read back cannot be told apart from a configured 0.
     */
    private int backgroundColor;
    private int borderColor;
    private int headerColor;
    private int headerBorderColor;
    private int textColor;
    private int slotBackgroundColor;
    private int slotBorderColor;
    private int slotUnderlayColor;
    /**
     * The resolver fills this from the config field headerTextColor, not from a field named
     * textColor.
     */
    private int slotInnerBorderColor;
    private int outputSlotColor;
    private int fuelSlotColor;
    /**
     * Track and thumb colors are set separately, and each pairs with its own alpha in
     * UniversalPanelStyle.
     */
    private int scrollbarTrackColor;
    private int scrollbarThumbColor;
    private int hoverColor;
    private int inactiveColor;

    /**
     * The accessor and setter share a name and differ only by parameter list, and this pattern
     * repeats for every field below.
     */
    public int backgroundColor() {
        return this.backgroundColor;
    }

    /**
     * Setters store the value as given, with no range or format check, so any int is kept and read
     * back unchanged.
     */
    public void backgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int borderColor() {
        return this.borderColor;
    }

    public void borderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public int headerColor() {
        return this.headerColor;
    }

    public void headerColor(int headerColor) {
        this.headerColor = headerColor;
    }

    public int headerBorderColor() {
        return this.headerBorderColor;
    }

    public void headerBorderColor(int headerBorderColor) {
        this.headerBorderColor = headerBorderColor;
    }

    public int textColor() {
        return this.textColor;
    }

    public void textColor(int textColor) {
        this.textColor = textColor;
    }

    public int slotBackgroundColor() {
        return this.slotBackgroundColor;
    }

    public void slotBackgroundColor(int slotBackgroundColor) {
        this.slotBackgroundColor = slotBackgroundColor;
    }

    public int slotBorderColor() {
        return this.slotBorderColor;
    }

    public void slotBorderColor(int slotBorderColor) {
        this.slotBorderColor = slotBorderColor;
    }

    public int slotUnderlayColor() {
        return this.slotUnderlayColor;
    }

    public void slotUnderlayColor(int slotUnderlayColor) {
        this.slotUnderlayColor = slotUnderlayColor;
    }

    public int slotInnerBorderColor() {
        return this.slotInnerBorderColor;
    }

    public void slotInnerBorderColor(int slotInnerBorderColor) {
        this.slotInnerBorderColor = slotInnerBorderColor;
    }

    public int outputSlotColor() {
        return this.outputSlotColor;
    }

    public void outputSlotColor(int outputSlotColor) {
        this.outputSlotColor = outputSlotColor;
    }

    public int fuelSlotColor() {
        return this.fuelSlotColor;
    }

    public void fuelSlotColor(int fuelSlotColor) {
        this.fuelSlotColor = fuelSlotColor;
    }

    public int scrollbarTrackColor() {
        return this.scrollbarTrackColor;
    }

    public void scrollbarTrackColor(int scrollbarTrackColor) {
        this.scrollbarTrackColor = scrollbarTrackColor;
    }

    public int scrollbarThumbColor() {
        return this.scrollbarThumbColor;
    }

    public void scrollbarThumbColor(int scrollbarThumbColor) {
        this.scrollbarThumbColor = scrollbarThumbColor;
    }

    public int hoverColor() {
        return this.hoverColor;
    }

    public void hoverColor(int hoverColor) {
        this.hoverColor = hoverColor;
    }

    public int inactiveColor() {
        return this.inactiveColor;
    }

    public void inactiveColor(int inactiveColor) {
        this.inactiveColor = inactiveColor;
    }
}
