// Stand-in for Minecraft's AbstractContainerMenu: slots, the carried stack, clicks and Minecraft's moveItemStackTo.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    /**
     * Returns null for a menu built without a type, whereas Minecraft's getType throws
     * UnsupportedOperationException in that case.
     */
    public MenuType<?> getType() { return menuType; }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    public ItemStack getCarried() { return carried; }
    public void setCarried(ItemStack stack) { carried = stack; }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    /** Closing hands the carried stack back to the player. */
    public void removed(Player player) {
        if (carried.isEmpty()) return;
        player.getInventory().add(carried);
        if (!carried.isEmpty()) player.drop(carried, false);
        carried = ItemStack.EMPTY;
    }

    /** PICKUP: button 0 takes or places all, 1 half or one; QUICK_MOVE: shift-click; SWAP: the hotbar slot in button. */
    public void clicked(int slotId, int button, ClickType type, Player player) {
        // Any id outside the slot list is ignored, so a click outside the window (id -999) never
        // drops the carried stack as Minecraft's menu does. THROW, CLONE, PICKUP_ALL and
        // QUICK_CRAFT clicks are not handled either.
        if (slotId < 0 || slotId >= slots.size()) return;
        Slot slot = slots.get(slotId);
        ItemStack here = slot.getItem();
        if (type == ClickType.QUICK_MOVE) {
            if (!slot.mayPickup(player)) return;
            ItemStack moved = quickMoveStack(player, slotId);
            while (!moved.isEmpty() && slot.getItem().is(moved.getItem())) moved = quickMoveStack(player, slotId);
        } else if (type == ClickType.SWAP) {
            Inventory inv = player.getInventory();
            ItemStack hotbar = inv.getItem(button);
            if (!hotbar.isEmpty() && !slot.mayPlace(hotbar) || !here.isEmpty() && !slot.mayPickup(player)) return;
            inv.setItem(button, here);
            slot.set(hotbar);
        } else if (here.isEmpty()) {
            if (!carried.isEmpty() && slot.mayPlace(carried)) {
                slot.set(carried.split(Math.min(button == 0 ? carried.getCount() : 1, slot.getMaxStackSize(carried))));
            }
        } else if (slot.mayPickup(player)) {
            if (carried.isEmpty()) {
                carried = slot.remove(button == 0 ? here.getCount() : (here.getCount() + 1) / 2);
                slot.setChanged();
            } else if (slot.mayPlace(carried)) {
                if (ItemStack.isSameItemSameComponents(here, carried)) {
                    int n = Math.min(button == 0 ? carried.getCount() : 1, slot.getMaxStackSize(carried) - here.getCount());
                    if (n > 0) {
                        here.grow(n);
                        carried.shrink(n);
                        slot.setChanged();
                    }
                } else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
                    slot.set(carried);
                    carried = here;
                }
            }
        }
    }

    /** Merges into matching stacks first, then into the first empty slot that takes it. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        int step = reverse ? -1 : 1;
        if (stack.isStackable()) {
            for (int i = reverse ? end - 1 : start; !stack.isEmpty() && i >= start && i < end; i += step) {
                Slot slot = slots.get(i);
                ItemStack t = slot.getItem();
                if (t.isEmpty() || !ItemStack.isSameItemSameComponents(stack, t)) continue;
                int max = slot.getMaxStackSize(t);
                int n = Math.min(stack.getCount(), max - t.getCount());
                if (n > 0) {
                    t.grow(n);
                    stack.shrink(n);
                    slot.setChanged();
                    moved = true;
                }
            }
        }
        if (!stack.isEmpty()) {
            for (int i = reverse ? end - 1 : start; i >= start && i < end; i += step) {
                Slot slot = slots.get(i);
                if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
                    slot.setByPlayer(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
                    slot.setChanged();
                    moved = true;
                    break;
                }
            }
        }
        return moved;
    }
}
