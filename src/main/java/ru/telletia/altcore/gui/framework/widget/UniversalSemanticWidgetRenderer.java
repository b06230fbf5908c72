/*
 * Draws the widget layer that sits over standard container screens: anvil, smithing, grindstone,
 * cartography, brewing, merchant, beacon, stonecutter, loom, enchanting, furnace and horse
 * inventories. render is the single entry point per frame. It clears the viewport clipper, draws
 * screen-specific decorations, then walks the snapshot's semantic regions and dispatches each by
 * region type, scissoring the ones a panel owns. After that it draws hammer art and tooltips, and
 * clears the clipper again in a finally block. Colours are rebuilt from the universal display
 * style on every universalWidgetColors call; nothing is cached. Slot geometry comes from the frame
 * snapshot when a slot is visible there, otherwise from the slot's own offsets from the GUI
 * origin, and utility-panel art is projected through the shared bounds resolver.
 */
package ru.telletia.altcore.gui.framework.widget;

import com.mojang.blaze3d.platform.Lighting;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.AbstractFurnaceScreen;
import net.minecraft.client.gui.screens.inventory.AnvilScreen;
import net.minecraft.client.gui.screens.inventory.BeaconScreen;
import net.minecraft.client.gui.screens.inventory.BrewingStandScreen;
import net.minecraft.client.gui.screens.inventory.CartographyTableScreen;
import net.minecraft.client.gui.screens.inventory.EnchantmentNames;
import net.minecraft.client.gui.screens.inventory.EnchantmentScreen;
import net.minecraft.client.gui.screens.inventory.GrindstoneScreen;
import net.minecraft.client.gui.screens.inventory.HorseInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.inventory.LoomScreen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.client.gui.screens.inventory.SmithingScreen;
import net.minecraft.client.gui.screens.inventory.StonecutterScreen;
import net.minecraft.client.renderer.blockentity.BannerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.ModelBakery;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.AbstractFurnaceMenu;
import net.minecraft.world.inventory.BrewingStandMenu;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.inventory.SmithingMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.item.SmithingTemplateItem;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.minecraft.world.item.crafting.StonecutterRecipe;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.block.entity.BeaconBlockEntity;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import ru.telletia.altcore.Config.DisplayStyleConfig;
import ru.telletia.altcore.Config.PanelStyle;
import ru.telletia.altcore.InventorySystem.gui.DisplayStyleRenderer;
import ru.telletia.altcore.InventorySystem.gui.DockablePanel;
import ru.telletia.altcore.gui.framework.UniversalGuiContext;
import ru.telletia.altcore.gui.framework.UniversalMerchantLayoutSupport;
import ru.telletia.altcore.gui.framework.coords.UniversalLayoutTransform;
import ru.telletia.altcore.gui.framework.frame.UniversalRenderFrameSnapshot;
import ru.telletia.altcore.gui.framework.frame.UniversalSlotRenderSnapshot;
import ru.telletia.altcore.gui.framework.layout.UniversalPanelDefinition;
import ru.telletia.altcore.gui.framework.layout.UniversalSlotRole;
import ru.telletia.altcore.gui.framework.layout.UniversalVanillaWidgetBoundsResolver;
import ru.telletia.altcore.gui.framework.semantic.UniversalSemanticRegion;
import ru.telletia.altcore.gui.framework.semantic.UniversalSemanticRegionType;
import ru.telletia.altcore.gui.framework.semantic.UniversalSemanticSelectionSupport;
import ru.telletia.altcore.mixin.BeaconScreenAccessor;
import ru.telletia.altcore.mixin.EnchantmentScreenAccessor;
import ru.telletia.altcore.mixin.HorseInventoryScreenAccessor;
import ru.telletia.altcore.mixin.LoomScreenAccessor;
import ru.telletia.altcore.mixin.MerchantScreenAccessor;
import ru.telletia.altcore.mixin.SmithingScreenAccessor;
import ru.telletia.altcore.mixin.StonecutterScreenAccessor;

/**
 * Renders semantic widgets in the universal display style. Colors are resolved from the display
 * style configuration, with helpers that combine, scale and blend ARGB values.
 */
@OnlyIn(Dist.CLIENT)
public final class UniversalSemanticWidgetRenderer
{
    /**
     * One resolver instance is shared by every call. It supplies the beacon section rects, the
     * hammer rects and the raw-to-panel projection used by projectPanelRect and
     * renderUtilityDecoration.
     */
    private static final UniversalVanillaWidgetBoundsResolver WIDGET_BOUNDS_RESOLVER = new UniversalVanillaWidgetBoundsResolver();
    private static final ResourceLocation ANVIL_HAMMER_LOCATION = new ResourceLocation("altcore", "textures/gui/container/anvil_hammer.png");
    private static final ResourceLocation BEACON_WIDGETS_LOCATION = new ResourceLocation("altcore", "textures/gui/container/beacon_widgets.png");
    private static final ResourceLocation BREWING_TEXTURE_LOCATION = new ResourceLocation("altcore", "textures/gui/container/gui_brewing.png");
    private static final ResourceLocation MERCHANT_XP_TEXTURE_LOCATION = new ResourceLocation("altcore", "textures/gui/container/gui_villager_xp.png");
    /**
     * These full texture sizes are passed as the atlas dimensions on every blit from the matching
     * texture, so each U/V below indexes into a sheet of exactly this size.
     */
    private static final int BEACON_WIDGETS_TEXTURE_WIDTH = 40;
    private static final int BEACON_WIDGETS_TEXTURE_HEIGHT = 104;
    private static final int BREWING_TEXTURE_WIDTH = 96;
    private static final int BREWING_TEXTURE_HEIGHT = 36;
    private static final int MERCHANT_XP_TEXTURE_WIDTH = 102;
    private static final int MERCHANT_XP_TEXTURE_HEIGHT = 20;
    /**
     * The four merchant XP rows sit stacked in the 102x20 sheet at V 0, 5, 10 and 15, each
     * MERCHANT_PROGRESS_HEIGHT (5) tall, so 4 x 5 fills the 20-pixel texture height.
     */
    private static final int MERCHANT_PROGRESS_BACKGROUND_U = 0;
    private static final int MERCHANT_PROGRESS_BACKGROUND_V = 0;
    private static final int MERCHANT_PROGRESS_FILL_U = 0;
    private static final int MERCHANT_PROGRESS_FILL_V = 5;
    private static final int MERCHANT_PROGRESS_FUTURE_U = 0;
    private static final int MERCHANT_PROGRESS_FUTURE_V = 10;
    private static final int MERCHANT_PROGRESS_MAX_U = 0;
    private static final int MERCHANT_PROGRESS_MAX_V = 15;
    private static final int MERCHANT_PROGRESS_WIDTH = 102;
    private static final int MERCHANT_PROGRESS_HEIGHT = 5;
    /**
     * The spiral is placed from the fuel slot's corner. The visual offset of -1 plus 4 gives
     * fuel.x + 3, and -1 plus 18 gives fuel.y + 17, as computed in renderBrewingSpiral.
     */
    private static final int BREWING_SLOT_VISUAL_OFFSET = -1;
    private static final int BREWING_SPIRAL_U = 26;
    private static final int BREWING_SPIRAL_V = 3;
    private static final int BREWING_SPIRAL_WIDTH = 36;
    private static final int BREWING_SPIRAL_HEIGHT = 17;
    private static final int BREWING_SPIRAL_X_FROM_SLOT_VISUAL_LEFT = 4;
    private static final int BREWING_SPIRAL_Y_FROM_SLOT_VISUAL_TOP = 18;
    private static final int BREWING_FUEL_BAR_U = 43;
    private static final int BREWING_FUEL_BAR_V = 21;
    private static final int BREWING_FUEL_BAR_WIDTH = 18;
    private static final int BREWING_FUEL_BAR_HEIGHT = 4;
    /**
     * The inactive bubble sprite is drawn whole. The active sprite is cropped from its bottom
     * edge, and that edge sits at V 3 + 28 = 31, which renderBrewingBubble relies on when it
     * derives textureV.
     */
    private static final int BREWING_BUBBLE_INACTIVE_U = 67;
    private static final int BREWING_BUBBLE_INACTIVE_V = 4;
    private static final int BREWING_BUBBLE_INACTIVE_WIDTH = 10;
    private static final int BREWING_BUBBLE_INACTIVE_HEIGHT = 27;
    private static final int BREWING_BUBBLE_ACTIVE_U = 81;
    private static final int BREWING_BUBBLE_ACTIVE_V = 3;
    private static final int BREWING_BUBBLE_ACTIVE_WIDTH = 11;
    private static final int BREWING_BUBBLE_ACTIVE_HEIGHT = 28;
    /**
     * These are raw coordinates in the utility panel's logical layout. The payment icons sit one
     * row below the dividers so the 18-tall dividers frame the 16-tall items.
     */
    private static final int BEACON_PAYMENT_ITEM_RAW_Y = 108;
    private static final int BEACON_PAYMENT_DIVIDER_RAW_Y = 107;
    private static final int BEACON_PAYMENT_DIVIDER_WIDTH = 5;
    private static final int BEACON_PAYMENT_DIVIDER_HEIGHT = 18;
    private static final int MERCHANT_TITLE_CENTER_X = 49;
    private static final int MERCHANT_TITLE_RAW_Y = 4;
    private static final int MERCHANT_LEVEL_RAW_Y = 24;
    private static final int MERCHANT_OFFER_ROW_WIDTH = 86;
    private static final int MERCHANT_OFFER_ROW_HEIGHT = 18;
    private static final ResourceLocation CARTOGRAPHY_TABLE_LOCATION = new ResourceLocation("textures/gui/container/cartography_table.png");
    private static final ResourceLocation ENCHANTING_TABLE_LOCATION = new ResourceLocation("textures/gui/container/enchanting_table.png");
    private static final ResourceLocation SMITHING_HAMMER_LOCATION = new ResourceLocation("altcore", "textures/gui/container/smithing_hammer.png");
    private static final int ENCHANT_BOOK_PREVIEW_X = 14;
    private static final int ENCHANT_BOOK_PREVIEW_Y = 14;
    private static final int SMITHING_PREVIEW_ENTITY_SCALE = 25;
    private static final int SMITHING_PREVIEW_ENTITY_BOTTOM_PADDING = 6;
    /**
     * Shown by renderAnvilCostLabel in place of the cost when the cost is 40 or more and the
     * player is not in the mode that field f_35937_ reports.
     */
    private static final Component TOO_EXPENSIVE_TEXT = Component.m_237115_("container.repair.expensive");
    private static final int LOOM_PREVIEW_FRAME_WIDTH = 24;
    private static final int LOOM_PREVIEW_FRAME_HEIGHT = 44;
    private static final float LOOM_PREVIEW_FRAME_LEFT_FROM_ANCHOR = 0.0F;
    private static final float LOOM_PREVIEW_FRAME_TOP_FROM_ANCHOR = -46.0F;
    /**
     * Indexed by (ticks / 2) % 7, so the bubble value repeats every 14 ticks. The final 0 makes
     * both bubble renderers skip drawing for that phase. The first entry, 29, is capped to 28 by
     * the textured renderer.
     */
    private static final int[] BREWING_BUBBLE_LENGTHS =new int[]{29, 24, 20, 16, 11, 6, 0};
    /**
     * The three 66-tall preview variants are stacked in the cartography sheet at V 0, 66 and 132,
     * all starting at U 176. The lock overlay is read separately from (0, 166).
     */
    private static final int CARTOGRAPHY_PREVIEW_SIZE = 66;
    private static final int CARTOGRAPHY_DUPLICATE_WIDTH = 50;
    private static final int CARTOGRAPHY_TEXTURE_U = 176;
    private static final int CARTOGRAPHY_TEXTURE_V_DEFAULT = 0;
    private static final int CARTOGRAPHY_TEXTURE_V_PAPER = 66;
    private static final int CARTOGRAPHY_TEXTURE_V_DUPLICATE = 132;
    private static final int CARTOGRAPHY_LOCK_OVERLAY_U = 0;
    private static final int CARTOGRAPHY_LOCK_OVERLAY_V = 166;
    private static final int GRINDSTONE_CENTER_PADDING = 4;
    private static final int GRINDSTONE_SIDE_WIDTH = 8;

    /**
     * Each role's RGB is resolved through a chain of fallbackRgb calls: the role's own field, then
     * a related style field, then a literal or an already-resolved colour. The role's own alpha
     * field is then reattached. The alpha therefore always comes from the role itself, even when
     * the RGB was taken from the fallback. The whole style is read again on every call.
     */
    private static WidgetColors universalWidgetColors()
    {
        PanelStyle style = DisplayStyleConfig.getStyle(DisplayStyleConfig.DisplaySection.UNIVERSAL);
        // Example: with headerTextColor 0 and headerTextAlpha 0, the border colour is used if it
        // or its alpha is non-zero; otherwise the literal 0xE0E0E0 is used.
        int textRgb = fallbackRgb(style.headerTextColor, style.headerTextAlpha, style.borderColor, style.borderAlpha, 0xE0E0E0);
        int inactiveRgb = fallbackRgb(style.bodyTextColor, style.bodyTextAlpha, style.headerBorderColor, style.headerBorderAlpha, 0x8A8A8A);
        int hoverRgb = fallbackRgb(style.cornerColor, style.cornerAlpha, style.headerBorderColor, style.headerBorderAlpha, 0x9E9E9E);
        int accentRgb = fallbackRgb(style.craftArrowColor, style.craftArrowAlpha, style.headerColor, style.headerAlpha, 0x8BC34A);
        int borderRgb = fallbackRgb(style.borderColor, style.borderAlpha, style.headerBorderColor, style.headerBorderAlpha, 0xEDEDED);
        // Later roles use earlier results as their last fallback (borderRgb here, backgroundRgb
        // and selectionRgb further down), so the declaration order is a dependency order and
        // cannot be rearranged freely.
        int headerBorderRgb = fallbackRgb(style.headerBorderColor, style.headerBorderAlpha, style.borderColor, style.borderAlpha, borderRgb);
        int backgroundRgb = fallbackRgb(style.backgroundColor, style.backgroundAlpha, style.slotUnderlayColor, style.slotUnderlayAlpha, 0x101010);
        int headerRgb = fallbackRgb(style.headerColor, style.headerAlpha, style.backgroundColor, style.backgroundAlpha, backgroundRgb);
        int slotBorderRgb = fallbackRgb(style.slotBorderColor, style.slotBorderAlpha, style.borderColor, style.borderAlpha, borderRgb);
        int slotFillRgb = fallbackRgb(style.slotUnderlayColor, style.slotUnderlayAlpha, style.backgroundColor, style.backgroundAlpha, 0x2F2F2F);
        int previewRgb = fallbackRgb(style.previewColor, style.previewAlpha, style.slotBorderColor, style.slotBorderAlpha, slotBorderRgb);
        int previewBackgroundRgb = fallbackRgb(style.previewBackgroundColor, style.previewBackgroundAlpha, style.backgroundColor, style.backgroundAlpha, backgroundRgb);
        int selectionRgb = fallbackRgb(style.selectionColor, style.selectionAlpha, style.headerBorderColor, style.headerBorderAlpha, headerBorderRgb);
        int selectionBackgroundRgb = fallbackRgb(style.selectionBackgroundColor, style.selectionBackgroundAlpha, style.backgroundColor, style.backgroundAlpha, backgroundRgb);
        int selectedElementRgb = fallbackRgb(style.selectedElementColor, style.selectedElementAlpha, style.selectionColor, style.selectionAlpha, selectionRgb);
        int inputRgb = fallbackRgb(style.inputFieldColor, style.inputFieldAlpha, style.headerBorderColor, style.headerBorderAlpha, headerBorderRgb);
        int inputBackgroundRgb = fallbackRgb(style.inputFieldBackgroundColor, style.inputFieldBackgroundAlpha, style.backgroundColor, style.backgroundAlpha, backgroundRgb);
        int inputTextRgb = fallbackRgb(style.inputFieldTextColor, style.inputFieldTextAlpha, style.headerTextColor, style.headerTextAlpha, textRgb);
        int enchantmentInactiveRgb = fallbackRgb(style.enchantmentInactiveColor, style.enchantmentInactiveAlpha, style.bodyTextColor, style.bodyTextAlpha, inactiveRgb);
        int enchantmentActiveRgb = fallbackRgb(style.enchantmentActiveColor, style.enchantmentActiveAlpha, style.craftArrowColor, style.craftArrowAlpha, accentRgb);
        int anvilLevelTextRgb = fallbackRgb(style.anvilLevelTextColor, style.anvilLevelTextAlpha, style.craftArrowColor, style.craftArrowAlpha, accentRgb);
        int plusRgb = fallbackRgb(style.plusColor, style.plusAlpha, style.craftArrowColor, style.craftArrowAlpha, textRgb);
        int grindstoneRgb = fallbackRgb(style.grindstoneSideColor, style.grindstoneSideAlpha, style.headerBorderColor, style.headerBorderAlpha, headerBorderRgb);
        int grindstoneFillRgb = fallbackRgb(style.grindstoneSideFillColor, style.grindstoneSideFillAlpha, style.grindstoneSideColor, style.grindstoneSideAlpha, grindstoneRgb);
        int beaconPrimaryRgb = fallbackRgb(style.beaconPrimaryColor, style.beaconPrimaryAlpha, style.headerColor, style.headerAlpha, headerRgb);
        int beaconPrimaryFillRgb = fallbackRgb(style.beaconPrimaryFillColor, style.beaconPrimaryFillAlpha, style.beaconPrimaryColor, style.beaconPrimaryAlpha, beaconPrimaryRgb);
        int beaconSecondaryRgb = fallbackRgb(style.beaconSecondaryColor, style.beaconSecondaryAlpha, style.cornerColor, style.cornerAlpha, hoverRgb);
        int beaconSecondaryFillRgb = fallbackRgb(style.beaconSecondaryFillColor, style.beaconSecondaryFillAlpha, style.beaconSecondaryColor, style.beaconSecondaryAlpha, beaconSecondaryRgb);
        int beaconResourceRgb = fallbackRgb(style.beaconResourceColor, style.beaconResourceAlpha, style.craftArrowColor, style.craftArrowAlpha, accentRgb);
        int beaconResourceFillRgb = fallbackRgb(style.beaconResourceFillColor, style.beaconResourceFillAlpha, style.beaconResourceColor, style.beaconResourceAlpha, beaconResourceRgb);
        int beaconPrimaryTextRgb = fallbackRgb(style.beaconPrimaryTextColor, style.beaconPrimaryTextAlpha, style.headerTextColor, style.headerTextAlpha, textRgb);
        int beaconSecondaryTextRgb = fallbackRgb(style.beaconSecondaryTextColor, style.beaconSecondaryTextAlpha, style.headerTextColor, style.headerTextAlpha, textRgb);
        int merchantNameRgb = fallbackRgb(style.merchantNameColor, style.merchantNameAlpha, style.headerTextColor, style.headerTextAlpha, textRgb);
        int merchantSeparatorRgb = fallbackRgb(style.merchantSeparatorColor, style.merchantSeparatorAlpha, style.headerTextColor, style.headerTextAlpha, textRgb);
        int merchantLevelRgb = fallbackRgb(style.merchantLevelColor, style.merchantLevelAlpha, style.craftArrowColor, style.craftArrowAlpha, accentRgb);
        int furnaceProgressRgb = fallbackRgb(style.furnaceProgressColor, style.furnaceProgressAlpha, style.craftArrowColor, style.craftArrowAlpha, 0xFFB74D);
        int furnaceProgressBackgroundRgb = fallbackRgb(style.furnaceProgressBackgroundColor, style.furnaceProgressBackgroundAlpha, style.previewBackgroundColor, style.previewBackgroundAlpha, previewBackgroundRgb);
        int furnaceFuelProgressRgb = fallbackRgb(style.furnaceFuelProgressColor, style.furnaceFuelProgressAlpha, style.furnaceProgressColor, style.furnaceProgressAlpha, furnaceProgressRgb);
        int furnaceFuelProgressBackgroundRgb = fallbackRgb(style.furnaceFuelProgressBackgroundColor, style.furnaceFuelProgressBackgroundAlpha, style.previewBackgroundColor, style.previewBackgroundAlpha, previewBackgroundRgb);
        int brewingProgressRgb = fallbackRgb(style.brewingProgressColor, style.brewingProgressAlpha, style.craftArrowColor, style.craftArrowAlpha, 0x8BC34A);
        int brewingProgressBackgroundRgb = fallbackRgb(style.brewingProgressBackgroundColor, style.brewingProgressBackgroundAlpha, style.slotUnderlayColor, style.slotUnderlayAlpha, slotFillRgb);
        // The arguments match WidgetColors' components by position only. Swapping two lines would
        // silently swap two roles, because every component is an int.
        return new WidgetColors(
                withAlpha(textRgb, style.headerTextAlpha),
                withAlpha(inactiveRgb, style.bodyTextAlpha),
                withAlpha(hoverRgb, style.cornerAlpha),
                withAlpha(selectedElementRgb, style.selectedElementAlpha),
                withAlpha(accentRgb, style.craftArrowAlpha),
                withAlpha(borderRgb, style.borderAlpha),
                withAlpha(headerBorderRgb, style.headerBorderAlpha),
                withAlpha(backgroundRgb, style.backgroundAlpha),
                withAlpha(headerRgb, style.headerAlpha),
                withAlpha(slotBorderRgb, style.slotBorderAlpha),
                withAlpha(slotFillRgb, style.slotUnderlayAlpha),
                withAlpha(previewRgb, style.previewAlpha),
                withAlpha(previewBackgroundRgb, style.previewBackgroundAlpha),
                withAlpha(selectionRgb, style.selectionAlpha),
                withAlpha(selectionBackgroundRgb, style.selectionBackgroundAlpha),
                withAlpha(inputRgb, style.inputFieldAlpha),
                withAlpha(inputBackgroundRgb, style.inputFieldBackgroundAlpha),
                withAlpha(inputTextRgb, style.inputFieldTextAlpha),
                withAlpha(enchantmentInactiveRgb, style.enchantmentInactiveAlpha),
                withAlpha(enchantmentActiveRgb, style.enchantmentActiveAlpha),
                withAlpha(anvilLevelTextRgb, style.anvilLevelTextAlpha),
                withAlpha(plusRgb, style.plusAlpha),
                withAlpha(grindstoneRgb, style.grindstoneSideAlpha),
                withAlpha(grindstoneFillRgb, style.grindstoneSideFillAlpha),
                withAlpha(beaconPrimaryRgb, style.beaconPrimaryAlpha),
                withAlpha(beaconPrimaryFillRgb, style.beaconPrimaryFillAlpha),
                withAlpha(beaconSecondaryRgb, style.beaconSecondaryAlpha),
                withAlpha(beaconSecondaryFillRgb, style.beaconSecondaryFillAlpha),
                withAlpha(beaconResourceRgb, style.beaconResourceAlpha),
                withAlpha(beaconResourceFillRgb, style.beaconResourceFillAlpha),
                withAlpha(beaconPrimaryTextRgb, style.beaconPrimaryTextAlpha),
                withAlpha(beaconSecondaryTextRgb, style.beaconSecondaryTextAlpha),
                withAlpha(merchantNameRgb, style.merchantNameAlpha),
                withAlpha(merchantSeparatorRgb, style.merchantSeparatorAlpha),
                withAlpha(merchantLevelRgb, style.merchantLevelAlpha),
                withAlpha(furnaceProgressRgb, style.furnaceProgressAlpha),
                withAlpha(furnaceProgressBackgroundRgb, style.furnaceProgressBackgroundAlpha),
                withAlpha(furnaceFuelProgressRgb, style.furnaceFuelProgressAlpha),
                withAlpha(furnaceFuelProgressBackgroundRgb, style.furnaceFuelProgressBackgroundAlpha),
                withAlpha(brewingProgressRgb, style.brewingProgressAlpha),
                withAlpha(brewingProgressBackgroundRgb, style.brewingProgressBackgroundAlpha)
        );
    }

