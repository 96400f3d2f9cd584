// Stand-in for Minecraft's SimpleContainer: a plain container whose changes reach its listeners.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final NonNullList<ItemStack> items;
    private final List<ContainerListener> listeners = new ArrayList<>();

    public SimpleContainer(int size) { items = NonNullList.withSize(size, ItemStack.EMPTY); }
    public void addListener(ContainerListener listener) { listeners.add(listener); }

    @Override
    public int getContainerSize() { return items.size(); }

    /**
     * Out-of-range slots throw here; Minecraft returns an empty stack.
     */
    @Override
    public ItemStack getItem(int slot) { return items.get(slot); }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack taken = items.get(slot).split(amount);
        if (!taken.isEmpty()) setChanged();
        return taken;
    }

    /** As Minecraft's, every set counts as a change. */
    @Override
    public void setItem(int slot, ItemStack stack) {
        // Unlike Minecraft, the stored count is not capped.
        items.set(slot, stack);
        setChanged();
    }

    @Override
    public void setChanged() { for (ContainerListener l : listeners) l.containerChanged(this); }
}
