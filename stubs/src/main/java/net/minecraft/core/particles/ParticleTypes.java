// Stand-in for Minecraft's ParticleTypes: the particle the mod spawns.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final ParticleOptions ELECTRIC_SPARK = new ParticleOptions("electric_spark");
}
