// Stand-in for NeoForge's PayloadRegistrar: records each payload type with its codec and handler.
package net.neoforged.neoforge.network.registration;

import java.util.Map;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * Unlike NeoForge, this stub records only server-bound play payloads, in the map shared with its
 * event.
 */
public class PayloadRegistrar {
    public record Registration<T extends CustomPacketPayload>(StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) { }

    private final Map<CustomPacketPayload.Type<?>, Registration<?>> serverBound;

    public PayloadRegistrar(Map<CustomPacketPayload.Type<?>, Registration<?>> serverBound) {
        this.serverBound = serverBound;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
        if (serverBound.putIfAbsent(type, new Registration<>(codec, handler)) != null) throw new IllegalStateException("Payload " + type.id() + " registered twice");
        return this;
    }
}
