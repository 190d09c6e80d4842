/*
 * Changes how the intercept vehicle entity handles mounting, repair, seat placement for three
 * riders, fall damage and storm pulling. A right-click either repairs damage using an anemometer
 * item or seats the player. On each tick, updateSeats reads the riders' held seat-change and
 * seat-raise inputs on the server and flips synced seat flags; on both sides it then turns those
 * flags into per-slot offset fields. getPassengerAttachmentPoint reads those fields by passenger
 * index, tilts them by the smoothed roll and pitch, and turns them by the yaw. shouldPull and
 * shouldPush run the same wind test, which can also clear the deployed flag, and turretOccupied
 * exposes the raised-seat flag.
 */
package net.fendemex.itrcpttools.mixin;

import dev.protomanly.pmweather.PMWeather;
import dev.protomanly.pmweather.interfaces.ConditionallyPulled;
import dev.protomanly.pmweather.weather.Storm;

import net.fendemex.itrcpttools.IntrcptConfig;
import net.fendemex.itrcpttools.data.PlayerData;
import net.fendemex.itrcpttools.interfaces.IsTurretOccupied;
import net.fendemex.itrcpttools.util.DeploymentCheck;
import net.mcreator.tiv.entity.TIV2Entity;
import net.mcreator.tiv.init.TornadoInterceptModItems;
import net.mcreator.tiv.procedures.TIV2RightclickedOnEntityProcedure;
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
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The methods here are merged into TIV2Entity. Extending PathfinderMob lets the overrides and
 * super calls compile, and the two interfaces let other code ask about storm pulling and turret
 * use.
 */
@Mixin(TIV2Entity.class)
public class TIV2Mixin extends PathfinderMob implements ConditionallyPulled, IsTurretOccupied {
    protected TIV2Mixin(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }
    
        /**
         * Shadowed members bind to the target's own data accessors and fields. Every get and set
         * here therefore works on the entity's synced data and on its live body height, wind and
         * tilt values.
         */
        @Shadow @Final public static  EntityDataAccessor<Boolean> DATA_isSeatSwitched;
        @Shadow @Final public static  EntityDataAccessor<Boolean> DATA_isSeatRaised;
        @Shadow @Final public static  EntityDataAccessor<Boolean> DATA_isImmobile;
        @Shadow @Final public static  EntityDataAccessor<Boolean> DATA_isDriverSeatSwitched;
        @Shadow public float bodyY;
        @Shadow @Final public static  EntityDataAccessor<Boolean> DATA_DeployedCheck;
        @Shadow public double WindSpeed;
        @Shadow public float winddir;
        @Shadow @Final public static  EntityDataAccessor<Integer> DATA_tivDamaged;
        @Shadow public float smoothRollAngle;
        @Shadow public float smoothPitchAngle;
   
        /**
         * These are edge latches for held keys. Toggling a flag sets a latch, and the latch clears
         * only when both the seat-change and seat-raise inputs are released, so one press flips a
         * flag once rather than on every tick. switchLock covers the one- and two-rider cases and
         * the driver with three riders; switchLock2 and switchLock3 cover the rear rider at index
         * 2 and index 1.
         */
        boolean switchLock = false;
        boolean switchLock2 = false;
        boolean switchLock3 = false;
        
        boolean  isSeatSwitched = false;
        
