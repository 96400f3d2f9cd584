// Stand-in for Minecraft's CreativeModeTab: a title, an icon and the display list its generator builds.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component title;
    private final Supplier<ItemStack> iconGenerator;
    private final DisplayItemsGenerator generator;
    private final List<ItemStack> displayItems = new ArrayList<>();
    private ItemStack icon;

    private CreativeModeTab(Builder b) {
        title = b.title;
        iconGenerator = b.icon;
        generator = b.generator;
    }

    public static Builder builder() { return new Builder(); }
    public Component getDisplayName() { return title; }

    public ItemStack getIconItem() {
        // With no icon given to the builder, this fails on a null supplier, whereas Minecraft's
        // builder starts from an empty icon.
        if (icon == null) icon = iconGenerator.get();
        return icon;
    }

    public void buildContents(ItemDisplayParameters params) {
        displayItems.clear();
        // Duplicates are simply appended, whereas Minecraft's tab builder throws when the same
        // stack is added twice.
        generator.accept(params, item -> displayItems.add(new ItemStack(item)));
    }

    public List<ItemStack> getDisplayItems() { return displayItems; }

    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters params, Output output);
    }

    public interface Output {
        void accept(ItemLike item);
    }

    public record ItemDisplayParameters(boolean hasPermissions) {}

    public static class Builder {
        private Component title;
        private Supplier<ItemStack> icon;
        private DisplayItemsGenerator generator;

        public Builder title(Component title) {
            this.title = title;
            return this;
        }

        public Builder icon(Supplier<ItemStack> icon) {
            this.icon = icon;
            return this;
        }

        public Builder displayItems(DisplayItemsGenerator generator) {
            this.generator = generator;
            return this;
        }

        public CreativeModeTab build() { return new CreativeModeTab(this); }
    }
}
