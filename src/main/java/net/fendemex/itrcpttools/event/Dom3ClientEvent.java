/*
 * Runs once per client tick for a Dominator3Entity and drives its visual state from local wind,
 * driver inputs and nearby weather. The tick method first finds the relative wind and a separate
 * tilt wind. It turns the tilt wind into a roll target that depends on the two deployment flags,
 * adds steering roll and pitch targets read from the entity's persistent data, and eases the
 * stored smoothed angles toward those targets. It then swings vaneAngle toward the relative wind
 * direction and advances a spin angle at a rate that follows the wind speed. The remaining steps
 * only play local sounds and add particles: debris hits near moving blocks, sparks and hit sounds
 * near strong supercells, and hail. All state is written back into fields of the passed entity, so
 * values carry over from one call to the next.
 */
package net.fendemex.itrcpttools.event;

import dev.protomanly.pmweather.PMWeather;
import dev.protomanly.pmweather.entity.MovingBlock;
import dev.protomanly.pmweather.event.GameBusClientEvents;
import dev.protomanly.pmweather.weather.Storm;
import dev.protomanly.pmweather.weather.WeatherHandler;
import dev.protomanly.pmweather.weather.WeatherHandlerClient;
import dev.protomanly.pmweather.weather.WindEngine;
import dev.protomanly.pmweather.weather.storms.StormTypes;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.fendemex.itrcpttools.IntrcptConfig;
import net.fendemex.itrcpttools.sound.ModSounds;
import net.fendemex.itrcpttools.util.DeploymentCheck;
import net.fendemex.itrcpttools.util.IntrcptClientConfig;
import net.mcreator.tiv.entity.Dominator3Entity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Holds no state of its own; everything tick updates lives on the entity passed to it.
 */
public class Dom3ClientEvent {

