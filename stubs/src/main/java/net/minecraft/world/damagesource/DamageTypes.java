// Stand-in for Minecraft's DamageTypes: the damage type ids the mod and the stand-ins use.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceLocation;

/**
 * Plain ResourceLocations here; Minecraft's DamageTypes holds ResourceKey<DamageType> entries.
 */
public class DamageTypes {
    public static final ResourceLocation IN_FIRE = ResourceLocation.withDefaultNamespace("in_fire");
    public static final ResourceLocation ON_FIRE = ResourceLocation.withDefaultNamespace("on_fire");
    public static final ResourceLocation LIGHTNING_BOLT = ResourceLocation.withDefaultNamespace("lightning_bolt");
    public static final ResourceLocation MOB_ATTACK = ResourceLocation.withDefaultNamespace("mob_attack");
    public static final ResourceLocation PLAYER_ATTACK = ResourceLocation.withDefaultNamespace("player_attack");
    public static final ResourceLocation EXPLOSION = ResourceLocation.withDefaultNamespace("explosion");
    public static final ResourceLocation FALL = ResourceLocation.withDefaultNamespace("fall");
    public static final ResourceLocation FLY_INTO_WALL = ResourceLocation.withDefaultNamespace("fly_into_wall");
}
