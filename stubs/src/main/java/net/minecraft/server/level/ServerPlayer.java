// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.server.level;

import java.util.List;
import java.util.OptionalInt;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundContainerClosePacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetContentPacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.network.protocol.game.ClientboundGameModePacket;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;

/** The server's player: its connection to the client, game mode, op level and the menus it opens. */
public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    /** server */
    public final MinecraftServer f_8924_;
    /** connection */
    public ServerGamePacketListenerImpl f_8906_;
    /** gameMode */
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode();
    private int containerCounter;
    private int permissionLevel;
    private final Synchronizer synchronizer = new Synchronizer();

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, UUID uuid) {
        super(level, name, uuid);
        this.f_8924_ = server;
        this.f_8906_ = new ServerGamePacketListenerImpl(this);
        f_36095_.setSynchronizer(synchronizer);
    }

    /** Internal: the level as the server level. */
    public ServerLevel serverLevel() {
        return (ServerLevel) m_9236_();
    }

    // ---- permissions and commands ----

    public void setPermissionLevel(int level) {
        this.permissionLevel = level;
    }

    /** Internal: a command source for this player at its op level. */
    public CommandSourceStack createCommandSourceStack() {
        return CommandSourceStack.forPlayer(this, permissionLevel);
    }

    // ---- game mode ----

    /** setGameMode: false when already in that mode; tells the client. */
    public boolean m_143403_(GameType type) {
        if (f_8941_.m_9290_() == type) {
            return false;
        }
        f_8941_.set(type);
        m_150110_().f_35937_ = type == GameType.CREATIVE;
        f_8906_.m_9829_(new ClientboundGameModePacket(type));
        return true;
    }

    @Override
    public boolean m_7500_() {
        return f_8941_.m_9290_() == GameType.CREATIVE;
    }

    // ---- messages ----

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        super.m_5661_(message, actionBar);
        f_8906_.m_9829_(new ClientboundSystemChatPacket(message, actionBar));
    }

    // ---- menus ----

    @Override
    public OptionalInt m_5893_(MenuProvider provider) {
        return openMenu(provider, null);
    }

    /**
     * Internal: closes the open menu, creates the provider's menu under the next container id, tells the client
     * to open it (with the extra data written by extraData, if any), then sends its contents.
     */
    public OptionalInt openMenu(MenuProvider provider, Consumer<FriendlyByteBuf> extraData) {
        if (provider == null) {
            return OptionalInt.empty();
        }
        if (f_36096_ != f_36095_) {
            m_6915_();
        }
        containerCounter = containerCounter % 100 + 1;
        int id = containerCounter;
        AbstractContainerMenu menu = provider.m_7208_(id, m_150109_(), this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        byte[] extra = null;
        if (extraData != null) {
            FriendlyByteBuf buf = FriendlyByteBuf.empty();
            extraData.accept(buf);
            extra = buf.toBytes();
        }
        f_8906_.m_9829_(new ClientboundOpenScreenPacket(id, menu.m_6772_(), provider.m_5446_(), extra));
        f_36096_ = menu;
        menu.setSynchronizer(synchronizer);
        menu.m_182423_();
        return OptionalInt.of(id);
    }

    /** closeContainer: tells the client and closes the menu here. */
    @Override
    public void m_6915_() {
        f_8906_.m_9829_(new ClientboundContainerClosePacket(f_36096_.f_38840_));
        doCloseContainer();
    }

    /** Internal: the menu is removed and the player is back in its inventory menu (no packet). */
    public void doCloseContainer() {
        AbstractContainerMenu menu = f_36096_;
        f_36096_ = f_36095_;
        if (menu != f_36095_) {
            menu.m_6877_(this);
        }
    }

    /** Internal: what the server does each tick for menus: closes one no longer valid, sends changed slots. */
    public void broadcastMenus() {
        if (f_36096_ != f_36095_ && !f_36096_.m_6875_(this)) {
            m_6915_();
        }
        f_36096_.m_38946_();
        if (f_36096_ != f_36095_) {
            f_36095_.m_38946_();
        }
    }

    /** Internal: sends what a freshly connected client needs: game mode and the inventory menu's contents. */
    public void sendInitialState() {
        f_8906_.m_9829_(new ClientboundGameModePacket(f_8941_.m_9290_()));
        f_36095_.setSynchronizer(synchronizer);
        f_36095_.m_182423_();
    }

    /** Sends menu contents and changes to this player's client. */
    private final class Synchronizer implements AbstractContainerMenu.ContainerSynchronizer {
        @Override
        public void sendInitialData(AbstractContainerMenu menu, List<ItemStack> items, ItemStack carried) {
            f_8906_.m_9829_(new ClientboundContainerSetContentPacket(menu.f_38840_, menu.m_182425_(), items, carried));
        }

        @Override
        public void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack) {
            f_8906_.m_9829_(new ClientboundContainerSetSlotPacket(menu.f_38840_, menu.m_182425_(), slot, stack));
        }

        @Override
        public void sendCarriedChange(AbstractContainerMenu menu, ItemStack stack) {
            f_8906_.m_9829_(new ClientboundContainerSetSlotPacket(-1, menu.m_182425_(), -1, stack));
        }
    }

    // ---- death, respawn, saving ----

    /** Internal: dies; an open menu closes, then the inventory drops unless keepInventory. */
    @Override
    public void die() {
        if (f_36096_ != f_36095_) {
            m_6915_();
        }
        super.die();
    }

    /**
     * Internal: copies from the player this one replaces. The inventory and experience come along when it was
     * not a death, or when the keepInventory rule is on; the game mode and op level always.
     */
    public void restoreFrom(ServerPlayer old, boolean wasDeath) {
        if (!wasDeath || m_9236_().m_46469_().m_46207_(GameRules.f_46133_)) {
            m_150109_().replaceWith(old.m_150109_());
            f_36078_ = old.f_36078_;
        }
        f_8941_.set(old.f_8941_.m_9290_());
        m_150110_().f_35937_ = old.m_150110_().f_35937_;
        permissionLevel = old.permissionLevel;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128359_("playerGameType", f_8941_.m_9290_().m_46405_());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        String mode = tag.m_128461_("playerGameType");
        for (GameType type : GameType.values()) {
            if (type.m_46405_().equals(mode)) {
                f_8941_.set(type);
                m_150110_().f_35937_ = type == GameType.CREATIVE;
            }
        }
    }
}
