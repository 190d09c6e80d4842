/*
 * A network payload carrying one int for whether the seat-change key is held. The codec writes and
 * reads that single int, and handle stores it against the sending player's UUID in PlayerData.
 */
package net.fendemex.itrcpttools.network;

import io.netty.buffer.ByteBuf;

import net.fendemex.itrcpttools.data.PlayerData;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record TIVSeatChangeKeyPacket(int isInteractionKeyHeld)
implements CustomPacketPayload {

    /**
     * The namespace and path together form the payload's identifier, which both sides must share
     * for it to be decoded as this type.
     */
    public static final Type<TIVSeatChangeKeyPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(
                    "itrcpttools",
                    "change_seat_key"
            )
    );

    /**
     * Writes the int field and rebuilds the record through the canonical constructor, so the wire
     * format is just four bytes.
     */
    public static final StreamCodec<ByteBuf, TIVSeatChangeKeyPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT,
            p -> p.isInteractionKeyHeld,
            TIVSeatChangeKeyPacket::new
    );

    public void handle(IPayloadContext context) {
        // enqueueWork runs the store on the main game thread instead of inside the packet handler.
        context.enqueueWork(() ->
        {
            PlayerData.setKeyHeld(context.player().getUUID(), isInteractionKeyHeld);
        });
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
