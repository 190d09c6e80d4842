/*
 * Records, per player UUID, which of two seat keys is held, and answers that from either logical
 * side. On the client it asks ClientProxy, and on the server it reads these sets.
 */
package net.fendemex.itrcpttools.data;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.fendemex.itrcpttools.event.ClientProxy;
import net.minecraft.world.entity.player.Player;

public class PlayerData {
    private static final Set<UUID> holdingPlayersSeatChange = new HashSet<>();
    private static final Set<UUID> holdingPlayersSeatRaise = new HashSet<>();

    /**
     * The codes exclude each other: 1 puts the player only in the change set, 2 puts them only in
     * the raise set, and any other value, such as 0, removes them from both. For example,
     * setKeyHeld(id, 2) after setKeyHeld(id, 1) leaves only the raise entry.
     */
    public static void setKeyHeld(UUID id, int isKeyHeld) {
        if (isKeyHeld == 1) {
            holdingPlayersSeatChange.add(id);
        } else {
            holdingPlayersSeatChange.remove(id);
        }
        if (isKeyHeld == 2) {
            holdingPlayersSeatRaise.add(id);
        } else {
            holdingPlayersSeatRaise.remove(id);
        }
    }

    public static boolean getHoldingSeatChange(UUID id) {
        return holdingPlayersSeatChange.contains(id);
    }

    public static boolean getHoldingSeatRaise(UUID id) {
        return holdingPlayersSeatRaise.contains(id);
    }

    // Use this method if you don't know what the context will be.
   public static boolean getCommonInteractionHoldingSeatChange(Player player) {
       if (player.level().isClientSide()) {
           return ClientProxy.getSeatSwitchKeyIfClientPlayer(player);
       }
       return getHoldingSeatChange(player.getUUID());
   }

    public static boolean getCommonInteractionHoldingSeatRaise(Player player) {
        if (player.level().isClientSide()) {
            return ClientProxy.getSeatRaiseKeyIfClientPlayer(player);
        }
        return getHoldingSeatRaise(player.getUUID());
    }
}
