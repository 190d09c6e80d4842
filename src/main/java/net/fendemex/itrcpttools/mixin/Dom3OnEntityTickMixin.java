/*
 * Rewrites two 0.97F float literals in the tick procedure's execute method, zeroing the first and
 * replacing the second with a configured percentage.
 */
package net.fendemex.itrcpttools.mixin;

import net.fendemex.itrcpttools.util.IntrcptClientConfig;
import net.mcreator.tiv.procedures.Dom3OnEntityTickUpdateProcedure;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(Dom3OnEntityTickUpdateProcedure.class)
public class Dom3OnEntityTickMixin {
    @ModifyConstant(
            method = "execute",
            constant = @Constant(floatValue = 0.97F, ordinal = 0)
    )
    private static float domMutedVolume(float volume) {
        return 0.0F;
    }
    @ModifyConstant(
            method = "execute",
            constant = @Constant(floatValue = 0.97F, ordinal = 1)
    )
    private static float domEngineVolume(float volume) {
        // Ordinal 1 is the second 0.97F in execute; engineVolume 40 yields 0.4F.
        return IntrcptClientConfig.engineVolume/100.0F;
    }
}
