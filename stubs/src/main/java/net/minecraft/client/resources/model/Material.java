// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.client.resources.model;

import net.minecraft.resources.ResourceLocation;

/** A texture on an atlas. */
public class Material {
    private final ResourceLocation atlas;
    private final ResourceLocation texture;

    public Material(ResourceLocation atlas, ResourceLocation texture) {
        this.atlas = atlas;
        this.texture = texture;
    }

    @Override
    public String toString() {
        return atlas + "#" + texture;
    }
}
