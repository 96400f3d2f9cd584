/*
 * A fitting menu whose first 45 slots map one-to-one onto ShipLoadout's container layout, followed
 * by 36 player inventory slots. On the server, open builds a container whose setChanged saves the
 * whole loadout to the ship after every edit. A static set of ship UUIDs allows one open menu per
 * ship until removed releases it. On the client, the ship is looked up by the network id that open
 * writes, and the empty container is filled by menu sync. Cargo and hidden slots unlock from stats
 * summarised live from the fit bays.
 */
package com.selrovia.ship;

import com.selrovia.compat.StarWarsCompat;
import com.selrovia.registry.ModMenus;
import com.selrovia.registry.ModSounds;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * The ship-fitting menu. The player inventory sits at the bottom for shift-click
 * transfers. On open the ship's loadout is loaded into a scratch container that
 * is committed to the ship on every change, which also re-applies the attribute
 * modifiers.
 */
public class ShipyardMenu extends AbstractContainerMenu {

    /**
     * Shared by every menu on the server. open adds a ship's UUID, and only the server-built menu
     * removes it in removed.
     */
    private static final Set<UUID> OPEN = new HashSet<>();

    // Y offsets of the slot rows.
    public static final int FIT_Y = 20;
    /**
     * Rows of 9 at 18-pixel spacing: three cargo rows from y 52, one hidden row at 118, three
     * inventory rows from 148, and the hotbar at 206.
     */
    public static final int CARGO_Y = 52;
    public static final int HIDDEN_Y = 118;
    public static final int INV_Y = 148;

    private final Entity ship;
    private final SimpleContainer container;
    /**
     * Only the instance built by open clears OPEN; the client instance also runs removed.
     */
    private final boolean server;

    /** Client constructor. */
    public ShipyardMenu(int id, Inventory inv, RegistryFriendlyByteBuf buf) {
        // getEntity may yield null if the client does not have the entity; stillValid and removed
        // both check for a null ship.
        this(id, inv, inv.player.level().getEntity(buf.readVarInt()),
                new SimpleContainer(ShipLoadout.SIZE), false);
    }

