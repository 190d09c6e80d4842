// Stand-in for the vehicle mod's Dominator3 entity: its synced values, the public fields the add-on reads
// and writes, and its tick, which runs the mod's engine procedure.
package net.mcreator.tiv.entity;

import net.mcreator.tiv.procedures.Dom3OnEntityTickUpdateProcedure;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class Dominator3Entity extends PathfinderMob {
    // Ids in the vehicle mod's order; the values shared with the TIV2 have the TIV2's ids.
    public static final EntityDataAccessor<Boolean> DATA_Deployed = new EntityDataAccessor<>(16);
    public static final EntityDataAccessor<Boolean> DATA_Deployed2 = new EntityDataAccessor<>(17);
    public static final EntityDataAccessor<Integer> DATA_windMAX = new EntityDataAccessor<>(18);
    public static final EntityDataAccessor<Integer> DATA_mastXang = new EntityDataAccessor<>(19);
    public static final EntityDataAccessor<Integer> DATA_mastZang = new EntityDataAccessor<>(20);
    public static final EntityDataAccessor<Integer> DATA_domDamaged = new EntityDataAccessor<>(21);
    public static final EntityDataAccessor<Integer> DATA_FuelAmount = new EntityDataAccessor<>(22);

    public float bodyY;
    public float rollAngle;
    public float smoothRollAngle, prevSmoothRollAngle, smoothPitchAngle, prevSmoothPitchAngle;
    public float leftAngleOver, rightAngleOver;
    public float smoothAngle;
    public float prevSmoothAngle, smoothAngleRotationalVel, winddir, angleDiff, vaneAngle;
    public double WindSpeed;

    public Dominator3Entity(EntityType<Dominator3Entity> type, Level world) {
        super(type, world);
        entityData.define(DATA_Deployed, false);
        entityData.define(DATA_Deployed2, false);
        entityData.define(DATA_windMAX, 0);
        entityData.define(DATA_mastXang, 0);
        entityData.define(DATA_mastZang, 0);
        entityData.define(DATA_domDamaged, 0);
        entityData.define(DATA_FuelAmount, 0);
    }

    @Override
    public void tick() {
        super.tick();
        Dom3OnEntityTickUpdateProcedure.execute(level(), getX(), getY(), getZ(), this);
    }
}
