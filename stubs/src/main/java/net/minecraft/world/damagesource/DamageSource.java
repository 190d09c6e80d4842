// Stand-in for Minecraft's DamageSource: a damage type and the entity that dealt it, if any.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public record DamageSource(ResourceLocation type, Entity attacker) {
    public DamageSource(ResourceLocation type) {
        this(type, null);
    }

    public boolean is(ResourceLocation type) {
        return this.type.equals(type);
    }

    /** Fire damage, which a fire-immune entity does not take. */
    public boolean isFire() {
        return is(DamageTypes.IN_FIRE) || is(DamageTypes.ON_FIRE);
    }
}
