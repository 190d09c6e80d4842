// Stand-in for Minecraft's DamageSources: the level's ready-made damage sources.
package net.minecraft.world.damagesource;

public class DamageSources {
    public DamageSource flyIntoWall() {
        return new DamageSource(DamageTypes.FLY_INTO_WALL);
    }
}
