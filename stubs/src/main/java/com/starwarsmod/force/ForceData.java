// Stand-in for starwarsmod's ForceData: a player's heat, from which the wanted level follows.
package com.starwarsmod.force;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public class ForceData {
    private static final Map<UUID, ForceData> DATA = new HashMap<>();
    public int heat;

    public static ForceData get(Player p) { return DATA.computeIfAbsent(p.getUUID(), k -> new ForceData()); }

    /** One wanted level per 50 heat, up to 5. */
    public int getWanted() { return Math.min(5, heat / 50); }
}
