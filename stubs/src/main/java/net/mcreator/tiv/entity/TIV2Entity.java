// Stand-in for the vehicle mod's TIV2 entity: its synced values, the public fields the add-on reads and
// writes, and its tick, which runs the mod's engine procedure.
package net.mcreator.tiv.entity;

import net.mcreator.tiv.procedures.TIV2OnEntityTickUpdateProcedure;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class TIV2Entity extends PathfinderMob {
    // Ids in the order the vehicle mod defines its values; the values both vehicles have come first and in
    // the same order, so an id means the same value on either vehicle.
    public static final EntityDataAccessor<Boolean> DATA_Deployed = new EntityDataAccessor<>(16);
    public static final EntityDataAccessor<Boolean> DATA_Deployed2 = new EntityDataAccessor<>(17);
    public static final EntityDataAccessor<Integer> DATA_windMAX = new EntityDataAccessor<>(18);
    public static final EntityDataAccessor<Integer> DATA_mastXang = new EntityDataAccessor<>(19);
    public static final EntityDataAccessor<Integer> DATA_mastZang = new EntityDataAccessor<>(20);
    public static final EntityDataAccessor<Integer> DATA_tivDamaged = new EntityDataAccessor<>(21);
    public static final EntityDataAccessor<Boolean> DATA_isSeatSwitched = new EntityDataAccessor<>(22);
    public static final EntityDataAccessor<Boolean> DATA_isSeatRaised = new EntityDataAccessor<>(23);
    public static final EntityDataAccessor<Boolean> DATA_isImmobile = new EntityDataAccessor<>(24);
    public static final EntityDataAccessor<Boolean> DATA_isDriverSeatSwitched = new EntityDataAccessor<>(25);
    public static final EntityDataAccessor<Boolean> DATA_DeployedCheck = new EntityDataAccessor<>(26);

    public float bodyY;
    public float rollAngle;
    public float smoothRollAngle, prevSmoothRollAngle, smoothPitchAngle, prevSmoothPitchAngle;
    public float leftAngleOver, rightAngleOver;
    public float smoothAngle, prevSmoothAngle, smoothAngleRotationalVel;
    public float winddir, vaneAngle, angleDiff;
    public double WindSpeed;

    public TIV2Entity(EntityType<TIV2Entity> type, Level world) {
        super(type, world);
        entityData.define(DATA_Deployed, false);
        entityData.define(DATA_Deployed2, false);
        entityData.define(DATA_windMAX, 0);
        entityData.define(DATA_mastXang, 0);
        entityData.define(DATA_mastZang, 0);
        entityData.define(DATA_tivDamaged, 0);
        entityData.define(DATA_isSeatSwitched, false);
        entityData.define(DATA_isSeatRaised, false);
        entityData.define(DATA_isImmobile, false);
        entityData.define(DATA_isDriverSeatSwitched, false);
        entityData.define(DATA_DeployedCheck, false);
    }

    @Override
    public void tick() {
        super.tick();
        TIV2OnEntityTickUpdateProcedure.execute(level(), getX(), getY(), getZ(), this);
    }
}
