// Stand-in for Minecraft's ContainerListener: told after each change of a SimpleContainer.
package net.minecraft.world;

public interface ContainerListener {
    void containerChanged(Container container);
}
