// Stand-in for Minecraft's Attributes: the attributes the project changes.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    public static final Attribute MAX_HEALTH = new Attribute("generic.max_health", 20, 1, 1024);
    public static final Attribute ARMOR = new Attribute("generic.armor", 0, 0, 30);
    public static final Attribute MOVEMENT_SPEED = new Attribute("generic.movement_speed", 0.7, 0, 1024);

    private Attributes() {}
}
