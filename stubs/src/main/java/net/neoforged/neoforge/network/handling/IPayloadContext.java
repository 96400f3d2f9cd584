// Stand-in for NeoForge's IPayloadContext: the player a payload was received by.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();
}
