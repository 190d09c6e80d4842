package net.fendemex.itrcpttools;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import host.Host;
import net.fendemex.itrcpttools.data.PlayerData;
import net.fendemex.itrcpttools.network.TIVSeatChangeKeyPacket;
import net.mcreator.tiv.entity.TIV2Entity;
import net.mcreator.tiv.init.TornadoInterceptModEntities;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.Test;

/**
 * Boots a dedicated server with no client and checks that only the common mod entry loads and only
 * the seat-change payload is registered. It then checks that a seat key packet from a riding
 * player reaches the server and switches the TIV2 driver seat.
 */
class DedicatedServerTest {
    @Test
    void aClientsSeatKeyReachesTheDedicatedServer() throws Exception {
        // A client-only payload registration as well would have stopped the boot: registered twice.
        Host host = Host.boot(Dist.DEDICATED_SERVER, Files.createTempDirectory("server"));
        assertNull(host.minecraft);
        assertEquals(List.of(IntrcptTools.class), host.mods.stream().map(Object::getClass).toList());
        assertEquals(Set.of(TIVSeatChangeKeyPacket.TYPE), host.payloads.keySet());

        TIV2Entity tiv = host.spawn(new TIV2Entity(TornadoInterceptModEntities.TIV_2, host.serverLevel), 0, 64, 0);
        ServerPlayer player = host.addPlayer(0, 64, 3);
        host.rightClick(player, tiv);
        host.receive(player, new TIVSeatChangeKeyPacket(1));
        // The packet's work is deferred: right after it is received the holding flag is still
        // false, and only after a tick is the flag set and the seat switched.
        assertFalse(PlayerData.getHoldingSeatChange(player.getUUID()));
        host.tick();
        assertTrue(PlayerData.getHoldingSeatChange(player.getUUID()));
        assertTrue(tiv.getEntityData().get(TIV2Entity.DATA_isDriverSeatSwitched));
    }
}