    /**
     * A colour counts as set when its alpha is non-zero or its RGB is non-zero. Opaque black (RGB
     * 0, alpha 255) is therefore kept, while black with alpha 0 falls through to the secondary
     * colour, and then to the fallback. Only the low 24 bits are ever returned.
     */
    private static int fallbackRgb(int primary, int primaryAlpha, int secondary, int secondaryAlpha, int fallback)
    {
        if (primaryAlpha != 0 || (primary & 0xFFFFFF) != 0)
        {
            return primary & 0xFFFFFF;
        }

        if (secondaryAlpha != 0 || (secondary & 0xFFFFFF) != 0)
        {
            return secondary & 0xFFFFFF;
        }

        return fallback & 0xFFFFFF;
    }

    /**
     * Any high byte already in rgb is masked off and replaced. Example: rgb 0x12345678 with alpha
     * 128 gives 0x80345678, provided PanelStyle.clamp leaves 128 unchanged within its 0 and 255
     * bounds.
     */
    private static int withAlpha(int rgb, int alpha)
    {
        return PanelStyle.clamp(alpha, 0, 255) << 24 | (rgb & 0xFFFFFF);
    }

    /**
     * Scales the existing alpha byte and keeps the RGB. Example: alpha 255 x 0.67 = 170.85, which
     * rounds to 171. The result passes through withAlpha's clamp, so a factor above 1 cannot spill
     * into the red byte.
     */
    private static int withScaledAlpha(int argb, float factor)
    {
        int scaled = Math.round(((argb >>> 24) & 0xFF) * factor);
        return withAlpha(argb, scaled);
    }

    /**
     * Interpolates all four channels, alpha included, linearly. Example: 0xFF000000 to 0xFFFFFFFF
     * at 0.2 gives 0 + 255 x 0.2 = 51 per colour channel, so 0xFF333333.
     */
    private static int blend(int fromArgb, int toArgb, float ratio)
    {
        // The ratio goes through Mth.m_14036_ with bounds 0 and 1 before use, so each interpolated
        // channel stays between its two byte endpoints and cannot carry into the next channel when
        // the channels are packed.
        float clamped = Mth.m_14036_(ratio, 0.0F, 1.0F);
        int a = Math.round((fromArgb >>> 24 & 255) + ((toArgb >>> 24 & 255) - (fromArgb >>> 24 & 255)) * clamped);
        int r = Math.round((fromArgb >>> 16 & 255) + ((toArgb >>> 16 & 255) - (fromArgb >>> 16 & 255)) * clamped);
        int g = Math.round((fromArgb >>> 8 & 255) + ((toArgb >>> 8 & 255) - (fromArgb >>> 8 & 255)) * clamped);
        int b = Math.round((fromArgb & 255) + ((toArgb & 255) - (fromArgb & 255)) * clamped);
        return a << 24 | r << 16 | g << 8 | b;
    }

    /**
     * One resolved ARGB value per visual role. A fresh instance is produced by every
     * universalWidgetColors call and read through the accessors by each drawing helper.
     */
    private record WidgetColors(
            int textColor,
            int inactiveColor,
            int hoverColor,
            int selectedElementColor,
            int accentColor,
            int borderColor,
            int headerBorderColor,
            int backgroundColor,
            int headerColor,
            int slotBorderColor,
            int slotFillColor,
            int previewColor,
            int previewBackgroundColor,
            int selectionColor,
            int selectionBackgroundColor,
            int inputFieldColor,
            int inputFieldBackgroundColor,
            int inputFieldTextColor,
            int enchantmentInactiveColor,
            int enchantmentActiveColor,
            int anvilLevelTextColor,
            int plusColor,
            int grindstoneSideColor,
            int grindstoneSideFillColor,
            int beaconPrimaryColor,
            int beaconPrimaryFillColor,
            int beaconSecondaryColor,
            int beaconSecondaryFillColor,
            int beaconResourceColor,
            int beaconResourceFillColor,
            int beaconPrimaryTextColor,
            int beaconSecondaryTextColor,
            int merchantNameColor,
            int merchantSeparatorColor,
            int merchantLevelColor,
            int furnaceProgressColor,
            int furnaceProgressBackgroundColor,
            int furnaceFuelProgressColor,
            int furnaceFuelProgressBackgroundColor,
            int brewingProgressColor,
            int brewingProgressBackgroundColor
    )
    {
    }

    /**
     * The inactive arrow keeps the accent RGB but drops to 67% of its alpha. For a fully opaque
     * accent that is 171 out of 255.
     */
    private int universalArrowColor(boolean active)
    {
        int activeColor = universalWidgetColors().accentColor();
        return active ? activeColor : withScaledAlpha(activeColor, 0.67F);
    }

    /**
     * Uses the same 67% alpha rule as the arrow, but based on the configured plus colour, so the
     * plus and the arrow can be styled apart.
     */
    private int universalPlusColor(boolean active)
    {
        int activeColor = universalWidgetColors().plusColor();
        return active ? activeColor : withScaledAlpha(activeColor, 0.67F);
    }

    /**
     * Without a client instance nothing is drawn and the clipper is left alone. Every other path
     * clears the clipper both before and after drawing.
     */
    public void render(AbstractContainerScreen<?> screen, UniversalGuiContext context, UniversalRenderFrameSnapshot snapshot, GuiGraphics guiGraphics) {
        AbstractContainerMenu menu = screen.m_6262_();
        Minecraft minecraft = screen.getMinecraft();
        if (minecraft == null) {
            return;
        }
        // Clearing first means no scissor left over from earlier GUI drawing can clip this pass.
        context.getViewportClipper().clear(guiGraphics);
        try {
            // These are independent ifs, not else-ifs. Each one draws fixed decorations before any
            // region, so region content lands on top of them.
            if (screen instanceof BeaconScreen beaconScreen) {
                renderBeaconDecorations(beaconScreen, context, guiGraphics);
            }
            if (screen instanceof SmithingScreen smithingScreen) {
                renderSmithingOperations(smithingScreen, context, guiGraphics);
            }
            if (screen instanceof GrindstoneScreen grindstoneScreen) {
                renderGrindstoneOperations(grindstoneScreen, context, guiGraphics);
            }
            if (screen instanceof CartographyTableScreen cartographyTableScreen) {
                renderCartographyOperations(cartographyTableScreen, context, guiGraphics);
            }
            if (screen instanceof BrewingStandScreen brewingStandScreen) {
                renderBrewingDecorations(brewingStandScreen, context, guiGraphics);
            }
            if (screen instanceof MerchantScreen merchantScreen) {
                renderMerchantOperations(merchantScreen, context, guiGraphics);
                renderMerchantLabels(merchantScreen, context, guiGraphics);
            }
            // Regions are drawn in snapshot order, so a later region overdraws an earlier one
            // where they overlap.
            for (UniversalSemanticRegion region : snapshot.semanticRegions()) {
                // For furnace screens the progress and fuel regions are skipped here entirely. The
                // non-brewing branches of those two cases therefore only run for other screens
                // that expose such regions.
                if (screen instanceof AbstractFurnaceScreen && (region.type() == UniversalSemanticRegionType.PROGRESS_REGION || region.type() == UniversalSemanticRegionType.FUEL_REGION)) {
                    continue;
                }
                // Invisible regions are skipped before any scissor is pushed, which keeps the
                // push/pop pairing below balanced.
                if (!region.isVisible(context)) {
                    continue;
                }
                int renderX = region.screenX(screen, context);
                int renderY = region.screenY(screen, context);
                UniversalLayoutTransform.Rect clipRect = region.clipRect(screen, context);
                // Only panel-owned regions are scissored to their clip rect. The rect is computed
                // for every region but used only when clipped is true, and the same flag is passed
                // on to the track helpers as their contained mode.
                boolean clipped = region.panelOwned();
                if (clipped) {
                    context.getViewportClipper().pushScissor(guiGraphics, clipRect);
                }
                // The inner finally pops this region's scissor even if a renderer throws, so one
                // failing region cannot leave the clip stack deeper for the regions after it.
                try {
                    switch (region.type()) {
                        case PROGRESS_REGION -> {
                            // readProgress returns a 0..1 value for furnace and brewing menus and
                            // 0 for any other menu, so other screens draw an empty track.
                            double progress = readProgress(menu);
                            if (screen instanceof BrewingStandScreen brewingStandScreen) {
                                renderBrewingProgress(brewingStandScreen, context, guiGraphics, progress);
                            } else {
                                WidgetColors colors = universalWidgetColors();
                                // The background track is drawn first, in the preview border
                                // colour and furnace progress background. The fill then grows
                                // toward whichever side the output slots lie on.
                                renderTrack(guiGraphics, renderX, renderY, region.width(), region.height(), clipped, colors.previewColor(), colors.furnaceProgressBackgroundColor());
                                renderProgressTowardOutput(screen, context, guiGraphics, renderX, renderY, region.width(), region.height(), progress, colors.furnaceProgressColor());
                            }
                        }
                        case FUEL_REGION -> {
                            // Fuel fill ignores the output direction: it grows bottom-up in tall
                            // regions and left-to-right otherwise, through
                            // renderDirectionalProgress.
                            double progress = readFuel(menu);
                            if (screen instanceof BrewingStandScreen brewingStandScreen) {
                                renderBrewingFuel(brewingStandScreen, context, guiGraphics, renderX, renderY, region.width(), region.height(), progress);
                            } else {
                                WidgetColors colors = universalWidgetColors();
                                renderTrack(guiGraphics, renderX, renderY, region.width(), region.height(), clipped, colors.previewColor(), colors.furnaceFuelProgressBackgroundColor());
                                renderDirectionalProgress(guiGraphics, renderX, renderY, region.width(), region.height(), progress, colors.furnaceFuelProgressColor());
                            }
                        }
                        // Two overloads share this name. The brewing screen gets the textured
                        // sprite bubble, and any other screen falls back to the solid-colour bar
                        // that reads the menu directly.
                        case BREWING_BUBBLE -> {
                            if (screen instanceof BrewingStandScreen brewingStandScreen) {
                                renderBrewingBubble(brewingStandScreen, context, guiGraphics, renderX, renderY, region.width(), region.height());
                            } else {
                                renderBrewingBubble(menu, guiGraphics, renderX, renderY, region.width(), region.height());
                            }
                        }
                        // Region types tied to one screen class draw nothing when the screen is
                        // another type, so a mismatched region leaves a blank area rather than
                        // failing.
                        case RECIPE_SELECTION -> {
                            if (screen instanceof StonecutterScreen stonecutterScreen) {
                                renderStonecutterRecipes(stonecutterScreen, context, guiGraphics, renderX, renderY, region.width(), region.height());
                            }
                        }
                        case SCROLL_REGION -> renderScrollRegion(screen, context, guiGraphics, renderX, renderY, region.width(), region.height(), clipped);
                        case PATTERN_SELECTION -> {
                            if (screen instanceof LoomScreen loomScreen) {
                                renderLoomPatterns(loomScreen, context, guiGraphics, renderX, renderY, region.width(), region.height());
                            }
                        }
                        // Preview handling picks one renderer by screen type. Screen types it does
                        // not list draw nothing for this region.
                        case PREVIEW_CANVAS -> renderPreview(screen, context, region, guiGraphics, renderX, renderY, clipped);
                        case ENCHANT_OPTION -> {
                            if (screen instanceof EnchantmentScreen enchantmentScreen) {
                                renderEnchantOption(enchantmentScreen, context, region, guiGraphics, renderX, renderY);
                            }
                        }
                        case MERCHANT_OFFERS -> {
                            if (screen instanceof MerchantScreen merchantScreen) {
                                renderMerchantOffers(merchantScreen, context, guiGraphics, renderX, renderY, region.width(), region.height(), clipped);
                            }
                        }
                        case MERCHANT_PROGRESS -> {
                            if (screen instanceof MerchantScreen merchantScreen) {
                                renderMerchantProgress(merchantScreen, guiGraphics, renderX, renderY, region.width(), region.height(), clipped);
                            }
                        }
                        case BEACON_EFFECT_BUTTON -> {
                            if (screen instanceof BeaconScreen beaconScreen) {
                                renderBeaconButton(beaconScreen, context, region, guiGraphics, renderX, renderY);
                            }
                        }
                        // Confirm and cancel regions share renderBeaconButton, which branches on
                        // region.type() to choose the frame colours and the icon.
                        case CONFIRM_BUTTON, CANCEL_BUTTON -> {
                            if (screen instanceof BeaconScreen beaconScreen) {
                                renderBeaconButton(beaconScreen, context, region, guiGraphics, renderX, renderY);
                            }
                        }
                        case TEXT_INPUT -> {
                            if (screen instanceof AnvilScreen anvilScreen) {
                                renderAnvilTextField(anvilScreen, context, guiGraphics, renderX, renderY, region.width(), region.height(), clipped);
                            }
                        }
                        case STATUS_ICON -> renderStatusIcon(screen, context, region, guiGraphics, renderX, renderY);
                        // Region types without a case here, and every region on screens that match
                        // no guard, produce no drawing in this loop.
                        default -> {
                        }
                    }
                } finally {
                    if (clipped) {
                        context.getViewportClipper().popScissor(guiGraphics);
                    }
                }
            }
            // Hammer art is drawn after every region so it overlays the slots and tracks it
            // decorates.
            if (screen instanceof AnvilScreen anvilScreen) {
                renderAnvilHammer(anvilScreen, context, guiGraphics);
            }
            if (screen instanceof SmithingScreen smithingScreen) {
                renderSmithingHammer(smithingScreen, context, guiGraphics);
            }
            // Tooltips come last so they sit above everything drawn in this pass. They still run
            // inside the outer try, so the final clear also follows them.
            renderHoverTooltips(screen, context, snapshot, guiGraphics);
        } finally {
            context.getViewportClipper().clear(guiGraphics);
        }
    }

    /**
     * When scroll support recognises the screen, a styled scrollbar from DisplayStyleRenderer is
     * drawn. Otherwise only an empty track marks the area.
     */
    private void renderScrollRegion(AbstractContainerScreen<?> screen, UniversalGuiContext context, GuiGraphics guiGraphics, int x, int y, int width, int height, boolean contained) {
        UniversalSemanticScrollSupport.ScrollMetrics metrics = UniversalSemanticScrollSupport.resolve(screen, context);
        if (metrics != null) {
            renderSemanticScrollbar(context, guiGraphics, x, y, width, height, metrics);
            return;
        }
        renderTrack(guiGraphics, x, y, width, height, contained);
    }

    /**
     * The mouse position comes from the recorded input state rather than render parameters, which
     * keeps the scrollbar's hover state consistent with the other widgets that read the same
     * state. The region width only decides trackX.
     */
    private void renderSemanticScrollbar(UniversalGuiContext context, GuiGraphics guiGraphics, int x, int y, int width, int height, UniversalSemanticScrollSupport.ScrollMetrics metrics) {
        int mouseX = (int) Math.round(context.getInputState().getLastMouseX());
        int mouseY = (int) Math.round(context.getInputState().getLastMouseY());
        PanelStyle style = DisplayStyleConfig.getStyle(DisplayStyleConfig.DisplaySection.UNIVERSAL);
        int trackX = UniversalSemanticScrollSupport.trackX(x, width);
        DisplayStyleRenderer.renderScrollbar(guiGraphics, trackX, y, height, metrics.progress(), metrics.visibleRows(), metrics.totalRows(), mouseX, mouseY, style);
    }

    /**
     * The selection track is drawn in both branches. When the accessor says recipes are hidden,
     * that empty track is all that appears.
     */
    private void renderStonecutterRecipes(StonecutterScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics, int x, int y, int width, int height) {
        StonecutterScreenAccessor accessor = (StonecutterScreenAccessor) screen;
        UniversalSemanticSelectionSupport.SelectionLayout layout = UniversalSemanticSelectionSupport.resolve(screen);
        if (!accessor.altcore$isDisplayRecipes()) {
            renderSelectionAreaTrack(guiGraphics, x, y, width, height, true);
            return;
        }
        renderSelectionAreaTrack(guiGraphics, x, y, width, height, true);
        int mouseX = (int) Math.round(context.getInputState().getLastMouseX());
        int mouseY = (int) Math.round(context.getInputState().getLastMouseY());
        int startIndex = accessor.altcore$getStartIndex();
        // The window is fixed at 12 entries from the start index. Example: start 8 with 14 recipes
        // gives min(14, 20) = 14, so indices 8..13 are drawn, six cells.
        int visibleEnd = Math.min(screen.m_6262_().m_40340_(), startIndex + 12);
        for (int index = startIndex; index < visibleEnd; index++) {
            int localIndex = index - startIndex;
            // Local indices wrap by the layout's column count. With 4 columns, local index 5 lands
            // in column 1 of row 1.
            int cellX = x + layout.cellOffsetX() + (localIndex % layout.columns()) * layout.cellWidth();
            int cellY = y + layout.cellOffsetY() + (localIndex / layout.columns()) * layout.cellHeight();
            // Hover uses half-open bounds, so a pixel on the edge shared by two cells belongs to
            // exactly one of them.
            boolean hovered = mouseX >= cellX && mouseX < cellX + layout.cellWidth() && mouseY >= cellY && mouseY < cellY + layout.cellHeight();
            // Selection is compared with the absolute recipe index, not the local one, so the
            // highlight follows the recipe as the list scrolls.
            boolean selected = index == screen.m_6262_().m_40338_();
            renderSelectionCell(guiGraphics, cellX, cellY, layout.cellWidth(), layout.cellHeight(), selected, hovered);
            // The result stack is recomputed for each visible cell on every frame, using the
            // level's registry access.
            ItemStack result = screen.m_6262_().m_40339_().get(index).m_8043_(screen.getMinecraft().f_91073_.m_9598_());
            guiGraphics.m_280480_(result, cellX + layout.contentInsetX(), cellY + layout.contentInsetY());
        }
    }

    /**
     * Cells are walked row by row from the accessor's start row. The method returns at the first
     * index past the list, which also ends the outer loop because later indices only grow.
     * Example: 4 columns, start row 2 and 10 patterns gives indices 8 and 9, then 10 triggers the
     * return.
     */
    private void renderLoomPatterns(LoomScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics, int x, int y, int width, int height) {
        LoomScreenAccessor accessor = (LoomScreenAccessor) screen;
        UniversalSemanticSelectionSupport.SelectionLayout layout = UniversalSemanticSelectionSupport.resolve(screen);
        // The track is drawn before the display check, so a loom with nothing to show still gets
        // its framed area.
        renderSelectionAreaTrack(guiGraphics, x, y, width, height, true);
        if (!accessor.altcore$isDisplayPatterns()) {
            return;
        }
        int mouseX = (int) Math.round(context.getInputState().getLastMouseX());
        int mouseY = (int) Math.round(context.getInputState().getLastMouseY());
        List<?> patterns = screen.m_6262_().m_219995_();
        for (int row = 0; row < layout.visibleRows(); row++) {
            for (int col = 0; col < layout.columns(); col++) {
                int patternIndex = (accessor.altcore$getStartRow() + row) * layout.columns() + col;
                if (patternIndex >= patterns.size()) {
                    return;
                }
                int cellX = x + layout.cellOffsetX() + col * layout.cellWidth();
                int cellY = y + layout.cellOffsetY() + row * layout.cellHeight();
                boolean hovered = mouseX >= cellX && mouseX < cellX + layout.cellWidth() && mouseY >= cellY && mouseY < cellY + layout.cellHeight();
                boolean selected = patternIndex == screen.m_6262_().m_39891_();
                renderSelectionCell(guiGraphics, cellX, cellY, layout.cellWidth(), layout.cellHeight(), selected, hovered);
                // Each pattern is drawn through the screen's own pattern renderer, reached via the
                // accessor, at the cell's content inset.
                accessor.altcore$callRenderPattern(guiGraphics, screen.m_6262_().m_219995_().get(patternIndex), cellX + layout.contentInsetX(), cellY + layout.contentInsetY());
            }
        }
    }

    /**
     * The first matching screen type handles the preview and returns. The enchanting book is
     * shifted up-left by 14 on both axes, the same values as ENCHANT_BOOK_PREVIEW_X and
     * ENCHANT_BOOK_PREVIEW_Y.
     */
    private void renderPreview(AbstractContainerScreen<?> screen, UniversalGuiContext context, UniversalSemanticRegion region, GuiGraphics guiGraphics, int x, int y, boolean contained) {
        if (screen instanceof EnchantmentScreen enchantmentScreen) {
            ((EnchantmentScreenAccessor) enchantmentScreen).altcore$callRenderBook(guiGraphics, x - 14, y - 14, enchantmentScreen.getMinecraft().m_91296_());
            return;
        }
        if (screen instanceof SmithingScreen smithingScreen) {
            renderSmithingPreview(smithingScreen, guiGraphics, x, y, region.width(), region.height(), contained);
            return;
        }
        if (screen instanceof LoomScreen loomScreen) {
            renderLoomPreview(loomScreen, guiGraphics, x, y, region.width(), region.height());
            return;
        }
        if (screen instanceof CartographyTableScreen cartographyTableScreen) {
            renderCartographyPreview(cartographyTableScreen, guiGraphics, x, y, contained);
            return;
        }
        if (screen instanceof HorseInventoryScreen horseInventoryScreen) {
            renderAnimalPreview(horseInventoryScreen, context, guiGraphics, x, y, region.width(), region.height(), contained);
        }
    }

    /**
     * The frame size is floored at 1 pixel. The track is drawn even when the screen has no horse,
     * so the area stays framed.
     */
    private void renderAnimalPreview(HorseInventoryScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics, int x, int y, int width, int height, boolean contained) {
        int frameWidth = Math.max(1, width);
        int frameHeight = Math.max(1, height);
        renderTrack(guiGraphics, x, y, frameWidth, frameHeight, contained);
        AbstractHorse horse = ((HorseInventoryScreenAccessor) screen).altcore$getHorse();
        if (horse == null) {
            return;
        }
        // The entity stands centred, with its feet 11 px above the frame bottom and at scale 17.
        // Each look offset is (anchor - mouse) x 0.1, and the Y anchor sits 20 px above the feet.
        // Example: centre 126 with the mouse at 136 gives lookX = -1.0.
        int entityCenterX = x + Math.round(frameWidth / 2.0F);
        int entityBottomMargin = 11;
        // The max(0, ...) keeps the feet inside the frame when the frame is shorter than the
        // 11-pixel margin.
        int entityBottomY = y + Math.max(0, frameHeight - entityBottomMargin);
        int entityScale = 17;
        float mouseX = Math.round(context.getInputState().getLastMouseX());
        float mouseY = Math.round(context.getInputState().getLastMouseY());
        float lookX = (float) (entityCenterX - mouseX) * 0.1F;
        float lookY = (float) (entityBottomY - 20 - mouseY) * 0.1F;
        InventoryScreen.m_274545_(guiGraphics, entityCenterX, entityBottomY, entityScale, lookX, lookY, horse);
    }

