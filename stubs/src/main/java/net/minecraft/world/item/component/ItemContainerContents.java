// Stand-in for Minecraft's ItemContainerContents: the stacks a container item holds.
package net.minecraft.world.item.component;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

public final class ItemContainerContents {
    public static final ItemContainerContents EMPTY = new ItemContainerContents(List.of());

    private final List<ItemStack> items;

    private ItemContainerContents(List<ItemStack> items) { this.items = items; }

    public static ItemContainerContents fromItems(List<ItemStack> items) {
        return new ItemContainerContents(items.stream().map(ItemStack::copy).toList());
    }

    public void copyInto(NonNullList<ItemStack> out) {
        for (int i = 0; i < out.size(); i++) out.set(i, i < items.size() ? items.get(i).copy() : ItemStack.EMPTY);
    }

    /** Every slot's stack, empty ones too, so the slots keep their places. */
    public ListTag save() {
        ListTag list = new ListTag();
        for (ItemStack s : items) list.add(s.save());
        return list;
    }

    public static ItemContainerContents parse(ListTag list) {
        List<ItemStack> items = new ArrayList<>();
        for (Tag t : list) items.add(ItemStack.parseOptional((CompoundTag) t));
        return new ItemContainerContents(items);
    }

    /** A filtered view, as Minecraft's: its size is not known ahead. */
    public Iterable<ItemStack> nonEmptyItems() { return () -> items.stream().filter(s -> !s.isEmpty()).iterator(); }
}
