/*
 * An item that carries a fixed part type and tier. The type decides which fit bay accepts it and
 * how the loadout summary reads it. The tier indexes the ShipStats tables, so the tooltip shows
 * the same numbers that are applied to the ship.
 */
package com.selrovia.ship;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/** A single fittable part of a given type and tier. */
public class ShipPartItem extends Item {

    /**
     * Tiers with no case in the ShipStats tables yield 0 there, so such a part shows and applies
     * no bonus.
     */
    private final PartType type;
    private final int tier;

    public ShipPartItem(Properties props, PartType type, int tier) {
        super(props);
        this.type = type;
        this.tier = tier;
    }

    public PartType type() { return type; }
    public int tier() { return tier; }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx,
                                List<Component> tip, TooltipFlag flag) {
        // The § codes set the tooltip text colours; each line starts with the bay name stored on
        // the part type.
        tip.add(Component.literal("§8Bay: §7" + type.bay));
        switch (type) {
            // A tier 2 hull shows "+35% hull, +6 armor".
            case HULL -> tip.add(Component.literal(
                    "§7+" + ShipStats.hullHealthPct(tier) + "% hull, +" + ShipStats.hullArmor(tier) + " armor"));
            case SHIELD -> tip.add(Component.literal(
                    "§780-point shield that soaks 70% of each hit and recharges"));
            case HYPERDRIVE -> tip.add(Component.literal(
                    "§7Class " + PartType.hyperdriveClass(tier) + " §8- fewer interdictions, "
                            + ShipStats.evadePct(tier) + "% chance to outrun an ambush"));
            case TURRET -> tip.add(Component.literal("§7Auto-fires at hostiles near the crewed ship"));
            case JAMMER -> tip.add(Component.literal("§7Cuts pirate and Imperial encounter odds by 60%"));
            // Shows BASE_CARGO (9), the amount each fitted cargo part adds to cargoCapacity.
            case CARGO -> tip.add(Component.literal("§7+" + ShipStats.BASE_CARGO + " cargo hold slots (two bays)"));
            case ENGINE -> tip.add(Component.literal("§7+" + ShipStats.engineSpeedPct(tier) + "% top speed"));
            case COMPARTMENT -> tip.add(Component.literal("§7Nine hidden slots that customs scans never see"));
        }
        // Shows RANGE (6), the radius the workbench searches for a ship.
        tip.add(Component.literal("§8Fit at a Shipyard Workbench within " + ShipyardWorkbenchBlock.RANGE + " blocks of the ship"));
    }
}
