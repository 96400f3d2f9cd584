// Stand-in for Minecraft's ServerLevel: a level of a server, where particles are sent.
package net.minecraft.server.level;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed) {
        super(server, dimension, seed);
    }

    public void sendParticles(ParticleOptions type, double x, double y, double z, int count,
                              double dx, double dy, double dz, double speed) {
        particles.add(type);
    }
}
