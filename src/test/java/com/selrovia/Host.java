package com.selrovia;

import com.selrovia.ship.ShipLoadout;
import com.selrovia.ship.ShipyardMenu;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModLoader;

/** Loads the mod as the host does (once per test JVM), starts a server and joins the client as an operator. */
public final class Host {
    public final MinecraftServer server;
    public final ServerLevel level;
    public final ServerPlayer player;

    public Host(long seed, Class<?>... companions) throws Exception {
        Class<?>[] mods = new Class<?>[companions.length + 1];
        System.arraycopy(companions, 0, mods, 0, companions.length);
        mods[companions.length] = SelroVia.class;
        ModLoader.load(true, mods);
        server = new MinecraftServer(seed);
        level = server.overworld();
        player = join("Rey");
        player.permissionLevel = 2;
        Minecraft.getInstance().join(player);
    }

    public ServerPlayer join(String name) {
        ServerPlayer p = new ServerPlayer(server, level, name);
        p.setPos(0, 64, 0);
        server.getPlayerList().placeNewPlayer(p);
        return p;
    }

    /** Shift-clicks each stack into the ship through the fitting menu, as a player would: parts to their bays, the rest to cargo. */
    public void fit(Entity ship, ItemStack... stacks) {
        ServerPlayer mechanic = join("Mechanic");
        ShipyardMenu.open(mechanic, ship);
        for (ItemStack s : stacks) {
            mechanic.getInventory().items.set(9, s);
            mechanic.containerMenu.clicked(ShipLoadout.SIZE, 0, ClickType.QUICK_MOVE, mechanic);
        }
        mechanic.closeContainer();
        mechanic.remove(Entity.RemovalReason.DISCARDED);
    }

    public <T extends Entity> T spawn(EntityType<T> type, double x, double z) {
        T e = type.create(level);
        e.setPos(x, 64, z);
        level.addFreshEntity(e);
        return e;
    }
}
