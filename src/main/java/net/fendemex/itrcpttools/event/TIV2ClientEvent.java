/*
 * Animates a TIV2 entity on the client and plays its sounds, one step per call of tick. It turns
 * the local wind, minus the entity's own motion, into a roll target that depends on the deployment
 * flags, and turns the steering and drive flags in persistent data into roll and pitch offsets. It
 * then eases the entity's smooth roll, pitch, vane and rotor fields toward their targets. Last, it
 * plays debris, storm-proximity and hail sounds. All state lives in fields on the entity, so each
 * call continues from the values the previous call left.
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
import net.mcreator.tiv.entity.TIV2Entity;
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
 * Has no fields of its own; everything it changes is stored on the TIV2Entity that is passed in.
 */
public class TIV2ClientEvent {
    /**
     * Every rate below (20% easing, the vane factor, rotor spin-up and decay) applies once per
     * call, so calling this more often speeds all the motion up.
     */
    public static void tick (Level level, TIV2Entity tiv2Entity) {
        Vec3 posVec = tiv2Entity.position();
        Vec3 wind = WindEngine.getWind(posVec.add(0, 1, 0), level);
        Vec3 speed = new Vec3((tiv2Entity.getX() - tiv2Entity.xOld)/0.05*2.23694, 0, (tiv2Entity.getZ() - tiv2Entity.zOld)/ 0.05*2.23694);

        // The tilt direction uses the raw wind, before the entity's motion is removed, and is
        // truncated to int before wrapping. For example, wind (1,0,0) gives atan2(-1,0) = -90,
        // which floorMod turns into 270.
        double tiltWindDirection = Math.floorMod(((int) (Math.toDegrees(Math.atan2(-wind.x, wind.z)))), 360);
        double tiltWindSpeed = wind.length();
        wind = wind.subtract(speed);
        // winddir uses the relative wind, so a moving entity's vane and tilt factor point into the
        // air it drives through.
        tiv2Entity.winddir = Math.floorMod(((int) (Math.toDegrees(Math.atan2(-wind.x, wind.z)))), 360);
        // The multiplier runs from 0.9 to 1.2. When yBodyRot-90 equals winddir the cosine is 1 and
        // the tilt wind is scaled by 1.2; when they are 90 degrees apart it is scaled by 0.9.
        tiltWindSpeed *= (Math.abs(Math.cos(Math.toRadians(tiv2Entity.yBodyRot - 90 - tiv2Entity.winddir)))*0.3 + 0.9);
        double windspeed = wind.length();
        // The field is stored before the NaN guard on the next line, so it can hold NaN while the
        // local windspeed falls back to 1.
        tiv2Entity.WindSpeed = windspeed;
        if (Double.isNaN(windspeed)) windspeed = 1;

        double wspeedLimit = IntrcptConfig.tiv2TresholdUnd;
        float targetAngle = 0;
        float targetAngleFB = 0;
        double deltaWs = 35;
        float tivDeployedMaxAngle = 10;
        float tivUnDeployedMaxAngle = 5;

        if (tiv2Entity.getEntityData().get(TIV2Entity.DATA_Deployed)) {
            // Samples two points on the body axis, 2.5 blocks one way and 2.3 the other, so the
            // tilt threshold below depends on the conditions at the front, back and centre.
            Vec3 pos_tiv_back = posVec.add(2.5 * Math.cos(Math.toRadians(tiv2Entity.yBodyRot - 90)), 0, 2.5 * Math.sin(Math.toRadians(tiv2Entity.yBodyRot- 90)));
            Vec3 pos_tiv_front = posVec.add(-2.3 * Math.cos(Math.toRadians(tiv2Entity.yBodyRot - 90)), 0, -2.3 * Math.sin(Math.toRadians(tiv2Entity.yBodyRot - 90)));

            // Each threshold is tiv2Treshold times the canWindAffect factor times 1.15, minus 35.
            // With a threshold of 100 and a factor of 1, ws = 115 - 35 = 80.
            double ws1 = IntrcptConfig.tiv2Treshold * DeploymentCheck.canWindAffect(pos_tiv_front, level) * 1.15 - deltaWs;
            double ws2 = IntrcptConfig.tiv2Treshold * DeploymentCheck.canWindAffect(pos_tiv_back, level) * 1.15 - deltaWs;
            double ws3 = IntrcptConfig.tiv2Treshold * DeploymentCheck.canWindAffect(posVec, level) * 1.15 - deltaWs;

            // Tilting starts when the wind beats the plain threshold minus 35 or any one of the
            // three per-point thresholds.
            if ((tiltWindSpeed > (IntrcptConfig.tiv2Treshold - deltaWs)) || tiltWindSpeed > ws1 || tiltWindSpeed > ws2 || tiltWindSpeed > ws3) {
                    targetAngle = (float) (Math.cos(Math.toRadians(tiv2Entity.yBodyRot - 90 - tiltWindDirection)) * Math.clamp(tiltWindSpeed - Math.min(ws1, Math.min(ws2, ws3)), 0, tivDeployedMaxAngle + 1));
                }
        }

        else if (!tiv2Entity.getEntityData().get(TIV2Entity.DATA_Deployed) && tiv2Entity.getEntityData().get(TIV2Entity.DATA_Deployed2)) {
            // Reached only when DATA_Deployed is false and DATA_Deployed2 is true. Here the three
            // canWindAffect factors are multiplied into a single threshold, scaled by 0.7.
            Vec3 pos_tiv_back = posVec.add(2.5 * Math.cos(Math.toRadians(tiv2Entity.yBodyRot - 90)), 0, 2.5 * Math.sin(Math.toRadians(tiv2Entity.yBodyRot- 90)));
            Vec3 pos_tiv_front = posVec.add(-2.3 * Math.cos(Math.toRadians(tiv2Entity.yBodyRot - 90)), 0, -2.3 * Math.sin(Math.toRadians(tiv2Entity.yBodyRot - 90)));

            double ws1 = IntrcptConfig.tiv2Treshold * DeploymentCheck.canWindAffect(pos_tiv_front, level)* DeploymentCheck.canWindAffect(pos_tiv_back, level)*DeploymentCheck.canWindAffect(posVec, level)*0.7 - deltaWs;


            // The effective threshold is the larger of tiv2TresholdUnd and ws1, and the tilt is
            // capped at 5.
            if (tiltWindSpeed > Math.max(wspeedLimit, ws1)) {
                targetAngle = (float) (Math.cos(Math.toRadians(tiv2Entity.yBodyRot - 90 - tiltWindDirection)) * Math.clamp(tiltWindSpeed - Math.max(ws1, wspeedLimit), 0, tivUnDeployedMaxAngle));
            }
        }


        else {
            // Reached when both deployment flags are false. Because tiltWindSpeed already exceeds
            // the limit here, the excess is positive and only needs capping at 5.
            if (tiltWindSpeed > wspeedLimit && !tiv2Entity.getEntityData().get(TIV2Entity.DATA_Deployed2)) {
                targetAngle = (float) (Math.cos(Math.toRadians(tiv2Entity.yBodyRot - 90 - tiltWindDirection)) * Math.min(tivUnDeployedMaxAngle, tiltWindSpeed - wspeedLimit));
            }

            else targetAngle = 0;
        }

        float leftAngle = 0;
        float rightAngle = 0;



        // Steering and pitch inputs act only when |DriveSpeed| exceeds 0.01, so a stopped vehicle
        // neither leans into turns nor pitches.
        if (tiv2Entity.getPersistentData().getDouble("DriveSpeed") > 0.01 || tiv2Entity.getPersistentData().getDouble("DriveSpeed") < -0.01) {
            if (tiv2Entity.getPersistentData().getBoolean("TurnLeft")) {
                // The lean is min(3, 40*|DriveSpeed|): speed 0.05 gives -2, and 0.1 or more gives
                // the cap of -3. The matching over value of 5 makes the body sway the opposite way
                // once the turn input stops.
                leftAngle = -(float) Math.min(tivUnDeployedMaxAngle - 2, Math.abs(200 * tiv2Entity.getPersistentData().getDouble("DriveSpeed") / 5));
                tiv2Entity.leftAngleOver = 5;
                tiv2Entity.rightAngleOver = 0;
            }

            if (tiv2Entity.getPersistentData().getBoolean("TurnRight")) {
                // Mirror of the left turn: positive lean, with an over value of -5 for the sway
                // back.
                rightAngle = (float) Math.min(tivUnDeployedMaxAngle - 2, Math.abs(200 * tiv2Entity.getPersistentData().getDouble("DriveSpeed") / 5));
                tiv2Entity.rightAngleOver = -5;
                tiv2Entity.leftAngleOver = 0;
            }

            if (tiv2Entity.getPersistentData().getBoolean("DriveForward") && tiv2Entity.getPersistentData().getDouble("DriveSpeed") < 0.7) {
                targetAngleFB -= 2;
            }

            if (tiv2Entity.getPersistentData().getBoolean("handbrake") && tiv2Entity.getPersistentData().getDouble("DriveSpeed") > 0.01) {
                targetAngleFB += 2;
            }

            if (tiv2Entity.getPersistentData().getBoolean("handbrake") && tiv2Entity.getPersistentData().getDouble("DriveSpeed") < -0.01) {
                targetAngleFB -= 2;
            }

            if (tiv2Entity.getPersistentData().getBoolean("DriveBackwards") &&tiv2Entity.getPersistentData().getDouble("DriveSpeed") > -0.12) {
                targetAngleFB += 2;
            }
        }

        targetAngle += (rightAngle) + (leftAngle);
        // The over values only take effect in a tick with no active turn lean, which produces the
        // rebound after a turn ends.
        if (rightAngle == 0 && leftAngle == 0) {
            targetAngle += (tiv2Entity.rightAngleOver) + (tiv2Entity.leftAngleOver);
        }

        // The left over value of 5 is cleared once the roll passes 2, and the right over value of
        // -5 once the roll drops below -2, so each sway happens once. While both are 0, these
        // checks just reassign 0.
        if (tiv2Entity.smoothRollAngle > tiv2Entity.leftAngleOver - 3) {
            tiv2Entity.leftAngleOver = 0;
        }
        if (tiv2Entity.smoothRollAngle < tiv2Entity.rightAngleOver + 3) {
            tiv2Entity.rightAngleOver = 0;
        }


        if (tiv2Entity.smoothRollAngle > tiv2Entity.leftAngleOver - 3) {
            tiv2Entity.leftAngleOver = 0;
        }
        if (tiv2Entity.smoothRollAngle < tiv2Entity.rightAngleOver + 3) {
            tiv2Entity.rightAngleOver = 0;
        }

        tiv2Entity.smoothRollAngle = Math.clamp(tiv2Entity.smoothRollAngle, -tivDeployedMaxAngle, tivDeployedMaxAngle);
        tiv2Entity.smoothPitchAngle = Math.clamp(tiv2Entity.smoothPitchAngle, -2, 2);

        // The gap is measured after clamping, so a value pushed out of range on the previous call
        // is brought back first.
        double angleDiff = tiv2Entity.smoothRollAngle - targetAngle;
        double angleDiffFB = tiv2Entity.smoothPitchAngle - targetAngleFB;

        // The previous roll is saved before the update so that both the old and the new value for
        // this step are available on the entity.
        tiv2Entity.prevSmoothRollAngle = tiv2Entity.smoothRollAngle;
        if (angleDiff > 0.1) {
            // Each call closes 20% of the gap, with a dead band of ±0.1. From 0 toward 10 the roll
            // goes 2, 3.6, 4.88 and so on, and it snaps to 0 only when the target is exactly 0.
            tiv2Entity.smoothRollAngle -= (float) (0.2*Math.abs(angleDiff));
        }

        else if (angleDiff < -0.1) {
            tiv2Entity.smoothRollAngle += (float) (0.2*Math.abs(angleDiff));
        }

        else if (targetAngle == 0) {
            tiv2Entity.smoothRollAngle = 0;
        }


        // pitch
        tiv2Entity.prevSmoothPitchAngle = tiv2Entity.smoothPitchAngle;
        // Same 20% easing and ±0.1 dead band as the roll, applied to pitch.
        if (angleDiffFB > 0.1) {
            tiv2Entity.smoothPitchAngle -= (float) (0.2*Math.abs(angleDiffFB));
        }

        else if (angleDiffFB < -0.1) {
            tiv2Entity.smoothPitchAngle += (float) (0.2*Math.abs(angleDiffFB));
        }
        else if (targetAngleFB == 0) {
            tiv2Entity.smoothPitchAngle = 0;
        }

        // A gap wider than a full turn makes the vane snap straight to winddir instead of easing
        // toward it.
        tiv2Entity.angleDiff = tiv2Entity.winddir - tiv2Entity.vaneAngle;
        if (tiv2Entity.angleDiff > 360) {
            tiv2Entity.vaneAngle = tiv2Entity.winddir;
        }
        if (tiv2Entity.angleDiff < -360) {
            tiv2Entity.vaneAngle = tiv2Entity.winddir;
        }

        double windSpeedFactor = Math.pow(windspeed, 2) / (Math.pow(windspeed, 2) + 20000); //0 - 1, grows with wind. Scales the random jitter of the vane
        double windSpeedFactor2 = (Math.pow(windspeed, 2)+100) / (Math.pow(windspeed, 2) + 2000); //0.05 - 1, how quickly the vane follows the wind direction
        if (!Double.isNaN(windSpeedFactor2)) {
            // Takes the short way around the circle. With winddir 10 and vane 350 the gap is -340,
            // so the vane moves forward by factor*20 instead of backward by factor*340. The vane
            // can then exceed 360, since only negative values are wrapped.
            if (tiv2Entity.angleDiff > 180) {
                double wrappedDiff = 360 - tiv2Entity.angleDiff;
                // At windspeed 100, windSpeedFactor is 10000/30000 ≈ 0.33, so the jitter is within
                // ±7.5 degrees and windSpeedFactor2 ≈ 0.84 of the gap is closed per call.
                tiv2Entity.vaneAngle -= (float) (windSpeedFactor2 * wrappedDiff + ((Math.random()- 0.5) * windSpeedFactor * 45));
            } else if (tiv2Entity.angleDiff < -180) {
                double wrappedDiff = 360 + tiv2Entity.angleDiff;
                tiv2Entity.vaneAngle += (float) (windSpeedFactor2 * wrappedDiff + ((Math.random()- 0.5) * windSpeedFactor * 45));
            } else {
                tiv2Entity.vaneAngle += (float) (tiv2Entity.angleDiff * windSpeedFactor2 + ((Math.random()- 0.5) * windSpeedFactor * 45));
            }

            if (tiv2Entity.vaneAngle < 0) {
                tiv2Entity.vaneAngle = 360 + tiv2Entity.vaneAngle;
            }

            double rotMax = 110;
            // The formula works out to about 3.44 times windspeed. For example, windspeed 20 lets
            // the spin-up continue until the velocity reaches about 68.8, and it is capped at 110
            // in any case.
            double maxSpeed = windspeed * 1.609 / 0.1875 * 3.6  / (2 * Math.PI) * 0.7 ;
            if (tiv2Entity.smoothAngleRotationalVel < maxSpeed) {
                tiv2Entity.smoothAngleRotationalVel += (float) windspeed/ 5;
            }
            if (tiv2Entity.smoothAngleRotationalVel > rotMax) {
                tiv2Entity.smoothAngleRotationalVel = (float) rotMax;
            }
            if (tiv2Entity.smoothAngle >= 180) {
                tiv2Entity.smoothAngle -= 360;
            }
            tiv2Entity.prevSmoothAngle = tiv2Entity.smoothAngle;
            tiv2Entity.smoothAngle += tiv2Entity.smoothAngleRotationalVel;
            // With no spin-up the velocity decays by subtracting 0.01 and multiplying by 0.99 each
            // call, and it stops at 0 rather than going negative.
            tiv2Entity.smoothAngleRotationalVel -= 0.01f;
            tiv2Entity.smoothAngleRotationalVel *= 0.99f;
            if (tiv2Entity.smoothAngleRotationalVel <= 0) {
                tiv2Entity.smoothAngleRotationalVel = 0;
            }
        }


        // Runs on about 1 call in 6. The zero-size box at y+1.5, inflated by 2, 1.5 and 2, covers
        // a 4×3×4 region from the entity's feet up.
        if (new Random().nextInt(6)==0) {
            AABB aabb = new AABB(tiv2Entity.position().x, tiv2Entity.position().y+1.5, tiv2Entity.position().z, tiv2Entity.position().x, tiv2Entity.position().y+1.5, tiv2Entity.position().z);
            aabb = aabb.inflate(2, 1.5, 2);
            for (Entity entity : level.getEntities(null, aabb)) {
                // Each MovingBlock inside the box plays its own randomly chosen sound, so several
                // pieces of debris give several sounds in one call. Volume is debrisHitVolume/100
                // and pitch is 0.8 to 1.2.
                if (entity instanceof MovingBlock movingBlock){

                    Random random = new Random();
                    int soundIndex = random.nextInt(17);
                    switch (soundIndex) {
                        case 0 -> level.playLocalSound(tiv2Entity.blockPosition(), ModSounds.METAL1.get(), SoundSource.WEATHER, (float) IntrcptClientConfig.debrisHitVolume / 100, 0.8f + level.random.nextFloat() * 0.4f, false);
                        case 1 -> level.playLocalSound(tiv2Entity.blockPosition(), ModSounds.METAL2.get(), SoundSource.WEATHER, (float) IntrcptClientConfig.debrisHitVolume / 100, 0.8f + level.random.nextFloat() * 0.4f, false);
                        case 2 -> level.playLocalSound(tiv2Entity.blockPosition(), ModSounds.CAR_1.get(), SoundSource.WEATHER, (float) IntrcptClientConfig.debrisHitVolume / 100, 0.8f + level.random.nextFloat() * 0.4f, false);
                        case 3 -> level.playLocalSound(tiv2Entity.blockPosition(), ModSounds.CAR_2.get(), SoundSource.WEATHER, (float) IntrcptClientConfig.debrisHitVolume / 100, 0.8f + level.random.nextFloat() * 0.4f, false);
                        case 4 -> level.playLocalSound(tiv2Entity.blockPosition(), ModSounds.METAL3.get(), SoundSource.WEATHER, (float) IntrcptClientConfig.debrisHitVolume / 100, 0.8f + level.random.nextFloat() * 0.4f, false);
                        case 5 -> level.playLocalSound(tiv2Entity.blockPosition(), ModSounds.METAL4.get(), SoundSource.WEATHER, (float) IntrcptClientConfig.debrisHitVolume / 100, 0.8f + level.random.nextFloat() * 0.4f, false);
                        case 6 -> level.playLocalSound(tiv2Entity.blockPosition(), ModSounds.METAL5.get(), SoundSource.WEATHER, (float) IntrcptClientConfig.debrisHitVolume / 100, 0.8f + level.random.nextFloat() * 0.4f, false);
                        case 7 -> level.playLocalSound(tiv2Entity.blockPosition(), ModSounds.METAL6.get(), SoundSource.WEATHER, (float) IntrcptClientConfig.debrisHitVolume / 100, 0.8f + level.random.nextFloat() * 0.4f, false);
                        case 8 -> level.playLocalSound(tiv2Entity.blockPosition(), ModSounds.METAL7.get(), SoundSource.WEATHER, (float) IntrcptClientConfig.debrisHitVolume / 100, 0.8f + level.random.nextFloat() * 0.4f, false);
                        case 9 -> level.playLocalSound(tiv2Entity.blockPosition(), ModSounds.METAL8.get(), SoundSource.WEATHER, (float) IntrcptClientConfig.debrisHitVolume / 100, 0.8f + level.random.nextFloat() * 0.4f, false);
                        case 10 -> level.playLocalSound(tiv2Entity.blockPosition(), ModSounds.METAL9.get(), SoundSource.WEATHER, (float) IntrcptClientConfig.debrisHitVolume / 100, 0.8f + level.random.nextFloat() * 0.4f, false);
                        case 11 -> level.playLocalSound(tiv2Entity.blockPosition(), ModSounds.METAL10.get(), SoundSource.WEATHER, (float) IntrcptClientConfig.debrisHitVolume / 100, 0.8f + level.random.nextFloat() * 0.4f, false);
                        case 12 -> level.playLocalSound(tiv2Entity.blockPosition(), ModSounds.METAL11.get(), SoundSource.WEATHER, (float) IntrcptClientConfig.debrisHitVolume / 100, 0.8f + level.random.nextFloat() * 0.4f, false);
                        case 13 -> level.playLocalSound(tiv2Entity.blockPosition(), ModSounds.METAL12.get(), SoundSource.WEATHER, (float) IntrcptClientConfig.debrisHitVolume / 100, 0.8f + level.random.nextFloat() * 0.4f, false);
                        case 14 -> level.playLocalSound(tiv2Entity.blockPosition(), ModSounds.METAL13.get(), SoundSource.WEATHER, (float) IntrcptClientConfig.debrisHitVolume / 100, 0.8f + level.random.nextFloat() * 0.4f, false);
                        case 15 -> level.playLocalSound(tiv2Entity.blockPosition(), ModSounds.METAL14.get(), SoundSource.WEATHER, (float) IntrcptClientConfig.debrisHitVolume / 100, 0.8f + level.random.nextFloat() * 0.4f, false);
                        case 16 -> level.playLocalSound(tiv2Entity.blockPosition(), ModSounds.METAL15.get(), SoundSource.WEATHER, (float) IntrcptClientConfig.debrisHitVolume / 100, 0.8f + level.random.nextFloat() * 0.4f, false);
                    }
                }
            }
        }

        // The storm scan runs only on game ticks divisible by 10.
        if (level.getGameTime() % 10 == 0) {

            List<Storm> tornadicStorms = new ArrayList<>();

            WeatherHandler weatherHandler = GameBusClientEvents.weatherHandler;
            if(weatherHandler != null) {
                for (Storm storm : weatherHandler.getStorms()) {
                    // Only supercells at stage 3 or higher that are not visual-only count.
                    if (!storm.visualOnly && storm.stage >= 3 && storm.is(StormTypes.SUPERCELL)) {
                        tornadicStorms.add(storm);
                    }
                }
            }

            for (Storm tornadicStorm : tornadicStorms) {
                double distance = tiv2Entity.position().distanceTo(tornadicStorm.position);

                // Requires a distance between width/6 and width^0.67/0.3 (for width 300, about 50
                // to 152 blocks), wind over 40, and game time divisible by
                // int(2300/clamp(w,40,220)) + 10 minus 0..17. At w=100 that modulus is between 16
                // and 33, and it never drops below 3, so it is never zero.
                if (!(distance > Math.pow(tornadicStorm.width, 0.67)/0.3f) && distance > tornadicStorm.width/6 && windspeed > 40 && level.getGameTime()  % ((int)(2300/Math.clamp(windspeed, 40, 220)) - PMWeather.RANDOM.nextInt(18) + 10) == 0) {
                    // Sparks need wind over 170 and a 1 in 4 roll.
                    if (PMWeather.RANDOM.nextInt(4) == 1 && windspeed > 170) {
                        Vec3 tivpos = tiv2Entity.position();
                        // The angle offset ranges from -10 to 40 degrees. The radius is 1.6/cos of
                        // that offset, about 2.09 at 40 degrees, and the three sparks sit 5
                        // degrees apart at heights of 2.1 to 2.3.
                        double angVariance = (Math.random() - 0.2)*50;
                        double radiusVariance = 1.6/Math.cos(Math.toRadians(angVariance));
                        level.addParticle(ParticleTypes.ELECTRIC_SPARK, tivpos.x + (radiusVariance)*Math.cos(Math.toRadians(tiv2Entity.yBodyRot + 90 + angVariance)), tivpos.y+2.2, tivpos.z + (radiusVariance)*Math.sin(Math.toRadians(tiv2Entity.yBodyRot + 90 + angVariance)), 0, 0, 0);
                        level.addParticle(ParticleTypes.ELECTRIC_SPARK, tivpos.x + (radiusVariance+0.05)*Math.cos(Math.toRadians(tiv2Entity.yBodyRot + 95 + angVariance)), tivpos.y+2.3, tivpos.z + (radiusVariance)*Math.sin(Math.toRadians(tiv2Entity.yBodyRot + 95 + angVariance)), 0, 0, 0);
                        level.addParticle(ParticleTypes.ELECTRIC_SPARK, tivpos.x + (radiusVariance-0.05)*Math.cos(Math.toRadians(tiv2Entity.yBodyRot + 85 + angVariance)), tivpos.y+2.1, tivpos.z + (radiusVariance)*Math.sin(Math.toRadians(tiv2Entity.yBodyRot + 85 + angVariance)), 0, 0, 0);
                    }
                    // Calls damageHitSoundClient every time the distance and timing test passes,
                    // whether or not sparks were spawned.
                    soundPlayer.damageHitSoundClient(level, tiv2Entity.blockPosition());
                }
            }
        }

        // The client weather handler may still be unset, as the storm scan above allows; there is
        // no hail then.
        float hail = GameBusClientEvents.weatherHandler == null ? 0 : ((WeatherHandlerClient) GameBusClientEvents.weatherHandler).getHail();
        if (hail > 0) {
            // The chance divisor is interpolated from 20 down to 2: hail 0.5 gives 11, and hail 1
            // gives 2, which is about one sound every other call.
            int chance = (int) Mth.lerp(hail, 20f, 2f);

            if (PMWeather.RANDOM.nextInt(chance) == 0) {
                // nextInt(-2, 2) returns -2 to 1, so the sample column is offset unevenly around
                // the entity. The heightmap then moves it to the top of the motion-blocking
                // surface.
                BlockPos pos = tiv2Entity.blockPosition()
                        .offset(PMWeather.RANDOM.nextInt(-2, 2), 1, PMWeather.RANDOM.nextInt(-2, 2));
                pos = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, pos);

                // distSqr < 25 keeps only surface hits within 5 blocks, and canPrecipitateAt
                // filters out columns where precipitation cannot reach.
                if (GameBusClientEvents.canPrecipitateAt(level, pos) && pos.distSqr(tiv2Entity.blockPosition()) < 25) {
                    int soundIndex = PMWeather.RANDOM.nextInt(4);
                    switch (soundIndex) {
                        // Volume is the hail strength times 0.75 to 1.25 times
                        // debrisHitVolume/100, and pitch is 1.0 to 1.5.
                        case 0 ->
                                level.playLocalSound(pos, ModSounds.HAIL1.get(), SoundSource.WEATHER, (hail * (0.75f + PMWeather.RANDOM.nextFloat() * 0.5f) * (float) IntrcptClientConfig.debrisHitVolume / 100), 1.0f + PMWeather.RANDOM.nextFloat() * 0.5f, false);
                        case 1 ->
                                level.playLocalSound(pos, ModSounds.HAIL10.get(), SoundSource.WEATHER, (hail * (0.75f + PMWeather.RANDOM.nextFloat() * 0.5f) * (float) IntrcptClientConfig.debrisHitVolume / 100), 1.0f + PMWeather.RANDOM.nextFloat() * 0.5f, false);
                        case 2 ->
                                level.playLocalSound(pos, ModSounds.HAIL4.get(), SoundSource.WEATHER, (hail * (0.75f + PMWeather.RANDOM.nextFloat() * 0.5f) * (float) IntrcptClientConfig.debrisHitVolume / 100), 1.0f + PMWeather.RANDOM.nextFloat() * 0.5f, false);
                        case 3 ->
                                level.playLocalSound(pos, ModSounds.HAIL12.get(), SoundSource.WEATHER, (hail * (0.75f + PMWeather.RANDOM.nextFloat() * 0.5f) * (float) IntrcptClientConfig.debrisHitVolume / 100), 1.0f + PMWeather.RANDOM.nextFloat() * 0.5f, false);

                    }
                }
            }
        }
    }
}
