// Stand-in for Minecraft's Items: the vanilla items the project uses.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    /**
     * Plain Item here; Minecraft's air is an AirItem.
     */
    public static final Item AIR = register("air");
    public static final Item EMERALD = register("emerald");

    private Items() {}

    private static Item register(String name) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath("minecraft", name), new Item(new Item.Properties()));
    }
}
