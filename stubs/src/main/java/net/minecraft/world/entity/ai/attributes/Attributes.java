// Stand-in for Minecraft's Attributes: the two the mod reads, with the game's base values.
package net.minecraft.world.entity.ai.attributes;

public enum Attributes {
    SAFE_FALL_DISTANCE(3),
    FALL_DAMAGE_MULTIPLIER(1);

    public final double defaultValue;

    Attributes(double defaultValue) {
        this.defaultValue = defaultValue;
    }
}
