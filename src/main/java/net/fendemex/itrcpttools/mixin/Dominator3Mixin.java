/*
 * Turns Dominator3Entity into a rideable vehicle with five seats that tilt with the body, extra
 * fall-damage grace and fire immunity. Right-clicking with the vehicle anemometer repairs it, and
 * other right-clicks run the mod's procedure and board the player. For PMWeather storms,
 * shouldPull and shouldPush compare a wind speed weighted by the body's heading against configured
 * thresholds. Those thresholds are scaled by DeploymentCheck.canWindAffect at three points along
 * the body. When a deployed vehicle is pulled, its Deployed flag is cleared.
 */
package net.fendemex.itrcpttools.mixin;

import dev.protomanly.pmweather.PMWeather;
import dev.protomanly.pmweather.interfaces.ConditionallyPulled;
import dev.protomanly.pmweather.weather.Storm;

import net.fendemex.itrcpttools.IntrcptConfig;
import net.fendemex.itrcpttools.util.DeploymentCheck;
import net.mcreator.tiv.entity.Dominator3Entity;
import net.mcreator.tiv.init.TornadoInterceptModItems;
import net.mcreator.tiv.procedures.Dominator3RightclickedOnEntityProcedure;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

/**
 * At runtime these members are merged into Dominator3Entity; extending PathfinderMob lets the
 * overrides reach the vanilla super methods.
 */
@Mixin(Dominator3Entity.class)
public class Dominator3Mixin extends PathfinderMob implements ConditionallyPulled {

    @Shadow public float bodyY;
    @Shadow @Final public static EntityDataAccessor<Integer> DATA_domDamaged;
    @Shadow public float smoothAngle = 0f;
    @Shadow public float smoothRollAngle;
    @Shadow @Final public static EntityDataAccessor<Integer> DATA_FuelAmount;
    @Shadow public float smoothPitchAngle;

    public float prevSmoothAngle = 0f;
    public float smoothAngleRotationalVel = 0;
    /**
     * winddir, in degrees, and WindSpeed are the inputs to the wind rule in shouldPull and
     * shouldPush.
     */
    public float winddir = 0f;
    public float angleDiff = 0f;
    public float vaneAngle = 0f;
    public double WindSpeed = 0f;


