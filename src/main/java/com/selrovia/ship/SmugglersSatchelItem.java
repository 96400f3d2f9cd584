package com.selrovia.ship;

import java.util.List;
import java.util.stream.StreamSupport;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.Level;

/**
 * Smuggler's Satchel — a 9-slot container that is opened with right-click.
 * Contents are stored as a DataComponent on the item stack.
 */
public class SmugglersSatchelItem extends Item {

    public static final int SLOTS = 9;

    public SmugglersSatchelItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack satchel = player.getItemInHand(hand);
        // The menu opens only on the server, which syncs it to the client.
        if (!level.isClientSide) {
            player.openMenu(new SimpleMenuProvider(
                (id, inv, p) -> new SatchelMenu(id, inv, satchel),
                satchel.getHoverName()));
        }
        return InteractionResultHolder.sidedSuccess(satchel, level.isClientSide);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context,
                                  List<Component> tip, TooltipFlag flag) {
        var contents = stack.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY);
        // nonEmptyItems() is a filtered view whose size is not known ahead, so its stacks are
        // counted. An empty satchel gives 0, and the filled > 0 check then leaves out the count line.
        long filled = StreamSupport.stream(contents.nonEmptyItems().spliterator(), false).count();
        tip.add(Component.literal("§7Lined with sensor-baffling mesh"));
        tip.add(Component.literal("§8Contents are invisible to customs scans"));
        if (filled > 0) {
            // For example, one stack gives "1 stack inside" and three give "3 stacks inside".
            tip.add(Component.literal("§8" + filled + " stack" + (filled == 1 ? "" : "s") + " inside"));
        }
    }

    /**
     * Generic 1-row chest menu backed by a SimpleContainer that mirrors the
     * satchel's DataComponent. Every change to the container is written back
     * to the stack.
     */
    static class SatchelMenu extends ChestMenu {
        private final ItemStack satchel;

        SatchelMenu(int id, Inventory inv, ItemStack satchel) {
            this(id, inv, satchel, new SimpleContainer(SLOTS));
        }

        private SatchelMenu(int id, Inventory inv, ItemStack satchel,
                             SimpleContainer inner) {
            // The container goes to super before it can be stored in a field, so the private
            // constructor takes it as a parameter; load and the listener then act on the same
            // instance.
            super(MenuType.GENERIC_9x1, id, inv,
                  load(inner, satchel), 1);
            this.satchel = satchel;
            // Every change rewrites all nine slots. The copies keep the stored component from
            // sharing stack instances with the live container.
            inner.addListener(changed -> {
                var items = NonNullList.<ItemStack>withSize(SLOTS, ItemStack.EMPTY);
                for (int i = 0; i < SLOTS; i++) items.set(i, changed.getItem(i).copy());
                satchel.set(DataComponents.CONTAINER,
                    ItemContainerContents.fromItems(items));
            });
        }

        private static SimpleContainer load(SimpleContainer inner, ItemStack satchel) {
            var items = NonNullList.<ItemStack>withSize(SLOTS, ItemStack.EMPTY);
            var data = satchel.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY);
            data.copyInto(items);
            for (int i = 0; i < SLOTS; i++) {
                // Slots are filled before the listener is attached, so loading does not write the
                // stack straight back.
                inner.setItem(i, items.get(i));
            }
            return inner;
        }

        @Override
        public boolean stillValid(Player p) {
            // Valid while this exact satchel stack is held in either hand.
            return p.getMainHandItem() == satchel || p.getOffhandItem() == satchel;
        }

        @Override
        public void clicked(int slotId, int button, ClickType clickType, Player player) {
            // Reject number-key hotbar swaps.
            if (clickType == ClickType.SWAP) return;

            // Reject any action targeting the slot that holds the open satchel.
            if (slotId >= 0 && slotId < this.slots.size()
                    && this.slots.get(slotId).getItem() == satchel) return;

            // Reject placing a satchel into one of the satchel's own slots.
            if (slotId >= 0 && slotId < SLOTS
                    && getCarried().getItem() instanceof SmugglersSatchelItem) return;

            super.clicked(slotId, button, clickType, player);
        }

        @Override
        public ItemStack quickMoveStack(Player player, int index) {
            // Refuse shift-clicking any satchel, so satchels cannot be nested.
            var stack = this.slots.get(index).getItem();
            // Returning EMPTY ends the shift-click move, so nothing is transferred.
            if (stack.getItem() instanceof SmugglersSatchelItem) return ItemStack.EMPTY;
            return super.quickMoveStack(player, index);
        }
    }
}