    /**
     * The region is treated as a scaled 24x44 design frame. The anchor Y works out to y + 46 x
     * scaleY, so at scale 1 the anchor is (x, y + 46).
     */
    private void renderLoomPreview(LoomScreen screen, GuiGraphics guiGraphics, int x, int y, int width, int height) {
        LoomScreenAccessor accessor = (LoomScreenAccessor) screen;
        int frameWidth = Math.max(1, width);
        int frameHeight = Math.max(1, height);
        float scaleX = frameWidth / 24.0F;
        float scaleY = frameHeight / 44.0F;
        float anchorX = (float) x + 0.0F * -scaleX;
        float anchorY = (float) y - -46.0F * scaleY;
        renderContainedTrack(guiGraphics, x, y, frameWidth, frameHeight);
        // At the pattern limit only a translucent 18x18 warning square is drawn, centred and kept
        // at least 1 px and 2 px in from the left and top. For a 24x44 frame that is (x + 3, y +
        // 12).
        if (accessor.altcore$hasMaxPatterns()) {
            int warningX1 = x + Math.max(1, frameWidth / 2 - 9);
            int warningY1 = y + Math.max(2, frameHeight / 2 - 10);
            guiGraphics.m_280509_(warningX1, warningY1, warningX1 + 18, warningY1 + 18, withScaledAlpha(universalWidgetColors().inactiveColor(), 0.53F));
            return;
        }
        // With no result patterns, only the contained track remains.
        if (accessor.altcore$getResultBannerPatterns() == null) {
            return;
        }
        // The two Lighting calls bracket the banner render, so whatever state the first one sets
        // is switched back by the second before later GUI drawing.
        Lighting.m_84930_();
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(anchorX, anchorY, 0.0F);
        // The two scale calls combine: 24 x 0.6667 = 16 on X, and -24 x -0.6667 = +16 on Y, with Z
        // ending at -0.6667. The net result is 16 px per model unit on both screen axes.
        guiGraphics.m_280168_().m_85841_(24.0F, -24.0F, 1.0F);
        guiGraphics.m_280168_().m_252880_(0.5F, 0.5F, 0.5F);
        guiGraphics.m_280168_().m_85841_(0.6666667F, -0.6666667F, -0.6666667F);
        // Both fields of the accessor's flag part are overwritten before every render, so any
        // value the screen itself left there does not carry into this preview.
        accessor.altcore$getFlag().f_104203_ = 0.0F;
        accessor.altcore$getFlag().f_104201_ = -32.0F;
        BannerRenderer.m_112065_(guiGraphics.m_280168_(), guiGraphics.m_280091_(), 15728880, OverlayTexture.f_118083_, accessor.altcore$getFlag(), ModelBakery.f_119224_, true, accessor.altcore$getResultBannerPatterns());
        // The pose is popped before the later calls, so the translate and scale do not leak into
        // anything drawn afterwards.
        guiGraphics.m_280168_().m_85849_();
        guiGraphics.m_280262_();
        Lighting.m_84931_();
    }

    /**
     * The frame is drawn first, so an empty track remains when the accessor returns no armor
     * stand. The entity's bottom sits 6 px above the frame bottom at scale 25, matching
     * SMITHING_PREVIEW_ENTITY_BOTTOM_PADDING and SMITHING_PREVIEW_ENTITY_SCALE.
     */
    private void renderSmithingPreview(SmithingScreen screen, GuiGraphics guiGraphics, int x, int y, int width, int height, boolean contained) {
        int frameWidth = Math.max(1, width);
        int frameHeight = Math.max(1, height);
        renderTrack(guiGraphics, x, y, frameWidth, frameHeight, contained);
        ArmorStand armorStand = ((SmithingScreenAccessor) screen).altcore$getArmorStandPreview();
        if (armorStand == null) {
            return;
        }
        int entityCenterX = x + frameWidth / 2;
        int entityBottomY = y + frameHeight - 6;
        InventoryScreen.m_280432_(guiGraphics, entityCenterX, entityBottomY, 25, SmithingScreen.f_265867_, null, armorStand);
    }

    /**
     * The preview is chosen by the extra item in container slot 1. Paper comes first unless
     * blocked, then the item checked as hasMap, then the default full view with an optional lock
     * overlay. Each branch returns, so exactly one layout is drawn.
     */
    private void renderCartographyPreview(
        CartographyTableScreen screen,
        GuiGraphics guiGraphics,
        int x,
        int y,
        boolean contained
    ) {
        ItemStack extra = screen.m_6262_().m_38853_(1).m_7993_();
        boolean hasMap = extra.m_150930_(Items.f_42676_);
        boolean hasPaper = extra.m_150930_(Items.f_42516_);
        boolean hasGlassPane = extra.m_150930_(Items.f_42027_);
        ItemStack input = screen.m_6262_().m_38853_(0).m_7993_();
        Integer mapId = null;
        MapItemSavedData data = null;
        boolean blockedPaperResult = false;

        // The map id and data are only looked up when slot 0 holds the item this check names.
        // Otherwise both stay null, renderCartographyMap draws nothing, and only the chosen
        // background appears.
        if (input.m_150930_(Items.f_42573_)) {
            mapId = MapItem.m_151131_(input);
            data = MapItem.m_151128_(mapId, screen.getMinecraft().f_91073_);
            // This is the same data test cartographyBlocked applies to paper: the first field
            // true, or the second field 4 or more, marks the paper result as blocked.
            if (data != null && hasPaper && (data.f_77892_ || data.f_77890_ >= 4)) {
                blockedPaperResult = true;
            }
        }

        if (hasPaper && !blockedPaperResult) {
            // The paper layout uses the second 66-pixel variant and draws the map small: offset 18
            // px, scale 0.226.
            guiGraphics.m_280218_(CARTOGRAPHY_TABLE_LOCATION, x, y, CARTOGRAPHY_TEXTURE_U, CARTOGRAPHY_TEXTURE_V_PAPER, CARTOGRAPHY_PREVIEW_SIZE, CARTOGRAPHY_PREVIEW_SIZE);
            renderCartographyMap(screen, guiGraphics, mapId, data, x + 18, y + 18, 0.226f);
            return;
        }
        if (hasMap) {
            // The map-item layout draws two 50x66 sheets. The second is shifted 16 px left and 16
            // px down relative to the first and pushed one Z unit forward inside its own pose, so
            // it overlaps the first.
            guiGraphics.m_280218_(CARTOGRAPHY_TABLE_LOCATION, x + 16, y, CARTOGRAPHY_TEXTURE_U, CARTOGRAPHY_TEXTURE_V_DUPLICATE, CARTOGRAPHY_DUPLICATE_WIDTH, CARTOGRAPHY_PREVIEW_SIZE);
            renderCartographyMap(screen, guiGraphics, mapId, data, x + 19, y + 3, 0.34f);
            guiGraphics.m_280168_().m_85836_();
            guiGraphics.m_280168_().m_252880_(0.0f, 0.0f, 1.0f);
            guiGraphics.m_280218_(CARTOGRAPHY_TABLE_LOCATION, x, y + 16, CARTOGRAPHY_TEXTURE_U, CARTOGRAPHY_TEXTURE_V_DUPLICATE, CARTOGRAPHY_DUPLICATE_WIDTH, CARTOGRAPHY_PREVIEW_SIZE);
            renderCartographyMap(screen, guiGraphics, mapId, data, x + 3, y + 19, 0.34f);
            guiGraphics.m_280168_().m_85849_();
            return;
        }

        // The default layout draws the first variant with the map at a 4-pixel inset and scale
        // 0.45.
        guiGraphics.m_280218_(CARTOGRAPHY_TABLE_LOCATION, x, y, CARTOGRAPHY_TEXTURE_U, CARTOGRAPHY_TEXTURE_V_DEFAULT, CARTOGRAPHY_PREVIEW_SIZE, CARTOGRAPHY_PREVIEW_SIZE);
        renderCartographyMap(screen, guiGraphics, mapId, data, x + 4, y + 4, 0.45f);
        // The lock overlay is drawn one pixel up-left and one Z unit forward, so it sits over the
        // map drawn just before it.
        if (hasGlassPane) {
            guiGraphics.m_280168_().m_85836_();
            guiGraphics.m_280168_().m_252880_(0.0f, 0.0f, 1.0f);
            guiGraphics.m_280218_(CARTOGRAPHY_TABLE_LOCATION, x - 1, y - 1, CARTOGRAPHY_LOCK_OVERLAY_U, CARTOGRAPHY_LOCK_OVERLAY_V, CARTOGRAPHY_PREVIEW_SIZE, CARTOGRAPHY_PREVIEW_SIZE);
            guiGraphics.m_280168_().m_85849_();
        }
    }

    /**
     * Nothing is drawn unless both the id and the data are present. The translate and scale live
     * in their own pushed pose, so callers can pass different scales without undoing anything.
     */
    private void renderCartographyMap(
        CartographyTableScreen screen,
        GuiGraphics guiGraphics,
        Integer mapId,
        MapItemSavedData data,
        int x,
        int y,
        float scale
    ) {
        if (mapId == null || data == null) {
            return;
        }
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(x, y, 1.0f);
        guiGraphics.m_280168_().m_85841_(scale, scale, 1.0f);
        screen.getMinecraft().f_91063_.m_109151_()
            .m_168771_(guiGraphics.m_280168_(), guiGraphics.m_280091_(), mapId, data, true, 15728880);
        guiGraphics.m_280262_();
        guiGraphics.m_280168_().m_85849_();
    }

    private void renderEnchantOption(
        EnchantmentScreen screen,
        UniversalGuiContext context,
        UniversalSemanticRegion region,
        GuiGraphics guiGraphics,
        int x,
        int y
    ) {
        // The row is the id's text after its last dot, so "enchant.option.2" gives 2. A
        // non-numeric suffix throws NumberFormatException, and a row outside the cost array throws
        // an index error.
        int row = Integer.parseInt(region.id().substring(region.id().lastIndexOf('.') + 1));
        EnchantmentMenu menu = screen.m_6262_();
        int cost = menu.f_39446_[row];
        int lapis = menu.m_39492_();
        boolean creative = screen.getMinecraft().f_91074_.m_150110_().f_35937_;
        boolean hovered = context.getInputState().getHoveredId().equals(region.id());
        // Seeded once per frame, on the first row and before the cost check, so later rows
        // continue the same sequence and each row gets its own clue text.
        if (row == 0) {
            EnchantmentNames.m_98734_().m_98735_(menu.m_39493_());
        }

        // An empty or negative cost draws only the empty-slot background at V 185, with no icon,
        // clue or number.
        if (cost <= 0) {
            guiGraphics.m_280218_(ENCHANTING_TABLE_LOCATION, x, y, 0, 185, 108, 19);
            return;
        }

        String costText = Integer.toString(cost);
        // The clue area shrinks by the width of the cost digits. For example, if the cost text
        // measures 12 px, the clue wraps within 74 px.
        int textWidth = 86 - screen.getMinecraft().f_91062_.m_92895_(costText);
        FormattedText clueText = EnchantmentNames.m_98734_().m_98737_(screen.getMinecraft().f_91062_, textWidth);
        // && binds tighter than ||. In the mode reported by f_35937_, a lack of lapis or levels is
        // ignored, but a value of -1 in f_39447_ disables the row in every case.
        boolean disabled = (lapis < row + 1 || screen.getMinecraft().f_91074_.f_36078_ < cost) && !creative
            || menu.f_39447_[row] == -1;

        WidgetColors colors = universalWidgetColors();
        int textColor;
        int levelColor;

        // Disabled rows use background V 185 and the icon strip at V 239. Enabled rows use V 166,
        // or V 204 when hovered, and the icon strip at V 223. The icon's U is 16 x row, so row 2
        // reads U 32.
        if (disabled) {
            guiGraphics.m_280218_(ENCHANTING_TABLE_LOCATION, x, y, 0, 185, 108, 19);
            guiGraphics.m_280218_(ENCHANTING_TABLE_LOCATION, x + 1, y + 1, 16 * row, 239, 16, 16);
            // Disabled clue text keeps the inactive RGB at 55% of its alpha, while the cost number
            // keeps the full inactive colour.
            textColor = withScaledAlpha(colors.enchantmentInactiveColor(), 0.55f);
            levelColor = colors.enchantmentInactiveColor();
        } else {
            guiGraphics.m_280218_(ENCHANTING_TABLE_LOCATION, x, y, 0, hovered ? 204 : 166, 108, 19);
            guiGraphics.m_280218_(ENCHANTING_TABLE_LOCATION, x + 1, y + 1, 16 * row, 223, 16, 16);
            textColor = hovered ? colors.hoverColor() : colors.textColor();
            levelColor = colors.enchantmentActiveColor();
        }

        // The clue starts 20 px in, past the 16-pixel icon. The cost is right-aligned to end at x
        // + 106 and drawn 9 px down.
        drawWordWrap(guiGraphics, screen.getMinecraft().f_91062_, clueText, x + 20, y + 2, textWidth, textColor);

        drawString(
            guiGraphics,
            screen.getMinecraft().f_91062_,
            costText,
            x + 106 - screen.getMinecraft().f_91062_.m_92895_(costText),
            y + 9,
            levelColor
        );
    }

    /**
     * Rows are 20 px apart and each row's hover band spans the full region width. The row count
     * comes from scroll metrics when available, otherwise from UniversalMerchantLayoutSupport for
     * this height.
     */
    private void renderMerchantOffers(
        MerchantScreen screen,
        UniversalGuiContext context,
        GuiGraphics guiGraphics,
        int x,
        int y,
        int width,
        int height,
        boolean contained
    ) {
        MerchantMenu menu = screen.m_6262_();
        MerchantScreenAccessor accessor = (MerchantScreenAccessor) screen;
        UniversalSemanticScrollSupport.ScrollMetrics metrics =
            UniversalSemanticScrollSupport.resolve((AbstractContainerScreen<?>) screen, context);
        int visibleRows = metrics == null
            ? UniversalMerchantLayoutSupport.visibleRowsForHeight(height)
            : metrics.visibleRows();
        renderSelectionAreaTrack(guiGraphics, x, y, width, height, contained);
        int mouseX = (int) Math.round(context.getInputState().getLastMouseX());
        int mouseY = (int) Math.round(context.getInputState().getLastMouseY());
        int rowY = y;

        for (int row = 0; row < visibleRows; ++row) {
            int offerIndex = accessor.altcore$getScrollOff() + row;
            // The loop stops early once the scroll offset runs past the offer list, leaving the
            // rest of the track empty.
            if (offerIndex >= menu.m_40075_().size()) {
                break;
            }

            MerchantOffer offer = menu.m_40075_().get(offerIndex);
            boolean hovered = mouseX >= x
                && mouseX < x + width
                && mouseY >= rowY
                && mouseY < rowY + 20;
            // Within a row, the frame is inset 1 px and items sit 2 px down. The two costs and the
            // result sit at x + 5, x + 35 and x + 68, and resolveMerchantArrowBounds repeats these
            // same offsets.
            int rowFrameX = x + 1;
            int rowFrameY = rowY + 1;
            int itemY = rowY + 2;
            int costAX = x + 5;
            int costBX = x + 35;
            int resultX = x + 68;
            int itemCenterY = itemY + 8;

            // The highlight compares the absolute offer index with the shop item index, so it
            // stays on the same trade while scrolling.
            renderSelectionCell(guiGraphics, rowFrameX, rowFrameY, 86, 18, offerIndex == accessor.altcore$getShopItem(), hovered);
            renderAndDecorateCostA(guiGraphics, screen.getMinecraft().f_91062_, offer.m_45358_(), offer.m_45352_(), costAX, itemY);

            // The second cost and its plus appear only when that stack is non-empty. Example at x
            // = 0: cost A ends at 21, and (35 - 21 - 7) / 2 = 3, so the plus starts at 24 with its
            // centre at 27.
            if (!offer.m_45364_().m_41619_()) {
                guiGraphics.m_280203_(offer.m_45364_(), costBX, itemY);
                guiGraphics.m_280370_(screen.getMinecraft().f_91062_, offer.m_45364_(), costBX, itemY);
                int plusStartX = costAX + 16 + Math.max(0, (costBX - (costAX + 16) - 7) / 2);
                int plusCenterX = plusStartX + 3;
                // The plus is active unless the offer's m_45380_() flag is set. The same flag is
                // passed as outOfStock to renderTradeArrow, so both dim together.
                UniversalVanillaPixelArt.renderMiniUniversalPlus(
                    guiGraphics,
                    plusCenterX,
                    itemCenterY,
                    !offer.m_45380_(),
                    universalPlusColor(true),
                    universalPlusColor(false)
                );
            }

            // With no second cost, the arrow spans the gap from cost A to the result with 2 px
            // margins: 23 to 66 at x = 0. Otherwise it is 7..11 px long, centred between cost B
            // and the result. From 51 to 68 the centre rounds from 59.5 to 60 and the length is
            // 11, giving 55 to 66.
            int arrowSourceRightX = offer.m_45364_().m_41619_()
                ? costAX + 16
                : costBX + 16;
            int arrowTargetLeftX = resultX;
            if (offer.m_45364_().m_41619_()) {
                renderTradeArrow(guiGraphics, arrowSourceRightX + 2, arrowTargetLeftX - 2, itemCenterY, offer.m_45380_());
            } else {
                int arrowLength = Math.max(7, Math.min(11, arrowTargetLeftX - arrowSourceRightX));
                int arrowCenterX = midpoint(arrowSourceRightX, arrowTargetLeftX);
                int arrowStartX = Math.round(arrowCenterX - arrowLength / 2.0F);
                int arrowEndXExclusive = arrowStartX + arrowLength;
                renderTradeArrow(guiGraphics, arrowStartX, arrowEndXExclusive, itemCenterY, offer.m_45380_());
            }
            guiGraphics.m_280203_(offer.m_45368_(), resultX, itemY);
            guiGraphics.m_280370_(screen.getMinecraft().f_91062_, offer.m_45368_(), resultX, itemY);
            // Advancing by 20 here matches the 20-pixel band used for hover and in
            // renderMerchantTooltip's row division.
            rowY += 20;
        }
    }

    /**
     * The trades title is centred at raw (49, 4) in the offers panel, the same values as
     * MERCHANT_TITLE_CENTER_X and MERCHANT_TITLE_RAW_Y. The name and level line go at raw Y 6 in
     * the details panel.
     */
    private void renderMerchantLabels(MerchantScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics) {
        renderPanelCenteredLabel(
            (AbstractContainerScreen<?>) screen,
            context,
            guiGraphics,
            "universal.merchant.offers",
            Component.m_237115_("merchant.trades"),
            49,
            4,
            universalWidgetColors().textColor()
        );
        renderMerchantInfoLabel(screen, context, guiGraphics, 6);
    }

    private void renderMerchantProgress(
        MerchantScreen screen,
        GuiGraphics guiGraphics,
        int x,
        int y,
        int width,
        int height,
        boolean contained
    ) {
        MerchantMenu menu = screen.m_6262_();
        int level = menu.m_40071_();
        int trackWidth = MERCHANT_PROGRESS_WIDTH;
        int trackHeight = MERCHANT_PROGRESS_HEIGHT;
        // The background row is always drawn, so an early return below still leaves an empty bar.
        guiGraphics.m_280163_(MERCHANT_XP_TEXTURE_LOCATION, x, y, MERCHANT_PROGRESS_BACKGROUND_U, MERCHANT_PROGRESS_BACKGROUND_V, trackWidth, trackHeight, MERCHANT_XP_TEXTURE_WIDTH, MERCHANT_XP_TEXTURE_HEIGHT);
        // When the menu's m_40076_() flag is false, or the level is 5 or more, the full-bar row at
        // V 15 covers the background and nothing else is drawn.
        if (!menu.m_40076_() || level >= 5) {
            // Each overlay layer pushes its pose one Z step further forward (1 for fill and max, 2
            // for the future part), so later layers draw over earlier ones. The finally pops the
            // pose even if the blit throws.
            guiGraphics.m_280168_().m_85836_();
            guiGraphics.m_280168_().m_252880_(0.0F, 0.0F, 1.0F);
            try {
                guiGraphics.m_280163_(MERCHANT_XP_TEXTURE_LOCATION, x, y, MERCHANT_PROGRESS_MAX_U, MERCHANT_PROGRESS_MAX_V, trackWidth, trackHeight, MERCHANT_XP_TEXTURE_WIDTH, MERCHANT_XP_TEXTURE_HEIGHT);
            } finally {
                guiGraphics.m_280168_().m_85849_();
            }
            return;
        }
        int xp = menu.m_40065_();
        int minXp = VillagerData.m_35572_(level);
        // If XP is below the level's minimum, or VillagerData.m_35582_ rejects the level, only the
        // background remains.
        if (xp < minXp || !VillagerData.m_35582_(level)) {
            return;
        }

        int fillableWidth = Math.max(1, trackWidth - 2);
        // The span between the next threshold and the minimum is mapped onto 100 px. Example: a
        // minimum of 10 and a next threshold of 60 give a scale of 2.0, so xp 35 fills 50 px and
        // filledWidth = min(102, 51) = 51.
        float progressScale =
            100.0F / (VillagerData.m_35577_(level) - minXp);
        int filled = Math.min(Mth.m_14143_(progressScale * (xp - minXp)), 100);
        int filledWidth = Math.min(trackWidth, filled + 1);
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(0.0F, 0.0F, 1.0F);
        try {
            guiGraphics.m_280163_(MERCHANT_XP_TEXTURE_LOCATION, x, y, MERCHANT_PROGRESS_FILL_U, MERCHANT_PROGRESS_FILL_V, filledWidth, trackHeight, MERCHANT_XP_TEXTURE_WIDTH, MERCHANT_XP_TEXTURE_HEIGHT);
        } finally {
            guiGraphics.m_280168_().m_85849_();
        }
        // Pending XP is only drawn when positive.
        int futureXp = menu.m_40068_();
        if (futureXp <= 0) {
            return;
        }

        // Pending width is capped by both 100 - filled and the 100 fillable pixels minus filled.
        // Continuing the example, futureXp 10 gives 20 px, within the 50 px left.
        int futureWidth = Math.min(Mth.m_14143_((float) futureXp * progressScale), 100 - filled);
        futureWidth = Math.min(futureWidth, Math.max(0, fillableWidth - filled));
        if (futureWidth <= 0) {
            return;
        }

        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(0.0F, 0.0F, 2.0F);
        try {
            // The pending slice starts just past the fill, and its U is offset by the same amount,
            // so the texture lines up with the track underneath.
            guiGraphics.m_280163_(
                MERCHANT_XP_TEXTURE_LOCATION,
                x + filled + 1,
                y,
                MERCHANT_PROGRESS_FUTURE_U + filled + 1,
                MERCHANT_PROGRESS_FUTURE_V,
                futureWidth,
                trackHeight,
                MERCHANT_XP_TEXTURE_WIDTH,
                MERCHANT_XP_TEXTURE_HEIGHT
            );
        } finally {
            guiGraphics.m_280168_().m_85849_();
        }
    }

