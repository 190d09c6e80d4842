// Stand-in for the vehicle mod's sound events.
package net.mcreator.tiv.init;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.common.util.Lazy;

public class TornadoInterceptModSounds {
    public static final Supplier<SoundEvent> TIV2DEATH = sound("tiv2death");
    public static final Supplier<SoundEvent> ENGINE_IDLE = sound("engine_idle");
    public static final Supplier<SoundEvent> ENGINE_RUN = sound("engine_run");

    private static Supplier<SoundEvent> sound(String name) {
        return Lazy.of(() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("tornado_intercept", name)));
    }
}