        /**
         * Returns FAIL on the client and for the off hand, so only a main-hand click on the server
         * acts. If damage is nonzero, the player holds an anemometer and is not already riding
         * along, the click repairs the vehicle instead of seating the player.
         */
        @Override
        public InteractionResult mobInteract(Player sourceentity, InteractionHand hand) {
            if ((sourceentity.level().isClientSide())||!hand.equals(InteractionHand.MAIN_HAND)) {
                return InteractionResult.FAIL;
            }
            if ((this.getEntityData().get(DATA_tivDamaged))!=0&&sourceentity.getMainHandItem().is(TornadoInterceptModItems.VEHICLE_ANEMOMETER)&&!(sourceentity.isPassengerOfSameVehicle(this))) {
                {
                    this.getEntityData().set(DATA_tivDamaged, 0);
                    // The held stack is replaced by a new anemometer stack that is one smaller,
                    // which uses up one item. With a count of 1 the new count is 0 and the hand
                    // ends up empty.
                    ItemStack setstack = new ItemStack(TornadoInterceptModItems.VEHICLE_ANEMOMETER.get());
                    setstack.setCount(sourceentity.getMainHandItem().getCount() - 1);
                    sourceentity.setItemInHand(InteractionHand.MAIN_HAND, setstack);
                    
                }

                // A repair does not seat the player; the base interaction runs and the result is
                // PASS.
                super.mobInteract(sourceentity, hand);
                return InteractionResult.PASS;   
            }
            // Any other held item runs the entity's right-click procedure first, then seats the
            // player unless they already ride with this vehicle. An anemometer held on an
            // undamaged vehicle falls through to FAIL.
            if (!sourceentity.getMainHandItem().is(TornadoInterceptModItems.VEHICLE_ANEMOMETER)) {
                TIV2RightclickedOnEntityProcedure.execute(this,sourceentity);
                if (!sourceentity.isPassengerOfSameVehicle(this)) {
                    super.mobInteract(sourceentity, hand);
                    sourceentity.startRiding(this);
                    return InteractionResult.PASS;   
                }
            }
            return InteractionResult.FAIL;
        }

        /**
         * Three seats match the three offset slots handled by updateSeats and
         * getPassengerAttachmentPoint; canAddPassenger refuses a fourth rider.
         */
        protected int getMaxPassengers() {
            return 3;
        }

        protected boolean canAddPassenger(Entity passenger) {
            return this.getPassengers().size() < this.getMaxPassengers();
        }

        /**
         * Seat layout in blocks, relative to the base attachment point. Slots 1 and 2 sit side by
         * side at z 0.8, x 0.5 or -0.5 and y -1.75. The rear slot sits at x 0, z -1.375 and y
         * -1.7, and raising it lifts it to -1.1, which is 0.6 higher.
         */
        float y_off = -1.75f;
        float y_offset_3rd = -1.1f;
        float y_offset_3rd_nonraised = -1.7f;

        float x_off = 0.5f;
        float x_off_2nd = -0.5f;
        float x_offset_3rd = 0;

        float z_off = 0.8f;
        float z_offset_3rd = -1.375f;

        /**
         * getPassengerAttachmentPoint writes these scratch values on each call, so they hold only
         * the result for the passenger being placed.
         */
        float x_offset = 0;
        float z_offset = 0;
        float y_offset = 0;
        /**
         * Offsets for passenger indices 0, 1 and 2. updateSeats rewrites them on each tick and
         * getPassengerAttachmentPoint reads them. They start in the unswitched layout.
         */
        float y_offset1=y_off;
        float z_offset1=z_off;
        float x_offset1=x_off;
        float y_offset2=y_off;
        float z_offset2=z_off;
        float x_offset2=x_off_2nd;
        float y_offset3=y_offset_3rd;
        float z_offset3=z_offset_3rd;
        float x_offset3=x_offset_3rd;

