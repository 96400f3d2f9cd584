/*
 * Lists the kinds of ship part with the bay each fills, and turns a hyperdrive tier into its class
 * label, a lower class for a higher tier.
 */
package com.selrovia.ship;

public enum PartType {
    HULL("Hull plating"),
    SHIELD("Deflector shields"),
    HYPERDRIVE("Hyperdrive"),
    TURRET("Weapon hardpoint"),
    JAMMER("Sensor suite"),
    CARGO("Cargo bay"),
    COMPARTMENT("Smuggler compartment"),
    ENGINE("Sublight engine");

    /** Name of the bay this part fills. */
    public final String bay;

    PartType(String bay) {
        this.bay = bay;
    }

    public static String hyperdriveClass(int tier) {
        return switch (tier) {
            case 1 -> "3";
            case 2 -> "2";
            case 3 -> "1";
            case 4 -> "0.5";
            // Tier 0, negative tiers and tiers above 4 all give "-".
            default -> "-";
        };
    }
}
