/*
 * Cuts short PMWeather's onEntityTick for players riding a TIV2Entity. The handler is injected
 * just after the method's Math.min(int,int) call; for such a player it cancels the rest of the
 * method and puts out the player's fire.
 */
package net.fendemex.itrcpttools.mixin;

import com.llamalad7.mixinextras.sugar.Local;

import dev.protomanly.pmweather.event.GameBusEvents;

import net.fendemex.itrcpttools.IntrcptConfig;
import net.mcreator.tiv.entity.TIV2Entity;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.LocalCapture;

@Mixin(GameBusEvents.class)
public class GameBusEventsMixin {
    /**
     * Copied from IntrcptConfig once when the class loads, so later config changes are not seen
     * here.
     */
    private static int tiv2Treshold = IntrcptConfig.tiv2Treshold;
    private static int tiv2TresholdUnd = IntrcptConfig.tiv2TresholdUnd;


    /**
     * CAPTURE_FAILHARD stops the game at load if the entity and damage locals cannot be matched,
     * instead of silently skipping the injection.
     */
    @Inject(method = "onEntityTick", at = @At(value = "INVOKE", target = "Ljava/lang/Math;min(II)I", shift = At.Shift.AFTER), cancellable = true, remap = false, locals = LocalCapture.CAPTURE_FAILHARD)
    private static void fireDamage(EntityTickEvent.Post event, CallbackInfo ci, @Local(name="entity") Entity entity, @Local(name="damage") int damage) {

        if (entity instanceof Player player) {
            Entity vehicle = player.getVehicle();
            if (vehicle instanceof TIV2Entity) {
                ci.cancel();
                player.extinguishFire();
                player.clearFire();
            }
        }
    }

}
