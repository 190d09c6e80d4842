/*
 * Declares the mod's config spec and copies its values into plain static fields that the rest of
 * the mod reads. Static initializers run top to bottom, so every define call on the shared builder
 * happens before SPEC is built from it. onLoad copies the values only when the event belongs to
 * this spec and is not an unload. Until the first load, the public fields hold their Java defaults
 * of 0 or false.
 */
package net.fendemex.itrcpttools;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

@EventBusSubscriber(modid = "itrcpttools")
public class IntrcptConfig {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    @SubscribeEvent
    static void onLoad(ModConfigEvent event) {
        // Config events for other specs also reach this handler, and comparing the spec by
        // identity filters them out.
        if ((event.getConfig().getSpec() == SPEC) && !(event instanceof ModConfigEvent.Unloading)) {
            tiv2Treshold = TIV2_TRESHOLD.get();
            tiv2TresholdUnd = TIV2_TRESHOLD_UND.get();
            dom3Treshold = DOM3_TRESHOLD.get();
            dom3TresholdUnd = DOM3_TRESHOLD_UND.get();
            vehiclesRemoveCLick = VEHICLES_REMOVE_CLICK.get();
            vehiclesHitMobs = VEHICLES_HIT_MOBS.get();
            anemometerDamage = ANEMOMETER_DAMAGE.get();
        }
    }

    /**
     * push opens the tiv2 section, so this key and the next one sit under it, and the spec accepts
     * only values from 55 to 10000.
     */
    private static final ModConfigSpec.IntValue TIV2_TRESHOLD = BUILDER.push("tiv2").comment("Wind speeds in mph at which deployed TIV2 gets picked up").defineInRange("picktresholdtiv2", 220, 55, 10000);
    public static int tiv2Treshold;

    private static final ModConfigSpec.IntValue TIV2_TRESHOLD_UND = BUILDER.comment("Wind speeds in mph at which undeployed TIV2 gets picked up").defineInRange("undpicktresholdtiv2", 120, 55, 10000);
    public static int tiv2TresholdUnd;

    /**
     * pop closes the tiv2 section before push opens dominator3, so the two sections sit side by
     * side at the top level.
     */
    private static final ModConfigSpec.IntValue DOM3_TRESHOLD = BUILDER.pop().push("dominator3").comment("Wind speeds in mph at which deployed Dominator3 gets picked up").defineInRange("picktresholddom3", 200, 55, 10000);
    public static int dom3Treshold;

    private static final ModConfigSpec.IntValue DOM3_TRESHOLD_UND = BUILDER.comment("Wind speeds in mph at which undeployed Dominator3 gets picked up").defineInRange("undpicktresholddom3", 120, 55, 10000);
    public static int dom3TresholdUnd;

    /**
     * This pop returns to the top level, so the three boolean keys sit outside both vehicle
     * sections.
     */
    private static final ModConfigSpec.BooleanValue VEHICLES_REMOVE_CLICK = BUILDER.pop().comment("If intercept vehicles can be removed (picked up) with shift-right click").define("vehicleremoveclick", true);
    public static boolean vehiclesRemoveCLick;

    private static final ModConfigSpec.BooleanValue VEHICLES_HIT_MOBS = BUILDER.comment("If intercept vehicles can hit and kill living entities").define("vehiclehitmobs", true);
    public static boolean vehiclesHitMobs;

    private static final ModConfigSpec.BooleanValue ANEMOMETER_DAMAGE = BUILDER.comment("If anemometer on vehicles can get destroyed").define("anemometerdamage", true);
    public static boolean anemometerDamage;

    public static final ModConfigSpec SPEC = BUILDER.build();
}
