// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.network.protocol.game;

import java.util.Optional;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.BeaconMenu;

// Client -> server: the effects confirmed in the open beacon screen.
public class ServerboundSetBeaconPacket implements net.minecraft.network.protocol.Packet {
    private final Optional<MobEffect> primary;
    private final Optional<MobEffect> secondary;

    public ServerboundSetBeaconPacket(Optional<MobEffect> primary, Optional<MobEffect> secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    public ServerboundSetBeaconPacket(FriendlyByteBuf buf) {
        this.primary = readEffect(buf);
        this.secondary = readEffect(buf);
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        writeEffect(buf, primary);
        writeEffect(buf, secondary);
    }

    @Override
    public void handle(Player receiver) {
        if (receiver.f_36096_ instanceof BeaconMenu menu && menu.m_6875_(receiver)) {
            menu.updateEffects(primary, secondary);
            menu.m_38946_();
        }
    }

    private static void writeEffect(FriendlyByteBuf buf, Optional<MobEffect> effect) {
        buf.writeBoolean(effect.isPresent());
        if (effect.isPresent()) {
            buf.writeUtf(effect.get().m_19481_());
        }
    }

    private static Optional<MobEffect> readEffect(FriendlyByteBuf buf) {
        if (!buf.readBoolean()) {
            return Optional.empty();
        }
        // An effect travels here as its description id and is looked up again by that id, whereas
        // the game's packet writes the effect's numeric registry id; an unknown id reads back as
        // empty.
        return Optional.ofNullable(MobEffect.byDescriptionId(buf.readUtf()));
    }
}
