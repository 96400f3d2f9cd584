// Stand-in for Minecraft's Direction: the four horizontal directions, in Minecraft's 2D order.
package net.minecraft.core;

public enum Direction {
    SOUTH, WEST, NORTH, EAST;

    public Direction getOpposite() { return values()[(ordinal() + 2) % 4]; }

    /** The direction a yaw faces: 0 is south, 90 west, 180 north, 270 east. */
    public static Direction fromYRot(double yRot) { return values()[(int) Math.floor(yRot / 90.0 + 0.5) & 3]; }
}