    /**
     * Every colour here is derived by blending from the background, slot border, slot fill, hover,
     * selected and inactive roles. Example: background 0xFF101010 blended 20% toward 0xFFEDEDED
     * gives 16 + (237 - 16) x 0.2 = 60.2, about 0x3C, per channel for defaultFrame.
     */
    private void renderBeaconButton(
        BeaconScreen screen,
        UniversalGuiContext context,
        UniversalSemanticRegion region,
        GuiGraphics guiGraphics,
        int x,
        int y
    ) {
        boolean hovered = context.getInputState().getHoveredId().equals(region.id());
        WidgetColors colors = universalWidgetColors();
        int defaultBorder = colors.slotBorderColor();
        int defaultFrame = blend(colors.backgroundColor(), colors.slotBorderColor(), 0.20f);
        int defaultFill = blend(colors.backgroundColor(), colors.slotFillColor(), 0.35f);
        int hoveredBorder = colors.hoverColor();
        int hoveredFrame = blend(defaultFrame, colors.hoverColor(), 0.40f);
        int hoveredFill = blend(defaultFill, colors.hoverColor(), 0.28f);
        int selectedBorder = colors.selectedElementColor();
        int selectedFrame = blend(defaultFrame, colors.selectedElementColor(), 0.45f);
        int selectedFill = blend(defaultFill, colors.selectedElementColor(), 0.55f);
        int disabledBorder = blend(colors.slotBorderColor(), colors.inactiveColor(), 0.65f);
        int disabledFrame = blend(defaultFrame, colors.inactiveColor(), 0.40f);
        int disabledFill = blend(defaultFill, colors.inactiveColor(), 0.22f);

        // Confirm is active only when the menu's m_39059_() holds and a primary effect is chosen.
        // Its icon (U 8, 14x12) is centred in the 22-pixel button at (x + 4, y + 5).
        if (region.type() == UniversalSemanticRegionType.CONFIRM_BUTTON) {
            boolean active = screen.m_6262_().m_39059_()
                && ((BeaconScreenAccessor) screen).altcore$getPrimary() != null;
            if (active) {
                renderBeaconButtonFrame(
                    guiGraphics,
                    x,
                    y,
                    selectedBorder,
                    hovered ? hoveredBorder : selectedFrame,
                    hovered ? blend(selectedFill, colors.hoverColor(), 0.20f) : selectedFill
                );
            } else {
                renderBeaconButtonFrame(guiGraphics, x, y, disabledBorder, disabledFrame, disabledFill);
            }
            renderCenteredSprite(
                guiGraphics,
                BEACON_WIDGETS_LOCATION,
                x,
                y,
                22,
                22,
                8,
                0,
                14,
                12,
                40,
                104
            );
            // The dark overlay goes after the icon, so a disabled confirm shows a dimmed check
            // rather than a hidden one.
            if (!active) {
                renderBeaconDisabledOverlay(guiGraphics, x, y);
            }
            return;
        }

        // Cancel always uses inactive-based colours whether or not it can act. Its 13x13 icon at U
        // 24 sits 4 px in, shifted half a pixel by its own pose.
        if (region.type() == UniversalSemanticRegionType.CANCEL_BUTTON) {
            renderBeaconButtonFrame(
                guiGraphics,
                x,
                y,
                colors.inactiveColor(),
                hovered ? hoveredBorder : blend(defaultFrame, colors.inactiveColor(), 0.45f),
                hovered ? blend(defaultFill, colors.inactiveColor(), 0.42f) : blend(defaultFill, colors.inactiveColor(), 0.30f)
            );
            guiGraphics.m_280168_().m_85836_();
            guiGraphics.m_280168_().m_252880_(0.5f, 0.5f, 0.0f);
            guiGraphics.m_280163_(
                BEACON_WIDGETS_LOCATION,
                x + 4,
                y + 4,
                24.0f,
                0.0f,
                13,
                13,
                40,
                104
            );
            guiGraphics.m_280168_().m_85849_();
            return;
        }

        // Effect ids are read from their last three dot-separated parts. "beacon.primary.0.1"
        // gives primary = true, tier 0 and index 1. A non-numeric tier or index throws
        // NumberFormatException.
        String[] parts = region.id().split("\\.");
        boolean primary = "primary".equals(parts[parts.length - 3]);
        int tier = Integer.parseInt(parts[parts.length - 2]);
        int index = Integer.parseInt(parts[parts.length - 1]);
        MobEffect selected = primary ? ((BeaconScreenAccessor) screen).altcore$getPrimary() : ((BeaconScreenAccessor) screen).altcore$getSecondary();
        int levels = screen.m_6262_().m_39056_();
        // A tier is active when it is below the level count the menu reports. With 2 levels, tiers
        // 0 and 1 are active and tiers 2 and 3 are disabled.
        boolean active = tier < levels;
        MobEffect effect = null;

        // In tier 3, an index equal to the tier's array length is the extra button past the list.
        // It shows the currently chosen primary effect and is active only if one is chosen. An
        // out-of-range index leaves effect null, so only the frame is drawn.
        if (tier == 3 && index == BeaconBlockEntity.f_58646_[3].length) {
            effect = ((BeaconScreenAccessor) screen).altcore$getPrimary();
            active = active && effect != null;
        } else if (index >= 0 && index < BeaconBlockEntity.f_58646_[tier].length) {
            effect = BeaconBlockEntity.f_58646_[tier][index];
        }

        int borderColor = hovered ? hoveredBorder : defaultBorder;
        int frameColor = hovered ? hoveredFrame : defaultFrame;
        int fillColor = hovered ? hoveredFill : defaultFill;

        // The selected colours take precedence over the disabled colours. A selected but inactive
        // effect still gets the dark overlay below, because that check looks at active alone.
        if (effect != null && effect == selected) {
            borderColor = selectedBorder;
            frameColor = selectedFrame;
            fillColor = selectedFill;
        } else if (!active) {
            borderColor = disabledBorder;
            frameColor = disabledFrame;
            fillColor = disabledFill;
        }

        renderBeaconButtonFrame(guiGraphics, x, y, borderColor, frameColor, fillColor);

        if (effect != null) {
            // The effect icon fills the 18x18 inner square that renderBeaconButtonFrame leaves at
            // a 2-pixel inset.
            guiGraphics.m_280159_(x + 2, y + 2, 0, 18, 18, screen.getMinecraft().m_91306_().m_118732_(effect));
            if (!active) {
                // An inactive effect icon is first tinted with the inactive colour at 53% alpha,
                // and then also receives the background overlay.
                guiGraphics.m_280509_(x + 2, y + 2, x + 20, y + 20, withScaledAlpha(colors.inactiveColor(), 0.53f));
            }
        }

        if (!active) {
            renderBeaconDisabledOverlay(guiGraphics, x, y);
        }
    }

    /**
     * The three nested squares (22, 20 and 18 px) each paint over the previous one, leaving
     * one-pixel border and frame rings around the fill.
     */
    private void renderBeaconButtonFrame(
        GuiGraphics guiGraphics,
        int x,
        int y,
        int borderColor,
        int frameColor,
        int fillColor
    ) {
        guiGraphics.m_280509_(x, y, x + 22, y + 22, borderColor);
        guiGraphics.m_280509_(x + 1, y + 1, x + 21, y + 21, frameColor);
        guiGraphics.m_280509_(x + 2, y + 2, x + 20, y + 20, fillColor);
    }

    private void renderBeaconDisabledOverlay(GuiGraphics guiGraphics, int x, int y) {
        // The overlay uses the background colour at 70% of its alpha and covers exactly the 18x18
        // icon area.
        guiGraphics.m_280509_(x + 2, y + 2, x + 20, y + 20, withScaledAlpha(universalWidgetColors().backgroundColor(), 0.70f));
    }

    private void renderBeaconDecorations(BeaconScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics) {
        WidgetColors colors = universalWidgetColors();
        // Menu slot 0 is the slot whose rect is kept clear of the payment section fill.
        SlotScreenRect paymentSlotRect = menuSlotRect(screen, context, 0);
        renderUtilitySection(screen, context, guiGraphics, WIDGET_BOUNDS_RESOLVER.beaconPrimarySectionRect(screen), colors.beaconPrimaryColor(), colors.beaconPrimaryFillColor());
        renderUtilitySection(screen, context, guiGraphics, WIDGET_BOUNDS_RESOLVER.beaconSecondarySectionRect(screen), colors.beaconSecondaryColor(), colors.beaconSecondaryFillColor());
        renderUtilitySection(
                screen,
                context,
                guiGraphics,
                WIDGET_BOUNDS_RESOLVER.beaconPaymentSectionRect(screen),
                colors.beaconResourceColor(),
                colors.beaconResourceFillColor(),
                paymentSlotRect == null ? null : new ScreenRect(paymentSlotRect.x() - 1, paymentSlotRect.y() - 1, paymentSlotRect.width() + 2, paymentSlotRect.height() + 2)
        );
        int labelRawY = WIDGET_BOUNDS_RESOLVER.beaconLabelRawY(screen);
        // The primary label is centred at raw X 67. The secondary label's centre comes from the
        // resolver, because the secondary section's size depends on the screen. Both share one raw
        // Y.
        renderUtilityCenteredLabel(screen, context, guiGraphics, Component.m_237115_("block.minecraft.beacon.primary"), 67, labelRawY, colors.beaconPrimaryTextColor());
        renderUtilityCenteredLabel(screen, context, guiGraphics, Component.m_237115_("block.minecraft.beacon.secondary"), WIDGET_BOUNDS_RESOLVER.beaconSecondarySectionCenterX(screen), labelRawY, colors.beaconSecondaryTextColor());
        for (int tier = 0; tier < 4; tier++) {
            UniversalVanillaWidgetBoundsResolver.RectSpec rawRect = WIDGET_BOUNDS_RESOLVER.beaconTierDecorationRect(screen, tier);
            // Each tier's decoration is read from V 24 + tier x 20 and is 19x20. Tier 3 reads V 84
            // and ends at 104, the sheet's full height.
            renderUtilityDecorationSprite(screen, context, guiGraphics, rawRect, BEACON_WIDGETS_LOCATION, 0, 24 + tier * 20, 19, 20, BEACON_WIDGETS_TEXTURE_WIDTH, BEACON_WIDGETS_TEXTURE_HEIGHT);
        }
        renderBeaconPaymentLegend(screen, context, guiGraphics);
    }

    private void renderBeaconPaymentLegend(BeaconScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics) {
        ItemStack[] paymentItems = new ItemStack[] {
                new ItemStack(Items.f_42418_),
                new ItemStack(Items.f_42616_),
                new ItemStack(Items.f_42415_),
                new ItemStack(Items.f_42417_),
                new ItemStack(Items.f_42416_)
        };
        // The raw X positions of the five icons. Dividers go only between neighbours, so five
        // icons produce four dividers.
        int[] itemXs = new int[] {20, 41, 63, 86, 108};
        for (int index = 0; index < paymentItems.length; index++) {
            renderUtilityItem(screen, context, guiGraphics, paymentItems[index], itemXs[index], BEACON_PAYMENT_ITEM_RAW_Y);
            if (index < paymentItems.length - 1) {
                renderBeaconPaymentDivider(screen, context, guiGraphics, beaconDividerRawX(itemXs[index], itemXs[index + 1]));
            }
        }
    }

    private void renderBeaconPaymentDivider(BeaconScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics, int rawX) {
        renderUtilityDecorationSprite(screen, context, guiGraphics, new UniversalVanillaWidgetBoundsResolver.RectSpec(rawX, BEACON_PAYMENT_DIVIDER_RAW_Y, BEACON_PAYMENT_DIVIDER_WIDTH, BEACON_PAYMENT_DIVIDER_HEIGHT), BEACON_WIDGETS_LOCATION, 0, 0, BEACON_PAYMENT_DIVIDER_WIDTH, BEACON_PAYMENT_DIVIDER_HEIGHT, BEACON_WIDGETS_TEXTURE_WIDTH, BEACON_WIDGETS_TEXTURE_HEIGHT);
    }

    private int beaconDividerRawX(int leftX, int rightX) {
        // The divider is centred in the gap between the left icon's right edge (leftX + 16) and
        // the right icon's left edge, then shifted by half its 5-pixel width. For icons at 20 and
        // 41: (36 + 41) / 2 = 38.5, and 38.5 - 2.5 = 36.
        float gapCenter = (leftX + 16 + rightX) / 2.0F;
        return Math.round(gapCenter - 2.5F);
    }

    private void renderAnvilTextField(AnvilScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics, int x, int y, int width, int height, boolean contained) {
        // Text, cursor and selection come from the per-screen state store, not the screen's own
        // text field.
        UniversalSemanticWidgetStateStore.ScreenState screenState = UniversalSemanticWidgetStateStore.state(screen);
        UniversalSemanticWidgetStateStore.AnvilTextState textState = screenState.anvilText();
        String value = textState.value();
        WidgetColors colors = universalWidgetColors();
        Font font = screen.getMinecraft() == null ? null : screen.getMinecraft().f_91062_;
        // The track, the plus and arrow, and the cost label are drawn before the font check, so
        // they still appear when no font is available.
        renderInputTrack(guiGraphics, x, y, width, height);
        renderAnvilOperations(screen, context, guiGraphics);
        renderAnvilCostLabel(screen, guiGraphics, x, y, width);
        if (font == null) {
            return;
        }
        int innerX = x + 3;
        // The text is centred vertically on max(8, f_92710_ - 1). With a box 16 high and f_92710_
        // equal to 9, the offset is (16 - 8) / 2 = 4, and it is floored at 1.
        int innerY = y + Math.max(1, (height - Math.max(8, font.f_92710_ - 1)) / 2);
        int innerWidth = Math.max(0, width - 6);
        int innerHeight = Math.max(font.f_92710_, height - 6);
        int cursorPos = textState.cursorPos();
        // UniversalSemanticInputHandler picks the window of characters that fits the inner width
        // around the cursor. The substring bounds are capped at the value length so a stale window
        // cannot overrun it.
        int visibleStart = UniversalSemanticInputHandler.visibleTextStart(font, value, cursorPos, innerWidth);
        int visibleEnd = UniversalSemanticInputHandler.visibleTextEnd(font, value, visibleStart, innerWidth);
        String visibleValue = value.substring(Math.min(visibleStart, value.length()), Math.min(visibleEnd, value.length()));
        // The selection and cursor appear only while this field is focused and editable. Otherwise
        // the same visible slice is drawn as plain text.
        if ("anvil.text".equals(screenState.focusedRegionId()) && textState.editable()) {
            if (textState.hasSelection()) {
                int selectionStart = textState.selectionMin();
                int selectionEnd = textState.selectionMax();
                // The selection is clipped to the visible window before highlighting. Example:
                // window 2..8 with selection 4..10 highlights characters 4..8, measured from the
                // width of the text starting at 2.
                int visibleA = Math.max(selectionStart, visibleStart);
                int visibleB = Math.min(selectionEnd, visibleEnd);
                if (visibleB > visibleA) {
                    int x1 = innerX + font.m_92895_(value.substring(visibleStart, visibleA));
                    int x2 = innerX + font.m_92895_(value.substring(visibleStart, visibleB));
                    guiGraphics.m_280509_(x1, innerY, x2, innerY + Math.max(1, innerHeight), withScaledAlpha(colors.inputFieldColor(), 0.4F));
                }
            }
            drawString(guiGraphics, font, visibleValue, innerX, innerY, colors.inputFieldTextColor());
            // Cursor blinks with a 300 ms half-period
            long blink = System.currentTimeMillis() / 300L;
            if ((blink & 1L) == 0L) {
                // The cursor X is measured from the start of the visible window, so it stays
                // aligned with the text after horizontal scrolling.
                int cursorX = innerX + font.m_92895_(value.substring(visibleStart, Math.min(cursorPos, value.length())));
                guiGraphics.m_280509_(cursorX, innerY, cursorX + 1, innerY + Math.max(1, innerHeight), colors.inputFieldTextColor());
            }
            return;
        }
        drawString(guiGraphics, font, visibleValue, innerX, innerY, colors.inputFieldTextColor());
    }

    private void renderAnvilCostLabel(AnvilScreen screen, GuiGraphics guiGraphics, int x, int y, int width) {
        // No label is shown for a zero cost or when there is no local player.
        int cost = screen.m_6262_().m_39028_();
        if (cost <= 0 || screen.getMinecraft() == null || screen.getMinecraft().f_91074_ == null) {
            return;
        }
        WidgetColors colors = universalWidgetColors();
        int color = colors.anvilLevelTextColor();
        Component label;
        // In every case except the over-40 case, the level colour is used, switched to inactive
        // when the output slot's m_8010_ check fails for the player. With an empty output slot and
        // a cost under 40, nothing is drawn.
        if (cost >= 40 && !screen.getMinecraft().f_91074_.m_150110_().f_35937_) {
            label = TOO_EXPENSIVE_TEXT;
            color = colors.inactiveColor();
        } else if (screen.m_6262_().m_38853_(2).m_6657_()) {
            label = Component.m_237110_("container.repair.cost", new Object[]{cost});
            if (!screen.m_6262_().m_38853_(2).m_8010_(screen.getMinecraft().f_91074_)) {
                color = colors.inactiveColor();
            }
        } else {
            return;
        }
        // The label is centred in the field width with 2 px padding on each side. For width 100
        // and 60-pixel text: labelWidth is 64, the text starts at x + 20, and the 12-pixel strip
        // spans x + 18 to x + 82, starting 43 px below the field.
        int labelWidth = screen.getMinecraft().f_91062_.m_92852_(label) + 4;
        int labelX = x + Math.max(0, (width - labelWidth) / 2) + 2;
        int labelRight = labelX + labelWidth - 2;
        int fillTop = y + 43;
        int textY = y + 45;
        guiGraphics.m_280509_(labelX - 2, fillTop, labelRight, fillTop + 12, withScaledAlpha(colors.backgroundColor(), 0.8F));
        drawString(guiGraphics, screen.getMinecraft().f_91062_, label, labelX, textY, color);
    }

    private void renderAnvilOperations(AnvilScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics) {
        SlotScreenRect first = screenSlotRect(screen, context, 0);
        SlotScreenRect second = screenSlotRect(screen, context, 1);
        SlotScreenRect output = screenSlotRect(screen, context, 2);
        if (first == null || second == null || output == null) {
            return;
        }
        // The plus sits halfway between the right edge of the first input and the left edge of the
        // second, using 13-pixel art height. It is active only when both inputs hold items.
        int plusCenterX = (first.right() + second.left()) / 2;
        int plusCenterY = UniversalVanillaPixelArt.centeredArtMidlineY(first.y(), first.height(), 13);
        universalWidgetColors();
        UniversalVanillaPixelArt.renderUniversalPlus(guiGraphics, plusCenterX, plusCenterY, first.hasItem() && second.hasItem(), universalPlusColor(true), universalPlusColor(false));
        // The arrow runs from 4 px past the second input to 4 px before the output, and is at
        // least 8 px long. If the second input ends at 100 and the output starts at 104, the arrow
        // runs 104 to 112.
        int startX = second.right() + 4;
        int endX = Math.max(startX + 8, output.left() - 4);
        int centerY = UniversalVanillaPixelArt.centeredArtMidlineY(output.y(), output.height(), 15);
        boolean hasResult = output.hasItem();
        int color = universalArrowColor(hasResult);
        UniversalVanillaPixelArt.renderResultArrow(guiGraphics, startX, endX, centerY, color);
    }

    private void renderSmithingOperations(SmithingScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics) {
        // Container slot 2 is found by container index, but the output is taken by the menu index
        // that m_266562_() returns. That is why the two lookups use different helpers.
        SlotScreenRect inputC = screenSlotRect(screen, context, 2);
        SlotScreenRect output = menuSlotRect(screen, context, screen.m_6262_().m_266562_());
        if (inputC == null || output == null) {
            return;
        }
        int startX = inputC.right() + 4;
        int endX = Math.max(startX + 8, output.left() - 4);
        int centerY = UniversalVanillaPixelArt.centeredArtMidlineY(output.y(), output.height(), 15);
        int color = universalArrowColor(output.hasItem());
        UniversalVanillaPixelArt.renderResultArrow(guiGraphics, startX, endX, centerY, color);
    }

    private void renderCartographyOperations(CartographyTableScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics) {
        SlotScreenRect first = screenSlotRect(screen, context, 0);
        SlotScreenRect second = screenSlotRect(screen, context, 1);
        SlotScreenRect output = screenSlotRect(screen, context, 2);
        UniversalSemanticRegion preview = semanticRegion(context, "cartography.preview");
        if (first == null || second == null || preview == null) {
            return;
        }
        // Cartography inputs are stacked, so the plus goes in the vertical gap at the first slot's
        // centre X. Example: first bottom 50 and second top 70 give 50 + (20 - 13) / 2 + 6 = 59.
        int plusCenterX = first.centerX();
        int gapTop = first.bottom();
        int gapBottom = second.y();
        int plusCenterY = gapTop + Math.max(0, (gapBottom - gapTop - 13) / 2) + 6;
        universalWidgetColors();
        UniversalVanillaPixelArt.renderUniversalPlus(guiGraphics, plusCenterX, plusCenterY, first.hasItem() && second.hasItem(), universalPlusColor(true), universalPlusColor(false));
        // The arrow starts 10 px right of the plus centre and stops 4 px before the preview
        // region, which takes the place of an output slot. A missing output slot only dims the
        // arrow.
        int startX = plusCenterX + 6 + 4;
        int previewX = preview.screenX(screen, context);
        int endX = Math.max(startX + 8, previewX - 4);
        int color = universalArrowColor(output != null && output.hasItem());
        UniversalVanillaPixelArt.renderResultArrow(guiGraphics, startX, endX, plusCenterY, color);
        if (cartographyBlocked(screen)) {
            renderCartographyBlockedArrow(screen, context, guiGraphics);
        }
    }

    private void renderMerchantOperations(MerchantScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics) {
        SlotScreenRect first = screenSlotRect(screen, context, 0);
        SlotScreenRect second = screenSlotRect(screen, context, 1);
        SlotScreenRect output = screenSlotRect(screen, context, 2);
        if (first == null || second == null || output == null) {
            return;
        }
        int plusCenterX = (first.right() + second.left()) / 2;
        int plusCenterY = UniversalVanillaPixelArt.centeredArtMidlineY(first.y(), first.height(), 13);
        universalWidgetColors();
        UniversalVanillaPixelArt.renderUniversalPlus(guiGraphics, plusCenterX, plusCenterY, first.hasItem() && second.hasItem(), universalPlusColor(true), universalPlusColor(false));
        int startX = second.right() + 4;
        int endX = Math.max(startX + 8, output.left() - 4);
        int centerY = UniversalVanillaPixelArt.centeredArtMidlineY(output.y(), output.height(), 15);
        int color = universalArrowColor(output.hasItem());
        UniversalVanillaPixelArt.renderResultArrow(guiGraphics, startX, endX, centerY, color);
        // The blocked cross is centred on the same arrow span, so it marks the arrow itself.
        if (merchantBlocked(screen)) {
            int crossCenterY = UniversalVanillaPixelArt.centeredArtMidlineY(output.y(), output.height(), 15);
            int crossCenterX = startX + Math.max(0, (endX - startX) / 2);
            UniversalVanillaPixelArt.renderBlockedCross(guiGraphics, crossCenterX, crossCenterY);
        }
    }

    private void renderGrindstoneOperations(GrindstoneScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics) {
        // The layout is null unless all three grindstone slots resolve. The side bars use the
        // grindstone colours and the centre box only a slot-border outline.
        GrindstoneDecorationLayout layout = grindstoneDecorationLayout(screen, context);
        if (layout == null) {
            return;
        }
        WidgetColors colors = universalWidgetColors();
        renderColoredTrack(guiGraphics, layout.leftX(), layout.sideTopY(), layout.sideWidth(), layout.centerHeight(), colors.grindstoneSideColor(), colors.grindstoneSideFillColor());
        renderOutlinedTrack(guiGraphics, layout.centerX(), layout.centerTopY(), layout.centerWidth(), layout.centerHeight());
        renderColoredTrack(guiGraphics, layout.rightX(), layout.sideTopY(), layout.sideWidth(), layout.centerHeight(), colors.grindstoneSideColor(), colors.grindstoneSideFillColor());
        int color = universalArrowColor(layout.output().hasItem());
        UniversalVanillaPixelArt.renderResultArrow(guiGraphics, layout.arrowStartX(), layout.arrowEndX(), layout.arrowCenterY(), color);
    }

