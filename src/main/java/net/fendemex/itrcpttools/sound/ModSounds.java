/*
 * Declares the mod's sound events under the itrcpttools namespace and feeds them to the game's
 * sound registry through one deferred register. Each static field calls registerSoundEvent during
 * class initialisation, which only queues an entry and returns a supplier. The SoundEvent objects
 * are created when the register fires, so register must be handed the mod event bus during mod
 * construction, and the suppliers can be read only after registration has run.
 */
package net.fendemex.itrcpttools.sound;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModSounds {

    /**
     * Must stay above the sound fields: static initialisers run top to bottom, and the register
     * calls below would otherwise see a null SOUND_EVENTS.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(
                    BuiltInRegistries.SOUND_EVENT,
                    "itrcpttools"
            );

    /**
     * The same name serves as the registry name and the sound's id path, so each string maps to
     * exactly one sound entry under itrcpttools.
     */
    private static Supplier<SoundEvent> registerSoundEvent(String name) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("itrcpttools", name);
        // Variable-range events scale their audible distance with the volume they are played at
        // instead of using a fixed range.
        return SOUND_EVENTS.register(name, () -> SoundEvent.createVariableRangeEvent(id));
    }

    /**
     * Registry names are the strings passed here, not the field names, so CAR_1 is registered as
     * car1.
     */
    public static final Supplier<SoundEvent> CAR_1 = registerSoundEvent("car1");
    public static final Supplier<SoundEvent> CAR_2 = registerSoundEvent("car2");
    public static final Supplier<SoundEvent> CAR_3 = registerSoundEvent("car3");
    public static final Supplier<SoundEvent> CAR_4 = registerSoundEvent("car4");
    public static final Supplier<SoundEvent> METAL1 = registerSoundEvent("metal1");
    public static final Supplier<SoundEvent> METAL2 = registerSoundEvent("metal2");
    public static final Supplier<SoundEvent> METAL3 = registerSoundEvent("metal3");
    public static final Supplier<SoundEvent> METAL4 = registerSoundEvent("metal4");
    public static final Supplier<SoundEvent> METAL5 = registerSoundEvent("metal5");
    public static final Supplier<SoundEvent> METAL6 = registerSoundEvent("metal6");
    public static final Supplier<SoundEvent> METAL7 = registerSoundEvent("metal7");
    public static final Supplier<SoundEvent> METAL8 = registerSoundEvent("metal8");
    public static final Supplier<SoundEvent> METAL9 = registerSoundEvent("metal9");
    public static final Supplier<SoundEvent> METAL10 = registerSoundEvent("metal10");
    public static final Supplier<SoundEvent> METAL11 = registerSoundEvent("metal11");
    public static final Supplier<SoundEvent> METAL12 = registerSoundEvent("metal12");
    public static final Supplier<SoundEvent> METAL13 = registerSoundEvent("metal13");
    public static final Supplier<SoundEvent> METAL14 = registerSoundEvent("metal14");
    public static final Supplier<SoundEvent> METAL15 = registerSoundEvent("metal15");
    public static final Supplier<SoundEvent> HAIL1 = registerSoundEvent("hail1");
    public static final Supplier<SoundEvent> HAIL4 = registerSoundEvent("hail4");
    public static final Supplier<SoundEvent> HAIL10 = registerSoundEvent("hail10");
    public static final Supplier<SoundEvent> HAIL12 = registerSoundEvent("hail12");
    public static final Supplier<SoundEvent> METAL16 = registerSoundEvent("metal16");
    public static final Supplier<SoundEvent> TIV2_IDLE = registerSoundEvent("tiv2idle");
    public static final Supplier<SoundEvent> TIV2_RUN = registerSoundEvent("tiv2run");

    /**
     * Call once with the mod event bus; a deferred register cannot be attached to a second bus.
     */
    public static void register(IEventBus eventBus) {
        SOUND_EVENTS.register(eventBus);
    }
}
