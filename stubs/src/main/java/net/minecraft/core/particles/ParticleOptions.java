// Stand-in for Minecraft's ParticleOptions: a particle kind sent to a level.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
