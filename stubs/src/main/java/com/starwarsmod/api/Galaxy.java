// Stand-in for starwarsmod's Galaxy API: per-player records, the era, dogfights and starship interiors.
package com.starwarsmod.api;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.starwarsmod.entity.StarshipEntity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public final class Galaxy {
    private static final Map<UUID, Map<String, Integer>> RECORDS = new HashMap<>();
    private static final Map<Integer, CompoundTag> INTERIORS = new HashMap<>();

    private Galaxy() {}

    public static void record(ServerPlayer p, String key, int amount) {
        RECORDS.computeIfAbsent(p.getUUID(), k -> new HashMap<>()).merge(key, amount, Integer::sum);
    }

    public static int recorded(Player p, String key) {
        return RECORDS.getOrDefault(p.getUUID(), Map.of()).getOrDefault(key, 0);
    }

    /** The era setting (system property starwarsmod.era): imperial, clone_wars or first_order. */
    public static String era() { return System.getProperty("starwarsmod.era", "imperial"); }

    /** Non-empty while a starfighter chases the ship the player rides. */
    public static String dogfightMode(ServerPlayer p) {
        Entity ship = p.getVehicle();
        if (ship == null) return "";
        for (Entity e : p.level().getAllEntities()) {
            if (e instanceof StarshipEntity s && s.isAlive() && s.chaseTarget() == ship) return "dogfight";
        }
        return "";
    }

    public static int interiorSlot(Entity ship) { return ship instanceof StarshipEntity s ? s.interiorSlot() : 0; }

    public static int newInterior() {
        INTERIORS.put(INTERIORS.size() + 1, new CompoundTag());
        return INTERIORS.size();
    }

    public static CompoundTag interiorData(MinecraftServer server, int slot) { return INTERIORS.get(slot); }

    /** The companion saves its interiors here; the stand-in keeps them in memory, so there is nothing to write. */
    public static void interiorChanged(MinecraftServer server) {}
}