    private void renderStatusIcon(AbstractContainerScreen<?> screen, UniversalGuiContext context, UniversalSemanticRegion region, GuiGraphics guiGraphics, int x, int y) {
        // Only anvil, smithing and grindstone screens have a blocked state here. For any other
        // screen the method draws nothing.
        boolean visible = false;
        if (screen instanceof AnvilScreen anvilScreen) {
            visible = anvilBlocked(anvilScreen);
        } else if (screen instanceof SmithingScreen smithingScreen) {
            visible = smithingBlocked(smithingScreen);
        } else if (screen instanceof GrindstoneScreen grindstoneScreen) {
            visible = grindstoneBlocked(grindstoneScreen);
        }
        if (!visible) {
            return;
        }
        if (screen instanceof AnvilScreen anvilScreen) {
            renderAnvilBlockedArrow(anvilScreen, context, guiGraphics);
        } else if (screen instanceof SmithingScreen smithingScreen) {
            renderSmithingBlockedArrow(smithingScreen, context, guiGraphics);
        } else if (screen instanceof GrindstoneScreen grindstoneScreen) {
            renderGrindstoneBlockedArrow(grindstoneScreen, context, guiGraphics);
        }
    }

    private void renderAnvilBlockedArrow(AnvilScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics) {
        SlotScreenRect second = screenSlotRect(screen, context, 1);
        SlotScreenRect output = screenSlotRect(screen, context, 2);
        if (second == null || output == null) {
            return;
        }
        int startX = second.right() + 4;
        int endX = Math.max(startX + 8, output.left() - 4);
        int centerY = UniversalVanillaPixelArt.centeredArtMidlineY(output.y(), output.height(), 15);
        // The cross is centred on the same start and end as the anvil's result arrow, so it sits
        // on that arrow.
        int crossCenterX = startX + Math.max(0, (endX - startX) / 2);
        UniversalVanillaPixelArt.renderBlockedCross(guiGraphics, crossCenterX, centerY);
    }

    private void renderSmithingBlockedArrow(SmithingScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics) {
        SlotScreenRect inputC = screenSlotRect(screen, context, 2);
        SlotScreenRect output = menuSlotRect(screen, context, screen.m_6262_().m_266562_());
        // The blocked state is checked again here as well as by the caller, so this helper draws
        // nothing if called while the recipe is not blocked.
        if (inputC == null || output == null || !smithingBlocked(screen)) {
            return;
        }
        int startX = inputC.right() + 4;
        int endX = Math.max(startX + 8, output.left() - 4);
        int centerY = UniversalVanillaPixelArt.centeredArtMidlineY(output.y(), output.height(), 15);
        int crossCenterX = startX + Math.max(0, (endX - startX) / 2);
        UniversalVanillaPixelArt.renderBlockedCross(guiGraphics, crossCenterX, centerY);
    }

    private void renderCartographyBlockedArrow(CartographyTableScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics) {
        SlotScreenRect first = screenSlotRect(screen, context, 0);
        SlotScreenRect second = screenSlotRect(screen, context, 1);
        UniversalSemanticRegion preview = semanticRegion(context, "cartography.preview");
        if (first == null || second == null || preview == null || !cartographyBlocked(screen)) {
            return;
        }
        int plusCenterX = first.centerX();
        int gapTop = first.bottom();
        int gapBottom = second.y();
        // This repeats renderCartographyOperations' plus and arrow geometry, so the cross lands on
        // the arrow toward the preview.
        int centerY = gapTop + Math.max(0, (gapBottom - gapTop - 13) / 2) + 6;
        int startX = plusCenterX + 6 + 4;
        int endX = Math.max(startX + 8, preview.screenX(screen, context) - 4);
        int crossCenterX = startX + Math.max(0, (endX - startX) / 2);
        UniversalVanillaPixelArt.renderBlockedCross(guiGraphics, crossCenterX, centerY);
    }

    private void renderGrindstoneBlockedArrow(GrindstoneScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics) {
        GrindstoneDecorationLayout layout = grindstoneDecorationLayout(screen, context);
        if (layout == null || !grindstoneBlocked(screen)) {
            return;
        }
        // The cross uses the output's midline, the same Y as the arrow drawn in
        // renderGrindstoneOperations.
        int centerY = UniversalVanillaPixelArt.centeredArtMidlineY(layout.output().y(), layout.output().height(), 15);
        int crossCenterX = layout.arrowStartX() + Math.max(0, (layout.arrowEndX() - layout.arrowStartX()) / 2);
        UniversalVanillaPixelArt.renderBlockedCross(guiGraphics, crossCenterX, centerY);
    }

    private void renderSmithingHammer(SmithingScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics) {
        UniversalVanillaWidgetBoundsResolver.RectSpec rect = WIDGET_BOUNDS_RESOLVER.smithingHammerRect(screen, context);
        // The two numbers are the whole image's size. renderScaledDecoration stretches the full
        // texture into whatever rect the resolver returns.
        this.renderUtilityDecoration(screen, context, guiGraphics, rect, SMITHING_HAMMER_LOCATION, 30, 31);
    }

    private void renderAnvilHammer(AnvilScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics) {
        UniversalVanillaWidgetBoundsResolver.RectSpec rect = WIDGET_BOUNDS_RESOLVER.anvilHammerRect(screen, context);
        this.renderUtilityDecoration(screen, context, guiGraphics, rect, ANVIL_HAMMER_LOCATION, 30, 29);
    }

    private void renderUtilityDecoration(AbstractContainerScreen<?> screen, UniversalGuiContext context, GuiGraphics guiGraphics, UniversalVanillaWidgetBoundsResolver.RectSpec rawRect, ResourceLocation texture, int textureWidth, int textureHeight) {
        if (rawRect == null) {
            return;
        }
        UniversalPanelDefinition utilityDefinition = context.getPanelDefinition("universal.utility");
        DockablePanel utilityPanel = context.getPanelManager().get(context.runtimePanelId("universal.utility"));
        // Drawing needs three things: the utility panel definition, its runtime panel, and that
        // panel being visible. Otherwise nothing is drawn and no error occurs.
        if (utilityDefinition != null && utilityPanel != null && utilityPanel.isVisible()) {
            UniversalVanillaWidgetBoundsResolver.RectSpec projectedRect = WIDGET_BOUNDS_RESOLVER.projectRect(screen, context, utilityDefinition, rawRect);
            int drawX = screen.getGuiLeft() + utilityPanel.contentX() + projectedRect.x();
            int drawY = screen.getGuiTop() + utilityPanel.contentY() + projectedRect.y();
            this.renderScaledDecoration(guiGraphics, texture, drawX, drawY, projectedRect.width(), projectedRect.height(), textureWidth, textureHeight);
        }
    }

    /**
     * The overloads differ only in colours: this one uses the preview track colours. The coloured
     * forms route through the seven-argument version, where a null exclusion means a plain fill.
     */
    private void renderUtilitySection(AbstractContainerScreen<?> screen, UniversalGuiContext context, GuiGraphics guiGraphics, UniversalVanillaWidgetBoundsResolver.RectSpec rawRect) {
        UtilityProjection projection = this.projectUtilityRect(screen, context, rawRect);
        if (projection == null) {
            return;
        }
        this.renderContainedTrack(guiGraphics, projection.drawX(), projection.drawY(), projection.rect().width(), projection.rect().height());
    }

    private void renderUtilitySection(AbstractContainerScreen<?> screen, UniversalGuiContext context, GuiGraphics guiGraphics, UniversalVanillaWidgetBoundsResolver.RectSpec rawRect, int borderColor, int fillColor) {
        this.renderUtilitySection(screen, context, guiGraphics, rawRect, borderColor, fillColor, null);
    }

    private void renderUtilitySection(AbstractContainerScreen<?> screen, UniversalGuiContext context, GuiGraphics guiGraphics, UniversalVanillaWidgetBoundsResolver.RectSpec rawRect, int borderColor, int fillColor, ScreenRect excludedRect) {
        UtilityProjection projection = this.projectUtilityRect(screen, context, rawRect);
        if (projection == null) {
            return;
        }
        if (excludedRect == null) {
            this.renderColoredTrack(guiGraphics, projection.drawX(), projection.drawY(), projection.rect().width(), projection.rect().height(), borderColor, fillColor);
            return;
        }
        this.renderColoredTrackWithExclusion(guiGraphics, projection.drawX(), projection.drawY(), projection.rect().width(), projection.rect().height(), borderColor, fillColor, excludedRect);
    }

    private void renderUtilityCenteredLabel(AbstractContainerScreen<?> screen, UniversalGuiContext context, GuiGraphics guiGraphics, Component text, int rawCenterX, int rawY, int color) {
        // A 1x1 rect is projected only to obtain the panel-relative point. The text is then
        // centred on its X with an auto-contrast shadow.
        UtilityProjection projection = this.projectPanelRect(screen, context, "universal.utility", new UniversalVanillaWidgetBoundsResolver.RectSpec(rawCenterX, rawY, 1, 1));
        if (projection != null && screen.getMinecraft() != null) {
            drawCenteredString(guiGraphics, screen.getMinecraft().f_91062_, text, projection.drawX(), projection.drawY(), color, TextOutlineMode.AUTO_CONTRAST);
        }
    }

    private void renderPanelCenteredLabel(AbstractContainerScreen<?> screen, UniversalGuiContext context, GuiGraphics guiGraphics, String logicalPanelId, Component text, int rawCenterX, int rawY, int color) {
        UtilityProjection projection = this.projectPanelRect(screen, context, logicalPanelId, new UniversalVanillaWidgetBoundsResolver.RectSpec(rawCenterX, rawY, 1, 1));
        if (projection != null && screen.getMinecraft() != null) {
            drawCenteredString(guiGraphics, screen.getMinecraft().f_91062_, text, projection.drawX(), projection.drawY(), color, TextOutlineMode.AUTO_CONTRAST);
        }
    }

    private void renderPanelStyledCenteredLabel(AbstractContainerScreen<?> screen, UniversalGuiContext context, GuiGraphics guiGraphics, String logicalPanelId, Component text, int rawY) {
        DockablePanel panel = context.getPanelManager().get(context.runtimePanelId(logicalPanelId));
        UtilityProjection projection = this.projectPanelRect(screen, context, logicalPanelId, new UniversalVanillaWidgetBoundsResolver.RectSpec(0, rawY, 1, 1));
        if (projection != null && panel != null && screen.getMinecraft() != null) {
            Font font = screen.getMinecraft().f_91062_;
            // centered horizontally across the panel's content width, vertical position from the projection
            int drawX = screen.getGuiLeft() + panel.contentX() + Math.max(0, (panel.contentWidth() - font.m_92852_(text)) / 2);
            drawString(guiGraphics, font, text, drawX, projection.drawY(), universalWidgetColors().textColor());
        }
    }

    private void renderUtilityItem(AbstractContainerScreen<?> screen, UniversalGuiContext context, GuiGraphics guiGraphics, ItemStack stack, int rawX, int rawY) {
        // Payment icons are projected as 16x16 rects, but only the projected corner is used. The
        // item is drawn at its normal size.
        UtilityProjection projection = this.projectUtilityRect(screen, context, new UniversalVanillaWidgetBoundsResolver.RectSpec(rawX, rawY, 16, 16));
        if (projection == null) {
            return;
        }
        guiGraphics.m_280480_(stack, projection.drawX(), projection.drawY());
    }

    private void renderUtilityDecorationSprite(AbstractContainerScreen<?> screen, UniversalGuiContext context, GuiGraphics guiGraphics, UniversalVanillaWidgetBoundsResolver.RectSpec rawRect, ResourceLocation texture, int textureU, int textureV, int spriteWidth, int spriteHeight, int textureWidth, int textureHeight) {
        UtilityProjection projection = this.projectUtilityRect(screen, context, rawRect);
        if (projection == null) {
            return;
        }
        // The sprite is stretched from its own size to the projected size, so the resolver's rect,
        // not the sprite, decides the final dimensions.
        this.renderScaledDecorationRegion(guiGraphics, texture, projection.drawX(), projection.drawY(), projection.rect().width(), projection.rect().height(), textureU, textureV, spriteWidth, spriteHeight, textureWidth, textureHeight);
    }

    private UtilityProjection projectUtilityRect(AbstractContainerScreen<?> screen, UniversalGuiContext context, UniversalVanillaWidgetBoundsResolver.RectSpec rawRect) {
        return this.projectPanelRect(screen, context, "universal.utility", rawRect);
    }

    // Maps a rect in the panel's logical layout to absolute screen coordinates; null when the panel is absent or hidden.
    private UtilityProjection projectPanelRect(AbstractContainerScreen<?> screen, UniversalGuiContext context, String logicalPanelId, UniversalVanillaWidgetBoundsResolver.RectSpec rawRect) {
        if (rawRect == null) {
            return null;
        }
        UniversalPanelDefinition panelDefinition = context.getPanelDefinition(logicalPanelId);
        DockablePanel panel = context.getPanelManager().get(context.runtimePanelId(logicalPanelId));
        if (panelDefinition != null && panel != null && panel.isVisible()) {
            // Projected offsets are relative to the panel content. With guiLeft 100, contentX 8
            // and projected X 20, drawX is 128.
            UniversalVanillaWidgetBoundsResolver.RectSpec projectedRect = WIDGET_BOUNDS_RESOLVER.projectRect(screen, context, panelDefinition, rawRect);
            int drawX = screen.getGuiLeft() + panel.contentX() + projectedRect.x();
            int drawY = screen.getGuiTop() + panel.contentY() + projectedRect.y();
            return new UtilityProjection(drawX, drawY, projectedRect);
        }
        return null;
    }

    /**
     * A zero or negative size draws nothing. Example: a 30x31 texture into 15x15 scales by 0.5 and
     * about 0.484.
     */
    private void renderScaledDecoration(GuiGraphics guiGraphics, ResourceLocation texture, int x, int y, int drawWidth, int drawHeight, int textureWidth, int textureHeight) {
        if (drawWidth > 0 && drawHeight > 0) {
            float scaleX = (float)drawWidth / textureWidth;
            float scaleY = (float)drawHeight / textureHeight;
            guiGraphics.m_280168_().m_85836_();
            guiGraphics.m_280168_().m_252880_(x, y, 0.0F);
            guiGraphics.m_280168_().m_85841_(scaleX, scaleY, 1.0F);
            guiGraphics.m_280163_(texture, 0, 0, 0.0F, 0.0F, textureWidth, textureHeight, textureWidth, textureHeight);
            guiGraphics.m_280168_().m_85849_();
        }
    }

    /**
     * Only the sprite's rectangle of the sheet is stretched, so the scale is the draw size over
     * the sprite size, not over the full texture.
     */
    private void renderScaledDecorationRegion(GuiGraphics guiGraphics, ResourceLocation texture, int x, int y, int drawWidth, int drawHeight, int textureU, int textureV, int spriteWidth, int spriteHeight, int textureWidth, int textureHeight) {
        if (drawWidth > 0 && drawHeight > 0) {
            float scaleX = (float)drawWidth / spriteWidth;
            float scaleY = (float)drawHeight / spriteHeight;
            guiGraphics.m_280168_().m_85836_();
            guiGraphics.m_280168_().m_252880_(x, y, 0.0F);
            guiGraphics.m_280168_().m_85841_(scaleX, scaleY, 1.0F);
            guiGraphics.m_280163_(texture, 0, 0, textureU, textureV, spriteWidth, spriteHeight, textureWidth, textureHeight);
            guiGraphics.m_280168_().m_85849_();
        }
    }

    private void renderCenteredSprite(GuiGraphics guiGraphics, ResourceLocation texture, int x, int y, int width, int height, int textureU, int textureV, int spriteWidth, int spriteHeight, int textureWidth, int textureHeight) {
        // The offsets are floored at 0, so a sprite larger than its box aligns to the top-left
        // instead of spilling up and left. A 14-wide sprite in 22 gets an offset of 4.
        int drawX = x + Math.max(0, Mth.m_14167_((width - spriteWidth) / 2.0F));
        int drawY = y + Math.max(0, Mth.m_14167_((height - spriteHeight) / 2.0F));
        guiGraphics.m_280163_(texture, drawX, drawY, textureU, textureV, spriteWidth, spriteHeight, textureWidth, textureHeight);
    }

    private void renderHoverTooltips(AbstractContainerScreen<?> screen, UniversalGuiContext context, UniversalRenderFrameSnapshot snapshot, GuiGraphics guiGraphics) {
        Minecraft minecraft = screen.getMinecraft();
        if (minecraft == null) {
            return;
        }
        int mouseX = (int)Math.round(context.getInputState().getLastMouseX());
        int mouseY = (int)Math.round(context.getInputState().getLastMouseY());
        String hoveredId = context.getInputState().getHoveredId();
        if (screen instanceof StonecutterScreen) {
            StonecutterScreen stonecutter = (StonecutterScreen)screen;
            StonecutterScreenAccessor accessor = (StonecutterScreenAccessor)((Object)stonecutter);
            UniversalSemanticRegion listRegion;
            // The stonecutter tooltip needs both a hover id that starts with the list id and the
            // list region in this frame's snapshot. Without the region, no tooltip is drawn.
            if (hoveredId.startsWith("stonecutter.recipe.list") && (listRegion = snapshot.semanticRegions().stream().filter(region -> "stonecutter.recipe.list".equals(region.id())).findFirst().orElse(null)) != null) {
                UniversalSemanticSelectionSupport.SelectionLayout selectionLayout = UniversalSemanticSelectionSupport.resolve(stonecutter);
                int regionX = listRegion.screenX(screen, context);
                int regionY = listRegion.screenY(screen, context);
                int relativeX = mouseX - regionX - selectionLayout.cellOffsetX();
                int relativeY = mouseY - regionY - selectionLayout.cellOffsetY();
                // Java division rounds toward zero, so an offset of -5 still gives column 0. The
                // relativeX and relativeY checks below reject those cases. Example: start 8, 4
                // columns, row 1, column 2 gives recipe 14.
                int column = relativeX / selectionLayout.cellWidth();
                int row = relativeY / selectionLayout.cellHeight();
                int recipeIndex = accessor.altcore$getStartIndex() + row * selectionLayout.columns() + column;
                if (relativeX >= 0 && relativeY >= 0 && column >= 0 && column < selectionLayout.columns() && row >= 0 && row < selectionLayout.visibleRows() && recipeIndex >= 0 && recipeIndex < stonecutter.m_6262_().m_40340_()) {
                    StonecutterRecipe recipe = stonecutter.m_6262_().m_40339_().get(recipeIndex);
                    ItemStack resultStack = recipe.m_8043_(minecraft.f_91073_.m_9598_());
                    guiGraphics.m_280153_(minecraft.f_91062_, resultStack, mouseX, mouseY);
                }
            }
        }
        // The remaining screens each delegate to their own tooltip helper, which checks its own
        // hover id.
        if (screen instanceof EnchantmentScreen) {
            EnchantmentScreen enchantment = (EnchantmentScreen)screen;
            this.renderEnchantTooltip(enchantment, context, guiGraphics, mouseX, mouseY);
        }
        if (screen instanceof AnvilScreen) {
            AnvilScreen anvil = (AnvilScreen)screen;
            this.renderAnvilTooltip(anvil, context, guiGraphics, mouseX, mouseY);
        }
        if (screen instanceof MerchantScreen) {
            MerchantScreen merchant = (MerchantScreen)screen;
            this.renderMerchantTooltip(merchant, context, guiGraphics, mouseX, mouseY);
        }
        if (screen instanceof BeaconScreen) {
            BeaconScreen beacon = (BeaconScreen)screen;
            this.renderBeaconTooltip(beacon, context, guiGraphics, mouseX, mouseY);
        }
        if (screen instanceof SmithingScreen) {
            SmithingScreen smithing = (SmithingScreen)screen;
            this.renderSmithingTooltip(smithing, context, guiGraphics, mouseX, mouseY);
        }
        if (screen instanceof GrindstoneScreen) {
            GrindstoneScreen grindstone = (GrindstoneScreen)screen;
            this.renderGrindstoneTooltip(grindstone, context, guiGraphics, mouseX, mouseY);
        }
    }

    private void renderEnchantTooltip(EnchantmentScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics, int mouseX, int mouseY) {
        String hovered = context.getInputState().getHoveredId();
        if (!hovered.startsWith("enchant.option.")) {
            return;
        }
        // The row is parsed from the hovered id's final segment, as renderEnchantOption does. Rows
        // with no cost produce no tooltip.
        int row = Integer.parseInt(hovered.substring(hovered.lastIndexOf(46) + 1));
        int requiredLevel = screen.m_6262_().f_39446_[row];
        if (requiredLevel <= 0) {
            return;
        }
        boolean creative = screen.getMinecraft().f_91074_.m_150110_().f_35937_;
        int lapisCost = row + 1;
        // A null lookup adds an empty-name clue, a blank line and the red enchantability line. In
        // the mode f_35937_ reports, only the clue line appears.
        Enchantment enchantment = Enchantment.m_44697_(screen.m_6262_().f_39447_[row]);
        int clueLevel = screen.m_6262_().f_39448_[row];
        List<Component> tooltip = new ArrayList<Component>();
        tooltip.add(Component.m_237110_("container.enchant.clue", new Object[]{enchantment == null ? "" : enchantment.m_44700_(clueLevel)}).m_130940_(ChatFormatting.WHITE));
        if (enchantment == null) {
            tooltip.add(Component.m_237113_(""));
            tooltip.add(Component.m_237115_("forge.container.enchant.limitedEnchantability").m_130940_(ChatFormatting.RED));
        } else if (!creative) {
            tooltip.add(CommonComponents.f_237098_);
            // Missing levels replace both cost lines with one red requirement. Otherwise the lapis
            // line turns red only when lapis is short.
            if (screen.getMinecraft().f_91074_.f_36078_ < requiredLevel) {
                tooltip.add(Component.m_237110_("container.enchant.level.requirement", new Object[]{requiredLevel}).m_130940_(ChatFormatting.RED));
            } else {
                MutableComponent lapisComponent = lapisCost == 1 ? Component.m_237115_("container.enchant.lapis.one") : Component.m_237110_("container.enchant.lapis.many", new Object[]{lapisCost});
                tooltip.add(lapisComponent.m_130940_(screen.m_6262_().m_39492_() >= lapisCost ? ChatFormatting.GRAY : ChatFormatting.RED));
                // The levels line also uses row + 1 as its count, so row 2 reads three lapis and
                // three levels.
                MutableComponent levelsComponent = lapisCost == 1 ? Component.m_237115_("container.enchant.level.one") : Component.m_237110_("container.enchant.level.many", new Object[]{lapisCost});
                tooltip.add(levelsComponent.m_130940_(ChatFormatting.GRAY));
            }
        }
        guiGraphics.m_280666_(screen.getMinecraft().f_91062_, tooltip, mouseX, mouseY);
    }

    private void renderAnvilTooltip(AnvilScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics, int mouseX, int mouseY) {
        String hovered = context.getInputState().getHoveredId();
        // The error tooltip needs both the error region hovered and the anvil actually blocked. It
        // is wrapped to 115 px.
        if (!"anvil.error".equals(hovered) || !this.anvilBlocked(screen)) {
            return;
        }
        guiGraphics.m_280245_(screen.getMinecraft().f_91062_, screen.getMinecraft().f_91062_.m_92923_(Component.m_237115_("container.upgrade.error_tooltip"), 115), mouseX, mouseY);
    }

    /**
     * drawX and drawY are absolute screen coordinates. The rect keeps the projected,
     * panel-relative size that callers use for width and height.
     */
    private record UtilityProjection(int drawX, int drawY, UniversalVanillaWidgetBoundsResolver.RectSpec rect) {
    }