    protected Dominator3Mixin(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * Runs only on the server and only for the main hand. Holding the anemometer while not aboard
     * clears damage on a damaged vehicle and uses up one anemometer. Any other held item, or an
     * empty hand, runs the right-click procedure and then boards the player. Every other case
     * returns FAIL, including an anemometer on an undamaged vehicle.
     */
    public InteractionResult mobInteract(Player sourceentity, InteractionHand hand) {
        if (!sourceentity.level().isClientSide() && hand.equals(InteractionHand.MAIN_HAND)) {
            if (entityData.get(DATA_domDamaged) != 0 && sourceentity.getMainHandItem().is(TornadoInterceptModItems.VEHICLE_ANEMOMETER) && !(sourceentity.isPassengerOfSameVehicle(this))) {
                entityData.set(DATA_domDamaged, 0);
                ItemStack setstack = new ItemStack(TornadoInterceptModItems.VEHICLE_ANEMOMETER.get());
                // A stack of 1 becomes count 0, which leaves the hand empty.
                setstack.setCount(sourceentity.getMainHandItem().getCount() - 1);
                sourceentity.setItemInHand(InteractionHand.MAIN_HAND, setstack);
                super.mobInteract(sourceentity, hand);
                return InteractionResult.PASS;
            } else if (!(sourceentity.getMainHandItem().is(TornadoInterceptModItems.VEHICLE_ANEMOMETER))) {
                Dominator3RightclickedOnEntityProcedure.execute(this, sourceentity);
                // A rider who is already aboard gets FAIL, but only after the procedure has run.
                if (!(sourceentity.isPassengerOfSameVehicle(this))) {
                    super.mobInteract(sourceentity, hand);
                    sourceentity.startRiding(this);
                    return InteractionResult.PASS;
                }
            }
            return InteractionResult.FAIL;
        }
        return InteractionResult.FAIL;
    }

    @Override
    protected int getMaxPassengers() {
        return 5;
    }

    @Override
    protected boolean canAddPassenger(Entity passenger) {
        // Together with getMaxPassengers, this caps the vehicle at five riders.
        return this.getPassengers().size() < this.getMaxPassengers();
    }

    @Override
    protected Vec3 getPassengerAttachmentPoint(Entity entity, EntityDimensions dimensions, float partialTick) {
        // bodyY is in model pixels, hence the division by 16; with bodyY 0, the front seats sit at
        // y -1.5 and the rear seats at -1.7.
        float y_off = -1.5f-bodyY/16f;
        float y_offset_3rd = 0.5f-bodyY/16f;
        float x_offset = 0;
        float z_offset = 0;
        float y_offset = 0;


        // Seats follow passenger-list order. Indexes 0 and 1 are the front pair at z 0.85, 2 and 3
        // the rear pair at z -0.3125, and 4 the centred back seat at z -1.5625. Every seat after
        // the front pair sits 0.2 lower. An entity missing from the list (indexOf -1) keeps zero
        // offsets.
        if (this.getPassengers().size() >= 1) {
            int i = this.getPassengers().indexOf(entity);
            if (i == 0) {
                x_offset = 0.55f;
                z_offset = 0.85f;
                y_offset = y_off;
            } else if (i == 1) {
                x_offset = -0.55f;
                z_offset = 0.85f;
                y_offset = y_off;
            }
            else if (i == 2) {
                x_offset = 0.55f;
                z_offset = -0.3125f;
                y_offset = y_off-0.2f;
            }
            else if (i == 3) {
                x_offset = -0.55f;
                z_offset = -0.3125f;
                y_offset = y_off-0.2f;
            }
            else if (i == 4) {
                x_offset = 0;
                z_offset = -1.5625f;
                y_offset = y_off-0.2f;
            }

            // Tilt the seat offsets with the body's roll and pitch
            float y_offsetroll = (float) (x_offset * Math.sin(Math.toRadians(-smoothRollAngle)) + y_offset * Math.cos(Math.toRadians(-smoothRollAngle)) + z_offset * Math.sin(Math.toRadians(-smoothPitchAngle)));
            float z_offsetroll = (float) (y_offset * Math.sin(Math.toRadians(-smoothPitchAngle)) + z_offset * Math.cos(Math.toRadians(-smoothPitchAngle)));
            float x_offsetroll = (float) (y_offset * Math.sin(Math.toRadians(-smoothRollAngle)) + x_offset * Math.cos(Math.toRadians(-smoothRollAngle)));

            x_offset = x_offsetroll;
            y_offset = y_offsetroll;
            z_offset = z_offsetroll;

        }

        // The tilted offset, with x and z multiplied by partialTick, is added to the base
        // attachment point, and the sum is turned by the vehicle's yaw so the seats follow its
        // heading.
        return super.getPassengerAttachmentPoint(entity, dimensions, partialTick).add(x_offset*partialTick, y_offset, z_offset*partialTick).yRot(-this.getYRot() * Mth.DEG_TO_RAD);
    }

    @Override
    protected int calculateFallDamage(float fallDistance, float damageMultiplier) {
        // Only the first passenger decides: a creative player there cancels fall damage, and
        // otherwise both branches use the same formula. Falls shorter than the safe distance give
        // zero or negative values; for example, a 4-block fall against a safe distance of 6 gives
        // ceil(-2) = -2.
        if (this.getFirstPassenger() instanceof Player player) {
            if (player.isCreative()) {
                return 0;
            } else {
                float safeFallDistance = (float) this.getAttributeValue(Attributes.SAFE_FALL_DISTANCE) + 3f;
                float fallBeyondSafe = fallDistance - safeFallDistance;
                // With safe distance 3, the grace gives safeFallDistance = 6; a 10-block fall at
                // multipliers 1 gives ceil(4) = 4.
                return Mth.ceil(fallBeyondSafe * damageMultiplier * this.getAttributeValue(Attributes.FALL_DAMAGE_MULTIPLIER));
            }
        } else {
            float safeFallDistance = (float) this.getAttributeValue(Attributes.SAFE_FALL_DISTANCE) + 3f;
            float fallBeyondSafe = fallDistance - safeFallDistance;
            return Mth.ceil(fallBeyondSafe * damageMultiplier * this.getAttributeValue(Attributes.FALL_DAMAGE_MULTIPLIER));
        }
    }

    @Override
    public boolean fireImmune() {
        return true;
    }


    /**
     * Returns true when the storm may pull the vehicle. When Deployed, the vehicle is pulled and
     * un-deployed if the weighted speed beats threshold × canWindAffect × 1.15 at any of the three
     * points. It is also pulled if a 1-in-40 roll succeeds while the speed beats the bare
     * threshold. When only Deployed2 is set, the vehicle holds while the speed stays below the
     * larger of the undeployed threshold and threshold × all three factors × 0.7. Otherwise it
     * holds below the undeployed threshold.
     */
    @Override
    public boolean shouldPull(Storm storm) {
        Level level = this.level();
        Vec3 position = this.position();
        // The factor runs from 0.9 to 1.2. Wind along the body axis (0° or 180° difference) gives
        // 1.2 and a crosswind at 90° gives 0.9, so a WindSpeed of 50 becomes 60 or 45.
        double windspeed = WindSpeed * ( 0.9 + 0.3 * Math.abs(Math.cos(Math.toRadians(this.yBodyRot - 90f - winddir)))); //Multiplier for it to be most effective when facing the wind

        if (entityData.get(Dominator3Entity.DATA_Deployed)) {
            // The points lie 2.5 blocks one way and 2.3 the other along the body's heading, at the
            // vehicle's height, so canWindAffect is checked at both ends and at the centre.
            Vec3 pos_tiv_back = position.add(2.5d * Math.cos(Math.toRadians(yBodyRot - 90f)), 0, 2.5d * Math.sin(Math.toRadians(yBodyRot - 90f)));
            Vec3 pos_tiv_front = position.add(-2.3d * Math.cos(Math.toRadians(yBodyRot - 90f)), 0, -2.3d * Math.sin(Math.toRadians(yBodyRot - 90f)));

            if ((PMWeather.RANDOM.nextInt(40) == 1 && windspeed > IntrcptConfig.dom3Treshold) || windspeed > IntrcptConfig.dom3Treshold * DeploymentCheck.canWindAffect(pos_tiv_front, level) * 1.15 || windspeed > IntrcptConfig.dom3Treshold * DeploymentCheck.canWindAffect(pos_tiv_back, level) * 1.15 || windspeed > IntrcptConfig.dom3Treshold * DeploymentCheck.canWindAffect(position(), level) * 1.15) {
                // With Deployed cleared, the next call takes the undeployed branches.
                entityData.set(Dominator3Entity.DATA_Deployed, false);
                return true;
            } else return false;

        } else if (!entityData.get(Dominator3Entity.DATA_Deployed) && entityData.get(Dominator3Entity.DATA_Deployed2)) {
            Vec3 pos_tiv_back = position.add(2.5d * Math.cos(Math.toRadians(yBodyRot - 90f)), 0, 2.5d * Math.sin(Math.toRadians(yBodyRot - 90f)));
            Vec3 pos_tiv_front = position.add(-2.3d * Math.cos(Math.toRadians(yBodyRot - 90f)), 0, -2.3d * Math.sin(Math.toRadians(yBodyRot - 90f)));
            // The max keeps this bar at or above dom3TresholdUnd, whatever the three canWindAffect
            // values multiply to.
            if (windspeed < Math.max(IntrcptConfig.dom3TresholdUnd, IntrcptConfig.dom3Treshold * DeploymentCheck.canWindAffect(pos_tiv_front, level) * DeploymentCheck.canWindAffect(pos_tiv_back, level) * DeploymentCheck.canWindAffect(position(), level) * 0.7)) {
                return false;
            }
        }
        else if (windspeed < IntrcptConfig.dom3TresholdUnd ||
                (entityData.get(Dominator3Entity.DATA_Deployed) && windspeed < IntrcptConfig.dom3Treshold)) {
            return false;
        }
        // Reached from the Deployed2 branch once the wind clears its bar, and from the last branch
        // at or above dom3TresholdUnd.
        return true;
    }

    /**
     * Applies the same rule as shouldPull, with its own random roll and the same clearing of
     * Deployed, so the two methods have to be changed together.
     */
    @Override
    public boolean shouldPush() {
        Level level = this.level();
        Vec3 position = this.position();
        double windspeed = WindSpeed * ( 0.9 + 0.3 * Math.abs(Math.cos(Math.toRadians(this.yBodyRot - 90f - winddir)))); //Multiplier for it to be most effective when facing the wind
        if (entityData.get(Dominator3Entity.DATA_Deployed)) {
            Vec3 pos_tiv_back = position.add(2.5d * Math.cos(Math.toRadians(yBodyRot - 90f)), 0, 2.5d * Math.sin(Math.toRadians(yBodyRot - 90f)));
            Vec3 pos_tiv_front = position.add(-2.3d * Math.cos(Math.toRadians(yBodyRot - 90f)), 0, -2.3d * Math.sin(Math.toRadians(yBodyRot - 90f)));

            if ((PMWeather.RANDOM.nextInt(40) == 1 && windspeed > IntrcptConfig.dom3Treshold) || windspeed > IntrcptConfig.dom3Treshold * DeploymentCheck.canWindAffect(pos_tiv_front, level) * 1.15 || windspeed > IntrcptConfig.dom3Treshold * DeploymentCheck.canWindAffect(pos_tiv_back, level) * 1.15 || windspeed > IntrcptConfig.dom3Treshold * DeploymentCheck.canWindAffect(position(), level) * 1.15) {
                entityData.set(Dominator3Entity.DATA_Deployed, false);
                return true;
            } else return false;

        } else if (!entityData.get(Dominator3Entity.DATA_Deployed) && entityData.get(Dominator3Entity.DATA_Deployed2)) {
            Vec3 pos_tiv_back = position.add(2.5d * Math.cos(Math.toRadians(yBodyRot - 90f)), 0, 2.5d * Math.sin(Math.toRadians(yBodyRot - 90f)));
            Vec3 pos_tiv_front = position.add(-2.3d * Math.cos(Math.toRadians(yBodyRot - 90f)), 0, -2.3d * Math.sin(Math.toRadians(yBodyRot - 90f)));
            if (windspeed < Math.max(IntrcptConfig.dom3TresholdUnd, IntrcptConfig.dom3Treshold * DeploymentCheck.canWindAffect(pos_tiv_front, level) * DeploymentCheck.canWindAffect(pos_tiv_back, level) * DeploymentCheck.canWindAffect(position(), level) * 0.7)) {
                return false;
            }
        }
        else if (windspeed < IntrcptConfig.dom3TresholdUnd ||
                (entityData.get(Dominator3Entity.DATA_Deployed) && windspeed < IntrcptConfig.dom3Treshold)) {
            return false;
        }

        return true;
    }

}
