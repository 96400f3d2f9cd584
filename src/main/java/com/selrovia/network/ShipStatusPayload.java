/*
 * Carries a fitted ship's name, hull and shield figures and part flags as a custom packet payload,
 * which ShipEvents.status builds and sends to each player riding the ship. STREAM_CODEC pairs the
 * instance write method with the static read factory. Both must keep the same field order: the
 * name, six floats with the native-shield flag after them, two var-ints, then three booleans.
 */
package com.selrovia.network;

import com.selrovia.SelroVia;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record ShipStatusPayload(String name, float hull, float maxHull,
                                float deflector, float maxDeflector,
                                float nativeShield, float maxNativeShield, boolean nativeShieldUp,
                                int hyperdrive, int plating,
                                boolean turret, boolean jammer, boolean compartment)
        implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<ShipStatusPayload> TYPE =
            new CustomPacketPayload.Type<>(SelroVia.id("ship_status"));

    public static final StreamCodec<FriendlyByteBuf, ShipStatusPayload> STREAM_CODEC =
            StreamCodec.ofMember(ShipStatusPayload::write, ShipStatusPayload::read);

    private void write(FriendlyByteBuf buf) {
        // The 64-character cap must match the one passed to readUtf in read.
        buf.writeUtf(name, 64);
        buf.writeFloat(hull); buf.writeFloat(maxHull);
        buf.writeFloat(deflector); buf.writeFloat(maxDeflector);
        buf.writeFloat(nativeShield); buf.writeFloat(maxNativeShield); buf.writeBoolean(nativeShieldUp);
        buf.writeVarInt(hyperdrive); buf.writeVarInt(plating);
        buf.writeBoolean(turret); buf.writeBoolean(jammer); buf.writeBoolean(compartment);
    }

    private static ShipStatusPayload read(FriendlyByteBuf buf) {
        // Arguments are read in exactly the order write emits them, because Java evaluates
        // arguments left to right; reordering either side silently shifts every later field.
        return new ShipStatusPayload(
                buf.readUtf(64),
                buf.readFloat(), buf.readFloat(),
                buf.readFloat(), buf.readFloat(),
                buf.readFloat(), buf.readFloat(), buf.readBoolean(),
                buf.readVarInt(), buf.readVarInt(),
                buf.readBoolean(), buf.readBoolean(), buf.readBoolean());
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
