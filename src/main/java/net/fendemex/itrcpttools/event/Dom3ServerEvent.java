/*
 * Runs server-side tick logic for a Dominator3Entity and computes the reward for a rider. When the
 * config allows it, a vehicle moving fast enough pushes nearby living mobs with random strength,
 * then hurts or kills them and plays impact sounds. Every 10 game ticks it samples wind above the
 * vehicle and stores the direction and speed on the entity. While the vehicle is undamaged, it may
 * set a lasting damaged flag with mast angles and it tracks the peak wind. playerReward checks the
 * same flag.
 */
package net.fendemex.itrcpttools.event;

import java.util.Random;

import net.fendemex.itrcpttools.IntrcptConfig;
import net.fendemex.itrcpttools.sound.ModSounds;
import net.mcreator.tiv.entity.Dominator3Entity;
import net.mcreator.tiv.entity.TIV2Entity;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Dom3ServerEvent {
    public static void tick(Level world, Dominator3Entity dom)
    {
        if (IntrcptConfig.vehiclesHitMobs) {
            // A zero-size box 1.5 above the feet, inflated by 2, 1.5 and 2, covers a 4-wide volume
            // from the feet up to 3 blocks above them.
            AABB aabb = new AABB(dom.position().x, dom.position().y + 1.5, dom.position().z, dom.position().x, dom.position().y + 1.5, dom.position().z);
            aabb = aabb.inflate(2, 1.5, 2);
            // Horizontal movement since the last tick is divided by 0.05 seconds per tick to give
            // blocks per second, so 0.5 blocks in one tick gives 10.
            Vec3 speed = new Vec3((dom.getX() - dom.xOld) / 0.05, 0, (dom.getZ() - dom.zOld) / 0.05);
            double speed_size = speed.length();
            // Hits need more than 6 blocks per second, which is 0.3 per tick, and happen only on
            // even game ticks.
            if (speed_size > 6 && world.getGameTime() % 2 == 0) {
                for (Entity ent : world.getEntities(null, aabb))
                    if (!(ent instanceof Player) && !(ent instanceof TIV2Entity) && !(ent instanceof Dominator3Entity)) {
                        // Players, both vehicle types, non-living entities and riding entities are
                        // skipped.
                        if (ent instanceof LivingEntity && !ent.isPassenger()) {
                            // tamed pets are left alone
                            if (ent instanceof TamableAnimal tamableAnimal && tamableAnimal.getOwnerUUID() != null) {
                                continue;
                            }
                            Random rnd = new Random();
                            Random rnd2 = new Random();
                            // addVel scales the z push, the lift and the pitch. addVel2 scales the
                            // x push, and above .98 (about 2%) it adds 4 to the lift and picks
                            // CAR_4 on a kill.
                            float addVel = rnd.nextFloat();
                            float addVel2 = rnd2.nextFloat();
                            float addY = 0;
                            if (addVel2 > .98) {
                                addY = 4;
                            }
                            // At speed 12 with addVel 0.5, the lift is 12/60 + 12/30 × 0.5 = 0.4
                            // before addY.
                            ent.addDeltaMovement(speed.multiply(.1 + .1 * addVel2, 0, .1 + .1 * addVel).add(0, speed_size / 60 + speed_size / 30 * addVel + addY, 0));
                            // Above 27 blocks per second the mob is pushed and then killed. CAR_3
                            // plays when addVel2 is in (.94, .98], CAR_4 above that, and CAR_1
                            // otherwise.
                            if (speed_size > 27) {
                                ent.kill();
                                if (addVel2 > .94 && addVel2 <= .98) {
                                    world.playSound(dom, dom.blockPosition(), ModSounds.CAR_3.get(), SoundSource.NEUTRAL, (float) speed_size / 20, (float) (.6 + .5 * addVel));
                                } else if (addVel2 > .98) {
                                    world.playSound(dom, dom.blockPosition(), ModSounds.CAR_4.get(), SoundSource.NEUTRAL, (float) speed_size / 30, (float) (.6 + .4 * addVel));
                                } else {
                                    world.playSound(dom, dom.blockPosition(), ModSounds.CAR_1.get(), SoundSource.NEUTRAL, (float) speed_size / 50, (float) (.4 + .5 * addVel));
                                }
                            } else {
                                world.playSound(dom, dom.blockPosition(), ModSounds.CAR_1.get(), SoundSource.NEUTRAL, (float) speed_size / 50, (float) (.4 + .5 * addVel));
                                // Damage equals the speed, so 10 blocks per second deals 10.
                                ent.hurt(ent.damageSources().flyIntoWall(), (float) speed_size);
                            }
                        }
                    }
            }
        }

        if (world.getGameTime() % 10 == 0) {
            Vec3 posVec = new Vec3(dom.getBlockX(), dom.getBlockY() + 1, dom.getBlockZ());
            Vec3 wind = dev.protomanly.pmweather.weather.WindEngine.getWind(posVec, world);
            double windspeed = wind.length();
            // This gives a heading from 0 to 359. Wind toward +z gives 0, and wind toward +x gives
            // -90, which wraps to 270.
            dom.winddir = Math.floorMod((int) Math.toDegrees(Math.atan2(-wind.x, wind.z)), 360);
            dom.WindSpeed = windspeed;

            if (dom.getEntityData().get(Dominator3Entity.DATA_domDamaged) == 0) {
                // The wind is rotated by the vehicle's yaw so the mast angles are relative to the
                // vehicle.
                wind = wind.yRot((float) Math.toRadians((dom.getYRot())));
                // Since && binds before ||, damage needs anemometerDamage plus either wind above
                // 1.2 × dom3Treshold or a 1-in-30 roll with wind above dom3Treshold - 20.
                if ((new Random().nextInt(30) == 0 && windspeed > (IntrcptConfig.dom3Treshold-20) || windspeed>(IntrcptConfig.dom3Treshold*1.2)) && IntrcptConfig.anemometerDamage) {
                    dom.getEntityData().set(Dominator3Entity.DATA_domDamaged, 1);
                    soundPlayer.damageHitSoundServer(world, dom.blockPosition());

                    // The dominant axis gets ±20 and the other gets its sign × ratio × 20. For
                    // example, x=3 and z=-6 give Xang -20 and Zang 10. A zero x and z give a NaN
                    // ratio, which the int cast turns into 0.
                    double ratio = 0;
                    if (Math.abs(wind.z) > Math.abs(wind.x)) {
                        ratio = Math.abs(wind.x / wind.z);
                        dom.getEntityData().set(Dominator3Entity.DATA_mastXang, (int) Math.signum((float) wind.z) * 20);
                        dom.getEntityData().set(Dominator3Entity.DATA_mastZang, (int) (Math.signum((float) wind.x) * (float) ratio * 20));
                    } else {
                        ratio = Math.abs(wind.z / wind.x);
                        dom.getEntityData().set(Dominator3Entity.DATA_mastXang, (int) (Math.signum((float) wind.z) * (float) ratio * 20));
                        dom.getEntityData().set(Dominator3Entity.DATA_mastZang, (int) Math.signum((float) wind.x) * 20);
                    }


                }

                // Peak wind is truncated to an int, and it still updates on the sample that sets
                // the flag.
                if (windspeed > dom.getEntityData().get(Dominator3Entity.DATA_windMAX)) {
                    dom.getEntityData().set(Dominator3Entity.DATA_windMAX, (int) windspeed);
                }
            }

        }

    }

    /**
     * An undamaged vehicle in wind above dom3Treshold/1.6 grants min(windspeed/40, 10) experience,
     * truncated, so 100 gives 2.
     */
    public static void playerReward(Level world, ServerPlayer player, Dominator3Entity dom) {
        if (dom.getEntityData().get(Dominator3Entity.DATA_domDamaged) == 0) {
            Vec3 posVec = new Vec3(dom.getBlockX(), dom.getBlockY() + 1, dom.getBlockZ());
            Vec3 wind = dev.protomanly.pmweather.weather.WindEngine.getWind(posVec, world);
            double windspeed = wind.length();
            if (windspeed > (IntrcptConfig.dom3Treshold/1.6)) {
                player.giveExperiencePoints((int)Math.min(windspeed/40,10));
            }
        }
    }
}
