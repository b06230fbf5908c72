// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.client.renderer.blockentity;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.datafixers.util.Pair;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.core.Holder;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.entity.BannerPattern;

public class BannerRenderer {
    // renderPatterns: a banner's layers over the flag part (nothing is drawn in the stand-in).
    public static void m_112065_(PoseStack poseStack, Object bufferSource, int packedLight, int packedOverlay, ModelPart flag,
                                 Object material, boolean banner, List<Pair<Holder<BannerPattern>, DyeColor>> patterns) {
    }
}
