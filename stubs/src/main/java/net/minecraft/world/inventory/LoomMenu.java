// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.inventory;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BannerPattern;

// Banner (0), dye (1), pattern item (2); picking a pattern gives the banner with it in the dye's colour (3).
public class LoomMenu extends AbstractContainerMenu {
    public static final MenuType<LoomMenu> TYPE = ChestMenu.register("loom", (id, inventory, extraData) -> new LoomMenu(id, inventory));
    private final Container inputContainer = new SimpleContainer(3) {
        @Override
        public void m_6596_() {
            super.m_6596_();
            LoomMenu.this.m_6199_(this);
        }
    };
    private final ResultContainer outputContainer = new ResultContainer();
    private List<Holder<BannerPattern>> selectablePatterns = List.of();
    private int selectedBannerPatternIndex = -1;
    private Runnable slotUpdateListener = () -> {
    };

    public LoomMenu(int id, Inventory inventory) {
        super(TYPE, id);
        this.m_38897_(new Slot(inputContainer, 0, 13, 26) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                // These slots test item ids in this stub, whereas Minecraft's loom tests the
                // item's class (banner item, dye item, banner pattern item), so items whose ids
                // end otherwise are treated differently.
                return isBanner(stack);
            }
        });
        this.m_38897_(new Slot(inputContainer, 1, 33, 26) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return dyeColor(stack) != null;
            }
        });
        this.m_38897_(new Slot(inputContainer, 2, 23, 45) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return ChestMenu.itemId(stack).endsWith("_banner_pattern");
            }
        });
        this.m_38897_(new Slot(outputContainer, 0, 143, 58) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return false;
            }

            @Override
            public void m_142406_(Player player, ItemStack stack) {
                inputContainer.m_7407_(0, 1);
                inputContainer.m_7407_(1, 1);
            }
        });
        ChestMenu.addPlayerSlots(this, inventory, 8, 84);
    }

    public static boolean isBanner(ItemStack stack) {
        return ChestMenu.itemId(stack).endsWith("_banner");
    }

    // The colour of a dye item (its id is "<colour>_dye"), or null.
    public static DyeColor dyeColor(ItemStack stack) {
        String id = ChestMenu.itemId(stack);
        return DyeColor.byItemPath(id.substring(id.indexOf(':') + 1), "_dye");
    }

    // The banner's own colour (its id is "<colour>_banner"), or null.
    public static DyeColor bannerColor(ItemStack stack) {
        String id = ChestMenu.itemId(stack);
        return DyeColor.byItemPath(id.substring(id.indexOf(':') + 1), "_banner");
    }

    public List<Holder<BannerPattern>> m_219995_() {
        return selectablePatterns;
    }

    public int m_39891_() {
        return selectedBannerPatternIndex;
    }

    public Slot getResultSlot() {
        return this.f_38839_.get(3);
    }

    // The screen's hook, run after the slots change.
    public void registerUpdateListener(Runnable listener) {
        this.slotUpdateListener = listener;
    }

    // A click on pattern id (clickMenuButton).
    @Override
    public boolean m_6366_(Player player, int id) {
        if (id < 0 || id >= selectablePatterns.size()) {
            return false;
        }
        selectedBannerPatternIndex = id;
        setupResultSlot();
        return true;
    }

    @Override
    public void m_6199_(Container container) {
        super.m_6199_(container);
        if (container != inputContainer) {
            return;
        }
        ItemStack banner = inputContainer.m_8020_(0);
        ItemStack dye = inputContainer.m_8020_(1);
        if (isBanner(banner) && dyeColor(dye) != null) {
            // The pattern slot is never read here, unlike Minecraft, whose loom offers the
            // patterns tied to the pattern item in slot 2 or, with that slot empty, only the
            // patterns that need no item.
            selectablePatterns = BannerPattern.loomPatterns();
            if (selectedBannerPatternIndex >= selectablePatterns.size()) {
                selectedBannerPatternIndex = -1;
            }
        } else {
            selectablePatterns = List.of();
            selectedBannerPatternIndex = -1;
        }
        setupResultSlot();
        slotUpdateListener.run();
    }

    private void setupResultSlot() {
        ItemStack banner = inputContainer.m_8020_(0);
        DyeColor color = dyeColor(inputContainer.m_8020_(1));
        ItemStack result = ItemStack.f_41583_;
        if (selectedBannerPatternIndex >= 0 && isBanner(banner) && color != null
                && BannerPattern.patternsTag(banner).size() < BannerPattern.MAX_PATTERNS) {
            result = banner.m_41777_();
            result.m_41764_(1);
            Holder<BannerPattern> pattern = selectablePatterns.get(selectedBannerPatternIndex);
            BannerPattern.addPattern(result, ((BannerPattern.Reference) pattern).value(), color);
        }
        if (!ItemStack.m_41728_(result, outputContainer.m_8020_(0))) {
            outputContainer.m_6836_(0, result);
        }
        slotUpdateListener.run();
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ChestMenu.quickMove(this, player, index, 4, 3);
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        ChestMenu.returnItems(player, inputContainer);
    }

    @Override
    public boolean m_6875_(Player player) {
        // Always true in this stub, unlike Minecraft, whose loom checks that the block is still a
        // loom and that the player is near it.
        return true;
    }
}
