// Stand-in for NeoForge's RegisterPayloadHandlersEvent: mods register the payloads they send and handle.
package net.neoforged.neoforge.network.event;

import java.util.Map;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class RegisterPayloadHandlersEvent extends Event implements IModBusEvent {
    private final Map<CustomPacketPayload.Type<?>, PayloadRegistrar.Registration<?>> serverBound;

    public RegisterPayloadHandlersEvent(Map<CustomPacketPayload.Type<?>, PayloadRegistrar.Registration<?>> serverBound) {
        this.serverBound = serverBound;
    }

    /**
     * This stub ignores the version, which NeoForge uses to check that both sides' payloads match.
     */
    public PayloadRegistrar registrar(String version) {
        return new PayloadRegistrar(serverBound);
    }
}