        /**
         * Runs at the start of every tick on both sides. Each branch first resets all three slots
         * to the default layout. On the server only, it then updates the synced seat flags from
         * the riders' held inputs, and the offset swap that follows reads those flags on either
         * side. With no riders, none of the slots change.
         */
        @Inject(method = "tick", at = @At("HEAD"), cancellable = false)
        private void updateSeats(CallbackInfo info) {
            // A lone rider can move from the driver seat to the rear seat. Doing so locks the
            // vehicle with the immobile flag and the handbrake persistent tag, and moving back
            // releases both.
            if (this.getPassengers().size()==1){
                x_offset1 = x_off;
                z_offset1 = z_off;
                y_offset1 = y_off;
                x_offset2 = x_off_2nd;
                z_offset2 = z_off;
                y_offset2 = y_off;
                x_offset3 = x_offset_3rd;
                z_offset3 = z_offset_3rd;
                y_offset3 = y_offset_3rd_nonraised;
                // Only a Player rider is read for input. Any other lone passenger leaves the
                // layout at the defaults.
                if (this.getFirstPassenger() instanceof Player player){
                    if (!this.level().isClientSide()) {
                        // The first press moves the rider back: the driver-seat flag, the immobile
                        // flag and the handbrake tag are all set in the same tick. The latch then
                        // keeps later ticks from undoing this while the key is still held.
                        if (PlayerData.getCommonInteractionHoldingSeatChange(player) && !(this.getEntityData().get(DATA_isDriverSeatSwitched)) && !switchLock) {
                            this.getEntityData().set(DATA_isDriverSeatSwitched, true);
                            this.getEntityData().set(DATA_isImmobile, true);
                            this.getPersistentData().putBoolean("handbrake", true);
                            switchLock = true;
                        } else {
                            if (PlayerData.getCommonInteractionHoldingSeatChange(player) && this.getEntityData().get(DATA_isDriverSeatSwitched) && !switchLock) {
                                this.getEntityData().set(DATA_isDriverSeatSwitched, false);
                                // Moving back to the driver seat also lowers the seat, so a lone
                                // driver never keeps a raised turret.
                                this.getEntityData().set(DATA_isSeatRaised, false);
                                this.getEntityData().set(DATA_isImmobile, false);
                                this.getPersistentData().putBoolean("handbrake", false);
                                switchLock = true;
                            }
                        }
                        // Clears the latch once both inputs are up, so the next press can toggle
                        // again. Until then, a held seat-change key stops the raise toggle below
                        // from firing on the same press.
                        if (!PlayerData.getCommonInteractionHoldingSeatChange(player) && !PlayerData.getCommonInteractionHoldingSeatRaise(player) && switchLock) {
                            switchLock = false;
                        }
                        // Raising is offered only while the lone rider sits in the rear seat.
                        if ((this.getEntityData().get(DATA_isDriverSeatSwitched))) {
                            if (PlayerData.getCommonInteractionHoldingSeatRaise(player) && !(this.getEntityData().get(DATA_isSeatRaised)) && !switchLock) {
                                this.getEntityData().set(DATA_isSeatRaised, true);
                                switchLock = true;
                            } else {
                                if (PlayerData.getCommonInteractionHoldingSeatRaise(player) && this.getEntityData().get(DATA_isSeatRaised) && !switchLock) {
                                    this.getEntityData().set(DATA_isSeatRaised, false);
                                    switchLock = true;
                                }
                            }
                            if (!PlayerData.getCommonInteractionHoldingSeatChange(player) && !PlayerData.getCommonInteractionHoldingSeatRaise(player) && switchLock) {
                                switchLock = false;
                            }
                        } else if (this.getEntityData().get(DATA_isSeatRaised)) {
                            // A lone rider in the driver seat keeps no raise, such as one left
                            // over from a rear rider after the driver dismounts.
                            this.getEntityData().set(DATA_isSeatRaised, false);
                        }
                    }
                    // When switched, slot 1 takes the rear position at its raised or lowered
                    // height, and slot 3 takes the driver position. Example: if raised, slot 1
                    // becomes x 0, z -1.375, y -1.1.
                    if (this.getEntityData().get(DATA_isDriverSeatSwitched)) {
                        x_offset3 = x_off;
                        z_offset3 = z_off;
                        y_offset3 = y_off;
                        x_offset1 = x_offset_3rd;
                        z_offset1 = z_offset_3rd;
                        if (this.getEntityData().get(DATA_isSeatRaised)) {
                            y_offset1 = y_offset_3rd;
                        } else {
                            y_offset1 = y_offset_3rd_nonraised;
                        }
                    }
                }
            }
            else if  (this.getPassengers().size()==2){
                x_offset1 = x_off;
                z_offset1 = z_off;
                y_offset1 = y_off;
                x_offset2 = x_off_2nd;
                z_offset2 = z_off;
                y_offset2 = y_off;
                x_offset3 = x_offset_3rd;
                z_offset3 = z_offset_3rd;
                y_offset3 = y_offset_3rd_nonraised;
                // With two riders the vehicle is never locked. The immobile flag, the driver-seat
                // switch and its handbrake tag are all cleared.
                if (!this.level().isClientSide() ){
                    if ((this.getEntityData().get(DATA_isImmobile))) {
                        this.getEntityData().set(DATA_isImmobile, false);
                    }
                    if (this.getEntityData().get(DATA_isDriverSeatSwitched)) {
                        this.getEntityData().set(DATA_isDriverSeatSwitched, false);
                        this.getPersistentData().putBoolean("handbrake", false);
                    }
                    // Only passenger index 1 controls switching and raising here; the driver at
                    // index 0 has no seat input in this case.
                    if (this.getPassengers().get(1) instanceof Player player) {
                        // A press flips DATA_isSeatSwitched, moving index 1 between the side seat
                        // and the rear seat. Switching back also lowers the raise at once.
                        if (PlayerData.getCommonInteractionHoldingSeatChange(player) && !(this.getEntityData().get(DATA_isSeatSwitched)) && !switchLock) {
                            this.getEntityData().set(DATA_isSeatSwitched, true);
                            switchLock = true;
                        } else {
                            if (PlayerData.getCommonInteractionHoldingSeatChange(player) && this.getEntityData().get(DATA_isSeatSwitched) && !switchLock) {
                                this.getEntityData().set(DATA_isSeatSwitched, false);
                                this.getEntityData().set(DATA_isSeatRaised,false);
                                switchLock = true;
                            }
                        }
                        if (!PlayerData.getCommonInteractionHoldingSeatChange(player) && !PlayerData.getCommonInteractionHoldingSeatRaise(player) && switchLock) {
                            switchLock = false;
                        }
                        if ((this.getEntityData().get(DATA_isSeatSwitched))) {
                            if (PlayerData.getCommonInteractionHoldingSeatRaise(player) && !(this.getEntityData().get(DATA_isSeatRaised)) && (this.getEntityData().get(DATA_isSeatSwitched)) && !switchLock) {
                                this.getEntityData().set(DATA_isSeatRaised, true);
                                switchLock = true;
                            } else {
                                if (PlayerData.getCommonInteractionHoldingSeatRaise(player) && this.getEntityData().get(DATA_isSeatRaised) && (this.getEntityData().get(DATA_isSeatSwitched)) && !switchLock) {
                                    this.getEntityData().set(DATA_isSeatRaised, false);
                                    switchLock = true;
                                }
                            }
                            if (!PlayerData.getCommonInteractionHoldingSeatChange(player) && !PlayerData.getCommonInteractionHoldingSeatRaise(player) && switchLock) {
                                switchLock = false;
                            }
                        } else {
                            // Outside the rear seat the raise flag is forced off, so
                            // turretOccupied reports false for a rider in the side seat.
                            if ((this.getEntityData().get(DATA_isSeatRaised))) {
                                this.getEntityData().set(DATA_isSeatRaised, false);
                            }
                        }

                    }

                }
                // When switched, slot 2 takes the rear position and slot 3 the side seat, so
                // passenger index 1 is the one placed at the back.
                if (this.getEntityData().get(DATA_isSeatSwitched)) {
                    x_offset3 = x_off_2nd;
                    z_offset3 = z_off;
                    y_offset3 = y_off;
                    x_offset2 = x_offset_3rd;
                    z_offset2 = z_offset_3rd;
                    if (this.getEntityData().get(DATA_isSeatRaised)) {
                        y_offset2 = y_offset_3rd;
                    } else {
                        y_offset2 = y_offset_3rd_nonraised;
                    }
                }
            } else if  (this.getPassengers().size()==3){
                x_offset1 = x_off;
                z_offset1 = z_off;
                y_offset1 = y_off;
                x_offset2 = x_off_2nd;
                z_offset2 = z_off;
                y_offset2 = y_off;
                x_offset3 = x_offset_3rd;
                z_offset3 = z_offset_3rd;
                y_offset3 = y_offset_3rd_nonraised;
                // With three riders the driver at index 0 toggles the seat switch, which decides
                // which of the other two sits at the back. The immobile flag and the driver-seat
                // switch are cleared as with two riders.
                if (!this.level().isClientSide() ){
                    if ((this.getEntityData().get(DATA_isImmobile))) {
                        this.getEntityData().set(DATA_isImmobile, false);
                    }
                    if (this.getEntityData().get(DATA_isDriverSeatSwitched)) {
                        this.getEntityData().set(DATA_isDriverSeatSwitched, false);
                        this.getPersistentData().putBoolean("handbrake", false);
                    }
                    if (this.getPassengers().get(0) instanceof Player player) {
                        // In this case switching does not touch the raise flag, so a raised rear
                        // seat stays raised for whichever rider ends up at the back.
                        if (PlayerData.getCommonInteractionHoldingSeatChange(player) && !(this.getEntityData().get(DATA_isSeatSwitched)) && !switchLock) {
                            this.getEntityData().set(DATA_isSeatSwitched, true);
                            switchLock = true;
                        } else {
                            if (PlayerData.getCommonInteractionHoldingSeatChange(player) && this.getEntityData().get(DATA_isSeatSwitched) && !switchLock) {
                                this.getEntityData().set(DATA_isSeatSwitched, false);
                                switchLock = true;
                            }
                        }
                        if (!PlayerData.getCommonInteractionHoldingSeatChange(player) && !PlayerData.getCommonInteractionHoldingSeatRaise(player) && switchLock) {
                            switchLock = false;
                        }
                        // The rear rider alone controls raising: index 2 when unswitched, index 1
                        // when switched. Each has its own latch, so the driver's switchLock does
                        // not block its press.
                        int passengerNumber;
                        if (!(this.getEntityData().get(DATA_isSeatSwitched))) {
                            passengerNumber = 2;

                            if(this.getPassengers().get(passengerNumber) instanceof Player player2){
                                if (PlayerData.getCommonInteractionHoldingSeatRaise(player2) && !(this.getEntityData().get(DATA_isSeatRaised)) && !switchLock2) {
                                    this.getEntityData().set(DATA_isSeatRaised, true);
                                    switchLock2 = true;
                                } else {
                                    if (PlayerData.getCommonInteractionHoldingSeatRaise(player2) && this.getEntityData().get(DATA_isSeatRaised) && !this.switchLock2) {
                                        this.getEntityData().set(DATA_isSeatRaised, false);
                                        switchLock2 = true;
                                    }
                                }
                                if (!PlayerData.getCommonInteractionHoldingSeatChange(player2) && !PlayerData.getCommonInteractionHoldingSeatRaise(player2) && switchLock2) {
                                    switchLock2 = false;
                                }

                            }
                        } else {
                            passengerNumber=1;
                            if (this.getPassengers().get(passengerNumber) instanceof Player player3) {
                                if (PlayerData.getCommonInteractionHoldingSeatRaise(player3) && !(this.getEntityData().get(DATA_isSeatRaised)) && !switchLock3) {
                                    this.getEntityData().set(DATA_isSeatRaised, true);
                                    switchLock3 = true;
                                } else {
                                    if (PlayerData.getCommonInteractionHoldingSeatRaise(player3) && this.getEntityData().get(DATA_isSeatRaised)  && !switchLock3) {
                                        this.getEntityData().set(DATA_isSeatRaised, false);
                                        switchLock3 = true;
                                    }
                                }
                                if (!PlayerData.getCommonInteractionHoldingSeatChange(player3) && !PlayerData.getCommonInteractionHoldingSeatRaise(player3) && switchLock3) {
                                    switchLock3 = false;
                                }
                            }
                        }

                    }

                }
                // When switched, index 1 goes to the rear and index 2 to the side seat. When
                // unswitched, index 2 stays at the rear and takes the raised height. Either way,
                // the raise flag moves only the rear slot.
                if (this.getEntityData().get(DATA_isSeatSwitched)) {

                    x_offset3 = x_off_2nd;
                    z_offset3 = z_off;
                    y_offset3 = y_off;
                    x_offset2 = x_offset_3rd;
                    z_offset2 = z_offset_3rd;
                    if (this.getEntityData().get(DATA_isSeatRaised)) {
                        y_offset2 = y_offset_3rd;
                    } else {
                        y_offset2 = y_offset_3rd_nonraised;
                    }
                } else {
                    x_offset3 = x_offset_3rd;
                    z_offset3 = z_offset_3rd;
                    y_offset3 = y_offset_3rd_nonraised;
                    x_offset2 = x_off_2nd;
                    z_offset2 = z_off;
                    if (this.getEntityData().get(DATA_isSeatRaised)) {
                        y_offset3 = y_offset_3rd;
                    } else {
                        y_offset3 = y_offset_3rd_nonraised;
                    }
                }
            }
        }