    private void renderMerchantTooltip(MerchantScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics, int mouseX, int mouseY) {
        String hovered = context.getInputState().getHoveredId();
        if (!"merchant.offers".equals(hovered)) {
            return;
        }
        var offersRegion = semanticRegion(context, "merchant.offers");
        if (offersRegion == null) {
            return;
        }
        var metrics = UniversalSemanticScrollSupport.resolve(screen, context);
        // The row is the 20-pixel band under the mouse. When scroll metrics are unavailable, the
        // visible row count used for the bounds check defaults to 7.
        int visibleRows = metrics == null ? 7 : metrics.visibleRows();
        MerchantScreenAccessor accessor = (MerchantScreenAccessor) screen;
        int offersX = offersRegion.screenX(screen, context);
        int offersY = offersRegion.screenY(screen, context);
        int row = (mouseY - offersY) / 20;
        int index = accessor.altcore$getScrollOff() + row;
        if (row < 0 || row >= visibleRows || index < 0 || index >= screen.m_6262_().m_40075_().size()) {
            return;
        }
        MerchantOffer offer = screen.m_6262_().m_40075_().get(index);
        int relativeX = mouseX - offersX;
        // The arrow bounds are rebuilt with renderMerchantOffers' geometry, so the
        // deprecated-offer tooltip matches the drawn arrow. It takes priority over the item bands.
        MerchantArrowBounds arrowBounds = resolveMerchantArrowBounds(offer, offersX, offersY + row * 20);
        if (offer.m_45380_() && arrowBounds.contains(mouseX, mouseY)) {
            guiGraphics.m_280557_(screen.getMinecraft().f_91062_, Component.m_237115_("merchant.deprecated"), mouseX, mouseY);
            return;
        }
        // The item bands are relative X below 20 for cost A, 31..49 for cost B when present, and
        // above 65 for the result. Pixels in the gaps show no tooltip.
        if (relativeX < 20) {
            guiGraphics.m_280153_(screen.getMinecraft().f_91062_, offer.m_45358_(), mouseX, mouseY);
            return;
        }
        if (relativeX > 30 && relativeX < 50 && !offer.m_45364_().m_41619_()) {
            guiGraphics.m_280153_(screen.getMinecraft().f_91062_, offer.m_45364_(), mouseX, mouseY);
            return;
        }
        if (relativeX > 65) {
            guiGraphics.m_280153_(screen.getMinecraft().f_91062_, offer.m_45368_(), mouseX, mouseY);
        }
    }

    private void renderBeaconTooltip(BeaconScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics, int mouseX, int mouseY) {
        String hovered = context.getInputState().getHoveredId();
        if (hovered.isEmpty()) {
            return;
        }
        if ("beacon.confirm".equals(hovered)) {
            guiGraphics.m_280557_(screen.getMinecraft().f_91062_, CommonComponents.f_130655_, mouseX, mouseY);
            return;
        }
        if ("beacon.cancel".equals(hovered)) {
            guiGraphics.m_280557_(screen.getMinecraft().f_91062_, CommonComponents.f_130656_, mouseX, mouseY);
            return;
        }
        if (!hovered.startsWith("beacon.")) {
            return;
        }
        // This parser reads fixed positions 1..3, so ids must have exactly the form
        // beacon.<kind>.<tier>.<index>. A non-numeric tier or index throws NumberFormatException.
        String[] parts = hovered.split("\\.");
        boolean primary = "primary".equals(parts[1]);
        int tier = Integer.parseInt(parts[2]);
        int index = Integer.parseInt(parts[3]);
        MobEffect effect = null;
        // The extra slot past the tier-3 list is only recognised for non-primary ids. It shows the
        // chosen primary effect, with " II" appended below.
        if (!primary && tier == 3 && index == BeaconBlockEntity.f_58646_[3].length) {
            effect = ((BeaconScreenAccessor) screen).altcore$getPrimary();
        } else if (index >= 0 && index < BeaconBlockEntity.f_58646_[tier].length) {
            effect = BeaconBlockEntity.f_58646_[tier][index];
        }
        if (effect == null) {
            return;
        }
        Component tooltip = primary
                ? Component.m_237115_(effect.m_19481_())
                : (tier == 3 && index == BeaconBlockEntity.f_58646_[3].length
                ? Component.m_237115_(effect.m_19481_()).m_130946_(" II")
                : Component.m_237115_(effect.m_19481_()));
        guiGraphics.m_280557_(screen.getMinecraft().f_91062_, tooltip, mouseX, mouseY);
    }

    private void renderSmithingTooltip(SmithingScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics, int mouseX, int mouseY) {
        String hovered = context.getInputState().getHoveredId();
        if ("smithing.error".equals(hovered) && smithingBlocked(screen)) {
            guiGraphics.m_280245_(
                    screen.getMinecraft().f_91062_,
                    screen.getMinecraft().f_91062_.m_92923_(Component.m_237115_("container.upgrade.error_tooltip"), 115),
                    mouseX,
                    mouseY
            );
            return;
        }
        // The template hints apply only to an empty slot under the mouse, so a filled slot keeps
        // its normal item tooltip.
        Slot hoveredSlot = screen.getSlotUnderMouse();
        if (hoveredSlot == null || hoveredSlot.m_6657_()) {
            return;
        }
        ItemStack template = screen.m_6262_().m_38853_(0).m_7993_();
        // A missing template hint appears only over the slot whose f_40219_ value is 0.
        if (template.m_41619_() && hoveredSlot.f_40219_ == 0) {
            guiGraphics.m_280557_(screen.getMinecraft().f_91062_, Component.m_237115_("container.upgrade.missing_template_tooltip"), mouseX, mouseY);
            return;
        }
        // With a SmithingTemplateItem in slot 0, slots whose f_40219_ values are 1 and 2 each show
        // one of the template's two description texts, wrapped to 115 px.
        if (template.m_41720_() instanceof SmithingTemplateItem smithingTemplateItem) {
            if (hoveredSlot.f_40219_ == 1) {
                guiGraphics.m_280245_(
                        screen.getMinecraft().f_91062_,
                        screen.getMinecraft().f_91062_.m_92923_(smithingTemplateItem.m_266212_(), 115),
                        mouseX,
                        mouseY
                );
            } else if (hoveredSlot.f_40219_ == 2) {
                guiGraphics.m_280245_(
                        screen.getMinecraft().f_91062_,
                        screen.getMinecraft().f_91062_.m_92923_(smithingTemplateItem.m_266549_(), 115),
                        mouseX,
                        mouseY
                );
            }
        }
    }

    private void renderGrindstoneTooltip(GrindstoneScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics, int mouseX, int mouseY) {
        String hovered = context.getInputState().getHoveredId();
        if ("grindstone.error".equals(hovered) && grindstoneBlocked(screen)) {
            guiGraphics.m_280245_(
                    screen.getMinecraft().f_91062_,
                    screen.getMinecraft().f_91062_.m_92923_(Component.m_237115_("container.upgrade.error_tooltip"), 115),
                    mouseX,
                    mouseY
            );
        }
    }

    /**
     * When the region is not registered, these fall back to the GUI's left and top edges.
     */
    private int semanticX(AbstractContainerScreen<?> screen, UniversalGuiContext context, String id) {
        var region = semanticRegion(context, id);
        if (region != null) {
            return region.screenX(screen, context);
        }
        return screen.getGuiLeft();
    }

    private int semanticY(AbstractContainerScreen<?> screen, UniversalGuiContext context, String id) {
        var region = semanticRegion(context, id);
        if (region != null) {
            return region.screenY(screen, context);
        }
        return screen.getGuiTop();
    }

    /**
     * This is a linear search of the registry, returning the first region whose id matches. It
     * returns null when none match.
     */
    private UniversalSemanticRegion semanticRegion(UniversalGuiContext context, String id) {
        for (var region : context.getSemanticRegionRegistry()) {
            if (id.equals(region.id())) {
                return region;
            }
        }
        return null;
    }

    private void renderTradeArrow(GuiGraphics guiGraphics, int startX, int endXExclusive, int centerY, boolean outOfStock) {
        WidgetColors colors = universalWidgetColors();
        int color = outOfStock ? colors.inactiveColor() : colors.accentColor();
        UniversalVanillaPixelArt.renderCompactResultArrow(guiGraphics, startX, endXExclusive, centerY, color);
    }

    /**
     * Rounds the half-point up: 5 and 8 give 6.5, which becomes 7.
     */
    private int midpoint(int leftInclusive, int rightInclusiveOrExclusive) {
        return Math.round((leftInclusive + rightInclusiveOrExclusive) / 2.0f);
    }

    private void renderAndDecorateCostA(GuiGraphics guiGraphics, Font font, ItemStack realCost, ItemStack baseCost, int x, int y) {
        guiGraphics.m_280203_(realCost, x, y);
        // When the real and base counts match, the standard decorations are used. Otherwise the
        // count is drawn manually: accent colour when cheaper, inactive when dearer. Real 5
        // against base 8 is shown in the accent colour.
        if (baseCost.m_41613_() == realCost.m_41613_()) {
            guiGraphics.m_280370_(font, realCost, x, y);
            return;
        }
        String count = realCost.m_41613_() == 1 ? "1" : String.valueOf(realCost.m_41613_());
        WidgetColors colors = universalWidgetColors();
        int color = realCost.m_41613_() < baseCost.m_41613_() ? colors.accentColor() : colors.inactiveColor();
        guiGraphics.m_280168_().m_85836_();
        // The count is pushed 200 Z units forward so it draws over the item icon. It is
        // right-aligned to end at x + 17 and placed at y + 9.
        guiGraphics.m_280168_().m_252880_(0.0f, 0.0f, 200.0f);
        font.m_272078_(
                count,
                x + 17 - font.m_92895_(count),
                y + 9,
                color,
                true,
                guiGraphics.m_280168_().m_85850_().m_252922_(),
                guiGraphics.m_280091_(),
                Font.DisplayMode.NORMAL,
                0,
                15728880,
                false
        );
        guiGraphics.m_280168_().m_85849_();
    }

    private void renderMerchantInfoLabel(MerchantScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics, int rawY) {
        DockablePanel panel = context.getPanelManager().get(context.runtimePanelId("universal.merchant.details"));
        UtilityProjection projection = projectPanelRect(
                screen,
                context,
                "universal.merchant.details",
                new UniversalVanillaWidgetBoundsResolver.RectSpec(0, rawY, 1, 1)
        );
        if (projection != null && panel != null && screen.getMinecraft() != null) {
            Font font = screen.getMinecraft().f_91062_;
            WidgetColors colors = universalWidgetColors();
            int drawY = projection.drawY();
            int contentLeft = screen.getGuiLeft() + panel.contentX();
            // Without the menu's m_40076_() flag, only the screen title is centred. With it,
            // title, separator and level are measured together and centred as one line. Example:
            // content width 100 and total width 60 give a start 20 px in.
            if (!screen.m_6262_().m_40076_()) {
                String title = screen.m_96636_().getString();
                int drawX = contentLeft + Math.max(0, (panel.contentWidth() - font.m_92895_(title)) / 2);
                drawString(guiGraphics, font, title, drawX, drawY, colors.merchantNameColor());
            } else {
                String title = screen.m_96636_().getString();
                String separator = " - ";
                // The level key is built from the menu's level number, for example
                // "merchant.level.3".
                String level = Component.m_237115_("merchant.level." + screen.m_6262_().m_40071_()).getString();
                int totalWidth = font.m_92895_(title) + font.m_92895_(separator) + font.m_92895_(level);
                int drawX = contentLeft + Math.max(0, (panel.contentWidth() - totalWidth) / 2);
                drawString(guiGraphics, font, title, drawX, drawY, colors.merchantNameColor());
                drawX += font.m_92895_(title);
                drawString(guiGraphics, font, separator, drawX, drawY, colors.merchantSeparatorColor());
                drawX += font.m_92895_(separator);
                drawString(guiGraphics, font, level, drawX, drawY, colors.merchantLevelColor());
            }
        }
    }

    /**
     * This mirrors renderMerchantOffers' arrow geometry, then caps the hit area at 27 px, centred,
     * and 13 px tall from 6 px above the item centre. Example at row 0 with no cost B: the span is
     * 23..66, so available is 43, the area spans 31 to 58, and Y runs 4 to 17.
     */
    private MerchantArrowBounds resolveMerchantArrowBounds(MerchantOffer offer, int rowX, int rowY) {
        int costAX = rowX + 5;
        int costBX = rowX + 35;
        int resultX = rowX + 68;
        int itemY = rowY + 2;
        int itemCenterY = itemY + 8;
        int arrowSourceRightX = offer.m_45364_().m_41619_() ? costAX + 16 : costBX + 16;
        int arrowTargetLeftX = resultX;
        int startX;
        int endXExclusive;
        if (offer.m_45364_().m_41619_()) {
            startX = arrowSourceRightX + 2;
            endXExclusive = arrowTargetLeftX - 2;
        } else {
            int arrowLength = Math.max(7, Math.min(11, arrowTargetLeftX - arrowSourceRightX));
            int arrowCenterX = midpoint(arrowSourceRightX, arrowTargetLeftX);
            startX = Math.round(arrowCenterX - arrowLength / 2.0f);
            endXExclusive = startX + arrowLength;
        }
        int availableLength = Math.max(0, endXExclusive - startX);
        int renderLength = Math.min(availableLength, 27);
        int renderStartX = startX + Math.max(0, (availableLength - renderLength) / 2);
        int topY = itemCenterY - 6;
        return new MerchantArrowBounds(renderStartX, renderStartX + renderLength, topY, topY + 13);
    }

    /**
     * Half-open bounds, the same convention used for hovering in the row drawing.
     */
    private record MerchantArrowBounds(int startX, int endXExclusive, int topY, int bottomYExclusive) {
        private boolean contains(int x, int y) {
            return x >= startX && x < endXExclusive && y >= topY && y < bottomYExclusive;
        }
    }

    /**
     * This fallback draws a solid bar instead of a sprite. Example: width 12 and height 28 give
     * round(11.0) = 11 px wide, and 20 at phase 2 gives round(28 x 20 / 28) = 20 px tall.
     */
    private void renderBrewingBubble(AbstractContainerMenu menu, GuiGraphics guiGraphics, int x, int y, int width, int height) {
        if (!(menu instanceof BrewingStandMenu brewingStandMenu)) {
            return;
        }
        int ticks = brewingStandMenu.m_39103_();
        if (ticks <= 0) {
            return;
        }
        int bubbleHeight = BREWING_BUBBLE_LENGTHS[(ticks / 2) % BREWING_BUBBLE_LENGTHS.length];
        if (bubbleHeight <= 0) {
            return;
        }
        // The width is at least 3 px but never more than the region, so a narrow region still
        // shows a visible bar.
        int renderWidth = Math.max(3, Math.min(width, Math.round(height * 0.39285713f)));
        int renderHeight = Math.max(1, Math.min(height, Math.round(height * (bubbleHeight / 28.0f))));
        int renderX = x + Math.max(0, (width - renderWidth) / 2);
        guiGraphics.m_280509_(
                renderX,
                y + (height - renderHeight),
                renderX + renderWidth,
                y + height,
                withScaledAlpha(universalWidgetColors().brewingProgressColor(), 0.75f)
        );
    }

    /**
     * The inactive bubble is always drawn, so the region never appears empty. The active sprite is
     * then drawn over it from the bottom up.
     */
    private void renderBrewingBubble(BrewingStandScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics, int x, int y, int width, int height) {
        renderCenteredSprite(
                guiGraphics,
                BREWING_TEXTURE_LOCATION,
                x,
                y,
                width,
                height,
                BREWING_BUBBLE_INACTIVE_U,
                BREWING_BUBBLE_INACTIVE_V,
                BREWING_BUBBLE_INACTIVE_WIDTH,
                BREWING_BUBBLE_INACTIVE_HEIGHT,
                BREWING_TEXTURE_WIDTH,
                BREWING_TEXTURE_HEIGHT
        );
        int ticks = screen.m_6262_().m_39103_();
        if (ticks <= 0) {
            return;
        }
        int bubbleHeight = BREWING_BUBBLE_LENGTHS[(ticks / 2) % BREWING_BUBBLE_LENGTHS.length];
        if (bubbleHeight <= 0) {
            return;
        }
        // The expression reduces to the bubble value capped at 28. The first table entry, 29,
        // therefore draws the full sprite.
        int visibleHeight = Math.max(1, Math.min(BREWING_BUBBLE_ACTIVE_HEIGHT, Math.round(28.0f * (bubbleHeight / 28.0f))));
        int drawX = x + Math.max(0, (width - BREWING_BUBBLE_ACTIVE_WIDTH) / 2);
        int drawY = y + Math.max(0, height - visibleHeight);
        // The crop keeps the sprite's bottom at V 31. A bubble of 11 reads from V 20 and fills the
        // region's bottom 11 rows.
        int textureV = 31 - visibleHeight;
        guiGraphics.m_280163_(BREWING_TEXTURE_LOCATION, drawX, drawY, BREWING_BUBBLE_ACTIVE_U, textureV, BREWING_BUBBLE_ACTIVE_WIDTH, visibleHeight, BREWING_TEXTURE_WIDTH, BREWING_TEXTURE_HEIGHT);
    }

    private void renderBrewingFuel(BrewingStandScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics, int x, int y, int width, int height, double progress) {
        // The fill is 18 px times the clamped progress, rounded: 0.5 gives 9 px. The region's size
        // only positions the bar, and an empty bar draws nothing.
        int filled = (int) Math.round(BREWING_FUEL_BAR_WIDTH * clamp(progress));
        if (filled <= 0) {
            return;
        }
        guiGraphics.m_280163_(BREWING_TEXTURE_LOCATION, x, y, BREWING_FUEL_BAR_U, BREWING_FUEL_BAR_V, filled, BREWING_FUEL_BAR_HEIGHT, BREWING_TEXTURE_WIDTH, BREWING_TEXTURE_HEIGHT);
    }

    private void renderBrewingDecorations(BrewingStandScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics) {
        renderBrewingSpiral(screen, context, guiGraphics);
    }

    private void renderBrewingSpiral(BrewingStandScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics) {
        SlotScreenRect fuel = screenSlotRect(screen, context, 4);
        if (fuel == null) {
            return;
        }
        // The spiral is tied to the fuel slot (container index 4), so it follows that slot when
        // the layout moves it.
        int drawX = fuel.x() + BREWING_SLOT_VISUAL_OFFSET + BREWING_SPIRAL_X_FROM_SLOT_VISUAL_LEFT;
        int drawY = fuel.y() + BREWING_SLOT_VISUAL_OFFSET + BREWING_SPIRAL_Y_FROM_SLOT_VISUAL_TOP;
        guiGraphics.m_280163_(BREWING_TEXTURE_LOCATION, drawX, drawY, BREWING_SPIRAL_U, BREWING_SPIRAL_V, BREWING_SPIRAL_WIDTH, BREWING_SPIRAL_HEIGHT, BREWING_TEXTURE_WIDTH, BREWING_TEXTURE_HEIGHT);
    }

    private void renderBrewingProgress(BrewingStandScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics, double progress) {
        // Pipes need all four brewing slot rects. The base pipes are drawn whenever the layout
        // resolves, and the fill is added only when progress is positive.
        BrewingScreenLayout layout = resolveBrewingScreenLayout(screen, context);
        if (layout == null) {
            return;
        }
        // A thickness of 4 leaves a 2-pixel channel for the progress fill inside the 1-pixel pipe
        // walls.
        int thickness = 4;
        List<BrewingPipeRect> pipeRects = brewingPipeRects(layout, thickness);
        renderBrewingPipeBase(guiGraphics, pipeRects);

        double clampedProgress = clamp(progress);
        if (clampedProgress <= 0.0) {
            return;
        }

        int progressColor = universalWidgetColors().brewingProgressColor();
        List<BrewingPipeRect> progressRects = brewingProgressRects(screen, layout, thickness, clampedProgress);
        if (!progressRects.isEmpty()) {
            // The progress rects are drawn as one union, so overlapping pieces are painted once
            // and a translucent colour does not darken where they meet.
            renderBrewingPipeMaskUnion(guiGraphics, progressRects, progressColor);
        }
    }

    private void renderTrack(GuiGraphics guiGraphics, int x, int y, int width, int height) {
        renderTrack(guiGraphics, x, y, width, height, false);
    }

    private void renderTrack(GuiGraphics guiGraphics, int x, int y, int width, int height, boolean contained) {
        WidgetColors colors = universalWidgetColors();
        renderTrack(guiGraphics, x, y, width, height, contained, colors.previewColor(), colors.previewBackgroundColor());
    }

    private void renderContainedTrack(GuiGraphics guiGraphics, int x, int y, int width, int height) {
        WidgetColors colors = universalWidgetColors();
        renderTrack(guiGraphics, x, y, width, height, true, colors.previewColor(), colors.previewBackgroundColor());
    }

    private void renderSelectionAreaTrack(GuiGraphics guiGraphics, int x, int y, int width, int height, boolean contained) {
        WidgetColors colors = universalWidgetColors();
        renderTrack(guiGraphics, x, y, width, height, contained, colors.selectionColor(), colors.selectionBackgroundColor());
    }

    private void renderInputTrack(GuiGraphics guiGraphics, int x, int y, int width, int height) {
        WidgetColors colors = universalWidgetColors();
        renderTrack(guiGraphics, x, y, width, height, true, colors.inputFieldColor(), colors.inputFieldBackgroundColor());
    }

    /**
     * In contained mode the border lies inside the bounds, and the fill only appears when both
     * sides exceed 2 px. For 10x6 at (0,0): border 0..10 by 0..6, fill 1..9 by 1..5. Otherwise the
     * border extends 1 px outside: -1..11 by -1..7, with the fill covering 0..10 by 0..6.
     */
    private void renderTrack(
            GuiGraphics guiGraphics,
            int x,
            int y,
            int width,
            int height,
            boolean contained,
            int borderColor,
            int fillColor
    ) {
        int right = x + Math.max(1, width);
        int bottom = y + Math.max(1, height);
        if (contained) {
            guiGraphics.m_280509_(x, y, right, bottom, borderColor);
            if (width > 2 && height > 2) {
                guiGraphics.m_280509_(x + 1, y + 1, right - 1, bottom - 1, fillColor);
            }
            return;
        }
        guiGraphics.m_280509_(x - 1, y - 1, right + 1, bottom + 1, borderColor);
        guiGraphics.m_280509_(x, y, right, bottom, fillColor);
    }

    /**
     * A zero-length segment becomes 1 px wide. The box grows by one pixel on each side so its
     * contained border sits outside the segment core. Thickness 4 at centre 10 starts at 7 and is
     * 6 tall.
     */
    private void renderTrackHorizontalSegment(GuiGraphics guiGraphics, int startX, int endX, int centerY, int thickness) {
        int left = Math.min(startX, endX);
        int rightExclusive = Math.max(startX, endX);
        if (left == rightExclusive) {
            rightExclusive = left + 1;
        }
        int top = centerY - thickness / 2;
        renderTrack(guiGraphics, left - 1, top - 1, Math.max(1, rightExclusive - left) + 2, thickness + 2, true);
    }

    private void renderTrackVerticalSegment(
            final GuiGraphics guiGraphics,
            final int centerX,
            final int startY,
            final int endY,
            final int thickness
    ) {
        final int top = Math.min(startY, endY);
        final int bottomExclusive = Math.max(startY, endY);
        final int safeBottomExclusive = top == bottomExclusive ? top + 1 : bottomExclusive;
        final int left = centerX - thickness / 2;
        this.renderTrack(guiGraphics, left - 1, top - 1, thickness + 2, Math.max(1, safeBottomExclusive - top) + 2, true);
    }

