/*
 * Runs server-side tick logic for a TIV2Entity and computes the reward for a rider, in the same
 * shape as the Dominator3 logic with different numbers. When the config allows it, a fast-moving
 * vehicle pushes, hurts or kills nearby living mobs with random strength and impact sounds. Every
 * 10 game ticks it samples wind above the vehicle and stores the heading and speed. While the
 * vehicle is undamaged, a 1-in-100 roll or very strong wind sets a lasting damaged flag with ±10
 * mast angles, and the peak wind is tracked. playerReward pays out only while that flag is clear.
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

public class TIV2ServerEvent {
    public static void tick(Level world, TIV2Entity tiv)
    {
        if (IntrcptConfig.vehiclesHitMobs) {
            // A point 1.5 above the feet, inflated by 2, 1.5 and 2, gives a 4-wide, 3-tall box
            // starting at the feet.
            AABB aabb = new AABB(tiv.position().x, tiv.position().y + 1.5, tiv.position().z, tiv.position().x, tiv.position().y + 1.5, tiv.position().z);
            aabb = aabb.inflate(2, 1.5, 2);
            // Movement per tick divided by 0.05 seconds gives horizontal blocks per second, so 0.4
            // blocks in one tick gives 8.
            Vec3 speed = new Vec3((tiv.getX() - tiv.xOld) / 0.05, 0, (tiv.getZ() - tiv.zOld) / 0.05);
            double speed_size = speed.length();
            // Mobs are hit only above 6 blocks per second and on even game ticks.
            if (speed_size > 6 && world.getGameTime() % 2 == 0) {
                for (Entity ent : world.getEntities(null, aabb))
                    if (!(ent instanceof Player) && !(ent instanceof TIV2Entity) && !(ent instanceof Dominator3Entity)) {
                        // Only living entities that are not riding anything are hit, after players
                        // and vehicles are excluded.
                        if (ent instanceof LivingEntity && !ent.isPassenger()) {

                            // tamed pets are left alone
                            if (ent instanceof TamableAnimal tamableAnimal && tamableAnimal.getOwnerUUID() != null) {
                                continue;
                            }

                            Random rnd = new Random();
                            Random rnd2 = new Random();
                            // Both rolls fall in [0, 1). addVel2 above .98 adds 4 to the lift and
                            // selects CAR_4 on a kill.
                            float addVel = rnd.nextFloat();
                            float addVel2 = rnd2.nextFloat();
                            float addY = 0;
                            if (addVel2 > .98) {
                                addY = 4;
                            }
                            // The x and z push are each 10–20% of the velocity. At speed 18 with
                            // addVel 0, the lift is 18/60 = 0.3.
                            ent.addDeltaMovement(speed.multiply(.1 + .1 * addVel2, 0, .1 + .1 * addVel).add(0, speed_size / 60 + speed_size / 30 * addVel + addY, 0));

                            // Above 27 blocks per second the mob dies after the push. The sound is
                            // CAR_3 for addVel2 in (.94, .98], CAR_4 above that, and CAR_1
                            // otherwise.
                            if (speed_size > 27) {
                                ent.kill();
                                if (addVel2 > .94 && addVel2 <= .98) {
                                    world.playSound(tiv, tiv.blockPosition(), ModSounds.CAR_3.get(), SoundSource.NEUTRAL, (float) speed_size / 20, (float) (.6 + .5 * addVel));
                                } else if (addVel2 > .98) {
                                    world.playSound(tiv, tiv.blockPosition(), ModSounds.CAR_4.get(), SoundSource.NEUTRAL, (float) speed_size / 30, (float) (.6 + .4 * addVel));
                                } else {
                                    world.playSound(tiv, tiv.blockPosition(), ModSounds.CAR_1.get(), SoundSource.NEUTRAL, (float) speed_size / 50, (float) (.4 + .5 * addVel));
                                }

                            } else {
                                world.playSound(tiv, tiv.blockPosition(), ModSounds.CAR_1.get(), SoundSource.NEUTRAL, (float) speed_size / 50, (float) (.4 + .5 * addVel));
                                // Slower impacts deal damage equal to the speed, so 8 blocks per
                                // second deals 8.
                                ent.hurt(ent.damageSources().flyIntoWall(), (float) speed_size);
                            }
                        }
                    }
            }
        }

        if (world.getGameTime() % 10 == 0) {
            Vec3 posVec = new Vec3(tiv.getBlockX(), tiv.getBlockY()+1, tiv.getBlockZ());
            Vec3 wind = dev.protomanly.pmweather.weather.WindEngine.getWind(posVec,world);
            double windspeed = wind.length();
            // Wind toward +z gives a heading of 0, and wind toward +x gives -90, which wraps to
            // 270.
            tiv.winddir = Math.floorMod((int)Math.toDegrees(Math.atan2(-wind.x,wind.z)),360);
            tiv.WindSpeed = windspeed;
            if (tiv.getEntityData().get(TIV2Entity.DATA_tivDamaged)==0) {
                // The wind is moved into the vehicle's frame by its yaw so the mast angles follow
                // the vehicle's heading.
                wind = wind.yRot((float) Math.toRadians((tiv.getYRot())));
                // Damage needs anemometerDamage plus either wind above 1.2 × tiv2Treshold or a
                // 1-in-100 roll with wind above tiv2Treshold - 20.
                if ((new Random().nextInt(100) == 0 && windspeed > (IntrcptConfig.tiv2Treshold-20) || windspeed>(IntrcptConfig.tiv2Treshold*1.2)) && IntrcptConfig.anemometerDamage) {
                    // Nothing here clears the flag, so later samples skip the damage roll and peak
                    // tracking.
                    tiv.getEntityData().set(TIV2Entity.DATA_tivDamaged, 1);
                    soundPlayer.damageHitSoundServer(world, tiv.blockPosition());

                    double ratio = 0;
                    // The dominant axis gets ±10 and the other gets its sign × ratio × 10. For
                    // example, x=4 and z=2 give Xang 5 and Zang 10. A zero x and z give a NaN
                    // ratio, which casts to 0.
                    if (Math.abs(wind.z) > Math.abs(wind.x)) {
                        ratio = Math.abs(wind.x / wind.z);
                        tiv.getEntityData().set(TIV2Entity.DATA_mastXang, (int) Math.signum((float) wind.z) * 10);
                        tiv.getEntityData().set(TIV2Entity.DATA_mastZang, (int) (Math.signum((float) wind.x) * (float) ratio * 10));
                    } else {
                        ratio = Math.abs(wind.z / wind.x);
                        tiv.getEntityData().set(TIV2Entity.DATA_mastXang, (int) (Math.signum((float) wind.z) * (float) ratio * 10));
                        tiv.getEntityData().set(TIV2Entity.DATA_mastZang, (int) Math.signum((float) wind.x) * 10);
                    }
                }

                // The peak is stored as a truncated int, and it also updates on the sample that
                // sets the damage flag.
                if (windspeed>tiv.getEntityData().get(TIV2Entity.DATA_windMAX)) {
                    tiv.getEntityData().set(TIV2Entity.DATA_windMAX, (int)windspeed);
                }
            }
        }
    }

    /**
     * An undamaged vehicle in wind above tiv2Treshold/2 grants min(windspeed/40, 10) experience,
     * truncated, so wind under 40 gives 0.
     */
    public static void playerReward(Level world, ServerPlayer player, TIV2Entity tiv) {
        if (tiv.getEntityData().get(TIV2Entity.DATA_tivDamaged) == 0) {
            Vec3 posVec = new Vec3(tiv.getBlockX(), tiv.getBlockY() + 1, tiv.getBlockZ());
            Vec3 wind = dev.protomanly.pmweather.weather.WindEngine.getWind(posVec, world);
            double windspeed = wind.length();
            if (windspeed > (IntrcptConfig.tiv2Treshold/2.0)) {
                player.giveExperiencePoints((int)Math.min(windspeed/40,10));
            }
        }
    }
}
