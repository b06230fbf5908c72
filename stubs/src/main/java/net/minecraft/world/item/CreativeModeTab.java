// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component title;
    private final Supplier<ItemStack> icon;
    private final DisplayItemsGenerator generator;

    private CreativeModeTab(Builder b) {
        this.title = b.title;
        this.icon = b.icon;
        this.generator = b.generator;
    }

    public static Builder builder() {
        return new Builder();
    }

    // getDisplayName
    public Component m_40786_() {
        return title;
    }

    // getIconItem
    public ItemStack m_40787_() {
        // This stub calls the icon supplier on every call. Minecraft calls it once and keeps that
        // stack.
        return icon.get();
    }

    /** Stand-in internal: runs the tab's display-items generator and returns what it listed. */
    public List<ItemStack> buildContents(boolean hasPermissions) {
        List<ItemStack> out = new ArrayList<>();
        generator.m_257865_(new ItemDisplayParameters(hasPermissions), stack -> {
            // This stub rejects only empty stacks. Minecraft also throws when a stack's count is
            // not exactly one or when the same stack is added twice.
            if (stack.m_41619_()) throw new IllegalArgumentException("Empty stack in creative tab " + title.getString());
            out.add(stack);
        });
        return out;
    }

    public static class Builder {
        private Component title = Component.m_237119_();
        private Supplier<ItemStack> icon = () -> ItemStack.f_41583_;
        private DisplayItemsGenerator generator = (params, output) -> { };

        // icon
        public Builder m_257737_(Supplier<ItemStack> icon) {
            this.icon = icon;
            return this;
        }

        // title
        public Builder m_257941_(Component title) {
            this.title = title;
            return this;
        }

        // displayItems
        public Builder m_257501_(DisplayItemsGenerator generator) {
            this.generator = generator;
            return this;
        }

        // build
        public CreativeModeTab m_257652_() {
            return new CreativeModeTab(this);
        }
    }

    public record ItemDisplayParameters(boolean hasPermissions) {
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        // accept
        void m_257865_(ItemDisplayParameters parameters, Output output);
    }

    @FunctionalInterface
    public interface Output {
        // accept (a stack)
        void accept(ItemStack stack);

        // accept (one of the item)
        default void m_246326_(ItemLike item) {
            accept(new ItemStack(item));
        }
    }
}
