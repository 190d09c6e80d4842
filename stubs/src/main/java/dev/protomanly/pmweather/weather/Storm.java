// Stand-in for the weather mod's Storm: where it is, how wide and strong, and its pull on the entities in
// its reach, asking a ConditionallyPulled entity first.
package dev.protomanly.pmweather.weather;

import dev.protomanly.pmweather.interfaces.ConditionallyPulled;
import dev.protomanly.pmweather.weather.storms.StormTypes;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Storm {
    public Level level;
    public StormTypes stormType;
    public Vec3 position;
    public float width;
    public int stage;
    public boolean visualOnly;

    public Storm(Level level, StormTypes stormType, Vec3 position, float width, int stage) {
        this.level = level;
        this.stormType = stormType;
        this.position = position;
        this.width = width;
        this.stage = stage;
    }

    public boolean is(StormTypes type) {
        return stormType == type;
    }

    /** Pulls each entity within the storm's width, harder the nearer it is to the centre. */
    public void tick() {
        if (visualOnly) return;
        for (Entity entity : level.getAllEntities()) {
            double distance = new Vec3(entity.getX() - position.x, 0, entity.getZ() - position.z).length();
            if (distance < width && (!(entity instanceof ConditionallyPulled pulled) || pulled.shouldPull(this))) {
                pull(entity, (float) (1 - distance / width));
            }
        }
    }

    /** Draws the entity toward the centre and lifts it. */
    public void pull(Entity entity, float multiplier) {
        Vec3 inward = new Vec3(position.x - entity.getX(), 0, position.z - entity.getZ()).normalize();
        entity.addDeltaMovement(inward.scale(0.2 * multiplier).add(0, 0.1 * multiplier, 0));
    }
}
