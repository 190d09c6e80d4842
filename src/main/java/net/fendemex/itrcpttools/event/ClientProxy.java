/*
 * Client-only entry point that watches the two seat keys and tells the server when their held
 * state changes. The constructor hooks onClientTick onto the game event bus. Each tick compares
 * each key's current state with the stored one, and on a change it stores the new state and sends
 * a TIVSeatChangeKeyPacket. The packet carries 1 for switch pressed, 2 for raise pressed or 0 for
 * a release, the same codes PlayerData.setKeyHeld reads. The stored flags also answer PlayerData's
 * client-side queries.
 */
package net.fendemex.itrcpttools.event;

import net.fendemex.itrcpttools.network.TIVSeatChangeKeyPacket;
import net.fendemex.itrcpttools.util.KeyBinds;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

@Mod(value = "itrcpttools", dist = Dist.CLIENT)
public class ClientProxy {
    public ClientProxy(IEventBus modBus) {
        final IEventBus gameBus = NeoForge.EVENT_BUS;
        gameBus.addListener(ClientProxy::onClientTick);
    }
    private static boolean isHoldingSwitchSeatKey = false;
    private static boolean isHoldingRaiseSeatKey = false;
    public static boolean getWasHoldingSwitchSeatKey() {
        return isHoldingSwitchSeatKey;
    }

    public static boolean getWasHoldingRaiseSeatKey() {
        return isHoldingRaiseSeatKey;
    }

    public static void setIsHoldingSwitchSeatKeyAndNotifyServer(boolean isHoldingKey, int key) {
        isHoldingSwitchSeatKey = isHoldingKey;
        Minecraft.getInstance().getConnection().send(new TIVSeatChangeKeyPacket(key));
    }

    public static void setIsHoldingRaiseSeatKeyAndNotifyServer(boolean isHoldingKey, int key) {
        isHoldingRaiseSeatKey = isHoldingKey;
        Minecraft.getInstance().getConnection().send(new TIVSeatChangeKeyPacket(key));
    }

    private static void onClientTick(ClientTickEvent.Post event) {
        final Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            // See if player state has changed:
            boolean switchKeyIsDown = KeyBinds.SWITCH_SEAT_KEY.isDown();
            boolean switchKeyWasDown = ClientProxy.getWasHoldingSwitchSeatKey();
            boolean raiseKeyIsDown = KeyBinds.RAISE_SEAT_KEY.isDown();
            boolean raiseKeyWasDown = ClientProxy.getWasHoldingRaiseSeatKey();
            // and if it has, notify server.
            if (switchKeyWasDown != switchKeyIsDown && switchKeyIsDown) {
                ClientProxy.setIsHoldingSwitchSeatKeyAndNotifyServer(switchKeyIsDown, 1);
            } else if (switchKeyWasDown != switchKeyIsDown && !switchKeyIsDown) {
                ClientProxy.setIsHoldingSwitchSeatKeyAndNotifyServer(switchKeyIsDown,0);
            } else if (raiseKeyWasDown != raiseKeyIsDown && raiseKeyIsDown) {
                ClientProxy.setIsHoldingRaiseSeatKeyAndNotifyServer(raiseKeyIsDown,2);
            } else if (raiseKeyWasDown != raiseKeyIsDown && !raiseKeyIsDown) {
                ClientProxy.setIsHoldingRaiseSeatKeyAndNotifyServer(raiseKeyIsDown,0);
            }
        }
    }

    /**
     * Only the local player's stored state is known here, so any other player on the client reads
     * as not holding the key.
     */
    public static boolean getSeatSwitchKeyIfClientPlayer(Player player) {
        if (player ==  Minecraft.getInstance().player){
            return getWasHoldingSwitchSeatKey();
        }else return false;
    }

    public static boolean getSeatRaiseKeyIfClientPlayer(Player player) {
        if (player == Minecraft.getInstance().player) {
            return getWasHoldingRaiseSeatKey();
        } else return false;
    }
}