    private void renderPipeHorizontalTrack(
            final GuiGraphics guiGraphics,
            final int startCenterX,
            final int endCenterX,
            final int centerY,
            final int thickness
    ) {
        // The ends extend past both centres, by thickness / 2 on the left and (thickness + 1) / 2
        // on the right. Thickness 5 around centres 10..20 spans 8 to 23, covering odd thickness
        // fully.
        final int left = Math.min(startCenterX, endCenterX) - thickness / 2;
        final int rightExclusive = Math.max(startCenterX, endCenterX) + (thickness + 1) / 2;
        final int top = centerY - thickness / 2;
        this.renderPipeTrackRect(guiGraphics, left, top, Math.max(1, rightExclusive - left), thickness);
    }

    private void renderPipeVerticalTrack(
            final GuiGraphics guiGraphics,
            final int centerX,
            final int startY,
            final int endY,
            final int thickness
    ) {
        final int top = Math.min(startY, endY);
        final int bottomExclusive = Math.max(startY, endY);
        final int left = centerX - thickness / 2;
        this.renderPipeTrackRect(guiGraphics, left, top, thickness, Math.max(1, bottomExclusive - top));
    }

    private void renderPipeTrackRect(
            final GuiGraphics guiGraphics,
            final int x,
            final int y,
            final int width,
            final int height
    ) {
        // This is the same border-then-fill pattern as renderColoredTrack, but using the slot
        // border and slot fill colours.
        final var colors = universalWidgetColors();
        guiGraphics.m_280509_(x, y, x + width, y + height, colors.slotBorderColor());
        if (width <= 2 || height <= 2) {
            return;
        }
        guiGraphics.m_280509_(x + 1, y + 1, x + width - 1, y + height - 1, colors.slotFillColor());
    }

    /**
     * Seven pieces make up the pipe: three stems down from progressTopY (the sides to the
     * junction, the centre to its output), two horizontals out to the side caps, and two cap drops
     * to the side outputs.
     */
    private List<BrewingPipeRect> brewingPipeRects(final BrewingScreenLayout layout, final int thickness) {
        return List.of(
                this.brewingPipeVerticalRect(layout.leftStemX(), layout.progressTopY(), layout.junctionY(), thickness),
                this.brewingPipeVerticalRect(layout.centerStemX(), layout.progressTopY(), layout.centerBottomY(), thickness),
                this.brewingPipeVerticalRect(layout.rightStemX(), layout.progressTopY(), layout.junctionY(), thickness),
                this.brewingPipeHorizontalRect(layout.leftCapX(), layout.leftStemX(), layout.junctionY(), thickness),
                this.brewingPipeHorizontalRect(layout.rightStemX(), layout.rightCapX(), layout.junctionY(), thickness),
                this.brewingPipeVerticalRect(layout.leftCapX(), layout.junctionY(), layout.leftBottomY(), thickness),
                this.brewingPipeVerticalRect(layout.rightCapX(), layout.junctionY(), layout.rightBottomY(), thickness)
        );
    }

    private BrewingPipeRect brewingPipeHorizontalRect(
            final int startCenterX,
            final int endCenterX,
            final int centerY,
            final int thickness
    ) {
        final int left = Math.min(startCenterX, endCenterX) - thickness / 2;
        final int rightExclusive = Math.max(startCenterX, endCenterX) + (thickness + 1) / 2;
        final int top = centerY - thickness / 2;
        return new BrewingPipeRect(left, top, Math.max(1, rightExclusive - left), thickness);
    }

    private BrewingPipeRect brewingPipeVerticalRect(
            final int centerX,
            final int startY,
            final int endY,
            final int thickness
    ) {
        final int top = Math.min(startY, endY);
        final int bottomExclusive = Math.max(startY, endY);
        final int left = centerX - thickness / 2;
        return new BrewingPipeRect(left, top, thickness, Math.max(1, bottomExclusive - top));
    }

    private void renderBrewingPipeBase(final GuiGraphics guiGraphics, final List<BrewingPipeRect> rects) {
        final var colors = universalWidgetColors();
        this.renderBrewingPipeUnion(guiGraphics, rects, colors.slotBorderColor(), colors.brewingProgressBackgroundColor());
    }

    /**
     * The grid covers the bounding box of every rect. Each rect marks its cells, and each row is
     * then painted as runs, so overlaps are filled only once.
     */
    private void renderBrewingPipeMaskUnion(final GuiGraphics guiGraphics, final List<BrewingPipeRect> rects, final int color) {
        if (rects.isEmpty()) {
            return;
        }
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        for (BrewingPipeRect rect : rects) {
            minX = Math.min(minX, rect.x());
            minY = Math.min(minY, rect.y());
            maxX = Math.max(maxX, rect.x() + rect.width());
            maxY = Math.max(maxY, rect.y() + rect.height());
        }
        final int width = Math.max(1, maxX - minX);
        final int height = Math.max(1, maxY - minY);
        final boolean[][] occupied = new boolean[height][width];
        for (BrewingPipeRect rect : rects) {
            this.markBrewingPipeRect(occupied, minX, minY, width, height, rect.x(), rect.y(), rect.width(), rect.height());
        }
        this.renderBrewingPipeMask(guiGraphics, occupied, minX, minY, color);
    }

    private void renderBrewingPipeUnion(
            final GuiGraphics guiGraphics,
            final List<BrewingPipeRect> rects,
            final int borderColor,
            final int fillColor
    ) {
        if (rects.isEmpty()) {
            return;
        }
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        for (BrewingPipeRect rect : rects) {
            minX = Math.min(minX, rect.x());
            minY = Math.min(minY, rect.y());
            maxX = Math.max(maxX, rect.x() + rect.width());
            maxY = Math.max(maxY, rect.y() + rect.height());
        }
        final int width = Math.max(1, maxX - minX);
        final int height = Math.max(1, maxY - minY);
        // The outer grid marks every covered cell, and the inner grid marks each rect's interior
        // inset by 1 px. Rects of 2 px or less add no interior.
        final boolean[][] outerOccupied = new boolean[height][width];
        final boolean[][] innerOccupied = new boolean[height][width];
        for (BrewingPipeRect rect : rects) {
            this.markBrewingPipeRect(outerOccupied, minX, minY, width, height, rect.x(), rect.y(), rect.width(), rect.height());
            if (rect.width() > 2 && rect.height() > 2) {
                this.markBrewingPipeRect(innerOccupied, minX, minY, width, height, rect.x() + 1, rect.y() + 1, rect.width() - 2, rect.height() - 2);
            }
        }

        // Border cells are those covered by some rect but not by any rect's interior.
        final boolean[][] borderOccupied = new boolean[height][width];
        for (int y = 0; y < height; y++) {
        for (int x = 0; x < width; x++) {
            // A wall that lies inside another rect's interior becomes fill, so crossing pipes
            // merge into one outline with no inner seams.
            borderOccupied[y][x] = outerOccupied[y][x] && !innerOccupied[y][x];
        }
        }
        this.renderBrewingPipeMask(guiGraphics, borderOccupied, minX, minY, borderColor);
        this.renderBrewingPipeMask(guiGraphics, innerOccupied, minX, minY, fillColor);
    }

    /**
     * The rect is clipped to the grid, so parts outside the bounding box are ignored rather than
     * indexing past the arrays.
     */
    private void markBrewingPipeRect(
            final boolean[][] occupied,
            final int originX,
            final int originY,
            final int width,
            final int height,
            final int rectX,
            final int rectY,
            final int rectWidth,
            final int rectHeight
    ) {
        final int startX = Math.max(0, rectX - originX);
        final int startY = Math.max(0, rectY - originY);
        final int endX = Math.min(width, rectX + rectWidth - originX);
        final int endY = Math.min(height, rectY + rectHeight - originY);
        for (int y = startY; y < endY; y++) {
        for (int x = startX; x < endX; x++) {
            occupied[y][x] = true;
        }
        }
    }

    /**
     * The grid always has at least one row and one column, because both union methods floor the
     * size at 1.
     */
    private void renderBrewingPipeMask(
            final GuiGraphics guiGraphics,
            final boolean[][] occupied,
            final int originX,
            final int originY,
            final int color
    ) {
        final int height = occupied.length;
        final int width = occupied[0].length;
        // Draw each row as horizontal runs of occupied cells.
        for (int y = 0; y < height; y++) {
            int runStart = -1;
            // x runs up to width inclusive so a run touching the last column is flushed. The row
            // F,T,T,F,T paints [1,3) and [4,5).
            for (int x = 0; x <= width; x++) {
                final boolean matches = x < width && occupied[y][x];
                if (matches) {
                    if (runStart < 0) {
                        runStart = x;
                    }
                    continue;
                }
                if (runStart >= 0) {
                    guiGraphics.m_280509_(originX + runStart, originY + y, originX + x, originY + y + 1, color);
                    runStart = -1;
                }
            }
        }
    }

    /**
     * The branch is one path: down the stem, across toward the cap, then down to the output.
     * Progress is poured in that order, and any positive progress draws at least 1 px. Example:
     * lengths 10, 6 and 8, a total of 24, at 0.5 give 12, which means 10 down and 2 across.
     */
    private void fillBrewingSideBranch(
            final GuiGraphics guiGraphics,
            final int stemX,
            final int capX,
            final int topY,
            final int junctionY,
            final int bottomY,
            final int thickness,
            final double progress,
            final int color
    ) {
        final double clamped = this.clamp(progress);
        if (clamped <= 0.0 || thickness <= 2) {
            return;
        }

        final int innerWidth = thickness - 2;
        final int innerHalf = innerWidth / 2;
        final int topInner = topY + 1;
        final int horizontalTop = junctionY - innerHalf;
        final int horizontalBottomExclusive = horizontalTop + innerWidth;
        final int bottomInnerExclusive = bottomY - 1;
        final int stemLeft = stemX - innerHalf;
        final int stemRightExclusive = stemLeft + innerWidth;
        final int capLeft = capX - innerHalf;
        final int capRightExclusive = capLeft + innerWidth;

        final int verticalTopLength = Math.max(0, horizontalBottomExclusive - topInner);
        final int horizontalLength;
        // The cap may lie on either side of the stem. The horizontal length is measured away from
        // the stem on that side, so the fill grows outward in both cases.
        if (capX < stemX) {
            horizontalLength = Math.max(0, stemLeft - capLeft);
        } else {
            horizontalLength = Math.max(0, capRightExclusive - stemRightExclusive);
        }
        final int verticalBottomLength = Math.max(0, bottomInnerExclusive - horizontalBottomExclusive);
        final int totalLength = verticalTopLength + horizontalLength + verticalBottomLength;
        if (totalLength <= 0) {
            return;
        }

        int remaining = Math.max(1, (int) Math.round(totalLength * clamped));

        final int topFill = Math.min(remaining, verticalTopLength);
        if (topFill > 0) {
            guiGraphics.m_280509_(stemLeft, topInner, stemRightExclusive, topInner + topFill, color);
        }
        remaining -= topFill;
        if (remaining <= 0) {
            return;
        }

        final int horizontalFill = Math.min(remaining, horizontalLength);
        if (horizontalFill > 0) {
            if (capX < stemX) {
                guiGraphics.m_280509_(stemLeft - horizontalFill, horizontalTop, stemLeft, horizontalBottomExclusive, color);
            } else {
                guiGraphics.m_280509_(stemRightExclusive, horizontalTop, stemRightExclusive + horizontalFill, horizontalBottomExclusive, color);
            }
        }
        remaining -= horizontalFill;
        if (remaining <= 0) {
            return;
        }

        final int bottomFill = Math.min(remaining, verticalBottomLength);
        if (bottomFill > 0) {
            guiGraphics.m_280509_(capLeft, horizontalBottomExclusive, capRightExclusive, horizontalBottomExclusive + bottomFill, color);
        }
    }

    /**
     * Each output slot fills its own path only while it can brew. Slot 1 fills the centre stem,
     * and slots 0 and 2 fill the side branches through the same path logic as
     * fillBrewingSideBranch.
     */
    private List<BrewingPipeRect> brewingProgressRects(
            final BrewingStandScreen screen,
            final BrewingScreenLayout layout,
            final int thickness,
            final double progress
    ) {
        final List<BrewingPipeRect> rects = new ArrayList<>();
        if (this.isBrewingOutputActive(screen.m_6262_(), 1)) {
            final BrewingPipeRect centerRect = this.brewingPipeVerticalProgressRect(layout.centerStemX(), layout.progressTopY(), layout.centerBottomY(), thickness, progress);
            if (centerRect != null) {
                rects.add(centerRect);
            }
        }
        if (this.isBrewingOutputActive(screen.m_6262_(), 0)) {
            this.addBrewingSideProgressRects(rects, layout.leftStemX(), layout.leftCapX(), layout.progressTopY(), layout.junctionY(), layout.leftBottomY(), thickness, progress);
        }
        if (this.isBrewingOutputActive(screen.m_6262_(), 2)) {
            this.addBrewingSideProgressRects(rects, layout.rightStemX(), layout.rightCapX(), layout.progressTopY(), layout.junctionY(), layout.rightBottomY(), thickness, progress);
        }
        return rects;
    }

    /**
     * Requires both stacks to be non-empty, and both PotionBrewing checks to pass for the current
     * ingredient and output.
     */
    private boolean isBrewingOutputActive(final BrewingStandMenu menu, final int outputContainerSlot) {
        if (menu == null) {
            return false;
        }
        final Slot outputSlot = this.containerSlot(menu, outputContainerSlot);
        final Slot ingredientSlot = this.containerSlot(menu, 3);
        if (outputSlot == null || ingredientSlot == null) {
            return false;
        }

        final ItemStack output = outputSlot.m_7993_();
        final ItemStack ingredient = ingredientSlot.m_7993_();
        return !output.m_41619_() && !ingredient.m_41619_() && PotionBrewing.m_43506_(ingredient) && PotionBrewing.m_43508_(output, ingredient);
    }

    /**
     * Returns the first slot in menu order whose container index matches. Where several containers
     * use the same index, the earliest-listed slot wins.
     */
    private Slot containerSlot(final AbstractContainerMenu menu, final int containerSlot) {
        for (Slot slot : menu.f_38839_) {
            if (slot.m_150661_() == containerSlot) {
                return slot;
            }
        }
        return null;
    }

    private void addBrewingSideProgressRects(
            final List<BrewingPipeRect> rects,
            final int stemX,
            final int capX,
            final int topY,
            final int junctionY,
            final int bottomY,
            final int thickness,
            final double progress
    ) {
        final double clamped = this.clamp(progress);
        if (clamped <= 0.0 || thickness <= 2) {
            return;
        }

        final int innerWidth = thickness - 2;
        final int innerHalf = innerWidth / 2;
        final int topInner = topY + 1;
        final int horizontalTop = junctionY - innerHalf;
        final int horizontalBottomExclusive = horizontalTop + innerWidth;
        final int bottomInnerExclusive = bottomY - 1;
        final int stemLeft = stemX - innerHalf;
        final int stemRightExclusive = stemLeft + innerWidth;
        final int capLeft = capX - innerHalf;
        final int capRightExclusive = capLeft + innerWidth;

        final int verticalTopLength = Math.max(0, horizontalBottomExclusive - topInner);
        final int horizontalLength = capX < stemX
                ? Math.max(0, stemLeft - capLeft)
                : Math.max(0, capRightExclusive - stemRightExclusive);
        final int verticalBottomLength = Math.max(0, bottomInnerExclusive - horizontalBottomExclusive);
        final int totalLength = verticalTopLength + horizontalLength + verticalBottomLength;
        if (totalLength <= 0) {
            return;
        }

        // Any positive progress yields at least one pixel, so a brew that has just started is
        // visible.
        int remaining = Math.max(1, (int) Math.round(totalLength * clamped));

        final int topFill = Math.min(remaining, verticalTopLength);
        if (topFill > 0) {
            rects.add(new BrewingPipeRect(stemLeft, topInner, innerWidth, topFill));
        }
        remaining -= topFill;
        if (remaining <= 0) {
            return;
        }

        final int horizontalFill = Math.min(remaining, horizontalLength);
        if (horizontalFill > 0) {
            if (capX < stemX) {
                rects.add(new BrewingPipeRect(stemLeft - horizontalFill, horizontalTop, horizontalFill, innerWidth));
            } else {
                rects.add(new BrewingPipeRect(stemRightExclusive, horizontalTop, horizontalFill, innerWidth));
            }
        }
        remaining -= horizontalFill;
        if (remaining <= 0) {
            return;
        }

        final int bottomFill = Math.min(remaining, verticalBottomLength);
        if (bottomFill > 0) {
            rects.add(new BrewingPipeRect(capLeft, horizontalBottomExclusive, innerWidth, bottomFill));
        }
    }

    /**
     * The fill stays 1 px inside both pipe ends. Example: start 50 and end 70 give 51..69, a
     * length of 18, and 0.25 x 18 = 4.5 rounds to 5.
     */
    private BrewingPipeRect brewingPipeVerticalProgressRect(
            final int centerX,
            final int startY,
            final int endY,
            final int thickness,
            final double progress
    ) {
        final double clamped = this.clamp(progress);
        if (clamped <= 0.0 || thickness <= 2) {
            return null;
        }

        final int innerWidth = thickness - 2;
        final int left = centerX - innerWidth / 2;
        final int top = Math.min(startY, endY) + 1;
        final int bottomExclusive = Math.max(startY, endY) - 1;
        final int length = Math.max(0, bottomExclusive - top);
        if (length <= 0) {
            return null;
        }
        final int filled = Math.max(1, (int) Math.round(length * clamped));
        return new BrewingPipeRect(left, top, innerWidth, Math.min(length, filled));
    }

    /**
     * Only the four 1-pixel edges are painted, so whatever lies behind the box shows through its
     * interior.
     */
    private void renderOutlinedTrack(final GuiGraphics guiGraphics, final int x, final int y, final int width, final int height) {
        final int borderColor = universalWidgetColors().slotBorderColor();
        final int right = x + Math.max(1, width);
        final int bottom = y + Math.max(1, height);
        guiGraphics.m_280509_(x, y, right, y + 1, borderColor);
        guiGraphics.m_280509_(x, y, x + 1, bottom, borderColor);
        guiGraphics.m_280509_(x, bottom - 1, right, bottom, borderColor);
        guiGraphics.m_280509_(right - 1, y, right, bottom, borderColor);
    }

    private void renderColoredTrack(
            final GuiGraphics guiGraphics,
            final int x,
            final int y,
            final int width,
            final int height,
            final int borderColor,
            final int fillColor
    ) {
        final int right = x + Math.max(1, width);
        final int bottom = y + Math.max(1, height);
        guiGraphics.m_280509_(x, y, right, bottom, borderColor);
        if (width <= 2 || height <= 2) {
            return;
        }
        guiGraphics.m_280509_(x + 1, y + 1, right - 1, bottom - 1, fillColor);
    }

    private void renderColoredTrackWithExclusion(
            final GuiGraphics guiGraphics,
            final int x,
            final int y,
            final int width,
            final int height,
            final int borderColor,
            final int fillColor,
            final ScreenRect excludedRect
    ) {
        final int right = x + Math.max(1, width);
        final int bottom = y + Math.max(1, height);
        this.fillRectExcluding(guiGraphics, x, y, right, bottom, borderColor, excludedRect);
        if (width <= 2 || height <= 2) {
            return;
        }
        this.fillRectExcluding(guiGraphics, x + 1, y + 1, right - 1, bottom - 1, fillColor, excludedRect);
    }

    /**
     * The fill is split into up to four bands around the hole. Example: 0..20 by 0..10 minus 5..8
     * by 2..6 gives a top band to Y 2, a bottom band from Y 6, and side pieces 0..5 and 8..20
     * between them. When the hole misses the rect, it is filled whole.
     */
    private void fillRectExcluding(
            final GuiGraphics guiGraphics,
            final int left,
            final int top,
            final int right,
            final int bottom,
            final int color,
            final ScreenRect excludedRect
    ) {
        if (left >= right || top >= bottom) {
            return;
        }

        final int clippedLeft = Math.max(left, excludedRect.left());
        final int clippedTop = Math.max(top, excludedRect.top());
        final int clippedRight = Math.min(right, excludedRect.right());
        final int clippedBottom = Math.min(bottom, excludedRect.bottom());
        if (clippedLeft >= clippedRight || clippedTop >= clippedBottom) {
            guiGraphics.m_280509_(left, top, right, bottom, color);
            return;
        }

        if (top < clippedTop) {
            guiGraphics.m_280509_(left, top, right, clippedTop, color);
        }
        if (clippedBottom < bottom) {
            guiGraphics.m_280509_(left, clippedBottom, right, bottom, color);
        }
        if (left < clippedLeft) {
            guiGraphics.m_280509_(left, clippedTop, clippedLeft, clippedBottom, color);
        }
        if (clippedRight < right) {
            guiGraphics.m_280509_(clippedRight, clippedTop, right, clippedBottom, color);
        }
    }

    /**
     * The selected state overrides the hover state. An idle cell mixes 40% of the selection colour
     * into the slot border and keeps the plain selection background.
     */
    private void renderSelectionCell(
            final GuiGraphics guiGraphics,
            final int x,
            final int y,
            final int width,
            final int height,
            final boolean selected,
            final boolean hovered
    ) {
        final var colors = universalWidgetColors();
        final int borderColor = selected
                ? colors.selectedElementColor()
                : (hovered ? colors.hoverColor() : blend(colors.slotBorderColor(), colors.selectionColor(), 0.4F));
        final int fillColor = selected
                ? blend(colors.selectionBackgroundColor(), colors.selectedElementColor(), 0.28F)
                : (hovered ? blend(colors.selectionBackgroundColor(), colors.hoverColor(), 0.18F) : colors.selectionBackgroundColor());
        guiGraphics.m_280509_(x, y, x + width, y + height, borderColor);
        if (width <= 2 || height <= 2) {
            return;
        }
        guiGraphics.m_280509_(x + 1, y + 1, x + width - 1, y + height - 1, fillColor);
    }

    private void renderHorizontalProgress(final GuiGraphics guiGraphics, final int x, final int y, final int width, final int height, final double progress, final int color) {
        // The fill is measured on the inset track interior and rounded, so 0.5 of a 9-pixel
        // interior gives 5 px. A zero result draws nothing.
        final TrackInnerRect inner = this.trackInnerRect(x, y, width, height);
        final int filled = (int) Math.round(inner.width() * this.clamp(progress));
        if (filled <= 0) {
            return;
        }
        guiGraphics.m_280509_(inner.x(), inner.y(), inner.x() + filled, inner.y() + inner.height(), color);
    }

    private void renderHorizontalProgressFromRight(final GuiGraphics guiGraphics, final int x, final int y, final int width, final int height, final double progress, final int color) {
        final TrackInnerRect inner = this.trackInnerRect(x, y, width, height);
        final int filled = (int) Math.round(inner.width() * this.clamp(progress));
        if (filled <= 0) {
            return;
        }
        guiGraphics.m_280509_(inner.x() + inner.width() - filled, inner.y(), inner.x() + inner.width(), inner.y() + inner.height(), color);
    }

    private void renderVerticalProgress(final GuiGraphics guiGraphics, final int x, final int y, final int width, final int height, final double progress, final int color) {
        final TrackInnerRect inner = this.trackInnerRect(x, y, width, height);
        final int filled = (int) Math.round(inner.height() * this.clamp(progress));
        if (filled <= 0) {
            return;
        }
        // This fill grows upward from the inner bottom, unlike renderVerticalProgressFromTop.
        final int yStart = inner.y() + (inner.height() - filled);
        guiGraphics.m_280509_(inner.x(), yStart, inner.x() + inner.width(), inner.y() + inner.height(), color);
    }

