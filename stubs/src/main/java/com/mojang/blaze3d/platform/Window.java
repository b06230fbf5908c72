// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package com.mojang.blaze3d.platform;

/** The game window's sizes; no real window. The host may change the GUI-scaled size. */
public final class Window {
    private int guiScaledWidth = 640;
    private int guiScaledHeight = 360;
    private double guiScale = 3.0D;

    public int m_85445_() {
        return guiScaledWidth;
    }

    public int m_85446_() {
        return guiScaledHeight;
    }

    public double m_85449_() {
        return guiScale;
    }

    /** Never fullscreen: there is no window. */
    public boolean m_85440_() {
        return false;
    }

    /** Host side: sets the GUI-scaled size (the caller re-inits the open screen through its resize). */
    public void setGuiScaledSize(int width, int height, double scale) {
        this.guiScaledWidth = width;
        this.guiScaledHeight = height;
        this.guiScale = scale;
    }
}
