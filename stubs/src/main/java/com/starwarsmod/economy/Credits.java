// Stand-in for starwarsmod's Credits: each player's balance.
package com.starwarsmod.economy;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class Credits {
    private static final Map<UUID, Integer> BALANCES = new HashMap<>();

    private Credits() {}

    public static void give(ServerPlayer p, int amount, String why) {
        BALANCES.merge(p.getUUID(), amount, Integer::sum);
        p.displayClientMessage(Component.literal("+" + amount + " credits" + (why == null ? "" : " (" + why + ")")), true);
    }

    public static int balance(Player p) { return BALANCES.getOrDefault(p.getUUID(), 0); }

    /** The companion sends the balance and wanted level to the client here; client and server share them in this JVM. */
    public static void sync(ServerPlayer p) {}
}
