// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.CreativeModeTab: a titled list of items, generated when shown.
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

    private CreativeModeTab(Component title, Supplier<ItemStack> icon, DisplayItemsGenerator generator) {
        this.title = title;
        this.icon = icon;
        this.generator = generator;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** getDisplayName, getIconItem */
    public Component m_40786_() {
        return title;
    }

    public ItemStack m_40787_() {
        // The supplier runs on every call; Minecraft computes the icon once and keeps it.
        return icon.get();
    }

    /** The items the tab shows, in the order its generator adds them. */
    public List<ItemStack> displayItems() {
        List<ItemStack> out = new ArrayList<>();
        // The list is regenerated on each call and duplicates are kept; Minecraft builds it once
        // per rebuild and throws on an item added twice.
        generator.m_257865_(new ItemDisplayParameters(), item -> out.add(new ItemStack(item)));
        return out;
    }

    public record ItemDisplayParameters() {
    }

    @FunctionalInterface
    public interface Output {
        /** accept */
        void m_246326_(ItemLike item);
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        /** accept */
        void m_257865_(ItemDisplayParameters parameters, Output output);
    }

    public static class Builder {
        private Component title = Component.m_237119_();
        private Supplier<ItemStack> icon = () -> ItemStack.f_41583_;
        private DisplayItemsGenerator generator = (p, o) -> { };

        /** title, icon, displayItems, build */
        public Builder m_257941_(Component c) {
            title = c;
            return this;
        }

        public Builder m_257737_(Supplier<ItemStack> s) {
            icon = s;
            return this;
        }

        public Builder m_257501_(DisplayItemsGenerator g) {
            generator = g;
            return this;
        }

        public CreativeModeTab m_257652_() {
            return new CreativeModeTab(title, icon, generator);
        }
    }
}
