// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.client.model.geom;

// A model part's pose (nothing is drawn here).
public class ModelPart {
    public float f_104201_;
    public float f_104203_;
}