	/**
	 * Expects one call per tick: the speed estimate divides one tick's movement by 0.05 seconds,
	 * and each easing step below moves a fixed fraction per call.
	 */
	public static void tick(Level level, Dominator3Entity dominator3Entity) {
        Vec3 posVec = dominator3Entity.position();
        // Wind is sampled one block above the entity's position.
        Vec3 wind = WindEngine.getWind(posVec.add(0, 1, 0), level);
        // Horizontal speed from last tick's movement: blocks per tick divided by 0.05 s gives
        // blocks per second, and 2.23694 converts metres per second to miles per hour, so 0.2
        // blocks in one tick gives 4 × 2.23694 ≈ 8.9. Y is left out, so climbing adds nothing.
        Vec3 speed = new Vec3(((dominator3Entity.getX() - dominator3Entity.xOld) / 0.05) * 2.23694, 0,
                ((dominator3Entity.getZ() - dominator3Entity.zOld) / 0.05) * 2.23694);
            // Tilt direction and speed come from the raw wind, before the entity's own motion is
            // removed, so moving alone does not tip the body. atan2(-x, z) in degrees is
            // floor-modded into 0..359; wind along +z gives 0.
            double tiltWindDirection = Math.floorMod((int) Math.toDegrees(Math.atan2(-wind.x, wind.z)), 360);
            double tiltWindSpeed = wind.length();
            // From here wind is relative to the moving entity, and winddir, windspeed, the vane
            // and the spin all use this relative value.
            wind = wind.subtract(speed);
            dominator3Entity.winddir = Math.floorMod((int) Math.toDegrees(Math.atan2(-wind.x, wind.z)), 360);
            // Scales the tilt speed into 0.9..1.2: the absolute cosine between the yBodyRot - 90
            // axis and the relative wind direction is 1 when they line up (×1.2) and 0 at 90°
            // (×0.9).
            tiltWindSpeed *= (Math.abs(Math.cos(Math.toRadians((dominator3Entity.yBodyRot - 90) - dominator3Entity.winddir))) * 0.3) + 0.9; //speed magnitude based on direction
            double windspeed = wind.length();
            dominator3Entity.WindSpeed = windspeed;
            // A NaN length falls back to 1 so the factors below stay finite.
            if (Double.isNaN(windspeed))
                windspeed = 1;
            // In both undeployed states, lean is measured from this configured limit.
            double wspeedLimit = IntrcptConfig.dom3TresholdUnd;
            float targetAngle = 0;
            float targetAngleFB = 0;
            // Subtracted from every computed threshold, so lean starts 35 below the scaled config
            // value.
            double deltaWs = 35;
            // The deployed roll target's excess is clamped to at most 11 (max + 1) and the
            // undeployed one to 5. Steering roll is capped at 5 - 2 = 3, and the stored roll is
            // clamped to ±10 later.
            float domDeployedMaxAngle = 10, domUnDeployedMaxAngle = 5;

            // Three roll cases: Deployed set; Deployed clear but Deployed2 set; both clear, where
            // lean is just tilt speed minus wspeedLimit, capped at 5, with no canWindAffect check.
            // Each case multiplies an excess speed by the cosine between the yBodyRot - 90 axis
            // and the tilt direction, so opposite winds lean opposite ways and wind at 90° to that
            // axis gives none.
            if (dominator3Entity.getEntityData().get(Dominator3Entity.DATA_Deployed)) {
                // Sample points 2.5 blocks one way and 2.3 the other along the yBodyRot - 90 axis.
                // These two points and the centre each get their own threshold.
                Vec3 pos_tiv_back = posVec.add(2.5 * Math.cos(Math.toRadians(dominator3Entity.yBodyRot - 90)), 0, 2.5 * Math.sin(Math.toRadians(dominator3Entity.yBodyRot - 90)));
                Vec3 pos_tiv_front = posVec.add(-2.3 * Math.cos(Math.toRadians(dominator3Entity.yBodyRot - 90)), 0, -2.3 * Math.sin(Math.toRadians(dominator3Entity.yBodyRot - 90)));
                // Each threshold is dom3Treshold × canWindAffect at that point × 1.15 − 35. A
                // threshold of 200 with a factor of 1 gives 195.
                double ws1 = ((IntrcptConfig.dom3Treshold * DeploymentCheck.canWindAffect(pos_tiv_front, level)) * 1.15) - deltaWs;
                double ws2 = ((IntrcptConfig.dom3Treshold * DeploymentCheck.canWindAffect(pos_tiv_back, level)) * 1.15) - deltaWs;
                double ws3 = ((IntrcptConfig.dom3Treshold * DeploymentCheck.canWindAffect(posVec, level)) * 1.15) - deltaWs;
                // The first test uses only the threshold minus 35. With the numbers above, a tilt
                // speed of 170 passes it, yet clamp(170 − 195, 0, 11) still yields 0; 200 gives an
                // excess of 5 and 210 is capped at 11. The excess is taken over the lowest of the
                // three thresholds.
                if (tiltWindSpeed > IntrcptConfig.dom3Treshold - deltaWs || tiltWindSpeed > ws1 || tiltWindSpeed > ws2 || tiltWindSpeed > ws3)
                    targetAngle = (float) (Math.cos(Math.toRadians((dominator3Entity.yBodyRot - 90) - tiltWindDirection)) * Math.clamp(tiltWindSpeed - Math.min(ws1, Math.min(ws2, ws3)), 0, domDeployedMaxAngle + 1.f));


            } else if (!dominator3Entity.getEntityData().get(Dominator3Entity.DATA_Deployed) && dominator3Entity.getEntityData().get(Dominator3Entity.DATA_Deployed2)) {                 //from here onwards UnDeployed
                // The transition state uses one combined threshold: the three canWindAffect
                // factors are multiplied together, then scaled by 0.7 and reduced by 35.
                Vec3 pos_tiv_back = posVec.add(2.5 * Math.cos(Math.toRadians(dominator3Entity.yBodyRot - 90)), 0, 2.5 * Math.sin(Math.toRadians(dominator3Entity.yBodyRot - 90)));
                Vec3 pos_tiv_front = posVec.add(-2.3 * Math.cos(Math.toRadians(dominator3Entity.yBodyRot - 90)), 0, -2.3 * Math.sin(Math.toRadians(dominator3Entity.yBodyRot - 90)));
                double ws1 = (IntrcptConfig.dom3Treshold * DeploymentCheck.canWindAffect(pos_tiv_front, level) * DeploymentCheck.canWindAffect(pos_tiv_back, level) * DeploymentCheck.canWindAffect(posVec, level)) * 0.7 - deltaWs;
                // Lean starts above whichever is larger, ws1 or wspeedLimit. If wspeedLimit is 120
                // and larger, a tilt speed of 123 gives an excess of 3 before the cosine.
                if (tiltWindSpeed > Math.max(wspeedLimit, ws1))
                    targetAngle = (float) (Math.cos(Math.toRadians((dominator3Entity.yBodyRot - 90) - tiltWindDirection)) * Math.clamp(tiltWindSpeed - Math.max(ws1, wspeedLimit), 0, domUnDeployedMaxAngle));


            } else if (tiltWindSpeed > wspeedLimit && !dominator3Entity.getEntityData().get(Dominator3Entity.DATA_Deployed2))
                targetAngle = (float) (Math.cos(Math.toRadians((dominator3Entity.yBodyRot - 90) - tiltWindDirection)) * Math.min(domUnDeployedMaxAngle, tiltWindSpeed - wspeedLimit));
            else
                targetAngle = 0;
            // Steering roll parts: left is negative and right positive. Both stay 0 when not
            // turning, which lets the overshoot below take effect.
            float leftAngle = 0;
            float rightAngle = 0;
            // Steering and pitch only apply while |DriveSpeed| exceeds 0.01.
            if ((dominator3Entity.getPersistentData().getDouble("DriveSpeed") > 0.01) || (dominator3Entity.getPersistentData().getDouble("DriveSpeed") < -0.01)) { 
                if (dominator3Entity.getPersistentData().getBoolean("TurnLeft")) { 
                    // Magnitude is |100 × DriveSpeed| capped at 3, so DriveSpeed 0.02 gives 2 and
                    // 0.05 gives 3. Turning left also arms a +5 overshoot and clears the right
                    // one.
                    leftAngle = -(float) Math.min(domUnDeployedMaxAngle - 2, Math.abs(500 * dominator3Entity.getPersistentData().getDouble("DriveSpeed") / 5));
                    dominator3Entity.leftAngleOver = 5;
                    dominator3Entity.rightAngleOver = 0;
                } if (dominator3Entity.getPersistentData().getBoolean("TurnRight")) {
                    // Mirrors the left case. If both flags are set, this block runs last, so the
                    // two angles cancel and only the −5 right overshoot stays armed.
                    rightAngle = (float) Math.min(domUnDeployedMaxAngle - 2, Math.abs(500 * dominator3Entity.getPersistentData().getDouble("DriveSpeed") / 5));
                    dominator3Entity.rightAngleOver = -5;
                    dominator3Entity.leftAngleOver = 0;
                }
                // The pitch target is built from ±2 steps that can stack: forward drive below 0.7
                // gives −2, and handbrake gives +2 at positive DriveSpeed and −2 at negative.
                // Reverse drive above −0.12 gives +2.
                if (dominator3Entity.getPersistentData().getBoolean("DriveForward") && dominator3Entity.getPersistentData().getDouble("DriveSpeed") < 0.7) {
                    targetAngleFB = targetAngleFB - 2;
                } if (dominator3Entity.getPersistentData().getBoolean("handbrake") && dominator3Entity.getPersistentData().getDouble("DriveSpeed") > 0.01) {
                    targetAngleFB = targetAngleFB + 2;
                } if (dominator3Entity.getPersistentData().getBoolean("handbrake") && dominator3Entity.getPersistentData().getDouble("DriveSpeed") < -0.01) {
                    targetAngleFB = targetAngleFB - 2;
                } if (dominator3Entity.getPersistentData().getBoolean("DriveBackwards") && dominator3Entity.getPersistentData().getDouble("DriveSpeed") > -0.12) {
                    targetAngleFB = targetAngleFB + 2;
                }

            }

            // Overshoot is added only when neither turn angle is active. After a left turn ends
            // the target gains +5, so the body swings past level; after a right turn it gains −5.
            targetAngle += rightAngle + leftAngle;
            if (rightAngle == 0 && leftAngle == 0) {
                targetAngle += dominator3Entity.rightAngleOver + dominator3Entity.leftAngleOver;
            }

            // An overshoot clears once the roll comes within 3 of it: left (5) clears when roll
            // exceeds 2, right (−5) when roll drops below −2. It was already added to this tick's
            // target, so the clear takes effect next tick.
            if (dominator3Entity.smoothRollAngle > dominator3Entity.leftAngleOver - 3) {
                dominator3Entity.leftAngleOver = 0;
            }
            if (dominator3Entity.smoothRollAngle < dominator3Entity.rightAngleOver + 3) {
                dominator3Entity.rightAngleOver = 0;
            }

            // Clamped before easing. A step toward a target beyond these bounds can still carry
            // the value past them, e.g. roll 10 toward 11 becomes 10.2.
            dominator3Entity.smoothRollAngle = Math.clamp(dominator3Entity.smoothRollAngle, -domDeployedMaxAngle, domDeployedMaxAngle);
            dominator3Entity.smoothPitchAngle = Math.clamp(dominator3Entity.smoothPitchAngle, -2, 2);

            double angleDiff = dominator3Entity.smoothRollAngle - targetAngle;
            double angleDiffFB = dominator3Entity.smoothPitchAngle - targetAngleFB;

            // The previous value is stored before each step, so both last and current values stay
            // on the entity.
            dominator3Entity.prevSmoothRollAngle = dominator3Entity.smoothRollAngle;
            // Each tick moves the roll 20% of the gap toward the target; from 0 toward 5 it goes
            // 1, 1.8, 2.44, and so on. Inside the ±0.1 deadband it stays put, and it snaps to
            // exactly 0 only when the target is exactly 0.
            if (angleDiff > 0.1)
                dominator3Entity.smoothRollAngle -= (float) (0.2 * Math.abs(angleDiff));
            else if (angleDiff < -0.1)
                dominator3Entity.smoothRollAngle += (float) (0.2 * Math.abs(angleDiff));
            else if (targetAngle == 0)
                dominator3Entity.smoothRollAngle = 0;

            dominator3Entity.prevSmoothPitchAngle = dominator3Entity.smoothPitchAngle;
            // Pitch eases the same way, with its own ±0.1 deadband.
            if (angleDiffFB > 0.1)
                dominator3Entity.smoothPitchAngle -= (float) (0.2 * Math.abs(angleDiffFB));
            else if (angleDiffFB < -0.1)
                dominator3Entity.smoothPitchAngle += (float) (0.2 * Math.abs(angleDiffFB));
            else if (targetAngleFB == 0)
                dominator3Entity.smoothPitchAngle = 0;

            // winddir lies in 0..359, so a difference beyond ±360 means vaneAngle has left that
            // range. It is then reset straight to the wind direction.
            dominator3Entity.angleDiff = dominator3Entity.winddir - dominator3Entity.vaneAngle;

            if (dominator3Entity.angleDiff > 360) {
                dominator3Entity.vaneAngle = dominator3Entity.winddir;
            }
            if (dominator3Entity.angleDiff < -360) {
                dominator3Entity.vaneAngle = dominator3Entity.winddir;
            }
            // windSpeedFactor = w²/(w² + 20000) scales random jitter: w = 100 gives 1/3, so ±7.5°.
            // windSpeedFactor2 = (w² + 100)/(w² + 2000) is the share of the gap closed per tick:
            // 0.05 in calm air, about 0.84 at w = 100, approaching 1.
            double windSpeedFactor = Math.pow(windspeed, 2) / (Math.pow(windspeed, 2) + 20000);
            double windSpeedFactor2 = (Math.pow(windspeed, 2) + 100) / (Math.pow(windspeed, 2) + 2000);
            // This is NaN only for an infinite windspeed (infinity over infinity); the vane and
            // spin then skip the tick.
            if (!Double.isNaN(windSpeedFactor2)) {
                // Differences over 180° are turned the short way round. winddir 350 with vane 10
                // gives 340 and wrappedDiff 20, so the vane moves down through 0 instead of up by
                // 340.
                if (dominator3Entity.angleDiff > 180) {
                    double wrappedDiff = 360 - dominator3Entity.angleDiff;
                    dominator3Entity.vaneAngle = dominator3Entity.vaneAngle - (float) (windSpeedFactor2 * wrappedDiff + (Math.random() - 0.5) * windSpeedFactor * 45);
                } else if (dominator3Entity.angleDiff < -180) {
                    // Mirror case: winddir 10 with vane 350 gives −340 and wrappedDiff 20, so the
                    // vane rises past 360. Values above 360 are not folded here; only the ±360
                    // reset above catches them.
                    double wrappedDiff = 360 + dominator3Entity.angleDiff;
                    dominator3Entity.vaneAngle = dominator3Entity.vaneAngle + (float) (windSpeedFactor2 * wrappedDiff + (Math.random() - 0.5) * windSpeedFactor * 45);
                } else {
                    dominator3Entity.vaneAngle = dominator3Entity.vaneAngle + (float) (dominator3Entity.angleDiff * windSpeedFactor2 + (Math.random() - 0.5) * windSpeedFactor * 45);
                }
                // Negative results are folded up by 360, e.g. 10 − 16.8 = −6.8 becomes 353.2.
                if (dominator3Entity.vaneAngle < 0)
                    dominator3Entity.vaneAngle = 360 + dominator3Entity.vaneAngle;

                // spin speed follows the wind, capped at rotMax
                double rotMax = 110.0;
                // The limit is proportional to windspeed: 20 gives about 68.8, and 50 gives about
                // 172, which the 110 cap below overrides.
                double maxSpeed = (windspeed * 1.609 / 0.1875) * 3.6d / (Math.PI * 2) * 0.7d;
                // Below the limit the spin rate grows by windspeed/5 per tick (10 per tick at 50),
                // before the cap and the decay below.
                if (dominator3Entity.smoothAngleRotationalVel < maxSpeed) {
                    dominator3Entity.smoothAngleRotationalVel = dominator3Entity.smoothAngleRotationalVel + (float) windspeed / 5f;
                }
                if (dominator3Entity.smoothAngleRotationalVel > rotMax) {
                    dominator3Entity.smoothAngleRotationalVel = (float) (rotMax);
                }
                // The angle is brought into −180..180 before the add, and prev is stored after the
                // wrap, so prev and new differ by exactly the rate. Between wraps the angle can
                // reach 180 + 110.
                if (dominator3Entity.smoothAngle >= 180)
                    dominator3Entity.smoothAngle -= 360;
                dominator3Entity.prevSmoothAngle = dominator3Entity.smoothAngle;
                dominator3Entity.smoothAngle = dominator3Entity.smoothAngle + dominator3Entity.smoothAngleRotationalVel;
                // Decay subtracts 0.01 and then keeps 99%, so with no wind a rate of 100 falls to
                // 98.99 the next tick, and any negative result is floored to 0 below.
                dominator3Entity.smoothAngleRotationalVel -= 0.01f;
                dominator3Entity.smoothAngleRotationalVel *= 0.99f;

                if (dominator3Entity.smoothAngleRotationalVel <= 0) {
                    dominator3Entity.smoothAngleRotationalVel = 0;
                }
            }

            // About one tick in six, each moving block inside a 4 × 3 × 4 box plays its own random
            // sound. The box reaches 2 blocks out on each side and from the entity's feet to 3
            // blocks up.
            if (new Random().nextInt(6) == 0 ) {
                AABB aabb = new AABB(dominator3Entity.position().x, dominator3Entity.position().y + 1.5, dominator3Entity.position().z, dominator3Entity.position().x, dominator3Entity.position().y + 1.5, dominator3Entity.position().z).inflate(2, 1.5, 2);
                    for (Entity entity : level.getEntities(null, aabb)) {
                        if (entity instanceof MovingBlock movingBlock) {
                            Random random = new Random();
                            // nextInt(17) yields 0..16, and every value has a case.
                            int soundIndex = random.nextInt(17);
                            switch (soundIndex) {
                                // Volume is the client debris setting read as a percentage, so 100
                                // gives 1.0; pitch is random between 0.8 and 1.2.
                                case 0 -> level.playLocalSound(dominator3Entity.blockPosition(), ModSounds.METAL1.get(), SoundSource.WEATHER, (float) IntrcptClientConfig.debrisHitVolume / 100f,
                                        0.8F + (level.random.nextFloat() * 0.4F), false);
                                case 1 -> level.playLocalSound(dominator3Entity.blockPosition(), ModSounds.METAL2.get(), SoundSource.WEATHER, (float) IntrcptClientConfig.debrisHitVolume / 100f,
                                        0.8F + (level.random.nextFloat() * 0.4F), false);
                                case 2 -> level.playLocalSound(dominator3Entity.blockPosition(), ModSounds.CAR_1.get(), SoundSource.WEATHER, (float) IntrcptClientConfig.debrisHitVolume / 100f,
                                        0.8F + (level.random.nextFloat() * 0.4F), false);
                                case 3 -> level.playLocalSound(dominator3Entity.blockPosition(), ModSounds.CAR_2.get(), SoundSource.WEATHER, (float) IntrcptClientConfig.debrisHitVolume / 100f,
                                        0.8F + (level.random.nextFloat() * 0.4F), false);
                                case 4 -> level.playLocalSound(dominator3Entity.blockPosition(), ModSounds.METAL3.get(), SoundSource.WEATHER, (float) IntrcptClientConfig.debrisHitVolume / 100f,
                                        0.8F + (level.random.nextFloat() * 0.4F), false);
                                case 5 ->
                                        level.playLocalSound(dominator3Entity.blockPosition(), ModSounds.METAL4.get(), SoundSource.WEATHER, (float) IntrcptClientConfig.debrisHitVolume / 100f,
                                                0.8F + (level.random.nextFloat() * 0.4F), false);
                                case 6 ->
                                        level.playLocalSound(dominator3Entity.blockPosition(), ModSounds.METAL5.get(), SoundSource.WEATHER, (float) IntrcptClientConfig.debrisHitVolume / 100f,
                                                0.8F + (level.random.nextFloat() * 0.4F), false);
                                case 7 ->
                                        level.playLocalSound(dominator3Entity.blockPosition(), ModSounds.METAL6.get(), SoundSource.WEATHER, (float) IntrcptClientConfig.debrisHitVolume / 100f,
                                                0.8F + (level.random.nextFloat() * 0.4F), false);
                                case 8 ->
                                        level.playLocalSound(dominator3Entity.blockPosition(), ModSounds.METAL7.get(), SoundSource.WEATHER, (float) IntrcptClientConfig.debrisHitVolume / 100f,
                                                0.8F + (level.random.nextFloat() * 0.4F), false);
                                case 9 ->
                                        level.playLocalSound(dominator3Entity.blockPosition(), ModSounds.METAL8.get(), SoundSource.WEATHER, (float) IntrcptClientConfig.debrisHitVolume / 100f,
                                                0.8F + (level.random.nextFloat() * 0.4F), false);
                                case 10 ->
                                        level.playLocalSound(dominator3Entity.blockPosition(), ModSounds.METAL9.get(), SoundSource.WEATHER, (float) IntrcptClientConfig.debrisHitVolume / 100f,
                                                0.8F + (level.random.nextFloat() * 0.4F), false);
                                case 11 ->
                                        level.playLocalSound(dominator3Entity.blockPosition(), ModSounds.METAL10.get(), SoundSource.WEATHER, (float) IntrcptClientConfig.debrisHitVolume / 100f,
                                                0.8F + (level.random.nextFloat() * 0.4F), false);
                                case 12 ->
                                        level.playLocalSound(dominator3Entity.blockPosition(), ModSounds.METAL11.get(), SoundSource.WEATHER, (float) IntrcptClientConfig.debrisHitVolume / 100f,
                                                0.8F + (level.random.nextFloat() * 0.4F), false);
                                case 13 ->
                                        level.playLocalSound(dominator3Entity.blockPosition(), ModSounds.METAL12.get(), SoundSource.WEATHER, (float) IntrcptClientConfig.debrisHitVolume / 100f,
                                                0.8F + (level.random.nextFloat() * 0.4F), false);
                                case 14 ->
                                        level.playLocalSound(dominator3Entity.blockPosition(), ModSounds.METAL13.get(), SoundSource.WEATHER, (float) IntrcptClientConfig.debrisHitVolume / 100f,
                                                0.8F + (level.random.nextFloat() * 0.4F), false);
                                case 15 ->
                                        level.playLocalSound(dominator3Entity.blockPosition(), ModSounds.METAL14.get(), SoundSource.WEATHER, (float) IntrcptClientConfig.debrisHitVolume / 100f,
                                                0.8F + (level.random.nextFloat() * 0.4F), false);
                                case 16 ->
                                        level.playLocalSound(dominator3Entity.blockPosition(), ModSounds.METAL15.get(), SoundSource.WEATHER, (float) IntrcptClientConfig.debrisHitVolume / 100f,
                                                0.8F + (level.random.nextFloat() * 0.4F), false);
                            }
                        }
                    }
            }

            // Storm effects are checked only on game ticks divisible by 10.
            if (level.getGameTime() % 10 == 0) {
                List<Storm> tornadicStorms = new ArrayList<>();
                // A null handler leaves the list empty, so the loop below does nothing.
                WeatherHandler weatherHandler = GameBusClientEvents.weatherHandler;

                if (weatherHandler != null) {
                    for (Storm storm : weatherHandler.getStorms()) {
                        // Only supercells that are not visualOnly and have reached stage 3 or
                        // above are kept.
                        if (!storm.visualOnly && storm.stage >= 3 && storm.is(StormTypes.SUPERCELL)) {
                            tornadicStorms.add(storm);
                        }
                    }
                }
                for (Storm tornadicStorm : tornadicStorms) {
                    // distanceTo is full 3D, so height difference counts.
                    double distance = dominator3Entity.position().distanceTo(tornadicStorm.position);
                    // Effects fire in a ring: width 300 gives an outer radius of 300^0.67/0.3 ≈
                    // 152 and an inner one of 50. The divisor is int(2300/clamp(w, 40, 220)) minus
                    // 0..17 plus 10, never below 3, and is redrawn at each check; at w = 100 it is
                    // 16..33. Because this runs only on multiples of 10, a divisor of 20 can fire
                    // every 20 ticks but 23 only every 230.
                    if (distance <= Math.pow(tornadicStorm.width, 0.67) / 0.3f && distance > tornadicStorm.width / 6f && windspeed > 40 && level.getGameTime() % ((int) (2300 / Math.clamp(windspeed, 40, 220)) - PMWeather.RANDOM.nextInt(18) + 10) == 0) {
                        // One in four of these hits also shows sparks, and only when windspeed
                        // exceeds 170.
                        if (PMWeather.RANDOM.nextInt(4) == 1 && windspeed > 170) {
                            Vec3 tivpos = dominator3Entity.position();
                             double angVariance =  (Math.random() - 0.2) *50d;
                            double radiusVariance =  1.6/ Math.cos(Math.toRadians(angVariance));
                            // Three sparks at heights 2.1 to 2.3, spread 5° apart around that
                            // angle, with zero velocity.
                            level.addParticle(ParticleTypes.ELECTRIC_SPARK, tivpos.x + radiusVariance * Math.cos( Math.toRadians(dominator3Entity.yBodyRot +90+angVariance)), tivpos.y +   2.2, tivpos.z + radiusVariance * Math.sin( Math.toRadians(dominator3Entity.yBodyRot +90+angVariance)),  0, 0, 0);
                            level.addParticle(ParticleTypes.ELECTRIC_SPARK, tivpos.x + (radiusVariance+0.05 )* Math.cos( Math.toRadians(dominator3Entity.yBodyRot +95+angVariance)), tivpos.y +   2.3, tivpos.z + radiusVariance * Math.sin( Math.toRadians(dominator3Entity.yBodyRot +95+angVariance)),  0, 0, 0);
                            level.addParticle(ParticleTypes.ELECTRIC_SPARK, tivpos.x + (radiusVariance -0.05) * Math.cos( Math.toRadians(dominator3Entity.yBodyRot +85+angVariance)), tivpos.y +  2.1, tivpos.z + radiusVariance * Math.sin( Math.toRadians(dominator3Entity.yBodyRot +85+angVariance)),  0, 0, 0);

                        }
                        // The hit sound plays on every passing check, with or without sparks.
                        soundPlayer.damageHitSoundClient(level, dominator3Entity.blockPosition());
                    }
                }
            }

            // The cast assumes the client handler is always the client type. While the handler is
            // still unset, as the storm scan above allows, there is no hail.
            float hail = GameBusClientEvents.weatherHandler == null ? 0 : ((WeatherHandlerClient) GameBusClientEvents.weatherHandler).getHail();
            if (hail > 0) {
               // The odds run from 1 in 20 at faint hail to 1 in 2 at hail 1; hail 0.5 gives 1 in
               // 11.
               int chance = (int) Mth.lerp(hail, 20F, 2F);
               if (PMWeather.RANDOM.nextInt(chance) == 0) {
                   // A random spot up to two blocks away horizontally, then moved to the top
                   // motion-blocking surface there.
                   BlockPos pos = dominator3Entity.blockPosition().offset(PMWeather.RANDOM.nextInt(-2, 2), 1, PMWeather.RANDOM.nextInt(-2, 2));
                 pos = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, pos);
                   // Sound plays only where precipitation can reach and within 5 blocks of the
                   // entity (squared distance under 25), vertical offset included.
                   if (GameBusClientEvents.canPrecipitateAt(level, pos) && pos.distSqr(dominator3Entity.blockPosition()) < 25) {
                       int soundIndex = PMWeather.RANDOM.nextInt(4);
                               switch (soundIndex) {
                                   // Volume scales with hail strength, a random 0.75 to 1.25
                                   // factor and the debris volume setting; pitch is 1 to 1.5.
                                   case 0 ->
                                           level.playLocalSound(pos, ModSounds.HAIL1.get(), SoundSource.WEATHER,
                                                   hail * (0.75f + (PMWeather.RANDOM.nextFloat() * 0.5f)) *(float) IntrcptClientConfig.debrisHitVolume / 100f, 1 + (PMWeather.RANDOM.nextFloat() * 0.5f), false);
                                   case 1 ->
                                           level.playLocalSound(pos, ModSounds.HAIL10.get(), SoundSource.WEATHER,
                                                   hail * (0.75f + (PMWeather.RANDOM.nextFloat() * 0.5f)) *(float) IntrcptClientConfig.debrisHitVolume / 100f, 1 + (PMWeather.RANDOM.nextFloat() * 0.5f), false);
                                   case 2 ->
                                           level.playLocalSound(pos, ModSounds.HAIL4.get(), SoundSource.WEATHER,
                                                   hail * (0.75f + (PMWeather.RANDOM.nextFloat() * 0.5f))*(float) IntrcptClientConfig.debrisHitVolume / 100f, 1 + (PMWeather.RANDOM.nextFloat() * 0.5f), false);
                                   case 3 ->
                                           level.playLocalSound(pos, ModSounds.HAIL12.get(), SoundSource.WEATHER,
                                                   hail * (0.75f + (PMWeather.RANDOM.nextFloat() * 0.5f)) *(float) IntrcptClientConfig.debrisHitVolume / 100f, 1 + (PMWeather.RANDOM.nextFloat() * 0.5f), false);
                        }
                }

            }
            }
	}

}
