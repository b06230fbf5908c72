// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.client.gui.screens.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundSetBeaconPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.BeaconMenu;
import net.minecraft.world.level.block.entity.BeaconBlockEntity;

// Screen of a beacon: effect buttons per tier (the beacon's levels unlock them), confirm and cancel.
public class BeaconScreen extends AbstractContainerScreen<BeaconMenu> {
    private static final ResourceLocation BEACON_LOCATION = new ResourceLocation("minecraft", "textures/gui/container/beacon.png");

    private record EffectButton(Button button, boolean primary, int tier, MobEffect effect) {
    }

    private final List<EffectButton> effectButtons = new ArrayList<>();
    private Button confirmButton;
    private MobEffect primary;
    private MobEffect secondary;

    public BeaconScreen(BeaconMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.f_97726_ = 230;
        this.f_97727_ = 219;
        // Effects are read from the menu only once, here; the real screen also re-reads them
        // through a menu listener whenever the beacon's data changes.
        this.primary = menu.getPrimaryEffect();
        this.secondary = menu.getSecondaryEffect();
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        effectButtons.clear();
        this.confirmButton = this.m_142416_(Button.m_253074_(Component.m_237115_("gui.done"), button -> {
            this.f_96541_.m_91403_().m_104955_(new ServerboundSetBeaconPacket(Optional.ofNullable(primary), Optional.ofNullable(secondary)));
            this.f_96541_.f_91074_.m_6915_();
        }).m_252987_(this.f_97735_ + 164, this.f_97736_ + 107, 22, 22).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.cancel"), button -> this.f_96541_.f_91074_.m_6915_())
                .m_252987_(this.f_97735_ + 190, this.f_97736_ + 107, 22, 22).m_253136_());
        for (int tier = 0; tier <= 2; tier++) {
            MobEffect[] effects = BeaconBlockEntity.f_58646_[tier];
            for (int i = 0; i < effects.length; i++) {
                int x = this.f_97735_ + 76 + i * 24 - effects.length * 12;
                addEffectButton(true, tier, effects[i], x, this.f_97736_ + 22 + tier * 25);
            }
        }
        MobEffect[] top = BeaconBlockEntity.f_58646_[3];
        for (int i = 0; i < top.length; i++) {
            addEffectButton(false, 3, top[i], this.f_97735_ + 167 + i * 24 - (top.length + 1) * 12, this.f_97736_ + 47);
        }
        // The last secondary button upgrades the primary effect.
        addEffectButton(false, 3, null, this.f_97735_ + 167 + top.length * 24 - (top.length + 1) * 12, this.f_97736_ + 47);
        updateButtons();
    }

    private void addEffectButton(boolean isPrimary, int tier, MobEffect effect, int x, int y) {
        Button button = this.m_142416_(Button.m_253074_(Component.m_237113_(""), pressed -> {
            MobEffect chosen = effect == null ? primary : effect;
            if (isPrimary) {
                primary = chosen;
            } else {
                secondary = chosen;
            }
            updateButtons();
        }).m_252987_(x, y, 22, 22).m_253136_());
        effectButtons.add(new EffectButton(button, isPrimary, tier, effect));
    }

    private void updateButtons() {
        int levels = this.f_97732_.m_39056_();
        for (EffectButton entry : effectButtons) {
            MobEffect shown = entry.effect() == null ? primary : entry.effect();
            // Buttons show the effect name as text, where the real ones draw the effect icon and
            // give the name as a tooltip.
            entry.button().setMessage(shown == null ? Component.m_237113_("") : Component.m_237115_(shown.m_19481_()));
            // The upgrade button stays visible and is only disabled while no primary effect is
            // chosen; the real one is hidden then.
            entry.button().f_93623_ = entry.tier() < levels && shown != null;
        }
        if (confirmButton != null) {
            confirmButton.f_93623_ = this.f_97732_.m_39059_() && primary != null;
        }
    }

    @Override
    protected void m_181908_() {
        super.m_181908_();
        updateButtons();
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        guiGraphics.m_280653_(this.f_96547_, Component.m_237115_("block.minecraft.beacon.primary"), 62, 10, 0xE0E0E0);
        guiGraphics.m_280653_(this.f_96547_, Component.m_237115_("block.minecraft.beacon.secondary"), 169, 10, 0xE0E0E0);
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        // Only the background is drawn; the real screen also draws the icons of the payment items.
        guiGraphics.m_280218_(BEACON_LOCATION, this.f_97735_, this.f_97736_, 0, 0, this.f_97726_, this.f_97727_);
    }
}
