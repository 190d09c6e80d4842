// Stand-in for Minecraft's MobEffect: a kind of effect on a living entity.
package net.minecraft.world.effect;

public class MobEffect {
}
