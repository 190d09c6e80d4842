/*
 * Connects the vehicle entities to their server logic through game events. After each entity tick
 * on the server, TIV2Entity and Dominator3Entity go to their tick handlers. Every 10 game ticks,
 * riding players are rewarded through playerReward. Sneaking main-hand clicks can remove vehicles
 * that carry no player, and incoming damage is filtered to shield vehicles and their riders. A
 * separate subscriber registers the handler for the seat-change packet.
 */
package net.fendemex.itrcpttools.event;

import net.fendemex.itrcpttools.IntrcptConfig;
import net.fendemex.itrcpttools.network.TIVSeatChangeKeyPacket;
import net.mcreator.tiv.entity.Dominator3Entity;
import net.mcreator.tiv.entity.TIV2Entity;
import net.mcreator.tiv.init.TornadoInterceptModSounds;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ServerEvents {

    @EventBusSubscriber(modid = "itrcpttools")
    public static class ServerGameEvents {


        @SubscribeEvent
        public static void onPlayerClicked(PlayerInteractEvent.EntityInteract event) {
            // Removal needs the config flag and runs only on the server side.
            if (IntrcptConfig.vehiclesRemoveCLick && !event.getLevel().isClientSide) {
                // The clicker must be sneaking, must not ride that vehicle, and the vehicle's
                // first passenger must not be a player. The main-hand check limits removal to one
                // of the per-hand interaction events.
                if (event.getTarget() instanceof TIV2Entity vehicle && (event.getEntity().isShiftKeyDown() && !event.getEntity().isPassengerOfSameVehicle(vehicle) && !(event.getTarget().getFirstPassenger() instanceof Player) && event.getHand().equals(InteractionHand.MAIN_HAND))) {
                    Level world = event.getLevel();
                    world.playSound(null, vehicle.blockPosition(), TornadoInterceptModSounds.TIV2DEATH.get(), SoundSource.NEUTRAL);
                    vehicle.kill();
                }
                // The Dominator3 follows the same rule and reuses the TIV2 death sound.
                if (event.getTarget() instanceof Dominator3Entity vehicle && (event.getEntity().isShiftKeyDown() && !event.getEntity().isPassengerOfSameVehicle(vehicle) && !(event.getTarget().getFirstPassenger() instanceof Player) && event.getHand().equals(InteractionHand.MAIN_HAND))) {
                    Level world = event.getLevel();
                    world.playSound(null, vehicle.blockPosition(), TornadoInterceptModSounds.TIV2DEATH.get(), SoundSource.NEUTRAL);
                    vehicle.kill();
                }
            }

        }

        @SubscribeEvent
        public static void onEntityTick(EntityTickEvent.Post event)
        {
            Entity entity = event.getEntity();
            Level world = entity.level();

            if (entity != null) {
                // Client-side ticks are ignored, so the vehicle logic runs only where entity data
                // is authoritative.
                if (entity instanceof TIV2Entity tiv && !world.isClientSide) { TIV2ServerEvent.tick(world, tiv); }
                if (entity instanceof Dominator3Entity dom && !world.isClientSide) { Dom3ServerEvent.tick(world, dom); }
            }
            // ServerPlayer exists only on the server. Global game time puts every rider's reward
            // on the same tick, once per 10 ticks.
            if (entity instanceof ServerPlayer player && (player!=null && world.getGameTime() % 10 == 0)) {
                Entity vehicle = player.getVehicle();
                if (vehicle instanceof TIV2Entity tiv) { TIV2ServerEvent.playerReward(world, player, tiv);}
                if (vehicle instanceof Dominator3Entity dom) { Dom3ServerEvent.playerReward(world, player, dom);}
            }
        }

        @SubscribeEvent
        public static void onDamageEvent(LivingIncomingDamageEvent event)
        {
            LivingEntity entity = event.getEntity();
            if (entity instanceof TIV2Entity || entity instanceof Dominator3Entity)
            {
                // Mob-attack damage to a vehicle is cancelled unless the source is also tagged as
                // a player attack.
                if(event.getSource().is(DamageTypes.MOB_ATTACK)&&!event.getSource().is(DamageTypes.PLAYER_ATTACK))
                {
                    event.setCanceled(true);
                }
            }
            if (entity instanceof Player player )
            {
                // A rider of either vehicle takes no burning, fire-block, mob-attack or explosion
                // damage. Their fire is also put out so it does not remain active after the damage
                // is cancelled.
                if(event.getSource().is(DamageTypes.ON_FIRE)||event.getSource().is(DamageTypes.MOB_ATTACK)||event.getSource().is(DamageTypes.IN_FIRE)||event.getSource().is(DamageTypes.EXPLOSION))
                {
                    Entity vehicle = player.getVehicle();
                    if (vehicle instanceof TIV2Entity|| vehicle instanceof Dominator3Entity)
                    {
                        player.extinguishFire();
                        player.clearFire();
                        event.setCanceled(true);
                    }
                }
            }
        }
    }

    /**
     * This subscriber is bound to the dedicated-server distribution. The seat-change payload is
     * accepted only in the client-to-server direction and handles itself.
     */
    @EventBusSubscriber(modid = "itrcpttools", value = Dist.DEDICATED_SERVER)
    public static class ServerModbusEvents {
        @SubscribeEvent
        public static void register(final RegisterPayloadHandlersEvent event) {
            final PayloadRegistrar registrar = event.registrar("itrcpttools");

            registrar.playToServer(
                    TIVSeatChangeKeyPacket.TYPE,
                    TIVSeatChangeKeyPacket.STREAM_CODEC,
                    (payload, context) -> {
                        payload.handle(context);
                    }
            );
        }
    }
}
