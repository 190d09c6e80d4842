package net.fendemex.itrcpttools;

import net.fendemex.itrcpttools.sound.ModSounds;
import net.fendemex.itrcpttools.util.IntrcptClientConfig;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

/**
 * Common mod entry: registers the sound events on the mod bus and both config files.
 */
@Mod("itrcpttools")
public class IntrcptTools {
    /**
     * The only mod class loaded on a dedicated server, where the client proxy is absent, so the
     * sound events and both config specs are registered here for either side.
     */
    public IntrcptTools(IEventBus modBus, ModContainer modContainer) {
        ModSounds.register(modBus);
        modContainer.registerConfig(ModConfig.Type.COMMON, IntrcptConfig.SPEC);
        modContainer.registerConfig(ModConfig.Type.CLIENT, IntrcptClientConfig.SPEC);
    }
}
