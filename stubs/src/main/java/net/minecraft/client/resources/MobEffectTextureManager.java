// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.client.resources;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;

/** Effect icons; no atlas here, every effect shows the one placeholder sprite. */
public class MobEffectTextureManager {
    private final TextureAtlasSprite sprite = new TextureAtlasSprite(new ResourceLocation("mob_effect"));

    public TextureAtlasSprite m_118732_(MobEffect effect) {
        return sprite;
    }
}
