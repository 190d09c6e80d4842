// Stand-in for Minecraft's MobEffectInstance: an effect given to a living entity.
package net.minecraft.world.effect;

import java.util.function.Supplier;

public record MobEffectInstance(Supplier<MobEffect> effect) {
}
