/*
 * Cancels a storm's pull on a TIV2 vehicle, depending on the local wind speed and whether the
 * vehicle has the deployed effect. A deployed vehicle holds until wind passes the upper threshold.
 * Winds below the lower threshold never pull any TIV2.
 */
package net.fendemex.itrcpttools.mixin;

import dev.protomanly.pmweather.PMWeather;
import dev.protomanly.pmweather.weather.Storm;
import dev.protomanly.pmweather.weather.WeatherHandler;
import dev.protomanly.pmweather.weather.WindEngine;

import net.fendemex.itrcpttools.IntrcptConfig;
import net.mcreator.tiv.entity.TIV2Entity;
import net.mcreator.tiv.init.TornadoInterceptModMobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Storm.class)
public class StormMixin {
    private int tiv2Treshold = IntrcptConfig.tiv2Treshold;
    private int tiv2TresholdUnd = IntrcptConfig.tiv2TresholdUnd;
    /**
     * Shadowed storm level, used so the wind is sampled in the storm's own world.
     */
    @Shadow public Level level;
    public WeatherHandler weatherHandler;
    @Inject(method = "pull (Lnet/minecraft/world/entity/Entity;F)V", at = @At("HEAD"), cancellable = true)
    private void beforePull(Entity entity, float multiplier, CallbackInfo ci) {
        if (entity instanceof TIV2Entity tiv2) {
            double windspeed = WindEngine.getWind(entity.position(), level).length();
            if (windspeed > IntrcptConfig.tiv2Treshold && tiv2.hasEffect(TornadoInterceptModMobEffects.IS_DEPLOYED)) {
                    // With a threshold of 100, wind at 110 gives a 1 in 40 chance of losing
                    // deployment, and wind above 115 always removes it. Either way, the pull then
                    // runs.
                    if (PMWeather.RANDOM.nextInt(40) == 1 || windspeed > (IntrcptConfig.tiv2Treshold * 1.15)) tiv2.removeEffect(TornadoInterceptModMobEffects.IS_DEPLOYED);
                    else ci.cancel();
            } else if (windspeed < IntrcptConfig.tiv2TresholdUnd || (tiv2.hasEffect(TornadoInterceptModMobEffects.IS_DEPLOYED) && windspeed < IntrcptConfig.tiv2Treshold))
                ci.cancel();
        }
    }

}
