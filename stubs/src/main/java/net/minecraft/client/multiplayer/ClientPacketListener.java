// Stand-in for Minecraft's ClientPacketListener: the client's connection, which hands each payload sent
// to the server's side of the wire.
package net.minecraft.client.multiplayer;

import java.util.function.Consumer;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public class ClientPacketListener {
    private final Consumer<CustomPacketPayload> wire;

    public ClientPacketListener(Consumer<CustomPacketPayload> wire) {
        this.wire = wire;
    }

    public void send(CustomPacketPayload payload) {
        wire.accept(payload);
    }
}