    private void renderVerticalProgressFromTop(final GuiGraphics guiGraphics, final int x, final int y, final int width, final int height, final double progress, final int color) {
        final TrackInnerRect inner = this.trackInnerRect(x, y, width, height);
        final int filled = (int) Math.round(inner.height() * this.clamp(progress));
        if (filled <= 0) {
            return;
        }
        guiGraphics.m_280509_(inner.x(), inner.y(), inner.x() + inner.width(), inner.y() + filled, color);
    }

    private void fillVerticalSegment(GuiGraphics guiGraphics, int centerX, int startY, int endY, int thickness, double progress, int color) {
        double clamped = clamp(progress);
        if (clamped <= 0.0D) return;
        int top = Math.min(startY, endY);
        int bottomExclusive = Math.max(startY, endY);
        // The length is at least 1 and any positive progress fills at least 1 px, capped at the
        // segment's far end.
        int length = Math.max(1, bottomExclusive - top);
        int filled = Math.max(1, (int) Math.round(length * clamped));
        int left = centerX - thickness / 2;
        guiGraphics.m_280509_(left, top, left + thickness, Math.min(bottomExclusive, top + filled), color);
    }

    private void fillHorizontalSegmentFromCenter(GuiGraphics guiGraphics, int centerX, int targetX, int centerY, int thickness, double progress, int color) {
        double clamped = clamp(progress);
        if (clamped <= 0.0D) return;
        // The fill grows from centerX toward targetX on either side, at least 1 px once progress
        // is positive.
        int distance = Math.abs(targetX - centerX);
        int filled = Math.max(1, (int) Math.round(distance * clamped));
        int top = centerY - thickness / 2;
        if (targetX < centerX) {
            guiGraphics.m_280509_(centerX - filled, top, centerX, top + thickness, color);
        } else {
            guiGraphics.m_280509_(centerX, top, centerX + filled, top + thickness, color);
        }
    }

    private void fillPipeVertical(GuiGraphics guiGraphics, int centerX, int startY, int endY, int thickness, double progress, int color) {
        double clamped = clamp(progress);
        if (clamped <= 0.0D || thickness <= 2) return;
        int top = Math.min(startY, endY) + 1;
        int bottomExclusive = Math.max(startY, endY) - 1;
        if (bottomExclusive <= top) return;
        int innerWidth = thickness - 2;
        int left = centerX - innerWidth / 2;
        int length = bottomExclusive - top;
        int filled = Math.max(1, (int) Math.round(length * clamped));
        guiGraphics.m_280509_(left, top, left + innerWidth, Math.min(bottomExclusive, top + filled), color);
    }

    private void fillPipeHorizontal(GuiGraphics guiGraphics, int startCenterX, int endCenterX, int centerY, int thickness, double progress, int color) {
        double clamped = clamp(progress);
        if (clamped <= 0.0D || thickness <= 2) return;
        int leftBound = Math.min(startCenterX, endCenterX);
        int rightBound = Math.max(startCenterX, endCenterX);
        int innerHeight = thickness - 2;
        int top = centerY - innerHeight / 2;
        // The span counts both centres. Start 10 and end 20 give 11 px, and 0.5 fills round(5.5) =
        // 6 px, from 10 to 16. For a reversed pipe the fill is anchored at the start centre and
        // grows left.
        int length = Math.max(1, rightBound - leftBound + 1);
        int filled = Math.max(1, (int) Math.round(length * clamped));
        if (startCenterX <= endCenterX) {
            int startX = startCenterX;
            guiGraphics.m_280509_(startX, top, Math.min(rightBound + 1, startX + filled), top + innerHeight, color);
        } else {
            int endXExclusive = startCenterX + 1;
            guiGraphics.m_280509_(Math.max(leftBound, endXExclusive - filled), top, endXExclusive, top + innerHeight, color);
        }
    }

    private void fillPipeNode(GuiGraphics guiGraphics, int centerX, int centerY, int thickness, double progress, int color) {
        double clamped = clamp(progress);
        if (clamped <= 0.0D || thickness <= 2) return;
        // Fills the node's square interior regardless of progress size, once progress is above
        // zero.
        int innerSize = thickness - 2;
        int left = centerX - innerSize / 2;
        int top = centerY - innerSize / 2;
        guiGraphics.m_280509_(left, top, left + innerSize, top + innerSize, color);
    }

    private void renderDirectionalProgress(GuiGraphics guiGraphics, int x, int y, int width, int height, double progress, int color) {
        // A region taller than it is wide fills bottom-up. Otherwise it fills left-to-right. This
        // is also the fallback when no output slot is known.
        if (height > width) {
            renderVerticalProgress(guiGraphics, x, y, width, height, progress, color);
            return;
        }
        renderHorizontalProgress(guiGraphics, x, y, width, height, progress, color);
    }

    private void renderProgressTowardOutput(
        AbstractContainerScreen<?> screen,
        UniversalGuiContext context,
        GuiGraphics guiGraphics,
        int x,
        int y,
        int width,
        int height,
        double progress,
        int color
    ) {
        OutputDirectionTarget target = resolveOutputDirectionTarget(screen, context);
        if (target == null) {
            renderDirectionalProgress(guiGraphics, x, y, width, height, progress, color);
            return;
        }

        // In tall regions an output at or below the middle fills from the top, so the fill moves
        // toward it. In wide regions an output on the right fills left-to-right, otherwise
        // right-to-left.
        if (height > width) {
            if (target.centerY() >= y + height / 2.0D) {
                renderVerticalProgressFromTop(guiGraphics, x, y, width, height, progress, color);
            } else {
                renderVerticalProgress(guiGraphics, x, y, width, height, progress, color);
            }
            return;
        }

        if (target.centerX() >= x + width / 2.0D) {
            renderHorizontalProgress(guiGraphics, x, y, width, height, progress, color);
        } else {
            renderHorizontalProgressFromRight(guiGraphics, x, y, width, height, progress, color);
        }
    }

    private OutputDirectionTarget resolveOutputDirectionTarget(
        AbstractContainerScreen<?> screen,
        UniversalGuiContext context
    ) {
        double totalCenterX = 0.0D;
        double totalCenterY = 0.0D;
        int count = 0;
        // Only slots the context maps to OUTPUT or CRAFT_RESULT count. The target is the average
        // of their centres, and null when none resolve.
        for (int slotIndex = 0; slotIndex < screen.m_6262_().f_38839_.size(); slotIndex++) {
            UniversalGuiContext.SlotMapping mapping = context.getSlotMapping(slotIndex);
            if (mapping == null
                || (mapping.role() != UniversalSlotRole.OUTPUT && mapping.role() != UniversalSlotRole.CRAFT_RESULT)) {
                continue;
            }
            SlotScreenRect slotRect = menuSlotRect(screen, context, slotIndex);
            if (slotRect == null) continue;
            totalCenterX += slotRect.centerX();
            totalCenterY += slotRect.centerY();
            count++;
        }
        if (count == 0) return null;
        return new OutputDirectionTarget(totalCenterX / count, totalCenterY / count);
    }

    private void drawCentered(GuiGraphics guiGraphics, Font font, String text, int centerX, int y, int color) {
        // The half-width is rounded down, so odd-width text sits one pixel left of the exact
        // centre.
        drawString(guiGraphics, font, text, centerX - font.m_92895_(text) / 2, y, color);
    }

    private static void drawWordWrap(GuiGraphics guiGraphics, Font font, FormattedText text, int x, int y, int width, int color) {
        int normalizedColor = PanelStyle.normalizeMinecraftFontColor(color);
        // Nothing is drawn when the colour returned by PanelStyle.normalizeMinecraftFontColor has
        // a zero top byte. Every text helper below applies the same rule.
        if (normalizedColor >>> 24 == 0) return;
        guiGraphics.m_280554_(font, text, x, y, width, normalizedColor);
    }

    private static void drawCenteredString(GuiGraphics guiGraphics, Font font, Component text, int centerX, int y, int color) {
        drawCenteredString(guiGraphics, font, text, centerX, y, color, TextOutlineMode.NONE);
    }

    private static void drawCenteredString(GuiGraphics guiGraphics, Font font, Component text, int centerX, int y, int color, TextOutlineMode outlineMode) {
        int normalizedColor = PanelStyle.normalizeMinecraftFontColor(color);
        if (normalizedColor >>> 24 == 0) return;
        int drawX = centerX - font.m_92852_(text) / 2;
        drawComponent(guiGraphics, font, text, drawX, y, normalizedColor, outlineMode);
    }

    private static void drawString(GuiGraphics guiGraphics, Font font, String text, int x, int y, int color) {
        drawString(guiGraphics, font, text, x, y, color, TextOutlineMode.NONE);
    }

    private static void drawString(GuiGraphics guiGraphics, Font font, String text, int x, int y, int color, TextOutlineMode outlineMode) {
        int normalizedColor = PanelStyle.normalizeMinecraftFontColor(color);
        if (normalizedColor >>> 24 == 0) return;
        drawPlainString(guiGraphics, font, text, x, y, normalizedColor, outlineMode);
    }

    private static void drawString(GuiGraphics guiGraphics, Font font, Component text, int x, int y, int color) {
        drawString(guiGraphics, font, text, x, y, color, TextOutlineMode.NONE);
    }

    private static void drawString(GuiGraphics guiGraphics, Font font, Component text, int x, int y, int color, TextOutlineMode outlineMode) {
        int normalizedColor = PanelStyle.normalizeMinecraftFontColor(color);
        if (normalizedColor >>> 24 == 0) return;
        drawComponent(guiGraphics, font, text, x, y, normalizedColor, outlineMode);
    }

    private static void drawPlainString(GuiGraphics guiGraphics, Font font, String text, int x, int y, int normalizedColor, TextOutlineMode outlineMode) {
        // Auto-contrast draws a tinted copy 1 px down-right first, so the real text is drawn over
        // it.
        if (outlineMode == TextOutlineMode.AUTO_CONTRAST) {
            int outlineColor = adaptiveShadowColor(normalizedColor);
            guiGraphics.m_280056_(font, text, x + 1, y + 1, outlineColor, false);
        }
        guiGraphics.m_280056_(font, text, x, y, normalizedColor, false);
    }

    private static void drawComponent(GuiGraphics guiGraphics, Font font, Component text, int x, int y, int normalizedColor, TextOutlineMode outlineMode) {
        if (outlineMode == TextOutlineMode.AUTO_CONTRAST) {
            int outlineColor = adaptiveShadowColor(normalizedColor);
            guiGraphics.m_280614_(font, text, x + 1, y + 1, outlineColor, false);
        }
        guiGraphics.m_280614_(font, text, x, y, normalizedColor, false);
    }

    /**
     * Bright text (weighted luminance of 140 or more) gets a shadow 62% of the way to black, with
     * alpha capped at 150. Darker text gets one 28% of the way toward white, capped at 118. White
     * 0xFFFFFFFF gives 255 - 158.1, about 97, so the shadow is 0x96616161.
     */
    private static int adaptiveShadowColor(int argb) {
        int alpha = argb >>> 24 & 0xFF;
        int r = (argb >>> 16) & 0xFF;
        int g = (argb >>> 8) & 0xFF;
        int b = argb & 0xFF;
        double luminance = 0.2126D * r + 0.7152D * g + 0.0722D * b;
        int target = luminance >= 140.0D ? 0xFF000000 : 0xFFFFFFFF;
        float blendRatio = luminance >= 140.0D ? 0.62F : 0.28F;
        int mixed = blend(withAlpha(argb & 0xFFFFFF, alpha), withAlpha(target & 0xFFFFFF, alpha), blendRatio);
        int shadowAlpha = Math.min(alpha, luminance >= 140.0D ? 150 : 118);
        return withAlpha(mixed & 0xFFFFFF, shadowAlpha);
    }

    private enum TextOutlineMode {
        NONE,
        AUTO_CONTRAST
    }

    private BrewingScreenLayout resolveBrewingScreenLayout(
            BrewingStandScreen screen,
            UniversalGuiContext context) {
        SlotScreenRect leftOutput = screenSlotRect(screen, context, 0);
        SlotScreenRect centerOutput = screenSlotRect(screen, context, 1);
        SlotScreenRect rightOutput = screenSlotRect(screen, context, 2);
        SlotScreenRect ingredient = screenSlotRect(screen, context, 3);
        if (leftOutput == null || centerOutput == null || rightOutput == null || ingredient == null) {
            return null;
        }

        // Pipes start 1 px below the ingredient and end 1 px above the outputs. The side bottom
        // uses the higher of the two side outputs. The junction sits a third of the way down (at
        // least 4 px) plus 6: ingredient bottom 40 and side outputs at Y 80 give 41 + 12 + 6 = 59.
        int progressTopY = ingredient.bottom() + 1;
        int sideBottomY = Math.min(leftOutput.y(), rightOutput.y()) - 1;
        int centerBottomY = centerOutput.y() - 1;
        int junctionY = progressTopY + Math.max(4, (sideBottomY - progressTopY) / 3) + 6;
        // The stems straddle the ingredient centre by half its width minus 3, at least 4. A
        // 16-pixel ingredient gives a 5-pixel offset.
        int branchOffset = Math.max(4, ingredient.width() / 2 - 3);
        return new BrewingScreenLayout(
                ingredient.centerX() - branchOffset,
                ingredient.centerX(),
                ingredient.centerX() + branchOffset,
                leftOutput.centerX(),
                centerOutput.centerX(),
                rightOutput.centerX(),
                progressTopY,
                sideBottomY,
                centerBottomY,
                sideBottomY,
                junctionY);
    }

    /**
     * The slot is matched by container index, taking the first in menu order. The snapshot's final
     * rect is used when that slot is visible there. Otherwise the slot's own offsets from the GUI
     * origin are used with a 16x16 size. Null means no slot has that index.
     */
    private SlotScreenRect screenSlotRect(
            AbstractContainerScreen<?> screen,
            UniversalGuiContext context,
            int containerSlot) {
        UniversalRenderFrameSnapshot snapshot = context.getRenderFrameSnapshot();
        for (int slotIndex = 0; slotIndex < screen.m_6262_().f_38839_.size(); slotIndex++) {
            Slot slot = screen.m_6262_().f_38839_.get(slotIndex);
            if (slot.m_150661_() != containerSlot) continue;
            if (snapshot != null) {
                UniversalSlotRenderSnapshot slotSnapshot = snapshot.slotRenderSnapshot(slotIndex);
                if (slotSnapshot != null && slotSnapshot.visible()) {
                    return new SlotScreenRect(
                            slotSnapshot.finalX(),
                            slotSnapshot.finalY(),
                            slotSnapshot.width(),
                            slotSnapshot.height(),
                            slot.m_6657_());
                }
            }
            return new SlotScreenRect(
                    screen.getGuiLeft() + slot.f_40220_,
                    screen.getGuiTop() + slot.f_40221_,
                    16,
                    16,
                    slot.m_6657_());
        }
        return null;
    }

    private SlotScreenRect menuSlotRect(
            AbstractContainerScreen<?> screen,
            UniversalGuiContext context,
            int menuSlotIndex) {
        // An index outside the menu's slot list returns null instead of throwing.
        if (menuSlotIndex < 0 || menuSlotIndex >= screen.m_6262_().f_38839_.size()) {
            return null;
        }
        Slot slot = screen.m_6262_().f_38839_.get(menuSlotIndex);
        UniversalRenderFrameSnapshot snapshot = context.getRenderFrameSnapshot();
        if (snapshot != null) {
            UniversalSlotRenderSnapshot slotSnapshot = snapshot.slotRenderSnapshot(menuSlotIndex);
            if (slotSnapshot != null && slotSnapshot.visible()) {
                return new SlotScreenRect(
                        slotSnapshot.finalX(),
                        slotSnapshot.finalY(),
                        slotSnapshot.width(),
                        slotSnapshot.height(),
                        slot.m_6657_());
            }
        }
        return new SlotScreenRect(
                screen.getGuiLeft() + slot.f_40220_,
                screen.getGuiTop() + slot.f_40221_,
                16,
                16,
                slot.m_6657_());
    }

    /**
     * right and bottom are exclusive edges. The centre halves the size downward, so x 10 and width
     * 16 give 18.
     */
    private record SlotScreenRect(int x, int y, int width, int height, boolean hasItem) {
        int left() { return x; }
        int right() { return x + width; }
        int bottom() { return y + height; }
        int centerX() { return x + width / 2; }
        int centerY() { return y + height / 2; }
    }

    private record ScreenRect(int left, int top, int width, int height) {
        int right() { return left + width; }
        int bottom() { return top + height; }
    }

    private record OutputDirectionTarget(double centerX, double centerY) {
    }

    private record BrewingPipeRect(int x, int y, int width, int height) {
    }

    private record TrackInnerRect(int x, int y, int width, int height) {
    }

    private record BrewingScreenLayout(
            int leftStemX,
            int centerStemX,
            int rightStemX,
            int leftCapX,
            int centerCapX,
            int rightCapX,
            int progressTopY,
            int leftBottomY,
            int centerBottomY,
            int rightBottomY,
            int junctionY) {
    }

    private record GrindstoneDecorationLayout(
            int leftX,
            int centerX,
            int rightX,
            int sideTopY,
            int centerTopY,
            int centerWidth,
            int sideWidth,
            int centerHeight,
            int arrowStartX,
            int arrowEndX,
            int arrowCenterY,
            SlotScreenRect output) {
    }

    /**
     * Smithing is blocked when any of the three inputs is filled while the result slot, at the
     * menu index from m_266562_(), is empty.
     */
    private boolean smithingBlocked(SmithingScreen screen) {
        return (screen.m_6262_().m_38853_(0).m_6657_()
                || screen.m_6262_().m_38853_(1).m_6657_()
                || screen.m_6262_().m_38853_(2).m_6657_())
                && !screen.m_6262_().m_38853_(screen.m_6262_().m_266562_()).m_6657_();
    }

    /**
     * The anvil uses the same rule with inputs 0 and 1. Grindstone and merchant below apply it
     * with the result at slot 2.
     */
    private boolean anvilBlocked(AnvilScreen screen) {
        return (screen.m_6262_().m_38853_(0).m_6657_()
                || screen.m_6262_().m_38853_(1).m_6657_())
                && !screen.m_6262_().m_38853_(screen.m_6262_().m_266562_()).m_6657_();
    }

    private boolean grindstoneBlocked(GrindstoneScreen screen) {
        return (screen.m_6262_().m_38853_(0).m_6657_()
                || screen.m_6262_().m_38853_(1).m_6657_())
                && !screen.m_6262_().m_38853_(2).m_6657_();
    }

    private boolean merchantBlocked(MerchantScreen screen) {
        return (screen.m_6262_().m_38853_(0).m_6657_()
                || screen.m_6262_().m_38853_(1).m_6657_())
                && !screen.m_6262_().m_38853_(2).m_6657_();
    }

    /**
     * Only reports blocked when slot 0 holds the checked item, slot 1 is non-empty, the output is
     * empty, and map data exists. Paper is blocked by the same test as the preview's paper branch.
     * The item checked as hasGlassPane is blocked only when the first field is true. Any other
     * extra item returns false.
     */
    private boolean cartographyBlocked(CartographyTableScreen screen) {
        ItemStack input = screen.m_6262_().m_38853_(0).m_7993_();
        ItemStack extra = screen.m_6262_().m_38853_(1).m_7993_();
        if (!input.m_150930_(Items.f_42573_)
                || extra.m_41619_()
                || screen.m_6262_().m_38853_(2).m_6657_()) {
            return false;
        }
        Integer mapId = MapItem.m_151131_(input);
        if (mapId == null) {
            return false;
        }
        MapItemSavedData data = MapItem.m_151128_(mapId, screen.getMinecraft().f_91073_);
        if (data == null) {
            return false;
        }
        if (extra.m_150930_(Items.f_42516_)) {
            return data.f_77892_ || data.f_77890_ >= 4;
        }
        return extra.m_150930_(Items.f_42027_) && data.f_77892_;
    }

    private GrindstoneDecorationLayout grindstoneDecorationLayout(GrindstoneScreen screen, UniversalGuiContext context) {
        SlotScreenRect topInput = screenSlotRect(screen, context, 0);
        SlotScreenRect bottomInput = screenSlotRect(screen, context, 1);
        SlotScreenRect output = screenSlotRect(screen, context, 2);
        if (topInput == null || bottomInput == null || output == null) {
            return null;
        }

        // The centre box extends 4 px around both inputs. Side bars 8 px wide flank it from the
        // top input's centre height. Example: top input at (100, 50) and bottom input ending at 87
        // give a box at (96, 46) of 24x45, sides at 88 and 120, and an arrow starting at 132.
        int centerX = topInput.x() - 4;
        int centerTopY = topInput.y() - 4;
        int centerHeight = bottomInput.bottom() - topInput.y() + 8;
        int centerWidth = topInput.width() + 8;
        int sideTopY = topInput.centerY();
        int leftX = centerX - 8;
        int rightX = centerX + centerWidth;
        int arrowStartX = rightX + 8 + 4;
        int arrowEndX = Math.max(arrowStartX + 8, output.left() - 4);
        int arrowCenterY = UniversalVanillaPixelArt.centeredArtMidlineY(output.y(), output.height(), 15);
        return new GrindstoneDecorationLayout(
            leftX,
            centerX,
            rightX,
            sideTopY,
            centerTopY,
            centerWidth,
            8,
            centerHeight,
            arrowStartX,
            arrowEndX,
            arrowCenterY,
            output);
    }

    /**
     * The furnace value is divided by 24. Brewing gives 1 - ticks / 400, so 300 ticks gives 0.25,
     * and zero or negative ticks give 0. Other menus give 0.
     */
    private double readProgress(AbstractContainerMenu menu) {
        if (menu instanceof AbstractFurnaceMenu furnaceMenu) {
            return furnaceMenu.m_38995_() / 24.0D;
        }
        if (menu instanceof BrewingStandMenu brewingStandMenu) {
            int brewingTicks = brewingStandMenu.m_39103_();
            if (brewingTicks <= 0) return 0.0D;
            return 1.0D - Math.min(1.0D, brewingTicks / 400.0D);
        }
        return 0.0D;
    }

    /**
     * The furnace value is divided by 13. The brewing value is divided by 20 and capped at 1, so
     * 10 gives 0.5.
     */
    private double readFuel(AbstractContainerMenu menu) {
        if (menu instanceof AbstractFurnaceMenu furnaceMenu) {
            return furnaceMenu.m_38996_() / 13.0D;
        }
        if (menu instanceof BrewingStandMenu brewingStandMenu) {
            return Math.min(1.0D, brewingStandMenu.m_39102_() / 20.0D);
        }
        return 0.0D;
    }

    private double clamp(double value) {
        return Math.max(0.0D, Math.min(1.0D, value));
    }

    /**
     * Sizes are floored at 1. A box of 2 px or less in either direction gets no inset, so thin
     * tracks fill their whole area instead of collapsing to nothing.
     */
    private TrackInnerRect trackInnerRect(int x, int y, int width, int height) {
        int clampedWidth = Math.max(1, width);
        int clampedHeight = Math.max(1, height);
        if (clampedWidth <= 2 || clampedHeight <= 2) {
            return new TrackInnerRect(x, y, clampedWidth, clampedHeight);
        }
        return new TrackInnerRect(x + 1, y + 1, clampedWidth - 2, clampedHeight - 2);
    }

}
