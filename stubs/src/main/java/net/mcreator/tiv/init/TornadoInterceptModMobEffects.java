// Stand-in for the vehicle mod's mob effects: the one a deployed TIV2 carries.
package net.mcreator.tiv.init;

import java.util.function.Supplier;

import net.minecraft.world.effect.MobEffect;
import net.neoforged.neoforge.common.util.Lazy;

public class TornadoInterceptModMobEffects {
    public static final Supplier<MobEffect> IS_DEPLOYED = Lazy.of(MobEffect::new);
}
