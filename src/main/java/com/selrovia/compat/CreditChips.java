/*
 * Credits are paid and refunded as physical items. A denomination list, built once from whichever
 * starwarsmod credit items are registered, or emeralds worth 25 each when none are, drives
 * valuing, counting, charging and paying out. take removes the cheapest items first and returns
 * any overshoot through give, which pays out the largest denominations first.
 */
package com.selrovia.compat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Credits as physical chips in the player's inventory: chip items found by id
 * when starwarsmod is loaded, emeralds otherwise.
 */
public final class CreditChips {
    /**
     * Built on the first denominations call and never rebuilt; ordered from largest value to
     * smallest.
     */
    private static List<Denomination> cache;

    private CreditChips() {
    }

    public record Denomination(Item item, int value) {
    }

    public static List<Denomination> denominations() {
        if (cache == null) {
            List<Denomination> d = new ArrayList<>();
            Item caseItem = StarWarsCompat.swItem("credit_case");
            Item stick = StarWarsCompat.swItem("credit_stick");
            Item chip = StarWarsCompat.swItem("credit_chip");
            if (caseItem != null) d.add(new Denomination(caseItem, 500));
            if (stick != null) d.add(new Denomination(stick, 100));
            if (chip != null) d.add(new Denomination(chip, 25));
            if (d.isEmpty()) d.add(new Denomination(Items.EMERALD, 25));
            cache = List.copyOf(d);
        }
        return cache;
    }

    public static int valueOf(ItemStack stack) {
        for (Denomination d : denominations()) {
            if (stack.is(d.item())) {
                // A stack is worth its count times its denomination's value; items matching no
                // denomination are worth 0.
                return d.value() * stack.getCount();
            }
        }
        return 0;
    }

    public static int total(ServerPlayer p) {
        int sum = 0;
        // Only the main inventory list is summed, so armour and offhand slots are not counted.
        for (ItemStack s : p.getInventory().items) {
            sum += valueOf(s);
        }
        return sum;
    }

    /**
     * Charges the player; true on success. Takes the small denominations first
     * and gives back the change.
     */
    public static boolean take(ServerPlayer p, int amount) {
        if (amount <= 0) return true;
        if (p.isCreative()) return true;
        if (total(p) < amount) return false;
        Inventory inv = p.getInventory();
        int paid = 0;
        // Copied because the cached list is unmodifiable, then reversed to go from smallest value
        // to largest.
        List<Denomination> ascending = new ArrayList<>(denominations());
        Collections.reverse(ascending);
        for (Denomination d : ascending) {
            for (int i = 0; i < inv.items.size() && paid < amount; i++) {
                ItemStack s = inv.items.get(i);
                // Items are removed one at a time until paid reaches the amount, so the last one
                // may overshoot. Example: owing 125 with two 25 chips and a 100 stick takes both
                // chips (50), then the stick (150), and the 25 over is given back as one chip.
                while (!s.isEmpty() && s.is(d.item()) && paid < amount) {
                    s.shrink(1);
                    paid += d.value();
                }
            }
        }
        if (paid > amount) {
            give(p, paid - amount);
        }
        inv.setChanged();
        return true;
    }

    public static void give(ServerPlayer p, int amount) {
        for (Denomination d : denominations()) {
            // Greedy split by value; e.g. 625 with 500/100/25 yields one case, one stick and one
            // chip.
            int n = amount / d.value();
            amount -= n * d.value();
            while (n > 0) {
                int c = Math.min(n, d.item().getDefaultMaxStackSize());
                var stack = new ItemStack(d.item(), c);
                // add() is true once any of the stack went in, so what is left of it is checked.
                p.getInventory().add(stack);
                if (!stack.isEmpty()) {
                    p.drop(stack, false);
                }
                n -= c;
            }
        }
    }
}
