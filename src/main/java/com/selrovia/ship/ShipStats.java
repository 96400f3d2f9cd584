package com.selrovia.ship;

import net.minecraft.nbt.CompoundTag;

/** Derived, applied ship performance. Persisted in PersistentData "Stats". */
public record ShipStats(
        int hull,                 // part tier, 0 when not fitted
        boolean shield,
        int hyperdrive,           // part tier, 0 when not fitted
        boolean turret,
        boolean jammer,
        int cargoBays,            // each grants 9 slots, capacity = 9 * (1 + bays)
        boolean compartment,
        int engine                // part tier, 0 when not fitted
) {

    /**
     * Returned for unfitted ships and for an empty "Stats" tag.
     */
    public static final ShipStats NONE = new ShipStats(0, false, 0, false, false, 0, false, 0);

    /** Base cargo slots before any cargo bays are fitted. */
    public static final int BASE_CARGO = 9;

    /** Maximum deflector shield strength. */
    public static final float DEFLECTOR_MAX = 80f;

    /**
     * 9 per bay on top of 9 base: 0 bays gives 9, 1 gives 18, 2 gives 27 (equal to
     * ShipLoadout.CARGO_MAX).
     */
    public int cargoCapacity() {
        return BASE_CARGO + BASE_CARGO * cargoBays;
    }

    /** Percent max-health bonus for a hull tier. */
    public static int hullHealthPct(int tier) {
        // Only tiers 1-3 give a bonus. Tier 0 (not fitted) or any other value gives 0.
        return switch (tier) { case 1 -> 15; case 2 -> 35; case 3 -> 60; default -> 0; };
    }

    public static int hullArmor(int tier) {
        return switch (tier) { case 1 -> 3; case 2 -> 6; case 3 -> 10; default -> 0; };
    }

    public static int engineSpeedPct(int tier) {
        return switch (tier) { case 1 -> 15; case 2 -> 30; case 3 -> 50; default -> 0; };
    }

    /**
     * Hyperdrive tables begin at tier 2. Tier 1 and unknown tiers give 0.
     */
    public static int hyperdriveOddsCut(int tier) {
        return switch (tier) { case 2 -> 2; case 3 -> 4; case 4 -> 7; default -> 0; };
    }

    public static int evadePct(int tier) {
        return switch (tier) { case 2 -> 10; case 3 -> 25; case 4 -> 45; default -> 0; };
    }

    public CompoundTag write() {
        CompoundTag c = new CompoundTag();
        c.putInt("Hull", hull);
        c.putBoolean("Shield", shield);
        c.putInt("Hyperdrive", hyperdrive);
        c.putBoolean("Turret", turret);
        c.putBoolean("Jammer", jammer);
        c.putInt("CargoBays", cargoBays);
        c.putBoolean("Compartment", compartment);
        c.putInt("Engine", engine);
        return c;
    }

    public static ShipStats read(CompoundTag c) {
        // An empty tag gives NONE. A non-empty tag with missing keys reads those fields as 0 or
        // false.
        if (c.isEmpty()) return NONE;
        return new ShipStats(
                c.getInt("Hull"), c.getBoolean("Shield"), c.getInt("Hyperdrive"),
                c.getBoolean("Turret"), c.getBoolean("Jammer"), c.getInt("CargoBays"),
                c.getBoolean("Compartment"), c.getInt("Engine"));
    }
}
