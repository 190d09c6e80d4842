// Stand-in for Minecraft's DamageSource: a damage by its type.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceLocation;

public record DamageSource(ResourceLocation type) {
    public boolean is(ResourceLocation type) {
        return this.type.equals(type);
    }

    /** Fire damage, which a fire-immune entity does not take. */
    public boolean isFire() {
        // Only these two count as fire here; Minecraft's fire damage tag also covers lava,
        // campfires and others.
        return is(DamageTypes.IN_FIRE) || is(DamageTypes.ON_FIRE);
    }
}