        /**
         * Called for each passenger to place it. The passenger's index in the list picks one of
         * the three slots, and bodyY divided by 16 is subtracted from the height. Example: a bodyY
         * of 8 lowers the seat by 0.5.
         */
        @Override
        protected Vec3 getPassengerAttachmentPoint(Entity entity, EntityDimensions dimensions, float partialTick) {
            int i = this.getPassengers().indexOf(entity);
            if (i==0){
                x_offset =x_offset1;
                z_offset=z_offset1;
                y_offset=(y_offset1)-(bodyY/16f);

            }
            else if (i==1){
                x_offset=x_offset2;
                z_offset=z_offset2;
                y_offset=y_offset2-(bodyY/16f);
            }
            else if (i==2)
            {
                x_offset=x_offset3;
                z_offset=z_offset3;
                y_offset=y_offset3-(bodyY/16f);
            }
            // A second height term, the slot height plus 3.5 and negated, drives the sideways and
            // fore-aft shift under tilt. For the driver slot at y -1.75 with bodyY 0 it is -1.75;
            // for the raised rear seat at -1.1 it is -2.4.
            float y_offset_for_adjust =-(y_offset+2*(-y_off));


            // Tilts the seat by the smoothed roll and pitch. Roll mixes x into y and shifts x by
            // the adjusted height; pitch mixes z into y and shifts z. With both angles at 0 the
            // sines are 0 and the cosines 1, so x, y and z stay unchanged.
            float y_offsetroll = (float) (x_offset*(Math.sin(Math.toRadians(-smoothRollAngle)))+y_offset*Math.cos(Math.toRadians(-smoothRollAngle))+ (z_offset) * Math.sin(Math.toRadians(-smoothPitchAngle)));
            float z_offsetroll = (float) (y_offset_for_adjust * Math.sin(Math.toRadians(-smoothPitchAngle)) +(z_offset)*Math.cos(Math.toRadians(-smoothPitchAngle)));
            float x_offsetroll = (float) (y_offset_for_adjust*Math.sin(Math.toRadians(-smoothRollAngle))+(x_offset)*Math.cos(Math.toRadians(-smoothRollAngle)));
            x_offset = x_offsetroll;
            y_offset = y_offsetroll;
            z_offset = z_offsetroll;
            // The x and z offsets are scaled by partialTick while y is not, so horizontal
            // placement grows within the frame. The result is then turned by the entity's yaw.
            return super.getPassengerAttachmentPoint(entity, dimensions, partialTick).add((x_offset) * (partialTick), (y_offset), (z_offset) * (partialTick)).yRot(-getYRot() * Mth.DEG_TO_RAD);
        }
        
