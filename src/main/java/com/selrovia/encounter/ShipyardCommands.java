/*
 * Registers the operator-only /shipyard command tree with two subcommands: ambush, which forces an
 * immediate encounter on the calling player through Encounters.force, and ship, which reports the
 * stats of the ship the caller is riding.
 */
package com.selrovia.encounter;

import com.mojang.brigadier.arguments.BoolArgumentType;
import com.selrovia.SelroVia;
import com.selrovia.ship.PartType;
import com.selrovia.ship.ShipLoadout;
import com.selrovia.ship.ShipStats;

import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/** Admin commands. */
@EventBusSubscriber(modid = SelroVia.MOD_ID)
public final class ShipyardCommands {

    private ShipyardCommands() {
    }

    @SubscribeEvent
    public static void register(RegisterCommandsEvent e) {
        // Permission level 2 applies to the whole tree, so the one requires call gates both
        // subcommands.
        e.getDispatcher().register(Commands.literal("shipyard")
                .requires(s -> s.hasPermission(2))
                .then(Commands.literal("ambush")
                        .then(Commands.argument("imperial", BoolArgumentType.bool())
                                .executes(c -> {
                                    // getPlayerOrException throws a command syntax exception when
                                    // the source is not a player, so the command fails from the
                                    // console.
                                    ServerPlayer p = c.getSource().getPlayerOrException();
                                    Encounters.force(p, BoolArgumentType.getBool(c, "imperial"));
                                    // Brigadier takes the return as the result count; 1 signals
                                    // success.
                                    return 1;
                                })))
                .then(Commands.literal("ship").executes(c -> {
                    ServerPlayer p = c.getSource().getPlayerOrException();
                    Entity ship = p.getVehicle();
                    // getVehicle is null when the player rides nothing; unless ShipLoadout accepts
                    // the vehicle, failure is reported with result 0.
                    if (!ShipLoadout.isShip(ship)) {
                        c.getSource().sendFailure(Component.literal("You are not aboard a ship."));
                        return 0;
                    }
                    ShipStats s = ShipLoadout.stats(ship);
                    // The false argument keeps the status line from being broadcast to other
                    // operators.
                    c.getSource().sendSuccess(() -> Component.literal(ShipLoadout.shipName(ship)
                            + ": hull plating " + s.hull() + ", shield " + s.shield()
                            + ", hyperdrive class " + PartType.hyperdriveClass(s.hyperdrive())
                            + ", turret " + s.turret() + ", jammer " + s.jammer()
                            + ", cargo " + s.cargoCapacity() + ", compartment " + s.compartment()), false);
                    return 1;
                })));
    }
}
