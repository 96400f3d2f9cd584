// Stand-in for Minecraft's ContainerHelper: a container's stacks saved to and read from an "Items" list.
package net.minecraft.world;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

public final class ContainerHelper {
    private ContainerHelper() {}

    public static CompoundTag saveAllItems(CompoundTag tag, NonNullList<ItemStack> items, boolean alwaysPutTag,
                                           HolderLookup.Provider regs) {
        ListTag list = new ListTag();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isEmpty()) continue;
            CompoundTag t = items.get(i).save();
            // Slot is written as an int here; Minecraft writes a byte.
            t.putInt("Slot", i);
            list.add(t);
        }
        if (!list.isEmpty() || alwaysPutTag) tag.put("Items", list);
        return tag;
    }

    /**
     * regs goes unused here, while Minecraft decodes each stack through it.
     */
    public static void loadAllItems(CompoundTag tag, NonNullList<ItemStack> items, HolderLookup.Provider regs) {
        for (Tag t : tag.getList("Items")) {
            CompoundTag c = (CompoundTag) t;
            int slot = c.getInt("Slot");
            if (slot >= 0 && slot < items.size()) items.set(slot, ItemStack.parseOptional(c));
        }
    }
}