        /**
         * Damage is the distance fallen past the safe-fall attribute plus 3, times both
         * multipliers, rounded up. A creative first passenger takes none. Example: with a
         * safe-fall attribute of 3 and multipliers of 1, a 10-block fall gives ceil(10 - 6) = 4,
         * and a fall under 6 blocks gives zero or less.
         */
        @Override
        protected int calculateFallDamage(float fallDistance, float damageMultiplier) {
            // Only the first passenger is checked for creative mode; the other branch computes the
            // same amount.
            if (getFirstPassenger() instanceof Player player){
                if (player.isCreative())
                    return 0;
                float safeFallDistance = (float)this.getAttributeValue(Attributes.SAFE_FALL_DISTANCE)+3;
                float fallBeyondSafe = fallDistance - safeFallDistance;
                return Mth.ceil(fallBeyondSafe * damageMultiplier * this.getAttributeValue(Attributes.FALL_DAMAGE_MULTIPLIER));
                }
            else{
                float safeFallDistance = (float)this.getAttributeValue(Attributes.SAFE_FALL_DISTANCE)+3;
                float fallBeyondSafe = fallDistance - safeFallDistance;
                return Mth.ceil(fallBeyondSafe * damageMultiplier * this.getAttributeValue(Attributes.FALL_DAMAGE_MULTIPLIER));
            }
        }

