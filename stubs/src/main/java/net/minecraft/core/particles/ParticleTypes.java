// Stand-in for Minecraft's ParticleTypes: the particle kinds the project sends.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleOptions ELECTRIC_SPARK = new ParticleOptions() { };

    private ParticleTypes() {}
}
