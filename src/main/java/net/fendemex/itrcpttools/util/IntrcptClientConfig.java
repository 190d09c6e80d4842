/*
 * Defines client options for wind units, when and where vehicle data is shown, debris-hit volume
 * and engine volume. On load or reload it copies each spec value into a public static field, which
 * is what other code reads, as the engine-volume mixin does. Until the first load event those
 * fields hold Java defaults: null for the enums and 0 for the ints.
 */
package net.fendemex.itrcpttools.util;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

@EventBusSubscriber(modid = "itrcpttools")
public class IntrcptClientConfig {
    /**
     * Declared first because every define call below uses it during static initialisation, and
     * SPEC at the end must be built only after all of them.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        // Events for any other config spec are ignored.
        if (event.getConfig().getSpec() == IntrcptClientConfig.SPEC) {
            // Unloading is skipped so the cached fields keep their last values instead of being
            // read from a closing config.
            if (event instanceof ModConfigEvent.Unloading) {
                return;
            }

            windUnits = WIND_UNITS.get();
            dataDisplay = DATA_DISPLAY.get();
            dataDisplayPosition = DATA_DISPLAY_POSITION.get();
            debrisHitVolume = DEBRIS_HIT_VOLUME.get();
            engineVolume = ENGINE_VOLUME.get();
        }
    }

    private static final ModConfigSpec.EnumValue<WindUnits> WIND_UNITS =
            BUILDER.comment("Wind speed units when measuring wind in TIV (mph, kmh, meters per second)").defineEnum("windunits", WindUnits.MPH);
    public static WindUnits windUnits;

    public enum WindUnits { MPH, KMH, MPS }

    private static final ModConfigSpec.EnumValue<DataDisplay> DATA_DISPLAY =
            BUILDER.comment("When should vehicle data display if sitting in vehicle").defineEnum("datadisplay", DataDisplay.ALWAYS);
    public static DataDisplay dataDisplay;

    public enum DataDisplay { ALWAYS, ON_PRESSED_KEY }

    private static final ModConfigSpec.EnumValue<DataDisplayPosition> DATA_DISPLAY_POSITION =
            BUILDER.comment("Where on screen should vehicle data display").defineEnum("datadisplayposition", DataDisplayPosition.BOTTOM_LEFT);
    public static DataDisplayPosition dataDisplayPosition;

    public enum DataDisplayPosition { TOP_MIDDLE, TOP_LEFT, TOP_RIGHT, BOTTOM_RIGHT, BOTTOM_LEFT }

    /**
     * The spec accepts only 0–100, default 100, which keeps the mixin's divide-by-100 within
     * 0.0–1.0.
     */
    private static final ModConfigSpec.IntValue DEBRIS_HIT_VOLUME =
            BUILDER.comment("Volume of debris hitting the vehicle").defineInRange("debrishitvolume", 100, 0, 100);
    public static int debrisHitVolume;

    private static final ModConfigSpec.IntValue ENGINE_VOLUME =
            BUILDER.comment("Volume of vehicle engine").defineInRange("enginevolume", 100, 0, 100);
    public static int engineVolume;

    public static final ModConfigSpec SPEC = BUILDER.build();
}
