// Stand-in for the weather mod's entity tick handler: on the server, strong wind pushes each entity that
// lets it, and a burning entity takes damage from the storm's fire, more the longer it burns.
package dev.protomanly.pmweather.event;

import dev.protomanly.pmweather.interfaces.ConditionallyPulled;
import dev.protomanly.pmweather.weather.WindEngine;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public class GameBusEvents {
    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Post event) {
        Entity entity = event.getEntity();
        if (entity.level().isClientSide()) return;
        Vec3 wind = WindEngine.getWind(entity.position(), entity.level());
        if (!entity.isPassenger() && wind.length() > 40 && (!(entity instanceof ConditionallyPulled pulled) || pulled.shouldPush())) {
            entity.addDeltaMovement(wind.scale(0.0005));
        }
        if (entity.isOnFire()) {
            int damage = entity.getRemainingFireTicks() / 20 + 1;
            damage = Math.min(damage, 4);
            entity.hurt(new DamageSource(DamageTypes.LIGHTNING_BOLT), damage);
        }
    }
}
