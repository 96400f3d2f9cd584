// Stand-in for Minecraft's CommandSourceStack: a player or the console running a command.
package net.minecraft.commands;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;

    /** The console when player is null. */
    public CommandSourceStack(ServerPlayer player) { this.player = player; }

    /** The console has every permission. */
    public boolean hasPermission(int level) { return player == null || player.hasPermissions(level); }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    /**
     * broadcastToAdmins is ignored here. In Minecraft, true also shows the message to other
     * operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        if (player != null) player.sendSystemMessage(message.get());
        else System.out.println(message.get().getString());
    }

    public void sendFailure(Component message) {
        if (player != null) player.sendSystemMessage(message);
        else System.out.println("Command failed: " + message.getString());
    }
}