    private ShipyardMenu(int id, Inventory inv, Entity ship, SimpleContainer container, boolean server) {
        super(ModMenus.SHIPYARD.get(), id);
        this.ship = ship;
        this.container = container;
        this.server = server;

        for (int i = 0; i < ShipLoadout.FIT; i++)
            addSlot(new FitSlot(container, i, 8 + i * 18, FIT_Y, ShipLoadout.BAYS[i]));
        // n is the cargo index 0–26 used for unlocking. For example, i=10 gives container index 19
        // at column 1 of the second row (x 26, y 70).
        for (int i = 0; i < ShipLoadout.CARGO_MAX; i++)
            addSlot(new CargoSlot(container, ShipLoadout.CARGO_START + i,
                    8 + (i % 9) * 18, CARGO_Y + (i / 9) * 18, i));
        for (int i = 0; i < ShipLoadout.HIDDEN; i++)
            addSlot(new HiddenSlot(container, ShipLoadout.HIDDEN_START + i, 8 + i * 18, HIDDEN_Y));

        // Player inventory and hotbar.
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 9; c++)
                addSlot(new Slot(inv, c + r * 9 + 9, 8 + c * 18, INV_Y + r * 18));
        // Player slots come right after the 45 ship slots, so menu index SIZE onward is the player
        // range that quickMoveStack relies on.
        for (int c = 0; c < 9; c++) addSlot(new Slot(inv, c, 8 + c * 18, 206));
    }

    /** Open the shipyard against a ship. Returns false if someone already works on it. */
    public static boolean open(ServerPlayer p, Entity ship) {
        // Refuses when another menu holds this ship, leaving the caller to report it.
        if (OPEN.contains(ship.getUUID())) return false;
        SimpleContainer c = new SimpleContainer(ShipLoadout.SIZE) {
            /** Fit bays filled at the last change; only a rise counts as parts fitted. */
            private int fitted;

            @Override
            public void setChanged() {
                super.setChanged();
                // Counting filled bays after every change lets only a rise be recorded. Removing
                // or swapping a part records nothing; fitting one part into a loadout with three
                // records 1.
                int was = fitted;
                fitted = 0;
                for (int i = 0; i < ShipLoadout.FIT; i++) if (!getItem(i).isEmpty()) fitted++;
                // Nothing is written while the loadout is loaded (the ship is not in OPEN yet), or
                // once the ship is dead or removed. Edits after that point are lost.
                if (ship.isAlive() && !ship.isRemoved() && OPEN.contains(ship.getUUID())) {
                    ShipLoadout.save(ship, this, p.registryAccess());
                    p.serverLevel().playSound(null, p.blockPosition(), ModSounds.SHIP_WRENCH.get(),
                            SoundSource.BLOCKS, 0.7f, 1.1f);
                    if (fitted > was) StarWarsCompat.record(p, "ship_parts_fitted", fitted - was);
                }
            }
        };
        // Loading happens before the UUID is added, so the setChanged calls fired by load save
        // nothing. Those calls still set the fitted baseline, so parts that were already fitted
        // are not recorded.
        ShipLoadout.load(ship, c, p.registryAccess());
        OPEN.add(ship.getUUID());
        // The server menu shares container c, so slot edits reach its setChanged. The entity's
        // network id is written for the client constructor.
        p.openMenu(new SimpleMenuProvider(
                        (id, inv, pl) -> new ShipyardMenu(id, inv, ship, c, true),
                        Component.literal(ShipLoadout.shipName(ship))),
                buf -> buf.writeVarInt(ship.getId()));
        return true;
    }

    public Entity ship() { return ship; }
    /**
     * Recomputed from the container on each call, so slot unlocking follows the bays as currently
     * fitted rather than the stored stats.
     */
    public ShipStats stats() { return ShipLoadout.summarise(container); }

    @Override
    public boolean stillValid(Player p) {
        // Closes once the player is 14 blocks away (squared, 196) or the ship dies or is removed.
        return ship != null && ship.isAlive() && !ship.isRemoved()
                && p.distanceToSqr(ship) < 14 * 14;
    }

    @Override
    public void removed(Player p) {
        super.removed(p);
        if (server && ship != null) OPEN.remove(ship.getUUID());
    }

    @Override
    public ItemStack quickMoveStack(Player p, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();
        // Menu indices below SIZE (45) are ship slots, and the rest belong to the player.
        int playerStart = ShipLoadout.SIZE, playerEnd = slots.size();
        if (index < playerStart) {
            // Ship to player fills in reverse, so the hotbar is tried first.
            if (!moveItemStackTo(stack, playerStart, playerEnd, true)) return ItemStack.EMPTY;
        } else {
            // Parts try the fit bays first. Bays refuse any part of another type, so a part with
            // no matching free bay falls through to cargo. Hidden slots are never a shift-click
            // target.
            boolean moved = stack.getItem() instanceof ShipPartItem
                    && moveItemStackTo(stack, 0, ShipLoadout.FIT, false);
            if (!moved && !moveItemStackTo(stack, ShipLoadout.CARGO_START, ShipLoadout.HIDDEN_START, false))
                return ItemStack.EMPTY;
        }
        // Either branch marks the container changed, which triggers the save to the ship.
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        return copy;
    }

    // --- Slots ---

    private static class FitSlot extends Slot {
        final PartType type;
        FitSlot(SimpleContainer c, int i, int x, int y, PartType type) {
            super(c, i, x, y); this.type = type;
        }
        @Override public boolean mayPlace(ItemStack s) {
            return s.getItem() instanceof ShipPartItem p && p.type() == type;
        }
        /**
         * One part per bay, so a stack cannot stand for several parts.
         */
        @Override public int getMaxStackSize() { return 1; }
    }

    private class CargoSlot extends Slot {
        final int n;
        CargoSlot(SimpleContainer c, int i, int x, int y, int n) {
            super(c, i, x, y); this.n = n;
        }
        /**
         * Unlocks while n is below capacity. With no cargo bays fitted, cargo indices 0–8 are
         * open; one bay opens 0–17.
         */
        boolean unlocked() { return n < stats().cargoCapacity(); }
        @Override public boolean mayPlace(ItemStack s) { return unlocked(); }
        /**
         * A locked slot that still holds items stays visible so the items can be taken out, but it
         * accepts nothing new.
         */
        @Override public boolean isActive() { return unlocked() || hasItem(); }
    }

    private class HiddenSlot extends Slot {
        HiddenSlot(SimpleContainer c, int i, int x, int y) { super(c, i, x, y); }
        /**
         * Placement depends on a compartment part sitting in bay 7 right now. As with cargo,
         * filled slots stay visible once the compartment is removed.
         */
        @Override public boolean mayPlace(ItemStack s) { return stats().compartment(); }
        @Override public boolean isActive() { return stats().compartment() || hasItem(); }
    }
}