        @Override
        public boolean fireImmune() {
            return true;
        }


        /**
         * Decides whether a storm pulls the vehicle. Wind speed is first scaled by a factor from
         * 0.9 to 1.2 based on how yBodyRot - 90 lines up with winddir. When they match or are 180
         * degrees apart the factor is 1.2, and at 90 degrees it is 0.9, so a speed of 50 becomes
         * 60 or 45.
         */
        @Override
        public boolean shouldPull(Storm storm) {
            Level level = this.level();
            Vec3 position = this.position();
            double windspeed = this.WindSpeed;
            windspeed *= (Math.abs(Math.cos(Math.toRadians((this.yBodyRot - 90) - this.winddir))) * .3) + .9;
            // While deployed, the vehicle stays put and returns false as long as the speed stays
            // within 1.15 times the threshold scaled by canWindAffect at three ground points. The
            // points are the body position and spots 2.5 blocks one way and 2.3 blocks the other
            // way along yBodyRot - 90.
            if (this.getEntityData().get(TIV2Entity.DATA_Deployed)) {
                Vec3 pos_tiv_back = position.add(2.5d * Math.cos(Math.toRadians(this.yBodyRot - 90)), 0.0d,
                        2.5d * Math.sin(Math.toRadians(this.yBodyRot - 90)));
                Vec3 pos_tiv_front = position.add(-2.3d * Math.cos(Math.toRadians(this.yBodyRot - 90)), 0.0d,
                        -2.3d * Math.sin(Math.toRadians(this.yBodyRot - 90)));

                // Above the plain threshold, each call also fails when nextInt(40) returns 1, a 1
                // in 40 chance. Any failure clears the deployed flag and the vehicle is pulled.
                // Example: with a threshold of 100 and canWindAffect of 1 everywhere, a speed of
                // 110 holds 39 times in 40, while a speed of 120 exceeds 115 and undeploys at
                // once.
                if (!((PMWeather.RANDOM.nextInt(40) != 1 || windspeed <= IntrcptConfig.tiv2Treshold) &&
                        windspeed <= (IntrcptConfig.tiv2Treshold * DeploymentCheck.canWindAffect(pos_tiv_front, level)) * 1.15 &&
                        windspeed <= (IntrcptConfig.tiv2Treshold * DeploymentCheck.canWindAffect(pos_tiv_back, level)) * 1.15 &&
                        windspeed <= (IntrcptConfig.tiv2Treshold * DeploymentCheck.canWindAffect(this.position(), level)) * 1.15)) {
                    this.getEntityData().set(TIV2Entity.DATA_Deployed, false);
                } else {
                    return false;
                }

            } else {
                // If the second deploy flag is set, pulling starts only at the larger of the
                // undeployed threshold and 0.7 times the threshold multiplied by all three
                // canWindAffect values. Example: with thresholds of 100 and 40 and all factors at
                // 1, max(40, 70) = 70.
                if (!this.getEntityData().get(TIV2Entity.DATA_Deployed)
                        && this.getEntityData().get(TIV2Entity.DATA_Deployed2)) {
                    Vec3 pos_tiv_back = position.add(2.5d * Math.cos(Math.toRadians(this.yBodyRot - 90)), 0.0d,
                            2.5d * Math.sin(Math.toRadians(this.yBodyRot - 90)));
                    Vec3 pos_tiv_front = position.add(-2.3d * Math.cos(Math.toRadians(this.yBodyRot - 90)), 0.0d,
                            -2.3d * Math.sin(Math.toRadians(this.yBodyRot - 90)));
                    if (windspeed < (Math.max(IntrcptConfig.tiv2TresholdUnd,
                            (IntrcptConfig.tiv2Treshold * DeploymentCheck.canWindAffect(pos_tiv_front, level))
                                    * DeploymentCheck.canWindAffect(pos_tiv_back, level)
                                    * DeploymentCheck.canWindAffect(this.position(), level) * 0.7))) {
                        return false;
                    }
                } else {
                    // Otherwise the undeployed threshold alone decides, and speeds below it are
                    // not pulled.
                    if (windspeed < IntrcptConfig.tiv2TresholdUnd
                            || (this.getEntityData().get(TIV2Entity.DATA_Deployed)
                                    && windspeed < IntrcptConfig.tiv2Treshold)) {
                        return false;
                    }
                }
            } 
            return true;
        }

