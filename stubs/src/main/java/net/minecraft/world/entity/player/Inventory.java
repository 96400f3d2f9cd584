// Stand-in for Minecraft's player Inventory: 36 main slots (0-8 the hotbar), the offhand and the selected slot.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/**
 * No armor slots here, so the offhand is slot 36 of 37; Minecraft's four armor slots put it at 40
 * of 41.
 */
public class Inventory implements Container {
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    public int selected;
    public final Player player;

    public Inventory(Player player) { this.player = player; }
    public ItemStack getSelected() { return items.get(selected); }

    /** Merges into stacks of the same item first, then fills empty slots; true when any of it went in. */
    public boolean add(ItemStack stack) {
        int before = stack.getCount();
        // Merging skips Minecraft's first tries at the selected slot and offhand.
        for (ItemStack s : items) {
            if (stack.isEmpty()) break;
            if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack) && s.getCount() < s.getMaxStackSize()) {
                int n = Math.min(stack.getCount(), s.getMaxStackSize() - s.getCount());
                s.grow(n);
                stack.shrink(n);
            }
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) items.set(i, stack.split(stack.getMaxStackSize()));
        }
        return stack.getCount() < before;
    }

    public Component getDisplayName() { return Component.translatable("container.inventory"); }

    @Override
    public int getContainerSize() { return items.size() + offhand.size(); }

    @Override
    public ItemStack getItem(int slot) {
        return slot < items.size() ? items.get(slot) : offhand.get(slot - items.size());
    }

    @Override
    public ItemStack removeItem(int slot, int amount) { return getItem(slot).split(amount); }

    @Override
    public void setItem(int slot, ItemStack stack) {
        if (slot < items.size()) items.set(slot, stack);
        else offhand.set(slot - items.size(), stack);
    }

    @Override
    public void setChanged() {}
}
