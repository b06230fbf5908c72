// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.level;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;

/** A world of one side: the server's (ServerLevel) or the client's. */
public abstract class Level {
    /** Stand-in internal: the key of the registry of dimensions. */
    public static final ResourceKey<Registry<Level>> DIMENSION = ResourceKey.m_135788_(new ResourceLocation("dimension"));
    /** Stand-in internal: the overworld's key. */
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.m_135785_(DIMENSION, new ResourceLocation("overworld"));

    // isClientSide
    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    private final RecipeManager recipeManager;
    private final GameRules gameRules = new GameRules();
    /** Game time in ticks; whoever ticks the level advances it. */
    protected long gameTime;

    protected Level(boolean isClientSide) {
        this(isClientSide, OVERWORLD, new RecipeManager());
    }

    /** recipeManager: the recipes the level knows (a client level gets the server's, as if synced). */
    protected Level(boolean isClientSide, ResourceKey<Level> dimension, RecipeManager recipeManager) {
        this.f_46443_ = isClientSide;
        this.dimension = dimension;
        this.recipeManager = recipeManager;
    }

    // isClientSide
    public boolean m_5776_() {
        return f_46443_;
    }

    // dimension
    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    // getGameRules
    public GameRules m_46469_() {
        return gameRules;
    }

    // getGameTime
    public long m_46467_() {
        return gameTime;
    }

    // getRecipeManager: the server's recipes when this level has a server, else the level's own
    public RecipeManager m_7465_() {
        MinecraftServer server = m_7654_();
        return server != null ? server.m_129894_() : recipeManager;
    }

    // registryAccess
    public RegistryAccess m_9598_() {
        return RegistryAccess.BUILTIN;
    }

    // getServer: null on the client (ServerLevel answers its server)
    public MinecraftServer m_7654_() {
        return null;
    }

    // playSound at a position; except is the player who caused it (not played here)
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }
}
