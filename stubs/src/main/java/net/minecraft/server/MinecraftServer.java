// Stand-in for Minecraft's server: levels by dimension, one clock, players, commands and the tick.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final long seed;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private final HolderLookup.Provider registries = new HolderLookup.Provider() { };
    private long gameTime;

    /** Starts with an overworld and posts RegisterCommandsEvent. */
    public MinecraftServer(long seed) {
        this.seed = seed;
        getLevel(Level.OVERWORLD);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    /** The level of a dimension, made the first time it is asked for; each is seeded from the server's seed. */
    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.computeIfAbsent(dimension, d -> new ServerLevel(this, d, seed ^ d.location().toString().hashCode()));
    }

    public ServerLevel overworld() { return getLevel(Level.OVERWORLD); }
    public long getGameTime() { return gameTime; }
    public PlayerList getPlayerList() { return playerList; }
    public Commands getCommands() { return commands; }
    public HolderLookup.Provider registryAccess() { return registries; }
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(null); }

    /** One tick: the clock, every entity's tick, the server tick event, then each open menu. */
    public void tick() {
        gameTime++;
        for (ServerLevel level : levels.values().toArray(ServerLevel[]::new)) {
            for (Entity e : level.getAllEntities()) {
                if (e.isRemoved() || e.level() != level) continue;
                e.tickCount++;
                NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(e));
            }
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
        playerList.getPlayers().forEach(ServerPlayer::tickMenu);
    }

    public void tick(int ticks) { for (int i = 0; i < ticks; i++) tick(); }
}
