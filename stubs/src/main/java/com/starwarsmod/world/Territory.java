// Stand-in for starwarsmod's Territory: heat raised against a player.
package com.starwarsmod.world;

import com.starwarsmod.force.ForceData;

import net.minecraft.server.level.ServerPlayer;

public final class Territory {
    private Territory() {}
    public static void addHeat(ServerPlayer p, ForceData data, int heat) { data.heat += heat; }
}
