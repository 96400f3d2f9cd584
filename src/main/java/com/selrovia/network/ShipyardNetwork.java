package com.selrovia.network;

import com.selrovia.client.ShipHud;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class ShipyardNetwork {
    private ShipyardNetwork() {}

    /**
     * The status packet goes to the client only, where the HUD keeps the latest one.
     */
    public static void register(RegisterPayloadHandlersEvent e) {
        e.registrar("1").playToClient(ShipStatusPayload.TYPE, ShipStatusPayload.STREAM_CODEC,
                (msg, ctx) -> ShipHud.update(msg));
    }
}
