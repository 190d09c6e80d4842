/*
 * Rewrites two float literals inside the vehicle procedure's execute method: the first 0.97f there
 * becomes silence and the second becomes the client-configured engine volume.
 */
package net.fendemex.itrcpttools.mixin;

import net.fendemex.itrcpttools.util.IntrcptClientConfig;
import net.mcreator.tiv.procedures.TIV2OnEntityTickUpdateProcedure;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(value = TIV2OnEntityTickUpdateProcedure.class)
public class TIV2OnEntityTickMixin {

    @ModifyConstant(
            method = "execute",
            constant = @Constant(
                    floatValue = 0.97f,
                    ordinal = 0
            )
    )
    private static float tivMutedVolume(float volume) {
        // Ordinal 0 targets the first 0.97f in execute, so returning 0 zeroes whatever that value
        // fed.
        return 0;
    }

    @ModifyConstant(
            method = "execute",
            constant = @Constant(
                    floatValue = 0.97f,
                    ordinal = 1
            )
    )
    private static float tivEngineVolume(float volume) {
        // Maps the 0–100 config value to 0.0–1.0, e.g. 75 gives 0.75.
        return IntrcptClientConfig.engineVolume / 100f;
    }
}
