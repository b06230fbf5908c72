// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.client.resources.model;

import net.minecraft.resources.ResourceLocation;

/** Model constants the mod reads. */
public class ModelBakery {
    /** The banner base texture. */
    public static final Material f_119224_ = new Material(new ResourceLocation("textures/atlas/banner_patterns.png"), new ResourceLocation("entity/banner_base"));
}