        /**
         * Runs the same test with the same side effect as shouldPull but takes no storm argument.
         * A deployed vehicle that fails the check is undeployed here too, so either call can clear
         * the flag.
         */
        @Override
        public boolean shouldPush() {
            Level level = this.level();
            Vec3 position = this.position();
            double windspeed = this.WindSpeed;
            windspeed *= (Math.abs(Math.cos(Math.toRadians((this.yBodyRot - 90) - this.winddir))) * .3) + .9;
            if (this.getEntityData().get(TIV2Entity.DATA_Deployed)) {
                Vec3 pos_tiv_back = position.add(2.5d * Math.cos(Math.toRadians(this.yBodyRot - 90)), 0.0d,
                        2.5d * Math.sin(Math.toRadians(this.yBodyRot - 90)));
                Vec3 pos_tiv_front = position.add(-2.3d * Math.cos(Math.toRadians(this.yBodyRot - 90)), 0.0d,
                        -2.3d * Math.sin(Math.toRadians(this.yBodyRot - 90)));

                if (!((PMWeather.RANDOM.nextInt(40) != 1 || windspeed <= IntrcptConfig.tiv2Treshold) &&
                        windspeed <= (IntrcptConfig.tiv2Treshold * DeploymentCheck.canWindAffect(pos_tiv_front, level)) * 1.15 &&
                        windspeed <= (IntrcptConfig.tiv2Treshold * DeploymentCheck.canWindAffect(pos_tiv_back, level)) * 1.15 &&
                        windspeed <= (IntrcptConfig.tiv2Treshold * DeploymentCheck.canWindAffect(this.position(), level)) * 1.15)) {
                    this.getEntityData().set(TIV2Entity.DATA_Deployed, false);
                } else {
                    return false;
                }

            } else {
                if (!this.getEntityData().get(TIV2Entity.DATA_Deployed)
                        && this.getEntityData().get(TIV2Entity.DATA_Deployed2)) {
                    Vec3 pos_tiv_back = position.add(2.5d * Math.cos(Math.toRadians(this.yBodyRot - 90)), 0.0d,
                            2.5d * Math.sin(Math.toRadians(this.yBodyRot - 90)));
                    Vec3 pos_tiv_front = position.add(-2.3d * Math.cos(Math.toRadians(this.yBodyRot - 90)), 0.0d,
                            -2.3d * Math.sin(Math.toRadians(this.yBodyRot - 90)));
                    if (windspeed < (Math.max(IntrcptConfig.tiv2TresholdUnd,
                            (IntrcptConfig.tiv2Treshold * DeploymentCheck.canWindAffect(pos_tiv_front, level))
                                    * DeploymentCheck.canWindAffect(pos_tiv_back, level)
                                    * DeploymentCheck.canWindAffect(this.position(), level) * 0.7))) {
                        return false;
                    }
                } else {
                    if (windspeed < IntrcptConfig.tiv2TresholdUnd
                            || (this.getEntityData().get(TIV2Entity.DATA_Deployed)
                                    && windspeed < IntrcptConfig.tiv2Treshold)) {
                        return false;
                    }
                }
            } 
            return true;
        }
        
        /**
         * Reports the turret as occupied exactly when the synced seat-raise flag is set, so
         * raising the rear seat is what counts as manning it.
         */
        @Override
        public boolean turretOccupied() {
            return this.getEntityData().get(DATA_isSeatRaised);
        }
        
    }
