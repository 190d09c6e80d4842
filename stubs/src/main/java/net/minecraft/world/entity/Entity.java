// Stand-in for Minecraft's Entity: position and movement, rotation, synced and persistent data, riding,
// fire and removal, as far as the mod and the stand-in host use them.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final EntityType<?> type;
    private final Level level;
    private UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.ZERO;
    public double xOld, yOld, zOld;
    private float yRot;
    public float yRotO;
    private Vec3 deltaMovement = Vec3.ZERO;
    protected final SynchedEntityData entityData = new SynchedEntityData();
    private final CompoundTag persistentData = new CompoundTag();
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;
    private boolean shiftKeyDown;
    private int remainingFireTicks;
    private boolean removed;
    public int tickCount;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public int getBlockX() {
        return blockPosition().getX();
    }

    public int getBlockY() {
        return blockPosition().getY();
    }

    public int getBlockZ() {
        return blockPosition().getZ();
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position);
    }

    public void setPos(Vec3 pos) {
        this.position = pos;
    }

    public void setPos(double x, double y, double z) {
        setPos(new Vec3(x, y, z));
    }

    public AABB getBoundingBox() {
        float w = type.getDimensions().width() / 2;
        return new AABB(getX() - w, getY(), getZ() - w, getX() + w, getY() + type.getDimensions().height(), getZ() + w);
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getViewYRot(float partialTick) {
        return partialTick == 1.0F ? yRot : yRotO + partialTick * (yRot - yRotO);
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public void addDeltaMovement(Vec3 add) {
        setDeltaMovement(deltaMovement.add(add));
    }

    public SynchedEntityData getEntityData() {
        return entityData;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public DamageSources damageSources() {
        return level.damageSources();
    }

    /** One game tick of the entity itself: here, burning down its fire. */
    public void tick() {
        // Only fire is handled here, and a fire-immune entity loses one fire tick per tick, where
        // Minecraft takes four.
        tickCount++;
        if (remainingFireTicks > 0) {
            if (!fireImmune() && remainingFireTicks % 20 == 0) hurt(new DamageSource(DamageTypes.ON_FIRE), 1);
            remainingFireTicks--;
        }
    }

    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    /**
     * Always false here; Minecraft's asks the entity type.
     */
    public boolean fireImmune() {
        return false;
    }

    public int getRemainingFireTicks() {
        return remainingFireTicks;
    }

    public void setRemainingFireTicks(int ticks) {
        this.remainingFireTicks = ticks;
    }

    /**
     * Ignores the synced on-fire flag that Minecraft's client side also reads.
     */
    public boolean isOnFire() {
        return !fireImmune() && remainingFireTicks > 0;
    }

    public void clearFire() {
        setRemainingFireTicks(0);
    }

    public void extinguishFire() {
        clearFire();
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public void kill() {
        remove();
    }

    public void remove() {
        removed = true;
        stopRiding();
        new ArrayList<>(passengers).forEach(Entity::stopRiding);
    }

    public boolean isRemoved() {
        return removed;
    }

    public boolean isAlive() {
        return !removed;
    }

    // Riding

    public List<Entity> getPassengers() {
        return List.copyOf(passengers);
    }

    public Entity getFirstPassenger() {
        return passengers.isEmpty() ? null : passengers.get(0);
    }

    public Entity getVehicle() {
        return vehicle;
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    public Entity getRootVehicle() {
        Entity root = this;
        while (root.vehicle != null) root = root.vehicle;
        return root;
    }

    public boolean isPassengerOfSameVehicle(Entity entity) {
        return getRootVehicle() == entity.getRootVehicle();
    }

    public boolean startRiding(Entity vehicle) {
        // Unlike Minecraft's, this does not refuse a vehicle that is itself riding this entity,
        // directly or further down.
        if (vehicle == this.vehicle || vehicle.isRemoved() || !vehicle.canAddPassenger(this)) return false;
        stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    protected int getMaxPassengers() {
        return 1;
    }

    protected boolean canAddPassenger(Entity passenger) {
        return passengers.size() < getMaxPassengers();
    }

    protected Vec3 getPassengerAttachmentPoint(Entity entity, EntityDimensions dimensions, float partialTick) {
        return new Vec3(0, dimensions.height(), 0);
    }

    public Vec3 getPassengerRidingPosition(Entity entity) {
        return position().add(getPassengerAttachmentPoint(entity, type.getDimensions(), 1.0F));
    }

    public final void positionRider(Entity passenger) {
        // Puts the rider right at the attachment point; Minecraft's also subtracts the passenger's
        // own vehicle attachment point.
        passenger.setPos(getPassengerRidingPosition(passenger));
    }
}
