// Stand-in for Minecraft's DeltaTracker: the partial tick handed to HUD layers.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ONE = new DeltaTracker() { };
}
